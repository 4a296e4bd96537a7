package de.daldeto.pshare.storage.model;

/**
 * 用户属性名称.
 */
public enum UserPropertyName {

    /**
     * getName returns "keystore_password", which differs from name() "KEYSTORE_PASSWORD".
     */
    KEYSTORE_PASSWORD("keystore_password");

    private String name;

    /**
     * 构造函数.
     * @param pName 名称
     */
    UserPropertyName(String pName) {
        name = pName;
    }

    /**
     * 方法定义 - 获取名称.
     * @return String
     */
    public String getName() {
        return name;
    }
}
