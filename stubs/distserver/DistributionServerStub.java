/*
 * Stand-in for the distribution server (HTTPS file server of the SmartStart downloads). It serves a
 * folder on 127.0.0.1: GET and HEAD with If-Modified-Since (304) and Range (206), a folder answers
 * with the list of its names, PUT stores a file. With "clientauth" it requires a client certificate trusted by its key store,
 * with "basic=user:password" it asks for Basic credentials (realm "distribution"). Every path
 * below /license/ (the licence service) is refused with 403.
 *
 * java -cp "target/test-classes:target/classes:target/lib/*" distserver.DistributionServerStub
 *      <folder> <port> <keystore.jks> <storepass> [clientauth] [basic=user:pw]
 */
package distserver;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public class DistributionServerStub {

    private final File root;
    private final HttpsServer server;

    public DistributionServerStub(final File root, final int port, final File keystore, final String storepass,
            final boolean clientAuth, final String basicCredentials) throws Exception {
        this.root = root.getCanonicalFile();
        final KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, storepass.toCharArray());
        }
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, storepass.toCharArray());
        final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context) {
            @Override
            public void configure(final HttpsParameters params) {
                final SSLParameters parameters = getSSLContext().getDefaultSSLParameters();
                parameters.setNeedClientAuth(clientAuth);
                params.setSSLParameters(parameters);
            }
        });
        final com.sun.net.httpserver.HttpContext httpContext = server.createContext("/", this::handle);
        if (basicCredentials != null) {
            httpContext.setAuthenticator(new BasicAuthenticator("distribution") {
                @Override
                public boolean checkCredentials(final String user, final String password) {
                    return basicCredentials.equals(user + ":" + password);
                }
            });
        }
    }

    public DistributionServerStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            final String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            final File file = new File(root, path).getCanonicalFile();
            final String method = exchange.getRequestMethod();
            if (path.startsWith("/license/")) {
                exchange.getRequestBody().readAllBytes();
                send(exchange, 403, "licence service refused");
            } else if (!file.getPath().startsWith(root.getPath())) {
                send(exchange, 403, "outside of the served folder");
            } else if ("PUT".equals(method)) {
                final boolean created = !file.exists();
                file.getParentFile().mkdirs();
                try (InputStream in = exchange.getRequestBody()) {
                    Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                send(exchange, created ? 201 : 204, "");
            } else if (file.isDirectory()) {
                send(exchange, 200, String.join("\n", file.list()));
            } else if (!file.isFile()) {
                send(exchange, 404, "not found");
            } else {
                get(exchange, file, "HEAD".equals(method));
            }
        } catch (final RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void get(final HttpExchange exchange, final File file, final boolean head) throws IOException {
        final long modified = file.lastModified() / 1000 * 1000;
        exchange.getResponseHeaders().add("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneOffset.UTC)));
        final String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null && !modified(since, modified)) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        final String range = exchange.getRequestHeaders().getFirst("Range");
        long offset = 0;
        int status = 200;
        if (range != null && range.matches("bytes=\\d+-")) {
            offset = Long.parseLong(range.substring(6, range.length() - 1));
            if (offset >= file.length()) {
                exchange.getResponseHeaders().add("Content-Range", "bytes */" + file.length());
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().add("Content-Range",
                    "bytes " + offset + "-" + (file.length() - 1) + "/" + file.length());
            status = 206;
        }
        final long length = file.length() - offset;
        exchange.sendResponseHeaders(status, head ? -1 : (length == 0 ? -1 : length));
        if (!head) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(offset);
                final byte[] buffer = new byte[8192];
                for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    private static boolean modified(final String since, final long modified) {
        try {
            return modified > ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
        } catch (final RuntimeException e) {
            return true;
        }
    }

    private static void send(final HttpExchange exchange, final int status, final String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    public static void main(final String[] args) throws Exception {
        String basic = null;
        boolean clientAuth = false;
        for (int i = 4; i < args.length; i++) {
            clientAuth |= "clientauth".equals(args[i]);
            basic = args[i].startsWith("basic=") ? args[i].substring(6) : basic;
        }
        final DistributionServerStub stub = new DistributionServerStub(new File(args[0]), Integer.parseInt(args[1]),
                new File(args[2]), args[3], clientAuth, basic).start();
        System.out.println("Distribution server stand-in on https://localhost:" + stub.getPort() + "/ serving " + args[0]);
    }
}
