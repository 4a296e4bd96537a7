/*
 * start finds the project bundle by symbolic name and throws if it is absent, prints that bundle's
 * stopping and stopped events through a synchronous listener, loads the strategies from the
 * registry, adds a stop_req strategy and starts a CsfServer that stop shuts down. A stop_req
 * answer returns stop_res at once, and a separate thread then stops the project bundle and the
 * framework, which in turn calls stop here.
 */
package example.equinox;

import de.daldeto.base.integration.wmi.RegDataProvider;
import de.daldeto.base.integration.wmi.RegistryRoot;
import de.daldeto.csf.server.CsfServer;
import de.daldeto.csf.server.EclipseStrategyFactoryInitializer;
import de.daldeto.csf.server.IResponseStrategy;
import de.daldeto.csf.server.StrategyFactory;
import de.daldeto.nio.server.channel.NioProtocolHandlerRegistry;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.SynchronousBundleListener;

/**
 * The host of the example: reads the contributed strategies from the registry and answers them on
 * a CsfServer (port example.csf.port), starts the NIO servers of the contributed protocol handlers,
 * reads a registry value through part 004 (its native stand-in comes from the project's bundle),
 * and prints the state changes of the project's bundle. stop_req stops that bundle and then the
 * framework.
 */
public class HostActivator implements BundleActivator {

    private CsfServer server;

    public void start(final BundleContext context) throws Exception {
        final Bundle project = projectBundle(context);
        // A SynchronousBundleListener is called during the state change itself, so the STOPPING
        // event is printed before the project bundle's stop completes.
        context.addBundleListener(new SynchronousBundleListener() {
            public void bundleChanged(final BundleEvent event) {
                if (event.getBundle() == project && (event.getType() == BundleEvent.STOPPED || event.getType() == BundleEvent.STOPPING)) {
                    System.out.println("project bundle " + (event.getType() == BundleEvent.STOPPED ? "stopped" : "stopping"));
                }
            }
        });
        // ACTIVE is printed by name, any other state as its number.
        System.out.println("project bundle " + project.getSymbolicName() + " state " + (project.getState() == Bundle.ACTIVE ? "ACTIVE" : project.getState()));
        EclipseStrategyFactoryInitializer.readStrategiesFromRegistry();
        StrategyFactory.getInstance().addStrategy(new IResponseStrategy() {
            public String getRequestName() {
                return "stop_req";
            }

            public CsfTelegram generateResponse(final CsfTelegram pRequest) {
                // The stops run on their own thread after 200 ms, so generateResponse returns
                // stop_res before the bundles go down instead of stopping them under the call.
                new Thread(() -> {
                    try {
                        Thread.sleep(200);
                        project.stop();
                        // Bundle 0 is the system bundle; stopping it shuts down the framework.
                        context.getBundle(0).stop();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }).start();
                return TelegramFactory.getInstance().getTelegram("stop_res");
            }
        });
        // The port comes from the system property example.csf.port, 4590 when it is not set or not
        // a number.
        server = new CsfServer(Integer.getInteger("example.csf.port", 4590));
        server.startServer();
        // Only the call is made; the registry it returns is not kept.
        NioProtocolHandlerRegistry.getRegistry();
        System.out.println("registry value through the native stand-in: "
                + RegDataProvider.getRegistryValue(RegistryRoot.eHKEY_LOCAL_MACHINE, "SOFTWARE\\daldeto\\SmartStart", "InstallDir"));
        System.out.println("host started, CSF on " + server.getPort());
    }

    private static Bundle projectBundle(final BundleContext context) {
        for (final Bundle bundle : context.getBundles()) {
            if ("de.daldeto.smartstart".equals(bundle.getSymbolicName())) {
                return bundle;
            }
        }
        throw new IllegalStateException("project bundle not installed");
    }

    public void stop(final BundleContext context) throws Exception {
        server.stopServer();
        System.out.println("host stopped");
    }
}
