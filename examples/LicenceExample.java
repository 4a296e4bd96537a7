import com.solvalor.CodeMeter.CodeMeter;

/**
 * Part 001: asks the licence runtime named by the ini of com.solvalor.CodeMeter.IniFile for a
 * licence and prints the error code that comes back.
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
    }
}
