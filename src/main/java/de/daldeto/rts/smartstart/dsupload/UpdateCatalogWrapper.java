/*
 * Indexes an update catalog for lookups in both directions between update groups and the updates
 * they reference. The constructor runs init once, which walks every group and fills two maps; the
 * getters only read these maps and return null for an oid that was not indexed.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.distributionserver.upload.service.xml.update_catalog.ApplicationGroupUpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateCatalogWrapper {

	private UpdateCatalogType catalog;
	private Map<String, List<ApplicationGroupUpdateRefType>> updateGroupOidUpdateRefs;
	private Map<String, List<String>> updateOidUpdateGroupOids;

	public UpdateCatalogWrapper(UpdateCatalogType catalog) {
		// Only checked with assertions enabled; otherwise a null catalog fails with a
		// NullPointerException in init.
		assert catalog != null;
		this.catalog = catalog;
		init();
	}

	public UpdateCatalogType getUpdateCatalog() {
		return catalog;
	}

	/**
	 * Get list of update refs of an update group
	 */
	public List<ApplicationGroupUpdateRefType> getUpdateRefsOfUpdateGroup(String updateGroupOid) {
		return updateGroupOidUpdateRefs.get(updateGroupOid);
	}

	/**
	 * Get list of update groups the given update is used by
	 */
	public List<String> getUpdateGroupOidsByUpdateOid(String updateOid) {
		return updateOidUpdateGroupOids.get(updateOid);
	}

	private void init() {
		updateGroupOidUpdateRefs = new HashMap<String, List<ApplicationGroupUpdateRefType>>();
		updateOidUpdateGroupOids = new HashMap<String, List<String>>();
		String updateOid = null;
		List<String> updateOids = new ArrayList<String>();

		UpdateGroupsType updateGroupsType = catalog.getUpdateGroups();
		// Without update groups both maps stay empty.
		if (updateGroupsType != null) {
			List<UpdateGroupType> updateGroups = updateGroupsType.getUpdateGroup();
			for (UpdateGroupType updateGroup : updateGroups) {
				updateOids.clear();
				List<ApplicationGroupUpdateRefType> updateRefs = updateGroup.getUpdateRef();
				for (ApplicationGroupUpdateRefType updateRef : updateRefs) {
					updateOid = updateRef.getOid();
					updateOids.add(updateOid);
					// map update to the update groups that use it
					List<String> updateGroupOids = updateOidUpdateGroupOids.get(updateOid);
					if (updateGroupOids == null) { // no mapping existing?
						updateGroupOids = new ArrayList<String>();
					}
					updateGroupOids.add(updateGroup.getOid());
					updateOidUpdateGroupOids.put(updateOid, updateGroupOids);
				}
				// Stores the group's reference list as returned by getUpdateRef; a later group
				// with the same oid replaces the earlier entry.
				updateGroupOidUpdateRefs.put(updateGroup.getOid(), updateRefs);
			}
		}
	}

}
