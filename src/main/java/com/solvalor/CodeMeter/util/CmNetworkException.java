/*
 * Marks transport failures; ClientProtocolBase retries codes 103 and 110.
 */
package com.solvalor.CodeMeter.util;

public class CmNetworkException extends CmException {

  public CmNetworkException( final int errorvalue ) {
    super(errorvalue);
  }
}
