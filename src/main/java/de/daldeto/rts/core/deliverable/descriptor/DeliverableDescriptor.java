package de.daldeto.rts.core.deliverable.descriptor;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * This class is part of the Deliverable class cluster. This class describes
 * the structure of the deliverable descriptor data to be persisted in an XML
 * file. It provides also functions for creating, reading, and writing an XML
 * file as describe above.
 *
 */
public class DeliverableDescriptor implements Serializable
{
    /**
     * Fixed so that Java-serialized instances stay readable after this class is rebuilt.
     */
    static final long serialVersionUID = 6876430913583096589L;
    /**
     * Prefix that getId and getPredecessorId put before the oid of private deliverables.
     */
    public static final String UNOFFICIAL_DELIVERABLE_ID = "unofficial";

    /**
     * Pattern Z writes the offset without a colon, as +0100, so the date converter in
     * createXStream inserts the colon on writing and removes it on reading. One formatter is
     * shared by all instances, and every conversion to text resets its time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final String ENCODING = "UTF-8";
    
    //
    // Internals
    //
    private GeneralInformation generalInformation;
    private List vecs;
    private List locales;
    private String releaseNotes;
    private List stringResources;
    /**
     * Transient, so XStream leaves it out of the XML. A descriptor read from a file has it null
     * until it is set.
     */
    private transient String deliverableDescriptorFileName;
    
    /**
     * Official deliverables use the oid as it is, while private ones get a prefix: oid 4711
     * becomes unofficial-4711. General information and its class must be set before this is
     * called.
     */
    public String getId()
    {
        String id = getGeneralInformation().getOid();
        if (getGeneralInformation().getClazz().isPrivate())
        {
            id = new StringBuffer(UNOFFICIAL_DELIVERABLE_ID).append("-").append(id).toString();
        }
        return id;
    }

    /**
     * Null for full deliverables. For incremental ones the predecessor oid gets the same
     * unofficial- prefix as getId when this deliverable is private.
     */
    public String getPredecessorId()
    {
        String id = null;
        if (getGeneralInformation().getType().isIncremental())
        {
            // The cast holds because, of the shown types, only Incremental reports isIncremental
            // as true.
            id = ((Incremental) getGeneralInformation().getType())
                .getPredecessorDeliverableOID();
            if (getGeneralInformation().getClazz().isPrivate())
            {
                id = new StringBuffer(UNOFFICIAL_DELIVERABLE_ID)
                    .append("-").append(id).toString();
            }
        }
        return id;
    }
    
    /**
     *  Returns a data container for administrative and core information.
     *  @return Data container for administrative and core information.
     */
    public GeneralInformation getGeneralInformation()
    {
        return generalInformation;
    }

    /**
     *  Sets the data container for administrative and core information.
     *  @param pGeneralInformation Data container for administrative and
     *  core information.
     */
    public void setGeneralInformation(GeneralInformation pGeneralInformation)
    {
        generalInformation = pGeneralInformation;
    }

    /**
     *  Returns the list of Vecs.
     *  @return List of Vecs as instances of the data container class
     *  <code>Vec</code>.
     */
    public List getVecs()
    {
        return vecs;
    }

    /**
     *  Set the list of Vecs.
     *  @param pVecs List of Vecs as instances of the data container class
     *  <code>Vec</code>.
     */
    public void setVecs(List pVecs)
    {
        vecs = pVecs;
    }

    /**
     *  Returns the list of locales.
     *  @return List of locales as instances of the data container class
     *  <code>Locale</code>.
     */
    public List getLocales()
    {
        return locales;
    }

    /**
     *  Set the list of locales.
     *  @param pLocales List of locales as instances of the data container class
     *  <code>Locale</code>.
     */
    public void setLocales(List pLocales)
    {
        locales = pLocales;
    }

    /**
     *  Returns additional release notes for the deliverable.
     *  @return Relase notes for the deliverable.
     */
    public String getReleaseNotes()
    {
        return releaseNotes;
    }

    /**
     *  Set additional release notes for the deliverable.
     *  @param pReleaseNotes Release notes for the deliverable.
     */
    public void setReleaseNotes(String pReleaseNotes)
    {
        releaseNotes = pReleaseNotes;
    }

