package de.daldeto.base.integration.wmi;

/**
 * Mapped to typical Microsoft defined root registry keys
 */
public enum RegistryRoot
{
   /**
    * The native side receives ordinal(), so add new constants last and never reorder.
    */
   eHKEY_CLASSES_ROOT, eHKEY_CURRENT_USER, eHKEY_LOCAL_MACHINE, eHKEY_USERS, eHKEY_CURRENT_CONFIG
}
