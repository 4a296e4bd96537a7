/*
 * Builds remote-activation context files for a license container and applies update files to it,
 * all through a session handle. GetRemoteContext checks the box status and either writes a control
 * file with one topic per firm code for a hardware container, or asks the CmAct license service
 * for a request buffer. SetRemoteUpdate takes an update from a path, from memory text or from
 * bytes. It either hands the update to the server's own remote update, or detects the type from
 * magic bytes and embedded GUIDs and routes it to hardware programming, CmAct import, template
 * import or firm merge. Results come back as 0/1 or false/true, with the detail in the CodeMeter
 * last-error code. internalCmActLicenseControl converts WBC text to and from the raw buffers of
 * CmAct license calls.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.CodeMeterAct;
import com.solvalor.CodeMeter.cmd.CmActLicenseControl;
import com.solvalor.CodeMeter.cmd.CmControl;
import com.solvalor.CodeMeter.cmd.CmExecuteRemoteUpdate;
import com.solvalor.CodeMeter.util.Converter;
import com.solvalor.CodeMeter.util.SR_Base;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Most members are static helpers. The two ExecuteRemoteUpdate overloads are instance methods and
 * need an object.
 */
public class Commands {

   /**
    * These GUIDs are matched against the Guid topic of a WBB file in GetImportFileType. The string
    * constants below are searched as text in WBC files.
    */
   static UUID pszWebAdmin = WibuGuid.fromString("00030000-0000-1101-8004-0000C06B5161");
   static UUID pszWebMon = WibuGuid.fromString("00080000-0000-1101-8002-0000C06B5161");
   // 00070001-0000-1101-8005-0000C06B5161
   static UUID pszCmAct = WibuGuid.fromString("00070001-0000-1101-8005-0000C06B5161");
   // 000B0000-0000-1101-8005-0000C06B5161
   static UUID pszCmActFiTemplate = WibuGuid.fromString("000B0000-0000-1101-8005-0000C06B5161");
   // {00070000-0000-1100-8005-0000C06B5161}
   private final static String pszCmFirmGuid = "Guid={00070000-0000-1100-8005-0000C06B5161}";
   // {00040001-0000-1100-8002-0000C06B5161}
   private final static String pszWkFirmGuid = "Guid={00040001-0000-1100-8002-0000C06B5161}";
   // {00020006-0000-1100-8005-0000C06B5161}
   private final static String pszWibuCmRaC = "Guid={00020006-0000-1100-8005-0000C06B5161}";
   // {00020007-0000-1100-8005-0000C06B5161}
   private final static String pszWibuCmRaU = "Guid={00020007-0000-1100-8005-0000C06B5161}";
   // {00020007-0001-1100-8005-0000C06B5161}
   private final static String pszCmActWbc = "Guid={00020007-0001-1100-8005-0000C06B5161}";

   /**
    * This text header opens a WBC control file. Compare matches it against the start of a buffer,
    * using the default charset bytes.
    */
   private static byte[] szWbcMagicBytes = "[WIBU-SYSTEMS Control File]".getBytes();
   /**
    * This 16-byte header marks a binary WBB file. It is compared byte for byte with the start of
    * the buffer, both to detect the type and, in internalCmActLicenseControl, to keep WBB input
    * out of WBC unwrapping.
    */
   private static byte[] szWbbMagicBytes = { 0x1A, (byte) 0xFF, 1, 0, (byte) 0x18, 0,
                                             0, 0, 'W', 'I', 'B', 'U', 'B', 'I', 'F',
                                             'F' };

   /**
    * These are topic identifiers inside a WBB file, and GetImportFileType looks only for Guid. The
    * alias constants copy an existing value through the second constructor, so None and Min equal
    * End (0) and Max equals RawDataCrc (0x108).
    */
   private enum WbbTopicIDList {
      // Default Topics
      End(0),
      Crc16(1),
      Crc32(2),
      Spec(8),
      Version(9),
      CreateStamp(10),
      ModifyStamp(11),
      Guid(12),
      // Optionale Source File Topics
      SrcFileName(0x100),
      SrcFileAttr(0x101),
      FileRawData(0x102),
      EndFile(0x103),
      OrgDataCrc(0x104),
      SrcFilePack(0x105),

      Description(0x106),
      Copyright(0x107),

      RawDataCrc(0x108),

      // C compatible Enumeration aliases
      None(End),
      Min(End),
      Max(RawDataCrc);

      private int value;

      private WbbTopicIDList( int value ) {
         this.value = value;
      }

      private WbbTopicIDList( WbbTopicIDList val ) {
         this.value = val.value;
      }

      int toInt() {
         return value;
      }
   };

   /**
    * These are the file kinds GetImportFileType can report. SetRemoteUpdate switches on the
    * constant itself.
    */
   private enum ImportFileType {
      Unknown( 0 ), CmFirmWBC( 1 ), WkFirmWBC( 2 ), CmFASContext( 3 ),
      CmFASUpdate(4), CmWebAdmin(5), WkWebMon(6), CmActLicenseFile(7), CmActFirmItemTemplate(8);

      private int value;

      private ImportFileType( int value ) {
         this.value = value;
      }
   }

   /**
    * This is the memory variant of GetRemoteContext. The context text is appended to content, and
    * true or false becomes 1 or 0.
    */
   public static int cmGetRemoteContextBuffer( long handle, long bookingTimes,
                                               long[] firmCodeArray,
                                               StringBuffer content ) {
      int returnValue = GetRemoteContext( content, bookingTimes, handle, firmCodeArray,
                                          Profiling.Mode.MemoryString ) ? 1
                                                                        : 0;
      return returnValue;
   }

