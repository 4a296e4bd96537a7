package de.daldeto.distributionserver.upload.util;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.rts.smartstart.utils.CryptoUtil;
import de.daldeto.distributionserver.connection.util.RemoteProductPropertiesHelper;
import de.daldeto.distributionserver.upload.UploadHandlerSingleton;
import de.daldeto.distributionserver.upload.WorkspaceConnector;
import de.daldeto.distributionserver.upload.service.IUploadHandler;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Helper class for communication between applications, updates and cloud.
 * 
 */
public final class CloudStatusHelper {

    private static final Log LOG = LogFactory.getLog(CloudStatusHelper.class);

    /**
     * Read once when the class loads. Later changes to the properties take effect only after the
     * class is loaded again.
     */
    private static final String CLOUD_URL = RemoteProductPropertiesHelper.getCloudURL();
    private static final String CLOUD_PARAMKEY = RemoteProductPropertiesHelper.getCloudParamKey();
    private static final String CLOUD_PRIVATEKEY = RemoteProductPropertiesHelper.getCloudPrivateKey();
    /**
     * Produces "<relativePath>?<paramKey>=<authKey>". The path keeps its leading slash, so the
     * result is appended directly to CLOUD_URL.
     */
    private static final String URL_SIGNING_PATTERN = "{0}?{1}={2}";
    /**
     * Reassigned on every readDataToCheck() call.
     */
    private static IUploadHandler uploadHandler;

    private CloudStatusHelper() {
    }

