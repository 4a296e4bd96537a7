/*
 * Finds which stored versions of an application to download: the advertised latest version if it
 * can be created and passes the workshop restriction, otherwise the allowed version with the
 * highest version number. It then walks that version's required updates depth-first through the
 * same creator and adds each one that resolves and is allowed. Prerequisites always land in the
 * list before the versions that need them, and the chosen version comes last. All lookups,
 * permission checks and the root URI come from the single IUpdateDataCreator given at
 * construction.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.UpdateRefType;
import de.daldeto.distributionserver.upload.utils.VersionStringHelper;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.SmartStartMain;
import de.daldeto.rts.smartstart.model.DSDownloadUnit;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.protocol.ProtocolItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplicationNewVersionDownloadUnitFinder {

	private static Log logger = LogFactory.getLog(ApplicationNewVersionDownloadUnitFinder.class);
	/**
	 * Supplies the update data, the workshop restriction check and the root URI for every path
	 * built here.
	 */
	private IUpdateDataCreator updateDataCreator;

	public ApplicationNewVersionDownloadUnitFinder(IUpdateDataCreator creator) {
		super();
		assert creator != null;
		this.updateDataCreator = creator;
	}

	/**
	 * Returns an empty list when no allowed version can be found; an exception from the first
	 * lookup of the latest version is not caught here and propagates.
	 */
	public List<IDownloadUnit> find(ApplicationType tApplication, String appPath) throws SmartStartException {

		assert tApplication != null;

		List<IDownloadUnit> tResult = new ArrayList<IDownloadUnit>();
		UpdateRefType tLatestVersion = tApplication.getLatestVersion();
		// Without a latest-version reference nothing is searched, not even the version list.
		if (tLatestVersion == null) {
			logger.error("The application '" + tApplication.getDisplayName() + "' has no latest version(empty)!");
			return tResult;
		}
		String tLatestVersionPath = null;
		DSProdisFacade.UpdateData tLatestVersionUpdate = null;

		// look for the latest version update (the updates must be creatable and
		// allowed)
		DSProdisFacade.UpdateData tUpdate = updateDataCreator.getUpdate(appPath, tLatestVersion.getPath());
		// A null update or a failed restriction check leaves tLatestVersionUpdate null, which
		// triggers the scan below.
		if (tUpdate != null) {
			boolean tAllowed = updateDataCreator.checkWorkshopRestriction(tUpdate.getDescriptor());
			if (tAllowed) {
				tLatestVersionPath = tLatestVersion.getPath();
				tLatestVersionUpdate = tUpdate;
			} else {
				logger.warn("Update for Latest Version not allowed: " + tApplication.getOid());
			}
		}

		// Scans every listed version and keeps the allowed one whose descriptor version compares
		// highest; for example, allowed versions 1.2 and 1.10 are compared by VersionStringHelper
		// rather than by list order.
		if (tLatestVersionUpdate == null) {
			logger.warn("Update for Latest Version not found or not allowed: " + tApplication.getOid());

			// look for the latest version(version with the highest version
			// number)
			List<UpdateRefType> tVersions = tApplication.getVersions();
			for (UpdateRefType tUpdateRefType : tVersions) {
				DSProdisFacade.UpdateData tmpUpdate = null;
				try {
					tmpUpdate = updateDataCreator.getUpdate(appPath, tUpdateRefType.getPath());
				} catch (SmartStartException sse) {
					// A lookup failure is rethrown only while the remote server is connected;
					// otherwise that version is skipped and the scan goes on.
					if (DSProdisFacade.getInstance().isRemoteServerConnected()) {
						SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(sse.getMessage(), ""));
						throw sse;
					}
				}

				if (tmpUpdate != null) {
					boolean tAllowed = updateDataCreator.checkWorkshopRestriction(tmpUpdate.getDescriptor());
					// The first allowed candidate is always taken, because no version exists yet
					// to compare against.
					if (tAllowed && (tLatestVersionUpdate == null || VersionStringHelper.compareVersions(
							tmpUpdate.getDescriptor().getVersion(), tLatestVersionUpdate.getDescriptor().getVersion()) > 0)) {
						tLatestVersionUpdate = tmpUpdate;
						tLatestVersionPath = tUpdateRefType.getPath();
					}
				}
			}
		}

		if (tLatestVersionUpdate != null && tLatestVersionPath != null) {
			// Seeding the set with the chosen version's oid stops a dependency chain that leads
			// back to it from adding it twice or looping.
			Set<String> alreadyCheckedVersions = new HashSet<String>();
			alreadyCheckedVersions.add(tLatestVersionUpdate.getDescriptor().getOid());
			findDependency(alreadyCheckedVersions, tResult, tLatestVersionUpdate, tApplication, appPath);

			// Download path is root URI + appPath + "/" + version path, the same form used for
			// dependencies.
			String tPath = updateDataCreator.getUpdateRootUri() + appPath + "/" + tLatestVersionPath;
			tResult.add(new DSDownloadUnit(tApplication, tPath, tLatestVersionUpdate.getDescriptor(),
					tLatestVersionUpdate.isFromServer()));
		}

		return tResult;

	}

	/**
	 * Appends the allowed required updates of updateData to tResult, recursing into each before
	 * adding it, so deeper prerequisites come first.
	 */
	private void findDependency(Set<String> alreadyCheckedVersions, List<IDownloadUnit> tResult,
			DSProdisFacade.UpdateData updateData, ApplicationType tApplication, String appPath)
			throws SmartStartException {

		assert updateData != null;
		List<String> requiredUpdateVersions = updateData.getDescriptor().getRequiredUpdates();
		for (String requiredUpdateVersion : requiredUpdateVersions) {
			// Entries shorter than 36 characters have no oid and are skipped.
			String requiredUpdateVerionOid = parseOid(requiredUpdateVersion);
			if (requiredUpdateVerionOid == null) {
				continue;
			}

			// Set.add returns false for an oid already seen, so each oid is handled at most once,
			// even when it was not found or not allowed the first time.
			if (!alreadyCheckedVersions.add(requiredUpdateVerionOid)) {
				continue;
			}

			List<UpdateRefType> versions = tApplication.getVersions();
			for (UpdateRefType updateRefType : versions) {
				// Only the first version with a matching oid is used; the break below ends the
				// search even if that version is not allowed.
				if (requiredUpdateVerionOid.equals(updateRefType.getOid())) {
					String versionPath = updateRefType.getPath();
					DSProdisFacade.UpdateData dependUpdateData = updateDataCreator.getUpdate(appPath, versionPath);
					if (dependUpdateData != null) {
						boolean tAllowed = updateDataCreator.checkWorkshopRestriction(dependUpdateData.getDescriptor());
						if (tAllowed) {
							// Recursing before adding keeps each dependency's own prerequisites
							// ahead of it in the result.
							findDependency(alreadyCheckedVersions, tResult, dependUpdateData, tApplication, appPath);
							String tPath = updateDataCreator.getUpdateRootUri() + appPath + "/" + versionPath;
							tResult.add(new DSDownloadUnit(tApplication, tPath, dependUpdateData.getDescriptor(), dependUpdateData
									.isFromServer()));
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Takes the first 36 characters of a required-update entry as its oid and returns null for
	 * shorter entries.
	 */
	private String parseOid(String requiredUpdate) {
		int mOIDLength = 36;
		if (requiredUpdate.length() >= mOIDLength) {
			return requiredUpdate.substring(0, mOIDLength);
		}
		return null;
	}
}
