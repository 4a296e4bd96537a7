/*
 * Checks an XML file against the schema bundled on the classpath at /xml/workshop_list.xsd. The
 * schema stream is compiled into a Schema, a Validator is built from it with external DTD and
 * schema access turned off, and the file is then validated from a FileInputStream. Both streams
 * are closed in nested finally blocks, the file stream first.
 */
package de.daldeto.distributionserver.upload.service.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

public final class ValidateXML {
  private static final Log LOGGER = LogFactory.getLog(ValidateXML.class);

  private ValidateXML() {}

  /**
   * Validate if the XML file is compatible with the workshop_list.xsd which is relative to the resource/xml.
   * 
   * @param toFile
   *          XML file need to be validated
   * @return True if the xml file is valid, false otherwise
   * @throws SAXException .
   * @throws IOException .
   * @throws URISyntaxException .
   */
  public static boolean validateWorkShopXml(File toFile) throws SAXException, IOException,
      URISyntaxException {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("begin to validate WorkShop Xml.");
    }
    InputStream inputStream = null;
    try {
      SchemaFactory schemaFactory =
          SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
      // The leading slash resolves the resource from the classpath root rather than relative to
      // this class's package.
      inputStream = ValidateXML.class.getResourceAsStream("/xml/workshop_list.xsd");
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(inputStream);
      }
      StreamSource streamSource = new StreamSource();
      streamSource.setInputStream(inputStream);
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(streamSource);
      }
      // A schema that cannot be compiled throws SAXException from here to the caller; only
      // failures during the file check below are turned into false.
      Schema schema = schemaFactory.newSchema(streamSource);

      Validator validator = schema.newValidator();
      // do not resolve external DTDs or schemas referenced by the validated file
      validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

      InputStream isXML = null;
      try {
        isXML = new FileInputStream(toFile);
        Source source = new StreamSource(isXML);
        validator.validate(source);
      } catch (Exception e) {
        LOGGER.error(e.getMessage(), e);
        return false;
      } finally {
        IOUtils.closeQuietly(isXML);
      }

      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("end to validate WorkShop Xml.");
      }
      // Reached only when validate returned without an exception.
      return true;
    } finally {
      IOUtils.closeQuietly(inputStream);
    }
  }
}
