/*
 * Holds the fixed file and folder names for license, role, user, rights, workshop and customer
 * data, plus a key file name. License, user and workshop data each have a main xml file, a backup
 * xml file ending in _bak.xml and a working file ending in _bak.new. The private constructor means
 * the class is never instantiated and only its constants are used.
 */
package de.daldeto.pshare.storage.model;

/**
 * 用户管理模块通用信息定义.
 */
public final class UserManagementCommons {

    /**
     * license关联的文件名-正式版.
     */
    public static final String LICENSE_FILENAME = "license.xml";
    /**
     * license关联的文件名-备份版.
     */
    public static final String LICENSE_BACKUP_FILENAME = "license_bak.xml";
    /**
     * license新建工作的文件名.
     */
    public static final String LICENSE_BACKUP_NEW_FILENAME = "license_bak.new";
    /**
     * 角色和权利的对应关系关联的文件名.
     */
    public static final String ROLE_FILENAME = "role.xml";
    /**
     * 用户和角色关联的文件名-正式版.
     */
    public static final String USER_FILENAME = "user.xml";
    /**
     * 用户关联的文件名-备份版.
     */
    public static final String USER_BACKUP_FILENAME = "user_bak.xml";
    /**
     * 用户关联的文件名-新建版.
     */
    public static final String USER_BACKUP_NEW_FILENAME = "user_bak.new";
    /**
     * 权利选择项关联的文件名.
     */
    public static final String RIGHT_FILENAME = "rights.xml";
    /**
     * workshopid关联的文件名-正式版.
     */
    public static final String WORKSHOPID_FILENAME = "workshops.xml";
    /**
     * workshopid关联的文件名-备份版.
     */
    public static final String WORKSHOPID_BACKUP_FILENAME = "workshops_bak.xml";
    /**
     * workshopid新建工作的文件名.
     */
    public static final String WORKSHOPID_BACKUP_NEW_FILENAME = "workshops_bak.new";
    /**
     * 客户关联的文件名.
     */
    public static final String CUSTOMER_FILENAME = "customer.xml";

    /**
     * Built from the same text as ENCRYPTKEY_NAME, so it reads "userRightsDesKey.properties".
     */
    public static final String ENCRYPTKEY_FILENAME = "userRightsDesKey" + ".properties";
    /**
     * Matches the base of ENCRYPTKEY_FILENAME; a change to one should be made to the other so they
     * stay in step.
     */
    public static final String ENCRYPTKEY_NAME = "userRightsDesKey";

    /**
     * 附件文件夹名.
     */
    public static final String ATTACHMENTS_FOLDER = "attachments";

    /**
     * 默认的Buffer大小1024字节.
     */
    private static final int BUFFER_SIZE_1024 = 1024; 

    /**
     * 构造函数 - 私有构造函数.
     */
    private UserManagementCommons() {
        // 不需要实现任何功能
    }

}
