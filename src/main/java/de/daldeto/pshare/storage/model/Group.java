/*
 * Tree node for account groups: each group holds an ordered child list and a parent link set by
 * addChildGroup. A DefaultGroup at the end of a child list stays last, because new children go in
 * before it and, at the top level, moveUp and moveDown never move anything into or out of the last
 * slot. Groups compare by non-empty name.
 */
package de.daldeto.pshare.storage.model;

import java.util.LinkedList;
import java.util.List;

public class Group implements Cloneable {
    /**
     * Always a LinkedList, as the casts in addChildGroup, moveUp and moveDown require; no setter
     * replaces it.
     */
    private List<Group> childGroup = new LinkedList<Group>();
    private String groupName = "";
    private String groupDisplayName = "";
    private Group parent;


    public Group() {

    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String value) {
        this.groupName = value;
    }

    public String getGroupDisplayName() {
        return this.groupDisplayName;
    }

    public void setGroupDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }

    /**
     * A child equal by name to an existing one is skipped. Example: children [A, B, Others] with a
     * DefaultGroup last; adding C inserts at index 2, giving [A, B, C, Others].
     */
    public void addChildGroup(Group pGroup) {
        if (this.childGroup.contains(pGroup)) {
            return;
        }
        LinkedList<Group> list = (LinkedList<Group>) this.childGroup;
        if (!list.isEmpty() && (list.getLast() instanceof DefaultGroup)) {
            this.childGroup.add(this.childGroup.size() - 1, pGroup);
        } else {
            this.childGroup.add(pGroup);
        }
        pGroup.setParent(this);
    }

    public List<Group> getChildGroup() {
        return this.childGroup;
    }

    public void removeChildGroup(Group pGroup) {
        if (!this.childGroup.contains(pGroup)) {
            return;
        }
        this.childGroup.remove(pGroup);
    }

    /**
     * Requires a parent. At the top level (the parent has no parent) the last child cannot move
     * up, which keeps a trailing DefaultGroup in place.
     */
    public void moveUp() {
        LinkedList<Group> plist = (LinkedList<Group>) this.parent.getChildGroup();
        int i = plist.indexOf(this);
        if (i == 0) {
            return;
        }
        if (this.parent.getParent() == null && i >= plist.size() - 1) {
            return;
        } else if (this.parent.getParent() != null && i >= plist.size()) {
            return;
        }

        plist.remove(i);
        plist.add(i - 1, this);
    }

    /**
     * At the top level a child may move down only while its index is below size minus 2. Example:
     * in [A, B, C, Others], B at index 1 gives [A, C, B, Others], while C at index 2 stays.
     */
    public void moveDown() {
        LinkedList<Group> plist = (LinkedList<Group>) this.parent.getChildGroup();
        int i = plist.indexOf(this);
        if (this.parent.getParent() == null && i >= plist.size() - 2) {
            return;
        } else if (this.parent.getParent() != null && i >= plist.size() - 1) {
            return;
        }
        plist.remove(i);
        plist.add(i + 1, this);
    }

    public Group getParent() {
        return this.parent;
    }

    public void setParent(Group parent) {
        this.parent = parent;
    }

    @Override
    public int hashCode() {
        if (this.groupName != null && !this.groupName.isEmpty()) {
            return this.groupName.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object pObj) {
        if (null == pObj || !(pObj instanceof Group)) {
            return false;
        }
        if (this.groupName != null && !this.groupName.isEmpty()) {
            String pGroupName = ((Group) pObj).getGroupName();
            if (pGroupName != null && !pGroupName.isEmpty()) {
                return this.groupName.trim().equals(pGroupName);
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
     * Shallow copy: the clone shares the same childGroup list and parent as the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Group cloned = (Group)super.clone();

        return cloned;
    }
}
