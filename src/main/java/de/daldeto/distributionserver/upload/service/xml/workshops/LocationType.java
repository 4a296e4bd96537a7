/*
 * A JAXB value type whose fields are bound directly as child elements, with latitude written
 * before longitude.
 */
package de.daldeto.distributionserver.upload.service.xml.workshops;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Geographic location of a workshop.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationType", propOrder = { "latitude", "longitude" })
public class LocationType {

    // Primitive doubles, so a coordinate missing from the XML reads as 0.0 rather than null.
    protected double latitude;
    protected double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(final double value) {
        latitude = value;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(final double value) {
        longitude = value;
    }
}
