/*
 * Collects the repeated user-role-restriction elements of an application descriptor into one list.
 */
package de.daldeto.distributionserver.upload.service.xml.app_descriptor;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserRoleRestrictionsType", propOrder = {
    "userRoleRestriction"
})
public class UserRoleRestrictionsType {

    @XmlElement(name = "user-role-restriction")
    protected List<UserRoleRestrictionType> userRoleRestriction;

    // Creates the list on first call and returns it live, with no setter, so restrictions are
    // changed through this list. An empty list writes no elements.
    public List<UserRoleRestrictionType> getUserRoleRestriction() {
        if (userRoleRestriction == null) {
            userRoleRestriction = new ArrayList<UserRoleRestrictionType>();
        }
        return this.userRoleRestriction;
    }

}
