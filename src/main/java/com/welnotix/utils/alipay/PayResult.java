package com.welnotix.utils.alipay;

import android.text.TextUtils;

/**
 * The raw result PayTask.pay returns, "resultStatus={9000};memo={...};result={...}".
 * "9000" is paid, "8000" is still being confirmed, anything else is not paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        // Empty or null input leaves resultStatus null. So does input with no resultStatus part.
        if (TextUtils.isEmpty(rawResult))
            return;
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                // Takes the text between "={" and the last "}". "resultStatus={9000}" gives
                // "9000".
                resultStatus = resultParam.substring(resultParam.indexOf("={") + 2, resultParam.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
