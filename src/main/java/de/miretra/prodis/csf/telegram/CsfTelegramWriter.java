package de.miretra.prodis.csf.telegram;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Allows to write a {@link CsfTelegram}s using <code>Writer</code> semantic.
 * 
 */
public class CsfTelegramWriter extends Writer {
    /**
     * The logger.
     */
    private static final Log LOGGER = LogFactory.getLog(CsfTelegramWriter.class);
    /**
     * Contains all written data.
     */
    private StringBuffer inputData;
    /**
     * Holds the parsed telegram.
     */
    private List telegrams;

    /**
     * Default constructor initializing a new writer.
     */
    public CsfTelegramWriter() {
        super();
        setInputData(new StringBuffer());
    }

    /** 
     * {@inheritDoc}
     */
    public void close() throws IOException {
        // Discards the buffered text. Telegrams from the last flush stay available from
        // getTelegrams.
        setInputData(null);
    }

    /** 
     * {@inheritDoc}
     */
    public void flush() throws IOException {
        LOGGER.debug("Flushing writer...");
        // Parses everything written since construction, not only since the last flush, and
        // replaces the telegram list. The input is not cleared.
        final StringReader inp = new StringReader(getInputData().toString());
        try {
            setTelegrams(TelegramFactory.getInstance().getTelegram(inp));
        } catch (TelegramParserException e) {
            LOGGER.error("Error while writing data!", e);
            // Parse failures become IOException to fit Writer's signature; only the message is
            // kept.
            throw new IOException("Problem while parsing input data to create telegram:" + e.getMessage());
        }
    }

    /**
     * Writes <code>byte</code>s to this writer.
     * @param data the data to write.
     * @throws IOException occurs if writer has been closed.
     */
    public void write(final byte[] data) throws IOException {
        final char[] dataChar = new char[data.length];
        for (int i = 0; i < data.length; i++) {
            dataChar[i] = (char) (data[i] & 0xFF);
        }
        write(dataChar);
    }

    /** 
     * {@inheritDoc}
     */
    public void write(final char[] cbuf, final int off, final int len) throws IOException {
        // Once close has set the input to null, every write fails.
        if (getInputData() == null) {
            final IOException e = new IOException("Writer has already been closed!");
            LOGGER.error(e);
            throw e;
        }
        LOGGER.debug("Writing data...");
        for (int i = off; i < off + len; i++) {
            getInputData().append(cbuf[i]);
        }
    }

    /**
     * For internal use: Sets new input data.
     * @param inputData the new inputData
     */
    protected void setInputData(final StringBuffer inputData) {
        this.inputData = inputData;
    }

    /**
     * @return the inputData
     */
    protected StringBuffer getInputData() {
        return this.inputData;
    }

    /**
     * @return the telegrams
     */
    public List getTelegrams() {
        // Null until the first successful flush.
        return this.telegrams;
    }

    /**
     * @param telegrams the telegrams to set.
     */
    protected void setTelegrams(final List telegrams) {
        this.telegrams = telegrams;
    }
}
