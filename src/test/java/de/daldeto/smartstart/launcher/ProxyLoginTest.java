package de.daldeto.smartstart.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.daldeto.smartstart.launcher.auth.CredentialManager;
import de.daldeto.smartstart.launcher.auth.LoginDialog;
import de.daldeto.smartstart.launcher.auth.ProxySetup;

import proxy.ConnectProxy;

import java.awt.Window;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.ProxySelector;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** The proxy login of the launcher's proxy setup, for connections of the JVM's own networking. */
class ProxyLoginTest {

    @Test
    void proxyChallengeIsAnsweredFromTheLoginDialog() throws Exception {
        final ConnectProxy proxy = new ConnectProxy(0, "proxyuser:proxypw");
        final ProxySelector selector = ProxySelector.getDefault();
        final Timer user = new Timer(200, event -> {
            for (final Window window : Window.getWindows()) {
                final AbstractButton login = window instanceof LoginDialog ? LauncherDriver.find(window, "Login") : null;
                if (login != null) {
                    LauncherDriver.fill(window, new String[] { "proxyuser", "proxypw" });
                    login.doClick();
                }
            }
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
        // no proxy login kept from earlier dialogs of this JVM
        CredentialManager.getInstance().setProxyCredentials("", "");
        try {
            ProxySetup.configureProxy();
            user.start();
            final HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:18443/").openConnection();
            // the stand-in proxy answers 405 to anything but CONNECT once the credentials are right
            assertEquals(405, connection.getResponseCode());
        } finally {
            user.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            ProxySelector.setDefault(selector);
            Authenticator.setDefault(null);
            CredentialManager.getInstance().setProxyCredentials("", "");
        }
    }
}
