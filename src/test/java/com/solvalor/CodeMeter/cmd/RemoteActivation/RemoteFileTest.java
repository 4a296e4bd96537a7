package com.solvalor.CodeMeter.cmd.RemoteActivation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solvalor.CodeMeter.util.Converter;

/** The remote and control files are read back as they are written, in an ini file and in memory. */
class RemoteFileTest {

    private static String write(final WibuCmRemoteFile file, final String path) throws Exception {
        file.Create(path, true);
        file.WriteTopic(3, 4711, 10);
        file.WriteInteger("FirmCode", 10);
        file.WriteInteger("Ctrl", 2);
        file.WriteBinary("ProgrammingSequence", new byte[] { 10, (byte) 0xFF }, true);
        file.WriteTopic(3, 4712, 11);
        file.WriteInteger("FirmCode", 11);
        file.Close();
        return file.GetBuffer();
    }

    private static void readBack(final WibuCmRemoteFile file, final String pathOrText) throws Exception {
        file.Open(pathOrText);
        assertTrue(file.SearchSerial(3, 4711));
        assertEquals(10, file.readFirmCode());
        assertEquals(2, file.readCtrl());
        assertEquals(0xFFFFFFFFL, file.readFirmUpdateCounter());
        assertArrayEquals(new byte[] { 10, (byte) 0xFF }, file.ReadProgrammingSequence());
        assertFalse(file.SearchSerial(3, 4711));
    }

    @Test
    void remoteFileInIniFileAndInMemory(@TempDir final Path dir) throws Exception {
        final String path = dir.resolve("context.ini").toString();
        write(new WibuCmRemoteFile(RemoteActivationFileType.Context, Profiling.Mode.IniFile), path);
        readBack(new WibuCmRemoteFile(RemoteActivationFileType.Update, Profiling.Mode.IniFile), path);
        final String text = write(new WibuCmRemoteFile(RemoteActivationFileType.Context, Profiling.Mode.MemoryString), null);
        assertTrue(text.startsWith("[Specification]\nGuid={00020006-0000-1100-8005-0000C06B5161}\n"), text);
        readBack(new WibuCmRemoteFile(RemoteActivationFileType.Update, Profiling.Mode.MemoryString), text);
    }

    @Test
    void controlFileDataTopic() {
        final WibuCtrlFile out = new WibuCtrlFile(Profiling.Mode.MemoryString);
        out.SetSpecification(new WibuFileSpec(2, "request", WibuGuid.WbcCmActRaC, 1, 0));
        out.OpenBuffer("", 2L);
        out.SelectTopic("Info");
        out.SetTopicText(new String[] { "TimeStamp=99" });
        out.SelectTopic("Data");
        out.SetTopicText(Converter.byteArrayToBase64LineArray(new byte[100], 64));
        final WibuCtrlFile in = new WibuCtrlFile(Profiling.Mode.MemoryString);
        in.OpenBuffer(out.GetBuffer().replace("TimeStamp", "\nTimeStamp"), 1L);
        in.SelectTopic("Info");
        assertEquals(99, in.GetUnsignedNumber("TimeStamp"));
        in.SelectTopic("Data");
        assertArrayEquals(new byte[100], in.GetTopicData());
    }
}
