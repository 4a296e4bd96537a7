/*
 * Starts and runs the SmartStart process. main reads the launcher arguments and settings, opens
 * the window and registers the CSF telegram answers on two ports. It then builds the
 * DSProdisFacade singleton and, unless offline, unconnected or refused by the licence check,
 * starts downloading the newest updates asynchronously. The running list is shared by the progress
 * timer, the download loop and the observer callbacks, and decides when the progress panel is
 * finished. Protocol entries go to a file in the launcher's session folder through the static
 * writeProtocolEntry.
 */
package de.daldeto.rts.smartstart;

import de.daldeto.csf.server.CsfServer;
import de.daldeto.csf.server.IResponseStrategy;
import de.daldeto.csf.server.StrategyFactory;
import de.daldeto.csf.server.exception.CsfServerException;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.dsupload.DSProdisFacade;
import de.daldeto.rts.smartstart.dsupload.DownloadObserverAdapter;
import de.daldeto.rts.smartstart.dsupload.IDownloadService;
import de.daldeto.rts.smartstart.dsupload.IDownloadStatus;
import de.daldeto.rts.smartstart.dsupload.SSLAccessConfig;
import de.daldeto.rts.smartstart.model.IDownloadFile;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.model.PreferenceData;
import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.rts.smartstart.properties.SmartStartProperties;
import de.daldeto.rts.smartstart.protocol.ProtocolItem;
import de.daldeto.rts.smartstart.ui.DownloadProgressPanel;
import de.daldeto.rts.smartstart.ui.ISmartStartUI;
import de.daldeto.rts.smartstart.ui.SmartStartWindow;
import de.daldeto.smartstart.launcher.LauncherMain;
import de.daldeto.smartstart.launcher.auth.ProxySetup;
import de.daldeto.smartstart.launcher.settings.CommandLineArgs;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The SmartStart application: it keeps the distribution server's catalog, applications and
 * updates downloaded for the workshop, and answers the launcher over CSF. The launcher starts it
 * with its arguments (workingDir=..., csfPort=...) and the session as -Djnlp.* values.
 */
public class SmartStartMain {

    private static final Log LOG = LogFactory.getLog(SmartStartMain.class);

    /** File of the protocol in the session folder. */
    public static final String PROTOCOL_FILE = "protocol.log";

    /**
     * fetchData and downloadNewestVersions cast its progress component to DownloadProgressPanel,
     * so any UI passed in must supply one.
     */
    private final ISmartStartUI smartStartUI;

    /**
     * Kept so that exit can stop every started server and free its port.
     */
    private final List<CsfServer> csfServers = new ArrayList<CsfServer>();
    /**
     * Assigned by main only after the CSF servers already answer telegrams, so it can still be
     * null when a close request arrives.
     */
    private DSProdisFacade facade;
    /**
     * Packages started but not yet reported complete, stopped or failed. The timer iterates it
     * while the download loop adds to it and the callbacks remove from it. Iteration must hold the
     * list's own lock, as synchronizedList requires.
     */
    private final List<IDownloadPackage> running = Collections.synchronizedList(new ArrayList<IDownloadPackage>());

    public SmartStartMain(final ISmartStartUI aSmartStartUI) {
        smartStartUI = aSmartStartUI;
    }

    public static void main(final String[] args) throws Exception {
        final CommandLineArgs arguments = new CommandLineArgs(args);
        final SmartStartProperties settings = SmartStartProperties.getInstance();
        final String name = StringUtils.defaultString(settings.getProperty(SmartStartProperties.APPLICATION_NAME), "SmartStart");
        // The title is the application name, a space, then the brand name, or an empty string when
        // the brand is unset. The cancel action looks up DSProdisFacade.getInstance() only when
        // triggered, so it depends on the facade created further down.
        final SmartStartWindow window = new SmartStartWindow(name + " " + StringUtils.defaultString(
                settings.getProperty(SmartStartProperties.BRAND_NAME)), () -> DSProdisFacade.getInstance().getDownloadService().cancelAll());
        final SmartStartMain main = new SmartStartMain(window);
        // A missing or empty working directory argument falls back to the current directory.
        final File workingDir = new File(StringUtils.defaultIfEmpty(arguments.getWorkingDirectory(), "."));
        // the launcher's port: the csfPort argument or csf_port of the customer settings
        final String port = StringUtils.defaultIfEmpty(arguments.getCsfPort(), settings.getProperty(SmartStartProperties.CSF_PORT));
        // In commons-lang 2, isNumeric returns true for an empty string, so the isEmpty check
        // keeps "" from reaching parseInt. A null port makes isNumeric false and selects the
        // defaults.
        if (StringUtils.isNumeric(port) && !port.isEmpty()) {
            // Listens on the given port and on the port 10 below it, for example 4000 and 3990. A
            // digit string beyond int range still makes parseInt throw out of main.
            main.startCsf(window, Integer.parseInt(port), Integer.parseInt(port) - 10);
        } else {
            main.startCsf(window, LauncherMain.DEFAULT_PORT, LauncherMain.DEFAULT_FALLBACK_PORT);
        }
        // The window is shown on the event dispatch thread, while main goes on with the connection
        // check on its own thread.
        SwingUtilities.invokeLater(() -> window.setVisible(true));

        // createInstance registers the singleton that the other getInstance calls return. The
        // SmartStartDirectories constructor also sets the static current instance that fetchData
        // reads later.
        final DSProdisFacade facade = DSProdisFacade.createInstance(main, new PreferenceData(),
                new SmartStartDirectories(workingDir), new SSLAccessConfig(DistributionServerProperties.getInstance()));
        main.facade = facade;
        // In offline mode no server check and no download happens, and the window only shows the
        // offline status.
        facade.setOfflineMode(arguments.isOffline());
        if (arguments.isOffline()) {
            window.setConnectionStatus(false, "offline");
            return;
        }
        // The result of this check is what isRemoteServerConnected reports on the next two lines.
        facade.checkRemoteServerConnection();
        window.setConnectionStatus(facade.isRemoteServerConnected(), facade.getServerLabel());
        if (facade.isRemoteServerConnected()) {
            main.fetchData(window, facade);
        }
    }

