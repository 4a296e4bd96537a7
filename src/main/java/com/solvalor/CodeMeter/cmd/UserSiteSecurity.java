/*
 * Checks an ECDSA-224 signature over user data. The first 32 bytes of the user data serve as the
 * digest. When the user data length is 16 or 32, that digest is replaced in place by a SHA-256
 * hash. BoxAlgorithm builds that hash from the two digest halves, the attached box's firm code,
 * the product code, either the feature code (16) or serial and mask (32), and the options. A box
 * must be attached with AttachSecurityTargetBox before then, or GetTargetBox throws "no CM-Box".
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.crypt.DigestSHA256;
import com.solvalor.CodeMeter.crypt.ecc.Ecdsa224;
import com.solvalor.CodeMeter.util.SR_Base;

class UserSiteSecurity {

	private BoxAccess mpbxaccSecurityTarget;
	/**
	 * Sets both the digest size and the minimum length the asserts require of the signature and
	 * key arrays.
	 */
	private int MAX_KEY_LEN = 32;

	public UserSiteSecurity() {
	}
	
    public boolean ValidateGetSign(int userDataLength, byte[] abUserData, byte[] abSignature, int cmsSize,
    		byte[] abPublicKey, long Product, long Feature, long Options) 
    {
        assert( null != abUserData && abUserData.length >= MAX_KEY_LEN );
        assert( null != abSignature && abSignature.length >= MAX_KEY_LEN );
        assert( null == abPublicKey || abPublicKey.length >= MAX_KEY_LEN );

        byte abSig224[] = new byte[ MAX_KEY_LEN ];
        // The copy is bounded by the shorter array, so user data under 32 bytes leaves trailing
        // zeros in the digest.
        System.arraycopy(abUserData, 0, abSig224, 0, Math.min(abUserData.length, abSig224.length));

        // these two user data variants are signed over an extended digest
        if (16 == userDataLength
            ||  32 == userDataLength)
        {
            // Overwrites abSig224 in place; for any other length the raw leading bytes are
            // verified unchanged.
            GetExtendedDigest(userDataLength, abSig224, Product, Feature, Options);
        }
        assert( null != abPublicKey );
    
        assert( null != abPublicKey && abPublicKey.length >= MAX_KEY_LEN );

        final Ecdsa224   publicKey   = new Ecdsa224();
        // The result comes straight from verifyEcdsaDigest on the key, the digest and the
        // signature.
        return publicKey.verifyEcdsaDigest(abPublicKey, abSig224, abSignature);
    }


	/**
	 * Uses a fresh BoxAlgorithm, so no buffer contents carry over between calls. All setters must
	 * run before GetExtendedSignatureDigest, which hashes whatever the buffer holds at that
	 * moment.
	 */
	private void GetExtendedDigest(int userDataLength, byte[] abSig224, long Product, long Feature, long Options) 
	{
        assert( 16 == userDataLength || 32 == userDataLength );

        BoxAlgorithm boxAlgorithm = new BoxAlgorithm();
        BoxAccess     pbxaccSecurityTarget = GetTargetBox();
        assert( null != pbxaccSecurityTarget );
        boxAlgorithm.SetSignatureDigest( abSig224,
		        pbxaccSecurityTarget.GetFirmItem().FirmCode);
        boxAlgorithm.SetProductCode( Product );
        if (16 == userDataLength)
        {
            boxAlgorithm.SetFeatureCode( Feature );
        }
        else
        {
            assert( 32 == userDataLength );
            BoxInfoData infoData = pbxaccSecurityTarget.GetBoxInfo();
            boxAlgorithm.SetSerialNumber(infoData.SerialCode, infoData.MaskCode);
        }
        boxAlgorithm.SetEncryptionCodeOptions( Options );
        boxAlgorithm.GetExtendedSignatureDigest( abSig224 );
	}

	/**
	 * Swaps in the new target and returns the previous one so the caller can restore it.
	 */
	BoxAccess AttachSecurityTargetBox(BoxAccess pbxacc) {
        BoxAccess pbxaccOld = mpbxaccSecurityTarget;
        mpbxaccSecurityTarget = pbxacc;
        return(pbxaccOld);
    }
	
	BoxAccess GetTargetBox() {
		return GetTargetBox(false); 
    }

	/**
	 * Returns the attached box only when bNoThrow is false and a box is attached; in every other
	 * case it throws RuntimeException.
	 */
	BoxAccess GetTargetBox(boolean bNoThrow) {
	       BoxAccess pbxacc = null;
	       if (!bNoThrow) {
	          if (null != mpbxaccSecurityTarget) {
	             pbxacc = mpbxaccSecurityTarget;
	          }
	       }
	       if (null == pbxacc) {
	    	   throw new RuntimeException("no CM-Box");
	       }
	       assert(null != pbxacc);

		  return(pbxacc);
	}

	static class  BoxAlgorithm {

	    /**
	     * Only the first 55 bytes are hashed. Bytes 0-15 hold the first digest half, 16-19 the
	     * firm code, 20-23 the product, 24-27 the feature or serial, 28-29 the mask, 32-35 the
	     * options, and 39-54 the second half. The bytes between those fields stay zero.
	     */
	    private static final int DEF_HASH_BUFFER_SIZE = 55;
		private static final int MAX_HASH_BUFFER_SIZE = 119;
		protected byte[] mabHashInput = new byte[ MAX_HASH_BUFFER_SIZE ];
	    protected long mcbUsedBufferLen;
		
	    void SetSignatureDigest( byte[] abSignatureDigest, long dwFirmCode) {
	        assert( null != abSignatureDigest && abSignatureDigest.length >= 32 );
	        System.arraycopy( abSignatureDigest, 0, mabHashInput, 0, 16 );
	        SR_Base.setUint32Value(mabHashInput, 16, dwFirmCode);
	        // The second half lands at 39, so 39 + 16 = 55 ends exactly at DEF_HASH_BUFFER_SIZE.
	        System.arraycopy( abSignatureDigest, 16, mabHashInput, 39, 16 );
	    }

		void SetProductCode(long dwProductItemCode) {
			SR_Base.setUint32Value(mabHashInput, 20, dwProductItemCode);
		}

		void SetFeatureCode(long dwFeatureMapCode) {
			SR_Base.setUint32Value(mabHashInput, 24, dwFeatureMapCode);
		}

	    /**
	     * Shares offset 24 with SetFeatureCode, so each digest carries either the feature code or
	     * the serial, never both.
	     */
	    void SetSerialNumber(long dwSerialCode, int wMaskCode) {
			SR_Base.setUint32Value(mabHashInput, 24, dwSerialCode);
			SR_Base.setUint16Value(mabHashInput, 28, wMaskCode);
		}

	    void SetEncryptionCodeOptions(long dwEncryptionCodeOptions) {
			SR_Base.setUint32Value(mabHashInput, 32, dwEncryptionCodeOptions);
	    }
	    
	    void GetExtendedSignatureDigest( byte[] abExtSignatureDigest) {
	        assert( null != abExtSignatureDigest && abExtSignatureDigest.length >= 32 );
	        DigestSHA256  objDigest = new DigestSHA256();
	        objDigest.update(mabHashInput, 0, DEF_HASH_BUFFER_SIZE);
	        byte[]  abDigestValue = objDigest.digest();
	        // SHA-256 yields 32 bytes, which replace the whole 32-byte digest array.
	        System.arraycopy(abDigestValue, 0, abExtSignatureDigest,
					0, Math.min(abDigestValue.length, abExtSignatureDigest.length));
		}

	}
	

}
