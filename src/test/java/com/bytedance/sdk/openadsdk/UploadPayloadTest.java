package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.b.Encryptor;
import com.bytedance.sdk.openadsdk.api.b.PayloadEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload payload is sent encrypted with a fresh key and IV that travel in front of it. */
@RunWith(RobolectricTestRunner.class)
public class UploadPayloadTest {
    @Test
    public void thePayloadTravelsEncryptedAfterItsKeyAndIv() {
        String payload = "{\"event\":\"show\",\"ad_id\":42}";
        String sent = PayloadEncryptor.encrypt(payload);
        assertEquals('3', sent.charAt(0));
        String key = sent.substring(1, 33);
        String iv = sent.substring(33, 49);
        assertTrue(key.matches("[0-9a-f]{32}") && iv.matches("[0-9a-f]{16}"));
        String body = sent.substring(49);
        assertNotEquals(payload, body);
        assertEquals(Encryptor.encrypt(payload, iv, PayloadEncryptor.swapHalves(key, 32)), body);
        assertNotEquals(sent, PayloadEncryptor.encrypt(payload));
    }

    @Test
    public void anEmptyPayloadIsLeftAsItIs() {
        assertEquals("", PayloadEncryptor.encrypt(""));
    }
}
