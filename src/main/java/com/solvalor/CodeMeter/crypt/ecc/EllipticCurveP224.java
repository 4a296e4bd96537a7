/*
 * Builds the 224-bit prime curve from tables of 32-bit words and checks candidate points against
 * it. Ecdsa224 and the decrypt path of Ecies224 call validateKey on incoming public points.
 */
package com.solvalor.CodeMeter.crypt.ecc;

import java.math.BigInteger;

public class EllipticCurveP224 extends EllipticCurvePrimeAffine
{
  static final int ECC224_KEY_LEN = 28;
  public static final BigInteger primeModulus = longArrayToBigInt(new long[] { 1L, 0L, 0L, 4294967295L, 4294967295L, 4294967295L, 4294967295L });
  

  /**
   * Reducing -3 mod the prime stores a as a non-negative value, in the same range the arithmetic
   * helpers return.
   */
  public static final BigInteger curveParameterA = BigInteger.valueOf(-3L).mod(primeModulus);
  
  public static final BigInteger curveParameterB = longArrayToBigInt(new long[] { 592838580L, 655046979L, 3619674298L, 1346678967L, 4114690646L, 201634731L, 3020229253L });
  

  public static final BigInteger basePointX = longArrayToBigInt(new long[] { 291249441L, 875725014L, 1455558946L, 1241760211L, 840143033L, 1807007615L, 3071151293L });
  

  public static final BigInteger basePointY = longArrayToBigInt(new long[] { 2231402036L, 1154843033L, 1510426468L, 3443750304L, 1277353958L, 3052872699L, 3174523784L });
  

  public static final BigInteger orderOfBasePoint = longArrayToBigInt(new long[] { 1549543997L, 333261125L, 3770216510L, 4294907554L, 4294967295L, 4294967295L, 4294967295L });
  
  public EllipticCurveP224()
  {
    super(primeModulus, curveParameterA, curveParameterB, new EccPointAffine(basePointX, basePointY), orderOfBasePoint);
  }
  
  // words are 32-bit values, least significant word first
  public static BigInteger longArrayToBigInt(long[] uArray)
  {
    // Word i fills bytes 4i to 4i+3 counted from the end, low byte last, and only its low 32 bits
    // are used. So {1L, 0L} yields 1, and {0L, 1L} yields 2^32.
    byte[] rgBuffer = new byte[4 * uArray.length];
    for (int i = 0; i < uArray.length; i++) {
      for (int b = 0; b < 4; b++) {
        rgBuffer[(rgBuffer.length - 1 - (i * 4 + b))] = ((byte)((int)(uArray[i] >> 8 * b & 0xFF)));
      }
    }
    BigInteger ui64 = new BigInteger(1, rgBuffer);
    return ui64;
  }
  
  public boolean isOnCurve(EccPointAffine point)
  {
    // Both sides of y² = x³ + a·x + b are reduced mod the prime, so plain equality decides
    // membership.
    BigInteger corTemp = add(add(pow(point.x, 3), mult(getCurveParameterA(), point.x)), getCurveParameterB());
    if (pow(point.y, 2).compareTo(corTemp) == 0) {
      return true;
    }
    return false;
  }
  
  public boolean validateKey(EccPointAffine point)
  {
    // Returns true only for a point that is not at infinity, has both coordinates above zero and
    // below the curve order, and lies on the curve.
    if ((!point.isInfinity()) && (point.getX().compareTo(BigInteger.ZERO) > 0) && (point.getY().compareTo(BigInteger.ZERO) > 0))
    {
      if ((point.getX().compareTo(getCurveOrder()) < 0) && (point.getY().compareTo(getCurveOrder()) < 0))
      {
        if (!isOnCurve(point)) {
          return false;
        }
        return true;
      }
      return false;
    }
    return false;
  }
}
