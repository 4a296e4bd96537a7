/*
 * Exercises the deliverable descriptor in three ways. A full object graph is written to an XML
 * file, checked for its element names and read back field by field. Ids are derived for official
 * and private deliverables, with and without a predecessor. The package file name is derived from
 * the descriptor file name. The helper list wraps one item in a mutable list, the form the
 * descriptor's setters take. The helper descriptor fills in the general information that every
 * test needs.
 */
package de.daldeto.rts.core.deliverable.descriptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeliverableDescriptorTest
{
    @TempDir
    Path dir;

    private static ArrayList<Object> list(Object item)
    {
        ArrayList<Object> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    private static DeliverableDescriptor descriptor(IType type, IClass clazz)
    {
        GeneralInformation info = new GeneralInformation();
        info.setOid("4711");
        info.setType(type);
        info.setClazz(clazz);
        // The umlaut and the angle brackets must survive XML escaping and the UTF-8 encoding; the
        // round trip below compares the name unchanged.
        info.setDisplayName("Motor \u00d6l <1>");
        // A fixed instant in milliseconds, so the read-back timestamp can be compared with an
        // equal Date.
        info.setTimestamp(new Date(1700000000000L));
        DeliverableDescriptor dd = new DeliverableDescriptor();
        dd.setGeneralInformation(info);
        return dd;
    }

    @Test
    void writesAndReadsXml() throws Exception
    {
        Incremental inc = new Incremental();
        inc.setPredecessorDeliverableOID("4700");
        DeliverableDescriptor dd = descriptor(inc, new Official());
        Metadata md = new Metadata();
        md.setDomain("brand");
        md.setValue("X");
        MAS mas = new MAS();
        mas.setMetadata(list(md));
        MASS mass = new MASS();
        mass.setMass(list(mas));
        Vec vec = new Vec();
        vec.setOid("v1");
        vec.setAssociatedMetadata(mass);
        dd.setVecs(list(vec));
        Locale locale = new Locale();
        locale.setLanguage("de");
        locale.setCountry("DE");
        dd.setLocales(list(locale));
        StringRepres repres = new StringRepres();
        repres.setDisplayName("Name");
        repres.setLocale("de_DE");
        StringResource res = new StringResource();
        res.setOid("s1");
        res.setStringRepress(list(repres));
        dd.setStringResources(list(res));

        File file = dir.resolve("descriptor.xml").toFile();
        dd.writeToXMLFile(file.getPath());
        // Only the presence of tags is checked, so the writer's exact layout and indentation do
        // not matter.
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<deliverable>"), xml);
        // The official class is expected as an empty element.
        assertTrue(xml.contains("<incremental>") && xml.contains("<official/>") && xml.contains("<class>"), xml);
        assertTrue(xml.contains("<vec>") && xml.contains("<mas>") && xml.contains("<metadata>"), xml);
        assertTrue(xml.contains("<stringRepres>") && xml.contains("<locale>"), xml);

        DeliverableDescriptor back = new DeliverableDescriptor().readFromXMLFile(file.getPath());
        assertEquals("Motor \u00d6l <1>", back.getGeneralInformation().getDisplayName());
        assertEquals(new Date(1700000000000L), back.getGeneralInformation().getTimestamp());
        // The predecessor id comes from the incremental type's predecessor OID and is returned
        // without a prefix for an official deliverable.
        assertEquals("4700", back.getPredecessorId());
        Vec backVec = (Vec) back.getVecs().get(0);
        MAS backMas = (MAS) backVec.getAssociatedMetadata().getMass().get(0);
        assertEquals("X", ((Metadata) backMas.getMetadata().get(0)).getValue());
        // The locale code joins language and country with an underscore, so "de" and "DE" give
        // "de_DE".
        assertEquals("de_DE", ((Locale) back.getLocales().get(0)).getCode());
        StringResource backRes = (StringResource) back.getStringResources().get(0);
        assertEquals("Name", ((StringRepres) backRes.getStringRepress().get(0)).getDisplayName());
    }

    @Test
    void idsOfOfficialAndPrivateDeliverables()
    {
        // An official deliverable keeps its OID as its id. A full deliverable has no predecessor,
        // so its predecessor id is null even when private.
        assertEquals("4711", descriptor(new Full(), new Official()).getId());
        assertNull(descriptor(new Full(), new Private()).getPredecessorId());
        Incremental inc = new Incremental();
        inc.setPredecessorDeliverableOID("4700");
        DeliverableDescriptor priv = descriptor(inc, new Private());
        // A private deliverable prefixes both its own id and its predecessor id with
        // "unofficial-": 4711 becomes "unofficial-4711" and 4700 becomes "unofficial-4700".
        assertEquals("unofficial-4711", priv.getId());
        assertEquals("unofficial-4700", priv.getPredecessorId());
    }

    @Test
    void zipNameFromDescriptorFileName()
    {
        DeliverableDescriptor dd = new DeliverableDescriptor();
        dd.setDeliverableDescriptorFileName("deliverable.v2.xml");
        // Only the last extension is replaced, so "deliverable.v2.xml" becomes
        // "deliverable.v2.zip" and the inner ".v2" stays.
        assertEquals("deliverable.v2.zip", dd.getFileName());
    }
}
