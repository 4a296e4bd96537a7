/*
 * Decorates another ProxySelector. URIs with the scheme socket get the direct-connection answer of
 * NoProxySelector, so plain socket connections never go through a proxy. All other URIs, and every
 * connection-failure report, go to the wrapped selector.
 */
package de.daldeto.smartstart.launcher.auth;

import com.github.markusbernhardt.proxy.selector.direct.NoProxySelector;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * Wraps around a real-proxy selector and disables it automatically for pseudo
 * socket:/ uris by simply returning the result of the {@link NoProxySelector} in this case.
 */
final class SocketAwareProxySelector extends ProxySelector {
	
	private final ProxySelector delegate;

	public SocketAwareProxySelector(final ProxySelector delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public List<Proxy> select (final URI uri) {
		final String scheme = uri.getScheme();

		// Comparing on the literal means a URI without a scheme (null) does not throw; it goes to
		// the delegate.
		if ("socket".equals(scheme)) {
			return NoProxySelector.getInstance().select(uri);
		} else {
			return this.delegate.select(uri);
		}
	}

	@Override
	public void connectFailed (final URI uri, final SocketAddress sa, final IOException ioe) {
		// Failures are forwarded for socket URIs too, even though the delegate did not choose a
		// proxy for them.
		this.delegate.connectFailed(uri, sa, ioe);
	}
}
