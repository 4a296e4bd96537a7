package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.SymmetricEncryption;
import com.solvalor.CodeMeter.util.SR_Base;
import com.solvalor.CodeMeter.util.Serialization.SerializationConstructor;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;
import com.solvalor.CodeMeter.util.Serialization.SerializationManager;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.util.logging.Level;

/**
 * Drives borrowing of a license from a server into the client container hcmse: borrow, return and
 * validate. Holds at most one server handle in hServer; each exit path after it is opened releases
 * it, either directly or through errorHandler.
 */
class Borrower {
	private long hcmse; // Client handle
	private String server; // Server
	long hServer = 0L; // server handle
	/**
	 * Passed as the "no disable time" value. Also the fallback check-out duration when
	 * getDisableTime finds no matching borrow item.
	 */
	public static long CmEBINoDisableTime = 0xFFFFFFFFL;

	public Borrower(long hcmse, String server) {
		this.hcmse = hcmse;
		this.server = server;
	}

	// Client-Handle
	public long getClient() {
		return hcmse;
	}

	public void setClient(long hcmse) {
		this.hcmse = hcmse;
	}

	// Servername
	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Returns 0 on success, otherwise an error code. Steps run in order and stop at the first
	 * failure, with any server handle released.
	 */
	public int borrow() {
		int error = 0;

		// Read "Borrow client Access parameters" from the normal section
		CodeMeter.CMBORROWCLIENT borrowClient = new CodeMeter.CMBORROWCLIENT();
		if (CodeMeter.cmGetInfo(getClient(), 48L, borrowClient) == false) {
			return errorHandler("CodeMeter.cmGetInfo(48) failed");
		}

		// Read "Borrow data" from the protected section
		CodeMeter.CMBORROWDATA borrowData = new CodeMeter.CMBORROWDATA();
		if (CodeMeter.cmGetInfo(getClient(), 49L, borrowData) == false) {
			return errorHandler("CodeMeter.cmGetInfo(49) failed");
		}

		// Check the borrow status flags
		if ((borrowData.status & 0x101L) == 0L) {
			error = 227;
			CodeMeter.cmSetLastErrorCode(error);
			return error;
		}
		StaticLogger.log(Level.FINEST, "Access to server license (" + getServer() + " " + borrowClient.firmCode
				+ ":" + borrowClient.productCode + ")");

		// Acces to Borrow Entry
		CodeMeter.CMACCESS2 borrowAccess = new CodeMeter.CMACCESS2();
		borrowAccess.ctrl = 16777216L;
		borrowAccess.firmCode = borrowClient.firmCode;
		borrowAccess.productCode = borrowClient.productCode;
		borrowAccess.borrowData = borrowData;

		// Set the servername
		if ((getServer() != null) && (getServer().length() > 0)) {
			// Check length
			if ((borrowClient.serverName != null) && (borrowClient.serverName.length() != 0)) {
				// A non-empty serverName in the client parameters acts as the maximum length for
				// the given name. A null or empty one imposes no limit.
				if (getServer().length() > borrowClient.serverName.length()) {
					// Servername too long
					return errorHandler("Given server name too long (" + getServer().length() + " instead of "
							+ borrowClient.serverName.length() + ")");
				}
			}
			borrowAccess.servername = getServer();
		}

		// Access to server license
		hServer = CodeMeter.cmAccess2(2L, borrowAccess);
		if (0L == hServer) {
			return errorHandler("CodeMeter.cmAccess2(CodeMeter.CM_ACCESS_BORROW_ACCESS, " + borrowAccess.firmCode
					+ ":" + borrowAccess.productCode + ") failed");
		}

		// Read "System information" from the normal section
		CodeMeter.CMSYSTEM system = new CodeMeter.CMSYSTEM();
		if (CodeMeter.cmGetInfo(hServer, 10L, system) == false) {
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_SYSTEM) failed");
		}