    /**
     *  Returns the string resources.
     *  @return List of string resources as instances of the data container class
     *  <code>StringResource</code>.
     */
    public List getStringResources()
    {
        return stringResources;
    }

    /**
     *  Set the string resources.
     *  @param pStringResources List of string resources as instances of the
     *  data container class <code>StringResource</code>.
     */
    public void setStringResources(List pStringResources)
    {
        stringResources = pStringResources;
    }
    
    /**
     *  Writes the whole structure in a single XML file.
     *  @param pOutputFile Path name of the file to write.
     *  @throws IOException If anything goes wrong that jeopardizes to write into
     *  the file.
     */
    public void writeToXMLFile(String pOutputFile) throws IOException
    {
        XStream xs = createXStream();
        OutputStreamWriter ow = null;
        try
        {
            ow = new OutputStreamWriter(
                new FileOutputStream(new File(pOutputFile)),
                ENCODING);
            // The declaration names no encoding. UTF-8 is the XML default, so it matches ENCODING.
            ow.write("<?xml version=\"1.0\"?>\r\n");
            // Two-space indent and CRLF line ends, the same line end as the declaration above.
            HierarchicalStreamWriter writer = new PrettyPrintWriter(
                ow,
                new char[] { ' ', ' '},
                "\r\n");
            xs.marshal(this, writer);
            // The pretty-print writer buffers its own output, so it must be flushed before the
            // stream is closed in finally.
            writer.flush();
        }
        finally
        {
            // Closing the writer also closes the file stream. An existing file is overwritten.
            if (ow != null)
                ow.close();
        }
    }
    
    /**
     *  Reads an XML file and returns the structure.
     *  @param pInputFile Path name of the file to read.
     *  @return The DeliverableDescriptor structure contained in the file.
     *  @throws IOException If anything goes wrong that jeopardizes to read
     *  the file.
     */
    public DeliverableDescriptor readFromXMLFile(String pInputFile)
        throws IOException
    {
        // Returns a new instance and leaves this one unchanged. This instance only supplies the
        // class loader.
        XStream xs = createXStream();
        DeliverableDescriptor dd = null;
        InputStreamReader ir = null;
        try
        {
            ir = new InputStreamReader(
                new FileInputStream(new File(pInputFile)),
                ENCODING);
            // A type in the file that createXStream does not allow makes XStream throw its own
            // runtime exception, not IOException.
            dd = (DeliverableDescriptor) xs.fromXML(ir);
        }
        finally
        {
            if (ir != null)
            {
                ir.close();
            }
        }
        return dd;
    }
    
