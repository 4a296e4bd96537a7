/*
 * Names three persisted data files, each with a display name, directory, main file name and backup
 * file name; LICENSE and USER share one directory.
 */
package de.daldeto.pshare.storage.model;

public enum DataFileType {
    LICENSE ("License", "/data/pshare/license/", "license.xml", "license_bak.xml"),
    USER ("User", "/data/pshare/license/", "user.xml", "user_bak.xml"),
    WORKSHOP ("Workshop", "/data/pshare/common/", "workshops.xml", "workshops_bak.xml");

    private String name;
    private String dirPath;
    private String filename;
    private String backupFilename;

    private DataFileType(String name, String dirPath, String filename, String backupFilename)  {
       this.name = name;
       this.dirPath = dirPath;
       this.filename = filename;
       this.backupFilename = backupFilename;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters change the enum constant itself, so every user of that constant across the program
     * sees the new value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getBackupFilename() {
        return backupFilename;
    }

    public void setBackupFilename(String backupFilename) {
        this.backupFilename = backupFilename;
    }
}
