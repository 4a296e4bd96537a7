/*
 * Converts the server's JAXB-bound catalog, message and descriptor types to and from signed XML
 * bytes by delegating to one instance of the pshare XmlHelper that shares this class's simple
 * name. Each toByteArray overload passes its object to doToByteArray, which calls
 * toByteArrayWithXmlSignature. Each create method passes its target class and the bytes to
 * doCreateObjectFromByteArray, which calls createObjectFromByteArrayWithXmlSignatureCheck, and
 * then casts the Object it gets back. Checked library failures become HandlerException with code
 * 1, so callers deal with one exception type.
 */
package de.daldeto.distributionserver.upload.service.util;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.messages.ServerMessages;
import de.daldeto.distributionserver.upload.messages.csfMessage.CsfMessage;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.distributionserver.upload.service.xml.workshops.WorkshopListType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.pshare.fs.schema.util.XmlSignatureException;
import de.daldeto.pshare.usermanagement.xml.role.ROLES;
import de.daldeto.pshare.usermanagement.xml.user.USERS;

import javax.xml.bind.JAXBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles all create XML operations needed to send the various XML based responses to the clients.
 */
public class XmlHelper {

  private static final Log LOG = LogFactory.getLog(XmlHelper.class);
  /**
   * The fully qualified name is required because this class has the same simple name; one delegate
   * is created per instance and shared by every call made on that instance.
   */
  private final de.daldeto.pshare.fs.schema.util.XmlHelper mXmlHelper = new de.daldeto.pshare.fs.schema.util.XmlHelper();

  /**
   * Creates a valid XML file (as byte-array) including an XMLDSigSignature for a given catalog.
   * 
   * @param aCatalog
   *          the catalog, may not be <code>null</code>
   * @return the byte array containing the created XML.
   * @throws HandlerException
   *           on error.
   */
  public byte[] toByteArray(UpdateCatalogType aCatalog) throws HandlerException {
    // The overload is chosen at compile time from the argument's static type, and every overload
    // ends in the same untyped doToByteArray call.
    return doToByteArray(aCatalog);
  }

  /**
   * Creates a valid XML file (as byte-array) including an XMLDSigSignature for a given message catalog.
   * 
   * @param aCatalog
   *          the catalog, may not be <code>null</code>
   * @return the byte array containing the created XML.
   * @throws HandlerException
   *           on error.
   */
  public byte[] toByteArray(ServerMessages aCatalog) throws HandlerException {
    // As with the other overloads, a JAXB or signature failure comes back as HandlerException with
    // code 1.
    return doToByteArray(aCatalog);
  }

  /**
   * Creates a valid XML file (as byte-array) including an XMLDSigSignature for a given workshop list.
   * 
   * @param aWorkshopList
   *          the catalog, may not be <code>null</code>
   * @return the byte array containing the created XML.
   * @throws HandlerException
   *           on error.
   */
  public byte[] toByteArray(WorkshopListType aWorkshopList) throws HandlerException {
    // Workshop lists take the same signed serialization route as the catalog types above.
    return doToByteArray(aWorkshopList);
  }

  /**
   * Creates a valid XML file (as byte-array) including an XMLDSigSignature for a given application.
   * 
   * @param anApp
   *          the application, may not be <code>null</code>
   * @return the byte array containing the created XML.
   * @throws HandlerException
   *           on error.
   */
  public byte[] toByteArray(ApplicationType anApp) throws HandlerException {
    // Application descriptors are handed to the delegate unchanged; the signed bytes it produces
    // are returned as is.
    return doToByteArray(anApp);
  }

  /**
   * Creates a valid XML file (as byte-array) including an XMLDSigSignature for a given update.
   * 
   * @param anUpdate
   *          the update, may not be <code>null</code>
   * @return the byte array containing the created XML.
   * @throws HandlerException
   *           on error.
   */
  public byte[] toByteArray(UpdateDescriptorType anUpdate) throws HandlerException {
    // Update descriptors follow the same path, so their error handling is the same as for
    // catalogs.
    return doToByteArray(anUpdate);
  }

