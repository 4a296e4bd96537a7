package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.SmartStartException;

import java.io.InputStream;

/**
 * Reads files by relative URL. The server-backed implementation and the local-directory
 * implementation both sit behind this interface.
 */
public interface IFileAccess {
  /**
   * @return the human readable Path(local), host name(remote) for logging/user feedback purpose
   */
  String getName();

  byte[] getFile(String pRelativeUrl, boolean pAllowCache, long pModifiedSince)
      throws SSLAccessException;
  
  byte[] putFile(String pRelativeUrl, InputStream aInput, long aSize)
      throws SSLAccessException;
  
  InputStream getFileAsStream(String pRelativeUrl, boolean pAllowCache)
  		throws SSLAccessException;
  
  InputStream getFileAsStream(String pRelativeUrl, boolean pAllowCache, long pStartOffset)
  		throws SSLAccessException;
  
  /**
   * When false, getRelativeSignedUrl is not needed and may throw.
   */
  boolean requiresSignedURL();
  
  String getRelativeSignedUrl(String pRelativePath) throws SmartStartException;

  /** Called to verify the connection status to the server. */
  boolean isRemoteServerConnected(String pRelativeUrl);
  
  /***
   * checks the servlet availability on the defined server
   * @return true if available
   */
  boolean checkServletsAvailable();
  
}