   /**
    * Resets the last error, checks the arguments, then picks the CmAct or hardware branch from the
    * box status. A null or empty firm code list fails with 105, as does IniFile mode without a
    * path. In MemoryString mode, path is the output buffer and may start empty. If the status
    * query fails, the result is false and no new error code is set here.
    */
   public static boolean GetRemoteContext(
                                           StringBuffer path,
                                           long bookingTimes,
                                           long handle,
                                           long[] firmCodeArray,
                                           Profiling.Mode mode
   ) {
      boolean bReturn = false;
      CodeMeter.cmSetLastErrorCode( 0 );
      if( null != firmCodeArray && firmCodeArray.length != 0 ) {
         if( Profiling.Mode.IniFile == mode && ( null == path || path.length() == 0 ) ) {
            CodeMeter.cmSetLastErrorCode( 105 );
         } else {
            CodeMeter.CMBOXSTATUS boxStatus = new CodeMeter.CMBOXSTATUS();
            // Info kind 16 fills CMBOXSTATUS. For example, a value of 0x0C gives 0x0C & 8 = 8 and
            // the CmAct branch runs, while 0x04 gives 0 and the hardware branch runs.
            if( CodeMeter.cmGetInfo( handle, 16L, boxStatus )
                  && null != boxStatus ) {
               // status bit 8 selects the CmAct license path
               if( 8L == ( boxStatus.value & 8L ) ) {
                  bReturn = GetRemoteContextForCmAct( path, bookingTimes, handle, firmCodeArray, mode );
               } else {
                  bReturn = GetRemoteContextForCmHw( path, bookingTimes, handle, firmCodeArray, mode );
               }
            }
         }
      } else {
         CodeMeter.cmSetLastErrorCode( 105 );
      }
      return bReturn;
   }

