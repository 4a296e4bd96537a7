/*
 * Marker interface with no methods; leases are passed around only by reference.
 */
package de.daldeto.rts.smartstart.dsupload;

public interface Lease {
}
