package de.miretra.prodis.csf.telegram;

/**
 * Interface for values parsed from a telegram string.
 */
public interface ParsedValue {
    /**
     * @return the String from which this value was parsed.
     */
    String getTelegramString();
}
