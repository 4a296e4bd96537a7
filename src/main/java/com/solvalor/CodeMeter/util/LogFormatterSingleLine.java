/*
 * Turns each log record into one timestamped line.
 */
package com.solvalor.CodeMeter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats a log record as one line: time, level and message.
 */
public class LogFormatterSingleLine extends Formatter
{
    @Override
    public String format( LogRecord record )
    {
        // A new SimpleDateFormat on each call, since instances are not meant to be shared across
        // threads; the time uses the default time zone.
        return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" ).format( new Date( record.getMillis() ) ) + " "
            + record.getLevel() + " " + formatMessage( record ) + System.lineSeparator();
    }
}
