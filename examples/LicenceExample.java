/*
 * Asks the licence runtime for access to firm code 10 and product code 13, prints the handle with
 * the thread's last error code and releases the handle only when it is not 0, then asks for the
 * remote context buffer of firm code 10. Last, it calls cmCryptReal2 with 10 and then 11 as its
 * second argument on the same CMCRYPT2 and data.
 */
import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.cmd.CmCrypt2;
import com.solvalor.CodeMeter.cmd.RemoteActivation.Commands;

/**
 * Part 001: asks the licence runtime named by the ini of com.solvalor.CodeMeter.IniFile for a
 * licence and for the remote context of a firm code, and prints the error codes that come back;
 * then crypts locally (AES-CBC-CTS without a
 * handle) there and back.
 */
public class LicenceExample
{
    public static void main(String[] args)
    {
        CodeMeter.CMACCESS access = new CodeMeter.CMACCESS();
        access.firmCode = 10;
        access.productCode = 13;
        long handle = CodeMeter.cmAccess(0, access);
        System.out.println("cmAccess(firm code 10, product code 13): handle " + handle
            + ", error " + CodeMeter.cmGetLastErrorCode());
        if (handle != 0)
        {
            CodeMeter.cmRelease(handle);
        }
        StringBuffer context = new StringBuffer();
        System.out.println("remote context for firm code 10: " + Commands.cmGetRemoteContextBuffer(0, 0, new long[] { 10 }, context)
            + ", error " + CodeMeter.cmGetLastErrorCode() + ", text \"" + context + "\"");
        byte[] data = "text crypted locally without the runtime".getBytes();
        CodeMeter.CMCRYPT2 crypt = new CodeMeter.CMCRYPT2();
        // Both calls get the same array, and the printed text is read from it after the second
        // call.
        int encrypted = CmCrypt2.cmCryptReal2(0, 10, crypt, data, 0, data.length);
        CmCrypt2.cmCryptReal2(0, 11, crypt, data, 0, data.length);
        System.out.println("local crypt of " + encrypted + " bytes and back: " + new String(data));
    }
}
