/*
 * Gathers everything held about a user into one JAXB root element: properties, rights, session,
 * license, workshop, customer and expiration data, plus an invalid-result record. Each field is
 * reached only through its getter and setter pair. Because no field has an initializer, each one
 * is null until it is set.
 */
package de.daldeto.pshare.core.component;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserData {

    private UserProperties userProperties;
    /**
     * A Set, so duplicate rights collapse into one; JAXB writes each entry as a repeated element.
     */
    private Set<String> userRights;
    private SessionData sessionData;
    private LicenseData licenseData;
    private WorkshopData workshopData;
    private CustomerData customerData;
    private UserExpirationData userExpirationData;
    private InvalidResult invalidResult;

    public UserProperties getUserProperties() {
        return userProperties;
    }

    public void setUserProperties(UserProperties userProperties) {
        this.userProperties = userProperties;
    }

    public Set<String> getUserRights() {
        return userRights;
    }

    public void setUserRights(Set<String> userRights) {
        this.userRights = userRights;
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public void setSessionData(SessionData sessionData) {
        this.sessionData = sessionData;
    }

    public LicenseData getLicenseData() {
        return licenseData;
    }

    public void setLicenseData(LicenseData licenseData) {
        this.licenseData = licenseData;
    }

    public WorkshopData getWorkshopData() {
        return workshopData;
    }

    public void setWorkshopData(WorkshopData workshopData) {
        this.workshopData = workshopData;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public UserExpirationData getUserExpirationData() {
        return userExpirationData;
    }

    public void setUserExpirationData(UserExpirationData userExpirationData) {
        this.userExpirationData = userExpirationData;
    }

    public InvalidResult getInvalidResult() {
        return invalidResult;
    }

    public void setInvalidResult(InvalidResult invalidResult) {
        this.invalidResult = invalidResult;
    }
}
