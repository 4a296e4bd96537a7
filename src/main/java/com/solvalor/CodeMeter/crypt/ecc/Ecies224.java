/*
 * Masks up to 32 bytes in place with a SHA-256 keystream derived from an elliptic-curve key
 * agreement on the 224-bit curve. Both encrypt and decrypt hash the same inputs in the same order:
 * a one-byte value 4, the sender's 56-byte public key, the 28-byte shared x coordinate from agree,
 * and the bytes 00 00 00 01. So both sides derive the same keystream, and XOR undoes itself.
 * Callers pass public keys with x at offset 0 and y at offset 32, while internally keys are packed
 * as 56 bytes, x then y.
 */
package com.solvalor.CodeMeter.crypt.ecc;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.DigestSHA256;
import com.solvalor.CodeMeter.util.SR_Base;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Ecies224
{
  private EllipticCurveP224 ec = null;
  
  public Ecies224()
  {
    this.ec = new EllipticCurveP224();
  }
  
  public void encrypt(byte[] rgReceiverPubKey, byte[] rgSenderPrivKey, byte[] rgPlain, int nPlainLen, byte[] rgOutSenderPubKey)
  {
    // The char literal '8' sizes the array at 56 bytes, room for two 28-byte coordinates. '\034'
    // gives 28.
    byte[] rgRecPOD = new byte['8'];
    byte[] rgDecryptedPod = new byte['\034'];
    byte[] rgEncryptionPOD = new byte[32];
    
    MessageDigest md = null;
    try
    {
      md = MessageDigest.getInstance("SHA-256");
    }
    catch (NoSuchAlgorithmException e)
    {
      md = null;
    }
    // Without SHA-256 the method sets error code 202 and returns, leaving rgPlain unchanged.
    if (null == md)
    {
      StaticLogger.log("SHA-256 not available");
      CodeMeter.cmSetLastErrorCode(202);
      return;
    }
    // At most 32 bytes can be masked because a single SHA-256 digest is the whole keystream.
    if (nPlainLen > 32)
    {
      assert (false);
      nPlainLen = 32;
    }
    byte[] rgCounter = new byte[1];
    SR_Base.setUint8Value(rgCounter, 0, 4);
    md.update(rgCounter);
    
    byte[] rgPub = GeneratePublicKey(rgSenderPrivKey);
    
    // The sender key is hashed before rgPub is reused to hold the receiver key. Moving this update
    // after the copies would hash the receiver key, and decrypt would derive a different
    // keystream.
    md.update(rgPub);
    
    // The sender key is written out in the caller layout, x at 0 and y at 32, which is where
    // decrypt reads it from.
    if (rgOutSenderPubKey != null)
    {
      System.arraycopy(rgPub, 0, rgOutSenderPubKey, 0, 28);
      System.arraycopy(rgPub, 28, rgOutSenderPubKey, 32, 28);
    }
    System.arraycopy(rgReceiverPubKey, 0, rgPub, 0, 28);
    System.arraycopy(rgReceiverPubKey, 32, rgPub, 28, 28);
    
    byte[] rgAgr = agree(rgSenderPrivKey, rgPub, false);
    
    md.update(rgAgr);
    
    byte[] rgCounter2 = { 0, 0, 0, 1 };
    md.update(rgCounter2);
    
    byte[] rgSha256 = md.digest();
    for (int i = 0; i < Math.min(nPlainLen, rgSha256.length); i++) {
      rgPlain[i] = ((byte)(rgPlain[i] ^ rgSha256[i]));
    }
  }
  
  public boolean decrypt(byte[] rgPrivKey, byte[] rgSenderPubKey, byte[] rgInOut, int nInOutLen)
  {
    byte[] rgRecPOD = new byte['8'];
    byte[] rgDecryptedPod = new byte['\034'];
    byte[] rgEncryptionPOD = new byte[32];
    if (nInOutLen > 32)
    {
      assert (false);
      nInOutLen = 32;
    }
    System.arraycopy(rgSenderPubKey, 0, rgRecPOD, 0, 28);
    System.arraycopy(rgSenderPubKey, 32, rgRecPOD, 28, 28);
    // On this path agree validates the sender key and returns null for an invalid one, so
    // decryption fails before any byte is changed.
    byte[] rgAgr = agree(rgPrivKey, rgRecPOD, true);
    if (rgAgr == null) {
      return false;
    }
    DigestSHA256 sha256 = new DigestSHA256();
    
    byte[] rgCounter = new byte[1];
    SR_Base.setUint8Value(rgCounter, 0, 4);
    sha256.update(rgCounter, 0, 1);
    int len = rgRecPOD.length;
    sha256.update(rgRecPOD, 0, len);
    
    len = rgAgr.length;
    sha256.update(rgAgr, 0, len);
    
    byte[] rgCounter2 = { 0, 0, 0, 1 };
    sha256.update(rgCounter2, 0, rgCounter2.length);
    
    byte[] rgSha256 = sha256.getResult();
    for (int i = 0; i < nInOutLen; i++) {
      rgInOut[i] = ((byte)(rgInOut[i] ^ rgSha256[i]));
    }
    return true;
  }
  
  /**
   * Reads the other key as 56 packed bytes and the first 28 bytes of the own private key as
   * unsigned numbers. It multiplies the point by that scalar and returns the x coordinate as 28
   * bytes. Each copy overwrites all of rgWork, so no bytes carry over between reads.
   */
  private byte[] agree(byte[] rgOwnPrivKey, byte[] rgOtherPubKey, boolean bDecrypt)
  {
    byte[] rgWork = new byte['\034'];
    System.arraycopy(rgOtherPubKey, 0, rgWork, 0, 28);
    BigInteger corX = new BigInteger(1, rgWork);
    System.arraycopy(rgOtherPubKey, 28, rgWork, 0, 28);
    BigInteger corY = new BigInteger(1, rgWork);
    EccPointAffine corOtherPublic = new EccPointAffine(corX, corY);
    if (bDecrypt && !this.ec.validateKey(corOtherPublic)) {
      return null;
    }
    
    System.arraycopy(rgOwnPrivKey, 0, rgWork, 0, 28);
    BigInteger cor = new BigInteger(1, rgWork);
    
    EccPointAffine corSharedPoint = this.ec.mult(cor, corOtherPublic);
    
    BigInteger bigSharedX = corSharedPoint.getX();
    
    byte[] rgSharedSecret = bigIntegerToByteArray(bigSharedX);
    return rgSharedSecret;
  }
  
  public byte[] GeneratePublicKey(byte[] rgPrivate)
  {
    // Multiplies the base point by the first 28 private-key bytes and returns 56 bytes, with x in
    // bytes 0 to 27 and y in bytes 28 to 55.
    byte[] rgLocalPrivate = new byte['\034'];
    System.arraycopy(rgPrivate, 0, rgLocalPrivate, 0, 28);
    
    BigInteger cor = new BigInteger(1, rgLocalPrivate);
    EccPointAffine corPublic = this.ec.mult(cor, this.ec.getBasePoint());
    
    byte[] rgPublic = new byte['8'];
    byte[] rgXValue = bigIntegerToByteArray(corPublic.getX());
    assert (rgXValue.length == 28);
    System.arraycopy(rgXValue, 0, rgPublic, 0, 28);
    rgXValue = bigIntegerToByteArray(corPublic.getY());
    assert (rgXValue.length == 28);
    System.arraycopy(rgXValue, 0, rgPublic, 28, 28);
    

    return rgPublic;
  }
  
  public byte[] bigIntegerToByteArray(BigInteger corBig)
  {
    // Fixes a non-negative value to 28 big-endian bytes. toByteArray adds a leading zero byte when
    // the top bit is set, so a 29-byte result starting with 0 is trimmed. Shorter results, such as
    // the single byte for value 1, are padded with leading zeros.
    byte[] rgBig = corBig.toByteArray();
    byte[] rgExpected = new byte['\034'];
    if (rgBig.length > 28)
    {
      if (rgBig[0] == 0) {
        System.arraycopy(rgBig, 1, rgExpected, 0, Math.min(rgExpected.length, rgBig.length - 1));
      } else {
        assert (false);
      }
    }
    else if (rgBig.length < 28) {
      // shorter values are right-aligned into the fixed 28-byte big-endian buffer
      System.arraycopy(rgBig, 0, rgExpected, rgExpected.length - rgBig.length, rgBig.length);
    } else {
      rgExpected = rgBig;
    }
    if (rgExpected.length == 28) {
      return rgExpected;
    }
    return null;
  }
}
