/*
 * Read-only view of one server file that a download unit fetches.
 */
package de.daldeto.rts.smartstart.model;

/**
 * A file on the server: its name in the folder given by its path, and its size in bytes.
 */
public interface IDownloadFile {

    String getName();

    long getSize();

    String getPath();
}
