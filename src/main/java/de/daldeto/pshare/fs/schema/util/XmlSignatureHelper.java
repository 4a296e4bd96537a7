/*
 * Signs XML documents with an enveloped RSA-SHA1 XML signature and checks such signatures, using
 * one RSA key pair held per instance. The keys come either from the constructor arguments or from
 * two class-path resources decoded by the static key factories. Both sign and check parse input
 * through the same namespace-aware parser. sign uses the private key and embeds the public key in
 * the signature, while check verifies only against the instance's own public key.
 */
package de.daldeto.pshare.fs.schema.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlSignatureHelper {

	/**
	 * Outcomes of check: no signature element found, a signature that does not match, an exception
	 * while parsing or validating, and a valid signature.
	 */
	public static enum VALIDATION_RESULT {
		SIGNATURE_MISSING, SIGNATURE_VALIDATION_FALSE, SIGNATURE_VALIDATION_FAILED, SIGNATURE_VALIDATION_SUCCESS
	}

	private final static Log LOG = LogFactory.getLog(XmlSignatureHelper.class);

	/**
	 * Empty reference URI, which points at the whole document the signature sits in.
	 */
	private static final String EMPTY = "";
	/**
	 * Mechanism name for the DOM-based XMLSignatureFactory implementation.
	 */
	private static final String DOM = "DOM";
	private static final String RSA = "RSA";
	/**
	 * Local name of the signature element, which check looks up in the XML Signature namespace.
	 */
	private static final String TAG_SIGNATURE = "Signature";

	/**
	 * Used by check to verify, and written into the KeyInfo of every signature that sign creates.
	 */
	private PublicKey mPublicKey;
	private PrivateKey mPrivateKey;

	/**
	 * Creates a helper using the default key pair bundled as class path
	 * resources.
	 */
	public XmlSignatureHelper() {
		// Errors are only logged, so the constructor still returns; a key that could not be read
		// or decoded stays null, and if the public key fails the private key is never loaded.
		try {
			mPublicKey = createPublicKey(getDefKeyData("public.key"));
			mPrivateKey = createPrivateKey(getDefKeyData("private.key"));
		} catch (XmlSignatureException e) {
			LOG.error(e.getMessage(), e);
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}

	}

	/**
	 * Reads a whole class-path resource into memory; the name has no leading slash, so it resolves
	 * relative to this class's package. The stream is closed in finally even when copying throws.
	 */
	private byte[] getDefKeyData(String pKeyFileName) throws IOException {
		InputStream keyDataInputStream = null;
		try {
			keyDataInputStream = getClass().getResourceAsStream(pKeyFileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			IOUtils.copy(keyDataInputStream, bos);
			return bos.toByteArray();
		} finally {
			IOUtils.closeQuietly(keyDataInputStream);
		}
	}

	/**
	 * The keys are stored as given; check succeeds on documents this instance signed only when
	 * pPublicKey belongs to pPrivateKey.
	 */
	public XmlSignatureHelper(PublicKey pPublicKey, PrivateKey pPrivateKey) {
		this.mPublicKey = pPublicKey;
		this.mPrivateKey = pPrivateKey;
	}

	/**
	 * Checks if the XML file is signed and if the signature is valid.
	 * 
	 * @param xmlBytes
	 *            - xml file as byte array
	 * @return VALIDATION_RESULT
	 */
	public VALIDATION_RESULT check(byte[] xmlBytes) {

		try {
			Document doc = getXmlDocument(xmlBytes);

			// Only Signature elements in the XML Signature namespace count; the namespace-aware
			// parsing in getXmlDocument is what lets this lookup match.
			NodeList nl = doc.getElementsByTagNameNS(
					"http://www.w3.org/2000/09/xmldsig#", TAG_SIGNATURE);
			if (nl.getLength() == 0) {
				return VALIDATION_RESULT.SIGNATURE_MISSING;
			}

			// Only the first signature in document order is validated, and against this instance's
			// public key rather than any key carried in the document's KeyInfo.
			DOMValidateContext valContext = new DOMValidateContext(mPublicKey,
					nl.item(0));
			XMLSignatureFactory fac = XMLSignatureFactory.getInstance(DOM);
			XMLSignature signature = fac.unmarshalXMLSignature(valContext);
			return signature.validate(valContext) ? VALIDATION_RESULT.SIGNATURE_VALIDATION_SUCCESS
					: VALIDATION_RESULT.SIGNATURE_VALIDATION_FALSE;
		} catch (Exception e) {
			// Malformed XML, an unreadable signature structure or a key problem is logged here and
			// reported as SIGNATURE_VALIDATION_FAILED instead of being thrown.
			LOG.error(e.getMessage(), e);
		}

		return VALIDATION_RESULT.SIGNATURE_VALIDATION_FAILED;
	}

	/**
	 * Signs a byte array with a given xml-dsig implementation. These
	 * implementations are used:
	 * <ul>
	 * <li>Transform: http://www.w3.org/2000/09/xmldsig#enveloped-signature</li>
	 * <li>Canonicalization method:
	 * http://www.w3.org/TR/2001/REC-xml-c14n-20010315</li>
	 * <li>Signature method: http://www.w3.org/2000/09/xmldsig#rsa-sha1</li>
	 * <li>Digest method: http://www.w3.org/2000/09/xmldsig#sha1</li>
	 * </ul>
	 * 
	 * @param xmlBytes
	 *            - xml file as byte array
	 * @return the signed xml file as byte array
	 */
	public byte[] sign(byte[] xmlBytes) throws XmlSignatureException {
		byte[] signedXmlBytes = null;

		try {
			XMLSignatureFactory xmlSigFactory = XMLSignatureFactory
					.getInstance(DOM);
			Document doc = getXmlDocument(xmlBytes);

			// The signature is appended as the last child of the root element. The ENVELOPED
			// transform in the reference removes it again before digesting, so the digest covers
			// the document without its own signature and check can recompute the same value.
			DOMSignContext domSignCtx = new DOMSignContext(mPrivateKey,
					doc.getDocumentElement());

			// Create a Reference to the enveloped document
			Reference ref = xmlSigFactory
					.newReference(
							EMPTY,
							xmlSigFactory.newDigestMethod(
									DigestMethod.SHA1, null),
							Collections
									.singletonList(xmlSigFactory
											.newTransform(
													Transform.ENVELOPED,
													(TransformParameterSpec) null)),
							null, null);

			// Create the SignedInfo
			SignedInfo signedInfo = xmlSigFactory.newSignedInfo(xmlSigFactory
					.newCanonicalizationMethod(
							CanonicalizationMethod.INCLUSIVE,
							(C14NMethodParameterSpec) null), xmlSigFactory
					.newSignatureMethod(SignatureMethod.RSA_SHA1, null),
					Collections.singletonList(ref));

			// Create a KeyValue containing the RSA PublicKey
			KeyInfoFactory keyInfoFact = xmlSigFactory.getKeyInfoFactory();
			// The public key travels inside the signed document; check never reads it back.
			KeyValue keyValue = keyInfoFact.newKeyValue(mPublicKey);

			// Create a KeyInfo and add the KeyValue to it
			KeyInfo keyInfo = keyInfoFact.newKeyInfo(Collections
					.singletonList(keyValue));

			// Create the XMLSignature (but don't sign it yet)
			XMLSignature signature = xmlSigFactory.newXMLSignature(signedInfo,
					keyInfo);

			// sign the XML
			signature.sign(domSignCtx);

			// A Transformer with no stylesheet copies the signed DOM, signature included, to bytes
			// unchanged.
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer trans = transFactory.newTransformer();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			trans.transform(new DOMSource(doc), new StreamResult(bos));
			signedXmlBytes = bos.toByteArray();
		} catch (GeneralSecurityException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		} catch (MarshalException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		} catch (XMLSignatureException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		} catch (TransformerException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		}
		return signedXmlBytes;
	}

	/**
	 * Creates a private key instance by the given byte array using the PKCS#8
	 * encoding. <br />
	 * http://en.wikipedia.org/wiki/Public-key_cryptography#Code_signing
	 * 
	 * @param pPrivateKeyBytes
	 *            - private key data as byte array
	 */
	public static PrivateKey createPrivateKey(byte[] pPrivateKeyBytes)
			throws XmlSignatureException {
		PrivateKey privateKey = null;

		try {
			// Expects the DER PKCS#8 encoding, as returned by getEncoded on an RSA private key;
			// PEM text is rejected.
			PKCS8EncodedKeySpec encodedPrivateKey = new PKCS8EncodedKeySpec(
					pPrivateKeyBytes);
			// Non-RSA key bytes make generatePrivate throw InvalidKeySpecException, which is
			// wrapped below.
			KeyFactory keyFactory = KeyFactory.getInstance(RSA);
			privateKey = keyFactory.generatePrivate(encodedPrivateKey);
		} catch (NoSuchAlgorithmException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		} catch (InvalidKeySpecException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		}

		return privateKey;
	}

	/**
	 * Creates a X.509 public key instance by the given byte array. <br />
	 * http://en.wikipedia.org/wiki/Public-key_cryptography#Code_signing
	 * 
	 * @param pPublicKeyBytes
	 *            - public key data as byte array
	 */
	public static PublicKey createPublicKey(byte[] pPublicKeyBytes)
			throws XmlSignatureException {
		PublicKey publicKey = null;

		try {
			// Expects the DER X.509 SubjectPublicKeyInfo encoding, as returned by getEncoded on an
			// RSA public key.
			KeyFactory keyFactory = KeyFactory.getInstance(RSA);
			X509EncodedKeySpec encodedPublicKey = new X509EncodedKeySpec(
					pPublicKeyBytes);
			publicKey = keyFactory.generatePublic(encodedPublicKey);
		} catch (NoSuchAlgorithmException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		} catch (InvalidKeySpecException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		}

		return publicKey;
	}

	/**
	 * Creates a new document.
	 * 
	 * @param xmlBytes
	 * @throws XmlSignatureException
	 */
	private static Document getXmlDocument(byte[] xmlBytes)
			throws XmlSignatureException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Needed so the namespace lookup in check and the XML Signature API can resolve namespaced
		// elements.
		dbf.setNamespaceAware(true);
		Document doc = null;

		// setFeature throws ParserConfigurationException when the parser lacks a feature, which
		// surfaces as XmlSignatureException.
		try {
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Entity references stay in the tree as nodes instead of being replaced by their text.
			dbf.setExpandEntityReferences(false);
			doc = dbf.newDocumentBuilder().parse(
					new ByteArrayInputStream(xmlBytes));
		} catch (SAXException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		} catch (IOException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new XmlSignatureException(e.getMessage(), e);
		}

		return doc;
	}
}
