// Stand-in for CCB pay (ccbnetpay): the answer to a pay request.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String error);
}
