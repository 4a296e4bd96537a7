/*
 * Builds and checks engine reset codes. A request code packs engine id, ECU id, generated number,
 * user id and OEM into fixed-width slots and shifts each slot's characters through the 36-symbol
 * alphabet by an amount specific to that slot. The result is cut into five-character groups joined
 * by dashes, and the first two digits of a CRC32 over the groups are appended. parseRequestCode
 * reverses this after checking the CRC. The response code is derived only from the generated
 * number, so validateResetCode can recompute it from a request code and compare the two. encode,
 * decode and calCrc are the shared building blocks, and the slot widths come from the begin/end
 * index constants.
 */
package de.daldeto.distributionserver.upload.utils;

import de.daldeto.pshare.license.xml.resetcode.request.LicenseRequestContainer;
import de.daldeto.pshare.license.xml.resetcode.response.LicenseResponseContainer;

import java.util.Date;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.apache.commons.lang.StringUtils;

/**
 * Die Hilfsklasse dient zur Verschlüsselung von Reset-Code des Motors (ECU).
 */
public final class ResetCodeUtils {
    
    /** Base-36 Code. */
    private static final String BASE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** Shift Schlüssel. */
    private static final int[] SHIFTS = new int[] { 2, 3, 4, 5, 6 };
    
    /** Trennzeichen. */
    private static final String DELIMITER = "-";
    /** Verlaengerungszeichen */
    private static final String PADDING = "0";
    
    /** Regulärer Ausdruck für Request-Code. */
    private static final String REQUESTCODE_PATTERN = "^([0-9A-Z]{5}-){7}([0-9A-Z]{5}){1}$";
    /** Regulärer Ausdruck für Response-Code. */
    private static final String RESPONSECODE_PATTERN = "^[0-9A-Z]{10}$";
    
    /** Reserviert für Request-Code. */
    private static final String REQUEST_RESERVED = "00";
    /** Reserviert für Response-Code. */
    private static final String RESPONSE_RESERVED = "000";
    
    /** Beginn vom Index der Motornummer bei Request-Code. */
    private static final int REQUEST_ENGINEID_BEGIN = 0;
    /** Ende vom Index der Motornummer bei Request-Code. */
    private static final int REQUEST_ENGINEID_END = 14;
    /** Beginn vom Index der Steuergeräte-Nummer bei Request-Code. */
    private static final int REQUEST_ECUID_BEGIN = REQUEST_ENGINEID_END + 1;
    /** Ende vom Index der Steuergeräte-Nummer bei Request-Code. */
    private static final int REQUEST_ECUID_END = REQUEST_ECUID_BEGIN + 9;
    /** Beginn vom Index der Generierungs-Nummer bei Request-Code. */
    private static final int REQUEST_GENERATEDNUMBER_BEGIN = REQUEST_ECUID_END + 1;
    /** Ende vom Index der Generierungs-Nummer bei Request-Code. */
    private static final int REQUEST_GENERATEDNUMBER_END = REQUEST_GENERATEDNUMBER_BEGIN + 4;
    /** Beginn vom Index der Kunden-Nummer bei Request-Code. */
    private static final int REQUEST_LICENCEID_BEGIN = REQUEST_GENERATEDNUMBER_END + 1;
    /** Ende vom Index der Kunden-Nummer bei Request-Code. */
    private static final int REQUEST_LICENCEID_END = REQUEST_LICENCEID_BEGIN + 4;
    /** Beginn vom Index der Motorenhersteller- Nummer bei Request-Code. */
    private static final int REQUEST_ENGINESUPPLIER_BEGIN = REQUEST_LICENCEID_END + 1;
    /** Ende vom Index der Motorenhersteller-Nummer bei Request-Code. */
    private static final int REQUEST_ENGINESUPPLIER_END = REQUEST_ENGINESUPPLIER_BEGIN + 0;
    /** Beginn vom Index der Pruefsumme-Nummer bei Request-Code. */
    private static final int REQUEST_CRC_BEGIN = REQUEST_ENGINESUPPLIER_END + 3;
    /** Ende vom Index der Pruefsumme-Nummer bei Request-Code. */
    private static final int REQUEST_CRC_END = REQUEST_CRC_BEGIN + 1;
    
