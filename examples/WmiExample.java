/*
 * Reads one registry value, runs a WMI query and prints its rows, then tries a registry lookup of
 * a value named Missing and a malformed query, printing the message of the RegException or
 * WmiQueryException each raises when it fails.
 */
import de.daldeto.base.integration.wmi.RegDataProvider;
import de.daldeto.base.integration.wmi.RegException;
import de.daldeto.base.integration.wmi.RegistryRoot;
import de.daldeto.base.integration.wmi.WmiDataProvider;
import de.daldeto.base.integration.wmi.WmiQueryException;

/**
 * Part 004: reads a registry value and walks the rows of a WMI query. On Linux the native
 * library is the stand-in of stubs/dataprovider, answering from the file named by the
 * system property dataprovider.data (see examples/dataprovider.txt).
 */
public class WmiExample
{
    public static void main(String[] args) throws Exception
    {
        System.out.println("InstallDir = " + RegDataProvider.getRegistryValue(
            RegistryRoot.eHKEY_LOCAL_MACHINE, "SOFTWARE\\daldeto\\SmartStart", "InstallDir"));
        WmiDataProvider wmi = new WmiDataProvider();
        wmi.executeQuery("SELECT Name FROM Win32_Process");
        // executeQuery comes before getNextResult, and the loop stops at the first null row, so a
        // query without rows prints nothing.
        for (Object row = wmi.getNextResult(); row != null; row = wmi.getNextResult())
        {
            System.out.println("process: " + row);
        }
        try
        {
            RegDataProvider.getRegistryValue(RegistryRoot.eHKEY_CURRENT_USER, "SOFTWARE", "Missing");
        }
        catch (RegException e)
        {
            System.out.println("RegException: " + e.getMessage());
        }
        try
        {
            wmi.executeQuery("SELEKT nothing");
        }
        catch (WmiQueryException e)
        {
            System.out.println("WmiQueryException: " + e.getMessage());
        }
    }
}
