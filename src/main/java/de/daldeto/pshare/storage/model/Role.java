/*
 * Role entity holding a name, a display name and a set of Right objects. Identity rests on the
 * role name: hashCode and equals use it when it is non-empty and fall back to object identity
 * otherwise. Rights change through the synchronized add and remove methods, getRights hands out
 * the live set, and clone gives the copy its own rights set of cloned Right entries.
 */
package de.daldeto.pshare.storage.model;

import java.util.HashSet;
import java.util.Set;

/**
 * 角色实体类.
 */
public class Role implements Cloneable {
    /**
     * 角色名字.
     */
    private String roleName = "";

    /**
     * 角色显示名字.
     */
    private String roleDisplayName = "";
    
    /**
     * 角色拥有的权限.
     */
    private Set<Right> rights = new HashSet<>();

    /**
     * 默认构造函数.
     */
    public Role() {

    }

    /**
     * 构造函数 - 带角色名字和角色显示名字的构造函数.
     * @param name 名字
     * @param displayName 显示名字
     */
    public Role(String name, String displayName) {
        roleName = name;
        roleDisplayName = displayName;
    }

    /**
     * 获取角色名字.
     * @return 角色名字
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 设置角色名字.
     * @param value 角色名字
     */
    public void setRoleName(String value) {
        roleName = value;
    }

    /**
     * 获取角色显示名字.
     * @return 角色显示名字
     */
    public String getRoleDisplayName() {
        return roleDisplayName;
    }

    /**
     * 设置角色显示名字.
     * @param roleDisplayName 角色显示名字
     */
    public void setRoleDisplayName(String roleDisplayName) {
        this.roleDisplayName = roleDisplayName;
    }

    /**
     * 获取角色拥有的权限.
     * @return 角色拥有的权限
     */
    public Set<Right> getRights() {
        // Recreates an empty set if the field is null, so callers such as the copy utility can
        // clear and refill it without a null check.
        if (rights == null) {
            rights = new HashSet<>();
        }
        return rights;
    }

    /**
     * 添加权限.
     * @param right 权限
     * @return true/false 成功/失败
     */
    public synchronized boolean addRight(Right right) {
        // Returns false for a right already present, judged by Right's equals, and leaves the set
        // unchanged.
        if (!rights.contains(right)) {
            rights.add(right);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移除权限.
     * @param right 权限
     * @return true/false 成功/失败
     */
    public synchronized boolean removeRight(Right right) {
        // Returns false when the right is absent, so the caller can tell whether anything was
        // removed.
        if (rights.contains(right)) {
            rights.remove(right);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null or empty name gives the identity hash, matching equals, where an unnamed role
        // equals only itself.
        if (null != roleName && !roleName.isEmpty()) {
            return roleName.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object pObj) {
        // Rights and display name play no part, so two roles with the same name are equal.
        if (null != pObj && pObj instanceof Role) {
            if (null != roleName && !roleName.isEmpty()) {
                String _pName = ((Role) pObj).getRoleName();
                if (null != _pName && !_pName.isEmpty()) {
                    return roleName.trim().equals(_pName);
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
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        Role cloned = (Role) super.clone();
        // super.clone copies only the set reference, so without a fresh set both roles would share
        // one rights set.
        cloned.rights = new HashSet<>();
        for (Right r : rights) {
            cloned.rights.add((Right) r.clone());
        }
        return cloned;
    }
    
    @Override
    public String toString() {
        // String.valueOf turns a null name into "null"; a role admin shown as Administrator prints
        // "admin=Administrator".
        return new StringBuilder(String.valueOf(this.getRoleName()))
            .append("=").append(this.getRoleDisplayName()).toString();
    }
}
