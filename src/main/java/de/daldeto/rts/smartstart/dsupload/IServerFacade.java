/*
 * Contract for one download server as the launcher sees it. It covers newest versions,
 * deliverables and new applications, building download packages, and the download, mail, feedback
 * and message services. It also covers leases, update checks, cache cleanup, feed, properties and
 * setup downloads, lock flags, user account calls through the service, and an offline switch.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.pshare.core.component.UserData;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.feedback.FeedbackService;
import de.daldeto.rts.smartstart.feedback.MessageService;
import de.daldeto.rts.smartstart.feedback.http.HttpFeedbackService;
import de.daldeto.rts.smartstart.model.IDeliverableDescriptor;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.operations.ApplicationInstallStatusHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

public interface IServerFacade {

	/**
	 * Resource names of the properties files for the distribution server, the cloud server and the
	 * CDN variant, each written with a leading slash.
	 */
	String DISTRIBUTION_SERVER_PROPERTIES = "/distribution_server.properties";
	String CLOUD_SERVER_PROPERTIES = "/cloud_server.properties";
	String ALIBABA_CLOUD_CDN_PROPERTIES = "/alibaba_cloud_cdn.properties";
	/**
	 * Unlike the others, this is a pattern with a {0} placeholder, so it has to be formatted with
	 * a value before it names a file.
	 */
	String MIRROR_SERVER_PROPERTIES = "/mirror_server_{0}.properties";
	
	List<IDownloadUnit> getNewestVersions(List<ApplicationKindType> pForKinds)
			throws SmartStartException;

	Collection<IDeliverableDescriptor> getDeliverableDescriptors()
			throws SmartStartException;

	IDownloadPackage createPackage(IDeliverableDescriptor pDescriptor,
			File pDownloadDestinationRoot) throws IOException;

	IDownloadPackage createPackage(List<IDownloadUnit> downloadUnits,
			File pDownloadDestinationRoot) throws IOException;

	String getServerLabel();

	ProdisRTSupportService getProdisRTSupportService()
			throws SmartStartException;

	IDownloadService getDownloadService();
	
	MailRelayingService getMailRelayingService();
	
	FeedbackService getFeedbackService();
	
	HttpFeedbackService getHttpFeedbackService();
	
	MessageService getMessageService();
	
	/**
	 * Lease is a marker type with no methods, so a lease from here is only useful handed back, for
	 * example to getExpirationDate.
	 */
	Lease getNewestValidLease();

	long getExpirationDate(Lease pSelectedLease);

	boolean canFetchData();
	
	boolean isServerAuthenticationDisabled();

	List<IDownloadUnit> getNewApplications(ApplicationInstallStatusHandler aInstallStatusHandler, ApplicationKindType aType) throws SmartStartException;
	
	boolean isRemoteServerConnected();

	void checkRemoteServerConnection();

	boolean isUpdateExpired() throws SmartStartException;

	UpdateCatalogWrapper getUpdateCatalogWrapper() throws SmartStartException;

	void cleanCache();

	InputStream getFeedInputStream(String pFeedUrl);

	String downloadFeedImage(String imageUrl);

	void downloadPropertiesFiles();

	boolean downloadLauncherSetup(String updateUrl);
	
	String getUpdateRootUri();

	boolean isWorkspaceLocked();
	
	boolean isDataDownloadLocked();
	
	UserData getUserInfoFromService() 
			throws SmartStartException;

	UserData submitUserInfoByService(final UserData userData) 
			throws SmartStartException;
	
	void changeUserPasswordByService(String userName, String oldPassword, String newPassword) 
			throws SmartStartException;
	
	void setOfflineMode(boolean mode);
}
