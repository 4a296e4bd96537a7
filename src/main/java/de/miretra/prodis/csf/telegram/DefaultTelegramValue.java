package de.miretra.prodis.csf.telegram;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Default implementation of {@link TelegramValue}.
 * Holds one of the following values:
 * <ul>
 * <li> a Telegram</li>
 * <li> a String</li>
 * <li> a Double</li>
 * <li> a Long</li>
 * <li> a byte[] array</li>
 * </ul>
 * 
 */
public class DefaultTelegramValue implements TelegramValue {
    /**
     * The integer value to isolate the lowest byte using boolean AND-operation.
     */
    private static final int ISOLATE_LOW_BYTE = 0xff;
    /**
     * The length of a hex value in a CSF-Telegram.
     */
    private static final int HEX_VAL_LENGTH = 2;
    /**
     * This objects value as Object, one of the above described values.
     */
    private Object object;
    /**
     * This objects parent if any. If this telegram value has no parent, this is <code>null</code>.
     */
    private CsfTelegram parent;

    /**
     * For easier use.
     * @param value the DefaultTelegramValue to get the value as a string from.
     * @return the String value of the given telegram value if it is not <code>null</code>, "" otherwise.
     */
    public static String getValueAsString(final TelegramValue value) {
        if (value == null) {
            // A null value gives "" rather than null.
            return "";
        }
        return value.getString();
    }

    /**
     * Helper Method to transform a Java byte into a String representation used in CSF Strings for binary data.
     * @param currByte the byte to transform.
     * @return a string containing <code>[\x]&lt;two character hexadecimal value of the byte&gt;</code> or the byte converted to a char if its ascii.
     */
    public static String byteToCsfByte(final byte currByte) {
        final char asChar = (char) currByte;
        // A negative byte casts to a char of 0xFF80 or above, which is not printable, so it takes
        // the hex branch. Backslash and quote are escaped because they have meaning inside a CSF
        // string.
        if (CharUtils.isAsciiPrintable(asChar) && asChar != '\\' && asChar != '"') {
            return new String(new char[] {asChar});
        } else {
            // isolate low byte
            final int firstByte = ISOLATE_LOW_BYTE & currByte;
            final short unsignedByte = (short) firstByte;
            final String hexVal = ("\\x").concat(StringUtils.leftPad(Integer.toHexString(unsignedByte), HEX_VAL_LENGTH, '0'));
            return hexVal;
        }
    }

    /**
     * Helper Method to build a string from bytes according to the CSF specification.
     * @param currBytes the bytes to insert in the String.
     * @return a String representation (in CSF format) of the given bytes. Returns an empty String if currBytes is empty.
     */
    public static String bytesToCsfBytes(final byte[] currBytes) {
        final StringBuffer result = new StringBuffer();
        // currBytes must not be null. An empty array gives "".
        for (int i = 0; i < currBytes.length; i++) {
            result.append(byteToCsfByte(currBytes[i]));
        }
        return result.toString();
    }

    /**
     * Converts the given ASCII string into an byte array.
     * The following rules apply:
     * <ul>
     * <li> Null string -> null </li>
     * <li> empty string -> empty byte array</li>
     * <li> otherwise -> <code>char</code>s converted to bytes</li>
     * </ul>
     * @param string a String containing ASCII bytes.
     * @return a byte array containing the string. Of each char only the lower byte is taken. If string is null, then null, else a byte array.
     */
    public static byte[] asciiStrToByte(final String string) {
        if (string == null) {
        	return null;
        }
        final byte[] result = new byte[string.length()];
        for (int i = 0; i < string.length(); i++) {
            final char c = string.charAt(i);
            // Omit/Clear the upper byte
            final byte b = (byte) (c & ISOLATE_LOW_BYTE);
            result[i] = b;
        }
        return result;
    }

    /**
     * Creates a new telegram value for the given object with the given parent.
     * If the object has no parent, then <code>null</code> can be given as parent.
     * @param telegramObject the object containing the telegram value.
     * @param parent this values parent or <code>null</code> if it has no parent.
     */
    protected DefaultTelegramValue(final Object telegramObject, final CsfTelegram parent) {
        setValue(telegramObject, parent);
    }

