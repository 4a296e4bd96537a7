package de.daldeto.rts.smartstart.dsupload;

/**
 * DLS functions.
 */
public interface DLSService {
	/**
	 * Get the lease with the latest expiration time.
	 * 
	 * @return latest lease.
	 */
	Lease getNewestValidLease();

	/**
	 * Get the expiration date of a lease.
	 *
	 * @param lease The lease information.
	 *
	 * @return expiration date.
	 */
	long getExpirationDate(Lease lease);
}
