/*
 * Serializes an update catalog with version 7 and checks it with XmlSignatureHelper twice, once as
 * produced and once with the version text changed to 8. It then unpacks an archive into a
 * temporary directory with SevenZipUtils and prints its entries and the MD5 of each unpacked file.
 * Last, it encrypts a short text with a key CipherHelper makes from an update descriptor and a
 * text, decrypts it with the same key and prints both lengths and the text that comes back.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import org.apache.commons.io.IOUtils;

import de.daldeto.distributionserver.upload.service.util.CipherHelper;
import de.daldeto.distributionserver.upload.service.util.MD5CalculationUtils;
import de.daldeto.distributionserver.upload.service.util.SevenZipUtils;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.pshare.fs.schema.util.XmlSignatureHelper;

/**
 * Part 003: signs an update catalog and checks it and a tampered copy, unpacks an archive with
 * 7-zip, prints the MD5 of a file and runs the package cipher there and back. An archive given as
 * the first argument is unpacked, else the example makes a small one.
 */
public class DistributionExample
{
    public static void main(String[] args) throws Exception
    {
        XmlHelper helper = new XmlHelper();
        XmlSignatureHelper signature = new XmlSignatureHelper();
        UpdateCatalogType catalog = new UpdateCatalogType();
        catalog.setVersion("7");
        // The bytes become a String so that the version element can be replaced as text; the
        // tampered copy differs only if the serialized form contains exactly <version>7</version>.
        String signed = new String(helper.toByteArray(catalog), StandardCharsets.UTF_8);
        System.out.println("signed catalog:   " + signature.check(signed.getBytes(StandardCharsets.UTF_8)));
        System.out.println("tampered catalog: " + signature.check(
            signed.replace("<version>7</version>", "<version>8</version>").getBytes(StandardCharsets.UTF_8)));

        File dir = Files.createTempDirectory("distribution-example").toFile();
        // Without an argument the archive is example.zip in the temporary directory, written by
        // the block below; with one, that file is unpacked as given.
        File archive = args.length > 0 ? new File(args[0]) : new File(dir, "example.zip");
        if (args.length == 0) {
            // Closing the ZipOutputStream at the end of the try finishes the archive before
            // SevenZipUtils reads it.
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
                out.putNextEntry(new ZipEntry("bin/readme.txt"));
                out.write("The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII));
                out.closeEntry();
            }
        }
        File target = new File(dir, "unpacked");
        SevenZipUtils.extract(archive, target, new HashMap<String, File>());
        System.out.println("unpacked " + archive.getName() + ": " + SevenZipUtils.queryEntries(archive));
        for (File file : SevenZipUtils.queryDestinations(archive, target, new HashMap<String, File>()))
        {
            System.out.println("MD5 of " + file.getName() + ": " + MD5CalculationUtils.calculate(file));
        }

        UpdateDescriptorType update = new UpdateDescriptorType();
        update.setOid("0b7f3c1e-0000-4000-8000-000000000001");
        byte[] key = CipherHelper.createKey(update, "example");
        byte[] plain = "package content".getBytes(StandardCharsets.UTF_8);
        // Both directions read their stream fully with IOUtils.toByteArray and use the same key
        // array.
        byte[] encrypted = IOUtils.toByteArray(CipherHelper.createCipherStream(new ByteArrayInputStream(plain), Cipher.ENCRYPT_MODE, key));
        byte[] back = IOUtils.toByteArray(CipherHelper.createCipherStream(new ByteArrayInputStream(encrypted), Cipher.DECRYPT_MODE, key));
        System.out.println("cipher: " + plain.length + " bytes -> " + encrypted.length + " encrypted -> \""
            + new String(back, StandardCharsets.UTF_8) + "\"");
    }
}
