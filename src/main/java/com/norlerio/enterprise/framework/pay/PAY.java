/*
 * Base class for one payment channel: pay() prefers the installed app and otherwise falls back to
 * a web payment. Only when payByH5 returns false does it show the subclass's not-installed
 * message. Subclasses implement the four hooks and report results through the Listener given to
 * setListener.
 */
package com.norlerio.enterprise.framework.pay;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.framework.core.CustomToast;

/**
 * 请求支付
 * <ul>
 * <li>判断是否安装该支付的App，安装了，那就去App支付；没有，那尝试H5支付；H5支付不可用时就提示没安装App</li>
 * </ul>
 */
public abstract class PAY<T extends PayReq> {
    private Listener listener;
    private AppCompatActivity activity;

    /**
     * Returns this so setup can chain straight into pay(), as OrderHelper does.
     */
    public PAY<T> setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns null until setListener has been called.
     */
    public Listener getListener() {
        return listener;
    }

    public AppCompatActivity getActivity() {
        return this.activity;
    }

    private T req;

    public PAY(AppCompatActivity activity, T req) {
        this.activity = activity;
        this.req = req;
    }

    public void pay() {
        // The boolean returned by payByApp is ignored here.
        if (isHasInstalledApp()) {
            payByApp();
        } else {
            if (!payByH5()) {
                CustomToast.showShort(getNoInstalledTipString());
            }
        }
    }

    /**
     * 不存在该App的提示内容
     *
     * @return String
     */
    protected abstract String getNoInstalledTipString();

    /**
     * 该类型App是否安装了
     *
     * @return boolean
     */
    protected abstract boolean isHasInstalledApp();


    /**
     * 拉起App支付
     */
    protected abstract boolean payByApp();


    /**
     * 拉起H5支付
     *
     * @return 返回false时提示未安装App
     */
    protected abstract boolean payByH5();

}
