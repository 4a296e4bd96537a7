package de.daldeto.base.integration.wmi;

/**
 * Thrown when reading a registry value fails
 */
public class RegException extends Exception
{
   private static final long serialVersionUID = -6091302039635023580L;

   /**
    * Checked exception; callers of getRegistryValue must handle or declare it.
    */
   public RegException(String message)
   {
      super(message);
   }
}
