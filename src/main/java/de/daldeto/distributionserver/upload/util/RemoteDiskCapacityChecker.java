package de.daldeto.distributionserver.upload.util;

import de.daldeto.distributionserver.connection.ConnectHandlerSingleton;
import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.UploadPlugin;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads the disk usage of the remote /data partition from the df command.
 */
public class RemoteDiskCapacityChecker {

	private static final Log LOGGER = LogFactory.getLog(RemoteDiskCapacityChecker.class);
	/**
	 * Read once when the class loads, so later preference changes need a restart.
	 */
	private static final int WARNING_LIMIT_PERCENT = UploadPlugin.getDefault().getPreferenceStore()
			.getInt("server_space_percentage");
	/**
	 * LC_ALL=C keeps headers in English with dot decimals; -P gives one line per filesystem, and
	 * -h adds unit suffixes such as G.
	 */
	private static final String DF_DATA_COMMAND = "LC_ALL=C df -Plh /data";
	private static final String DF_COMMAND = "LC_ALL=C df -Plh";
	private StringBuffer rCommandOutput;
	private String mFormatedOutput;
	private int mAvailableDiskSpacePerc;
	private double mAvailableDiskSpace;
	private double mTotalDiskSpace;
	private double mUsedDiskSpace;
	private static final String HEADER_IDENT_SIZE = "Size";
	private static final String HEADER_IDENT_USED = "Used";
	private static final String HEADER_IDENT_USED_PERCENT = "Use%";
	private static final String HEADER_IDENT_CAPACITY = "Capacity";
	private static final String HEADER_IDENT_AVAILABLE = "Avail";



	/**
	 * Checks the /data partition of the remote connected machine by 
	 * executing the df command of the linux/unix system.
	 * How much percent is allowed before the user should be warned is 
	 * given by {@link #WARNING_LIMIT_PERCENT}
	 * 
	 * @return false if less then the available percents of disk space 
	 * are remaining, otherwise true
	 */
	public boolean checkDataPartition() {
	
		if( ConnectHandlerSingleton.getConnectHandler() != null ) {
			try {
				rCommandOutput = ConnectHandlerSingleton.getConnectHandler().executeRemoteCommand(DF_DATA_COMMAND);
				parseDfCommandOutput(rCommandOutput.toString());
				// Strictly greater: a free percentage equal to the limit returns false.
				if(mAvailableDiskSpacePerc > WARNING_LIMIT_PERCENT) {
					return true;
				}
				return false;
			} catch (HandlerException e) {
				LOGGER.warn(e.getMessage(), e);
				return true;
			} 
		}
		return true;
	}

	private void parseDfCommandOutput(String cmdOutput) {
		
		mFormatedOutput = "";
		
		String[] lines = StringUtils.split(cmdOutput.toString(), "\n");
		// Exactly a header line and one data line are expected; otherwise the numeric fields keep
		// their previous values and the formatted text stays empty.
		if(lines == null || lines.length != 2) {
			return;
		
		}
			
		// Split on whitespace; columns are matched to data by index.
		String[] header = StringUtils.split(lines[0]);
		String[] dataLine = StringUtils.split(lines[1]);

		if(header != null && header.length > 0) {
			String avail = "";
			String used = "";
			String total = "";
			
			for (int i = 0; i < header.length; i++) {
				if(header[i].equals(HEADER_IDENT_AVAILABLE)) {
					avail = dataLine[i];
					// The unit suffix is stripped, so "12G" becomes 12.0 and the unit is lost.
					mAvailableDiskSpace = Double.parseDouble(dataLine[i].replaceAll("[^0-9,.]",""));
				}
				else if(header[i].equals(HEADER_IDENT_USED)) {
					used = dataLine[i];
					mUsedDiskSpace = Double.parseDouble(dataLine[i].replaceAll("[^0-9,.]",""));
				}
				else if(header[i].equals(HEADER_IDENT_SIZE)) {
					total = dataLine[i];
					mTotalDiskSpace = Double.parseDouble(dataLine[i].replaceAll("[^0-9,.]",""));
				}
				else if(header[i].equals(HEADER_IDENT_USED_PERCENT) || header[i].equals(HEADER_IDENT_CAPACITY)) {
					try	{
						String parseString = StringUtils.remove(dataLine[i], '%');
						// Converts used to free percentage: "83%" gives 17.
						mAvailableDiskSpacePerc = 100 - Integer.parseInt(parseString.trim());
					} catch(NumberFormatException nfe)	{
						//Percentage not readable, so the whole space is assumed to be available
						mAvailableDiskSpacePerc = 100;
					}
				}
			}
			
			// Receives the raw column texts, units included.
			mFormatedOutput = String.format(Messages.GENERAL_DISK_INFORMATION_PATTERN, avail, used, total);			
		}		
	}

	/**
	 * Empty until a check has parsed a valid two-line output.
	 */
	public String getFormatedDataPartitionInfoString() {		
		return mFormatedOutput;
	}
	
	/**
	 * Returns all partition information of the 'df -Plh' command linux
	 * 
	 * @return the output of the 'df -Plh' command or an empty String in case 
	 * of error
	 */
	public static String getAllPartitionInfo() {
		// No connection or a failed command both give an empty string.
		if( ConnectHandlerSingleton.getConnectHandler() != null ) {
			try {
				StringBuffer output = ConnectHandlerSingleton.getConnectHandler().
											executeRemoteCommand(DF_COMMAND);
				return output.toString();
			} catch (HandlerException e) {
				LOGGER.warn(e.getMessage(), e);
				return "";
			} 
		}
		return "";
	}

	public double getmAvailableDiskSpace() {
		return mAvailableDiskSpace;
	}
}
