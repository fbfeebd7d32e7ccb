package app.crypto.dh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

/** The rules the key classes check: a DH public value in its group, an EC point on its curve. */
public class KeyRulesTest {
    // p = 23 = 2 * 11 + 1, q = 11, g = 4 generates the subgroup of order 11.
    private static final DhParameters GROUP = new DhParameters(BigInteger.valueOf(23), BigInteger.valueOf(11), BigInteger.valueOf(4));

    private static void refused(BigInteger y) {
        try {
            new DhPublicKey(y, GROUP);
            fail("accepted " + y);
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aDhPublicValueMustLieInTheSubgroup() {
        assertEquals(BigInteger.valueOf(16), new DhPublicKey(BigInteger.valueOf(16), GROUP).y);
        refused(BigInteger.ONE);
        refused(BigInteger.valueOf(22));
        refused(BigInteger.valueOf(5));
        try {
            new DhParamsKey(BigInteger.valueOf(5), GROUP);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(new DhPublicKey(BigInteger.valueOf(16), GROUP), new DhPublicKey(BigInteger.valueOf(16), GROUP));
        assertNotEquals(new DhPublicKey(BigInteger.valueOf(16), GROUP), new DhValueKey(BigInteger.valueOf(16), GROUP));
    }

    @Test
    public void anEcPointOffTheCurveIsRefused() {
        X9ECParameters p256 = CustomNamedCurves.getByName("secp256r1");
        EcCurveParameters domain = new EcCurveParameters(p256.getCurve(), p256.getG(), p256.getN(), p256.getH(), null);
        ECPoint q = p256.getG().multiply(BigInteger.valueOf(7));
        assertEquals(q.normalize(), new EcPublicKey(q, domain).point);
        try {
            new EcPublicKey(p256.getCurve().createPoint(BigInteger.ONE, BigInteger.ONE), domain);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new EcPublicKey(p256.getCurve().getInfinity(), domain);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
