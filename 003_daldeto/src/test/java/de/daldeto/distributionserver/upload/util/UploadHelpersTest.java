package de.daldeto.distributionserver.upload.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import de.daldeto.distributionserver.connection.ConnectHandlerSingleton;
import de.daldeto.distributionserver.upload.UploadHandlerSingleton;
import de.daldeto.distributionserver.upload.WorkspaceConnector;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.ApplicationGroupUpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateGroupsType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;

/**
 * The upload plug-in's helpers with the upload-server and remote-command stand-ins, SWT and JFace
 * under the display of the build (outside an OSGi framework).
 */
class UploadHelpersTest {

    static File storage;
    static File cloud;
    static HttpServer cloudServer;
    static Display display;
    static Shell shell;
    static final XmlHelper XML = new XmlHelper();

    @BeforeAll
    static void setUp() throws Exception {
        storage = Files.createTempDirectory("upload-server").toFile();
        cloud = Files.createTempDirectory("cloud").toFile();
        cloudServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloudServer.createContext("/", exchange -> {
            final boolean found = new File(cloud, exchange.getRequestURI().getPath()).isFile();
            exchange.sendResponseHeaders(found ? 200 : 404, -1);
            exchange.close();
        });
        cloudServer.start();
        System.setProperty("upload.server.folder", storage.getPath());
        System.setProperty(UploadHandlerSingleton.HANDLER_PROPERTY, "upload.UploadServerStub");
        System.setProperty(ConnectHandlerSingleton.HANDLER_PROPERTY, "upload.RemoteCommandStub");
        System.setProperty("cloud.url", "http://127.0.0.1:" + cloudServer.getAddress().getPort());
        display = Display.getDefault();
        shell = new Shell(display);
    }

    @AfterAll
    static void tearDown() {
        shell.dispose();
        display.dispose();
        cloudServer.stop(0);
    }