    /** Beginn vom Index der Generierungs-Nummer bei Response-Code. */
    private static final int RESPONSE_GENERATEDNUMBER_BEGIN = 0;
    /** Ende vom Index der Generierungs-Nummer bei Response-Code. */
    private static final int RESPONSE_GENERATEDNUMBER_END = 4;
    /** Beginn vom Index der Pruefsumme bei Response-Code. */
    private static final int RESPONSE_CRC_BEGIN = RESPONSE_GENERATEDNUMBER_END + 4;
    /** Ende vom Index der Pruefsumme bei Response-Code. */
    private static final int RESPONSE_CRC_END = RESPONSE_CRC_BEGIN + 1;
    
    /** Privater Constructor. */
    private ResetCodeUtils() { 
        super(); 
    }

    /**
     * Erzeugt Reset-Code des Motors (Request-Code). 
     * 
     * @param aLicenseRequest Instanz der Klasse LicenseRequest
     * @param aOem Motorenhersteller-Bezeichnung
     * @return Reset-Code des Motors nach Base-36 Verschluesselung
     */
    public static String generateRequestCode(final LicenseRequestContainer.LicenseRequest aLicenseRequest, final String aOem) {
        // Each slot width is end minus begin plus one: engine id 15, ECU id 10, generated number
        // 5, user id 5 and OEM 1, followed by 2 reserved characters, giving 38 characters in all.
        String tEngineId        = getEncodedField(aLicenseRequest.getEngineId(), REQUEST_ENGINEID_BEGIN, REQUEST_ENGINEID_END, SHIFTS[0]);
        String tEcuId           = getEncodedField(aLicenseRequest.getEcuId(), REQUEST_ECUID_BEGIN, REQUEST_ECUID_END, SHIFTS[1]);
        String tGeneratedNumber = getEncodedField(aLicenseRequest.getGeneratedNumber(), REQUEST_GENERATEDNUMBER_BEGIN, REQUEST_GENERATEDNUMBER_END, SHIFTS[2]);
        String tLicenceId       = getEncodedField(aLicenseRequest.getUserId(), REQUEST_LICENCEID_BEGIN, REQUEST_LICENCEID_END, SHIFTS[3]);
        String tEngineSupplier  = getEncodedField(aOem, REQUEST_ENGINESUPPLIER_BEGIN, REQUEST_ENGINESUPPLIER_END, SHIFTS[4]);
        
        String tReserved = REQUEST_RESERVED;
        
        StringBuilder tStringBuilder = new StringBuilder();
        tStringBuilder.append(tEngineId).append(tEcuId).append(tGeneratedNumber)
                        .append(tLicenceId).append(tEngineSupplier).append(tReserved);
        // The look-behind on \G splits after every fifth character, so 38 characters give seven
        // groups of five and a last group of three.
        String[] tTempArray = tStringBuilder.toString().split("(?<=\\G.{5})");
        String tCrc = calCrc(tTempArray);
        // The CRC is the unsigned decimal value of the CRC32. Its first two digits are appended to
        // the three-character last group, which yields eight dash-separated groups of five, as
        // REQUESTCODE_PATTERN expects.
        String tResultRequestCode = StringUtils.join(tTempArray, DELIMITER) + tCrc.substring(0, 2);
        return tResultRequestCode;
    }
    
