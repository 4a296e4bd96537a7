/*
 * Sets up proxy handling for the whole JVM once: it routes the proxy search library's logging,
 * installs the detected proxy selector and registers ProxyAuthenticator for proxy challenges.
 */
package de.daldeto.smartstart.launcher.auth;

import com.github.markusbernhardt.proxy.ProxySearch;
import com.github.markusbernhardt.proxy.selector.misc.BufferedProxySelector;
import com.github.markusbernhardt.proxy.util.Logger;

import java.net.Authenticator;
import java.net.ProxySelector;

/**
 * Class with static method to initialize the proxy search.
 */
public class ProxySetup {

    /**
     * Configures the proxy setup.
     */
    public static void configureProxy() {
        // Setup of the Logging
        Logger.setBackend(new ProxyLogBackEnd());

        // Setup proxy search
        ProxySearch proxySearch = ProxySearch.getDefaultProxySearch();
        // Caches up to 32 PAC results per host for 5 * 60 * 1000 = 300000 ms, that is five
        // minutes.
        proxySearch.setPacCacheSettings(32, 5 * 60 * 1000, BufferedProxySelector.CacheScope.CACHE_SCOPE_HOST);
        ProxySelector proxySelector = proxySearch.getProxySelector();
        // When nothing is found the JVM's default selector stays as it is; the authenticator below
        // is installed either way.
        if (proxySelector != null) {
            ProxySelector.setDefault(new SocketAwareProxySelector(proxySelector));
        }

        Authenticator.setDefault(new ProxyAuthenticator());
    }
}
