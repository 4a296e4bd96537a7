package de.daldeto.distributionserver.upload.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class UpdateCreationUtil {
	private UpdateCreationUtil() {
		//must not be instantiated;
	}
	private static final Log LOG = LogFactory.getLog(UpdateCreationUtil.class);
	
	/**
	 * Get the core version from the name of the runtime entry within
	 * a given zip file
	 * 
	 * @param file the zip file
	 * @return the version of the core or an empty String if none was found
	 */
	public static String getCoreVersion(File file) {
		// An empty result means a missing file, an unreadable zip or no matching entry.
		String version = "";
		if (file.exists()) {
			ZipFile zip = null;
			
			try {
				zip = new ZipFile(file);
				for (Enumeration e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					if (entry.getName().contains("de.daldeto.prodis.runtime_") || entry
									.getName().contains("de.daldeto.mancats3_")) {
	
						// Only the first matching entry is used;
						// "de.daldeto.prodis.runtime_3.2.1.x.jar" gives "3.2.1". The version needs at
						// least three dot parts, and the part after the first underscore must be
						// the version.
						String[] splitedName = entry.getName().split("_");
						String[] splitedVersion = splitedName[1].split("\\.");
						for(int i = 0; i < 3; i++) {
							version += splitedVersion[i];
							if(i < 2) {
								version += ".";
							}
						}
						break;
					}
				}
	
			} catch (IOException e) {
				//do nothing
			} finally {
				try {
					if (zip != null) {
						zip.close();
					}
				} catch (IOException e) {
					LOG.error(e.getMessage(), e);
				}
			}
		}
		
		return version;
	}
}