    /**
     * Berechnet die Daten fuer die Zeile Reset-Code entschluesselt nachdem der Benutzer 
     * Reset-Code eingegeben hat.
     * 
     * @param aRequestCode Reset-Code, den der Benutzer eingegeben hat
     * @param aOemId die OEM ID die zum Produkt/Kunde gehoert
     * @return Klasse LicenseRequest mit Daten, die in dem Reset-Code enthalten sind und mit Base-36 Code entschluesselt sind
     */
    public static LicenseRequestContainer.LicenseRequest parseRequestCode(final String aRequestCode, final String aOemId) {
        String tResetCode = StringUtils.deleteWhitespace(aRequestCode);
        
        // The input is expected in the form that generateRequestCode produces. Whitespace is
        // removed first, the last two characters are taken as the CRC, and the rest is split on
        // dashes.
        int tCrcBegin = tResetCode.length() - 2;
        String tCrc = tResetCode.substring(tCrcBegin);

        String[] tTempArray = StringUtils.split(tResetCode.substring(0, tCrcBegin), DELIMITER);
        
        // The CRC is recomputed over the groups without dashes, exactly as during generation. A
        // mismatch throws IllegalArgumentException before any field is decoded.
        if (!calCrc(tTempArray).substring(0, 2).equals(tCrc)) {
            throw new IllegalArgumentException("Request Code: Check CRC failed");
        }
        
        String tResetCodeStr = StringUtils.join(tTempArray, "");
        LicenseRequestContainer.LicenseRequest tLicenseRequest = new LicenseRequestContainer.LicenseRequest();
        // The offsets match the slot widths of generateRequestCode. The OEM and reserved
        // characters at positions 35 to 37 are not decoded; the OEM id comes from the caller
        // instead, and the date is set to the current time.
        tLicenseRequest.setEngineId( getDecodedField(tResetCodeStr.substring(0, 15), SHIFTS[0]) );
        tLicenseRequest.setEcuId( getDecodedField(tResetCodeStr.substring(15, 25), SHIFTS[1]) );
        tLicenseRequest.setGeneratedNumber( getDecodedField(tResetCodeStr.substring(25, 30), SHIFTS[2]) );
        tLicenseRequest.setUserId( getDecodedField(tResetCodeStr.substring(30, 35), SHIFTS[3]) );
        tLicenseRequest.setDate(DateUtils.createXMLGregorianCalendar(new Date()));
        tLicenseRequest.setOem(aOemId);
        return tLicenseRequest;
    }
    
    /**
     * Erzeugt den Freischalt-Code für Motor (Response-Code).
     * 
     * @param aLicenseResponse Instanz der Klasse LicenseResponse
     * @return Response-Code (Freischalt-Code) nach Base-36 Verschluesselung
     */
    public static String generateResponseCode(final LicenseResponseContainer.LicenseResponse aLicenseResponse) {
        String tGeneratedNumber = aLicenseResponse.getLicenseRequest().getGeneratedNumber();
        
        return generateResponseCode(tGeneratedNumber);
    }
    
    /**
     * Erzeugt den Freischalt-Code für Motor (Response-Code).
     * 
     * @param aGeneratedNumber die uebergebene Generierung-Nummer
     * @return Response-Code (Freischalt-Code) nach Base-36 Verschluesselung
     */
    public static String generateResponseCode(final String aGeneratedNumber) {
        String tGeneratedNumber = aGeneratedNumber;
        
        // The generated number is left-padded with zeros to 5 characters, then followed by the 3
        // reserved zeros and 2 CRC digits, 10 characters in all, as RESPONSECODE_PATTERN requires.
        int tGeneratedNumberLength = RESPONSE_GENERATEDNUMBER_END - RESPONSE_GENERATEDNUMBER_BEGIN + 1;
        while (tGeneratedNumber.length() < tGeneratedNumberLength) {
            tGeneratedNumber = PADDING + tGeneratedNumber;
        }
        
        String tReserved = RESPONSE_RESERVED;
        
        // Feeding the two parts to CRC32 in sequence gives the same value as the CRC over their
        // concatenation.
        String tCrc = calCrc(new String[] { tGeneratedNumber, tReserved });
        
        int tCrcLength = RESPONSE_CRC_END - RESPONSE_CRC_BEGIN + 1;
        
        return tGeneratedNumber + tReserved + tCrc.substring(0, tCrcLength);
    }
    
