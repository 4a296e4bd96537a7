/*
 * Static helpers that overwrite an existing Account or Role in place with values from a source
 * object. The target keeps its own identity and collection instances, and only its contents
 * change.
 */
package de.daldeto.pshare.storage.model;

/**
 * 实体bean的拷贝工具类.
 */
public final class UsermanagementBeanCopyUtils {
    /**
     * Private so the class is never instantiated.
     */
    private UsermanagementBeanCopyUtils () {
	}

    /**
     * 
     * 将源账户的属性拷贝到目标账户.<br>
     * 
     * @param pTargetAccount -Account
     * @param pSourceAccount -Account
     */  
    public static void copyAccount(Account pTargetAccount, Account pSourceAccount) {
        // Without this guard a self-copy would clear the shared collections below before reading
        // them, leaving attachments, properties, licenses and roles empty.
        if (pTargetAccount == pSourceAccount) {
            return;
        }
        
        pTargetAccount.setLicenseId(pSourceAccount.getLicenseId());
        pTargetAccount.setHexLicenseID(pSourceAccount.getHexLicenseId());
        pTargetAccount.setUserName(pSourceAccount.getUserName());
        pTargetAccount.setStatus(pSourceAccount.getStatus());
        pTargetAccount.setName(pSourceAccount.getName());
        pTargetAccount.setAddress(pSourceAccount.getAddress());
        pTargetAccount.setBLimitLicenseNumber(pSourceAccount.isBLimitLicenseNumber());
        pTargetAccount.setLicenseExpireDuration(pSourceAccount.getLicenseExpireDuration());
        pTargetAccount.setMaxLicenseNumber(pSourceAccount.getMaxLicenseNumber());
        pTargetAccount.setTelephone(pSourceAccount.getTelephone());
        pTargetAccount.setWorkshopID(pSourceAccount.getWorkshopID());
        pTargetAccount.setEmail(pSourceAccount.getEmail());
        pTargetAccount.setDeadline(pSourceAccount.getDeadline());
        pTargetAccount.setUsageDuration(pSourceAccount.getUsageDuration());
        pTargetAccount.setLicenseIdSavedAsBytes(pSourceAccount.isLicenseIdSavedAsBytes());
        pTargetAccount.setComment(pSourceAccount.getComment());
        pTargetAccount.setUserId(pSourceAccount.getUserId());
        pTargetAccount.setPasswordModifiedTime(pSourceAccount.getPasswordModifiedTime());
        pTargetAccount.setCreationTime(pSourceAccount.getCreationTime());
        pTargetAccount.setModifiedTime(pSourceAccount.getModifiedTime());
        // Clear then addAll replaces the contents but keeps the target's own collection. The
        // entries added are the source's element objects, not clones.
        pTargetAccount.getFileAttachments().clear();
        pTargetAccount.getFileAttachments().addAll(pSourceAccount.getFileAttachments());
        pTargetAccount.getProperties().clear();
        pTargetAccount.getProperties().addAll(pSourceAccount.getProperties());
        // Licenses go through the account's own clear and add methods rather than a live
        // collection. Clearing always comes before adding.
        pTargetAccount.clearLicenses();
        pTargetAccount.getRoles().clear();
        pTargetAccount.addAllLicenses(pSourceAccount.getLicenses());
        pTargetAccount.getRoles().addAll(pSourceAccount.getRoles());
        
        // Set straight from the source getter instead of being cleared and refilled like the
        // collections above.
        pTargetAccount.setParentGroups(pSourceAccount.getParentGroups());

    }

    /**
     * 
     * 将源角色的显示名字和权限拷贝到目标角色.<br>
     * 
     * @param pTargetRole -Role
     * @param pSourceRole -Role
     */
    public static void copyRole(Role pTargetRole, Role pSourceRole) {
        // The role name is not copied, so the target keeps the name that its equals and hashCode
        // rely on.
        pTargetRole.setRoleDisplayName(pSourceRole.getRoleDisplayName());
        // getRights recreates a null set before it is cleared. The Right objects are shared with
        // the source, unlike in Role.clone.
        pTargetRole.getRights().clear();
        pTargetRole.getRights().addAll(pSourceRole.getRights());
    }

}
