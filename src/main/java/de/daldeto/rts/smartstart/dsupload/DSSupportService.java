/*
 * Stores and fetches per-vehicle XML data named after the VIN. Uploads go through IFileAccess to
 * the as-maintained URL. Downloads from the as-built or as-maintained URL are wrapped as a
 * single-unit package and handed to the download service. The calling thread then polls until an
 * observer reports completion or error, and the file is finally renamed to the requested target.
 * Both base URLs are read from VehicleInfoServiceProperties once, at construction.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.model.DSDownloadUnit;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.properties.VehicleInfoServiceProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

final class DSSupportService implements ProdisRTSupportService {

    private static final Log LOGGER = LogFactory.getLog(DSSupportService.class);
    private final IServerFacade facade;
    private final IFileAccess fileAccess;
    private final String asBuildUrl;
    private final String asMaintainedUrl;

    /**
     * The facade is stored only as IServerFacade and is used for package creation and the download
     * service.
     */
    DSSupportService(DSProdisFacade aDsProdisFacade, IFileAccess aFileAccess) throws SmartStartException {

        facade = aDsProdisFacade;
        fileAccess = aFileAccess;

        asBuildUrl = VehicleInfoServiceProperties.getInstance().getProperty(VehicleInfoServiceProperties.ASBUILD_URL_KEYNAME);
        asMaintainedUrl = VehicleInfoServiceProperties.getInstance().getProperty(VehicleInfoServiceProperties.ASMAINTAINED_URL_KEYNAME);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeAsMaintainedData(String aVin, File aSrcFile) throws SmartStartException {
        FileInputStream tInput = null;
        try {
            // For example, VIN "ABC" is stored at asMaintainedUrl + "/ABC.xml".
            String tPath = asMaintainedUrl + "/" + aVin + ".xml";

            // Character 32 is a space; spaces are replaced with %20 only when the first one is
            // past the start of the path.
            if (tPath.indexOf(32) > 0) {
                tPath = tPath.replace(" ", "%20");
            }
            tInput = new FileInputStream(aSrcFile);
            // The file length is passed along with the stream as the upload size.
            fileAccess.putFile(tPath, tInput, aSrcFile.length());
        } catch (SSLAccessException e) {
            final String message = MessageFormat.format("Fail to store data for VIN {0}", aVin);
            throw new SmartStartException(SmartStartErrorCodes.STORE_DATA_FAILED, message, e, false);
        } catch (FileNotFoundException e) {
            final String message = MessageFormat.format("Fail to store data for VIN {0}. File {1} not found", aVin, aSrcFile.getAbsolutePath());
            throw new SmartStartException(SmartStartErrorCodes.STORE_DATA_FAILED, message, e, false);
        } finally {
            // The stream is closed on every path, including after a failed open, where it is still
            // null.
            IOUtils.closeQuietly(tInput);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getAsMaintainedData(String aVin, File aTargetFile) throws UnknownVINException, SmartStartException {
        getData(aVin, aTargetFile, asMaintainedUrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getAsBuiltData(String aVin, File aTargetFile) throws UnknownVINException, SmartStartException {
        getData(aVin, aTargetFile, asBuildUrl);
    }

    /**
     * Blocks until the download finishes; every unsuccessful download is reported as
     * UnknownVINException, whatever its cause.
     */
    private void getData(String aVin, File aTargetFile, String aBsaeUrl) throws UnknownVINException, SmartStartException {
        try {

            boolean tTargetExists = aTargetFile.exists();

            // Remove existing file before downloading.
            if (tTargetExists) {
                boolean tSuccess = aTargetFile.delete();
                if (!tSuccess) {
                    final String message = MessageFormat.format("Cannot delete existing file: {0}", aTargetFile.getAbsolutePath());
                    throw new SmartStartException(SmartStartErrorCodes.GET_VEHICLE_DATA_FAILED, message);
                }
            }

            String tPath = aBsaeUrl;
            String tServerFile = aVin + ".xml";
            // The server file is named VIN + ".xml" and is downloaded into the target's parent
            // directory under that name.
            DSDownloadUnit unit = new DSDownloadUnit(tPath, tServerFile, aVin);
            File tTargetDir = aTargetFile.getParentFile();
            IDownloadPackage tPackage = facade.createPackage(Collections.<IDownloadUnit> singletonList(unit), tTargetDir);
            // A one-element array lets the anonymous observer set a flag the enclosing method can
            // read.
            final boolean[] tFinished = new boolean[] { false };

            DownloadObserverAdapter tObserver = new DownloadObserverAdapter() {

                @Override
                public void onComplete(IDownloadPackage downloadPackage) {
                    super.onComplete(downloadPackage);
                    tFinished[0] = true;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onError(IDownloadPackage pDownloadPackage, Exception pException) {
                    super.onError(pDownloadPackage, pException);
                    tFinished[0] = true;
                }

            };
            facade.getDownloadService().startOrResumeDwnld(tPackage, tObserver);

            // Wait until finished (this is synchronous)
            while (!tFinished[0]) {
                Thread.sleep(1000);
            }

            // isSuccessful comes from DownloadObserverAdapter, whose base methods are still called
            // in both overrides above.
            if (!tObserver.isSuccessful()) {
                throw new UnknownVINException();
            }

            File tDownloadedFile = new File(tTargetDir, tServerFile);
            // A failed rename is only logged at debug, so the method can return normally with the
            // data still under the VIN file name.
            final boolean rename = tDownloadedFile.renameTo(aTargetFile);
            if (!rename) {
                LOGGER.debug("Unable to rename file: " + tDownloadedFile.getAbsolutePath() + " to: "
                		+ aTargetFile.getAbsolutePath());
            }
        } catch (IOException e) {
            final String message = MessageFormat.format("Fail to get data from {0}", aBsaeUrl);
            throw new SmartStartException(SmartStartErrorCodes.GET_VEHICLE_DATA_FAILED, message, e, false);
        } catch (InterruptedException e) {
            final String message = MessageFormat.format("Fail to get data from {0}", aBsaeUrl);
            throw new SmartStartException(SmartStartErrorCodes.GET_VEHICLE_DATA_FAILED, message, e, false);
        }
    }
}
