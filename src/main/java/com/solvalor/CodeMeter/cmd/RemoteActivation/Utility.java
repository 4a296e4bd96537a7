/*
 * Compares the runtime version reported for a handle against a minimum version.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import com.solvalor.CodeMeter.CodeMeter;

class Utility {

   /**
    * True when the runtime of the handle has at least the version given.
    */
   static boolean CheckServerVersions( long handle, CodeMeter.CMVERSION minimum ) {
      CodeMeter.CMVERSION version = new CodeMeter.CMVERSION();
      // A failed info query counts as too old, so callers skip the feature.
      if( !CodeMeter.cmGetInfo( handle, 11L, version ) ) {
         return false;
      }
      // Major version first, then sub version: 7.20 against 7.10 passes, 6.99 against 7.0 fails,
      // and an equal version passes.
      return version.version > minimum.version
            || ( version.version == minimum.version && version.subVersion >= minimum.subVersion );
   }
}
