package de.daldeto.rts.smartstart.operations;

import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.rts.smartstart.model.IDownloadUnit;

import java.util.Map;

/**
 * Knows which applications are installed and which can be installed.
 */
public interface ApplicationInstallStatusHandler {

    /**
     * The download units of the applications of the kind, by application oid, that have the given
     * install status.
     */
    Map<String, IDownloadUnit> getApplicationInstallStatus(ApplicationKindType aKind, int aStatus);
}