		CodeMeter.CMBOXINFO boxInfo = new CodeMeter.CMBOXINFO();
		if (CodeMeter.cmGetInfo(getClient(), 1L, boxInfo) == false) {
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_BOXINFO) failed");
		}
		if (boxInfo == null)
			// CM-Stick is not present anymore
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_BOXINFO) failed");

		// Write the login key to the selected borrow entry server
		// Generate the login key
		byte[] cryptKey = new byte[16];
		// The key is derived on the server handle, so this must follow a successful cmAccess2.
		// cryptKey receives the 16-byte result used by updateEB.
		error = createAccessKeyUser(hServer, borrowAccess.firmCode, borrowAccess.productCode, borrowData.firmCode,
				borrowData.productCode, borrowData.featureMap, boxInfo.boxMask, boxInfo.serialNumber, cryptKey);
		if (error != 0) {
			return errorHandler("Create access key user failed with " + error);
		}

		// Determine check-out duration
		long disableTime = getDisableTime(hServer);

		// Enable the entry
		error = updateEB(true, borrowClient.enableBlock, cryptKey, disableTime);
		// disableTime is in minutes, or CmEBINoDisableTime. updateEB turns it into an absolute
		// expiry time.
		if (error != 0) {
			return errorHandler("Client entry enabling failed with " + error);
		}

		// Read the serial number from the server box and perform a check-out
		CodeMeter.CMBOXINFO serverBoxInfo = new CodeMeter.CMBOXINFO();
		if (CodeMeter.cmGetInfo(hServer, 1L, serverBoxInfo) == false) {
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_BOXINFO) failed");
		}

		CmBorrowCheckoutData checkoutData = new CmBorrowCheckoutData();
		checkoutData.serverBoxMask = serverBoxInfo.boxMask;
		checkoutData.serverBoxSerial = serverBoxInfo.serialNumber;
		int stringLength = 0;
		// The number of characters of the computer name written is capped at the length of the
		// client's serverName, when one is given.
		if ((borrowClient.serverName != null)
				&& (system.computerName.length() > borrowClient.serverName.length())) {
			stringLength = borrowClient.serverName.length();
		} else {
			stringLength = system.computerName.length();
		}
		SerializationConstructor.getFixedString(SerializationItem.StringFormat.UTF8, stringLength).getSerializer()
				.serialize(system.computerName, checkoutData.serverName, 0);

		byte[] programDataIn = SerializationManager.serialize(checkoutData, checkoutData.getSerializer());
		byte[] programDataOut = null;
		// Programs the check-out record (server box mask, serial and name) into the client
		// container.
		if (CodeMeter.cmProgram(getClient(), 95L, programDataIn, programDataOut) == false) {
			return errorHandler("CmProgram(CodeMeter.CM_GF_UPDATECHECKOUT_BORROW) failed");
		}

		// Finish
		CodeMeter.cmRelease(hServer);
		hServer = 0L;
		return error;
	}

	/**
	 * Clears the check-out record, disables the enable block, then does a full check-in on the
	 * server, in that order. A failure stops at that step with the server handle released.
	 */
	public int returnLicense() {
		int error = 0;

		// Read "Borrow client Access parameters" from the normal section
		CodeMeter.CMBORROWCLIENT borrowClient = new CodeMeter.CMBORROWCLIENT();
		if (CodeMeter.cmGetInfo(getClient(), 48L, borrowClient) == false) {
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_BORROWCLIENT) failed");
		}

		// Access to Borrow Entry
		CodeMeter.CMACCESS2 borrowAccess = new CodeMeter.CMACCESS2();
		// Addresses the server box recorded at check-out by mask, serial and name.
		borrowAccess.ctrl = 256L;
		borrowAccess.firmCode = borrowClient.firmCode;
		borrowAccess.productCode = borrowClient.productCode;
		borrowAccess.boxMask = borrowClient.serverBoxMask;
		borrowAccess.serialNumber = borrowClient.serverBoxSerial;
		borrowAccess.servername = borrowClient.serverName;

		// Access to server license
		hServer = CodeMeter.cmAccess2(2L, borrowAccess);
		if (hServer == 0L) {
			return errorHandler(
					"CodeMeter.cmAccess2(" + borrowAccess.firmCode + ":" + borrowAccess.productCode + ") failed");
		}

		// Check-in the server box
		// Read the box info of the client
		CodeMeter.CMBOXINFO boxInfo = new CodeMeter.CMBOXINFO();
		if (CodeMeter.cmGetInfo(getClient(), 1L, boxInfo) == false) {
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_BOXINFO) failed");
		}
		byte[] programDataIn = null;
		CmBorrowCheckoutData checkoutData = new CmBorrowCheckoutData();

		// use empty checkoutData to check-in the box
		programDataIn = SerializationManager.serialize(checkoutData, checkoutData.getSerializer());
		// A fresh CmBorrowCheckoutData has mask and serial 0 and an all-zero name, and this is
		// what clears the record.
		if (CodeMeter.cmProgram(getClient(), 95L, programDataIn, null) == false) {
			return errorHandler("CmProgram(CodeMeter.CM_GF_UPDATECHECKOUT_BORROW) failed");
		}

		// Read "Borrow entry information" from the selected program
		CodeMeter.CMBOXENTRY entryInfo = new CodeMeter.CMBOXENTRY();
		if (CodeMeter.cmGetInfo(getClient(), 52L, entryInfo) == false) {
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_ENTRYINFO) failed");
		}

		// Generate the login key
		byte[] cryptKey = new byte[16];
		error = createAccessKeyUser(hServer, borrowAccess.firmCode, borrowAccess.productCode, entryInfo.firmCode,
				entryInfo.productCode, entryInfo.featureMap, boxInfo.boxMask, boxInfo.serialNumber, cryptKey);
		if (error != 0) {
			return errorHandler("Create access key user failed");
		}

		// Disable the entry
		error = updateEB(false, borrowClient.enableBlock, cryptKey, CmEBINoDisableTime);
		if (error != 0) {
			return errorHandler("Client entry disabling failed");
		}

		// Check if Driver has returned potential check-in period
		CodeMeter.CMBORROWDATA checkInInfo = new CodeMeter.CMBORROWDATA();
		// Read after disabling the entry, and passed back to the server in the final access.
		if ((CodeMeter.cmGetInfo(getClient(), 49L, checkInInfo) == false)
				|| (checkInInfo == null)) {
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_BORROWDATA) failed");
		}

		// full check-in by execute cmAccess2() with accessflag 0x02000000
		CodeMeter.cmRelease(hServer);
		hServer = 0L;
		borrowAccess.ctrl = 33554432L;
		borrowAccess.borrowData = checkInInfo;
		hServer = CodeMeter.cmAccess2(2L, borrowAccess);
		// Test from the server
		if (hServer == 0L) {
			return errorHandler("CodeMeter.cmAccess2(CodeMeter.CM_ACCESS_BORROW_RELEASE, " + borrowAccess.firmCode
					+ ":" + borrowAccess.productCode + ") failed (Error = %d)");
		}

		// Finish
		CodeMeter.cmRelease(hServer);
		hServer = 0L;
		return error;
	}

	/**
	 * The handle opened here only tests the borrow data and is released at once. It is local, so
	 * errorHandler never touches it.
	 */
	public int validate() {
		int error = 0;

		// Read "Borrow client Access parameters" from the normal section
		CodeMeter.CMBORROWCLIENT borrowClient = new CodeMeter.CMBORROWCLIENT();
		if (CodeMeter.cmGetInfo(getClient(), 48L, borrowClient) == false) {
			return errorHandler("CodeMeter.cmGetInfo(48) failed");
		}

		// Read "Borrow information" from the protected section
		CodeMeter.CMBORROWDATA borrowData = new CodeMeter.CMBORROWDATA();
		if (CodeMeter.cmGetInfo(getClient(), 49L, borrowData) == false) {
			return errorHandler("CodeMeter.cmGetInfo(49) failed");
		}

		// Validate the borrow data
		CodeMeter.CMACCESS2 borrowAccess = new CodeMeter.CMACCESS2();
		borrowAccess.ctrl = 67108864L;
		borrowAccess.firmCode = borrowClient.firmCode;
		borrowAccess.productCode = borrowClient.productCode;
		borrowAccess.borrowData = borrowData;

		// Test from the server
		long hBorrow = CodeMeter.cmAccess2(2L, borrowAccess);
		if (hBorrow == 0L) {
			return errorHandler("CodeMeter.cmAccess2(CodeMeter.CM_ACCESS_BORROW_VALIDATE, " + borrowAccess.firmCode
					+ ":" + borrowAccess.productCode + ") failed");
		}

		// Finish
		CodeMeter.cmRelease(hBorrow);
		hBorrow = 0L;
		return error;
	}

	/**
	 * Returns the check-out duration in minutes from the first server borrow item matching the
	 * client's entry. Falls back to CmEBINoDisableTime when the entry or the items cannot be read.
	 */
	protected long getDisableTime(long hServer) {
		long disableTime = CmEBINoDisableTime;

		// Read user-defined check-out times from the selected program
		CodeMeter.CMBOXENTRY entryInfo = new CodeMeter.CMBOXENTRY();
		if (CodeMeter.cmGetInfo(getClient(), 5L, entryInfo) == false)
			return disableTime; // Infinite time

		// Read user-defined check-out times from the borrow entry of the used
		// container.
		CodeMeter.CMBORROWITEM[] borrowItems = new CodeMeter.CMBORROWITEM[8];
		// The first call fills up to 8 items and returns the total count. When more exist, the
		// array is resized to that count and read again.
		int length = CodeMeter.cmGetInfo(hServer, 50L, borrowItems);
		if (length > 8) {
			borrowItems = new CodeMeter.CMBORROWITEM[length];
			CodeMeter.cmGetInfo(hServer, 50L, borrowItems);
		}

		if ((borrowItems == null) || (borrowItems.length <= 0) || (length <= 0))
			return disableTime; // Infinite time

		for (int i = 0, len = borrowItems.length; i < len; i++) {
			// Every bit of the entry's feature map must be set in the item's. For example, entry
			// 0x5 matches item 0x7 but not item 0x4.
			if ((borrowItems[i] != null) && (borrowItems[i].firmCode == entryInfo.firmCode)
					&& (borrowItems[i].productCode == entryInfo.productCode)
					&& ((entryInfo.featureMap & borrowItems[i].featureMap) == entryInfo.featureMap)) {
				// Take value
				disableTime = borrowItems[i].checkoutDuration;
				break;
			}
		}

		return disableTime;
	}

	/**
	 * Wrapper around EnablingAccessOperation Command
	 * 
	 * @param enable
	 *            true for enabling the EBI, false for disabling the EBI
	 * @param enableBlockIndex
	 *            index of the Enable Block Item
	 * @param cryptKey
	 *            AES key used to encrypt the update data
	 * @param disableTime
	 *            check-out duration in minutes
	 * @return CmErrorCodes
	 */
	protected int updateEB(boolean enable, int enableBlockIndex, byte[] cryptKey, long disableTime) {
		int error = 0;

		// Read information from the internal entry
		CodeMeter.CMINTERNALENTRYINFO[] internalEntries = new CodeMeter.CMINTERNALENTRYINFO[CodeMeter.cmGetInfo(getClient(),
				6L, (CodeMeter.CMINTERNALENTRYINFO[]) null)];

		// The call with null only sizes the array and this call fills it. Only the first internal
		// entry is used.
		if ((CodeMeter.cmGetInfo(getClient(), 6L, internalEntries) == 0)
				|| (internalEntries == null) || (internalEntries.length == 0)) {
			return errorHandler("CodeMeter.cmGetInfo(CodeMeter.CM_GEI_INTERNALENTRYINFO) failed");
		}

		CodeMeter.CMINTERNALENTRYINFO entryInfo = internalEntries[0];

		// Serialize the enabling data
		CodeMeter.CMENABLING_WRITEUPDATE enablingUpdate = new CodeMeter.CMENABLING_WRITEUPDATE();
		// Only the low 8 bits are kept, sign-extended, so index 200 becomes -56.
		enablingUpdate.enableBlockIndex = (short) (byte) enableBlockIndex;
		enablingUpdate.ctrl = 9;
		// The update carries the entry's current firm update counter.
		enablingUpdate.firmUpdateCounter = entryInfo.firmUpdateCounter;
		// Only one enabling Data
		enablingUpdate.enableBlockItem.index = (short) (byte) enableBlockIndex;
		// Option: 0 when enabling, 1 when disabling
		enablingUpdate.enableBlockItem.option = enable == true ? 0 : 1;
		enablingUpdate.enableBlockItem.type = 16;
		// type "Time pin"
		CodeMeter.CMTIME time = new CodeMeter.CMTIME();
		CodeMeter.CMENABLING_TIMEPIN timePin = new CodeMeter.CMENABLING_TIMEPIN();
		if (enable == true) {
			// Write the expiration date of the login key
			// DisableTime is returned in minutes.
			time.setEpochTimeInSeconds((System.currentTimeMillis() / 1000) + (disableTime * 60L));
			timePin.disableTime = time;
		} else {
			// Write "no update"
			time.setTimeInSeconds(CmEBINoDisableTime);
			timePin.disableTime = time;
		}
		enablingUpdate.enableBlockItem.enablingType = timePin;
		byte[] challengeData = new byte[16]; // AES challenge: 16 bytes
		// 7 + 4 + 7 + 16 = 34 bytes.
		long capicity = (7L + // CMENABLING_WRITEUPDATE.SIZE
				4L + // CMENABLING_APPCONTEXT.SIZE
				7L + // CMTIME.SIZE
				challengeData.length);

		CodeMeter.CMENABLING_APPCONTEXT appContext = new CodeMeter.CMENABLING_APPCONTEXT();
		int enablingError = CodeMeter.cmEnablingGetChallenge(getClient(), appContext, challengeData);
		if (0 == enablingError)
			return errorHandler("CmEnablingGetChallenge() failed");

		long paddingSize = 0;
		capicity = capicity - 1/* Skip ReportId */;
		// Rounds up to whole 16-byte AES blocks after dropping the report id byte: 33 becomes 48.
		paddingSize = (((capicity / 16L)) + (capicity
				% 16L == 0 ? 0 : 1))
				* 16L;
		assert ((paddingSize % 16L) == 0);
		// Insert ReportId
		long finalMessageSize = paddingSize + 1;
		assert (challengeData.length == 16L);
		// Report id byte plus padded body, 49 bytes for the sizes above. The challenge fills the
		// last 16 bytes, starting at offset 33.
		byte[] serializedByteArray = new byte[(int) (finalMessageSize - 16L + challengeData.length)];
		byte[] writeupdateData = SerializationManager.serialize(enablingUpdate);
		System.arraycopy(writeupdateData, 0, serializedByteArray, 0, writeupdateData.length);
		System.arraycopy(challengeData, 0, serializedByteArray,
				(int) (finalMessageSize - 16L), challengeData.length);

		byte[] programData = new byte[(int) paddingSize];
		// Byte 0, the report id, stays plain. Bytes 1 to 48 are AES-CBC encrypted with cryptKey
		// and copied back in place.
		System.arraycopy(serializedByteArray, 1, programData, 0, (int) paddingSize);

		SymmetricEncryption encryption = new SymmetricEncryption();
		encryption.setEncryptKey(cryptKey);
		encryption.encryptAesCbc(programData, 0, paddingSize);

		System.arraycopy(programData, 0, serializedByteArray, 1, (int) paddingSize);

		if (CodeMeter.cmProgram(getClient(), 11L, serializedByteArray,
				null) == false) {
			return errorHandler("CmProgram(CodeMeter.CM_GF_UPDATE_ENABLEBLOCK) failed");
		}

		return error;
	}

	protected int createAccessKeyUser(long hServer, long firmCode, long productCode,
			long DongleFirmCode, long DongleProductCode, long featureMap, int dongleBoxMask, long dongleSerialNumber,
			byte[] cryptKey) {
		int error = 0;
		// create command data

		byte[] dataBytes = new byte[26];

		// Layout: five uint32 values at offsets 0, 4, 8, 12 and 16, the uint16 box mask at 20 and
		// the uint32 serial at 22, 26 bytes in total.
		SR_Base.setUint32Value(dataBytes, 0, firmCode);
		SR_Base.setUint32Value(dataBytes, 4, productCode);

		SR_Base.setUint32Value(dataBytes, 8, DongleFirmCode);
		SR_Base.setUint32Value(dataBytes, 12, DongleProductCode);
		SR_Base.setUint32Value(dataBytes, 16, featureMap);

		SR_Base.setUint16Value(dataBytes, 20, (int) dongleBoxMask);
		SR_Base.setUint32Value(dataBytes, 22, dongleSerialNumber);

		byte[] digest = new byte[32];

		int CmCalculateDigestRet = CodeMeter.cmCalculateDigest(dataBytes, digest);
		// Any digest length other than 32 is treated as failure.
		if (CmCalculateDigestRet != 32)
			return errorHandler("CmCalculateDigest returned wrong length " + CmCalculateDigestRet);

		CodeMeter.CMCRYPT keyInfo = new CodeMeter.CMCRYPT();
		keyInfo.cmBaseCrypt.ctrl = 50331650L;
		keyInfo.cmBaseCrypt.keyExtType = 137L;

		byte[] keyData = new byte[16];
		// Only the first 16 digest bytes go to cmCrypt on the server handle, and its output
		// becomes the AES key.
		System.arraycopy(digest, 0, keyData, 0, 16);

		int cryptRet = CodeMeter.cmCrypt(hServer, 0L, keyInfo, keyData);
		if (0 == cryptRet) {
			return errorHandler("CmCrypt() failed (Error = %d)");
		}
		System.arraycopy(keyData, 0, cryptKey, 0, 16);

		return error;
	}

	// Cleanup routine after an error
	private int errorHandler(String message) {
		// Returns the last error code. Releases hServer if held and zeroes it so no second release
		// happens.
		int error = CodeMeter.cmGetLastErrorCode();
		StaticLogger.log(message + " (Error = " + error + ")");

		if (hServer != 0L) {
			CodeMeter.cmRelease(hServer);
			hServer = 0L;
		}

		return error;
	}

	/**
	 * Wire layout: uint16 box mask at 0, uint32 serial at 2 and a 128-byte name at 6, 134 bytes in
	 * total.
	 */
	public static class CmBorrowCheckoutData {
		public int serverBoxMask;
		public long serverBoxSerial;
		public byte[] serverName = new byte[128];
		public CmBorrowCheckoutData() {
		}
		
		public SerializationItem[] getSerializer() {
			return new SerializationItem[] { new SerializationItem(0, "serverBoxMask", "CMUSHORTToInt"),
					new SerializationItem(2, "serverBoxSerial", "CMULONGToLong"),
					new SerializationItem(6, "serverName", "CMBYTE", serverName.length),
					new SerializationItem(6 +serverName.length) };
		}
	}
}
