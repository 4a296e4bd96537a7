package de.miretra.prodis.csf.telegram;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Transforms a given {@link CsfTelegram} into a character stream.
 * 
 */
public class CsfTelegramReader extends Reader {
    /**
     * Marks the beginning of the telegram content.
     */
    private static final String TELEGRAM_CONTENT_BEGIN = "{";
    /**
     * Marks the end of the telegram content.
     */
    private static final String TELEGRAM_CONTENT_END = "}";
    /**
     * The value separator.
     */
    private static final String VALUE_SEPARATOR = ";";

    /**
     * The escape string for Strings.
     */
    private static final String STRING_BEGIN_END = "\"";
    /**
     * The logger.
     */
    private static final Log LOGGER = LogFactory.getLog(CsfTelegramReader.class);
    /**
     * The telegram to transform.
     */
    private CsfTelegram telegram;
    /**
     * The telegram buffer.
     */
    private StringBuffer telegramBuffer;

    /**
     * Constructor requiring a {@link CsfTelegram} as parameter.
     * @param telegram the telegram to transform.
     */
    public CsfTelegramReader(final CsfTelegram telegram) {
        super();
        setTelegram(telegram);
    }

    /** 
     * {@inheritDoc}
     */
    public void close() throws IOException {
        LOGGER.debug("Closing writer for telegram '" + getTelegram().getName() + "'");
        // A null buffer is rebuilt from the telegram by createBuffer, so a read after close starts
        // the whole output again.
        setTelegramBuffer(null);
    }

    /**
     * Creates the buffer from the telegram.
     */
    protected void createBuffer() {
        // The buffer is built on the first read and only once. read removes characters from its
        // front, so an emptied buffer stays empty and is not rebuilt.
        if (getTelegramBuffer() == null) {
            setTelegramBuffer(new StringBuffer());
            writeTelegramToBuffer(getTelegram(), getTelegramBuffer());
        }
    }

    /**
     * Write a telegram to the given buffer.
     * @param telegram the telegram to write.
     * @param buffer the buffer to write to.
     */
    protected void writeTelegramToBuffer(final CsfTelegram telegram, final StringBuffer buffer) {
        // Output shape: the name, "{", each scalar value followed by ";", then "}". For example,
        // telegram T with 5 and "ab" gives T{5;"ab";}.
        buffer.append(telegram.getName());
        buffer.append(TELEGRAM_CONTENT_BEGIN);
        final Iterator valIter = telegram.getValuesIterator();
        while (valIter.hasNext()) {
            final TelegramValue value = (TelegramValue) valIter.next();
            if (value.isTelegram()) {
                LOGGER.debug("Writing telegram value!");
                // A nested telegram is written in place and gets no separator after it.
                writeTelegramToBuffer(value.getTelegram(), buffer);
            } else if (value.isLong()) {
                LOGGER.debug("Writing long value!");
                buffer.append(value.getLong());
                buffer.append(VALUE_SEPARATOR);
            } else if (value.isDouble()) {
                LOGGER.debug("Writing double value!");
                buffer.append(value.getDouble());
                buffer.append(VALUE_SEPARATOR);
            } else if (value.isString()) {
                LOGGER.debug("Writing string value!");
                // A value whose object matches none of the types, such as null, writes nothing at
                // all.
                buffer.append(STRING_BEGIN_END);
                final byte[] strBytes = value.getStringAsBytes();
                for (int i = 0; i < strBytes.length; i++) {
                    // Printable ASCII other than backslash and quote goes out as is; every other
                    // byte becomes \xNN. This keeps the surrounding quotes unambiguous.
                    buffer.append(DefaultTelegramValue.byteToCsfByte(strBytes[i]));
                }
                buffer.append(STRING_BEGIN_END).append(VALUE_SEPARATOR);
            } else if (value.isByteArray()) {
                LOGGER.debug("Writing byte array value!");
                buffer.append(STRING_BEGIN_END);
                final byte[] strBytes = value.getStringAsBytes();
                // Byte arrays go out as \h plus two uppercase hex digits per byte, e.g. {0x0A,
                // 0xFF} gives "\h0AFF".
                buffer.append("\\h");
                final String hexStr = byteArrayToHexString(strBytes);
                if (hexStr != null) {
                    buffer.append(hexStr);
                }
                buffer.append(STRING_BEGIN_END).append(VALUE_SEPARATOR);
            }
        }
        buffer.append(TELEGRAM_CONTENT_END);
    }

    /** 
     * {@inheritDoc}
     */
    public int read(final char[] cbuf, final int off, final int len) throws IOException {
        createBuffer();
        final StringBuffer bufferStr = getTelegramBuffer();
        if (bufferStr == null) {
            return -1;
        }
        int i = 0;
        for (; i < len; i++) {
            if (i >= bufferStr.length()) {
                break;
            }
            // Copies at most len characters from the front of the buffer into cbuf starting at
            // off.
            cbuf[i+off] = bufferStr.charAt(i);
        }
        // nothing left to read
        if (i == 0 && len > 0) {
            return -1;
        }
        // Consumed characters are dropped, so the next call continues where this one stopped.
        setTelegramBuffer(bufferStr.delete(0, i));
        return i;
    }

    /**
     * @return the telegram, cannot be <code>null</code>.
     */
    protected CsfTelegram getTelegram() {
        return this.telegram;
    }

    /**
     * @param telegram the telegram to set, cannot be <code>null</code>.
     */
    protected void setTelegram(final CsfTelegram telegram) {
        this.telegram = telegram;
    }

    /**
     * @return the telegramBuffer, can be <code>null</code>.
     */
    protected StringBuffer getTelegramBuffer() {
        return this.telegramBuffer;
    }

    /**
     * @param telegramBuffer the telegramBuffer to set, can be <code>null</code>.
     */
    protected void setTelegramBuffer(StringBuffer telegramBuffer) {
        this.telegramBuffer = telegramBuffer;
    }

    /**
     * Creates a hexadecimal String from a byte array.
     *
     * @param in a byte[] array
     * @return a String with two hex digits for each byte of the array if <code>in</code> is not <code>null</code> or empty,
     * <code>null</code> otherwise.
     */
    private String byteArrayToHexString(final byte[] in) {
        String rslt = null;
        byte ch = 0;
        int i = 0;

        // Null or empty input gives null.
        if (in == null || in.length <= 0) {
            return null;
        }

        final String[] pseudo = {"0", "1", "2",
                                 "3", "4", "5",
                                 "6", "7", "8",
                                 "9", "A", "B",
                                 "C", "D", "E",
                                 "F"
                                };

        final StringBuffer out = new StringBuffer(in.length * 2);

        while (i < in.length) {
            ch = (byte) (in[i] & 0xF0); // Keep the high nibble
            ch = (byte) (ch >>> 4); // shift the bits down
            // The mask drops the sign bits that >>> leaves on a promoted negative byte, keeping
            // the index in 0..15. Example: 0xAB gives 0xFA before masking, 10 after, then 11, so
            // "AB".
            ch = (byte) (ch & 0x0F);

            out.append(pseudo[ch]);
            ch = (byte) (in[i] & 0x0F); // Keep the low nibble
            out.append(pseudo[ch]);
            i++;
        }
        rslt = new String(out);
        return rslt;
    }
}
