package com.norlerio.enterprise.framework.pay.alipay;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns: resultStatus ("9000" paid, "6001" cancelled, others failed) and result.
 */
public class AliPayResult {
    private final String resultStatus;
    private final String result;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
