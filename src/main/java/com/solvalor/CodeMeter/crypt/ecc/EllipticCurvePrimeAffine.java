/*
 * Adds and multiplies affine points with the field helpers add, sub, mult, pow and inv inherited
 * from EllipticCurve.
 */
package com.solvalor.CodeMeter.crypt.ecc;

import java.math.BigInteger;

/**
 * Point arithmetic in affine coordinates on y^2 = x^3 + ax + b over a prime field.
 */
public class EllipticCurvePrimeAffine extends EllipticCurve
{
  public EllipticCurvePrimeAffine(BigInteger modulus, BigInteger curveParameterA, BigInteger curveParameterB, EccPointBase basePoint, BigInteger orderOfBasePoint)
  {
    super(modulus, curveParameterA, curveParameterB, basePoint, orderOfBasePoint);
  }

  public EccPointAffine add(EccPointBase first, EccPointBase second)
  {
    // Both points must be EccPointAffine; any other type fails the cast.
    EccPointAffine p = (EccPointAffine) first;
    EccPointAffine q = (EccPointAffine) second;
    if (p.isInfinity())
      return q;
    if (q.isInfinity())
      return p;
    BigInteger lambda;
    if (p.x.equals(q.x))
    {
      // Equal x values with y values that add up to zero mean q is the negative of p; this
      // includes doubling a point whose y is zero.
      if (add(p.y, q.y).signum() == 0)
        return EccPointAffine.INFINITY;
      // doubling: (3x^2 + a) / 2y
      lambda = mult(add(mult(pow(p.x, 2), 3), getCurveParameterA()), inv(mult(p.y, 2)));
    }
    else
    {
      lambda = mult(sub(q.y, p.y), inv(sub(q.x, p.x)));
    }
    BigInteger x = sub(sub(pow(lambda, 2), p.x), q.x);
    return new EccPointAffine(x, sub(mult(lambda, sub(p.x, x)), p.y));
  }

  public EccPointAffine mult(BigInteger k, EccPointBase point)
  {
    EccPointAffine result = EccPointAffine.INFINITY;
    EccPointAffine addend = (EccPointAffine) point;
    // Double-and-add from the lowest bit: for k of 5 (binary 101), result takes P, then 4P, and
    // ends at 5P; a k of zero returns INFINITY.
    for (int i = 0; i < k.bitLength(); i++)
    {
      if (k.testBit(i))
        result = add(result, addend);
      addend = add(addend, addend);
    }
    return result;
  }
}
