/*
 * Builds one command that sends a handle and a CMENABLING_APPCONTEXT structure, and reads back
 * only a 4-byte return value.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;

/**
 * Helper class for "cmEnablingWithdrawAccessRights" command.
 */
public class CmEnablingWithdrawAccessRights extends CmCommand {

	private static final CommandId id = CommandId.IdEnablingWithdrawAccessRights;

	/**
	 * Ctor.
	 * @param handle
	 * @param appcontext
	 */
	public CmEnablingWithdrawAccessRights(long handle, CodeMeter.CMENABLING_APPCONTEXT appcontext) {
        super(id, handle);
        this.reqObject = new CmEnablingWithdrawAccessRightsRequest(handle, appcontext);
        this.ansObject = new CmEnablingWithdrawAccessRightsAnswer();
	}

	public static class CmEnablingWithdrawAccessRightsRequest extends SerializableRequestObject {

		public CodeMeter.CMENABLING_APPCONTEXT cmAppContext;

		/**
		 * CmEnablingWithdrawAccessRightsRequest Ctor.
		 * @param handle
		 * @param appcontext
		 */
		public CmEnablingWithdrawAccessRightsRequest(long handle, CodeMeter.CMENABLING_APPCONTEXT appcontext) {
			super();
			this.handle = handle;
			this.cmAppContext = appcontext;
		}

		/**
		 * The handle sits at 0 and the context structure starts at 4. The end marker is at 208, so
		 * the structure takes 204 bytes.
		 */
		@Override
		public SerializationItem[] getSerializer() {
			return new SerializationItem[] {
					new SerializationItem(0, "handle", "CMULONGToLong"),
					new SerializationItem(4, "cmAppContext", "CMENABLING_APPCONTEXT"),
					new SerializationItem(208),};
		}
	}

	public static class CmEnablingWithdrawAccessRightsAnswer extends SerializableAnswerObject {

		public CmEnablingWithdrawAccessRightsAnswer() {
			super();
		}

		/**
		 * The answer is only the return value at 0, with the end marker right after it at 4.
		 */
		@Override
		public SerializationItem[] getSerializer() {
			return new SerializationItem[] {
					new SerializationItem(0, "retValue", "CMULONGToLong"),
	                new SerializationItem(0x4),
			};
		}
		
	}

}
