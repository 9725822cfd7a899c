/*
 * Runs an Alipay payment for one order string. The constructor builds the SDK PayTask and
 * registers an observer on a per-instance LiveData. payByApp runs the blocking payV2 call on a
 * worker thread and posts the returned map to the main thread as that LiveData's value. The
 * observer then turns the status into a listener code: 0 for success, 1 for cancel, 2 for failure.
 * The observer is attached in the constructor, so it is always in place before payByApp can post a
 * result.
 */
package com.norlerio.enterprise.framework.pay.alipay;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.norlerio.enterprise.framework.pay.PAY;
import com.norlerio.enterprise.framework.pay.PayRespLiveData;

import java.util.Map;

/**
 * 支付宝支付
 */

public class AliPay extends PAY<AliPayReq> {

    private PayTask alipay;
    private String payBody;
    /**
     * Carries the SDK result from the worker thread to the observer; setValue is only ever called
     * on the main thread.
     */
    private PayRespLiveData<AliPayResult> payResult = new PayRespLiveData<>();

    public AliPay(AppCompatActivity payContext, AliPayReq payReq) {
        super(payContext, payReq);
        alipay = new PayTask(payContext);
        payBody = payReq.content;
        // The activity is the lifecycle owner, so the result is delivered only while the activity
        // is at least started, and the observer is dropped when the activity is destroyed.
        payResult.observe(payContext, new Observer<AliPayResult>() {
            @Override
            public void onChanged(AliPayResult aliPayResult) {
                String resultInfo = aliPayResult.getResult();
                String resultStatus = aliPayResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (getListener() != null)
                        getListener().onResult(0, "支付成功!");
                } else {
                    // 6001代表支付取消，其余视为支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        if (getListener() != null)
                            getListener().onResult(1, "支付取消!");
                    } else {
                        if (getListener() != null)
                            getListener().onResult(2, "支付失败!" + resultInfo);
                    }
                }
                Log.e("alipay", "resultInfo:" + resultInfo);

                // Detaching after the first result makes the callback one-shot, so any later value
                // set on this instance reaches no listener.
                payResult.removeObserver(this);
                payResult.removeObservers(payContext);
            }
        });
    }

    @Override
    protected boolean isHasInstalledApp() {
        // resolveActivity returns null when no installed activity can handle this URI scheme,
        // which makes the method return false.
        Uri alipayUrl = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, alipayUrl);
        return intent.resolveActivity(getActivity().getPackageManager()) != null;
    }

    @Override
    protected boolean payByH5() {
        return false;
    }

    @Override
    protected boolean payByApp() {
        Thread payThread = new Thread(() -> {
            // payV2 blocks until the user finishes paying, which is why it runs on its own thread
            // rather than the main thread.
            Map<String, String> result = alipay.payV2(payBody, true);
            // 在非主线程,需转到主线程中
            Handler handler = new Handler(Looper.getMainLooper());
            // LiveData.setValue throws when called off the main thread, so the result map is
            // wrapped and posted to the main looper.
            handler.post(() -> payResult.setValue(new AliPayResult(result)));

        });
        payThread.start();
        // Returns true as soon as the thread starts; the outcome is reported later through the
        // observer.
        return true;
    }

    @Override
    protected String getNoInstalledTipString() {
        return "请安装支付宝APP!";
    }
}
