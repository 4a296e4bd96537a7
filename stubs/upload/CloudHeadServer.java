/*
 * Stand-in for the cloud (CDN) that the upload plug-in's CloudStatusHelper asks with HEAD requests
 * at cloud.url: serves a folder on 127.0.0.1 (a free port), answering 200 for a file of the folder
 * and 404 for anything else.
 */
package upload;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public class CloudHeadServer {

    private final HttpServer server;

    public CloudHeadServer(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any method, GET too, gets a status without body, unlike a real CDN's GET.
            exchange.sendResponseHeaders(new File(folder, exchange.getRequestURI().getPath()).isFile() ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
