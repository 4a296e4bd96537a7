/*
 * Splits and joins a required-update value made of a 36-character OID immediately followed by a
 * version. For example, a 40-character value gives the first 36 characters as OID and the last 4
 * as version; buildRequiredUpdate undoes the split when the OID has exactly 36 characters.
 */
package de.daldeto.distributionserver.upload.service.util;

import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;

public final class FormatStringUtil {


	private static int mOIDLength = 36;

	private FormatStringUtil() {
		// util class
	}

	/**
	 * parse version and OID out of requiredUpdate-field of update.xml and write
	 * them into aUpdateDesc
	 * 
	 * @param requiredUpdate
	 * @param aUpdateDesc
	 * @return true if the field was long enough to contain an OID
	 */
	public static boolean parseRequiredUpdate(final String requiredUpdate,
			final UpdateDescriptorType aUpdateDesc) {

		// A value of exactly 36 characters yields an empty version; a shorter one leaves
		// aUpdateDesc untouched and returns false; null throws NullPointerException.
		if (requiredUpdate.length() >= mOIDLength) {
			aUpdateDesc.setOid(requiredUpdate.substring(0, mOIDLength));
			aUpdateDesc.setVersion(requiredUpdate.substring(mOIDLength));

			return true;
		}

		return false;
	}

	/**
	 * return OID out of requiredUpdate-field of update.xml
	 * 
	 * @param requiredUpdate
	 * @return the OID, or the unchanged value if it is shorter than an OID
	 */
	public static String getOIDFromRequiredUpdate(String requiredUpdate) {
		String update = requiredUpdate;
		if (update.length() >= mOIDLength) {
			update = update.substring(0, mOIDLength);
		}
		return update;
	}

	/**
	 * return version out of requiredUpdate-field of update.xml
	 * 
	 * @param requiredUpdate
	 * @return the version following the OID
	 */
	public static String getVersionFromRequiredUpdate(String requiredUpdate) {
		// Unlike the other methods there is no length check, so a value shorter than 36 characters
		// throws StringIndexOutOfBoundsException.
		return requiredUpdate.substring(mOIDLength);
	}

	/**
	 * Build requiredUpdate Field out of OID and Version
	 * 
	 * @param aOid
	 * @param aVersion
	 * @return the requiredUpdate
	 */
	public static String buildRequiredUpdate(final String aOid, String aVersion) {
		assert aOid != null;
		assert aVersion != null;

		// With assertions disabled a null OID becomes the text "null", and a null version appends
		// "null".
		return new StringBuilder(String.valueOf(aOid)).append(aVersion).toString();

	}
}
