/*
 * Verifies ECDSA signatures on the 224-bit curve. verifyEcdsaDigest cuts fixed-offset fields out
 * of byte arrays into unsigned numbers and passes them to verifySignature, which rejects a bad
 * public key and r or s outside the range before doing the point arithmetic.
 */
package com.solvalor.CodeMeter.crypt.ecc;

import java.math.BigInteger;

public class Ecdsa224
{
  private EllipticCurveP224 ec;
  static final int ECC224_KEY_LEN = 28;
  
  public Ecdsa224()
  {
    this.ec = new EllipticCurveP224();
  }
  
  public boolean verifySignature(EccPointAffine corPublic, BigInteger cor1N, BigInteger cor2N, BigInteger nHash)
  {
    if (!this.ec.validateKey(corPublic)) {
      return false;
    }
    if ((cor1N.signum() != 1) || (cor1N.compareTo(this.ec.getCurveOrder()) > 0)) {
      return false;
    }
    if ((cor2N.signum() != 1) || (cor2N.compareTo(this.ec.getCurveOrder()) > 0)) {
      return false;
    }
    // w is s inverted mod the curve order. Then u1 = hash·w and u2 = r·w, both mod the order, and
    // the check point is u1·G + u2·Q.
    BigInteger cor3N = EllipticCurve.invMod(cor2N, this.ec.getCurveOrder());
    
    BigInteger nH1 = EllipticCurve.multMod(nHash, cor3N, this.ec.getCurveOrder());
    
    BigInteger x2 = EllipticCurve.multMod(cor1N, cor3N, this.ec.getCurveOrder());
    
    EccPointAffine cor1M = this.ec.mult(nH1, this.ec.getBasePoint());
    
    EccPointAffine cor2M = this.ec.mult(x2, corPublic);
    
    EccPointAffine corTemp = this.ec.add(cor1M, cor2M);

    // Accepts only when r equals the x coordinate of that sum.
    if (cor1N.compareTo(corTemp.x) == 0) {
      return true;
    }
    return false;
  }
  
  public boolean verifyEcdsaDigest(byte[] pubKey, byte[] digestValue, byte[] signature)
  {
    // r is bytes 0 to 27 and s starts at byte 32, read for at most 28 bytes. Only the first 28
    // digest bytes count as the hash.
    BigInteger cor1N = EllipticCurve.getBigInteger(signature, 0, 28);
    
    BigInteger cor2N = EllipticCurve.getBigInteger(signature, 32, Math.min(signature.length - 32, 28));
    
    BigInteger cor3N = EllipticCurve.getBigInteger(digestValue, 0, 28);
    
    // The public key uses the same layout as the signature, with x at offset 0 and y at offset 32.
    EccPointAffine corPKey = new EccPointAffine(EllipticCurve.getBigInteger(pubKey, 0, 28), EllipticCurve.getBigInteger(pubKey, 32, Math.min(pubKey.length - 32, 28)));
    
    return verifySignature(corPKey, cor1N, cor2N, cor3N);
  }
}
