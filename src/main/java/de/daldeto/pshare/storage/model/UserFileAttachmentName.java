package de.daldeto.pshare.storage.model;

/**
 * 用户附件名称.
 */
public enum UserFileAttachmentName {

    /**
     * getName returns "keystore", which differs from name() "KEYSTORE".
     */
    KEYSTORE("keystore");

    private String name;

    /**
     * 构造函数.
     *
     * @param pName  名称
     */
    UserFileAttachmentName(String pName) {
        name = pName;
    }

    /**
     * 方法定义 - 获取名称.
     *
     * @return  String
     */
    public String getName() {
        return name;
    }
}
