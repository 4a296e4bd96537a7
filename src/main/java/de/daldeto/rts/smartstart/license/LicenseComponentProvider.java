/*
 * Builds the machine's hardware key. The provider hands out a new, stateless calculator. The
 * calculator collects the hex MAC addresses of all network interfaces, sorts them, puts the local
 * host name in front and hashes the '|'-joined string through CryptoUtil.
 */
package de.daldeto.rts.smartstart.license;

import de.daldeto.rts.smartstart.utils.CryptoUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;

/**
 * Provides the licence components of this machine.
 */
public class LicenseComponentProvider {

    public HardwareKeyCalculator getHardwareKeyCalculator() {
        return new HardwareKeyCalculator();
    }

    /**
     * The hardware key identifies this machine to the licence service: the hash of its host name
     * and the sorted MAC addresses of its network interfaces.
     */
    public static class HardwareKeyCalculator {

        public String getHardwareKey() throws IOException {
            final List<String> parts = new ArrayList<String>();
            for (final NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                final byte[] mac = nic.getHardwareAddress();
                // Interfaces that report no hardware address, either null or an empty array, add
                // nothing to the key.
                if (mac != null && mac.length > 0) {
                    parts.add(Hex.encodeHexString(mac));
                }
            }
            // Sorting makes the key independent of the order in which interfaces are enumerated.
            // For example, host ws1 with MACs aabbccddeeff and 001122334455 always hashes
            // "ws1|001122334455|aabbccddeeff".
            Collections.sort(parts);
            parts.add(0, InetAddress.getLocalHost().getHostName());
            try {
                return CryptoUtil.createHash(StringUtils.join(parts, '|'));
            } catch (final NoSuchAlgorithmException e) {
                // A missing hash algorithm reaches callers as an IOException, the only checked
                // exception the method declares.
                throw new IOException(e);
            }
        }
    }
}
