/*
 * Checked exception for a failed WMI query that can carry a numeric WMI error code alongside a
 * message and cause.
 */
package de.daldeto.base.integration.wmi;

/**
 * Exception for failed WMI queries.
 */
public class WmiQueryException extends Exception
{
   /** WMI error code, -1 if none was given */
   private final long mWmiErrorCode;


   public WmiQueryException()
   {
      super();
      this.mWmiErrorCode = -1;
   }


   public WmiQueryException( String message )
   {
      super( message );
      this.mWmiErrorCode = -1;
   }


   private static final long serialVersionUID = -110565632052495855L;


   public WmiQueryException( Throwable cause )
   {
      super( cause );
      this.mWmiErrorCode = -1;
   }


   public WmiQueryException( String message, Throwable cause )
   {
      super( message, cause );
      this.mWmiErrorCode = -1;
   }


   /**
    * The only constructor that records an error code; the others set -1 to mean none was given.
    */
   public WmiQueryException( String message, long errorCode )
   {
      super( message );
      this.mWmiErrorCode = errorCode;
   }


   /**
    * Returns -1 unless the exception was built with an explicit code.
    */
   public long getWmiErrorCode()
   {
      return mWmiErrorCode;
   }
}