   /**
    * Writes a context control file for a hardware container. Each firm code gets its header plus
    * one of three things: a signed list, a reservation taken in place of a reference entry, or a
    * reservation made through the session. The first failure closes the file and returns false,
    * before anything is appended to path, so memory mode never receives a partial context.
    */
   private static boolean GetRemoteContextForCmHw(
                                                   StringBuffer path,
                                                   long bookingTimes,
                                                   long handle,
                                                   long[] firmCodeArray,
                                                   Profiling.Mode mode
   ) {
      boolean bReturn = false;
      CodeMeter.CMBOXINFO boxInfo = new CodeMeter.CMBOXINFO();
      if( CodeMeter.cmGetInfo( handle, 1L, boxInfo )
            && null != boxInfo ) {
         int error_code = 0;
         // The Context file type and the caller's mode are fixed for the whole run. Create below
         // decides whether the output goes to a file or a buffer.
         WibuCmRemoteFile wbcFile = new WibuCmRemoteFile( RemoteActivationFileType.Context, mode );
         try {
            // Only bit 0 of bookingTimes is passed on, as Create's flag. For example, bookingTimes
            // 3 gives 1 & 3 = 1 and true, while 2 gives 2 & 1 = 0 and false.
            if( ( ( 1 & bookingTimes ) > 0 ) ) {
               wbcFile.Create( path.toString(), true );
            } else {
               wbcFile.Create( path.toString(), false );
            }
         } catch( Exception e ) {
            StaticLogger.log( e.getMessage() );
            CodeMeter.cmSetLastErrorCode( 219 );
            return false;
         }
         boolean bCheckLocalFirmAccess = false;
         // Verbindung zum CodeMeter Dienst (lokal)
         CodeMeter.CMACCESS2 cmAccess2 = new CodeMeter.CMACCESS2();
         // One CMACCESS2 record is reused for every access in this method. Fields set inside the
         // loop, such as firmCode, productCode and servername, carry over into later iterations.
         cmAccess2.ctrl = 65792L;
         cmAccess2.boxMask = boxInfo.boxMask;
         cmAccess2.serialNumber = boxInfo.serialNumber;
         long localHandle = 0;
         // This trial local access is released at once. It only records whether the local service
         // reached the box, and that flag decides below whether a server fallback is tried for
         // firm codes that fail to open.
         localHandle = CodeMeter.cmAccess2( 0L, cmAccess2 );
         if( 0 != localHandle ) {
            bCheckLocalFirmAccess = true;
            CodeMeter.cmRelease( localHandle );
         }
         // Firm codes are handled in array order, and a code listed twice is processed, and
         // written, twice.
         for( int i = 0; i < firmCodeArray.length; i++ ) {
            try {
               // The topic and box info are written before any access. Every firm code therefore
               // gets its header, even when it ends up served by a reservation.
               wbcFile.WriteTopic( boxInfo.boxMask, boxInfo.serialNumber, firmCodeArray[i] );
               wbcFile.WriteBoxInfo( boxInfo );
               // Verbindung zu zuErsatzLockendem Firmcode
               cmAccess2.firmCode = firmCodeArray[i];

               // Mode 2 opens the firm code itself. A zero handle here, if the fallback also
               // fails, leads to the reservation step at the end of the loop.
               long firmHandle = CodeMeter.cmAccess2( 2L, cmAccess2 );
               // Verbindung zu ersatzLockendem FirmCode beim Server
               // aufbauen,
               // wenn nicht vorhanden und beim lokalen Server keine Verbindung
               // bestand
               if( 0 == firmHandle && false == bCheckLocalFirmAccess ) {
                  // The fallback server name is the computer name, or the IP address when that
                  // name is empty. The access is then retried with that server.
                  CodeMeter.CMSYSTEM sysInfo = new CodeMeter.CMSYSTEM();
                  if( !CodeMeter.cmGetInfo( handle, 10L, sysInfo )
                        || null != sysInfo ) {
                     if( sysInfo.computerName.length() != 0 ) {
                        cmAccess2.servername = sysInfo.computerName.toString();
                     } else {
                        cmAccess2.servername = sysInfo.ipAddress.toString();
                     }
                     firmHandle = CodeMeter.cmAccess2( 2L, cmAccess2 );
                  }
               }
               if( 0 != firmHandle ) {
                  // Info kind 6 is queried twice: first with null to learn the entry count, then
                  // with an array of that size to fill it.
                  CodeMeter.CMINTERNALENTRYINFO[] internalEntry = null;
                  int buffSize = CodeMeter.cmGetInfo( firmHandle, 6L,
                        ( CodeMeter.CMINTERNALENTRYINFO[] ) null );
                  internalEntry = new CodeMeter.CMINTERNALENTRYINFO[buffSize];
                  buffSize = CodeMeter.cmGetInfo( firmHandle, 6L, internalEntry );
                  if( buffSize != 0 && null != internalEntry && internalEntry.length != 0 ) {
                     // Check, ob ReferenceItem oder FileItem und nehme dann den
                     // nächsten Ersatzlockenden Firmcode
                     if( 0x8000 == ( 0x8000 & internalEntry[0].firmItemType ) ) {
                        // dies ist ein Reference Item,
                        // Nimm also den nächsten Ersatzlocker, lösche dann
                        // diesen und hinterlege einen Eintrag in der Liste!!!
                        CodeMeter.CMRESERVEFI reserveFi = new CodeMeter.CMRESERVEFI();
                        // Clearing firmCode and productCode opens a container-level handle for the
                        // reservation. When the reservation works, its record takes the place of
                        // the reference entry and the loop moves to the next code.
                        cmAccess2.firmCode = 0;
                        cmAccess2.productCode = 0;
                        long tempHandle = CodeMeter.cmAccess2( 2L, cmAccess2 );
                        if( 0 != tempHandle ) {
                           if( CodeMeter.cmReserveFirmItem( tempHandle, firmCodeArray[i],
                                                            reserveFi ) ) {
                              wbcFile.WriteInteger( "FirmCode", firmCodeArray[i] );
                              wbcFile.WriteReserveFi( reserveFi );
                              CodeMeter.cmRelease( tempHandle );
                              continue;
                           }
                           CodeMeter.cmRelease( tempHandle );
                        }
                        // If no reservation could be made, the reference entry is deleted.
                        // firmHandle is then zeroed, so control falls through to the reservation
                        // through the session handle at the end of the loop.
                        CodeMeter.CMPROGRAM_DELETE_FIRMITEM delete = new CodeMeter.CMPROGRAM_DELETE_FIRMITEM();
                        delete.firmItemReference = internalEntry[0].firmItemReference;
                        boolean bSuccess = CodeMeter.cmProgram( firmHandle, 2L, delete, null );
                        // The error is saved before cmRelease and restored afterwards, so the
                        // caller sees the error from cmProgram rather than one from the release.
                        // The same pattern repeats on the other failure paths below.
                        error_code = CodeMeter.cmGetLastErrorCode();
                        CodeMeter.cmRelease( firmHandle );
                        firmHandle = 0;
                        CodeMeter.cmSetLastErrorCode( error_code );
                        if( !bSuccess ) {
                           wbcFile.Close();
                           return false;
                        }
                     } else {
                        // file item.. Nimm den erreichbaren Eintrag
                        int sLsize = CodeMeter.cmGetInfo( firmHandle, 8L, ( byte[] ) null );
                        byte[] signedList = new byte[sLsize];
                        CodeMeter.cmGetInfo( firmHandle, 8L, signedList );
                        if( null == signedList || signedList.length == 0 ) {
                           error_code = CodeMeter.cmGetLastErrorCode();
                           wbcFile.Close();
                           CodeMeter.cmRelease( firmHandle );
                           CodeMeter.cmSetLastErrorCode( error_code );
                           return false;
                        }
                        wbcFile.WriteBinary( "SignedList", signedList, true );
                        // firmHandle keeps its value, so no reservation follows
                        CodeMeter.cmRelease( firmHandle );
                     }
                  } else {
                     // A firm handle with no readable entries fails the whole context, not just
                     // this firm code.
                     error_code = CodeMeter.cmGetLastErrorCode();
                     wbcFile.Close();
                     CodeMeter.cmRelease( firmHandle );
                     CodeMeter.cmSetLastErrorCode( error_code );
                     return false;
                  }
               }
               if( 0 != firmHandle ) {
                  continue;
               }
               // This point is reached when the firm code could not be opened, or when its
               // reference entry was deleted. If this reservation fails, the context fails without
               // a new error code from this method.
               CodeMeter.CMRESERVEFI reserveFi = new CodeMeter.CMRESERVEFI();
               if( CodeMeter.cmReserveFirmItem( handle, firmCodeArray[i], reserveFi ) ) {
                  wbcFile.WriteInteger( "FirmCode", firmCodeArray[i] );
                  wbcFile.WriteReserveFi( reserveFi );
               } else {
                  wbcFile.Close();
                  return false;
               }
            } catch( Exception e ) {
               wbcFile.Close();
               StaticLogger.log( e.getMessage() );
               CodeMeter.cmSetLastErrorCode( 219 );
               return false;
            }
         }
         wbcFile.Close();
         // Only in MemoryString mode is the finished buffer appended to path. Text already in path
         // stays in front of it.
         if( Profiling.Mode.MemoryString == mode ) {
            path.append( wbcFile.GetBuffer() );
         }
         bReturn = true;
      }
      return bReturn;
   }

