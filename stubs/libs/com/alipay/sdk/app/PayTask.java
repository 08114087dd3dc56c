// Stand-in for the Alipay SDK's payment (not served here; a billing service). No payment service is
// reachable, so every payment comes back unpaid: resultStatus 6001 (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers at once with resultStatus, result and memo, the way the SDK's cashier does. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消：no Alipay payment service is reachable here, nothing was paid");
        return result;
    }
}
