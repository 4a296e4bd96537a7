/*
 * Default download observer that ignores per-unit and per-file notifications and only records how
 * the package ended.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.model.IDownloadFile;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;

public class DownloadObserverAdapter implements IDownloadService.DownloadObserver {

    /**
     * Starts false and reflects the last terminal event: completion sets it true, and a stop or an
     * error sets it false, so isSuccessful is false until onComplete arrives.
     */
    private boolean mSuccessful;


    @Override
    public void onFinished(IDownloadPackage downloadPackage, IDownloadUnit arg1) {
        // nothing to do in default implementation!
    }

    @Override
    public void onFinished(IDownloadPackage downloadPackage, IDownloadUnit arg1,
                            IDownloadFile arg2) {
        // nothing to do in default implementation!
    }

    @Override
    public void onComplete(IDownloadPackage downloadPackage) {
        mSuccessful = true;
    }

    @Override
    public void onStopped(IDownloadPackage downloadPackage) {
        mSuccessful = false;
    }

    @Override
    public void onError(IDownloadPackage pDownloadPackage, Exception pException) {
        mSuccessful = false;
    }

    @Override
    public boolean isSuccessful() {
        return mSuccessful;
    }

}
