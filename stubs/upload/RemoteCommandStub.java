/*
 * Stand-in for the remote command channel of the upload plug-in's connection: a command "run on
 * the server" runs here with bash, in the folder of the upload-server stand-in
 * (upload.server.folder), whose data/ is the server's /data; a command that fails is a
 * HandlerException. The server's root path is
 * the system property upload.server.root (default /data/pshare), the default workspace below it
 * /data/pshare/upload.
 */
package upload;

import de.daldeto.distributionserver.connection.IConnectConfiguration;
import de.daldeto.distributionserver.connection.IConnectHandler;
import de.daldeto.distributionserver.connection.exception.HandlerException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class RemoteCommandStub implements IConnectHandler {

    public StringBuffer executeRemoteCommand(final String aCommand) throws HandlerException {
        final File folder = new File(System.getProperty("upload.server.folder", "target/upload-server"));
        folder.mkdirs();
        try {
            new File(folder, "data").mkdirs();
            final String command = aCommand.replace(" /data", " " + folder.getAbsolutePath() + "/data");
            final Process process = new ProcessBuilder("bash", "-c", command).directory(folder).start();
            final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new HandlerException("command failed: " + aCommand, HandlerException.TECHNICAL_ERROR);
            }
            return new StringBuffer(output);
        } catch (final IOException | InterruptedException e) {
            throw new HandlerException(HandlerException.TECHNICAL_ERROR, e);
        }
    }

    public IConnectConfiguration getConnectConfiguration() {
        return new IConnectConfiguration() {
            public String getRootPath() {
                return System.getProperty("upload.server.root", "/data/pshare");
            }

            public String getDefaultRootPath() {
                return "/data/pshare/upload";
            }
        };
    }
}