    /**
     * Method that prepares applications and their identifiers for checking. It
     * returns a Map with Applications (identifiers) as keys. The return value
     * of the map is null, if an entire application does not exist in the cloud.
     * If however single updates of an application do not exist in the cloud the
     * affected updates identifiers are returned as values.
     * 
     * @param parent
     *            the parent shell
     * @return the map showing incomplete applications upgrades
     */
    public static Map<String, List<String>> cloudComplete(final Shell parent) {
        // Uses the cloud sync path first. When it is blank, the local path after "/data/pshare/"
        // is used instead, so "/data/pshare/team/ws" becomes "team/ws". A path without that marker
        // gives "".
        String workspace = WorkspaceConnector.getInstance().getCurrentWorkspace().getCloudSyncPath();
        if (StringUtils.isBlank(workspace)) {
            workspace = StringUtils.substringAfter(WorkspaceConnector.getInstance().getCurrentWorkspace()
                    .getPath(), "/data/pshare/");
        }
        boolean cloudComplete = true;
        // This is empty when the upload handler failed, and then an empty map is returned.
        final Map<ApplicationType, List<UpdateDescriptorType>> data = readDataToCheck();
        final Map<String, List<String>> returnMap = new HashMap<>();
        // Any exception from one application stops the whole check. An error dialog is shown and
        // null is returned instead of a partial map.
        for (final Map.Entry<ApplicationType, List<UpdateDescriptorType>> entry : data.entrySet()) {
            try {
                final ApplicationType app = entry.getKey();
                final boolean appExist = checkApp(workspace, app);
                if (appExist) {
                    // An application that exists and has no updates is not added to the map.
                    if (entry.getValue().isEmpty()) {
                        continue;
                    }
                    for (final UpdateDescriptorType update : entry.getValue()) {
                        final boolean updateExist = checkUpdate(workspace, app, update);
                        if (!updateExist) {
                            // The list is created only on the first missing update, so an
                            // application with all updates present never appears in the map.
                            if (returnMap.get(app.getOid()) == null) {
                                returnMap.put(app.getOid(), new ArrayList<String>());
                            }
                            returnMap.get(app.getOid()).add(update.getOid());
                        }
                    }
                } else {
                    // A null value means the whole application is missing. A list value means the
                    // application exists but some of its updates do not.
                    returnMap.put(app.getOid(), null);
                    cloudComplete = false;
                }
            } catch (final Exception e) {
                LOG.warn(e.getMessage(), e);
                // The dialog must open on the UI thread. syncExec blocks this thread until the
                // dialog is closed.
                Display.getDefault().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog.openError(parent,
                                de.daldeto.distributionserver.upload.wizard.Messages.CloudDetailPage_errorTitle,
                                de.daldeto.distributionserver.upload.wizard.Messages.CloudDetailPage_errorText);
                    }
                });
                return null;
            }
        }

        // An empty map means every application and update was found.
        return returnMap;
    }

    /**
     * This method checks, if the given application exists in the given
     * workspace.
     * 
     * @param workspace
     *            the workspace
     * @param app
     *            the application
     * @return true, if application exists in cloud; false otherwise
     * @throws IOException
     *             if the request to the cloud fails
     */
    public static boolean checkApp(final String workspace, final ApplicationType app) throws IOException {
        // Unlike checkUpdate, this method has no null guard, so a null app fails on getOid().
        final String url = workspace + "/" + app.getOid() + "/application.xml";
        return checkResource(url);
    }

    /**
     * This method checks, if the given update exists for the given application
     * in the given workspace.
     * 
     * @param workspace
     *            the workspace
     * @param app
     *            the application
     * @param update
     *            the update
     * @return true, if update exists in cloud; false otherwise
     * @throws IOException
     *             if the request to the cloud fails
     */
    public static boolean checkUpdate(final String workspace, final ApplicationType app,
            final UpdateDescriptorType update) throws IOException {
        // A null app, a null update or an empty workspace reports "missing" instead of throwing.
        if (app != null && update != null && !StringUtils.isEmpty(workspace)) {
            final String url = workspace + "/" + app.getOid() + "/" + update.getOid() + "/";
            // update.xml is checked first. If it is missing, the package files are not requested.
            final boolean updateXMLexist = checkResource(url + "update.xml");
            if (!updateXMLexist) {
                return false;
            }

            String encodedFileName = null;
            // The name is encoded as UTF-8 form data, so "my file.zip" becomes "my+file.zip".
            encodedFileName = URLEncoder.encode(update.getFile(), "UTF-8");
           
            boolean fileExist = checkResource(url + encodedFileName);
            // Additional packages are stored as <file>_1 .. <file>_(count-1)
            if (update.getPackageCount() != null && update.getPackageCount() > 1) {
                // Starts at 1 because the base file was already requested. With a packageCount of
                // 3, the file, file_1 and file_2 are checked.
                for (int i = 1; i < update.getPackageCount(); i++) {
                    encodedFileName = URLEncoder.encode(update.getFile() + "_" + i, "UTF-8");
                    fileExist = checkResource(url + encodedFileName);
                    if (!fileExist) {
                        // The first missing part ends the check with false.
                        return fileExist;
                    }
                }
            }
            
            return fileExist;
        } else {
            return false;
        }
    }

    /**
     * pings the resource, to see if it exists.
     * 
     * @param url
     *            the url of the resource.
     * @return true if resource exist, false otherwise.
     * @throws IOException
     *             if the request to the cloud fails
     */
    private static boolean checkResource(final String url) throws IOException {
        // The unsigned form is CLOUD_URL + "/" + url. It is used unless both signing values are
        // configured.
        String checkUrl= CLOUD_URL + "/" + url;
        if (StringUtils.isNotBlank(CLOUD_PARAMKEY)
                && StringUtils.isNotBlank(CLOUD_PRIVATEKEY)) {
            // Only the relative path is signed. The host part from CLOUD_URL is not part of the
            // hash.
            String signedUri = getRelativeSignedUrl("/" + url);
            checkUrl = CLOUD_URL + signedUri;
        }
        

        // This is a JVM-wide static setting, not a per-connection one, so it also affects
        // connections opened elsewhere. A redirect response counts as missing.
        HttpURLConnection.setFollowRedirects(false);
        final String host = System.getProperty("http.proxyHost");
        final String port = System.getProperty("http.proxyPort");
        HttpURLConnection con = null;
        
        // The explicit proxy is used when either system property is set. Otherwise the default
        // connection is opened.
        if (StringUtils.isNotEmpty(host) || StringUtils.isNotEmpty(port)) {
            final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.valueOf(port)));
            con = (HttpURLConnection) new URL(checkUrl).openConnection(proxy);
        } else {
            con = (HttpURLConnection) new URL(checkUrl).openConnection();
        }
        // HEAD fetches headers only. Any status other than 200, such as 3xx, 403 or 404, reports
        // the resource as missing.
        con.setRequestMethod("HEAD");
        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the signed relative URL. The hash is MD5(path-seconds-rand-uid-key). For a path
     * "/ws/app/application.xml", the result is
     * "/ws/app/application.xml?<paramKey>=<seconds>-<rand>-0-<hash>".
     */
    private static String getRelativeSignedUrl(String relativePath) throws IOException {

        try {
            LOG.debug("URI: " + relativePath);
            // Unix time in whole seconds. It is the same value in both the hash input and the auth
            // key.
            String seconds = String.valueOf(System.currentTimeMillis() / 1000);
            LOG.debug("Seconds: " + seconds);
            // A 32-character hex string. Removing the dashes keeps it from adding separators to
            // the dash-joined strings below.
            String rand = UUID.randomUUID().toString().replaceAll("-", "");
            LOG.debug("Random UUID: " + rand);
            String uid = "0";
            LOG.debug("UID: " + uid);
            final String privateKey = getUrlSigningAuthPrivateKey();
            LOG.debug("Private Key: ");
            // The field order must match what the checker expects. The private key goes into the
            // hash but never into the URL.
            String sstring = StringUtils.join(new String[] { relativePath, seconds, rand, uid, privateKey }, "-");
            LOG.debug("SString: ");

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sstring.getBytes());

            byte[] digest = md.digest();

            // Lowercase hex gives 32 characters for the 16-byte MD5 digest.
            String hash = DatatypeConverter.printHexBinary(digest).toLowerCase();
            LOG.debug("Hash: " + hash);

            // The same seconds, rand and uid as in the hashed string, with the hash in place of
            // the key.
            String authKey = StringUtils.join(new String[] { seconds, rand, uid, hash }, "-");
            LOG.debug("Auth Key: " + authKey);

            String signedUri = MessageFormat.format(URL_SIGNING_PATTERN, relativePath, CLOUD_PARAMKEY, authKey);
            LOG.debug("Signed Uri: " + signedUri);
            return signedUri;

        } catch (NoSuchAlgorithmException e) {
            throw new IOException("Failed to create message digest with specified algorithm", e);
        }
    }

    /**
     * Decrypts the url signing authentication key read from the properties.
     * 
     * @return the decrypted private key, or an empty string if decryption fails
     */
    public static String getUrlSigningAuthPrivateKey() {
        // Decryption errors are logged, not thrown, and the method then returns "".
        String key = "";
        try {
            key = CryptoUtil.decrypt(CLOUD_PRIVATEKEY, "<decryption-key>");
        } catch (InvalidKeyException e) {
            LOG.error(e.getMessage(), e);
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
        return key;
    }

    /**
     * reads all applications and their updates that shall be validated.
     * 
     * @return me Map with all applications and their updates.
     */
    public static Map<ApplicationType, List<UpdateDescriptorType>> readDataToCheck() {
        uploadHandler = UploadHandlerSingleton.getUploadHandler();
        // This is the default when the handler throws, so a failed read looks like "nothing to
        // check".
        Map<ApplicationType, List<UpdateDescriptorType>> data = new HashMap<ApplicationType, List<UpdateDescriptorType>>();
        try {
            data = uploadHandler.getAllAppsAndUpdates();
        } catch (HandlerException e) {

            LOG.warn(e.getMessage(), e);
        }

        return data;
    }

}