    /** Downloads the newest versions only when the licence service of the server allows fetching data. */
    void fetchData(final SmartStartWindow aWindow, final DSProdisFacade aFacade) throws Exception {
        if (aFacade.canFetchData()) {
            // getCurrent returns the directories built in main, because the constructor records
            // each new instance.
            downloadNewestVersions(aWindow, aFacade, SmartStartDirectories.getCurrent());
            return;
        }
        // When the licence service refuses, the progress panel finishes with this text and the
        // same text goes into the protocol.
        final String text = "No data can be fetched: the licence service refused";
        ((DownloadProgressPanel) smartStartUI.getDownloadProgressComponent()).finished(text);
        writeProtocolEntry(ProtocolItem.createLogItem(text, ""));
    }

    /**
     * Downloads the newest versions into the download folder (download/&lt;application&gt;/&lt;update&gt;,
     * next to the update descriptor) and lists them in the window when they are done.
     */
    void downloadNewestVersions(final SmartStartWindow aWindow, final DSProdisFacade aFacade,
            final SmartStartDirectories aDirectories) throws Exception {
        final IDownloadService service = aFacade.getDownloadService();
        final DownloadProgressPanel progress = (DownloadProgressPanel) smartStartUI.getDownloadProgressComponent();
        // Every 300 ms, on the Swing event thread, each running package's percentage is shown. The
        // label is the name of the first file of its first unit.
        final Timer timer = new Timer(300, e -> {
            // Holding the list's lock keeps a concurrent add or remove from breaking the iteration
            // with a ConcurrentModificationException.
            synchronized (running) {
                for (final IDownloadPackage pkg : running) {
                    final IDownloadStatus status = service.getStatus(pkg);
                    progress.setProgress("Downloading " + pkg.getUnits().iterator().next().getFiles().iterator().next().getName(),
                            status.getPercentage());
                }
            }
        });
        // Started before any package exists so that progress appears from the first download on.
        timer.start();
        for (final IDownloadUnit unit : aFacade.getNewestVersions(Collections.<ApplicationKindType> emptyList())) {
            // Only the first file of each unit decides the target folder and the name shown in the
            // window and protocol.
            final IDownloadFile file = unit.getFiles().iterator().next();
            // The file path minus the update root becomes a folder under download. For example,
            // root "/updates/" and path "/updates/appA/u7" give download/appA/u7. A path that does
            // not start with the root is kept whole.
            final File target = new File(aDirectories.getDownloadDirectory(),
                    StringUtils.removeStart(file.getPath(), aFacade.getUpdateRootUri()));
            // The update descriptor is written into the target folder before the download starts.
            // The commons-io writer creates the missing parent folders.
            FileUtils.writeByteArrayToFile(new File(target, "update.xml"), new XmlHelper().toByteArray(unit.getUpdateDescriptor()));
            final IDownloadPackage pkg = aFacade.createPackage(Collections.singletonList(unit), target);
            // Added before the download starts, so the timer shows it and a quick callback finds
            // it in the list to remove.
            running.add(pkg);
            service.startOrResumeDwnld(pkg, new DownloadObserverAdapter() {
                @Override
                public void onFinished(final IDownloadPackage aPkg, final IDownloadUnit aUnit) {
                    // Called per finished unit: the window lists name, version and target folder,
                    // and the protocol records the package id.
                    aWindow.addDownload(file.getName() + " " + aUnit.getVersionNumber() + " - " + target.getPath());
                    writeProtocolEntry(ProtocolItem.createLogItem("Downloaded " + file.getName(), aPkg.getId()));
                }

                @Override
                public void onComplete(final IDownloadPackage aPkg) {
                    done(aPkg, "Downloads finished");
                }

                @Override
                public void onStopped(final IDownloadPackage aPkg) {
                    done(aPkg, "Download stopped");
                }

                @Override
                public void onError(final IDownloadPackage aPkg, final Exception aException) {
                    done(aPkg, "Download failed: " + aException.getMessage());
                }

                // Removes the package. Only when the last package ends does the timer stop and the
                // panel show the text of that last ending, whether complete, stopped or failed.
                private void done(final IDownloadPackage aPkg, final String aText) {
                    running.remove(aPkg);
                    if (running.isEmpty()) {
                        timer.stop();
                        progress.finished(aText);
                    }
                }
            });
        }
        // With no newest versions, no package was added and no callback would ever stop the timer,
        // so it is stopped here.
        if (running.isEmpty()) {
            timer.stop();
            progress.finished("No new downloads");
        }
    }

