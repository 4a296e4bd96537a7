/*
 * Wraps a profiling store, an ini file or a string in memory, chosen once by mode. It holds the
 * specification written into the first topic of a new file, and it passes topic and key access
 * through to the store.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import com.solvalor.CodeMeter.util.Converter;

/**
 * A control file: topics of key=value lines, held in an ini file or as text in memory. Its first
 * topic "Specification" tells what it is (GUID, description, type, version); binary data of a
 * topic are Base64 lines.
 */
class WibuCtrlFile {

   protected final Profiling.Mode mode;
   protected final Profiling profiling;
   private WibuFileSpec spec;

   WibuCtrlFile( Profiling.Mode mode ) {
      this.mode = mode;
      // The backend is fixed at construction; subclasses branch on mode for the few calls that
      // differ.
      profiling = Profiling.Mode.IniFile == mode ? new ProfilingWinIni() : new ProfilingMemoryString();
   }

   void SetSpecification( WibuFileSpec spec ) {
      this.spec = spec;
   }

   /**
    * Starts on the text: access 1 reads it, 2 starts a new file with the specification topic.
    */
   void OpenBuffer( String text, long access ) {
      profiling.SetBuffer( text, access );
      // Only a new file (access 2) gets the Specification topic, and only when a specification was
      // set beforehand; for example it writes Version=1.0 and the GUID in upper case inside
      // braces.
      if( 2L == access && null != spec ) {
         SelectTopic( "Specification" );
         SetTopicText( new String[] { "Guid={" + spec.guid.toString().toUpperCase() + "}", "Description=" + spec.description,
                                      "Type=" + spec.type, "Version=" + spec.majorVersion + "." + spec.minorVersion } );
      }
   }

   void SelectTopic( String topic ) {
      profiling.SelectTopic( topic );
   }

   long GetUnsignedNumber( String key ) {
      return profiling.GetUnsignedNumber( key );
   }

   /** The Base64 lines of the selected topic, decoded. */
   byte[] GetTopicData() {
      // The topic's lines are joined with newlines before Base64 decoding, so the lines must form
      // one continuous Base64 text.
      return Converter.Base64.Decode( profiling.GetTopicText( '\n' ) );
   }

   void SetTopicText( String[] lines ) {
      profiling.SetTopicText( lines );
   }

   void Close() {
      // Writes the pending data to the store; in ini mode changes need this call to be written
      // out.
      profiling.FlushData();
   }

   String GetBuffer() {
      return profiling.GetBuffer();
   }
}
