package de.miretra.prodis.csf.telegram;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

/**
 * Factory which offers method to create {@link CsfTelegram}s and {@link TelegramValue}s using a simple API.
 * 
 */
public class TelegramFactory {
    /**
     * The Singleton-Instance.
     */
    private static TelegramFactory instance;

    /**
     * @return the only instance of TelegramFactory (Singleton pattern).
     */
    public static TelegramFactory getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new TelegramFactory();
        }
        return instance;
    }

    /**
     * Denies access to creation of new instance. Use {@link TelegramFactory#getInstance()} to get the singleton instance.
     */
    protected TelegramFactory() {
        super();
    }

    /**
     * Generates a Telegram from an input stream.
     * @param in the {@link InputStream} containing the data.
     * @return a {@link List} containing the Telegrams in the input stream.
     * @throws TelegramParserException occurs if parsing fails for some reason.
     */
    public List getTelegram(final InputStream in) {
        try {
            final ANTLRInputStream antlrIn 
                = new ANTLRInputStream(in);
            final CsfTelegramLexer lexer 
                = new CsfTelegramLexer(antlrIn);
            final CommonTokenStream tokens 
                = new CommonTokenStream(lexer);
            final CsfTelegramParser parser 
                = new CsfTelegramParser(tokens);
            
            // cfs is the parser's entry rule. Both read and recognition failures are wrapped in
            // the unchecked TelegramParserException.
            final CsfTelegramParser.cfs_return r = parser.cfs();
            return r.theTelegrams;
        } catch (IOException ioe) {
            throw new TelegramParserException("Cannot read input!", ioe);
        } catch (RecognitionException re) {
            throw new TelegramParserException("Cannot parse input!", re);
        }
    }

    /**
     * Generates a Telegram from an {@link Reader}.
     * @see #getTelegram(java.io.InputStream).
     */
    public List getTelegram(final Reader in) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final Writer bout = new OutputStreamWriter(new BufferedOutputStream(bos));
        // Chars are encoded with the default charset, which getTelegram(InputStream) also uses
        // to decode them. The reader is not closed here.
        int readData = in.read();
        while (readData > -1) {
            bout.write(readData);
            readData = in.read();
        }
        // Without this flush, bytes still in the buffered stream would be missing from
        // toByteArray.
        bout.flush();
        final ByteArrayInputStream binp = new ByteArrayInputStream(bos.toByteArray());
        return getTelegram(binp);
    }

    /**
     * Creates a new Telegram for the given name.
     * @param name the name of the telegram to create.
     * @return the new telegram.
     */
    public CsfTelegram getTelegram(final String name) {
        // Returns a new telegram on each call.
        return new CsfTelegram(name);
    }

    /**
     * Convenience method to wrap a telegram in a {@link TelegramValue}.
     * @param subtelegram the {@link CsfTelegram} to wrap.
     * @return the wrapped telegram as a value.
     */
    public TelegramValue getValue(final CsfTelegram subtelegram) {
        // Values start without a parent; CsfTelegram.addValue sets it.
        final TelegramValue val = new DefaultTelegramValue(subtelegram, null);
        return val;
    }

    /**
     * Convenience method to wrap a String in a {@link TelegramValue}.
     * @param string the String to wrap.
     * @return the wrapped String as a value.
     */
    public TelegramValue getValue(final String string) {
        // A null string gives a value whose is* checks are all false.
        final TelegramValue val = new DefaultTelegramValue(string, null);
        return val;
    }

    /**
     * Convenience method to wrap a byte array in a {@link TelegramValue}.
     * @param byteArray the byte array to wrap.
     * @return the wrapped byte array as a value.
     */
    public TelegramValue getValue(final byte[] byteArray) {
        final TelegramValue val = new DefaultTelegramValue(byteArray, null);
        return val;
    }

    /**
     * Convenience method to wrap a <code>Long</code> in a {@link TelegramValue}.
     * @param longVal the <code>Long</code> to wrap.
     * @return the wrapped <code>Long</code> as a value.
     */
    public TelegramValue getValue(final Long longVal) {
        final TelegramValue val = new DefaultTelegramValue(longVal, null);
        return val;
    }

    /**
     * Convenience method to wrap a <code>Double</code> in a {@link TelegramValue}.
     * @param doubleVal the <code>Double</code> to wrap.
     * @return the wrapped <code>Double</code> as a value.
     */
    public TelegramValue getValue(final Double doubleVal) {
        final TelegramValue val = new DefaultTelegramValue(doubleVal, null);
        return val;
    }

    /**
     * Convenience method to wrap a <code>long</code> in a {@link TelegramValue}.
     * @param longVal the <code>long</code> to wrap.
     * @return the wrapped <code>Long</code> as a value.
     */
    public TelegramValue getValue(final long longVal) {
        // The primitive overloads box to Long and Double, the same types strToInt and strToFloat
        // produce.
        final TelegramValue val = new DefaultTelegramValue(new Long(longVal), null);
        return val;
    }

    /**
     * Convenience method to wrap a <code>double</code> in a {@link TelegramValue}.
     * @param doubleVal the <code>double</code> to wrap.
     * @return the wrapped <code>Double</code> as a value.
     */
    public TelegramValue getValue(final double doubleVal) {
        final TelegramValue val = new DefaultTelegramValue(new Double(doubleVal), null);
        return val;
    }
}
