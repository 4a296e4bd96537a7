/*
 * Holds the fixed facts of one control file kind, which OpenBuffer writes into the Specification
 * topic.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import java.util.UUID;

/**
 * What a control file is: its type, description, GUID and format version.
 */
class WibuFileSpec {
   final int type;
   final String description;
   final UUID guid;
   final int majorVersion;
   final int minorVersion;

   WibuFileSpec( int type, String description, UUID guid, int majorVersion, int minorVersion ) {
      this.type = type;
      this.description = description;
      this.guid = guid;
      this.majorVersion = majorVersion;
      this.minorVersion = minorVersion;
   }
}
