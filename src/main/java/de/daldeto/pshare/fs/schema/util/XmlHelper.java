/*
 * Turns JAXB objects into UTF-8, indented XML bytes and back, with optional XML signatures. The
 * toByteArray overloads all lead to the one that takes marshaller properties, and the signing
 * variant passes its bytes to XmlSignatureHelper.sign. On the reading side, the checking variant
 * gets a verdict from the signature helper, logs it, then always calls createObjectFromByteArray,
 * which parses with a SAX reader that has external entity features turned off.
 */
package de.daldeto.pshare.fs.schema.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlHelper {

    private static final Log LOG = LogFactory.getLog(XmlHelper.class);
    /**
     * One signature helper per instance, shared by the signing and the checking methods.
     */
    private final XmlSignatureHelper mXmlSignatureHelper;

    public XmlHelper() {
        mXmlSignatureHelper = new XmlSignatureHelper();
    }

    public byte[] toByteArray(Object obj) throws JAXBException {

        return toByteArray(obj, new HashMap<String, String>());
    }

    public byte[] toByteArrayWithXmlSignature(Object obj) throws JAXBException, XmlSignatureException {

        return toByteArrayWithXmlSignature(obj, new HashMap<String, String>());
    }

    public byte[] toByteArrayWithXmlSignature(Object obj, Map<String, String> marshallerProperties) throws JAXBException,
            XmlSignatureException {

        // The signature covers the exact marshalled bytes, so the marshaller properties also shape
        // what gets signed.
        return mXmlSignatureHelper.sign(toByteArray(obj, marshallerProperties));
    }

    /**
     * The context is built from obj's runtime class, so that class must be bindable by JAXB; a
     * null obj throws NullPointerException.
     */
    public byte[] toByteArray(Object obj, Map<String, String> marshallerProperties) throws JAXBException {
        // create JAXB context and instantiate marshaller

        JAXBContext context = JAXBContext.newInstance(obj.getClass());

        Marshaller marshaller = context.createMarshaller();

        // These defaults are set before the loop, so a caller entry with the same key overrides
        // them.
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

        for (Map.Entry<String, String> marshallerProperty : marshallerProperties.entrySet()) {
            marshaller.setProperty(marshallerProperty.getKey(), marshallerProperty.getValue());
        }

        ByteArrayOutputStream tOutputStream = new ByteArrayOutputStream();
        marshaller.marshal(obj, tOutputStream);
        return tOutputStream.toByteArray();
    }

    public Object createObjectFromByteArray(Class classToBeBound, byte[] aCatalogData)
            throws JAXBException {

        // classToBeBound must be the root type expected in the XML; the result comes back as
        // Object for the caller to cast.
        JAXBContext context = JAXBContext.newInstance(classToBeBound);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        // parse without resolving external entities
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Turning off external DTD loading stops a DOCTYPE reference from loading an outside
            // file while parsing.
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(),
                    new InputSource(new ByteArrayInputStream(aCatalogData)));
            return unmarshaller.unmarshal(source);
        } catch (ParserConfigurationException | SAXException e) {
            // Parser setup errors are wrapped so that callers only ever handle JAXBException.
            throw new JAXBException(e);
        }
    }

    public Object createObjectFromByteArrayWithXmlSignatureCheck(Class<?> classToBeBound, byte[] aCatalogData)
            throws JAXBException {

        // The verdict only selects a log level: a missing signature logs at debug, a false or
        // failed validation logs at warn, and any other result logs nothing.
        XmlSignatureHelper.VALIDATION_RESULT result = mXmlSignatureHelper.check(aCatalogData);
        switch (result) {
            case SIGNATURE_MISSING:
                LOG.debug(MessageFormat.format("The XML digital signature for ({0}) is missing!", classToBeBound));
                break;
            case SIGNATURE_VALIDATION_FALSE:
                LOG.warn(MessageFormat.format("The validation result of XML digital signature for ({0}) is false!",
                        classToBeBound));
                break;
            case SIGNATURE_VALIDATION_FAILED:
                LOG.warn(MessageFormat.format("The validation result of XML digital signature for ({0}) is failed!",
                        classToBeBound));
                break;
            default:
        }

        // Unmarshalling runs for every verdict, so an unsigned or mismatching document still
        // yields an object.
        return createObjectFromByteArray(classToBeBound, aCatalogData);
    }

    /**
     * Copies the instant into a GregorianCalendar in the JVM's default time zone; a null date
     * throws NullPointerException.
     */
    public XMLGregorianCalendar createXMLGregorianCalendar(Date date) {

        XMLGregorianCalendar xmlCalendar = null;

        try {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(date.getTime());

            xmlCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
        } catch (DatatypeConfigurationException e) {
            // If the factory cannot be created, the error is logged and null is returned.
            LOG.error(e.getMessage(), e);
        }

        return xmlCalendar;
    }
}