    /**
     * Used to set a new value.
     * @param object the new object to set.
     * @param parent the parent of this telegram value or <code>null</code> if no parent can be found.
     */
    protected void setValue(final Object object, final CsfTelegram parent) {
        setObject(object);
        setParent(parent);
    }

    /** 
     * {@inheritDoc}
     */
    public Double getDouble() {
        if (isDouble()) {
            return (Double) getObject();
        } else if (isLong()) {
            // A Long is also readable as a Double, but not the other way round: getLong returns
            // null for a Double.
            return new Double(getLong().doubleValue());
        }
        return null;
    }

    /** 
     * {@inheritDoc}
     */
    public Long getLong() {
        if (isLong()) {
            return (Long) getObject();
        }
        return null;
    }

    /** 
     * {@inheritDoc}
     */
    public String getString() {
        if (getObject() == null) {
            return "";
        }
        if (isByteArray()) {
            // new String(byte[]) decodes with the platform default charset.
            return new String((byte[]) object);
        }
        // For Long, Double and CsfTelegram this is their own toString.
        return getObject().toString();
    }

    /** 
     * {@inheritDoc}
     */
    public byte[] getStringAsBytes() {
        if (isByteArray()) {
            // Returns the stored array itself, so changes to the result change this value.
            return (byte[]) object;
        }
        // Other types use their string form, keeping the low byte of each char.
        return asciiStrToByte(getString());
    }

    /** 
     * {@inheritDoc}
     */
    public CsfTelegram getTelegram() {
        if (isTelegram()) {
            return (CsfTelegram) getObject();
        }
        return null;
    }

    /** 
     * {@inheritDoc}
     */
    public boolean isString() {
        return getObject() instanceof String;
    }

    /** 
     * {@inheritDoc}
     */
    public boolean isDouble() {
        return getObject() instanceof Double;
    }

    /** 
     * {@inheritDoc}
     */
    public boolean isLong() {
        return getObject() instanceof Long;
    }

    /** 
     * {@inheritDoc}
     */
    public boolean isTelegram() {
        return getObject() instanceof CsfTelegram;
    }

    /** 
     * {@inheritDoc}
     */
    public boolean isByteArray() {
        return getObject() instanceof byte[];
    }

    /**
     * @param object the object to set.
     */
    protected void setObject(final Object object) {
        this.object = object;
    }

    /** 
     * {@inheritDoc}
     */
    public Object getObject() {
        return this.object;
    }

    /** 
     * {@inheritDoc}
     */
    public CsfTelegram getParent() {
        return this.parent;
    }

    /** 
     * {@inheritDoc}
     */
    public void setParent(final CsfTelegram parent) {
        // Only records the parent; it does not add this value to the parent's list.
        this.parent = parent;
    }

    /** 
     * {@inheritDoc}
     */
    public void setValue(final Object stringValue) {
        // Replaces the object without a type check and keeps the parent.
        setObject(stringValue);
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Renders the CSF-escaped form without quotes, e.g. the string a"b gives a\x22b.
        final String toConvert = getString();
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < toConvert.length(); i++) {
            final char current = toConvert.charAt(i);
            // Keep only the low byte of the char
            final byte currByte = (byte) current;
            result.append(byteToCsfByte(currByte));
        }
        return result.toString();
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Depends only on the object, not the parent, as equals does. Arrays hash and compare by
        // identity, so two byte arrays with the same content differ.
        result = prime * result + ((getObject() == null) ? 0 : getObject().hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TelegramValue)) {
            return false;
        }
        final DefaultTelegramValue other = (DefaultTelegramValue) obj;
        // The parent plays no part in equality.
        if (this.getObject() == null) {
            if (other.getObject() != null) {
                return false;
            }
        } else if (!getObject().equals(other.getObject())) {
            return false;
        }
        return true;
    }
}
