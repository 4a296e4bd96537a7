/*
 * start runs the whole scenario on a thread named upload-ui and stops the system bundle when it
 * ends, failed or not, so the framework stops with it. run creates a Display on that thread and
 * calls the upload plug-in's helpers in turn: catalog locking with and without a foreign lock
 * file, message dialogs raised from another thread, checkbox images, workspace details, the cloud
 * completeness check against a local CloudHeadServer, disk and certificate checks, and update
 * groups read from a written catalog. answer plays the user; it is set up before the call that
 * shows a dialog, and the list it returns fills as each dialog is answered.
 */
package example.upload;

import de.daldeto.distributionserver.upload.WorkspaceConnector;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.ApplicationGroupUpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupsType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.util.CloudStatusHelper;
import de.daldeto.distributionserver.upload.util.GuiHelper;
import de.daldeto.distributionserver.upload.util.MessageHelper;
import de.daldeto.distributionserver.upload.util.RemoteCertificateEndDateChecker;
import de.daldeto.distributionserver.upload.util.RemoteDiskCapacityChecker;
import de.daldeto.distributionserver.upload.util.UpdateGroupUtil;
import de.daldeto.distributionserver.upload.util.UploadUiHelper;
import de.daldeto.distributionserver.upload.util.WorkspaceInfoHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import upload.CloudHeadServer;

/**
 * The host of the upload plug-in example: puts content on the upload-server stand-in (folder of
 * upload.server.folder, the workspace's files below its server path) and the cloud folder
 * (cloud.folder, served for HEAD by the cloud stand-in CloudHeadServer),
 * runs the plug-in's helpers on its own SWT display, plays the user in their dialogs, prints each
 * result and stops the framework.
 */
public class UploadHost implements BundleActivator {

    /**
     * Both folders come from system properties read when the activator is constructed; new File
     * throws NullPointerException if a property is not set.
     */
    private final File storage = new File(System.getProperty("upload.server.folder"));
    private final File cloud = new File(System.getProperty("cloud.folder"));
    /**
     * Set by run on the upload-ui thread and used by answer, so answer is only called from run
     * after the Display exists.
     */
    private Display display;

