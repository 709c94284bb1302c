// Stand-in for the Alipay payment SDK (billing): pay() answers unpaid unless a test's own call has set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following pay() calls answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * No payment screen, unlike Alipay's pay().
     */
    public String pay(String payInfo) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + payInfo + "}";
        }
        return "resultStatus={6001};memo={未支付};result={}";
    }
}
