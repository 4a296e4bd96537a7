/*
 * Checks a set of static upload helpers on small inputs built in the test or in a temporary
 * directory. They cover MD5 hex digests, a per-package key and cipher streams, version comparison,
 * required-update strings, reset codes, date conversions, and schema validation of workshop XML.
 * They also cover delete lists for delta installs and reading a core version out of a zip. The
 * tests are independent and share nothing but the temporary directory that JUnit provides.
 */
package de.daldeto.distributionserver.upload.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.daldeto.distributionserver.upload.service.util.CipherHelper;
import de.daldeto.distributionserver.upload.service.util.FormatStringUtil;
import de.daldeto.distributionserver.upload.service.util.MD5CalculationUtils;
import de.daldeto.distributionserver.upload.service.util.ValidateXML;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.distributionserver.upload.service.xml.workshops.LocationType;
import de.daldeto.distributionserver.upload.service.xml.workshops.WorkshopListType;
import de.daldeto.distributionserver.upload.service.xml.workshops.WorkshopType;
import de.daldeto.distributionserver.upload.util.DeltaInstallationUtils;
import de.daldeto.distributionserver.upload.util.UpdateCreationUtil;
import de.daldeto.pshare.license.xml.resetcode.request.LicenseRequestContainer;

class DistributionUtilsTest {

    @TempDir
    Path dir;

    @Test
    void md5OfFileAndStream() throws Exception {
        final File file = dir.resolve("a.bin").toFile();
        Files.write(file.toPath(), "The quick brown fox jumps over the lazy dog".getBytes("US-ASCII"));
        // These are the standard MD5 digests of the pangram and of empty input, as lowercase hex,
        // so calculate also handles a zero-length stream.
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", MD5CalculationUtils.calculate(file));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5CalculationUtils.calculate(new ByteArrayInputStream(new byte[0])));
        // A missing file raises IOException rather than giving null or an empty digest.
        assertThrows(java.io.IOException.class, () -> MD5CalculationUtils.calculate(dir.resolve("missing").toFile()));
    }

    @Test
    void packageKeyAndCipherStreams() throws Exception {
        final UpdateDescriptorType update = new UpdateDescriptorType();
        update.setOid("0b7f3c1e-0000-4000-8000-000000000001");
        // The key is derived from the update and the given string: the same pair always gives the
        // same 16 bytes, and another string gives a different key.
        final byte[] key = CipherHelper.createKey(update, "alpha");
        assertEquals(16, key.length);
        assertArrayEquals(key, CipherHelper.createKey(update, "alpha"));
        assertFalse(java.util.Arrays.equals(key, CipherHelper.createKey(update, "omega")));

        final byte[] plain = new byte[5000];
        new java.util.Random(1).nextBytes(plain);
        final byte[] encrypted = IOUtils.toByteArray(CipherHelper.createCipherStream(new ByteArrayInputStream(plain), Cipher.ENCRYPT_MODE, key));
        // 5000 = 312 × 16 + 8, so padding to 16-byte blocks adds 8 bytes, making 313 blocks or
        // 5008 bytes; decrypting with the same key gives back the exact plain bytes.
        assertEquals(5008, encrypted.length);
        assertArrayEquals(plain, IOUtils.toByteArray(CipherHelper.createCipherStream(new ByteArrayInputStream(encrypted), Cipher.DECRYPT_MODE, key)));
        // The padding stream by itself yields exactly one 16-byte block.
        assertEquals(16, IOUtils.toByteArray(CipherHelper.createEncryptPaddingStream(key)).length);
    }

    @Test
    void versionsAndRequiredUpdates() {
        // Parts are compared as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as
        // text.
        assertTrue(VersionStringHelper.compareVersions("1.10.0", "1.9.9") > 0);
        assertTrue(VersionStringHelper.compareVersions("2.0", "2.0.1") < 0);
        // A missing trailing part counts as zero, so "3.1" equals "3.1.0", while the 1 in "2.0.1"
        // outranks it.
        assertEquals(0, VersionStringHelper.compareVersions("3.1", "3.1.0"));
        // A letter suffix is compared as well, so "b" ranks above "a" when the numbers are equal.
        assertTrue(VersionStringHelper.compareVersions("3.1b", "3.1a") > 0);

        final String oid = "0b7f3c1e-0000-4000-8000-000000000001";
        final String required = FormatStringUtil.buildRequiredUpdate(oid, "4.2.0");
        assertEquals(oid, FormatStringUtil.getOIDFromRequiredUpdate(required));
        assertEquals("4.2.0", FormatStringUtil.getVersionFromRequiredUpdate(required));
        final UpdateDescriptorType update = new UpdateDescriptorType();
        // parseRequiredUpdate writes the version into the given update and returns true; for a
        // string it cannot split, such as "short", it returns false.
        assertTrue(FormatStringUtil.parseRequiredUpdate(required, update));
        assertEquals("4.2.0", update.getVersion());
        assertFalse(FormatStringUtil.parseRequiredUpdate("short", update));
    }

