/*
 * Every lock call has an unlock that takes the same user and target, so callers pair them around
 * changes to an application, an update, the catalog, the workspace or one of its directories. The
 * queries return applications mapped to their updates, the update groups and the workspace dates.
 * Only the resource check declares no HandlerException.
 */
package de.daldeto.distributionserver.upload.service;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;

import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The upload server as the upload plug-in sees it: locks held per user (a lock held by another
 * user fails with the code {@link HandlerException#LOCKED}), the applications with their updates,
 * the update groups, the dates of the workspaces and the resources of the server.
 */
public interface IUploadHandler {

	void lockApplication(String aUser, ApplicationType anApplication) throws HandlerException;

	void unlockApplication(String aUser, ApplicationType anApplication) throws HandlerException;

	void lockUpdate(String aUser, UpdateDescriptorType anUpdate) throws HandlerException;

	void unlockUpdate(String aUser, UpdateDescriptorType anUpdate) throws HandlerException;

	void lockCatalog(String aUser) throws HandlerException;

	void unlockCatalog(String aUser) throws HandlerException;

	void lockWorkspace(String aUser) throws HandlerException;

	void unlockWorkspace(String aUser) throws HandlerException;

	void lockWorkspaceDirectory(String aUser, String aDirectory) throws HandlerException;

	void unlockWorkspaceDirectory(String aUser, String aDirectory) throws HandlerException;

	/**
	 * Each application is a key whose value is the list of its update descriptors.
	 */
	Map<ApplicationType, List<UpdateDescriptorType>> getAllAppsAndUpdates() throws HandlerException;

	List<UpdateGroupType> getUpdateGroups() throws HandlerException;

	/** The date of the workspace at the path relative to the server's root. */
	XMLGregorianCalendar getWorkspaceDate(String aRelativePath) throws HandlerException;

	/**
	 * Writes the date that getWorkspaceDate reads for the same relative path.
	 */
	void setWorkspaceDate(String aRelativePath, XMLGregorianCalendar aDate) throws HandlerException;

	/**
	 * Reports by boolean rather than by exception, so callers can test a server path without a try
	 * block.
	 */
	boolean isRemoteResourceExisting(String aPath);
}