   /**
    * CmAct contexts come directly from the license service. Command 25 fills the buffer, and the
    * first fileSize bytes go either into path as US-ASCII text or into the file that path names.
    */
   private static boolean GetRemoteContextForCmAct(
                                                    StringBuffer path,
                                                    long bookingTimes,
                                                    long handle,
                                                    long[] firmCodeArray,
                                                    Profiling.Mode mode
   ) {
      boolean bReturn = false;
      CodeMeter.CMVERSION version = new CodeMeter.CMVERSION();
      // Info kind 32 must report a non-zero version; otherwise the call fails with error 270.
      if( !CodeMeter.cmGetInfo( handle, 32L, version )
            || null == version || version.version == 0 ) {
         CodeMeter.cmSetLastErrorCode( 270 );
         return bReturn;
      }
      CodeMeter.CMBOXINFO boxInfo = new CodeMeter.CMBOXINFO();
      // If box info fails, the method returns false and keeps whatever error cmGetInfo left.
      if( !CodeMeter.cmGetInfo( handle, 1L, boxInfo )
            || null == boxInfo ) {
         return bReturn;
      }
      try {
         CodeMeterAct activityClient = new CodeMeterAct();
         CodeMeterAct.CMACTREQUEST pRequest = new CodeMeterAct.CMACTREQUEST();
         pRequest.productSubType = 0;
         // A fixed buffer of 172 * 1024 = 176128 bytes receives the request. fileSize is the
         // number of bytes actually used, and 0 means failure.
         byte[] buffer = new byte[172 * 1024];
         int fileSize = activityClient.cmActLicenseControl( handle, 25L,
                                                            pRequest, buffer );
         if( 0 == fileSize || null == buffer ) {
            return bReturn;
         }
         if( Profiling.Mode.MemoryString == mode ) {
            path.append( new String( buffer, 0, fileSize, Charset.forName( "US-ASCII" ) ) );
         } else {
            File targetActFile = new File( path.toString() );
            // The target file is created or overwritten. An IO exception is logged and reported as
            // error 219 by the catch below.
            FileOutputStream osActFile = new FileOutputStream( targetActFile );
            osActFile.write( buffer, 0, fileSize );
            osActFile.close();
         }
         bReturn = true;
      } catch( Exception e ) {
         StaticLogger.log( e.getMessage() );
         CodeMeter.cmSetLastErrorCode( 219 );
      }

      return bReturn;
   }

   /**
    * Applies an update given as a path, as memory text or as a byte buffer. A non-null pFileBuffer
    * is used as is. Otherwise MemoryString mode takes the US-ASCII bytes of szFilePath itself, and
    * other modes read the named file, failing with 220 if it is missing. szFilePath must be
    * non-empty even when pFileBuffer is given, because it is checked first and passed on to the
    * hardware path.
    */
   public static int SetRemoteUpdate(
                                      String szFilePath,
                                      byte[] pFileBuffer,
                                      long handle,
                                      Profiling.Mode mode,
                                      boolean bValidate
   ) {
      int bSuccess = 0;
      CodeMeter.cmSetLastErrorCode( 0 );
      if( null == szFilePath || szFilePath.isEmpty() ) {
         CodeMeter.cmSetLastErrorCode( 105 );
         return bSuccess;
      }
      byte[] byteArray = pFileBuffer;
      try {
         if( null == pFileBuffer ) {
            if( Profiling.Mode.MemoryString == mode ) {
               byteArray = szFilePath.getBytes( Charset.forName( "US-ASCII" ) );
            } else {
               File cmFile = new File( szFilePath );
               if( !cmFile.exists() ) {
                  CodeMeter.cmSetLastErrorCode( 220 );
                  return bSuccess;
               }
               FileInputStream cmFileInputStream = new FileInputStream( cmFile );
               // The file is read in one call, sized by available() when the stream is opened.
               byteArray = new byte[cmFileInputStream.available()];
               int amountToRead = Math.min( byteArray.length, cmFileInputStream.available() );
               cmFileInputStream.read( byteArray, 0, amountToRead );
               cmFileInputStream.close();
            }
         }
         CodeMeter.CMVERSION cmVersionMin = new CodeMeter.CMVERSION();
         cmVersionMin.version = 4;
         cmVersionMin.subVersion = 21;
         // the server's remote update is used unless bValidate is set or the server is older than 4.21
         if( bValidate || !Utility.CheckServerVersions( handle, cmVersionMin ) ) {
            // Type detection happens only on this branch. CmFirmWBC, CmAct license and template
            // files have their own imports. Every other type, Unknown included, goes to hardware
            // programming by path, which reads szFilePath again rather than using byteArray.
            ImportFileType fileType = GetImportFileType( byteArray );
            switch( fileType ) {
            case CmActLicenseFile:
               bSuccess = SetRemoteUpdateForCmAct( handle, byteArray );
               break;
            case CmActFirmItemTemplate:
               bSuccess = ImportFirmItemTemplate( handle, byteArray );
               break;
            case CmFirmWBC:
               bSuccess = MergeCmFirmWbc( handle, byteArray );
               break;
            case CmFASUpdate:
            case CmFASContext:
            case Unknown:
            case WkFirmWBC:
            case WkWebMon:
            case CmWebAdmin:
            default:
               bSuccess = SetRemoteUpdateForCmHw( szFilePath, handle, mode );
               break;
            }
         } else {
            // The server route returns 1 or 0 directly and skips the type switch.
            return RemoteActivation.RunCmExecuteRemoteUpdate( handle, byteArray ) ? 1 : 0;
         }
      } catch( Exception e ) {
         StaticLogger.log( e.getMessage() );
         CodeMeter.cmSetLastErrorCode( 220 );
      }
      return ( bSuccess );
   }