  /**
   * Creates a valid XML file (as byte-array) including an XMLDSigSignature for a given workspacesType.
   * 
   * @param aWorkspacesType
   *          the workspacesType, may not be <code>null</code>
   * @return the byte array containing the created XML.
   * @throws HandlerException
   *           on error.
   */
  public byte[] toByteArray(WorkspacesType aWorkspacesType) throws HandlerException {
    // Workspaces are serialized and signed through the same delegate call.
    return doToByteArray(aWorkspacesType);
  }

  public byte[] toByteArray(CsfMessage csfMessage) throws HandlerException {
    // CsfMessage objects are serialized through the same delegate call as every other type.
    return doToByteArray(csfMessage);
  }

  // TODO: refactor: find a way to use Java generics, i.e All these methods
  // TODO: differ only in the used generic type T
  private byte[] doToByteArray(Object obj) throws HandlerException {
    // Both checked failures map to the same code 1 and keep the original exception as the cause,
    // so a caller can tell them apart only by inspecting that cause.
    try {
      return mXmlHelper.toByteArrayWithXmlSignature(obj);
    } catch (JAXBException e1) {
      throw new HandlerException(1, e1);
    } catch (XmlSignatureException e) {
      throw new HandlerException(1, e);
    }
  }

  /**
   * Creates a catalog object from a byte-array. Checks the signature (including validation of the catalog) and throws
   * an exception if no proper signature was found or if the catalog was invalid.
   * 
   * @param aCatalogData
   *          the byte-array to be unmarshalled to the catalog object, may not be <code>null</code>
   * @return the created catalog representation.
   * @throws HandlerException
   *           on error.
   */
  public UpdateCatalogType createCatalogFromByteArray(byte[] aCatalogData) throws HandlerException {
    // The class passed and the cast must name the same type; if the delegate ever returned another
    // type, the cast would throw ClassCastException rather than HandlerException.
    return (UpdateCatalogType) doCreateObjectFromByteArray(UpdateCatalogType.class, aCatalogData);
  }

  /**
   * Creates a message catalog object from a byte-array. Checks the signature (including validation of the catalog) and
   * throws an exception if no proper signature was found or if the catalog was invalid.
   * 
   * @param aCatalogData
   *          the byte-array to be unmarshalled to the catalog object, may not be <code>null</code>
   * @return the created catalog representation.
   * @throws HandlerException
   *           on error.
   */
  public ServerMessages createMessageCatalogFromByteArray(byte[] aCatalogData)
      throws HandlerException {
    // ServerMessages is unmarshalled through the same signature-checking call as the catalogs.
    return (ServerMessages) doCreateObjectFromByteArray(ServerMessages.class, aCatalogData);
  }

  /**
   * Creates a catalog of workshops object from a byte-array. Checks the signature (including validation of the
   * catalog) and throws an exception if no proper signature was found or if the catalog was invalid.
   * 
   * @param aWorkshopsData
   *          the byte-array to be unmarshalled to the catalog object, may not be <code>null</code>
   * @return the created catalog representation.
   * @throws HandlerException
   *           on error.
   */
  public WorkshopListType createWorkShopListFromByteArray(byte[] aWorkshopsData)
      throws HandlerException {
    // The class literal decides which JAXB type the bytes are bound to; the cast only restates it
    // for the caller.
    return (WorkshopListType) doCreateObjectFromByteArray(WorkshopListType.class, aWorkshopsData);
  }

  /**
   * Creates a catalog of user object from a byte-array. Checks the signature (including validation of the catalog) and
   * throws an exception if no proper signature was found or if the catalog was invalid.
   * 
   * @param aUserData
   *          the byte-array to be unmarshalled to the catalog object, may not be <code>null</code>
   * @return the created catalog representation.
   * @throws HandlerException
   *           on error.
   */
  public de.daldeto.pshare.usermanagement.xml.user.USERS createUserListFromByteArray(byte[] aUserData)
      throws HandlerException {
    // The return type is written fully qualified while the cast uses the imported short name; both
    // refer to the same USERS class.
    return (USERS) doCreateObjectFromByteArray(USERS.class, aUserData);
  }

