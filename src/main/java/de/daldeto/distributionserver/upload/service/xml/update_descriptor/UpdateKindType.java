package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse fuer UpdateKindType.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <pre>
 * &lt;simpleType name="UpdateKindType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ZIP"/>
 *     &lt;enumeration value="EXE-in-ZIP"/>
 *     &lt;enumeration value="EXE"/>
 *     &lt;enumeration value="ALL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "UpdateKindType")
@XmlEnum
public enum UpdateKindType {

    ZIP("ZIP"),
    /**
     * Needed because EXE-in-ZIP is not a valid Java name. The other constants use their own name
     * as the XML value.
     */
    @XmlEnumValue("EXE-in-ZIP")
    EXE_IN_ZIP("EXE-in-ZIP"),
    EXE("EXE"),
    ALL("ALL");
    private final String value;

    UpdateKindType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML value. Unknown text or null throws
     * IllegalArgumentException.
     */
    public static UpdateKindType fromValue(String v) {
        for (UpdateKindType c: UpdateKindType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
