/*
 * Stand-in for the licence runtime of part 001 (the licence server on this machine that the client
 * library talks to). It reads the requests in the framing of ClientProtocolDM (16-byte header,
 * magic byte, AES-CBC with the key of the current time), checks their length and CRC, and answers
 * every command with the error code REFUSED: it grants no licence and computes nothing. A request
 * that fails the checks closes the connection. Address and port come from the ini given
 * (BindAddress, NetworkPort), the one the client reads through com.solvalor.CodeMeter.IniFile;
 * without an ini (as the client starts it with StartAlways=1) the client's defaults 127.0.0.1:22350.
 *
 * Start it through stubs/codemeter/CodeMeterLin [ini], so that the client's process check sees it.
 */
package codemeter;

import com.solvalor.CodeMeter.crypt.AES;
import com.solvalor.CodeMeter.crypt.DigestCRC32;
import com.solvalor.CodeMeter.crypt.DigestSHA1;
import com.solvalor.CodeMeter.util.SR_Base;

import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public class LicenceRuntimeStub {

    /** The error code of every answer: licence refused. */
    public static final int REFUSED = 230;

    private static final long COMM_SIG = 0x636d6173L;

    public static void main(final String[] args) throws IOException {
        final Properties ini = new Properties();
        if (args.length > 0) {
            try (FileReader reader = new FileReader(args[0])) {
                ini.load(reader);
            }
        }
        final ServerSocket server = new ServerSocket(Integer.parseInt(ini.getProperty("NetworkPort", "22350").trim()), 10,
                InetAddress.getByName(ini.getProperty("BindAddress", "127.0.0.1").trim()));
        System.out.println("licence runtime stand-in on " + server.getLocalSocketAddress());
        while (true) {
            final Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    private static void serve(final Socket socket) {
        try (Socket s = socket) {
            final DataInputStream in = new DataInputStream(s.getInputStream());
            final OutputStream out = s.getOutputStream();
            while (true) {
                final byte[] header = new byte[16];
                in.readFully(header);
                final long length = SR_Base.getUint32Value(header, 4);
                if (SR_Base.getUint32Value(header, 0) != COMM_SIG || length < 17 || (length - 1) % 16 != 0 || length > 1 << 20) {
                    return;
                }
                final byte[] payload = new byte[(int) length];
                in.readFully(payload);
                if (payload[0] != (byte) 0xA0 || !validRequest(payload)) {
                    return;
                }
                out.write(answer(REFUSED));
                out.flush();
            }
        } catch (final IOException e) {
            // the client closed the connection
        }
    }

    /** AES of the key that the time (in seconds) gives, as both sides derive it. */
    private static AES aes(final long seconds, final byte[] vector) {
        final byte[] seed = new byte[4];
        SR_Base.setUint32Value(seed, 0, ((1000L * seconds) & 0xFFFFFFFFL) / 1009);
        final byte[] digest = DigestSHA1.calculateDigest(seed);
        final byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        System.arraycopy(digest, 4, vector, 0, 16);
        final AES aes = new AES();
        aes.setKey(key);
        return aes;
    }

    private static long crc(final byte[] data, final int length) {
        final DigestCRC32 crc = new DigestCRC32();
        crc.update(data, length);
        return crc.digestValue();
    }

    /** Decrypts with the keys of the last seconds and checks the length and CRC at the end. */
    private static boolean validRequest(final byte[] payload) {
        final long now = System.currentTimeMillis() / 1000;
        final byte[] data = new byte[payload.length - 1];
        for (long seconds = now + 1; seconds >= now - 10; seconds--) {
            System.arraycopy(payload, 1, data, 0, data.length);
            final byte[] vector = new byte[16];
            aes(seconds, vector).decryptCBC(data, vector, data, false);
            final long used = SR_Base.getUint32Value(data, data.length - 8);
            if (used >= 4 && used <= data.length - 8 && SR_Base.getUint32Value(data, data.length - 4) == crc(data, (int) used)) {
                return true;
            }
        }
        return false;
    }

    /** Header and encrypted [error code | padding | length 4 | CRC]. */
    static byte[] answer(final int errorCode) {
        final byte[] data = new byte[16];
        SR_Base.setUint32Value(data, 0, errorCode);
        SR_Base.setUint32Value(data, 8, 4);
        SR_Base.setUint32Value(data, 12, crc(data, 4));
        final byte[] vector = new byte[16];
        aes(System.currentTimeMillis() / 1000, vector).encryptCBC(data, vector, data, false);
        final byte[] frame = new byte[32];
        SR_Base.setUint32Value(frame, 0, COMM_SIG);
        SR_Base.setUint32Value(frame, 4, data.length);
        SR_Base.setUint8Value(frame, 8, 0x71);
        System.arraycopy(data, 0, frame, 16, 16);
        return frame;
    }
}
