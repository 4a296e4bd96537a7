package de.daldeto.rts.smartstart.dsupload;

/**
 * Encapsulates contents and last-modified date of a file.
 */
public class FileData {

    /** The file contents */
    private final byte[] content;

    /** The last-modified timestamp */
    private final long lastModified;


    /**
     * Creates a new file data object.
     *
     * @param aContent The file content
     * @param aLastModified The last-modified timestamp
     */
    public FileData(final byte[] aContent, final long aLastModified) {
        // The array is stored as given, not copied, so later changes by the caller show through
        // getContent.
        content = aContent;
        lastModified = aLastModified;
    }


    /**
     * Returns the file contents.
     *
     * @return The file contents
     */
    public byte[] getContent() {
        return content;
    }


    /**
     * Returns the last-modified timestamp.
     *
     * @return The <tt>Last-Modified</tt> time
     */
    public long getLastModified() {
        return lastModified;
    }

}
