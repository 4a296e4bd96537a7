/*
 * Stand-in for the HTTP proxy of a company network: tunnels CONNECT requests (HTTPS) on 127.0.0.1,
 * asking for Basic proxy credentials (407) when it is given some, and records the tunnels it
 * opened.
 */
package proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectProxy {

    private final ServerSocket server;
    private final String authorization;
    /** "host:port" of each tunnel opened. */
    public final List<String> tunnels = new CopyOnWriteArrayList<String>();

    /** A proxy on the port (0: any free one); credentials "user:password" or null for none. */
    public ConnectProxy(final int port, final String credentials) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        authorization = credentials == null ? null
                : "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        start(() -> {
            while (true) {
                final Socket client = server.accept();
                start(() -> serve(client));
            }
        });
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void start(final Job job) {
        final Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (final IOException e) {
                // the connection ended
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(final Socket client) throws IOException {
        final InputStream in = client.getInputStream();
        final OutputStream out = client.getOutputStream();
        final String[] head = readHead(in).split("\r\n");
        final String[] request = head[0].split(" ");
        boolean authorized = authorization == null;
        for (final String header : head) {
            authorized |= header.equalsIgnoreCase("Proxy-Authorization: " + authorization);
        }
        if (!authorized) {
            out.write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\n"
                    + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            client.close();
        } else if (!"CONNECT".equals(request[0])) {
            // Only CONNECT tunnels are served here: a plain HTTP request sent through this proxy
            // gets 405, whereas a company HTTP proxy would forward it to the server it names.
            out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.close();
        } else {
            final String[] target = request[1].split(":");
            final Socket upstream = new Socket(target[0], Integer.parseInt(target[1]));
            tunnels.add(request[1]);
            System.out.println("tunnel to " + request[1]);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            start(() -> pipe(upstream.getInputStream(), out, client));
            pipe(in, upstream.getOutputStream(), upstream);
        }
    }

    /** The request line and headers, read byte by byte so that nothing of the tunnel is taken. */
    private static String readHead(final InputStream in) throws IOException {
        final ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            head.write(c);
            final String text = head.toString("US-ASCII");
            if (text.endsWith("\r\n\r\n")) {
                return text;
            }
        }
        throw new IOException("connection closed in the request head");
    }

    private static void pipe(final InputStream in, final OutputStream out, final Socket closeAfter) throws IOException {
        final byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) >= 0;) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } finally {
            closeAfter.close();
        }
    }

    /** Arguments: port [user:password]. */
    public static void main(final String[] args) throws Exception {
        final ConnectProxy proxy = new ConnectProxy(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("Proxy stand-in on 127.0.0.1:" + proxy.getPort());
        Thread.currentThread().join();
    }
}
