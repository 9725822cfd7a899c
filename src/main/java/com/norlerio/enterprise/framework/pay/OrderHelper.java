/*
 * Creates orders and pays for them through the order API on behalf of an activity. createOrder
 * posts the item list as JSON and reports the trade number that comes back. payOrder then routes
 * by pay type, either to a bank-card code dialog or to payOrder_normal. payOrder_normal fetches
 * the channel's parameters and launches the matching PAY implementation through PayCreator.
 * Network results arrive through NetData observers bound to the activity, errors are shown as
 * toasts, and payment outcomes are forwarded to OnPayListener callbacks together with the trade
 * number.
 */
package com.norlerio.enterprise.framework.pay;

import androidx.annotation.Nullable;

import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.pay.alipay.AliPayReq;
import com.norlerio.enterprise.framework.pay.dragonPay.DragonPayReq;
import com.norlerio.enterprise.framework.pay.wechat.WxPayReq;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.CreateOrderResp;
import com.norlerio.enterprise.net.obj.RequestPayParamResp;
import com.norlerio.enterprise.ui.dialog.PayGetCodeDialog;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OrderHelper {

    /**
     * Serves as lifecycle owner for every NetData observer and as host for the dialogs and payment
     * screens.
     */
    private BaseActivity activity;
    /**
     * Non-null while a bank-card dialog is open; each of its callbacks resets it to null, so calls
     * to payOrder_bankCard made while one is showing do nothing.
     */
    private PayGetCodeDialog bankPayDialog;

    public OrderHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void createOrder(List<OrderItemInfo> orderItemInfoList, String model_id, String total_fee, OnCreateOrderListener listener) {
        NetData<CreateOrderResp> data = new NetData<CreateOrderResp>() {
            @Override
            protected Call<ResponseBase<CreateOrderResp>> onRequestCreate() {
                // The item count is sent as a string next to the Gson JSON of the list; for
                // example, three items give "3".
                return API.create(Order.class).createOrder(model_id,
                        UserHelper.getUserId(),
                        total_fee,
                        orderItemInfoList.size() + "",
                        new Gson().toJson(orderItemInfoList));
            }
        };
        data.observeAny(activity, value -> data.removeObservers(activity));
        data.observeErrorFromData(activity, (error, msg) -> {
            CustomToast.showShort(msg);
        });
        data.observeErrorFromNet(activity, throwable -> {
            CustomToast.showShort(throwable.getLocalizedMessage());
        });
        data.removeObserversAfterDestroy(activity);
        // Only success reaches the listener; a null listener drops the trade number, and errors in
        // this method are only shown as toasts.
        data.observe(activity, data1 -> {
            if (listener != null) {
                listener.onSuccess(data1.getOut_trade_no());
            }
        });
        data.request();
    }

    public void payOrder(String modeId, String totalFee, String outTradeNo, PayType type, OnPayListener listener) {
        // Pay type "3" takes the bank-card path with the card id; every other type goes to
        // payOrder_normal.
        if ("3".equals(type.orderPayType)) {
            payOrder_bankCard(modeId, totalFee, outTradeNo, type.payCardId, listener);
        } else {
            payOrder_normal(modeId, totalFee, outTradeNo, type.orderPayType, listener);
        }
    }

    public void payOrder_normal(String modeId, String totalFee, String outTradeNo, String orderPayType, OnPayListener listener) {
        NetData<RequestPayParamResp> data = new NetData<RequestPayParamResp>() {
            @Override
            protected Call<ResponseBase<RequestPayParamResp>> onRequestCreate() {
                return API.create(Order.class).getPayParam(modeId,
                        UserHelper.getUserId(),
                        totalFee,
                        outTradeNo,
                        orderPayType);
            }
        };
        data.observeAny(activity, value -> data.removeObservers(activity));
        // Unlike createOrder, data and network errors here also call onError with the trade
        // number.
        data.observeErrorFromData(activity, (error, msg) -> {
            CustomToast.showShort(msg);
            if (listener != null) {
                listener.onError(outTradeNo);
            }
        });
        data.observeErrorFromNet(activity, throwable -> {
            CustomToast.showShort(throwable.getLocalizedMessage());
            if (listener != null) {
                listener.onError(outTradeNo);
            }
        });
        data.removeObserversAfterDestroy(activity);
        data.observe(activity, data1 -> {
            HashMap<String, String> context = data1.getContext();
            PAY pay;
            // "1" builds a WeChat request from seven context fields, while "2" (Alipay) and "4"
            // (DragonPay) each use the single "info" field; any other type returns without paying
            // or calling the listener.
            switch (orderPayType) {
                case "1":
                    // wx pay
                    pay = PayCreator.wxPay(activity, new WxPayReq(context.get("appid"),
                            context.get("partnerid"),
                            context.get("prepay_id"),
                            context.get("package"),
                            context.get("noncestr"),
                            context.get("timestamp"),
                            context.get("sign")));
                    break;
                case "2":
                    // ali pay
                    pay = PayCreator.aliPay(activity, new AliPayReq(context.get("info")));
                    break;
                case "4":
                    pay = PayCreator.dragonPay(activity, new DragonPayReq(context.get("info")));
                    break;
                default:
                    return;
            }

            // The reason is always shown first; SUCCESS maps to onComplete, CANCEL to onCancel and
            // FAIL to onError.
            pay.setListener((code, reason) -> {
                CustomToast.showShort(reason);
                if (code == PAY_CODE.SUCCESS) {
                    if (listener != null) {
                        listener.onComplete(outTradeNo);
                    }
                } else if (code == PAY_CODE.CANCEL) {
                    if (listener != null) {
                        listener.onCancel(outTradeNo);
                    }
                } else if (code == PAY_CODE.FAIL) {
                    if (listener != null) {
                        listener.onError(outTradeNo);
                    }
                }
            }).pay();
        });
        data.request();
    }


    public void payOrder_bankCard(String modeId, String totalFee, String outTradeNo, String payCardId, OnPayListener listener) {
        if (this.bankPayDialog == null) {
            // Wraps the caller's listener so that the field is cleared before each forward, which
            // allows a new dialog on the next call.
            this.bankPayDialog = new PayGetCodeDialog(activity, modeId, totalFee, outTradeNo, payCardId, new OnPayListener() {
                @Override
                public void onComplete(String outTradeNo) {
                    bankPayDialog = null;
                    if (listener != null) {
                        listener.onComplete(outTradeNo);
                    }
                }

                @Override
                public void onError(String outTradeNo) {
                    bankPayDialog = null;
                    if (listener != null) {
                        listener.onError(outTradeNo);
                    }
                }

                @Override
                public void onCancel(String outTradeNo) {
                    bankPayDialog = null;
                    if (listener != null) {
                        listener.onCancel(outTradeNo);
                    }
                }
            });
            this.bankPayDialog.show();
        }
    }


    /**
     * Has an empty body, so the listener is never called.
     */
    public void recharge(String modeId, String totalFee, OnRechargeListener listener) {

    }

    /**
     * Every callback receives the trade number of the order it concerns.
     */
    public interface OnPayListener {
        void onCancel(String outTradeNo);

        void onComplete(String outTradeNo);

        void onError(String outTradeNo);
    }

    public interface OnRechargeListener {
        void onSuccess(String outTradeNo);

        void onFail(String outTradeNo);
    }

    public interface OnCreateOrderListener {
        void onSuccess(String outTradeNo);
    }


    /**
     * orderPayType is the channel code tested in payOrder; payCardId is read only when that code
     * is "3" and may be null otherwise.
     */
    public static class PayType {
        private final String orderPayType;
        private final String payCardId;

        public PayType(String orderPayType, @Nullable String payCardId) {
            this.orderPayType = orderPayType;
            this.payCardId = payCardId;
        }
    }

    /**
     * Serialized by Gson in createOrder; price, quantity and total are all kept as strings,
     * exactly as they are sent.
     */
    public static class OrderItemInfo implements Serializable {
        private final String id;
        private final String name;
        private final String price;
        private final String num;
        private final String total;


        public OrderItemInfo(String id, String name, String price, String num, String total) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.num = num;
            this.total = total;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public String getTotal() {
            return total;
        }

    }
}
