// Stand-in for Alipay's PayTask (its SDK is not served and there is no Alipay here): it records the
// orders it was handed and answers each as unpaid, as Alipay does when the payment is not made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTask {
    /** The order strings handed to payV2, oldest first. */
    public static final List<String> ORDERS = new CopyOnWriteArrayList<>();

    public PayTask(Activity activity) {
    }

    /** Alipay's answer: resultStatus "9000" is paid; this stand-in answers "6001", not paid. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        ORDERS.add(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