   /**
    * Programs each entry of an update file that matches this box's mask and serial, with one
    * cmProgram call per match. Each entry opens its own access, built from the entry's firm,
    * product, feature and item reference. The first failing entry stops the run, and entries
    * already programmed are not undone here. A file with no matching entry returns 1.
    */
   public static int SetRemoteUpdateForCmHw( String szFilePath, long handle,
                                             Profiling.Mode mode ) {
      int bSuccess = 0;
      CodeMeter.cmSetLastErrorCode( 0 );
      if( null == szFilePath || szFilePath.isEmpty() ) {
         CodeMeter.cmSetLastErrorCode( 105 );
         return bSuccess;
      }
      CodeMeter.CMBOXINFO boxInfo = new CodeMeter.CMBOXINFO();
      if( CodeMeter.cmGetInfo( handle, 1L, boxInfo )
            && null != boxInfo ) {
         WibuCmRemoteFile wbcFile = new WibuCmRemoteFile( RemoteActivationFileType.Update, mode );
         try {
            wbcFile.Open( szFilePath );
         } catch( Exception e ) {
            StaticLogger.log( e.getMessage() );
            CodeMeter.cmSetLastErrorCode( 220 );
            return 0;
         }
         CodeMeter.CMACCESS access = new CodeMeter.CMACCESS();
         access.ctrl = 65792L;
         access.cmBoxInfo = boxInfo;
         long handleFassade = 0;
         int error_code;

         // SearchSerial moves to the next matching entry, so each pass reads that entry's fields
         // in this order.
         while( wbcFile.SearchSerial( boxInfo.boxMask, boxInfo.serialNumber ) ) {
            try {
               long ctrl = wbcFile.readCtrl();
               access.firmCode = wbcFile.readFirmCode();
               access.productCode = wbcFile.readProductCode();
               access.featureCode = wbcFile.readFeatureCode();
               access.productItemReference = ( short ) wbcFile.readProductItemReference();
               long firmUpdateCounter = wbcFile.readFirmUpdateCounter();
               byte[] bBuffer = wbcFile.ReadProgrammingSequence();
               // An entry without a programming sequence aborts the whole update with error 220.
               if( 0 == bBuffer.length ) {
                  // kein Programming Sequenz vorhanden
                  CodeMeter.cmSetLastErrorCode( 220 );
                  wbcFile.Close();
                  return 0;
               }
               handleFassade = CodeMeter.cmAccess( 2L, access );
               if( 0 != handleFassade ) {
                  // nun noch die FirmUpdateCounter checken
                  if( ( 0xFFFFFFFFL != firmUpdateCounter )
                        && ( 0 != ctrl ) ) {
                     // A counter of 0xFFFFFFFF or a ctrl of 0 skips this check. Otherwise the box
                     // entry's counter must equal the file's. For example, box 5 against file 7
                     // fails with 228, and box 9 against file 7 fails with 229.
                     CodeMeter.CMBOXENTRY cmBoxEntryInfo = new CodeMeter.CMBOXENTRY();
                     CodeMeter.cmGetInfo( handleFassade, 5L, cmBoxEntryInfo );
                     if( null != cmBoxEntryInfo ) {
                        if( cmBoxEntryInfo.firmUpdateCounter < firmUpdateCounter ) {
                           CodeMeter.cmRelease( handleFassade );
                           wbcFile.Close();
                           CodeMeter.cmSetLastErrorCode( 228 );
                           return 0;
                        }
                        if( cmBoxEntryInfo.firmUpdateCounter > firmUpdateCounter ) {
                           CodeMeter.cmRelease( handleFassade );
                           wbcFile.Close();
                           CodeMeter.cmSetLastErrorCode( 229 );

                           return 0;
                        }
                     }
                  }
                  // jetzt das Programmieren
                  if( !CodeMeter.cmProgram( handleFassade, ctrl, bBuffer, null ) ) {
                     error_code = CodeMeter.cmGetLastErrorCode();
                     wbcFile.Close();
                     CodeMeter.cmRelease( handleFassade );
                     CodeMeter.cmSetLastErrorCode( error_code );
                     return 0;
                  }
                  // The handle is zeroed after release so that the catch block does not release it
                  // a second time.
                  CodeMeter.cmRelease( handleFassade );
                  handleFassade = 0;
                  continue;
               }
               // Es konnte keine Fassade aufgebaut werden
               error_code = CodeMeter.cmGetLastErrorCode();
               wbcFile.Close();
               CodeMeter.cmRelease( handleFassade );
               CodeMeter.cmSetLastErrorCode( error_code );
               return 0;
            } catch( Exception e ) {
               if( 0 != handleFassade ) {
                  CodeMeter.cmRelease( handleFassade );
               }
               wbcFile.Close();
               StaticLogger.log( e.getMessage() );
               CodeMeter.cmSetLastErrorCode( 220 );
               return 0;
            }
         }
         bSuccess = 1;
      }
      return bSuccess;
   }

   /**
    * Imports a CmAct license file with command 21, passing the bytes unchanged. Info kind 11 must
    * report a non-zero version, otherwise the call fails with 270. Any other failure returns 0.
    */
   public static int SetRemoteUpdateForCmAct( long handle, byte[] pucBuffer ) {
      CodeMeter.CMVERSION cmVersion = new CodeMeter.CMVERSION();
      if( !CodeMeter.cmGetInfo( handle, 11L,
                                cmVersion ) || null == cmVersion || cmVersion.version == 0 ) {
         CodeMeter.cmSetLastErrorCode( 270 );
         return 0;
      }
      // server/connection supports CmAct licensing
      try {
         CodeMeter.CMBOXINFO boxInfo = new CodeMeter.CMBOXINFO();
         // A successful box-info query returns 0. Only a failure with last error 115 lets the
         // import go on.
         if( CodeMeter.cmGetInfo( handle, 1L, boxInfo )
               && null != boxInfo ) {
            return 0;
         }
         int error_code = CodeMeter.cmGetLastErrorCode();
         if( 115 != error_code ) {
            return 0;
         }
         CodeMeterAct activityClient = new CodeMeterAct();
         CodeMeterAct.CMACTFILEINFO actInfoLic = new CodeMeterAct.CMACTFILEINFO();
         boolean bSuccess = false;
         bSuccess = activityClient.cmActLicenseControl( handle, 21L,
                                                        pucBuffer, actInfoLic );
         return ( bSuccess ) ? 1 : 0;
      } catch( Exception e ) {
         StaticLogger.log( e.getMessage() );
         CodeMeter.cmSetLastErrorCode( 220 );
      }

      return 0;
   }

