package com.solvalor.CodeMeter.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solvalor.CodeMeter.crypt.DigestCRC32;
import com.solvalor.CodeMeter.util.Serialization.ObjectPointer;
import com.solvalor.CodeMeter.util.Serialization.SerInterface;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;

/** CRC of the framing, obfuscation and Base64 of the Converter, a UTF-8 text field, the ini reader. */
class LocalUtilTest {

    @Test
    void crcOfTheFramingIsCrc32() {
        final byte[] data = "framing payload".getBytes();
        final DigestCRC32 digest = new DigestCRC32();
        digest.update(data, 100);
        final CRC32 crc = new CRC32();
        crc.update(data);
        assertEquals(crc.getValue(), digest.digestValue());
    }

    @Test
    void obfuscationAndBase64GoBack() {
        final byte[] data = "seven bytes more!".getBytes();
        final byte[] hidden = Converter.obfuscate(data, 0x12345678L);
        assertFalse(Arrays.equals(data, hidden));
        assertArrayEquals(data, Converter.deobfuscate(hidden, 0x12345678L));
        final String text = Converter.Base64.Encode(data);
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), text);
        assertArrayEquals(data, Converter.Base64.Decode(text));
    }

    @Test
    void utf8TextFieldCountsBytes() throws Throwable {
        final SerInterface ser = SerializationItem.getStringVariable(0, "text", SerializationItem.StringFormat.UTF8, 0,
                "CMULONGToInt", 16).constructor.getSerializer();
        final byte[] buffer = new byte[ser.getLength()];
        ser.serialize("Wörld", buffer, 0);
        assertEquals(6, buffer[0]);
        final ObjectPointer text = new ObjectPointer();
        ser.deserialize(buffer, 0, text);
        assertEquals("Wörld", text.o);
    }

    @Test
    void iniSettingsAndDefaults(@TempDir final Path dir) throws Exception {
        final Path ini = dir.resolve("CodeMeter.ini");
        Files.write(ini, "BindAddress=127.0.0.2\nNetworkPort=22999\nNetworkTimeout=7\nStartAlways=1\nExePath=/opt/runtime\n".getBytes());
        final CmProfilingIni profiling = new CmProfilingIni(ini.toString());
        assertEquals("127.0.0.2", profiling.getBindAdress());
        assertEquals(22999, profiling.getPortNumber());
        assertEquals(7, profiling.getNetworkTimeout());
        assertEquals(1, profiling.getStartAlways());
        assertEquals("/opt/runtime", profiling.getExePath());
        final CmProfilingIni missing = new CmProfilingIni(dir.resolve("missing.ini").toString());
        assertEquals("127.0.0.1", missing.getBindAdress());
        assertEquals(22350, missing.getPortNumber());
    }
}