    public void start(final BundleContext context) {
        // The scenario runs on its own thread so start returns; SWT binds the Display to the
        // thread that creates it, which is why run makes it there.
        new Thread(() -> {
            try {
                run();
            } catch (final Throwable t) {
                t.printStackTrace(System.out);
            } finally {
                // The framework is stopped in finally, so an exception from run still ends it
                // after its stack trace is printed.
                try {
                    context.getBundle(0).stop();
                } catch (final Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        }, "upload-ui").start();
    }

    public void stop(final BundleContext context) {
    }

    /**
     * Creates the missing parent folders first and overwrites an existing file.
     */
    private void write(final File file, final byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /** Presses the button of each dialog titled as given, in turn, and records the titles. */
    private List<String> answer(final String... titlesAndButtons) {
        final List<String> answered = new ArrayList<String>();
        // A one-element array lets the lambda reach itself, so each tick can schedule the next
        // one.
        final Runnable[] check = new Runnable[1];
        check[0] = () -> {
            for (final Shell dialog : display.getShells()) {
                // answered.size() picks the pair in turn: with (Locked, Yes) the first tick looks
                // for a shell titled Locked and a button Yes, and once one is pressed, size 1
                // times 2 reaches the length and checking stops. A shell whose title matches but
                // which lacks the button is passed over until a later tick.
                if (answered.size() * 2 < titlesAndButtons.length && titlesAndButtons[answered.size() * 2].equals(dialog.getText())) {
                    final Button button = find(dialog, titlesAndButtons[answered.size() * 2 + 1]);
                    if (button != null) {
                        answered.add(dialog.getText());
                        button.notifyListeners(SWT.Selection, new Event());
                    }
                }
            }
            if (answered.size() * 2 < titlesAndButtons.length) {
                // With no matching dialog yet, the check runs again every 100 ms until all pairs
                // are answered.
                display.timerExec(100, check[0]);
            }
        };
        // The first check runs only once this thread dispatches events again.
        display.timerExec(100, check[0]);
        return answered;
    }

    private static Button find(final Control control, final String text) {
        // Mnemonic ampersands are dropped before comparing, so a button labelled &Yes matches Yes.
        if (control instanceof Button && text.equals(((Button) control).getText().replace("&", ""))) {
            return (Button) control;
        }
        if (control instanceof Composite) {
            for (final Control child : ((Composite) control).getChildren()) {
                final Button found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void run() throws Exception {
        display = new Display();
        final Shell shell = new Shell(display);
        final XmlHelper xml = new XmlHelper();

        final List<String> ran = new ArrayList<String>();
        // ran records which of the three guarded actions ran; the lock file is written only after
        // this first call.
        GuiHelper.doWithLock(shell, () -> ran.add("free"), GuiHelper.CATALOG);
        write(new File(storage, ".locks/catalog"), "someone".getBytes());
        // The answer for the Locked dialog is armed before doWithLock, the call that shows it.
        final List<String> takenOver = answer("Locked", "Yes");
        GuiHelper.doWithLock(shell, () -> ran.add("taken over"), GuiHelper.CATALOG);
        // The lock file is written again before the refused case, whatever the taken-over case
        // left there.
        write(new File(storage, ".locks/catalog"), "someone".getBytes());
        final List<String> refused = answer("Locked", "No");
        GuiHelper.doWithLock(shell, () -> ran.add("refused"), GuiHelper.CATALOG);
        System.out.println("locks: ran " + ran + ", dialogs " + takenOver + refused);

        final List<String> dialogs = answer("Information", "OK", "Error", "OK");
        // The two dialogs are raised from a plain thread, so this thread runs the event loop below
        // to let them appear and to run answer's timer.
        new Thread(() -> {
            MessageHelper.showInfo(shell, "Upload done");
            MessageHelper.showTechError(shell, new IllegalStateException("disk full"), "Upload failed");
        }).start();
        final long end = System.currentTimeMillis() + 20000;
        // The loop ends when both dialogs are answered or after 20000 ms, whichever comes first.
        while (dialogs.size() < 2 && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        System.out.println("dialogs from another thread: " + dialogs);

        UploadUiHelper.registerCheckboxImages(shell);
        System.out.println("checkbox images: " + JFaceResources.getImageRegistry().get(UploadUiHelper.CHECKBOX_CHECKED_KEY).getBounds().width
                + "px, registered " + UploadUiHelper.isCheckboxImagesRegistered());

        final WorkspaceType workspace = new WorkspaceType();
        workspace.setOid("w1");
        workspace.setLabel("Produktion");
        workspace.setPath("/data/pshare/upload");
        workspace.setColor("10,20,30");
        workspace.setCloudSyncPath("ws");
        final XMLGregorianCalendar date = DatatypeFactory.newInstance().newXMLGregorianCalendar("2026-12-15T10:00:00Z");
        WorkspaceInfoHelper.setWorkspaceDate(workspace, date);
        System.out.println("workspace: " + WorkspaceInfoHelper.getWorkspaceFullLabel(workspace) + ", colour "
                + WorkspaceInfoHelper.getWorkspaceColor(workspace).getRGB() + ", date " + WorkspaceInfoHelper.getWorkspaceDate(workspace)
                + ", productive " + WorkspaceInfoHelper.isProductive(workspace) + ", empty " + WorkspaceInfoHelper.isEmptyWorkspace(workspace));

        final ApplicationType app = new ApplicationType();
        app.setOid("a1");
        final UpdateDescriptorType u1 = new UpdateDescriptorType();
        u1.setOid("u1");
        u1.setFile("pkg.zip");
        final UpdateDescriptorType u2 = new UpdateDescriptorType();
        u2.setOid("u2");
        u2.setFile("pkg2.zip");
        // The workspace path is absolute, yet File resolves it below storage, giving
        // storage/data/pshare/upload.
        final File folder = new File(storage, workspace.getPath());
        write(new File(folder, "apps/a1/application.xml"), xml.toByteArray(app));
        write(new File(folder, "apps/a1/u1/update.xml"), xml.toByteArray(u1));
        write(new File(folder, "apps/a1/u2/update.xml"), xml.toByteArray(u2));
        // The cloud side gets empty copies of every file except pkg2.zip, which u2 names locally.
        for (final String path : new String[] { "ws/a1/application.xml", "ws/a1/u1/update.xml", "ws/a1/u1/pkg.zip", "ws/a1/u2/update.xml" }) {
            write(new File(cloud, path), new byte[0]);
        }
        WorkspaceConnector.getInstance().setCurrentWorkspace(workspace);
        final CloudHeadServer cloudServer = new CloudHeadServer(cloud);
        // The cloud URL is set after the server starts, so it carries the port the server got.
        System.setProperty("cloud.url", "http://127.0.0.1:" + cloudServer.getPort());
        System.out.println("cloud missing: " + CloudStatusHelper.cloudComplete(shell));
        cloudServer.stop();

        final RemoteDiskCapacityChecker disk = new RemoteDiskCapacityChecker();
        System.out.println("disk: enough " + disk.checkDataPartition() + ", " + disk.getFormatedDataPartitionInfoString());

        final RemoteCertificateEndDateChecker certificate = new RemoteCertificateEndDateChecker();
        System.out.println("certificate: far enough " + certificate.checkEndDateOfCertificate() + ", days left " + certificate.getRemainingDays());

        final UpdateCatalogType catalog = new UpdateCatalogType();
        catalog.setUpdateGroups(new UpdateGroupsType());
        // Two group paths lie below /apps/a1 and one below /apps/a9; the groups of a1 are then
        // asked for from the catalog written next.
        for (final String[] group : new String[][] { { "Winter", "/apps/a1/u1" }, { "Sommer", "/apps/a9/u1" }, { "Alle", "/apps/a1/u2" } }) {
            final UpdateGroupType type = new UpdateGroupType();
            type.setName(group[0]);
            final ApplicationGroupUpdateRefType ref = new ApplicationGroupUpdateRefType();
            ref.setPath(group[1]);
            type.getUpdateRef().add(ref);
            catalog.getUpdateGroups().getUpdateGroup().add(type);
        }
        write(new File(folder, "update-catalog.xml"), xml.toByteArray(catalog));
        System.out.println("update groups of a1: " + UpdateGroupUtil.getRelatedGroupNamesByAppOid("a1"));
        // The shell goes before the display, both on the thread that created them.
        shell.dispose();
        display.dispose();
    }
}