   /**
    * Encodes the path as UTF-8 plus a trailing zero byte and calls the byte overload. For example,
    * "abc" becomes the 4 bytes a, b, c, 0, and a null path is passed on as null.
    */
   boolean ExecuteRemoteUpdate( long handle, long cmAuth, String strCmUpdateFilePath,
                                CodeMeter.CMFAS[] optionalPublicOptions,
                                CodeMeter.CMFAS[] optionalDefaultOptions
   ) {
      byte[] strCmUpdateFilePathUtf8;
      if( null == strCmUpdateFilePath ) {
         return ExecuteRemoteUpdate( handle, cmAuth, ( byte[] ) null, optionalPublicOptions,
                                     optionalDefaultOptions );
      } else {
         strCmUpdateFilePathUtf8 = strCmUpdateFilePath.getBytes( Charset.forName( "UTF-8" ) );
      }
      // zero terminated copy
      byte[] tmpStr = new byte[strCmUpdateFilePathUtf8.length + 1];
      System.arraycopy( strCmUpdateFilePathUtf8, 0, tmpStr, 0, strCmUpdateFilePathUtf8.length );
      return ExecuteRemoteUpdate( handle, cmAuth, tmpStr, optionalPublicOptions,
                                  optionalDefaultOptions );
   }

   /**
    * Runs the remote update in mode 3. Success needs both a non-zero result and a last error of 0.
    */
   boolean ExecuteRemoteUpdate( long handle, long cmAuth, byte[] strCmUpdateFilePath,
                                CodeMeter.CMFAS[] optionalPublicOptions,
                                CodeMeter.CMFAS[] optionalDefaultOptions
   ) {

      CmExecuteRemoteUpdate output = new CmExecuteRemoteUpdate( handle, 3L,
                                                                strCmUpdateFilePath,
                                                                optionalPublicOptions,
                                                                optionalDefaultOptions );
      int result = ( int ) output.execute();
      if( result != 0 && CodeMeter.cmGetLastErrorCode() == 0 ) {
         return true;
      }
      return false;
   }

   /**
    * Compares only the first min(length) bytes. For example, a 3-byte array equal to the first 3
    * bytes of the other matches, and a null on either side gives false.
    */
   private static boolean Compare( byte[] pCmpLeft, byte[] pCmpRight ) {
      boolean bReturn = false;
      if( null != pCmpLeft && null != pCmpRight ) {
         int length = Math.min( pCmpLeft.length, pCmpRight.length );
         for( int i = 0; i < length; i++ ) {
            if( pCmpLeft[i] != pCmpRight[i] ) {
               return false;
            }
         }
         bReturn = true;
      }
      return bReturn;
   }

   /**
    * Classifies an import buffer. WBC text is searched for a known Guid line, and a WBB file is
    * walked topic by topic until its Guid topic. Buffers shorter than 28 bytes (4+8+4+8+4) are
    * Unknown, and a parse exception keeps whatever type was set before it.
    */
   private static ImportFileType GetImportFileType( byte[] pFileBuffer ) {
      ImportFileType eFileType = ImportFileType.Unknown;
      if( null == pFileBuffer || pFileBuffer.length < ( 4 + 8 + 4 + 8 + 4 ) ) {
         return eFileType;
      }
      if( Compare( Commands.szWbcMagicBytes, pFileBuffer ) ) {
         // The buffer is decoded with the default charset. The searches run in this order, so the
         // first GUID found decides.
         String strBuffer = new String( pFileBuffer, 0, pFileBuffer.length );
         if( strBuffer.indexOf( pszCmFirmGuid ) > 0 ) {
            eFileType = ImportFileType.CmFirmWBC;
         } else if( strBuffer.indexOf( pszWkFirmGuid ) > 0 ) {
            eFileType = ImportFileType.WkFirmWBC;
         } else if( strBuffer.indexOf( pszWibuCmRaC ) > 0 ) {
            eFileType = ImportFileType.CmFASContext;
         } else if( strBuffer.indexOf( pszWibuCmRaU ) > 0 ) {
            eFileType = ImportFileType.CmFASUpdate;
         } else if( strBuffer.indexOf( pszCmActWbc ) > 0 ) {
            eFileType = ImportFileType.CmActLicenseFile;
         }
      } else if( Compare( Commands.szWbbMagicBytes, pFileBuffer ) ) {
         try {
            // In the header, a 32-bit first-topic offset is read at byte 4 and a 32-bit end offset
            // at byte 16. The 12 bytes in between are skipped.
            int nPos = 4;
            // offset of the first topic
            int nTopicFuncStart = ( int ) SR_Base.getUint32Value( pFileBuffer, nPos );
            nPos += 4;
            nPos += 8;
            // end of the topics
            int nTopicEndOffset = ( int ) SR_Base.getUint32Value( pFileBuffer, nPos );
            int nFunction;
            int nFunctionSize;
            int nTopicId;
            // check topic entries
            int iIndex = nTopicFuncStart;
            // Each topic starts with a 16-bit id and a 16-bit size that includes these 4 header
            // bytes, so adding nFunctionSize to iIndex lands on the next topic.
            while( iIndex < nTopicEndOffset ) {
               nFunction = iIndex;
               nTopicId = SR_Base.getUint16Value( pFileBuffer, nFunction );
               nFunction += 2;
               nFunctionSize = SR_Base.getUint16Value( pFileBuffer, nFunction );
               nFunction += 2;
               // each topic covers at least its own header and lies within the buffer
               if( nFunctionSize < 4 || nFunctionSize - 4 > pFileBuffer.length - nFunction ) {
                  break;
               }
               if( nTopicId == WbbTopicIDList.Guid.toInt() ) {
                  // The GUID payload is the topic size minus its 4-byte header. For example, a
                  // size of 20 gives 16 bytes.
                  byte[] guidBytes = new byte[nFunctionSize - 4];
                  System.arraycopy( pFileBuffer, nFunction, guidBytes, 0, guidBytes.length );
                  UUID guessGuid = WibuGuid.fromByteArray( guidBytes );
                  if( guessGuid.equals( pszWebAdmin ) ) {
                     eFileType = ImportFileType.CmWebAdmin;
                  } else if( guessGuid.equals( pszWebMon ) ) {
                     eFileType = ImportFileType.WkWebMon;
                  } else {
                     // The template test runs after the license test and overrides it. Any other
                     // GUID leaves the type Unknown.
                     eFileType = guessGuid.equals( pszCmAct ) ? ImportFileType.CmActLicenseFile
                                                             : ImportFileType.Unknown;
                     eFileType = guessGuid.equals( pszCmActFiTemplate ) ? ImportFileType.CmActFirmItemTemplate
                                                                       : eFileType;
                  }
                  break;
               }

               iIndex += nFunctionSize;
            }
         } catch( Exception e ) {
         }
      }
      return eFileType;
   }