  /**
   * Creates a application catalog object from a byte-array. Checks the signature (including validation of the catalog)
   * and throws an exception if no proper signature was found or if the catalog was invalid.
   * 
   * @param aAppData
   *          the byte-array to be unmarshalled to the catalog object, may not be <code>null</code>
   * @return the created catalog representation.
   * @throws HandlerException
   *           on error.
   */
  public ApplicationType createApplicationFromByteArray(byte[] aAppData) throws HandlerException {
    // Application data goes through the same check-then-bind call, and any JAXB failure becomes
    // code 1.
    return (ApplicationType) doCreateObjectFromByteArray(ApplicationType.class, aAppData);
  }

  /**
   * Creates a update object from a byte-array. Checks the signature (including validation of the catalog) and throws an
   * exception if no proper signature was found or if the catalog was invalid.
   * 
   * @param aUpdateData
   *          the byte-array to be unmarshalled to the catalog object, may not be <code>null</code>
   * @return the created catalog representation.
   * @throws HandlerException
   *           on error.
   */
  public UpdateDescriptorType createUpdateFromByteArray(byte[] aUpdateData)
      throws HandlerException {
    // Update descriptors are read with the same class-and-cast pairing as the other create
    // methods.
    return (UpdateDescriptorType) doCreateObjectFromByteArray(UpdateDescriptorType.class,
        aUpdateData);
  }

  /**
   * Creates a ROLES object from a byte-array. Checks the signature (including validation of the catalog) and throws an
   * exception if no proper signature was found or if the catalog was invalid.
   * 
   * @param aRolesData
   *          the byte-array to be unmarshalled to the catalog object, may not be <code>null</code>
   * @return the created catalog representation.
   * @throws HandlerException
   *           on error.
   */
  public de.daldeto.pshare.usermanagement.xml.role.ROLES createRoleListFromByteArray(byte[] aRolesData)
      throws HandlerException {
    // As with USERS, the fully qualified return type and the imported ROLES in the cast name the
    // same class.
    return (ROLES) doCreateObjectFromByteArray(ROLES.class, aRolesData);
  }

  /**
   * Creates a WorkspacesType representation from a byte array.
   * 
   * @param workspacesTypeData
   *          , may not be <code>null</code> or empty.
   * @return A WorkspacesType object.
   * @throws HandlerException
   *           if an error occurs.
   */
  public WorkspacesType createWorkspacesTypeFromByteArray(byte[] workspacesTypeData)
      throws HandlerException {
    // Workspaces data is bound to WorkspacesType through the shared helper.
    return (WorkspacesType) doCreateObjectFromByteArray(WorkspacesType.class, workspacesTypeData);
  }

  /**
   * Creates a CSFMessage representation from a byte array.
   * 
   * @param aCSFMessage
   *          The message in byte[] representation.
   * @return The object CsfMessage
   * @throws HandlerException
   *           If an error occurs
   */
  public CsfMessage createCSFMessageCatalogFromByteArray(byte[] aCSFMessage)
      throws HandlerException {
    // CsfMessage bytes go through the same signature-checking unmarshal as every other type.
    return (CsfMessage) doCreateObjectFromByteArray(CsfMessage.class, aCSFMessage);
  }

  /**
   * Takes a raw Class so that one method can serve every type, and returns Object, which leaves
   * the cast to each caller. Only JAXBException is caught and translated; any unchecked exception
   * from the delegate passes through unchanged.
   */
  private Object doCreateObjectFromByteArray(@SuppressWarnings("rawtypes") Class classToBeBound,
      byte[] aCatalogData) throws HandlerException {
    try {
      // Use the helper for signatures to ensure that the signature is valid
      // (signature checking implies catalog validation).
      return mXmlHelper.createObjectFromByteArrayWithXmlSignatureCheck(classToBeBound, aCatalogData);
    } catch (JAXBException e1) {
      // The JAXBException is kept as the cause, and code 1 is the same one used for serialization
      // failures.
      throw new HandlerException(1, e1);
    }
  }
}
