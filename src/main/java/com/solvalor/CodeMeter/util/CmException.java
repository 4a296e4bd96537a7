/*
 * Carries a numeric error code and an abort flag through the client. It extends Throwable rather
 * than Exception, so catch blocks for Exception do not catch it.
 */
package com.solvalor.CodeMeter.util;

public class CmException extends Throwable {
  private static final long serialVersionUID = -7097646485664412333L;
  
  private int errorvalue = 303;
  private boolean abort = false;
  
  public CmException( final int errorvalue ) {
    this.errorvalue = errorvalue;
  }
  
  public CmException( final int errorvalue, boolean abort ) {
    this.errorvalue = errorvalue;
    // executeRequest sets this when all its retries are used up.
    this.abort = abort;
  }
  
  public int getError() {
    return this.errorvalue;
  }
  
  public boolean doAbort() {
	  return this.abort;
  }
}
