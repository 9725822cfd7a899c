/*
 * Source-retained annotation whose constants SUCCESS 0, CANCEL 1 and FAIL 2 mark the result codes
 * passed to Listener.onResult.
 */
package com.norlerio.enterprise.framework.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc   : 支付（请求）结果状态注解
 * </pre>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PAY_CODE {

    int SUCCESS = 0;
    int CANCEL = 1;
    int FAIL = 2;

}