    private static void write(final String aPath, final byte[] aContent) throws Exception {
        final File file = new File(storage, aPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), aContent);
    }

    private static ApplicationType app(final String anOid) {
        final ApplicationType app = new ApplicationType();
        app.setOid(anOid);
        return app;
    }

    private static UpdateDescriptorType update(final String anOid, final String aFile) {
        final UpdateDescriptorType update = new UpdateDescriptorType();
        update.setOid(anOid);
        update.setFile(aFile);
        return update;
    }

    /** Presses the button of each dialog titled as given, in turn, while the UI thread runs. */
    private static List<String> answer(final String... titlesAndButtons) {
        final List<String> answered = new ArrayList<String>();
        final Runnable[] check = new Runnable[1];
        check[0] = () -> {
            for (final Shell dialog : display.getShells()) {
                if (answered.size() * 2 < titlesAndButtons.length && titlesAndButtons[answered.size() * 2].equals(dialog.getText())) {
                    final Button button = find(dialog, titlesAndButtons[answered.size() * 2 + 1]);
                    if (button != null) {
                        answered.add(dialog.getText());
                        button.notifyListeners(SWT.Selection, new Event());
                    }
                }
            }
            if (answered.size() * 2 < titlesAndButtons.length) {
                display.timerExec(100, check[0]);
            }
        };
        display.timerExec(100, check[0]);
        return answered;
    }

    private static Button find(final Control aControl, final String aText) {
        if (aControl instanceof Button && aText.equals(((Button) aControl).getText().replace("&", ""))) {
            return (Button) aControl;
        }
        if (aControl instanceof Composite) {
            for (final Control child : ((Composite) aControl).getChildren()) {
                final Button found = find(child, aText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void lockDialogs() throws Exception {
        final List<String> ran = new ArrayList<String>();
        GuiHelper.doWithLock(shell, () -> ran.add("free"), GuiHelper.CATALOG);
        assertEquals(Arrays.asList("free"), ran);
        assertFalse(new File(storage, ".locks/catalog").exists());

        write(".locks/catalog", "someone".getBytes());
        List<String> answered = answer("Locked", "Yes");
        GuiHelper.doWithLock(shell, () -> ran.add("taken over"), GuiHelper.CATALOG);
        assertEquals(Arrays.asList("Locked"), answered);
        assertEquals(Arrays.asList("free", "taken over"), ran);
        assertFalse(new File(storage, ".locks/catalog").exists());

        write(".locks/catalog", "someone".getBytes());
        answered = answer("Locked", "No");
        GuiHelper.doWithLock(shell, () -> ran.add("refused"), GuiHelper.CATALOG);
        assertEquals(Arrays.asList("Locked"), answered);
        assertEquals(Arrays.asList("free", "taken over"), ran);
        assertEquals("someone", new String(Files.readAllBytes(new File(storage, ".locks/catalog").toPath())));
    }

    @Test
    void errorAndInfoDialogsFromAnotherThread() throws Exception {
        final List<String> answered = answer("Information", "OK", "Error", "OK");
        final Thread worker = new Thread(() -> {
            MessageHelper.showInfo(shell, "Upload done");
            MessageHelper.showTechError(shell, new IllegalStateException("disk full"), "Upload failed");
        });
        worker.start();
        final long end = System.currentTimeMillis() + 20000;
        while (answered.size() < 2 && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        assertEquals(Arrays.asList("Information", "Error"), answered);
    }

    @Test
    void checkboxImages() {
        UploadUiHelper.registerCheckboxImages(shell);
        assertTrue(UploadUiHelper.isCheckboxImagesRegistered());
        for (final String key : new String[] { UploadUiHelper.CHECKBOX_CHECKED_KEY, UploadUiHelper.CHECKBOX_UNCHECKED_KEY,
                UploadUiHelper.CHECKBOX_DISABLED_KEY }) {
            assertTrue(JFaceResources.getImageRegistry().get(key).getBounds().width > 0, key);
        }
    }

    @Test
    void workspaceInfo() throws Exception {
        final WorkspaceType workspace = new WorkspaceType();
        workspace.setOid("w1");
        workspace.setLabel("Produktion");
        workspace.setPath("/data/pshare/upload");
        workspace.setColor("10,20,30");
        assertEquals("Produktion (/data/pshare/upload)", WorkspaceInfoHelper.getWorkspaceFullLabel(workspace));
        assertEquals("/data/pshare/upload", WorkspaceInfoHelper.getWorkspacePath(null));
        assertEquals(new RGB(10, 20, 30), WorkspaceInfoHelper.getWorkspaceColor(workspace).getRGB());
        assertEquals(new RGB(255, 255, 255), WorkspaceInfoHelper.getWorkspaceColor(null).getRGB());

        final XMLGregorianCalendar date = DatatypeFactory.newInstance().newXMLGregorianCalendar("2026-12-15T10:00:00Z");
        WorkspaceInfoHelper.setWorkspaceDate(workspace, date);
        assertEquals(date, WorkspaceInfoHelper.getWorkspaceDate(workspace));
        assertTrue(new File(storage, "upload/.workspace_date").isFile());

        assertTrue(WorkspaceInfoHelper.isEmptyWorkspace(workspace));
        write("data/pshare/upload/update-catalog.xml", new byte[0]);
        assertFalse(WorkspaceInfoHelper.isEmptyWorkspace(workspace));

        assertTrue(WorkspaceInfoHelper.isProductive(workspace));
        final WorkspaceType test = new WorkspaceType();
        test.setPath("/data/pshare/test");
        test.setProductive(true);
        assertFalse(WorkspaceInfoHelper.isProductive(test));
        System.setProperty("multiple.productive.enabled", "true");
        try {
            assertTrue(WorkspaceInfoHelper.isProductive(test));
        } finally {
            System.clearProperty("multiple.productive.enabled");
        }
    }

    @Test
    void cloudCompletenessFromHeadAnswers() throws Exception {
        write("apps/a1/application.xml", XML.toByteArray(app("a1")));
        write("apps/a1/u1/update.xml", XML.toByteArray(update("u1", "pkg 1.zip")));
        write("apps/a1/u2/update.xml", XML.toByteArray(update("u2", "pkg2.zip")));
        write("apps/a2/application.xml", XML.toByteArray(app("a2")));
        for (final String path : new String[] { "ws/a1/application.xml", "ws/a1/u1/update.xml", "ws/a1/u1/pkg+1.zip", "ws/a1/u2/update.xml" }) {
            new File(cloud, path).getParentFile().mkdirs();
            new File(cloud, path).createNewFile();
        }
        final WorkspaceType workspace = new WorkspaceType();
        workspace.setCloudSyncPath("ws");
        WorkspaceConnector.getInstance().setCurrentWorkspace(workspace);
        final Map<String, List<String>> missing = CloudStatusHelper.cloudComplete(shell);
        assertEquals(Collections.singletonList("u2"), missing.get("a1"));
        assertTrue(missing.containsKey("a2"));
        assertNull(missing.get("a2"));
        assertEquals(2, missing.size());
    }

    @Test
    void updateGroupNamesOfAnApplication() throws Exception {
        final UpdateCatalogType catalog = new UpdateCatalogType();
        catalog.setUpdateGroups(new UpdateGroupsType());
        for (final String[] group : new String[][] { { "Winter", "/apps/a1/u1" }, { "Sommer", "/apps/a9/u1" }, { "Alle", "/apps/a1/u2" } }) {
            final UpdateGroupType type = new UpdateGroupType();
            type.setName(group[0]);
            final ApplicationGroupUpdateRefType ref = new ApplicationGroupUpdateRefType();
            ref.setPath(group[1]);
            type.getUpdateRef().add(ref);
            catalog.getUpdateGroups().getUpdateGroup().add(type);
        }
        write("update-catalog.xml", XML.toByteArray(catalog));
        assertEquals(Arrays.asList("Winter", "Alle"), new ArrayList<String>(UpdateGroupUtil.getRelatedGroupNamesByAppOid("a1")));
        assertNotNull(UpdateGroupUtil.getRelatedGroupNamesByAppOid("a5"));
    }
}
