package de.daldeto.pshare.storage.model;

import java.util.Date;

import net.minidev.json.JSONObject;

/**
 * 硬件和工位的关联类.
 */
public class License implements Cloneable {
    /**
     * JSON生成时的用户名key字符串.
     */
    private static final String USERNAME_KEY = "username";
    /**
     * JSON生成时的硬件key字符串.
     */
    private static final String HARDWAREKEY_KEY = "hardwarekey";
    
    /**
     * 硬件key.
     */
    private String hardwareKey = "";
    /**
     * 硬件申请的IP.
     */
    private String ip = "";
    /**
     * 硬件申请的mac地址.
     */
    private String macAddress = "";
    /**
     * 硬件代码首次申请的时间.
     */
    private Date firstRequestTime;
    /**
     * 硬件代码最近申请/更新的时间.
     */
    private Date requestTime;
    /**
     * 存放license申请文件的路径信息.
     */
    private String licenseRequestFilePath = "";
    /**
     * 用户名.
     */
    private String userName = "";
    /**
     * 剩余的使用时间（月）.
     */
    private Integer remainingUsageTime;

    /**
     * 获取硬件key.
     * @return String
     */
    public String getHardwareKey() {
        return hardwareKey;
    }

    /**
     * 设置硬件key.
     * @param value 硬件key
     */
    public void setHardwareKey(String value) {
        hardwareKey = value;
    }

    /**
     * 获取硬件申请的IP.
     * @return String
     */
    public String getIp() {
        return ip;
    }

    /**
     * 设置硬件申请的IP.
     * @param value 硬件申请的IP
     */
    public void setIp(String value) {
        ip = value;
    }

    /**
     * 获取硬件申请的Mac地址.
     * @return String
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * 设置硬件申请的mac地址.
     * @param value 硬件申请的mac地址
     */
    public void setMacAddress(String value) {
        macAddress = value;
    }

    /**
     * @return 属性 firstRequestTime
     */
    public Date getFirstRequestTime() {
        return firstRequestTime;
    }

    /**
     * @param firstRequestTime 属性 firstRequestTime
     */
    public void setFirstRequestTime(Date firstRequestTime) {
        this.firstRequestTime = firstRequestTime;
    }

    /**
     * 获取硬件代码最近申请/更新的时间.
     * @return Date
     */
    public Date getRequestTime() {
        return requestTime;
    }

    /**
     * 设置硬件申请的时间.
     * @param value 硬件申请的时间
     */
    public void setRequestTime(Date value) {
        requestTime = value;
    }

    /**
     * @return 属性 licenseRequestFilePath
     */
    public String getLicenseRequestFilePath() {
        return licenseRequestFilePath;
    }

    /** @param licenseRequestFilePath 属性 licenseRequestFilePath */
    public void setLicenseRequestFilePath(String licenseRequestFilePath) {
        this.licenseRequestFilePath = licenseRequestFilePath;
    }

    /**
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 方法定义 - 计算HashCode.
     * @return int Hash
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Only userName and hardwareKey go into the hash, so it agrees with equals. IP, MAC
        // address, times, file path and remaining usage time never affect it.
        return generateJsonKey().hashCode();
    }

    /**
     * @return 属性 remainingUsageTime
     */
    public Integer getRemainingUsageTime() {
        return remainingUsageTime;
    }

    /**
     * @param remainingUsageTime 属性 remainingUsageTime
     */
    public void setRemainingUsageTime(Integer remainingUsageTime) {
        this.remainingUsageTime = remainingUsageTime;
    }

    /**
     * 方法定义 - 比较两个License对象是否相同.
     * @param pObj 比较对象
     * @return boolean true表示相同
     * @see java.lang.Object#equals(Object pObj)
     */
    @Override
    public boolean equals(Object pObj) {
        // Two licenses are equal exactly when their JSON keys match, so only user name and
        // hardware key count. A null argument or a non-License object gives false.
        if (null != pObj && pObj instanceof License) {
            String jsonKey = ((License) pObj).generateJsonKey();
            return this.generateJsonKey().equals(jsonKey);
        } else {
            return false;
        }
    }

    /**
     * 克隆License对象，申请时间做深拷贝.
     * @return 克隆的License对象
     * @throws CloneNotSupportedException e
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly. The strings and the Integer are immutable and
        // can be shared, but each Date is mutable and gets its own copy.
        License cloned =(License) super.clone();
        // A null date stays null in the clone. A set date is copied, so changing the clone's date
        // leaves the original unchanged.
        cloned.setFirstRequestTime(firstRequestTime == null ? null : (Date) firstRequestTime.clone());
        cloned.setRequestTime(requestTime == null ? null : (Date) requestTime.clone());
        return cloned;
    }

    /**
     * 生成JSON.
     * @return String
     */
    public String generateJsonKey() {
        // The key is rebuilt on every call, so equals and hashCode always reflect the current user
        // name and hardware key. JSON escaping keeps the two values apart, so text in one value
        // cannot make two different pairs give the same key.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(USERNAME_KEY, userName);
        jsonObject.put(HARDWAREKEY_KEY, hardwareKey);
        return jsonObject.toJSONString();
    }
}
