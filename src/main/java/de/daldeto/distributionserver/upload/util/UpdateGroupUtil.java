package de.daldeto.distributionserver.upload.util;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.UploadHandlerSingleton;
import de.daldeto.distributionserver.upload.service.IUploadHandler;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.ApplicationGroupUpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupType;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UpdateGroupUtil {

	private UpdateGroupUtil() {
	    //must not be instantiated
	}
	
	/**
	 * get a set of update group names related to a given
	 * application version OID
	 * 
	 * @param appOid
	 * the applicationVersion OID
	 * @return
	 * a set holding the group names that have a reference to the given appOID
	 * @throws HandlerException
	 */
	public static Set<String> getRelatedGroupNamesByAppOid(String appOid) 
	throws HandlerException {
		
	    // LinkedHashSet keeps the order of the groups from the handler and lists each group once,
	    // even when it refers several times to the same application.
	    Set<String> groupNames = new LinkedHashSet<String>();
	    IUploadHandler uploadHandler = UploadHandlerSingleton.getUploadHandler();
        List<UpdateGroupType> updateGroupTypes = uploadHandler.getUpdateGroups();
        for (UpdateGroupType updateGroupType : updateGroupTypes) {
            List<ApplicationGroupUpdateRefType> updateRefs = updateGroupType.getUpdateRef();
            for (ApplicationGroupUpdateRefType updateRef : updateRefs) {
                String path =  updateRef.getPath();
                // Substring match, not equality, so any path containing the OID matches; a null
                // path throws.
                if(path.contains(appOid)){
                    groupNames.add(updateGroupType.getName());
                }
            }            
        }
		
		return groupNames;
	}

}
