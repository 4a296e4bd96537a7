/*
 * Declares how as-built and as-maintained data for a VIN is written into a target file, and how
 * as-maintained data is stored back from a source file.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.SmartStartException;

import java.io.File;

public interface ProdisRTSupportService {

    public void getAsBuiltData( String aVin, File aTargetFile ) throws UnknownVINException, SmartStartException;

    public void getAsMaintainedData( String aVin, File aTargetFile ) throws UnknownVINException, SmartStartException;

    public void storeAsMaintainedData( String aVin, File aSourceFile ) throws SmartStartException;

}
