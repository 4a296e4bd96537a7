/*
 * Maps a workshop account to XML as an ACCOUNT subtype carrying a list of technician elements.
 */
package de.daldeto.pshare.usermanagement.xml.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WORKSHOP", propOrder = {
    "technician"
})
public class WORKSHOP
    extends ACCOUNT
{

	protected List<TECHNICIAN> technician;

	// Creates the list on first call and returns the live list, so additions go through it.
	public List<TECHNICIAN> getTechnician() {
        if (technician == null) {
            technician = new ArrayList<TECHNICIAN>();
        }
        return this.technician;
    }

}