    @Test
    void resetCodesGenerateParseAndValidate() {
        final LicenseRequestContainer.LicenseRequest request = new LicenseRequestContainer.LicenseRequest();
        request.setEngineId("ENG42");
        request.setEcuId("ECU7");
        request.setGeneratedNumber("1234");
        request.setUserId("U9");
        final String code = ResetCodeUtils.generateRequestCode(request, "3");
        // The code is eight groups of five digits or uppercase letters joined by hyphens, which is
        // 40 symbols and 7 hyphens.
        assertTrue(code.matches("^([0-9A-Z]{5}-){7}[0-9A-Z]{5}$"), code);

        // Parsing recovers all four request fields that went into the code.
        final LicenseRequestContainer.LicenseRequest parsed = ResetCodeUtils.parseRequestCode(code, "oem");
        assertEquals("ENG42", parsed.getEngineId());
        assertEquals("ECU7", parsed.getEcuId());
        assertEquals("1234", parsed.getGeneratedNumber());
        assertEquals("U9", parsed.getUserId());

        final String response = ResetCodeUtils.generateResponseCode("1234");
        // The response is built from the generated number, so "1234" validates against the code
        // and "1235" does not.
        assertTrue(ResetCodeUtils.validateResetCode(code, response));
        assertFalse(ResetCodeUtils.validateResetCode(code, ResetCodeUtils.generateResponseCode("1235")));
        // A malformed code raises IllegalArgumentException instead of simply not validating.
        assertThrows(IllegalArgumentException.class, () -> ResetCodeUtils.validateResetCode("bad", response));

        final char last = code.charAt(code.length() - 1);
        // Only the last character changes, to '1' if it was '0' and to '0' otherwise, so it always
        // differs, and parsing rejects the code.
        final String wrongCheck = code.substring(0, code.length() - 1) + (last == '0' ? '1' : '0');
        assertThrows(IllegalArgumentException.class, () -> ResetCodeUtils.parseRequestCode(wrongCheck, "oem"));
        // encode and decode with the same width return the text upper-cased: "abz" comes back as
        // "ABZ".
        assertEquals("ABZ", ResetCodeUtils.decode(ResetCodeUtils.encode("abz", 5), 5));
    }

    @Test
    void dateHelpers() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 4, 17, 30, 15);
        // The offset 1 moves the date one day on and clears the time: 4 March 17:30:15 becomes 5
        // March 00:00.
        final Date day = DateUtils.getDateWithoutTime(calendar.getTime(), 1);
        calendar.setTime(day);
        assertEquals(5, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));
        assertNull(DateUtils.getDateWithoutTime(null, 0));
        // The yyyyMMddHHmmss form round-trips through the XML calendar; text that cannot be parsed
        // gives null, and a null calendar formats as "".
        assertEquals("20260304173015", DateUtils.getTimestamp(DateUtils.getXmlCalender("20260304173015")));
        assertNull(DateUtils.getXmlCalender("yesterday"));
        assertEquals("", DateUtils.toUTCFormat((javax.xml.datatype.XMLGregorianCalendar) null));
    }

    @Test
    void workshopXmlMatchesSchema() throws Exception {
        final WorkshopListType list = new WorkshopListType();
        final WorkshopType workshop = new WorkshopType();
        workshop.setId("W1");
        workshop.setName("Werkstatt");
        final LocationType location = new LocationType();
        location.setLatitude(48.1);
        workshop.setLocation(location);
        list.getWorkshops().add(workshop);
        final File file = dir.resolve("workshops.xml").toFile();
        Files.write(file.toPath(), new XmlHelper().toByteArray(list));
        assertTrue(ValidateXML.validateWorkShopXml(file));

        // Removing the name element makes the file fail the workshop schema, so the schema
        // requires a name.
        Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8")
            .replace("<name>Werkstatt</name>", "").getBytes("UTF-8"));
        assertFalse(ValidateXML.validateWorkShopXml(file));
    }

    @Test
    void deltaInstallDeletesListedFilesInside() throws Exception {
        final File install = Files.createDirectories(dir.resolve("install")).toFile();
        Files.write(install.toPath().resolve("old.jar"), new byte[1]);
        Files.write(install.toPath().resolve("keep.jar"), new byte[1]);
        Files.write(dir.resolve("outside.txt"), new byte[1]);
        // delete.txt lists one path per line relative to the install directory. Only old.jar is
        // deleted: the "../outside.txt" line points outside and is left, and the missing file does
        // not stop the run.
        Files.write(install.toPath().resolve("delete.txt"), "old.jar\n../outside.txt\nmissing.jar\n".getBytes("UTF-8"));
        DeltaInstallationUtils.deleteOldFiles(install);
        assertFalse(new File(install, "old.jar").exists());
        assertTrue(new File(install, "keep.jar").exists());
        assertTrue(dir.resolve("outside.txt").toFile().exists());
    }

    @Test
    void coreVersionFromZip() throws Exception {
        final File zip = dir.resolve("update.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("plugins/other_1.0.jar"));
            // Both entries are written without data, because putNextEntry closes the previous
            // entry. The version is read from the runtime jar's name, and of "3.2.1.v2026" only
            // "3.2.1" is kept.
            out.putNextEntry(new ZipEntry("plugins/de.daldeto.prodis.runtime_3.2.1.v2026.jar"));
        }
        assertEquals("3.2.1", UpdateCreationUtil.getCoreVersion(zip));
        // A zip that does not exist yields "" rather than an exception.
        assertEquals("", UpdateCreationUtil.getCoreVersion(dir.resolve("none.zip").toFile()));
    }
}
