/*
 * Checks the registry and WMI readers against a native library that takes its answers from a text
 * file. The path of that text file is given in the system property `dataprovider.data`. Registry
 * lines read reg|root|key|name|value. WMI lines read wmi|query|row, with one line for each result
 * row in order. The file is written once, before all tests, so both tests read the same data.
 */
package de.daldeto.base.integration.wmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs against the stand-in native library built from stubs/dataprovider. */
class DataProviderTest
{
    @TempDir
    static Path dir;

    @BeforeAll
    static void data() throws Exception
    {
        Path file = dir.resolve("data.txt");
        // Root 2 answers for `eHKEY_LOCAL_MACHINE` and root 1 for `eHKEY_CURRENT_USER`, as the
        // first test asserts.
        Files.write(file, ("reg|2|SOFTWARE\\Vendor|Path|C:\\x\n"
            + "reg|1|SOFTWARE\\Vendor|Path|user\n"
            + "wmi|SELECT Name FROM Win32_Process|a.exe\n"
            + "wmi|SELECT Name FROM Win32_Process|b.exe\n").getBytes("UTF-8"));
        // Must be set before the first provider call, because the native code reads the data path
        // from this property.
        System.setProperty("dataprovider.data", file.toString());
    }

    @Test
    void readsRegistryValueOfItsRoot() throws Exception
    {
        assertEquals("C:\\x", RegDataProvider.getRegistryValue(RegistryRoot.eHKEY_LOCAL_MACHINE, "SOFTWARE\\Vendor", "Path"));
        assertEquals("user", RegDataProvider.getRegistryValue(RegistryRoot.eHKEY_CURRENT_USER, "SOFTWARE\\Vendor", "Path"));
        // `eHKEY_USERS` has no line for this key, so the lookup throws `RegException` instead of
        // returning null.
        assertThrows(RegException.class,
            () -> RegDataProvider.getRegistryValue(RegistryRoot.eHKEY_USERS, "SOFTWARE\\Vendor", "Path"));
    }

    @Test
    void walksQueryRows() throws Exception
    {
        WmiDataProvider wmi = new WmiDataProvider();
        wmi.executeQuery("SELECT Name FROM Win32_Process");
        assertEquals("a.exe", wmi.getNextResult());
        assertEquals("b.exe", wmi.getNextResult());
        // Null marks the end of the rows.
        assertNull(wmi.getNextResult());
        // An invalid query throws `WmiQueryException`. On a new provider, `getNextResult` before
        // any `executeQuery` throws `WmiException`.
        assertThrows(WmiQueryException.class, () -> wmi.executeQuery("SELEKT x"));
        assertThrows(WmiException.class, () -> new WmiDataProvider().getNextResult());
    }
}
