/*
 * Writes and reads the remote context and update files, one topic per box and firm code. Writing
 * goes Create, then WriteTopic, then the Write calls for that topic. Reading goes Open, then
 * SearchSerial, then the read calls, all on the selected topic. The topic list and cursor set by
 * Open are shared state that SearchSerial steps through.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.Converter;
import com.solvalor.CodeMeter.util.Serialization.SerializationManager;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The remote context or update file of a container: after the specification one topic per box and
 * firm code, named "mask-serial-firmcode", with its values. In memory the path is the text.
 */
class WibuCmRemoteFile extends WibuCtrlFile {

   /**
    * Topic names cached by Open; SearchSerial advances nextTopic through them and never moves it
    * back.
    */
   private String[] topics = new String[0];
   private int nextTopic;

   WibuCmRemoteFile( RemoteActivationFileType type, Profiling.Mode mode ) {
      super( mode );
      SetSpecification( type.spec );
   }

   /** A new file at the path; bookingTimes is noted in the specification. */
   void Create( String path, boolean bookingTimes ) throws IOException {
      // In ini mode the file is created or emptied first, so an existing file at the path loses
      // its content; in memory mode the path is not used.
      if( Profiling.Mode.IniFile == mode ) {
         new FileOutputStream( path ).close();
         profiling.SetFileName( path );
      }
      OpenBuffer( "", 2L );
      // OpenBuffer leaves the Specification topic selected, so BookingTimes is stored there.
      profiling.SetUnsignedNumber( "BookingTimes", bookingTimes ? 1 : 0 );
   }

   void Open( String path ) throws IOException {
      if( Profiling.Mode.IniFile == mode ) {
         ( ( ProfilingWinIni ) profiling ).wif.loadFromFile( path );
         profiling.SetFileName( path );
      } else {
         // In memory mode the path argument is the file's text itself, opened for reading.
         profiling.SetBuffer( path, 1L );
      }
      topics = profiling.GetTopicNames();
      nextTopic = 0;
   }

   void WriteTopic( int boxMask, long serialNumber, long firmCode ) {
      // Selects or creates a topic such as "3-12345-10" for mask 3, serial 12345, firm code 10,
      // and empties it so the following writes start fresh.
      SelectTopic( boxMask + "-" + serialNumber + "-" + firmCode );
      SetTopicText( new String[0] );
   }

   void WriteBoxInfo( CodeMeter.CMBOXINFO boxInfo ) {
      profiling.SetUnsignedNumber( "BoxMask", boxInfo.boxMask );
      profiling.SetUnsignedNumber( "SerialNumber", boxInfo.serialNumber );
   }

   void WriteInteger( String key, long value ) {
      profiling.SetUnsignedNumber( key, value );
   }

   void WriteReserveFi( CodeMeter.CMRESERVEFI reserveFi ) {
      profiling.SetData( "ReserveFi", SerializationManager.serialize( reserveFi ) );
   }

   /** Writes the data as hex digits, or else as Base64. */
   void WriteBinary( String key, byte[] data, boolean asHex ) {
      profiling.SetString( key, asHex ? profiling.binaryToString( data ) : Converter.Base64.Encode( data ) );
   }

   /** Selects the next topic of the box, if there is one. */
   boolean SearchSerial( int boxMask, long serialNumber ) {
      for( ; nextTopic < topics.length; nextTopic++ ) {
         // The trailing dash keeps serial 1234 from matching topics of serial 12345.
         if( topics[nextTopic].startsWith( boxMask + "-" + serialNumber + "-" ) ) {
            // The post-increment moves the cursor past the match, so the next call continues with
            // the following topic of the same box.
            SelectTopic( topics[nextTopic++] );
            return true;
         }
      }
      return false;
   }

   /**
    * The read methods all read from whichever topic SearchSerial or WriteTopic last selected.
    */
   long readCtrl() {
      return GetUnsignedNumber( "Ctrl" );
   }

   long readFirmCode() {
      return GetUnsignedNumber( "FirmCode" );
   }

   long readProductCode() {
      return GetUnsignedNumber( "ProductCode" );
   }

   long readFeatureCode() {
      return GetUnsignedNumber( "FeatureCode" );
   }

   long readProductItemReference() {
      return GetUnsignedNumber( "ProductItemReference" );
   }

   /** 0xFFFFFFFF when the file gives none. */
   long readFirmUpdateCounter() {
      return profiling.GetUnsignedNumber( "FirmUpdateCounter", 0xFFFFFFFFL );
   }

   /** The programming data (hex digits); empty when there are none. */
   byte[] ReadProgrammingSequence() {
      byte[] data = profiling.GetData( "ProgrammingSequence", 0 );
      // A missing entry becomes an empty array, so callers need not check for null.
      return null == data ? new byte[0] : data;
   }
}
