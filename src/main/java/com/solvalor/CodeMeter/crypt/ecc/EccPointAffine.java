/*
 * An immutable affine point; INFINITY is the shared instance at infinity, and only x decides
 * isInfinity.
 */
package com.solvalor.CodeMeter.crypt.ecc;

import java.math.BigInteger;

/**
 * A point in affine coordinates; null coordinates are the point at infinity.
 */
public class EccPointAffine extends EccPointBase
{
  /**
   * The instance that add and mult return for results at infinity.
   */
  static final EccPointAffine INFINITY = new EccPointAffine(null, null);

  final BigInteger x;
  final BigInteger y;

  public EccPointAffine(BigInteger x, BigInteger y)
  {
    this.x = x;
    this.y = y;
  }

  public BigInteger getX()
  {
    return this.x;
  }

  public BigInteger getY()
  {
    return this.y;
  }

  @Override
  public boolean isInfinity()
  {
    return this.x == null;
  }
}
