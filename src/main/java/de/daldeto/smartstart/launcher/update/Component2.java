/*
 * An immutable value for one component entry. equals covers all six fields, so
 * ApplicationDescription.compare notices any change. hashCode uses only name, version and local
 * path, which equal objects always share.
 */
package de.daldeto.smartstart.launcher.update;

import java.util.Objects;

/**
 * A component of the application description: the file name on the server (below the server path)
 * and in the installation (below the local path), its name in the previous version, its version
 * and what the launcher does with it.
 */
public class Component2 {

    /** What the launcher does with a downloaded component. */
    public enum ComponentAction {
        COPY, EXTRACT, EXTRACT_COPY, EXECUTE, COPY_AFTER_RESTART, DELETE
    }

    private final String name;
    private final String oldName;
    private final String version;
    private final String localPath;
    private final String serverPath;
    private final ComponentAction action;

    public Component2(final String name, final String oldName, final String version, final String localPath,
            final String serverPath, final ComponentAction action) {
        this.name = name;
        // A null or empty old name falls back to the name, so the old name is empty only when the
        // name is. For example, name a.jar with oldName "" gives a.jar.
        this.oldName = oldName == null || oldName.isEmpty() ? name : oldName;
        this.version = version;
        this.localPath = localPath;
        this.serverPath = serverPath;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    /** The name in the previous version; the name itself when it was not renamed. */
    public String getOldName() {
        return oldName;
    }

    public String getVersion() {
        return version;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public ComponentAction getAction() {
        return action;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Component2)) {
            return false;
        }
        final Component2 other = (Component2) obj;
        return Objects.equals(name, other.name) && Objects.equals(oldName, other.oldName)
                && Objects.equals(version, other.version) && Objects.equals(localPath, other.localPath)
                && Objects.equals(serverPath, other.serverPath) && action == other.action;
    }

    @Override
    public int hashCode() {
        // Objects that differ only in old name, server path or action get the same hash but are
        // not equal.
        return Objects.hash(name, version, localPath);
    }

    @Override
    public String toString() {
        // Gives, for example, components/current/smartstart.jar 7.1 (COPY).
        return localPath + "/" + name + " " + version + " (" + action + ")";
    }
}
