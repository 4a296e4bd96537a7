package de.daldeto.pshare.storage.model;

/**
 * 技术人员.
 */
public class Technician {
    /**
     * 人员名字.
     */
    private String name = "";
    /**
     * 角色名字（可独立）.
     */
    private Role role;

    /**
     * 获取Username.
     * @return Username
     */
    public String getName() {
        return name;
    }

    /**
     * 设置Username.
     * @param value Username
     */
    public void setName(String value) {
        name = value;
    }

    /**
     * 获取角色.
     * @return Role
     */
    public Role getRole() {
        return role;
    }

    /**
     * 设置角色.
     * @param value Role
     */
    public void setRole(Role value) {
        role = value;
    }

    @Override
    public int hashCode() {
        // A named technician hashes by name. Without a name, identity is used.
        if (null != name && !name.isEmpty()) {
            return name.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object pObj) {
        if (null != pObj && pObj instanceof Technician) {
            // Role plays no part here. Two technicians with the same name are equal even with
            // different roles. Both names are compared exactly as given, and unnamed
            // technicians equal only themselves.
            if (null != name && !name.isEmpty()) {
                String _pName = ((Technician) pObj).getName();
                if (null != _pName && !_pName.isEmpty()) {
                    return this.name.equals(_pName);
                } else {
                    return this == pObj;
                }
            } else {
                return this == pObj;
            }
        } else {
            return false;
        }
    }
}
