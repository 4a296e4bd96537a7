/*
 * Creates TLS sockets for Apache HttpClient with enabled protocols narrowed to a configured list.
 * Each createSocket variant builds the socket from the context's own JSSE factory and runs
 * enableProtocols on it; the layered variant then checks the hostname. The configured array is
 * shared state that every call overwrites with the supported subset.
 */
package de.daldeto.rts.smartstart.dsupload;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.commons.lang.StringUtils;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpParams;

public class TLSSocketFactory extends SSLSocketFactory {
	/**
	 * Plain JSSE factory of the given context; every socket here is created through it so its
	 * protocols can be set before it is returned.
	 */
	private final javax.net.ssl.SSLSocketFactory socketfactory;
	/**
	 * Must not be null; blank entries are skipped when filtering.
	 */
	private String[] sslProtocols;

	public TLSSocketFactory(SSLContext sslContext, String[] sslProtocols) {
		super(sslContext);
		this.socketfactory = sslContext.getSocketFactory();
		this.sslProtocols = sslProtocols;
	}

	public TLSSocketFactory(SSLContext sslContext, X509HostnameVerifier hostnameVerifier, String[] sslProtocols) {
		super(sslContext, hostnameVerifier);
		this.socketfactory = sslContext.getSocketFactory();
		this.sslProtocols = sslProtocols;
	}

	@Override
	public Socket createSocket() throws IOException {
		final SSLSocket socket = (SSLSocket) socketfactory.createSocket();
		enableProtocols(socket);
		return socket;
	}

	/**
	 * look which protocols are supported (irrespective of our preferences)
	 * compute the intersection of our preferences and what is supported
	 * enable these protocols if we have a nonempty intersection.
	 */
	private void enableProtocols(SSLSocket socket) {
		final Set<String> supportedProtocols = new HashSet<String>();
		for (String protocol : socket.getSupportedProtocols()) {
			supportedProtocols.add(protocol);
		}
		final List<String> possibleProtocols = new ArrayList<String>();
		for (String protocol : sslProtocols) {
			if (StringUtils.isEmpty(protocol)) {
				continue;
			}
			if (supportedProtocols.contains(protocol)) {
				possibleProtocols.add(protocol);
			} // else just skip
		}
		// Later sockets filter against this narrowed list, e.g. configured {TLSv1.2, TLSv1.3} on a
		// socket supporting only TLSv1.2 leaves {TLSv1.2} for every later call.
		sslProtocols = possibleProtocols.toArray(new String[possibleProtocols.size()]);
		// An empty intersection leaves the socket's default enabled protocols in place.
		if (sslProtocols != null && sslProtocols.length > 0) {
			socket.setEnabledProtocols(sslProtocols);
		}
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
			UnknownHostException {
		final SSLSocket sslSocket = (SSLSocket) socketfactory.createSocket(socket, host, port, autoClose);
		enableProtocols(sslSocket);
		// A host that does not match the server certificate makes the verifier throw, so the
		// socket is not returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		final SSLSocket sslSocket = (SSLSocket) socketfactory.createSocket();
		enableProtocols(sslSocket);
		return sslSocket;
	}

}
