/*
 * Fetches the upload workspace list from the server's workspace.xml, keeps a copy in the session
 * directory, and reads that copy instead when the server is not reachable. createInstance builds a
 * single instance from an SSLAccess and a normalized base URI. getUploadWorkspaces picks the
 * source, refreshes the local copy after a remote fetch, and parses the bytes with XmlHelper.
 * Missing data and a 404 both give an empty list, while parse errors and other transfer failures
 * become SmartStartException.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.model.PreferenceData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Facade to allow download and local caching of the upload workspace data.
 */
public final class DSUploadWorkspacesFacade {

    private static Log logger = LogFactory.getLog(DSUploadWorkspacesFacade.class);

    private static DSUploadWorkspacesFacade instance = null;

    private IFileAccess fileAccess;

    private XmlHelper xmlHelper;

    private String commonUri;

    private File mWorkspaceFileCache;


    private DSUploadWorkspacesFacade(PreferenceData preferenceData,
                                     SSLAccessConfig sslAccessConfig) {
        // Precondition, checked only when assertions are enabled: the source selection must not be
        // 2.
        assert (preferenceData.getSourceSelection() != 2);

        fileAccess = new SSLAccess(sslAccessConfig);
        this.commonUri = sslAccessConfig.getCommonUri();
        // Normalizes the base so that appending workspace.xml forms a path: null or empty becomes
        // /, and ds/upload becomes ds/upload/, giving ds/upload/workspace.xml.
        if (StringUtils.isEmpty(commonUri)) {
            commonUri = "/";
        } else if (! commonUri.endsWith("/")) {
            commonUri = commonUri + "/";
        }
        mWorkspaceFileCache = new File(SmartStartDirectories.getSessionDir(), "workspace.xml");
        xmlHelper = new XmlHelper();
    }

    public static DSUploadWorkspacesFacade createInstance(PreferenceData preferenceData,
                                                          SSLAccessConfig sslAccessConfig) {
        // Only the first call builds the facade; later calls return that instance and ignore their
        // arguments.
        if (DSUploadWorkspacesFacade.instance == null) {
            DSUploadWorkspacesFacade.instance
                    = new DSUploadWorkspacesFacade(preferenceData, sslAccessConfig);
        }
        return DSUploadWorkspacesFacade.instance;
    }

    public List<WorkspaceType> getUploadWorkspaces() throws SmartStartException {
        List<WorkspaceType> workspaces = null;
        try {
            byte[] file = null;
            // Offline, the cached session copy is used. Online, the file is fetched with caching
            // disabled and no modified-since limit (-1), and a non-null result overwrites the
            // cached copy.
            if (! fileAccess.isRemoteServerConnected(commonUri + "workspace.xml")) {
                file = readWorkspaceFile();
            } else {
                file = fileAccess.getFile(commonUri + "workspace.xml", false, -1L);
                if (file != null) {
                    writeWorkspaceFile(file);
                }
            }
            if (file != null) {
                WorkspacesType workspacesType = xmlHelper.createWorkspacesTypeFromByteArray(file);
                workspaces = workspacesType.getWorkspace();
            }
        } catch (HandlerException e) {
            String message = MessageFormat.format("XML-Error. Fail to create " +
                    "upload workspaces from {0}", commonUri + "workspace.xml");
            throw new SmartStartException(SmartStartErrorCodes.GET_UPLOAD_WORKSPACES_FAILED,
                    message, e);
        } catch (SSLAccessException e) {
            // A 404 means the server has no workspace.xml; it is swallowed so the method returns
            // an empty list rather than failing.
            if (e.getHttpCode() != 404) {
                String message
                    = MessageFormat.format("Fail to get file {0}", commonUri + "workspace.xml");
                throw new SmartStartException(SmartStartErrorCodes.GET_UPLOAD_WORKSPACES_FAILED,
                                              message, e, false);
            }
        }
        // Never returns null: a missing cache file, a null download or a swallowed 404 all give an
        // empty list.
        return workspaces == null ? new ArrayList<WorkspaceType>() : workspaces;
    }

    /**
     * Write failures are only logged, so a failed cache update does not fail the fetch that
     * produced the data.
     */
    private void writeWorkspaceFile(byte[] data) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(mWorkspaceFileCache);
            IOUtils.write(data, fout);
        } catch (FileNotFoundException e) {
            logger.warn(e.getMessage());
        } catch (IOException e) {
            logger.warn(e.getMessage());
        } finally {
            IOUtils.closeQuietly(fout);
        }
    }

    /**
     * Returns null when the cache file is missing or unreadable, after logging a warning.
     */
    private byte[] readWorkspaceFile() {
        FileInputStream fout = null;
        try {
            fout = new FileInputStream(mWorkspaceFileCache);
            return IOUtils.toByteArray(fout);
        } catch (FileNotFoundException e) {
            logger.warn(e.getMessage());
        } catch (IOException e) {
            logger.warn(e.getMessage());
        } finally {
            IOUtils.closeQuietly(fout);
        }
        return null;
    }
}
