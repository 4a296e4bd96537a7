package de.daldeto.rts.smartstart.dsupload;

import java.util.Collection;

/**
 * Strategy for choosing one lease from a collection. It returns null when none can be chosen.
 */
public interface LeaseSelection {
  /**
   * @param pLeases - must not be null, may be empty
   * @return may null, if none can be selected
   */
  Lease selectLease(Collection<Lease> pLeases);
}
