/*
 * Parses one written CSF telegram text into a CsfTelegram object instead of passing characters on.
 * write(char[], int, int) keeps only the latest chunk, and flush parses it. The text before '{'
 * names the telegram, which is obtained from TelegramFactory. The ';'-terminated values up to the
 * last '}' are quoted strings, "\h" hex sequences or numbers, and addValue converts each one.
 * getTelegrams returns the one-telegram list built by the last flush, so a write must come before
 * flush, and close drops the buffered chunk.
 */
package de.daldeto.csf.impl;

import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;
import de.miretra.prodis.csf.telegram.TelegramValue;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * This is a very fast CSF telegram writer.
 *
 */
public class FastCsfTelegramWriter extends Writer {

    /**
     * Holds only the chars of the last write, at the same indexes as in the caller's array, so
     * mOffset is where flush starts scanning.
     */
    private char[] mData;
    private int mOffset;
    /**
     * Length of the last write; together with mOffset it selects the text that flush parses.
     */
    private int mCount;
    private List<CsfTelegram> mTelegrams;
    /**
     * The US locale makes '.' the decimal separator for both Long and Double values.
     */
    private NumberFormat mFormat = NumberFormat.getNumberInstance(Locale.US);

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() throws IOException {
        String pCsfTelegram = String.valueOf(mData, mOffset, mCount);
        int startData;
        int endData;
        char[] name;
        CsfTelegram telegram;
        startData = pCsfTelegram.indexOf('{', 0);
        endData = pCsfTelegram.lastIndexOf('}', pCsfTelegram.length());
        name = new char[startData];
        // Because mData keeps the caller's indexes, mOffset lines up with index 0 of pCsfTelegram;
        // for "pos{1;}" the name is "pos".
        System.arraycopy(mData, mOffset, name, 0, startData);
        telegram = TelegramFactory.getInstance().getTelegram(String.valueOf(name));
        for (int pos = startData; pos < endData; pos++) {
            char val = pCsfTelegram.charAt(pos);
            if (!Character.isWhitespace(val)) {
                if (val == '"') {
                    // The substring keeps both quotes so addValue can tell strings from numbers;
                    // pos then jumps to the next ';' and the loop's increment steps past it.
                    int closing = pCsfTelegram.indexOf('"', pos + 1);
                    addValue(telegram, pCsfTelegram.substring(pos, closing + 1));
                    int terminator = pCsfTelegram.indexOf(';', closing);
                    pos = terminator;
                } else if (Character.isDigit(val) || val == '-') {
                    // For "-12.5;" the scan starts at '-', steps over digits and '.', and stops at
                    // ';', so "-12.5" is passed on; a '-' is accepted only as the first character.
                    int initial = pos;
                    do {
                        pos++;
                        val = pCsfTelegram.charAt(pos);
                    } while (Character.isDigit(val) || val == '.');
                    addValue(telegram, pCsfTelegram.substring(initial, pos));
                    pos = pCsfTelegram.indexOf(';', pos);
                } else if (val == '}') {
                    break;
                }
            }
        }
        // A new list is built on each flush, so getTelegrams sees only the latest telegram.
        mTelegrams = new LinkedList<CsfTelegram>();
        mTelegrams.add(telegram);
    }

    /**
     * Parses a single value and appends it to the telegram.
     *
     * @param pTelegram The telegram to append the value to.
     * @param pList the textual value (quoted string, hex sequence or number)
     * @throws IOException if a number cannot be parsed
     */
    private void addValue(CsfTelegram pTelegram, String pList) throws IOException {
        TelegramFactory ts = TelegramFactory.getInstance();
        // Strips the opening quote with "\h" and the closing quote, leaving hex digit pairs;
        // "\h0AFF" becomes the bytes 0x0A and 0xFF.
        if (pList.startsWith("\"\\h")) {
            pList = pList.substring(3, pList.length() - 1);
            byte[] value = parseSeq(pList);
            TelegramValue tValue = ts.getValue(value);
            pTelegram.addValue(tValue);
            return;
        }
        if (pList.startsWith("\"")) {
            pList = pList.substring(1, pList.length() - 1);
            pTelegram.addValue(TelegramFactory.getInstance().getValue(pList));
            return;
        }
        // A '.' selects a Double, otherwise a Long: "42" gives Long 42 and "4.0" gives Double 4.0.
        if (pList.indexOf('.') != -1) {
            try {
                Number n = mFormat.parse(pList);
                pTelegram.addValue(ts.getValue(Double.valueOf(n.doubleValue())));
                return;
            } catch (ParseException e) {
                String msg = "Problem parsing double number for telegram [{0}].  Value is [{1}]";
                Object[] params = new Object[]{pTelegram.getName(), pList};
                throw new IOException(MessageFormat.format(msg, params));
            }
        } else {
            try {
                Number n = mFormat.parse(pList);
                pTelegram.addValue(ts.getValue(Long.valueOf(n.longValue())));
                return;
            } catch (ParseException e) {
                String msg = "Problem parsing long number for telegram [{0}].  Value is [{1}]";
                Object[] params = new Object[]{pTelegram.getName(), pList};
                throw new IOException(MessageFormat.format(msg, params));
            }
        }
    }

    /**
     * Returns the telegrams parsed by the last {@link #flush()}.
     *
     * @return a list of telegrams created from the buffer.
     */
    public List<CsfTelegram> getTelegrams() {
        return mTelegrams;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws IOException {
        // flush needs a new write after this, since it reads from mData.
        mData = null;
    }

    /**
     * Writes the given bytes, each byte taken as one character.
     *
     * @param b the bytes to write
     * @throws IOException if writing fails
     */
    public void write(byte b[]) throws IOException {
        char[] dataChar = new char[b.length];
        for (int i = 0; i < b.length; i++) {
            dataChar[i] = (char) (b[i] & 0xFF);
        }
        write(dataChar);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(char cbuf[], int off, int len) throws IOException {
        // Sized off + len so the chunk stays at its original indexes; anything written earlier is
        // discarded.
        mData = new char[off + len];
        System.arraycopy(cbuf, off, mData, off, len);
        mOffset = off;
        mCount = len;
    }

    private static byte[] parseSeq(final String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        int len = hexString.length();
        // Each byte needs exactly two hex digits, so "ABC" is rejected while "" yields null.
        if (len % 2 != 0) {
            throw new NumberFormatException("Illegal length of string in hexadecimal notation.");
        }
        int numOfOctets = len / 2;
        byte[] seq = new byte[numOfOctets];
        String hex;
        for (int i = 0; i < numOfOctets; i++) {
            hex = hexString.substring(i * 2, i * 2 + 2);
            seq[i] = parseByte(hex);
        }
        return seq;
    }

    private static byte parseByte(final String hex) {
        if (hex == null) {
            throw new IllegalArgumentException("Null string in hexadecimal notation.");
        }
        if (hex.equals("")) {
            return 0;
        }
        // Two hex digits give 0 to 255, and the cast keeps the low 8 bits, so "FF" becomes -1; a
        // leading '-' as in "-1" parses to a negative number and is rejected.
        Integer num = Integer.valueOf(hex, 16);
        int n = num.intValue();
        if (n > 255 || n < 0) {
            throw new NumberFormatException("Out of range for byte.");
        }
        return (byte) num.intValue();
    }
}
