package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service that can't be had here): it takes the
 * order and answers unpaid ("6001", cancelled by the user). Only a test's own call to
 * {@link #setResultStatus(String)} makes it answer otherwise.
 */
public class PayTask {

    private static volatile String resultStatus = "6001";

    public static final Map<String, String> lastOrder = new HashMap<>();

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Returns at once and ignores showPayLoading, unlike Alipay's payV2, which shows the payment
     * page and blocks its calling thread until payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrder.put("orderInfo", orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "9000".equals(resultStatus) ? orderInfo : "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户取消");
        return result;
    }
}
