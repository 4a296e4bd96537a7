/*
 * Checks the crypt jobs computed locally against round trips. Each buffer is encrypted, checked to
 * have changed, and then decrypted back to the original bytes. The ECIES and ECDSA checks put
 * 28-byte P-224 values into 64-byte fields: x at offset 0, y at offset 32. The ECDSA check makes
 * its key and signature with Bouncy Castle, separately from the code under test. The failing cases
 * assert error code 105 through `CodeMeter.cmGetLastErrorCode()`.
 */
package com.solvalor.CodeMeter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.junit.jupiter.api.Test;

import com.solvalor.CodeMeter.cmd.CmCrypt2;
import com.solvalor.CodeMeter.cmd.CmCryptEcies;
import com.solvalor.CodeMeter.cmd.CmDecryptPioData;
import com.solvalor.CodeMeter.crypt.SymmetricEncryption;
import com.solvalor.CodeMeter.crypt.ecc.Ecdsa224;
import com.solvalor.CodeMeter.crypt.ecc.Ecies224;

/** The crypt jobs that the client computes itself, without the runtime. */
class LocalCryptTest {

    /**
     * Seeds `Random` with the length, so a call always returns the same bytes for the same length,
     * and the test inputs repeat from run to run.
     */
    private static byte[] random(final int length) {
        final byte[] data = new byte[length];
        new Random(length).nextBytes(data);
        return data;
    }

    @Test
    void aesCbcCtsWithoutHandle() {
        final CodeMeter.CMCRYPT2 crypt = new CodeMeter.CMCRYPT2();
        crypt.directAesKey = random(16);
        crypt.initKey = random(16);
        // Covers exactly one 16-byte block, a length that is not a multiple of 16, and a length
        // spanning more than two blocks.
        for (final int length : new int[] { 16, 20, 33 }) {
            final byte[] plain = random(length);
            // The three leading bytes make sure the call works only on the range starting at
            // offset 3 and returns the processed length.
            final byte[] data = new byte[length + 3];
            System.arraycopy(plain, 0, data, 3, length);
            assertEquals(length, CmCrypt2.cmCryptReal2(0, 10, crypt, data, 3, length));
            assertFalse(Arrays.equals(plain, Arrays.copyOfRange(data, 3, length + 3)));
            // The call with 11 on the same `crypt` must restore the bytes that the call with 10
            // changed.
            assertEquals(length, CmCrypt2.cmCryptReal2(0, 11, crypt, data, 3, length));
            assertArrayEquals(plain, Arrays.copyOfRange(data, 3, length + 3));
        }
        // Once `featureCode` is nonzero, the same call must return 0 and leave 105 as the last
        // error code.
        crypt.cmBaseCrypt.featureCode = 1;
        assertEquals(0, CmCrypt2.cmCryptReal2(0, 10, crypt, new byte[16], 0, 16));
        assertEquals(105, CodeMeter.cmGetLastErrorCode());
    }

    @Test
    void pioDataDecryptsWhatWasEncrypted() {
        final byte[] key = random(16);
        final byte[] plain = random(48);
        // `encryptAesCbcCts` works in place, so the clone keeps `plain` for the comparison.
        final byte[] data = plain.clone();
        final SymmetricEncryption aes = new SymmetricEncryption();
        aes.setEncryptKey(key);
        assertTrue(aes.encryptAesCbcCts(data, 0, data.length));
        assertTrue(CmDecryptPioData.cmDecryptPioData(data, key));
        assertArrayEquals(plain, data);
        // A zero-filled 20-byte buffer must make the decryption return false and set 105.
        assertFalse(CmDecryptPioData.cmDecryptPioData(new byte[20], key));
        assertEquals(105, CodeMeter.cmGetLastErrorCode());
    }

    /** x at 0 and y at 32 of 64 bytes, from the 56-byte x||y of GeneratePublicKey. */
    private static byte[] layout64(final byte[] xy) {
        // Each 28-byte coordinate goes at the start of a 32-byte slot, so bytes 28 to 31 and 60 to
        // 63 stay zero.
        final byte[] key = new byte[64];
        System.arraycopy(xy, 0, key, 0, 28);
        System.arraycopy(xy, 28, key, 32, 28);
        return key;
    }

    @Test
    void eciesEncryptsForTheReceiverKey() {
        final Ecies224 ecies = new Ecies224();
        final byte[] receiverPrivate = random(28);
        final byte[] receiverPublic = layout64(ecies.GeneratePublicKey(receiverPrivate));

        final byte[] plain = random(20);
        final byte[] data = plain.clone();
        final byte[] senderPublic = new byte[64];
        // `encrypt` changes `data` in place and writes the sender's public key into the 64-byte
        // `senderPublic`.
        ecies.encrypt(receiverPublic, random(32), data, data.length, senderPublic);
        assertFalse(Arrays.equals(plain, data));
        // Decryption needs only the receiver's private key and the sender's public key written by
        // `encrypt`.
        assertTrue(ecies.decrypt(receiverPrivate, senderPublic, data, data.length));
        assertArrayEquals(plain, data);

        // Holds 20 plain bytes followed by 64 bytes, where `cmCryptEcies` puts the sender's public
        // key. Its return value is the whole 84-byte length.
        final byte[] buffer = new byte[20 + 64];
        System.arraycopy(plain, 0, buffer, 0, 20);
        assertEquals(buffer.length, CmCryptEcies.cmCryptEcies(receiverPublic, buffer));
        assertTrue(ecies.decrypt(receiverPrivate, Arrays.copyOfRange(buffer, 20, 84), buffer, 20));
        assertArrayEquals(plain, Arrays.copyOf(buffer, 20));
    }

    @Test
    void ecdsaVerifiesASignatureOfTheDigest() throws Exception {
        // Builds the curve and the signature with Bouncy Castle, so the check does not rely on the
        // signing code of this project.
        final X9ECParameters curve = ECNamedCurveTable.getByName("P-224");
        final ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        // The reduction mod n keeps the random 28-byte scalar within the group order.
        final BigInteger privateKey = new BigInteger(1, random(28)).mod(curve.getN());
        final ECPoint publicPoint = curve.getG().multiply(privateKey).normalize();
        final byte[] digest = MessageDigest.getInstance("SHA-256").digest("signed data".getBytes("UTF-8"));
        final ECDSASigner signer = new ECDSASigner();
        signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(privateKey, domain), new SecureRandom()));
        final BigInteger[] rs = signer.generateSignature(digest);

        // Uses the same 64-byte layout as `layout64`, built here from the affine coordinates
        // padded to 28 bytes.
        final byte[] publicKey = new byte[64];
        System.arraycopy(BigIntegers.asUnsignedByteArray(28, publicPoint.getAffineXCoord().toBigInteger()), 0, publicKey, 0, 28);
        System.arraycopy(BigIntegers.asUnsignedByteArray(28, publicPoint.getAffineYCoord().toBigInteger()), 0, publicKey, 32, 28);
        final byte[] signature = new byte[64];
        // The signature field puts r at offset 0 and s at offset 32, each padded to 28 bytes.
        System.arraycopy(BigIntegers.asUnsignedByteArray(28, rs[0]), 0, signature, 0, 28);
        System.arraycopy(BigIntegers.asUnsignedByteArray(28, rs[1]), 0, signature, 32, 28);

        assertTrue(new Ecdsa224().verifyEcdsaDigest(publicKey, digest, signature));
        // Flipping one bit of the digest must make the verification fail.
        digest[0] ^= 1;
        assertFalse(new Ecdsa224().verifyEcdsaDigest(publicKey, digest, signature));
    }
}
