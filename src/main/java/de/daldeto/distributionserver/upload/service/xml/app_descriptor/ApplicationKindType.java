/*
 * Converts the kind element of an application descriptor between its XML text and a Java constant.
 * JAXB uses the declared strings, and fromValue does the same lookup for code.
 */
package de.daldeto.distributionserver.upload.service.xml.app_descriptor;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ApplicationKindType")
@XmlEnum
public enum ApplicationKindType {

    JRE("JRE"),
    @XmlEnumValue("Core")
    CORE("Core"),
    MDI("MDI"),
    @XmlEnumValue("Deliverable")
    DELIVERABLE("Deliverable"),
    @XmlEnumValue("Other")
    OTHER("Other"),
    BY_REQUEST("BY_REQUEST"),
    BY_REQUEST_FILES("BY_REQUEST_FILES"),
    APPS("APPS");
    private final String value;

    ApplicationKindType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Checks every constant for an exact, case-sensitive match, so "Core" gives CORE, but "core"
     * or null throws IllegalArgumentException.
     */
    public static ApplicationKindType fromValue(String v) {
        for (ApplicationKindType c : ApplicationKindType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
