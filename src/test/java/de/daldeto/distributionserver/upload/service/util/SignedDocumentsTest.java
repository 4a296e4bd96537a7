/*
 * Round-trips each typed document of the upload service through XmlHelper: toByteArray writes
 * signed XML, XmlSignatureHelper.check confirms the signature, and the matching
 * create...FromByteArray reads a value back. The second test shows how check sorts altered,
 * unsigned and malformed input. It also shows that the typed reader still parses a document whose
 * signature is wrong, while malformed XML raises HandlerException with code 1. The third test does
 * the same round trip with the generic helper for UserData and its nested session. Signing and
 * checking both depend on the key pair named in the class comment.
 */
package de.daldeto.distributionserver.upload.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.Test;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.messages.ServerMessages;
import de.daldeto.distributionserver.upload.messages.csfMessage.CsfMessage;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdatePropertiesType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdatePropertyType;
import de.daldeto.distributionserver.upload.service.xml.workshops.WorkshopListType;
import de.daldeto.distributionserver.upload.service.xml.workshops.WorkshopType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.pshare.core.component.SessionData;
import de.daldeto.pshare.core.component.UserData;
import de.daldeto.pshare.fs.schema.util.XmlSignatureHelper;
import de.daldeto.pshare.fs.schema.util.XmlSignatureHelper.VALIDATION_RESULT;

/** Signed documents with the key pair shipped in the resources (run with config/xmldsig.security). */
class SignedDocumentsTest {

    /**
     * The service-level helper signs on write. It differs from the generic helper of the same
     * simple name, which the later tests use by its full name.
     */
    private final XmlHelper helper = new XmlHelper();
    /**
     * A single checker serves every document; check takes raw bytes and reports a
     * VALIDATION_RESULT rather than throwing.
     */
    private final XmlSignatureHelper signature = new XmlSignatureHelper();

    /**
     * Only SIGNATURE_VALIDATION_SUCCESS passes; every other result fails the calling test.
     */
    private void assertSigned(final byte[] xml) {
        assertEquals(VALIDATION_RESULT.SIGNATURE_VALIDATION_SUCCESS, signature.check(xml));
    }

    @Test
    void typedDocumentsAreSignedAndReadBack() throws Exception {
        final UpdateCatalogType catalog = new UpdateCatalogType();
        catalog.setVersion("7");
        byte[] xml = helper.toByteArray(catalog);
        assertSigned(xml);
        assertEquals("7", helper.createCatalogFromByteArray(xml).getVersion());

        final ApplicationType app = new ApplicationType();
        app.setOid("app-1");
        // The umlaut checks that non-ASCII text survives signing and reading unchanged.
        app.setDisplayName("R\u00e4der");
        xml = helper.toByteArray(app);
        assertSigned(xml);
        assertEquals("R\u00e4der", helper.createApplicationFromByteArray(xml).getDisplayName());

        final UpdateDescriptorType update = new UpdateDescriptorType();
        update.setOid("upd-1");
        final UpdatePropertyType property = new UpdatePropertyType();
        property.setName("inst.dir.argument");
        // A value made of a slash and an equals sign has to come back exactly as it was set.
        property.setValue("/D=");
        update.setProperties(new UpdatePropertiesType());
        update.getProperties().getProperty().add(property);
        xml = helper.toByteArray(update);
        assertSigned(xml);
        assertEquals("/D=", helper.createUpdateFromByteArray(xml).getProperties().getProperty().get(0).getValue());

        final WorkspacesType workspaces = new WorkspacesType();
        final WorkspaceType workspace = new WorkspaceType();
        workspace.setLabel("Produktiv");
        workspaces.getWorkspace().add(workspace);
        xml = helper.toByteArray(workspaces);
        assertSigned(xml);
        assertEquals("Produktiv", helper.createWorkspacesTypeFromByteArray(xml).getWorkspace().get(0).getLabel());

        final WorkshopListType workshops = new WorkshopListType();
        final WorkshopType workshop = new WorkshopType();
        workshop.setId("W1");
        workshops.getWorkshops().add(workshop);
        xml = helper.toByteArray(workshops);
        assertSigned(xml);
        assertEquals("W1", helper.createWorkShopListFromByteArray(xml).getWorkshops().get(0).getId());

        final ServerMessages messages = new ServerMessages();
        final ServerMessages.ServerMessage message = new ServerMessages.ServerMessage();
        message.setRequestname("closeSmartstart_req");
        messages.getServerMessage().add(message);
        xml = helper.toByteArray(messages);
        assertSigned(xml);
        // Each document type has its own reader method, and the reader has to match the type that
        // was written.
        assertEquals("closeSmartstart_req", helper.createMessageCatalogFromByteArray(xml).getServerMessage().get(0).getRequestname());

        final CsfMessage csf = new CsfMessage();
        csf.setRequestType("getBrandName_req");
        xml = helper.toByteArray(csf);
        assertSigned(xml);
        assertEquals("getBrandName_req", helper.createCSFMessageCatalogFromByteArray(xml).getRequestType());
    }

    @Test
    void tamperedAndUnsignedDocuments() throws Exception {
        final UpdateCatalogType catalog = new UpdateCatalogType();
        catalog.setVersion("7");
        final String signed = new String(helper.toByteArray(catalog), StandardCharsets.UTF_8);
        // The swap changes signed content but keeps the XML well formed, so check reports
        // VALIDATION_FALSE rather than VALIDATION_FAILED.
        final byte[] tampered = signed.replace("<version>7</version>", "<version>8</version>").getBytes(StandardCharsets.UTF_8);
        assertEquals(VALIDATION_RESULT.SIGNATURE_VALIDATION_FALSE, signature.check(tampered));
        // the reader only logs a bad signature and still reads the document
        assertEquals("8", helper.createCatalogFromByteArray(tampered).getVersion());

        // The generic helper's plain toByteArray writes no signature, which check reports as
        // SIGNATURE_MISSING.
        final byte[] unsigned = new de.daldeto.pshare.fs.schema.util.XmlHelper().toByteArray(catalog);
        assertEquals(VALIDATION_RESULT.SIGNATURE_MISSING, signature.check(unsigned));
        // Input that cannot be parsed gives SIGNATURE_VALIDATION_FAILED, which is kept apart from
        // a signature that is present but wrong.
        assertEquals(VALIDATION_RESULT.SIGNATURE_VALIDATION_FAILED, signature.check("<broken".getBytes()));
        final HandlerException e = assertThrows(HandlerException.class, () -> helper.createCatalogFromByteArray("<broken".getBytes()));
        // The typed reader reports unparsable XML as HandlerException with code 1 rather than
        // logging it, unlike a bad signature.
        assertEquals(1, e.getCode());
    }

    @Test
    void userDataWithSessionReadsBack() throws Exception {
        final de.daldeto.pshare.fs.schema.util.XmlHelper generic = new de.daldeto.pshare.fs.schema.util.XmlHelper();
        final UserData userData = new UserData();
        final SessionData session = new SessionData();
        session.setUserName("meister");
        userData.setSessionData(session);
        // The generic helper signs only through its ...WithXmlSignature methods, and its reader
        // needs the target class and returns an object that must be cast.
        final byte[] xml = generic.toByteArrayWithXmlSignature(userData);
        assertSigned(xml);
        final UserData back = (UserData) generic.createObjectFromByteArrayWithXmlSignatureCheck(UserData.class, xml);
        assertEquals("meister", back.getSessionData().getUserName());
    }
}