   /**
    * Imports a firm item template through CmControl. Info kind 32 must report a version, otherwise
    * the call fails with 270. Box info must also fail with error 115, as in the CmAct license
    * import.
    */
   public static int ImportFirmItemTemplate( long handle, byte[] pucBuffer ) {
      int bSuccess = 0;
      CodeMeter.CMVERSION cmVersion = new CodeMeter.CMVERSION();
      if( !CodeMeter.cmGetInfo( handle, 32L, cmVersion ) || null == cmVersion
            || cmVersion.version == 0 ) {
         CodeMeter.cmSetLastErrorCode( 270 );
         return bSuccess;
      }
      try {
         CodeMeter.CMBOXINFO boxInfo = new CodeMeter.CMBOXINFO();
         if( CodeMeter.cmGetInfo( handle, 1L, boxInfo ) && null != boxInfo ) {
            return bSuccess;
         }
         if( 115 != CodeMeter.cmGetLastErrorCode() ) {
            return bSuccess;
         }
         byte[] outputBuffer = new byte[0];
         bSuccess = CmControl( handle, ControlFlags.ImportFiTemplate, pucBuffer, outputBuffer );
      } catch( Exception e ) {
         StaticLogger.log( e.toString() );
         CodeMeter.cmSetLastErrorCode( 220 );
         bSuccess = 0;
      }
      return bSuccess;
   }

   /**
    * Merges a firm WBC through CmControl, but only when box info fails with error 115. Otherwise
    * it returns 0 without setting an error code.
    */
   public static int MergeCmFirmWbc( long handle, byte[] pucBuffer ) {
      int bSuccess = 0;
      CodeMeter.CMBOXINFO boxInfo = new CodeMeter.CMBOXINFO();
      boolean bInfo = CodeMeter.cmGetInfo( handle, 1L, boxInfo );
      if( !bInfo && 115 == CodeMeter.cmGetLastErrorCode() ) {
         byte[] outputBuffer = new byte[0];
         bSuccess = CmControl( handle, ControlFlags.MergeCmfirm, pucBuffer, outputBuffer );
      }
      return bSuccess;
   }

   /**
    * Sends a control command to CmControl after rejecting null or empty input or output. Version
    * is answered locally: it needs a 16-byte output and writes the version as a 32-bit value at
    * offset 0. The profile flags always return 0. Every other flag returns the executed result
    * when that is non-zero and no error is set, and 0 otherwise.
    */
   public static int CmControl( long handle, ControlFlags flags, byte[] input, byte[] output ) {
      if( input == null || input.length == 0 ) {
         return 0;
      }
      if( output == null || output.length == 0 ) {
         return 0;
      }
      switch( flags ) {
      case Version:
         if( output.length == 16 ) {
            SR_Base.setUint32Value( output, 0, CodeMeter.cmGetVersion( 0L ) );
            return 1;
         }
         return 0;
      // profile settings are not supported here
      case ProfBindAdr:
      case ProfNetPort:
      case ProfExePath:
      case ProfProxySrv:
      case ProfProxyUser:
      case ProfProxyPwd:
      case ProfProxyPort:
      case ProfUkiPwd:
      case ProfHelpFile:
      case ProfFieldSrv:
      case ProfNetTimeout:
      case ProfCertAuto:
      case ProfCertMaxD:
         return 0;
      default:
      {
         long result = new CmControl( handle, flags.toInt(), input, output ).execute();
         if( result != 0L && CodeMeter.cmGetLastErrorCode() == 0 ) {
            return ( int ) result;
         }
         StaticLogger.log( "CmControl failed!" );
         return 0;
      }
      }
   }

   /**
    * These are the command numbers for CmControl. toInt gives the value passed to execute.
    */
   enum ControlFlags {
      None(0),
      Eject(1),
      Defrag(2),
      EnableAll(3),
      DisableAll(4),
      Enable(5),
      Disable(6),
      EnableTemp(7),
      Backup(9),
      GetBackupPath(10),
      SetBackupPath(11),
      ServerQuit(20),
      Restore(21),
      ReadEventLog(22),
      ProfBindAdr(64),
      ProfNetPort(65),
      ProfExePath(66),
      ProfProxySrv(67),
      ProfProxyUser(68),
      ProfProxyPwd(69),
      ProfProxyPort(70),
      ProfUkiPwd(71),
      ProfHelpFile(72),
      ProfFieldSrv(73),
      ProfNetTimeout(80),
      ProfCertAuto(81),
      ProfCertMaxD(82),
      GetTrayState(112),
      GetLedState(113),
      SetLedState(114),
      GetLoggingState(115),
      SetLoggingState(116),
      Version(128),
      RegisterClient(144),
      UnregisterClient(144),
      Statistic(145),
      TrgEncryption(146),
      UnloadCmact(256),
      MergeCmfirm(257),
      ImportFiTemplate(258),
      RunInsideVm(259),
      Mask(65535);

      private int value;

      private ControlFlags( int value ) {
         this.value = value;
      }

      public int toInt() {
         return value;
      }
   }

