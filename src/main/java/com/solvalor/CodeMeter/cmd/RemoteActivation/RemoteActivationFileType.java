/*
 * Defines the two remote file kinds, each with a specification of type 1, version 1.0, its
 * description and the GUID parsed from its text.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

/**
 * The remote files of a container: the context sent to the vendor and the update coming back,
 * each with the GUID it is marked with.
 */
enum RemoteActivationFileType {
   Context( "00020006-0000-1100-8005-0000C06B5161", "Remote Activation Context" ),
   Update( "00020007-0000-1100-8005-0000C06B5161", "Remote Activation Update" );

   final WibuFileSpec spec;

   private RemoteActivationFileType( String guid, String description ) {
      // The GUID is parsed when the enum class is initialised, so a malformed string would fail
      // the whole enum.
      spec = new WibuFileSpec( 0x1, description, WibuGuid.fromString( guid ), 1, 0 );
   }
}
