/*
 * Converts the restriction-kind text of a role restriction to one of three constants, Optional,
 * Mandatory and Deny, and back.
 */
package de.daldeto.distributionserver.upload.service.xml.app_descriptor;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RestrictionKindType")
@XmlEnum
public enum RestrictionKindType {

    @XmlEnumValue("Optional")
    OPTIONAL("Optional"),
    @XmlEnumValue("Mandatory")
    MANDATORY("Mandatory"),
    @XmlEnumValue("Deny")
    DENY("Deny");
    private final String value;

    RestrictionKindType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Requires an exact, case-sensitive match, so "Deny" gives DENY, while "deny" or null throws
     * IllegalArgumentException.
     */
    public static RestrictionKindType fromValue(String v) {
        for (RestrictionKindType c : RestrictionKindType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
