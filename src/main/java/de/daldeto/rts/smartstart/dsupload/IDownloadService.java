package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.model.IDownloadFile;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

/**
 * Manages download packages: creating, starting or resuming, cancelling, dropping and reporting
 * status.
 */
public interface IDownloadService {
  /**
   * Callbacks for one package download. onFinished is reported per unit and per file. onComplete,
   * onStopped and onError report how the package ended, and isSuccessful gives the outcome.
   */
  interface DownloadObserver {
    void onComplete(IDownloadPackage aCompletePackage);

    void onStopped(IDownloadPackage aCompletePackage);

    void onFinished(IDownloadPackage pDownloadPackage, IDownloadUnit aDownloadUnit);
    
    void onFinished(IDownloadPackage pDownloadPackage, IDownloadUnit aDownloadUnit, IDownloadFile aDownloadFile);
    
    void onError(IDownloadPackage pDownloadPackage, Exception pException);

    boolean isSuccessful(); 
  }

  IDownloadPackage createPackage(List<IDownloadUnit> downloadUnits, File pDownloadDestinationRoot)
      throws IOException;

  /**
   * Returns a download unit that matches the given filters and owns a greater
   * version than any other downloads in progress or already downloaded
   * packages.
   *
   * @param filters - the filters to apply to candidate download units
   * @return the download unit or null, if no downloads in progress and in downloaded packages
   * match the given filter criteria
   */
  IDownloadUnit getNewestDownloadUnit(Collection<DownloadFilter> filters);

  void dropPackage(IDownloadPackage aDownloadPackage, boolean pDeleteData);

  IDownloadPackage getPackage(String pStartupId);

  Collection<IDownloadPackage> getPackages();

  void resumeDownloads(DownloadObserver pDownloadObserver);

  IDownloadStatus getStatus(IDownloadPackage downloadPackage);

  IDownloadStatus getStatus(IDownloadPackage downloadPackage, IDownloadUnit descriptor);

  void startOrResumeDwnld(IDownloadPackage pDownloadPackage, DownloadObserver pObserver);

  /**
   * Same as the two-argument form, but also takes a CyclicBarrier for coordinating several
   * downloads.
   */
  void startOrResumeDwnld(IDownloadPackage pDownloadPackage,
                          DownloadObserver pObserver,
                          CyclicBarrier pBarrier);

  void cancelDownload(IDownloadPackage pDownloadPackage);

  void waitForCompletion(IDownloadPackage pDownloadPackage);

  void cancelAll();
}
