/*
 * Keeps one ini4j Ini in memory: load it from a path, read and change its sections and keys, then
 * store it back. Sections are created on demand by setSection or setSectionText. Readers such as
 * getKeys and hasKey answer empty or false for a missing section instead of failing.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ini4j.Ini;
import org.ini4j.Profile.Section;

/**
 * A Windows ini file (sections of key=value lines) through ini4j.
 */
class WindowsIniFile {

   private final Ini ini = new Ini();

   void loadFromFile( String path ) throws IOException {
      ini.load( new File( path ) );
   }

   void saveToFile( String path ) {
      try {
         ini.store( new File( path ) );
      } catch( IOException e ) {
         // A store failure becomes unchecked, unlike loadFromFile, which passes its IOException on
         // to the caller.
         throw new IllegalStateException( e );
      }
   }

   boolean hasSection( String section ) {
      return ini.containsKey( section );
   }

   void setSection( String section ) {
      // Adds only when absent, so an existing section keeps its keys.
      if( !hasSection( section ) ) {
         ini.add( section );
      }
   }

   /** Replaces the section by the key=value lines given. */
   void setSectionText( String section, String[] lines ) {
      // Removing first drops every old key, so keys that are not in lines disappear.
      ini.remove( section );
      Section target = ini.add( section );
      for( String line : lines ) {
         int equals = line.indexOf( '=' );
         // A line without '=' becomes a key with an empty value and is not trimmed; otherwise both
         // sides are trimmed, e.g. " a = b " gives key "a" and value "b".
         target.put( equals < 0 ? line : line.substring( 0, equals ).trim(), equals < 0 ? "" : line.substring( equals + 1 ).trim() );
      }
   }

   String[] getSections() {
      return ini.keySet().toArray( new String[0] );
   }

   String[] getKeys( String section ) {
      return hasSection( section ) ? ini.get( section ).keySet().toArray( new String[0] ) : new String[0];
   }

   void setKey( String section, String key, String value ) {
      ini.put( section, key, value );
   }

   String getValue( String section, String key ) {
      return ini.get( section, key );
   }

   boolean hasKey( String section, String key ) {
      return hasSection( section ) && ini.get( section ).containsKey( key );
   }

   /** The section's lines key=value appended without separator (with it, one per line). */
   String getAppendedSectionText( String section, boolean lineSeparated ) {
      List<String> lines = new ArrayList<String>();
      for( String key : getKeys( section ) ) {
         lines.add( key + "=" + getValue( section, key ) );
      }
      // Example: keys a=1 and b=2 give "a=1b=2", or "a=1\nb=2" with lineSeparated; a missing
      // section gives "".
      return String.join( lineSeparated ? "\n" : "", lines );
   }
}
