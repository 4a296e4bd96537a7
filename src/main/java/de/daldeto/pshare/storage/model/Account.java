/*
 * Models one user account: identity and contact strings, license and role sets, parent groups,
 * properties, file attachments and timestamps. Changes to licenses, status, the license-number
 * limit, and the clearing of roles or properties call modelChanged, which notifies every
 * registered IUserModelChangeListener from a copied list. Identity for equals and hashCode comes
 * from userName when it is non-empty, otherwise from the instance itself. clone builds an
 * independent copy: each contained license, role, group, property and attachment is cloned, and
 * the copy starts with no listeners.
 */
package de.daldeto.pshare.storage.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Account implements Cloneable {
    /**
     * Lock used only while copying the listener list in getCopyList; being static, it is shared by
     * all accounts.
     */
    private static final Object MUTEX = new Object();
    private String licenseId = "";
    private String hexLicenseId = "";
    private boolean isLicenseIdSavedAsBytes;
    private String userName = "";
    private Set<License> licenses = new HashSet<License>();
    private Set<Role> roles = new HashSet<Role>();
    private String name = "";
    private String address = "";
    private String telephone = "";
    private String status = "";
    /**
     * These three are boxed so setters can store null; the getters map null to 0, 1 and true
     * respectively.
     */
    private Integer licenseExpireDuration = 0;
    private Integer maxLicenseNumber = 1;
    private Boolean bLimitLicenseNumber = false;
    private String workshopID = "";
    private String email = "";
    private Date deadline;
    private Integer usageDuration;
    private String comment;
    private Integer userId;
    private String ssoPassword;
    private Date passwordModifiedTime;
    private Date creationTime;
    private Date modifiedTime;

    /**
     * Linked sets keep insertion order for properties and attachments; licenses and roles use hash
     * sets, which have no order.
     */
    private Set<UserProperty> properties = new LinkedHashSet<UserProperty>();
    private List<Group> parentGroups = new ArrayList<Group>();

    private Set<UserFileAttachment> fileAttachments = new LinkedHashSet<UserFileAttachment>();

    /**
     * Registered observers; clone gives the copy a fresh empty list, so a clone starts with none.
     */
    private List<IUserModelChangeListener> listeners = new ArrayList<IUserModelChangeListener>();

    public Account() {
    }

    public String getUserName() {
        return this.userName;
    }

    public Set<License> getLicenses() {
        return this.licenses;
    }

    public Set<Role> getRoles() {
        return this.roles;
    }

    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public int getLicenseExpireDuration() {
        if (this.licenseExpireDuration == null) {
            return 0;
        } else {
            return this.licenseExpireDuration.intValue();
        }
    }

    public String getStatus() {
        return this.status;
    }

    public int getMaxLicenseNumber() {
        if (this.maxLicenseNumber == null) {
            return 1;
        } else {
            return this.maxLicenseNumber.intValue();
        }
    }

    /**
     * Null reads as true (limited), although the field starts as false.
     */
    public boolean isBLimitLicenseNumber() {
        if (this.bLimitLicenseNumber == null) {
            return true;
        } else {
            return this.bLimitLicenseNumber.booleanValue();
        }
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    /**
     * An add that returns false means an equal license is already stored; removing it and adding
     * pLicense replaces the stored instance with the new one, so its current fields are kept.
     * Listeners are notified even if an exception escapes.
     */
    public synchronized void updateLicense(License pLicense) {
        try {
            if (!this.licenses.add(pLicense)) {
                this.licenses.remove(pLicense);
                this.licenses.add(pLicense);
            }
        } finally {
            modelChanged();
        }
    }

    /**
     * Removes only the first license whose hardware key equals pHardwareKey, which must not be
     * null. The finally block notifies listeners whether or not a license matched.
     */
    public synchronized boolean removeLicense(String pHardwareKey) {
        try {
            Iterator<License> iter = this.licenses.iterator();
            while (iter.hasNext()) {
                License temp = iter.next();
                if (pHardwareKey.equals(temp.getHardwareKey())) {
                    iter.remove();
                    return true;
                }
            }
        } finally {
            modelChanged();
        }
        return false;
    }

    /**
     * Unlike updateLicense, addAll keeps an existing equal license and drops the incoming one.
     */
    public synchronized void addAllLicenses(Set<License> pLicenses) {
        this.licenses.addAll(pLicenses);
        modelChanged();
    }

    public synchronized void clearLicenses() {
        this.licenses.clear();
        modelChanged();
    }

    /**
     * Returns whether the set changed; adding or removing a single role notifies no listeners,
     * only clearRoles does.
     */
    public synchronized boolean addRole(Role pRole) {
        if (!this.roles.contains(pRole)) {
            this.roles.add(pRole);
            return true;
        }
        return false;
    }

    public synchronized boolean removeRole(Role pRole) {
        if (this.roles.contains(pRole)) {
            this.roles.remove(pRole);
            return true;
        }
        return false;
    }

    public synchronized void clearRoles() {
        this.roles.clear();
        modelChanged();
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public void setTelephone(String value) {
        this.telephone = value;
    }

    /**
     * status, maxLicenseNumber and bLimitLicenseNumber are the only scalar fields whose setters
     * notify listeners.
     */
    public void setStatus(String value) {
        this.status = value;
        modelChanged();
    }

    public void setLicenseExpireDuration(Integer value) {
        this.licenseExpireDuration = value;
    }

    public void setMaxLicenseNumber(Integer value) {
        this.maxLicenseNumber = value;
        modelChanged();
    }

    public void setBLimitLicenseNumber(Boolean value) {
        this.bLimitLicenseNumber = value;
        modelChanged();
    }

    public AccountEnum getAccountType() {
        return AccountEnum.account;
    }

    public List<Group> getParentGroups() {
        return parentGroups;
    }

    /**
     * Stores the caller's list itself, so later add and remove calls act on that list.
     */
    public void setParentGroups(List<Group> parentGroups) {
        this.parentGroups = parentGroups;
    }

    /**
     * Duplicates are found with Group.equals, that is, by non-empty group name.
     */
    public void addParentGroup(Group pGroup) {
        if (!this.parentGroups.contains(pGroup)) {
            this.parentGroups.add(pGroup);
        }
    }

    public void removeParentGroups(List<Group> pGroups) {
        this.parentGroups.removeAll(pGroups);
    }

    public void clearParentGroups() {
        this.parentGroups.clear();
    }

    public synchronized void addListener(IUserModelChangeListener pListener) {
        if (!this.listeners.contains(pListener)) {
            this.listeners.add(pListener);
        }
    }

    public synchronized void removeListener(IUserModelChangeListener pListener) {
        if (this.listeners.contains(pListener)) {
            this.listeners.remove(pListener);
        }
    }

    /**
     * Listeners run on a snapshot taken under MUTEX and outside any lock, so a listener may add or
     * remove listeners during the callback without disturbing this loop.
     */
    public void modelChanged() {
        List<IUserModelChangeListener> copiedList = getCopyList();
        for (IUserModelChangeListener listener : copiedList) {
            listener.modelChanged();
        }
    }

    /**
     * Get a shallow copy of the list of {@link IUserModelChangeListener} objects.
     *
     * @return A shallow copy of the list of listeners.
     */
    private List<IUserModelChangeListener> getCopyList() {
        List<IUserModelChangeListener> copiedList = null;
        synchronized (MUTEX) {
            copiedList = new ArrayList<IUserModelChangeListener>(this.listeners);
        }
        return copiedList;
    }

    public String getWorkshopID() {
        return workshopID;
    }

    public void setWorkshopID(String value) {
        workshopID = value;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Date getDeadline() {
        return deadline;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }
    
    /**
     * False when no deadline is set; otherwise true only once the current time is strictly after
     * the deadline. Example: a deadline of yesterday yields true, one of tomorrow false.
     */
    public boolean isDeadlineExpired(){
        boolean isDeadlineExpired = false;
        if(this.deadline != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.deadline);
            isDeadlineExpired =  Calendar.getInstance().after(calendar);
        }
        return isDeadlineExpired;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getSsoPassword() {
        return ssoPassword;
    }

    public void setSsoPassword(String ssoPassword) {
        this.ssoPassword = ssoPassword;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setLicenseIdSavedAsBytes(boolean isLicenseIdSavedAsBytes) {
        this.isLicenseIdSavedAsBytes = isLicenseIdSavedAsBytes;
    }

    public boolean isLicenseIdSavedAsBytes() {
        return isLicenseIdSavedAsBytes;
    }

    /**
     * Returns the live set; changes made through it notify no listeners, unlike clearProperties.
     */
    public Set<UserProperty> getProperties() {
        return this.properties;
    }

    public synchronized void clearProperties() {
        properties.clear();
        modelChanged();
    }

    public Set<UserFileAttachment> getFileAttachments() {
        return this.fileAttachments;
    }

    /**
     * Replaces the set without notifying listeners.
     */
    public void setLicenses(Set<License> licenses) {
        this.licenses = licenses;
    }

    public void setHexLicenseID(String hexLicenseID) {
        this.hexLicenseId = hexLicenseID;
    }

    public String getHexLicenseId() {
        return hexLicenseId;
    }

    public Date getPasswordModifiedTime() {
        return passwordModifiedTime;
    }

    public void setPasswordModifiedTime(Date passwordModifiedTime) {
        this.passwordModifiedTime = passwordModifiedTime;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public Integer getUsageDuration() {
        return usageDuration;
    }

    public void setUsageDuration(Integer usageDuration) {
        this.usageDuration = usageDuration;
    }

    /**
     * Accounts with a non-empty name hash by that name; otherwise the identity hash pairs with the
     * identity fallback in equals.
     */
    @Override
    public int hashCode() {
        if (this.userName != null && !this.userName.isEmpty()) {
            return this.userName.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Two accounts are equal when both names are non-empty and this name, trimmed, equals the
     * other's name as stored. Example: "bob " on this side equals "bob"; if either name is null or
     * empty, only the same instance is equal.
     */
    @Override
    public boolean equals(Object pObj) {
        if (null == pObj || !(pObj instanceof Account)) {
            return false;
        }
        if (this.userName != null && !this.userName.isEmpty()) {
            String pUserName = ((Account) pObj).getUserName();
            if (pUserName != null && !pUserName.isEmpty()) {
                return this.userName.trim().equals(pUserName);
            } else if (this == pObj) {
                return true;
            } else {
                return false;
            }
        } else if (this == pObj) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * super.clone copies scalar fields and shares the Date and String references; each collection
     * is then rebuilt from element clones, so changing the copy's licenses, roles, groups,
     * properties or attachments leaves the original untouched.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Account cloned = (Account) super.clone();
        // A fresh listener list keeps observers of the original from hearing about changes to the
        // copy.
        cloned.listeners = new ArrayList<IUserModelChangeListener>();
        cloned.fileAttachments = new LinkedHashSet<UserFileAttachment>();
        for (UserFileAttachment attachment : this.fileAttachments) {
            cloned.fileAttachments.add((UserFileAttachment) attachment.clone());
        }

        cloned.properties = new LinkedHashSet<UserProperty>();
        for (UserProperty userProperty : this.properties) {
            cloned.properties.add((UserProperty) userProperty.clone());
        }

        cloned.licenses = new HashSet<License>();
        for (License license : this.licenses) {
            cloned.licenses.add((License) license.clone());
        }

        cloned.roles = new HashSet<Role>();
        for (Role role : this.roles) {
            cloned.roles.add((Role) role.clone());
        }

        // Group.clone is shallow, so each cloned group still shares its child list and parent with
        // the original group.
        cloned.parentGroups = new ArrayList<Group>();
        for (Group group : this.parentGroups) {
            cloned.parentGroups.add((Group) group.clone());
        }
        return cloned;
    }
}
