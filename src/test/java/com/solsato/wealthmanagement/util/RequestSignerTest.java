package com.solsato.wealthmanagement.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solsato.wealthmanagement.base.AppConstants;
import com.solsato.wealthmanagement.net.req.BaseRequest;
import com.solsato.wealthmanagement.net.req.ChangePasswordRequest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {
    @Test
    @SuppressWarnings("unchecked")
    public void queryCarriesCommonFieldsAndSignatureBodyTheRequestsOwn() throws Exception {
        ChangePasswordRequest request = new ChangePasswordRequest(RuntimeEnvironment.getApplication());
        request.setToken("tok");
        request.setOld_pwd("old 1");
        request.setNew_pwd("新密码");
        // confirm_pwd stays null: it is left out of the signature and the body

        Map<String, String> query = RequestSigner.getSignedParams(request);
        Map<String, String> body = RequestSigner.toParamMap(request);

        assertEquals(AppConstants.clientType, query.get("client_type"));
        assertEquals(AppConstants.clientChannel, query.get("client_channel"));
        assertEquals(DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()), query.get("device_id"));
        assertEquals(UserSession.getSessionId(), query.get("session_id"));
        assertEquals(5, query.size());
        assertFalse(query.containsKey("token"));
        assertEquals("old 1", body.get("old_pwd"));
        assertFalse(body.containsKey("client_type"));

        Map<String, String> signed = new TreeMap<>(query);
        signed.remove("sg");
        Map<String, String> own = new HashMap<>(body);
        own.remove("confirm_pwd");
        signed.putAll(own);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(e.getKey()).append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "YOUR_SIGN_SALT").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), query.get("sg"));
        assertFalse(text.toString().contains("confirm_pwd"));
    }

    /** A request with a long field before a text one. */
    public static class TimedRequest extends BaseRequest {
        private long time = 1767139200123L;
        private String name = "n";

        public TimedRequest() {
            super(RuntimeEnvironment.getApplication());
        }

        public long getTime() {
            return time;
        }

        public String getName() {
            return name;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void longFieldsAreSignedAndTheFieldsAfterThemToo() {
        Map<String, Object> body = RequestSigner.toParamMap(new TimedRequest());
        assertEquals(1767139200123L, body.get("time"));
        assertEquals("n", body.get("name"));
    }
}