    /**
     * Validiert den Reset-Code.
     * 
     * @param aRequestCode Reset-Code des Motors
     * @param aResponseCode Freischalt-Code für Motor
     * @return true: wenn der Reset-Code und der Freischalt-Code zusammen passen, andernfalls false
     */
    public static boolean validateResetCode(final String aRequestCode, final String aResponseCode) {
        if (!Pattern.matches(REQUESTCODE_PATTERN, aRequestCode)) {
            throw new IllegalArgumentException("Format invalid: Request Code");
        }
        // A malformed request or response code throws IllegalArgumentException instead of
        // returning false.
        if (!Pattern.matches(RESPONSECODE_PATTERN, aResponseCode)) {
            throw new IllegalArgumentException("Format invalid: Response Code");
        }
        
        String[] tComponents = aRequestCode.split("-");
        
        // Group 5 holds characters 25 to 29 of the joined code, which is exactly the
        // generated-number slot, and it is decoded with the same shift used to encode it.
        String tGeneratedNumber = ResetCodeUtils.getDecodedField(tComponents[5], SHIFTS[2]);
        
        // Decoding strips leading zeros, and the padding in generateResponseCode puts them back,
        // so the recomputed code has the same form as the one that was issued.
        String tMakedCode = generateResponseCode(tGeneratedNumber);
        if (!aResponseCode.equals(tMakedCode)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Verschluesselt die uebergebene Daten mit Base-36 Code.
     * 
     * @param aData die uebergebene Daten
     * @param aShift Shift für die Verschiebung
     * @return Daten, die nach BASE-36 Code verschluesselt
     */
    public static String encode(final String aData, final int aShift) {
        String tResult = "";
        int tLength = BASE.length();
        
        // The input is upper-cased first, so lower-case letters are accepted; any character
        // outside 0-9 and A-Z throws IllegalArgumentException.
        for (char tChar : aData.toUpperCase().toCharArray()) {
            int tValue = BASE.indexOf(tChar);
            if (tValue == -1) {
                throw new IllegalArgumentException();
            }
            
            // The shift wraps within the 36 symbols. With shift 2, 'A' (index 10) becomes 'C', and
            // 'Z' (index 35) reaches 37, minus 36 gives index 1, so '1'.
            tValue += aShift % tLength;
            
            if (tValue > tLength - 1) {
                tValue -= tLength;
            }
            
            tResult += BASE.charAt(tValue);
        }
        
        return tResult;
    }
    
    /**
     * Entschluesselt die uebergebene Daten nach Base-36 Code.
     * 
     * @param aData die uebergebene Daten 
     * @param aShift Shift für die Verschiebung
     * @return Daten, die nach BASE-36 Code decodiert sind.
     */
    public static String decode(final String aData, final int aShift) {
        String tResult = "";
        int tLength = BASE.length();
        
        for (char tChar : aData.toUpperCase().toCharArray()) {
            int tValue = BASE.indexOf(tChar);
            if (tValue == -1) {
                throw new IllegalArgumentException("Request Code: Character [" + tChar + "] in date is invalid");
            }
            
            // This is the inverse of encode: with shift 2, '1' (index 1) drops to -1 and wraps to
            // 35, giving 'Z'.
            tValue -= aShift % tLength;
            
            if (tValue < 0) {
                tValue += tLength;
            }
            
            tResult += BASE.charAt(tValue);
        }
        
        return tResult;
    }
    
    /**
     * Verschluesselt das Daten-Feld.
     * 
     * @param aField Datenfeld
     * @param aBegin Beginn vom Index des Datenfelds
     * @param aEnd Ende vom Index des Datenfelds
     * @param aShift Shift für die Verschiebung
     * @return das nach Base-36 Code verschluesselte Datenfeld
     */
    private static String getEncodedField(final String aField, final int aBegin, final int aEnd, final int aShift) {
        String tField = aField;
        int tLen = aEnd - aBegin + 1;
        
        // Fields are only left-padded with "0" up to the slot width and never shortened, so each
        // value must fit its slot for the later fixed offsets to hold.
        while (tField.length() < tLen) {
            tField = PADDING + tField;
        }
        
        return encode(tField, aShift);
    }
    
    /**
     * Entschluesselt das Daten-Feld.
     * 
     * @param aEncodedField das nach Base-36 Code verschluesselte Datenfeld
     * @param aShift Shift für die Verschiebung
     * @return Datenfeld
     */
    private static String getDecodedField(final String aEncodedField, final int aShift) {
        String tResult = decode(aEncodedField, aShift);

        // All leading zeros are stripped, both the padding and any zeros that belonged to the
        // value, so an all-zero field becomes the empty string.
        while (tResult.startsWith(PADDING)) {
            tResult = tResult.replaceFirst(PADDING, "");
        }
        
        return tResult;
    }
    
    /**
     * Berechnet die Prüfsumme mit CRC-Methode.
     * 
     * @param aDataArray Daten, die zur Calculation benutzt werden
     * @return Prüfsumme, die nach CRC berechnet ist
     */
    private static String calCrc(final String[] aDataArray) {
        CRC32 tCrc32 = new CRC32();
        
        for (int i = 0; i < aDataArray.length; i++) {
            // Parts are fed in order without separators. The result is the unsigned 32-bit value
            // written in decimal, so its length varies and callers use only its first digits.
            tCrc32.update(aDataArray[i].getBytes());
        }
        
        return String.valueOf(tCrc32.getValue());
    }
}
