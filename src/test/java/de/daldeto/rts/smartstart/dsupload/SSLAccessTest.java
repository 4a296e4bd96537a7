/*
 * Checks SSLAccess against its own DistributionServerStub on a free port in two cases:
 * client-certificate authentication required, and a credentials challenge answered through the
 * LoginDialog. access() builds its settings through DistributionServerFixture.properties(map), so
 * only the port, the certificate switch and the WebDAV realm and user differ from the shipped
 * file. For the challenge, a second thread polls the Swing frames and fills in the dialog while
 * getFile blocks the test thread.
 */
package de.daldeto.rts.smartstart.dsupload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.smartstart.launcher.auth.LoginDialog;

import distserver.DistributionServerStub;

/** HTTPS access to the stand-in with a client certificate, and with credentials the user enters. */
class SSLAccessTest {

    @TempDir
    Path root;

    /**
     * The settings key holds the negation of the flag, so access(stub, true) presents the client
     * certificate and access(stub, false) does not.
     */
    private SSLAccess access(final DistributionServerStub stub, final boolean clientCertificate) {
        final Map<String, String> values = new HashMap<String, String>();
        values.put(DistributionServerProperties.HOST_PORT, String.valueOf(stub.getPort()));
        // The negation turns the flag into the value of the "disabled" key.
        values.put(DistributionServerProperties.CLIENT_CERTIFICATE_AUTHENTICATION_DISABLED, String.valueOf(!clientCertificate));
        values.put(DistributionServerProperties.WEBDAV_REALM, "webdav");
        values.put(DistributionServerProperties.WEBDAV_USER, "uploader");
        return new SSLAccess(new SSLAccessConfig(DistributionServerFixture.properties(values)));
    }

    @Test
    void clientCertificateIsRequired() throws Exception {
        Files.write(root.resolve("a.txt"), "served".getBytes());
        // As these tests use it, true as the fifth argument demands a client certificate and a
        // null last argument asks for no credentials.
        final DistributionServerStub stub = new DistributionServerStub(root.toFile(), 0, DistributionServerFixture.KEYSTORE,
                DistributionServerFixture.STOREPASS, true, null).start();
        try {
            assertArrayEquals("served".getBytes(), access(stub, true).getFile("/a.txt", false, -1));
            // Without the certificate, the request must fail with SSLAccessException instead of
            // returning data.
            assertThrows(SSLAccessException.class, () -> access(stub, false).getFile("/a.txt", false, -1));
        } finally {
            stub.stop();
        }
    }

    @Test
    void credentialsAreAskedWhenTheServerChallenges() throws Exception {
        Files.write(root.resolve("b.txt"), "protected".getBytes());
        final DistributionServerStub stub = new DistributionServerStub(root.toFile(), 0, DistributionServerFixture.KEYSTORE,
                DistributionServerFixture.STOREPASS, false, "worker:geheim").start();
        // The dialog is answered from another thread because getFile blocks the test thread until
        // the credentials arrive.
        final Thread user = new Thread(() -> answerLoginDialog("worker", "geheim"));
        user.start();
        try {
            assertArrayEquals("protected".getBytes(), access(stub, false).getFile("/b.txt", false, -1));
        } finally {
            // The join is bounded, so a dialog that never shows fails the assertion instead of
            // hanging the run; answerLoginDialog itself gives up after about ten seconds.
            user.join(10000);
            stub.stop();
        }
    }

    /** Waits for the login dialog and its fields, types the credentials and presses Login. */
    static void answerLoginDialog(final String user, final String password) {
        // An array, so the Swing lambda can set the flag, which this thread reads after
        // invokeAndWait returns.
        final boolean[] done = new boolean[1];
        // At most 100 rounds of 100 ms, about ten seconds, after which it returns without having
        // acted.
        for (int i = 0; i < 100 && !done[0]; i++) {
            try {
                Thread.sleep(100);
                // Components are searched and changed on the event dispatch thread, as Swing
                // requires.
                SwingUtilities.invokeAndWait(() -> {
                    for (final Frame frame : Frame.getFrames()) {
                        final JPasswordField passwordField = find(frame, JPasswordField.class, null);
                        final JTextField userField = find(frame, JTextField.class, null);
                        final JButton login = find(frame, JButton.class, "Login");
                        // Every frame is searched, but only a showing LoginDialog with all three
                        // components found is filled, and only once.
                        if (!done[0] && frame instanceof LoginDialog && frame.isShowing() && passwordField != null
                                && userField != null && login != null) {
                            passwordField.setText(password);
                            userField.setText(user);
                            login.doClick();
                            done[0] = true;
                        }
                    }
                });
            } catch (final InterruptedException e) {
                // An interrupt ends the polling quietly.
                return;
            } catch (final InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first component of the type (with the text, if given) below the container. */
    static <T> T find(final Container container, final Class<T> type, final String text) {
        for (final Component child : container.getComponents()) {
            // JPasswordField extends JTextField, so it is skipped when a plain text field is
            // sought; the text check casts to JButton, so callers pass a text only with
            // JButton.class.
            if (type.isInstance(child) && !(type == JTextField.class && child instanceof JPasswordField)
                    && (text == null || text.equals(((JButton) child).getText()))) {
                return type.cast(child);
            }
            // Depth-first, so the first match in component order wins, nested containers included.
            if (child instanceof Container) {
                final T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
