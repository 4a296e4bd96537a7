/*
 * Checked exception carrying only a message, declared by the native WMI calls for general
 * failures.
 */
package de.daldeto.base.integration.wmi;

/**
 * General WMI exception.
 */
public class WmiException extends Exception
{
   public WmiException( String message )
   {
      super( message );
   }


   private static final long serialVersionUID = -2351504298000813216L;
   
}
