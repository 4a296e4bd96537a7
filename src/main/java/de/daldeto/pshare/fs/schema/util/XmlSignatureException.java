/*
 * A checked exception that always carries both a message and the underlying failure, since its
 * only constructor requires both.
 */
package de.daldeto.pshare.fs.schema.util;

/**
 * Signing an XML document, or reading the keys for it, failed.
 */
public class XmlSignatureException extends Exception {

    private static final long serialVersionUID = 1L;

    public XmlSignatureException(String message, Throwable cause) {
        super(message, cause);
    }
}
