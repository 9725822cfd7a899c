/*
 * Holds integer result codes; NetDataBase counts only ERROR_SUCCESS as a successful response body.
 */
package com.norlerio.enterprise.net.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Code {
    int ERROR_SUCCESS = 0;//操作成功
    int ERROR_UNKNOWN = 1;//操作失败
    int ERROR_UNKNOWN_2 = 2;//操作失败
    int ERROR_SUCCESS_EXT = 100;
}
