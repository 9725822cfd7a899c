package com.norlerio.enterprise.framework.pay;

import java.io.Serializable;

/**
 * 支付请求参数兼容
 * <p>
 * 不同的支付方式需要不同的参数，所以使用一个接口将具备该特性的数据皆归类到该类型中<p/>
 */
public interface PayReq extends Serializable {

}
