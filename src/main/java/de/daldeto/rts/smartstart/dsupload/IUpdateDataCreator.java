/*
 * Package-private contract for update lookups: the update root URI, DSProdisFacade.UpdateData for
 * an application version and location, and a workshop restriction check on an update descriptor.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.rts.smartstart.SmartStartException;

interface IUpdateDataCreator {

	String getUpdateRootUri();
	
	DSProdisFacade.UpdateData getUpdate(String aApplicationVersion, String aLocation) throws SmartStartException;

	boolean checkWorkshopRestriction(UpdateDescriptorType tUpdate);

}
