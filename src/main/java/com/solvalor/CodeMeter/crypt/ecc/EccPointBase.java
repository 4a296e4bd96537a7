/*
 * Root of the point types, so curves test for infinity without knowing the coordinate form.
 */
package com.solvalor.CodeMeter.crypt.ecc;

/**
 * A point of an elliptic curve, possibly the point at infinity.
 */
public abstract class EccPointBase
{
  public abstract boolean isInfinity();
}
