/*
 * Fills a DeliverableDescriptor with general information (an oid, an incremental type naming its
 * predecessor oid, a private class, the current time) and one locale, writes it to a temporary XML
 * file, prints that file as UTF-8, reads it back and prints the ids taken from the result. The
 * temporary file is deleted at the end.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.daldeto.rts.core.deliverable.descriptor.DeliverableDescriptor;
import de.daldeto.rts.core.deliverable.descriptor.GeneralInformation;
import de.daldeto.rts.core.deliverable.descriptor.Incremental;
import de.daldeto.rts.core.deliverable.descriptor.Locale;
import de.daldeto.rts.core.deliverable.descriptor.Private;

/** Part 005: writes a deliverable descriptor as XML, reads it back and prints its ids. */
public class DescriptorExample
{
    public static void main(String[] args) throws Exception
    {
        GeneralInformation info = new GeneralInformation();
        info.setOid("4711");
        Incremental type = new Incremental();
        type.setPredecessorDeliverableOID("4700");
        info.setType(type);
        info.setClazz(new Private());
        info.setTimestamp(new Date());
        Locale locale = new Locale();
        locale.setLanguage("de");
        locale.setCountry("DE");
        List<Locale> locales = new ArrayList<>();
        locales.add(locale);
        DeliverableDescriptor dd = new DeliverableDescriptor();
        dd.setGeneralInformation(info);
        dd.setLocales(locales);

        File file = File.createTempFile("descriptor", ".xml");
        dd.writeToXMLFile(file.getPath());
        System.out.println(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // readFromXMLFile is called on dd, but the descriptor it returns, not dd, is what is
        // printed below.
        DeliverableDescriptor back = dd.readFromXMLFile(file.getPath());
        // The name of the file, without its directory, is set on the read copy before its
        // getFileName is printed.
        back.setDeliverableDescriptorFileName(file.getName());
        System.out.println("id: " + back.getId() + ", predecessor: " + back.getPredecessorId()
            + ", zip: " + back.getFileName());
        file.delete();
    }
}
