/*
 * Observer contract; Account calls modelChanged after changes, and dataFileCorrupted receives a
 * file name with its DataFileType.
 */
package de.daldeto.pshare.storage.model;

public interface IUserModelChangeListener {
    public void modelChanged();

    public void dataFileCorrupted(String pDataFileName, DataFileType pDataFileType);
}
