/*
 * Immutable protocol entry, created only through two factories. Log items carry a package id and
 * no attributes; by-request actions carry attributes and an empty package id. The creation time is
 * taken when the item is built, and toString prints it together with type, package id and message.
 */
package de.daldeto.rts.smartstart.protocol;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * One entry of the SmartStart protocol: a log message about a package, or a by-request action of the
 * user with its attributes.
 */
public final class ProtocolItem {

    public enum Type {
        LOG, BY_REQUEST_ACTION
    }

    private final Type type;
    /**
     * Set at construction, so it records when the item was created, not when it is written out.
     */
    private final Date time = new Date();
    private final String message;
    private final String packageId;
    private final Map<String, String> attributes;

    private ProtocolItem(final Type aType, final String aMessage, final String aPackageId,
            final Map<String, String> aAttributes) {
        type = aType;
        message = aMessage;
        packageId = aPackageId;
        attributes = aAttributes;
    }

    public static ProtocolItem createLogItem(final String aMessage, final String aPackageId) {
        // An empty map rather than null, so getAttributes needs no null check for log items.
        return new ProtocolItem(Type.LOG, aMessage, aPackageId, Collections.<String, String> emptyMap());
    }

    public static ProtocolItem createByRquestAction(final String aMessage, final Map<String, String> aAttributes) {
        // The attribute map is kept as given, not copied. Later changes by the caller show through
        // getAttributes.
        return new ProtocolItem(Type.BY_REQUEST_ACTION, aMessage, "", aAttributes);
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        // A new formatter on each call, in the default time zone. A by-request action prints empty
        // brackets because its package id is empty.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time) + " " + type + " [" + packageId + "] " + message;
    }
}
