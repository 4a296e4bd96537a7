package de.miretra.prodis.csf.telegram;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a parsed value.
 */
class ParsedTelegramValue extends DefaultTelegramValue implements ParsedValue {
    /**
     * The logger.
     */
    private static final Log LOGGER = LogFactory.getLog(ParsedTelegramValue.class);
    /**
     * For Output produced by the parser.
     */
    private static final Log PARSERLOGGER = LogFactory.getLog(CsfTelegramParser.class);
    /**
     * Represents a hexadecimal representation of a number.
     */
    private static final int HEX_BASE = 16;
    /**
     * The length of a hex value in a CSF-Telegram.
     */
    private static final int HEX_VAL_LENGTH = 2;
    /**
     * Represents a octal representation of a number.
     */
    private static final int OCT_BASE = 8;
    /**
     *  Holds the String from which the parsed value was generated.
     */
    private String telegramString;

    /**
     * Converts a hex String (starting with "\\h") into a <code>String</code>.
     * @param hex the hex number as a String representation.
     * @return the String representation as a Java <code>String</code> value.
     */
    static String hexToString(final String hex) {
        // Null or empty input throws.
        if (StringUtils.isEmpty(hex)) {
            throw new TelegramParserException("Converting to String failed! Expression is empty!");
        }
        LOGGER.trace("Parsing hex value '" + hex + "'");
        StringBuffer result = new StringBuffer();
        // Remove \\h
        String hexStr = hex.substring(2);
        // Two digits per char. An odd number of digits makes substring throw
        // StringIndexOutOfBoundsException. Example: "\h4142" gives "AB".
        for (int i = 0; i < hexStr.length(); i += HEX_VAL_LENGTH) {
            String current = hexStr.substring(i, i + HEX_VAL_LENGTH);
            Integer ascii = null;
            try {
                ascii = new Integer(Integer.parseInt(current, HEX_BASE));
            } catch (NumberFormatException e) {
                throw new TelegramParserException("Converting '" + current + "' to a String failed!", e);
            }
            final char c = (char) ascii.intValue();
            result = result.append(c);
        }
        LOGGER.debug("Parsed hex value '" + hexStr + "' to '" + result.toString() + "'!");
        return result.toString();
    }

    /**
     * Converts an octal String (starting with "\\") into a <code>String</code>.
     * @param oct the octal number as a String representation.
     * @return the String representation as a Java <code>String</code> value.
     * @throws TelegramParserException occurs if parsing fails.
     */
    static String octToString(final String oct) {
        if (StringUtils.isEmpty(oct)) {
            throw new TelegramParserException("Converting to String failed! Expression is empty!");
        }
        LOGGER.trace("Parsing octal value '" + oct + "'");
        StringBuffer result = new StringBuffer();
        // Remove \
        String octStr = oct.substring(1);
        Integer ascii = null;
        try {
            ascii = new Integer(Integer.parseInt(octStr, OCT_BASE));
        } catch (NumberFormatException e) {
            throw new TelegramParserException("Converting '" + octStr + "' to a String failed!", e);
        }
        final char c = (char) ascii.intValue();
        result = result.append(c);
        LOGGER.debug("Parsed oct value '" + octStr + "' to '" + result.toString() + "'!");
        return result.toString();
    }

    /**
     * Generates an <code>Integer</code> from the given String.
     * @param str the integer as a String.
     * @return the String representation as a Java <code>Object</code> value (always <code>Long</code>!).
     * @throws TelegramParserException occurs if parsing fails.
     */
    static Object strToInt(String str) {
        try {
            str = removePlusSign(str);
            // Numbers outside the long range raise NumberFormatException and come out as
            // TelegramParserException.
            return new Long(str);
        } catch (NumberFormatException e) {
            LOGGER.error("Parsing '" + str + "' to Integer failed!", e);
            throw new TelegramParserException("Parsing '" + str + "' to Integer failed!", e);
        }
    }

    /**
     * Removes a "+"-sign from the given number.
     * @param number the number as String.
     * @return the number without "+"-sign as String.
     */
    static String removePlusSign(String number) {
        // Only one leading '+' is removed, so "++1" still fails. A null number throws
        // NullPointerException.
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        return number;
    }

    /**
     * Converts the given String into an Float.
     * @param str the String to convert.
     * @return the String representation as a Java <code>Object</code> value (always <code>Double</code>!).
     * @throws TelegramParserException occurs if parsing fails.
     */
    static Object strToFloat(String str) {
        try {
            str = removePlusSign(str);
            // Double(String) also accepts forms such as "1e3", which gives 1000.0.
            return new Double(str);
        } catch (NumberFormatException e) {
            LOGGER.error("Parsing '" + str + "' to Float failed!", e);
            throw new TelegramParserException("Parsing '" + str + "' to Float failed!", e);
        }
    }

    /**
     * Logs the given options.
     * @param token the token being parsed.
     * @param value the value of the token.
     */
    static void parserlog(final String token, final String value) {
        // Logs under the CsfTelegramParser category, so these traces appear with the parser's
        // output.
        PARSERLOGGER.trace("Parsing " + token + " [" + value + "]");
    }

    /**
     * Default Constructor for new values.
     * @param telegramObject the value as an {@link Object}.
     * @param telegramString the original String value from which the value was generated.
     * @param parent the parent of this value or <code>null</code> if it has no parent.
     */
    ParsedTelegramValue(final Object telegramObject, final String telegramString, final CsfTelegram parent) {
        super(telegramObject, parent);
        setTelegramString(telegramString);
    }

    /**
     * Default Constructor for new values.
     * @param telegramObject the value as an {@link Object}.
     * @param telegramString the original String value from which the value was generated.
     */
    ParsedTelegramValue(final Object telegramObject, final String telegramString) {
        this(telegramObject, telegramString, null);
    }

    /**
     * Used to set a new value.
     * @param telegramObject the new object to set.
     * @param telegramString the original String value from which the value was generated.
     * @param parent the parent of this telegram value or <code>null</code> if no parent can be found.
     */
    void setValue(final Object telegramObject, final String telegramString, final CsfTelegram parent) {
        // Sets the value, parent and source text together so they stay consistent.
        super.setValue(telegramObject, parent);
        setTelegramString(telegramString);
    }

    /**
     * @return the telegramString.
     */
    public String getTelegramString() {
        return this.telegramString;
    }

    /**
     * @param telegramString the telegramString to set.
     */
    void setTelegramString(final String telegramString) {
        this.telegramString = telegramString;
    }

    /** 
     * {@inheritDoc}
     */
    public int hashCode() {
        // The source text plays no part in hash or equality, so a parsed value equals a default
        // value holding an equal object.
        return super.hashCode();
    }

    /** 
     * {@inheritDoc}
     */
    public boolean equals(final Object obj) {
        return super.equals(obj);
    }
}
