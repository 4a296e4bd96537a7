package de.miretra.prodis.csf.telegram;

/**
 * Interface for telegram values.
 * 
 */
public interface TelegramValue {
    /**
     * @return the {@link Object} value of the value.
     */
    Object getObject();

    /**
     * @return the parent of this telegram value or <code>null</code> if no parent found.
     */
    CsfTelegram getParent();

    /**
     * @param parent this objects parent. <code>null</code> is allowed, if the object has no parent.
     */
    void setParent(CsfTelegram parent);

    /**
     * @return the <code>Double</code> value of this telegram value if its a <code>Double</code>, null otherwise.
     */
    Double getDouble();

    /**
     * @return the <code>String</code> value of this telegram value.
     */
    String getString();

    /**
     * @return the <code>String</code> value of this telegram value as bytes.
     */
    byte[] getStringAsBytes();

    /**
     * @return the <code>Long</code> value of this telegram value if it is a <code>Long</code>, null otherwise.
     */
    Long getLong();

    /**
     * @return the <code>CsfTelegram</code> value of this telegram value if it is a <code>CsfTelegram</code>, null otherwise.
     */
    CsfTelegram getTelegram();

    /**
     * @return <code>true</code> if this TelegramValue is a String, <code>false</code> otherwise.
     */
    boolean isString();

    /**
     * @return <code>true</code> if this TelegramValue is a CsfTelegram, <code>false</code> otherwise.
     */
    boolean isTelegram();

    /**
     * @return <code>true</code> if this TelegramValue is a Double, <code>false</code> otherwise.
     */
    boolean isDouble();

    /**
     * @return <code>true</code> if this TelegramValue is a Long, <code>false</code> otherwise.
     */
    boolean isLong();

    /**
     * @return <code>true</code> if this TelegramValue is a byte[] array, <code>false</code> otherwise.
     */
    boolean isByteArray();

    /**
     * Sets the value object for this telegram value.
     * @param stringValue the new value to set.
     */
    void setValue(Object stringValue);
}
