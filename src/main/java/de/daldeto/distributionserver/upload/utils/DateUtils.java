/*
 * Converts between java.util.Date, XMLGregorianCalendar and three string formats: a day-only
 * pattern, a fourteen-digit timestamp and a pattern that carries a zone offset. Truncating to the
 * day uses Calendar in the default time zone and can add whole days. XML calendars are built
 * through DatatypeFactory from a GregorianCalendar that holds the same instant. Conversions that
 * can fail on their input return null rather than throwing.
 */
package de.daldeto.distributionserver.upload.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Enthaelt Hilfsmethoden fuer das Datum.
 * 
 */
public final class DateUtils {

    /** Datumsformat. */
    private static final String SIMPLE_DATE_PATTERN = "dd.MM.yyyy";
    
    /** Datumsformat. */
    private static final String TIMESTAMP_PATTERN = "yyyyMMddHHmmss";
    
    /** Datumsfornat. */
    public static final String UTC_PATTERN = "yyyy-MM-dd'T' HH:mm:ss.SSSZ";
    
    /** SimpleDateFormat. */
    public static final DateFormat SIMPLE_DATE = new SimpleDateFormat(SIMPLE_DATE_PATTERN);

    /** Private Constructor. */
    private DateUtils() {
    }
    
    /**
     * Gibt das heutige Datum zurück ohne Time-Stamp (00:00).
     * 
     * @return Das erzeugte Datum
     */
    public static Date getToday() {
        return getDateWithoutTime(new Date(), 0);
    }
    
    
    /**
     * Gibt das morgige Datum zurück ohne Time-Stamp (00:00).
     * 
     * @return Das erzeugte Datum
     */
    public static Date getTomorrow() {
        return getDateWithoutTime(new Date(), 1);
    }

    
    /**
     * Setzt die Zeitkomponenten des uebergebenen Datum auf 00:00 und addiert ggf. die uebergebenen Tage.
     * 
     * @param aDate Das uebergebene Datum
     * @param aAdditionalDays Die uebergebenen Tage
     * @return Das erzeugte Datum (oder <code>null</code>, wenn das uebergebene Datum <code>null</code> ist)
     */
    public static Date getDateWithoutTime(final Date aDate, final int aAdditionalDays) {
        
        if (aDate == null) {
            return null;
        }
        
        // Calendar.getInstance uses the default time zone and locale, so the truncation yields
        // local midnight.
        Calendar tCalendar = Calendar.getInstance();
        tCalendar.setTime(aDate);
        // Setting AM_PM to 0 together with the 12-hour HOUR field to 0 gives hour of day 0; for
        // example, 14:35:10.250 becomes 00:00:00.000 of the same day.
        tCalendar.set(Calendar.AM_PM, 0); // 0: AM, 1: PM
        tCalendar.set(Calendar.HOUR, 0);
        tCalendar.set(Calendar.MINUTE, 0);
        tCalendar.set(Calendar.SECOND, 0);
        tCalendar.set(Calendar.MILLISECOND, 0);

        // The day offset is added after truncation and rolls over months and years, so the last
        // day of a month plus 1 gives the first of the next month. Negative values move backwards.
        tCalendar.add(Calendar.DATE, aAdditionalDays);
        
        return tCalendar.getTime();
    }
    
    /**
     * Konvertiert den Kalender in ein UTC Format.
     * 
     * @param aCalendar Kalender Eintrag
     * @return UTC Format
     */
    public static String toUTCFormat(final XMLGregorianCalendar aCalendar) {
        
        String tFormatStr = null;
        if (aCalendar != null) {
            GregorianCalendar tGregorianalender = aCalendar.toGregorianCalendar();
            SimpleDateFormat tSdf = new SimpleDateFormat(UTC_PATTERN);
            // The formatter takes the calendar's own time zone, so the printed offset is the one
            // stored in the XML value rather than the local one. Null input gives an empty string.
            tSdf.setTimeZone(tGregorianalender.getTimeZone());
            tFormatStr = tSdf.format(tGregorianalender.getTime());
        } else {
            tFormatStr = "";
        }
        
        return tFormatStr;
    }
    
    /**
     * Konvertiert das Datum in ein UTC Format.
     * 
     * @param aDate Datum Eintrag
     * @return UTC Format
     */
    public static String toUTCFormat(final Date aDate) {
        
        // Unlike the calendar overload, this one formats in the default time zone.
        SimpleDateFormat tSdf = new SimpleDateFormat(UTC_PATTERN);
        String tFormatStr = tSdf.format(aDate);
        
        return tFormatStr;
    }
    
    /**
     * Gibt den Timestamp zurueck.
     * 
     * @param aCalender Das Datum
     * @return den Timestamp
     */
    public static String getTimestamp(final XMLGregorianCalendar aCalender) {
    	
    	Date tDate = aCalender.toGregorianCalendar().getTime();
    	
        // Formats in the default time zone as 14 digits: year, then month, day, hour (0-23),
        // minute and second, each zero-padded, so a value at 14:05:09 ends in 140509.
        String tFormatStr = new SimpleDateFormat(TIMESTAMP_PATTERN).format(tDate);
        
        return tFormatStr;
    }    
    
    /**
     * Erzeugt einen XML-Kalender aus dem uebergebenen Timestamp.
     * 
     * @param aTimestamp Der uebergebene Timestamp
     * @return das erzeugt Datum
     */
    public static XMLGregorianCalendar getXmlCalender(final String aTimestamp) {
        
        XMLGregorianCalendar tXmlCalendar = null;
        
        try {
            // The timestamp is read in the default time zone, the same one getTimestamp writes in,
            // so the two methods round-trip. Unparseable text or an unavailable DatatypeFactory
            // yields null.
            Date tDate = new SimpleDateFormat(TIMESTAMP_PATTERN).parse(aTimestamp);
            
            GregorianCalendar tCalendar = new GregorianCalendar();
            tCalendar.setTimeInMillis(tDate.getTime());        
            tXmlCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(tCalendar);
            
        } catch (ParseException aException) {
            tXmlCalendar = null;
            
        } catch (DatatypeConfigurationException aException) {
            tXmlCalendar = null;
        }
        
        return tXmlCalendar;
    }
    
    /**
     * Erzeugt ein Date für das XML Schema aus einem Date.
     * 
     * @param aDate Das Date
     * @return Erzeugtes Date
     */
    public static XMLGregorianCalendar createXMLGregorianCalendar(final Date aDate) {

        XMLGregorianCalendar tXmlCalendar = null;
        
        // Null input gives null. Only the millisecond instant is carried over, and the new
        // GregorianCalendar supplies the default time zone.
        if (aDate != null) {
            try {
                GregorianCalendar tCalendar = new GregorianCalendar();
                tCalendar.setTimeInMillis(aDate.getTime());        
                tXmlCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(tCalendar);
                
            } catch (DatatypeConfigurationException aException) {
                tXmlCalendar = null;
            }
        }
        return tXmlCalendar;
    }
}
