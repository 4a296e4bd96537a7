/*
 * Marker interface with no methods for the filters passed when choosing download units.
 */
package de.daldeto.rts.smartstart.dsupload;

public interface DownloadFilter {
}
