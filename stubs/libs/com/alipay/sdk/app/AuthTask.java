// Stand-in for the Alipay SDK's sign-in (not served here; a sign-in service). Every authorisation
// succeeds (resultStatus 9000, result_code 200) for the account given by the system properties
// alipay.auth_code and alipay.user_id, so a run can bind an account.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public static final String AUTH_CODE_PROPERTY = "alipay.auth_code";
    public static final String USER_ID_PROPERTY = "alipay.user_id";

    public AuthTask(Activity activity) {
    }

    /** Answers at once with resultStatus, result ("key=value&..." with auth_code and user_id) and memo. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String authCode = System.getProperty(AUTH_CODE_PROPERTY, "stand-in-auth-code");
        String userId = System.getProperty(USER_ID_PROPERTY, "2088000000000001");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + authCode + "&user_id=" + userId);
        result.put("memo", "");
        return result;
    }
}
