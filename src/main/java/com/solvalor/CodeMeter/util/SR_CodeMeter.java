package com.solvalor.CodeMeter.util;

/**
 * Contains sizes of various structures used in conjunction with CodeMeter
 */
public class SR_CodeMeter
{

		
    /**
     * All values are byte counts of fixed-layout structures and must equal those sizes exactly.
     */
    public static final int SizeCmUsbChipInfo = 520; //sizeof( SX_CmBoxChipInfoUnion2 );

    /**
     * Size of constant CmBoxStatus
     */
    public static final int SizeCmBoxStatus = 4; //sizeof(SX_CmBoxItemStatus);

    public static final int SizeCmBorrowManage = 64; //sizeof(TBorrowManage);

    public static final int SizeCmBorrowItem = 64; //sizeof(TBorrowManageItem);

    public static final int SizeCmBorrowClient = 216; //sizeof(TBorrowClient);

    public static final int SizeCmBorrowData = 256; // CmBorrowData

    public static final int SizeCmAccess = 180; // CmAccess

    public static final int SizeCmAccess2 = 708; // CmAccess2

    public static final int SizeCmFas = 144; // CmFas

    /**
     * An init key is 16 bytes.
     */
    public static final int SizeInitKey = 16;
    
    public static final int SizeCmCrypt = 40; //sizeof( CmCrypt2 );
    
    /**
     * Larger than SizeCmCrypt because it holds SHA-2 data.
     */
    public static final int SizeCmCrypt2 = 144; //  CmCrypt3 with sha2
    
    public static final int SizeCmBaseCrypt = 24; // CmBaseCrypt
    
    /**
     * Larger than SizeCmBaseCrypt; the two must not be interchanged.
     */
    public static final int SizeCmBaseCrypt2 = 80; // CmBaseCrypt2

    public static final int SizeCmBoxInfo = 144; // TCmBoxInfo

    /**
     * Size of constant CmVersion
     */
    public static final int SizeCmVersion = 16;
    
    /**
     * 4 + 16 + 12 = 32 bytes.
     */
    public static final int SizeCmChipInfo = 4 + 16 + 12; // TCmChipInfo

    /**
     * Size of constant CemStruct_ItemCredential
     */
    public static final int SizeCmCredential = 240;
    

    /**
     * Size of Constant CmBoxSecurity
     */
    public static final int SizeCmBoxSecurity = 16; // sizeof( SX_CmBoxSecurity );

    /**
     * Size of constant CmItemSecurityVersion
     */
    public static final int SizeCmSecurityVersion = 32; // sizeof( TCmItemSecurityVersion );
    

    public static final int SizeCmMemInfo = 16; //sizeof(TCmMemInfo);
    
    /**
     * 16 + 24 = 40, the size of SizeCmMemInfo plus 24 bytes.
     */
    public static final int SizeCmMemInfo2 = 40; //sizeof(TCmMemInfo2); SizeCmMemInfo + 24

    public static final int SizeCmTime  = 16; //CmTime

    public static final int SizeCmCryptSim = 88; //sizeof(TCmCryptSim);
    
    public static final int SizeCmNetInfoCluster = 56; // TCmNetInfoCluster

    /// <summary>
    /// Size of constant CmSignedTime
    /// </summary>
    public static final int SizeCmSignedTime = 64; //CmSignedTime

    /// <summary>
    /// Size of constant CmNetInfoUser
    /// </summary>
    public static final int SizeCmNetInfoUser = 64; //TCmNetInfoUser
    
    /// <summary>
    /// Size of constant SizeCmEntryData
    /// </summary>
    public static final int SizeCmEntryData = 528;
    
    public static final int SizeCmNetInfoUserExt = 352; //CmNetInfoUserExt
    
    // Internen Daten, die bei einem Eintrag stehen.
    public static final int SizeCmInternalEntryInfo = 16; // ItemInternalEntryInfo

    /// <summary>
    /// Größe von CmEntryData_Data
    /// </summary>
    public static final int SizeCmEntryData_data = 256; // CemStructInternal_EntryData_Data

    /**
     * Size of a single entry in the entry box
     */
    public static final int SizeCmBoxEntry = 588; // TCmBoxEntry

    /**
     * The second entry layout is 1024 bytes, against 588 for SizeCmBoxEntry.
     */
    public static final int SizeCmBoxEntry2 = 1024; // TCmBoxEntry2

    /// <summary>
    /// Seriennummer 
    /// </summary>
    public static final int SizeCmSerial = 8; // statt dwSerialNumberMSB und dwSerialNumberLSB

    /**
     * Size of a authenticate key
     */
    public static final int SizeCmAuthenticate = 200; //TCmAuthenticate

    /// <summary>
    /// Größe von CmBoxControl
    /// </summary>
    public static final int SizeCmBoxControl = 8;

    public static final int SizeCmEnableContext = 372;
    
    /// <summary>
    /// Größe von TCmBoxTime
    /// </summary>
    public static final int SizeCmBoxTime = 48;

    /// <summary>
    /// Größe von TCmActLicenseInfo
    /// </summary>
    public static final int SizeCmActLicenseInfo = 17136;
    /**
     * Differs from SizeCmActLicenseInfo, so the value must match the layout version in use.
     */
    public static final int SizeCmActLicenseInfo2 = 16532;

    /// <summary>
    /// Größe von TCmActErrorInfo
    /// </summary>
    public static final int SizeCmActErrorInfo = 520;
    
    /**
     * Declared long, unlike the others, so arithmetic with it is done in long.
     */
    public static final long SizeCmHardwareInfo = 764L; // CmHardwareInfo
    
    /**
     * An odd byte count, so no 4-byte alignment can be assumed for it.
     */
    public static final int SizeCmEnableblockItemList = 523;
    
    /**
     * Each lookup entry is 8 bytes.
     */
    public static final int SizeCMENABLING_ENABLELOOKUPENTRY = 8;

}
