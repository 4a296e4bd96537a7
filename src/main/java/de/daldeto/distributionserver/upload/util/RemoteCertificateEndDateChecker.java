/*
 * Checks how long the remote server's certificate remains valid. checkEndDateOfCertificate runs a
 * remote command through the connect handler, parses its output as a date, and stores the end date
 * and the whole days left; the getters return those values, so they are meaningful only after a
 * check. A missing connection or a HandlerException yields true, which means no warning.
 */
package de.daldeto.distributionserver.upload.util;

import de.daldeto.distributionserver.connection.ConnectHandlerSingleton;
import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.connection.util.RemoteProductPropertiesHelper;
import de.daldeto.distributionserver.upload.UploadPlugin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;

public class RemoteCertificateEndDateChecker {

	private static final Log LOGGER = LogFactory.getLog(RemoteCertificateEndDateChecker.class);
	/**
	 * Read once at class load from the plugin preference store and compared with remainingDays, so
	 * it counts days.
	 */
	private static final int WARNING_LIMIT_PERCENT =  UploadPlugin.getDefault().getPreferenceStore()
			.getInt("certificate_warning_time");
	
	/**
	 * The month name is parsed in the JVM default locale because no locale is given to
	 * SimpleDateFormat.
	 */
	private static final String DATE_FORMAT = "MMM dd HH:mm:ss yyyy z";
	private StringBuffer rCommandOutput;

	private int remainingDays;
	private Date endOfCertificate;

	/**
	 * Checks the end date of the certificate of the remote server.
	 * How many days are allowed before the user should be warned is 
	 * given by {@link #WARNING_LIMIT_PERCENT}
	 * 
	 * @return false if no more than the allowed days are remaining 
	 * until the certificate ends, otherwise true
	 */
	public boolean checkEndDateOfCertificate() {
		
		if( ConnectHandlerSingleton.getConnectHandler() != null ) {
			try {
				rCommandOutput = ConnectHandlerSingleton.getConnectHandler().executeRemoteCommand(
							RemoteProductPropertiesHelper.getCertificateCheckCommand());
				Platform.getPreferencesService().getInt("de.daldeto.distributionserver.upload", "certificate_warning_time", 0, null);
				parseDfCommandOutput(rCommandOutput.toString());

				// The comparison is strict: remainingDays equal to the limit returns false, which
				// means warn.
				if(remainingDays > WARNING_LIMIT_PERCENT) {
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
			try {
				SimpleDateFormat inFormat = new SimpleDateFormat(DATE_FORMAT); 
				// parse(String) reads from the start of the output and ignores trailing text, so
				// the output must begin with text in DATE_FORMAT.
				endOfCertificate = inFormat.parse(cmdOutput);
				GregorianCalendar today = new GregorianCalendar();
				GregorianCalendar past = new GregorianCalendar();
				past.setTime(endOfCertificate);
				long difference = (past.getTimeInMillis() - today.getTimeInMillis());
				// Integer division truncates toward zero: 36 hours left gives 129,600,000 /
				// 86,400,000 = 1 day, and an end 36 hours in the past gives -1.
				remainingDays = (int) ( difference / (24 * 60 * 60 * 1000));
				
			} catch (ParseException e) {
				// On a parse failure both fields keep their earlier values, which are 0 and null
				// on a fresh instance.
				LOGGER.warn(e.getMessage(), e);
				
			}
		}
	
	public int getRemainingDays() {
		return remainingDays;
	}
	
	public Date getEndOfCertificate() {
		return endOfCertificate;
	}
}
