/*
 * JAXB root type with field access that holds the list of CUSTOMER entries, written and read as
 * customer elements.
 */
package de.daldeto.pshare.usermanagement.xml.customer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * customer列表.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CUSTOMERS", propOrder = {
    "customer"
})
@XmlRootElement
public class CUSTOMERS {

    /** 客户列表 */
    protected List<CUSTOMER> customer;

    /**
     * 获取客户列表.
     * @return List<CUSTOMER>
     */
    public List<CUSTOMER> getCustomer() {
        // Lazy creation gives callers a live list to add to even when nothing was unmarshalled.
        if (customer == null) {
            customer = new ArrayList<CUSTOMER>();
        }
        return this.customer;
    }

}
