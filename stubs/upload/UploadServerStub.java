/*
 * Stand-in for the upload server behind the upload plug-in's IUploadHandler: a folder on this
 * machine is the server's storage (system property upload.server.folder). Locks are files below
 * .locks/ holding the user; a lock held by another user fails with LOCKED, and unlocking removes
 * any user's lock (the plug-in takes a lock over that way). A workspace is the storage folder plus
 * its path on the server (/data/pshare/upload is <folder>/data/pshare/upload, as RemoteCommandStub
 * maps /data). In the current workspace's folder: applications and updates as
 * apps/<app oid>/application.xml and apps/<app oid>/<update oid>/update.xml, the update groups
 * those of update-catalog.xml; a workspace's date is the file .workspace_date in its folder.
 */
package upload;

import de.daldeto.distributionserver.connection.ConnectHandlerSingleton;
import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.WorkspaceConnector;
import de.daldeto.distributionserver.upload.service.IUploadHandler;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.distributionserver.upload.util.WorkspaceInfoHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class UploadServerStub implements IUploadHandler {

    private final File root = new File(System.getProperty("upload.server.folder", "target/upload-server"));
    private final XmlHelper xml = new XmlHelper();

    /** The folder of the current workspace (the default workspace while none is set). */
    private File workspace() {
        return new File(root, WorkspaceInfoHelper.getWorkspacePath(WorkspaceConnector.getInstance().getCurrentWorkspace()));
    }

    /** The folder of a workspace given relative to the server's root path. */
    private File workspace(final String aRelativePath) {
        return new File(new File(root, ConnectHandlerSingleton.getConnectHandler().getConnectConfiguration().getRootPath()), aRelativePath);
    }

    private File lockFile(final String aKey) {
        return new File(root, ".locks/" + aKey.replace('/', '_'));
    }

    private void lock(final String aUser, final String aKey) throws HandlerException {
        final File lock = lockFile(aKey);
        try {
            if (lock.isFile()) {
                final String holder = new String(Files.readAllBytes(lock.toPath()), StandardCharsets.UTF_8);
                if (!holder.equals(aUser)) {
                    throw new HandlerException("locked by " + holder, HandlerException.LOCKED);
                }
            }
            lock.getParentFile().mkdirs();
            Files.write(lock.toPath(), aUser.getBytes(StandardCharsets.UTF_8));
        } catch (final IOException e) {
            throw new HandlerException(HandlerException.TECHNICAL_ERROR, e);
        }
    }

    private void unlock(final String aKey) {
        lockFile(aKey).delete();
    }

    public void lockApplication(final String aUser, final ApplicationType anApplication) throws HandlerException {
        lock(aUser, "app-" + anApplication.getOid());
    }

    public void unlockApplication(final String aUser, final ApplicationType anApplication) {
        unlock("app-" + anApplication.getOid());
    }

    public void lockUpdate(final String aUser, final UpdateDescriptorType anUpdate) throws HandlerException {
        lock(aUser, "update-" + anUpdate.getOid());
    }

    public void unlockUpdate(final String aUser, final UpdateDescriptorType anUpdate) {
        unlock("update-" + anUpdate.getOid());
    }

    public void lockCatalog(final String aUser) throws HandlerException {
        lock(aUser, "catalog");
    }

    public void unlockCatalog(final String aUser) {
        unlock("catalog");
    }

    public void lockWorkspace(final String aUser) throws HandlerException {
        lock(aUser, "workspace");
    }

    public void unlockWorkspace(final String aUser) {
        unlock("workspace");
    }

    public void lockWorkspaceDirectory(final String aUser, final String aDirectory) throws HandlerException {
        lock(aUser, "dir-" + aDirectory);
    }

    public void unlockWorkspaceDirectory(final String aUser, final String aDirectory) {
        unlock("dir-" + aDirectory);
    }

    public Map<ApplicationType, List<UpdateDescriptorType>> getAllAppsAndUpdates() throws HandlerException {
        final Map<ApplicationType, List<UpdateDescriptorType>> result = new LinkedHashMap<ApplicationType, List<UpdateDescriptorType>>();
        final File[] apps = new File(workspace(), "apps").listFiles();
        try {
            for (final File app : apps == null ? new File[0] : apps) {
                final List<UpdateDescriptorType> updates = new ArrayList<UpdateDescriptorType>();
                for (final File update : app.listFiles(File::isDirectory)) {
                    updates.add(xml.createUpdateFromByteArray(Files.readAllBytes(new File(update, "update.xml").toPath())));
                }
                result.put(xml.createApplicationFromByteArray(Files.readAllBytes(new File(app, "application.xml").toPath())), updates);
            }
        } catch (final Exception e) {
            throw new HandlerException(HandlerException.TECHNICAL_ERROR, e);
        }
        return result;
    }

    public List<UpdateGroupType> getUpdateGroups() throws HandlerException {
        try {
            return xml.createCatalogFromByteArray(Files.readAllBytes(new File(workspace(), "update-catalog.xml").toPath()))
                    .getUpdateGroups().getUpdateGroup();
        } catch (final Exception e) {
            throw new HandlerException(HandlerException.NOT_FOUND, e);
        }
    }

    public XMLGregorianCalendar getWorkspaceDate(final String aRelativePath) throws HandlerException {
        try {
            final File date = new File(workspace(aRelativePath), ".workspace_date");
            return date.isFile() ? DatatypeFactory.newInstance().newXMLGregorianCalendar(
                    new String(Files.readAllBytes(date.toPath()), StandardCharsets.UTF_8).trim()) : null;
        } catch (final Exception e) {
            throw new HandlerException(HandlerException.TECHNICAL_ERROR, e);
        }
    }

    public void setWorkspaceDate(final String aRelativePath, final XMLGregorianCalendar aDate) throws HandlerException {
        try {
            final File date = new File(workspace(aRelativePath), ".workspace_date");
            date.getParentFile().mkdirs();
            Files.write(date.toPath(), aDate.toXMLFormat().getBytes(StandardCharsets.UTF_8));
        } catch (final IOException e) {
            throw new HandlerException(HandlerException.TECHNICAL_ERROR, e);
        }
    }

    public boolean isRemoteResourceExisting(final String aPath) {
        return new File(root, aPath).exists();
    }
}
