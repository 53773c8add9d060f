/*
 * Checks GooglePlayInAppPurchase.verify against a fresh RSA key pair. The test signs a purchase
 * JSON with SHA1withRSA and encodes both the signature and the public key as Base64 without line
 * breaks. verify must accept only the unchanged data with the matching key.
 */
package com.lanmenix.RSEngine.GooglePlay;

import static org.junit.Assert.*;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class PurchaseVerificationTest {

    @Test
    public void onlyTheMatchingKeyVerifiesUnchangedPurchaseData() throws Exception {
        // A new key pair is made on each run, so no fixed key is needed.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String data = "{\"productId\":\"gold\",\"orderId\":\"1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // A second pair from the same generator is a different key, so it must not verify the
        // signature.
        String otherKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(GooglePlayInAppPurchase.verify(key, data, signature));
        // Changing a single value in the signed data must make verification fail.
        assertFalse(GooglePlayInAppPurchase.verify(key, data.replace("gold", "gems"), signature));
        assertFalse(GooglePlayInAppPurchase.verify(otherKey, data, signature));
        // A key string that does not decode to a public key must give false rather than throw,
        // since an exception would fail this test.
        assertFalse(GooglePlayInAppPurchase.verify("YOUR_BASE64_PUBLIC_KEY", data, signature));
    }
}
