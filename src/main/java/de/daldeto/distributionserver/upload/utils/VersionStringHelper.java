/*
 * Compares dotted version strings numerically, token by token, and falls back to their letter
 * suffixes only when every number matches. compareVersions splits both strings on dots and passes
 * each token to splitVersionToken, which separates a leading digit run from the suffix that
 * follows it.
 */
package de.daldeto.distributionserver.upload.utils;

/**
 * Helper class for comparing version strings.
 */
public final class VersionStringHelper {

    public static final String ZERO = "0";
    public static final String EMPTY = "";

    private VersionStringHelper() {
    }

    /**
     * Returns a negative, zero or positive int like compareTo. For example, "1.2" against "1.10"
     * compares 2 with 10 and is negative, although plain string order would say the opposite.
     */
    public static int compareVersions(String v1, String v2) {
        String[] versionTokens1 = v1.split("\\.");
        String[] versionTokens2 = v2.split("\\.");

        // Iterating to the longer length makes a missing token count as 0, so "1.0" equals "1".
        int length = Math.max(versionTokens1.length, versionTokens2.length);

        String[] versionToken1;
        String[] versionToken2;
        Integer version1;
        Integer version2;
        int result = 0;

        String suffix1 = EMPTY;
        String suffix2 = EMPTY;
        for (int i = 0; i < length; i++) {
            version1 = 0;
            if (i < versionTokens1.length) {
                versionToken1 = splitVersionToken(versionTokens1[i]);
                suffix1 += versionToken1[1];
                version1 = Integer.parseInt(versionToken1[0]);
            }

            version2 = 0;
            if (i < versionTokens2.length) {
                versionToken2 = splitVersionToken(versionTokens2[i]);
                suffix2 += versionToken2[1];
                version2 = Integer.parseInt(versionToken2[0]);
            }

            // The first differing number decides the result, and the suffixes gathered so far are
            // dropped.
            result = version1.compareTo(version2);
            if (result != 0) {
                return result;
            }
        }

        // Reached only when all numbers tie; the suffixes are concatenated and compared as
        // strings, so "1.2a" sorts after "1.2" because "a" sorts after the empty string.
        return suffix1.compareTo(suffix2);
    }

    /**
     * Returns {digits, suffix}. "3-beta" gives {"3", "beta"} because one non-letter separator
     * after the digits is skipped, while "rc1" gives {"0", "rc1"}.
     */
    private static String[] splitVersionToken(String versionToken) {
        if (versionToken == null || versionToken.length() <= 0) {
            return new String[] {ZERO, EMPTY};
        }

        String numericString = EMPTY;
        int suffixPos = 0;
        for (char c : versionToken.toCharArray()) {
            if (c >= '0' && c <= '9') {
                numericString += c;
                suffixPos++;
            } else {
                break;
            }
        }

        String suffix = EMPTY;
        if (suffixPos < versionToken.length()) {
            char c = versionToken.charAt(suffixPos);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                suffix = versionToken.substring(suffixPos);
            } else if (versionToken.length() >= (suffixPos + 1)) {
                suffix = versionToken.substring(suffixPos + 1);
            }
        }

        if (EMPTY.equals(numericString)) {
            numericString = ZERO;
        }

        return new String[] {numericString, suffix};
    }
}
