/*
 * Holds a curve's modulus, coefficients a and b, base point and base-point order, and supplies
 * modular arithmetic for subclasses. The instance helpers reduce by the curve modulus. The static
 * helpers take the modulus as an argument, which lets Ecdsa224 reduce by the curve order instead.
 */
package com.solvalor.CodeMeter.crypt.ecc;

import java.math.BigInteger;

public abstract class EllipticCurve
{
  private BigInteger modulus;
  private BigInteger curveParameterA;
  private BigInteger curveParameterB;
  private EccPointBase basePoint;
  private BigInteger orderOfBasePoint;
  
  EllipticCurve(BigInteger modulus, BigInteger curveParameterA, BigInteger curveParameterB, EccPointBase basePoint, BigInteger orderOfBasePoint)
  {
    this.modulus = modulus;
    this.curveParameterA = curveParameterA;
    this.curveParameterB = curveParameterB;
    this.basePoint = basePoint;
    this.orderOfBasePoint = orderOfBasePoint;
  }
  
  BigInteger getModulus()
  {
    return this.modulus;
  }
  
  BigInteger getCurveParameterA()
  {
    return this.curveParameterA;
  }
  
  BigInteger getCurveParameterB()
  {
    return this.curveParameterB;
  }
  
  EccPointBase getBasePoint()
  {
    return this.basePoint;
  }
  
  BigInteger getCurveOrder()
  {
    return this.orderOfBasePoint;
  }
  
  BigInteger add(BigInteger a, BigInteger b)
  {
    return addMod(a, b, this.modulus);
  }
  
  BigInteger mult(BigInteger a, int b)
  {
    return multMod(a, BigInteger.valueOf(b), this.modulus);
  }
  
  BigInteger mult(BigInteger a, BigInteger b)
  {
    return multMod(a, b, this.modulus);
  }
  
  /**
   * Raises to the full power before reducing, so the intermediate grows with the exponent; the
   * shown callers use 2 and 3.
   */
  BigInteger pow(BigInteger a, int b)
  {
    return a.pow(b).mod(this.modulus);
  }
  
  /**
   * BigInteger.mod never returns a negative value. For example, sub(2, 5) with modulus 7 gives 4,
   * not -3.
   */
  BigInteger sub(BigInteger a, BigInteger b)
  {
    return a.subtract(b).mod(this.modulus);
  }
  
  /**
   * modInverse throws ArithmeticException when a has no inverse, for example when a is zero.
   */
  BigInteger inv(BigInteger a)
  {
    return a.modInverse(this.modulus);
  }
  
  /**
   * Copies nLen bytes from nOffset and reads them as an unsigned big-endian number, so a leading
   * 0x80 byte still yields a positive value. A range past the end of the array makes arraycopy
   * throw.
   */
  static BigInteger getBigInteger(byte[] rgArryOfBytes, int nOffset, int nLen)
  {
    byte[] rgLocal = new byte[nLen];
    System.arraycopy(rgArryOfBytes, nOffset, rgLocal, 0, nLen);
    BigInteger corBig = new BigInteger(1, rgLocal);
    return corBig;
  }
  
  /**
   * Returns a value equal to corBig, built by adding it to zero.
   */
  static BigInteger clone(BigInteger corBig)
  {
    BigInteger corClone = BigInteger.ZERO;
    corClone = corClone.add(corBig);
    return corClone;
  }
  
  static BigInteger multMod(BigInteger a, BigInteger b, BigInteger modulus)
  {
    return a.multiply(b).mod(modulus);
  }
  
  static BigInteger addMod(BigInteger a, BigInteger b, BigInteger modulus)
  {
    return a.add(b).mod(modulus);
  }
  
  static BigInteger powMod(BigInteger a, int b, BigInteger modulus)
  {
    return a.pow(b).mod(modulus);
  }
  
  static BigInteger subMod(BigInteger a, BigInteger b, BigInteger modulus)
  {
    return a.subtract(b).mod(modulus);
  }
  
  static BigInteger invMod(BigInteger a, BigInteger modulus)
  {
    return a.modInverse(modulus);
  }
}