    /** Answers the launcher's telegrams on both ports. */
    private void startCsf(final SmartStartWindow aWindow, final int... aPorts) throws CsfServerException {
        final SmartStartProperties settings = SmartStartProperties.getInstance();
        // Each answer reads the setting at request time, so the value is whatever the properties
        // hold then.
        answer("getApplicationInfomation_req", "getApplicationInfomation_res", r -> settings.getProperty(SmartStartProperties.APPLICATION_NAME));
        answer("getBrandName_req", "getBrandName_res", r -> settings.getProperty(SmartStartProperties.BRAND_NAME));
        // Brings the window back to normal size and to the front on the event thread, and answers
        // "started" at once without waiting for it.
        answer("startApplication_req", "startApplication_res", r -> {
            SwingUtilities.invokeLater(() -> {
                aWindow.setVisible(true);
                aWindow.setExtendedState(java.awt.Frame.NORMAL);
                aWindow.toFront();
            });
            return "started";
        });
        answer("closeSmartstart_req", "closeSmartstart_res", r -> {
            // exit runs on its own thread so that this answer can still be returned before the
            // process ends.
            new Thread(this::exit).start();
            return "closing";
        });
        for (final int port : aPorts) {
            final CsfServer server = new CsfServer(port);
            server.startServer();
            csfServers.add(server);
            LOG.info("CSF server on port " + server.getPort());
        }
    }

    /**
     * Registers a strategy whose response telegram carries exactly one value, the function's
     * result or an empty string when that result is null. The request telegram is passed to the
     * function, though the answers above ignore it.
     */
    private static void answer(final String aRequest, final String aResponse,
            final java.util.function.Function<CsfTelegram, String> aValue) {
        StrategyFactory.getInstance().addStrategy(new IResponseStrategy() {
            @Override
            public String getRequestName() {
                return aRequest;
            }

            @Override
            public CsfTelegram generateResponse(final CsfTelegram pRequest) {
                final CsfTelegram response = TelegramFactory.getInstance().getTelegram(aResponse);
                response.addValue(TelegramFactory.getInstance().getValue(StringUtils.defaultString(aValue.apply(pRequest))));
                return response;
            }
        });
    }

    /** Stops the downloads, frees the CSF ports and ends the application. */
    private void exit() {
        try {
            // the answer to the close request goes out first
            Thread.sleep(200);
        } catch (final InterruptedException e) {
            LOG.debug(e.getMessage());
        }
        // Null when the close request comes before main has created the facade; then there are no
        // downloads to cancel.
        if (facade != null) {
            facade.getDownloadService().cancelAll();
        }
        for (final CsfServer server : csfServers) {
            // A server that fails to stop is only logged, and the loop still stops the remaining
            // servers.
            try {
                server.stopServer();
            } catch (final CsfServerException e) {
                LOG.warn(e.getMessage());
            }
        }
        writeProtocolEntry(ProtocolItem.createLogItem("SmartStart closed", ""));
        // Ends the JVM with status 0, even while Swing and server threads are still running.
        System.exit(0);
    }

    public ISmartStartUI getSmartStartUI() {
        return smartStartUI;
    }

    /** True when no download package is running any more. */
    public boolean allDownloadsFinished() {
        // Asks the download service of the facade singleton, not the running list. The result is
        // true when the service holds no packages.
        return DSProdisFacade.getInstance().getDownloadService().getPackages().isEmpty();
    }

    /** Appends the entry to the protocol file of the session folder. */
    public static synchronized void writeProtocolEntry(final ProtocolItem aItem) {
        LOG.info("Protocol: " + aItem);
        try {
            FileUtils.writeStringToFile(new File(SmartStartDirectories.getSessionDir(), PROTOCOL_FILE),
                    aItem + System.lineSeparator(), StandardCharsets.UTF_8, true);
        } catch (final IOException e) {
            LOG.warn("Cannot write protocol entry: " + e.getMessage());
        }
    }

    /** Finds the proxy of the system as the launcher does, with the launcher's proxy login. */
    public static void setupProxyHandler() {
        ProxySetup.configureProxy();
    }
}
