/*
 * Catch-all group reporting a fixed name and display name and ignoring move requests, so it keeps
 * its place in Group ordering.
 */
package de.daldeto.pshare.storage.model;

public class DefaultGroup extends Group {
    public static final String DEFAULT_GROUPNAME = "Others";

    @Override
    public String getGroupName() {
        // Every instance returns the same name, so all DefaultGroups are equal under Group.equals.
        return DefaultGroup.class.getName();
    }

    @Override
    public String getGroupDisplayName() {
        return "Others";
    }

    @Override
    public void moveUp() {
        return;
    }

    @Override
    public void moveDown() {
        return;
    }

}
