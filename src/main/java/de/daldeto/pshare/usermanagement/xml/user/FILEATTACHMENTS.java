package de.daldeto.pshare.usermanagement.xml.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für FILEATTACHMENTS complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="FILEATTACHMENTS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/user}attachment" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FILEATTACHMENTS", propOrder = {"attachment"})
public class FILEATTACHMENTS {

    // Bound as repeated "attachment" child elements in list order. FILEATTACHMENTS is itself an
    // optional single wrapper inside ACCOUNT.
    protected List<FILEATTACHMENT> attachment;

    /**
     * Gets the value of the attachment property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getAttachment().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link FILEATTACHMENT }
     * Attachments
     *
     * @return a list of all attachments
     */
    public List<FILEATTACHMENT> getAttachment() {
        // Created on first access so callers never get null. There is no setter, so items are
        // added through the returned live list.
        if (attachment == null) {
            attachment = new ArrayList<FILEATTACHMENT>();
        }
        return this.attachment;
    }

}
