/*
 * Copies three known keys from a raw result map into public fields.
 */
package com.game.strategy.ui.bean;

import java.util.Map;

/** Alipay's pay result map: resultStatus ("9000" = paid), result and memo. */
public class PayResult {

    public String resultStatus;

    public String result;

    public String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Missing keys also give null, since Map.get returns null for an absent key.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