    private XStream createXStream()
    {
        XStream xs = new XStream();
        // Class names found in the XML are resolved with the loader of this class.
        xs.setClassLoader(getClass().getClassLoader());
        // Only the descriptor data containers and their basic value types are accepted
        xs.addPermission(NoTypePermission.NONE);
        xs.addPermission(NullPermission.NULL);
        xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xs.allowTypes(new Class[] { String.class, Date.class });
        xs.allowTypeHierarchy(List.class);
        xs.allowTypesByWildcard(new String[] {
            "de.daldeto.rts.core.deliverable.descriptor.*" });
        // Class aliases are read from a resource bundle: key is the class name, value the alias
        ResourceBundle aliases = ResourceBundle.getBundle(
            "de.daldeto.rts.core.deliverable.descriptor.alias");
        Enumeration enumeration = aliases.getKeys();
        while (enumeration.hasMoreElements())
        {
            String clazz = (String) enumeration.nextElement();
            String alias = aliases.getString(clazz);
            try
            {
                Class aliasedClass = Class.forName(clazz);
                xs.alias(alias, aliasedClass);
                // Each aliased class is allowed by name, because it may lie outside the allowed
                // package.
                xs.allowTypes(new Class[] { aliasedClass });
            }
            catch (ClassNotFoundException e)
            {
                // A class missing from the classpath loses only its alias, and the remaining
                // aliases are still registered.
                e.printStackTrace();
            }
        }
        // The Class objects are looked up once and kept in static fields. Concurrent first calls
        // store the same object.
        Class massClassRef = masClass;
        if (massClassRef == null)
        {
            try 
            {
                massClassRef = Class.forName("de.daldeto.rts.core.deliverable.descriptor.MAS");
            }
            catch (ClassNotFoundException e)
            {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            masClass = massClassRef;
        }
        // The metadata entries of MAS appear directly inside the MAS element, with no wrapping
        // list element.
        xs.addImplicitCollection(massClassRef, "metadata");
        Class stringResourceClassRef = stringResourceClass;
        if (stringResourceClassRef == null)
        {
            try 
            {
                stringResourceClassRef = Class.forName("de.daldeto.rts.core.deliverable.descriptor.StringResource");
            }
            catch (ClassNotFoundException e)
            {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            stringResourceClass = stringResourceClassRef;
        }
        // Same for the stringRepress entries of a StringResource.
        xs.addImplicitCollection(stringResourceClassRef, "stringRepress");
        Class generalInformationClassRef = generalInformationClass;
        if (generalInformationClassRef == null)
        {
            try 
            {
                generalInformationClassRef = Class.forName("de.daldeto.rts.core.deliverable.descriptor.GeneralInformation");
            }
            catch (ClassNotFoundException e)
            {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            generalInformationClass = generalInformationClassRef;
        }
        // In the XML, the clazz field appears as the element class.
        xs.aliasField("class", generalInformationClassRef, "clazz");
        // Dates are written with a colon inside the time zone offset (e.g. +01:00)
        xs.registerConverter(
            new AbstractSingleValueConverter()
            {
                public boolean canConvert(Class pType)
                {
                    Class dateclassRef = dateClass;
                    if (dateclassRef == null)
                    {
                        try 
                        {
                            dateclassRef = Class.forName("java.util.Date");
                        }
                        catch (ClassNotFoundException e)
                        {
                            throw new java.lang.NoClassDefFoundError(e.getMessage());
                        }
                        dateClass = dateclassRef;
                    }
                    return pType.equals(dateclassRef);
                }

                public Object fromString(String pStr)
                {
                    Date date = null;
                    // Null or empty text gives a null date, and so does text the pattern cannot
                    // parse.
                    if (pStr != null && !"".equals(pStr))
                    {
                        try
                        {
                            // Removes the last colon, which must be the one in the offset, so
                            // +01:00 becomes +0100 for pattern Z.
                            int n = pStr.lastIndexOf(":");
                            pStr = new StringBuffer(pStr.substring(0, n))
                                .append(pStr.substring(n + 1)).toString();
                            synchronized (DATE_FORMAT)
                            {
                                return DATE_FORMAT.parse(pStr);
                            }
                        }
                        catch (ParseException e)
                        {
                        }
                    }
                    return date;
                }
                        
                public String toString(Object pObj)
                {   
                    Date date = (Date) pObj;
                    // Dates are written in the default time zone of the JVM, so the offset written
                    // depends on the machine.
                    java.util.TimeZone utc = java.util.TimeZone.getDefault();
                    String time;
                    synchronized (DATE_FORMAT)
                    {
                        DATE_FORMAT.setTimeZone(utc);
                        time = DATE_FORMAT.format(date);
                    }
                    // Inserts a colon before the last two characters, so +0100 becomes +01:00.
                    time = new StringBuffer(time.substring(0, time.length() - 2))
                        .append(":").append(time.substring(time.length() - 2)).toString();
                    return time;
                }
            });
        return xs;
    }
    
    public String getFileName()
    {
        return deliverableDescriptorFileName;
    }

    /**
     * Replaces the extension with .zip, so descriptor.xml becomes descriptor.zip. The name must
     * contain a dot.
     */
    public void setDeliverableDescriptorFileName(String pFileName)
    {
        deliverableDescriptorFileName = new StringBuffer(
            pFileName.substring(0, pFileName.lastIndexOf('.')))
            .append(".zip").toString();
    }
    
    /**
     * Filled lazily by createXStream and reused by every later call.
     */
    static Class masClass = null;
    static Class stringResourceClass = null;
    static Class generalInformationClass = null;
    static Class dateClass = null;
}