   /**
    * This is the file variant of GetRemoteContext in IniFile mode. localPathName names the output
    * file, true or false becomes 1 or 0, and an empty name fails with 105.
    */
   public static int cmGetRemoteContext(
         final long sessionHandle,
         final long bookingTimes,
         final long[] firmCodeArray,
         final String localPathName
   ) {
      int result = 0;
      if( GetRemoteContext( new StringBuffer( localPathName ), bookingTimes, sessionHandle,
                            firmCodeArray, Profiling.Mode.IniFile ) ) {
         result = ( int ) 1;
      }
      return result;
   }

   /**
    * Wraps a CmAct license call with WBC conversion on both sides. Input is unwrapped from WBC for
    * command 26 every time, and for commands 21, 30 and 35 unless it starts with the WBB header.
    * Output is wrapped into WBC text only for commands 25 and 28. The return value is the raw
    * result size, or for wrapped output the full WBC byte length.
    */
   public static int internalCmActLicenseControl( long handle, long command, byte[] input,
                                                  byte[] output ) {
      // Null input becomes an empty array, so the length and the Compare call below still work.
      if( null == input ) {
         input = new byte[0];
      }
      long length = input.length;
      boolean bInWbc = false;
      if( 26L == command ) {
         bInWbc = true;
      } else {
         // these commands also accept a WBC file unless the input is a WBB file
         if( ( ( 21L == command )
               || ( 30L == command ) || ( 35L == command ) )
               && false == Compare( szWbbMagicBytes, input ) ) {
            bInWbc = true;
         }
      }

      CmActLicenseControl licenseCall;
      if( bInWbc ) {
         // convert the WBC input into the raw request
         WibuFileSpec wbcCmActRaC = new WibuFileSpec( 0x2, "CodeMeterAct License Request File",
                                                      WibuGuid.WbcCmActRaC, 1, 0 );
         WibuFileSpec wbcCmActRaU = new WibuFileSpec( 0x2, "CodeMeterAct License Update File",
                                                      WibuGuid.WbcCmActRaU, 1, 0 );
         WibuCtrlFile ufInput = new WibuCtrlFile( Profiling.Mode.MemoryString );
         // Command 26 reads with the request specification; the other unwrapped commands use the
         // update specification.
         ufInput.SetSpecification( 26L == command ? wbcCmActRaC
               : wbcCmActRaU );
         ufInput.OpenBuffer( new String( input, 0, ( int ) length,
                                         Charset.forName( "UTF-8" ) ), 1L /* only read */ );
         ufInput.SelectTopic( "Info" );
         long timeStamp = ufInput.GetUnsignedNumber( "TimeStamp" );
         ufInput.GetUnsignedNumber( "Size" );
         ufInput.SelectTopic( "Data" );
         byte[] pbRequest = Converter.deobfuscate( ufInput.GetTopicData(), timeStamp );
         licenseCall = new CmActLicenseControl( handle, command, pbRequest, output );
      } else {
         licenseCall = new CmActLicenseControl( handle, command, input, output );
      }
      int result = ( int ) licenseCall.execute();
      // The first result bytes of output are copied aside, because output is overwritten with the
      // WBC text below. The copy is the data that gets wrapped.
      byte[] outputBuffer = new byte[result];
      if( output != null ) {
         System.arraycopy( output, 0, outputBuffer, 0, Math.min( result, output.length ) );
      }
      if( 0 == result ) {
         StaticLogger.log( "CmActLicenseControl failed!" );
         return 0;
      }
      // Commands other than 25 and 28 return the raw size without any conversion.
      if( 25L != command && 28L != command ) {
         return result;
      }
      // convert result into WBC file
      WibuFileSpec wbcCmActRaC = new WibuFileSpec( 0x2, "CodeMeterAct License Request File",
                                                   WibuGuid.WbcCmActRaC, 1, 0 );
      WibuFileSpec wbcCmActRaU = new WibuFileSpec( 0x2, "CodeMeterAct License Update File",
                                                   WibuGuid.WbcCmActRaU, 1, 0 );
      WibuCtrlFile ufOutput = new WibuCtrlFile( Profiling.Mode.MemoryString );
      // Command 25 writes with the request specification and 28 with the update specification,
      // mirroring the input side.
      ufOutput.SetSpecification( 25L == command ? wbcCmActRaC
            : wbcCmActRaU );
      ufOutput.OpenBuffer( "", 2L );
      CodeMeter.CMTIME timeStamp = new CodeMeter.CMTIME();
      timeStamp.setEpochTimeInSeconds( System.currentTimeMillis() / 1000 );
      // build time stamp string
      java.text.DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
      // CreationTime comes from the local clock and time zone in yyyy-MM-dd HH:mm:ss form, as a
      // separate reading from timeStamp.
      String currentDateTime = dateFormat.format( new Date() );
      String[] szTopicLines = new String[] { "CreationTime=" + currentDateTime,
                                             "TimeStamp=" + timeStamp.secondsSince01_01_2000,
                                             "Size=" + outputBuffer.length };
      ufOutput.SelectTopic( "Info" );
      ufOutput.SetTopicText( szTopicLines );
      ufOutput.SelectTopic( "Data" );
      byte[] bytesData = Converter.obfuscate( outputBuffer, timeStamp.secondsSince01_01_2000 );
      szTopicLines = Converter.byteArrayToBase64LineArray( bytesData, 64 );
      ufOutput.SetTopicText( szTopicLines );
      ufOutput.Close();
      byte[] bytesBuffer = ufOutput.GetBuffer().getBytes( Charset.forName( "UTF-8" ) );
      // The copy is cut to the length of output, and error 112 is set when output is too short.
      // For example, a 100-byte output with a 300-byte WBC text receives the first 100 bytes, and
      // the method still returns 300.
      if( null != output ) {
         System.arraycopy( bytesBuffer, 0, output, 0,
                           Math.min( bytesBuffer.length, output.length ) );
         if( output.length < bytesBuffer.length ) {
            CodeMeter.cmSetLastErrorCode( 112 );
         }
      }
      return bytesBuffer.length;
   }

}
