package com.live.live.commom.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pribenix.live.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Hands an order of the server to WeChat Pay or Alipay. The outcome goes to the PayBack; without
 * one, an Alipay outcome is shown as a toast. WeChat answers later through WXPayEntryActivity.
 */
public class PayUtil {

    public interface PayBack {
        void onPay(boolean b);
    }

    private final Activity activity;
    private PayBack payBack;

    public PayUtil(Activity activity) {
        this.activity = activity;
    }

    public void setPayBack(PayBack payBack) {
        this.payBack = payBack;
    }

    /**
     * payInfo holds WeChat's app-pay fields: appid, partnerid, prepayid, package, noncestr,
     * timestamp and sign.
     */
    public void doWXPay(String payInfo) {
        JSONObject json = JSON.parseObject(payInfo);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.Wechat_Appid, true);
        if (api.isWXAppInstalled() && api.registerApp(req.appId) && api.sendReq(req)) {
            if (payBack != null && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        } else {
            T.showShort(activity, "请确认是否有安装微信");
            if (payBack != null) payBack.onPay(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResp(BaseResp resp) {
        EventBus.getDefault().unregister(this);
        if (payBack != null) payBack.onPay(resp.errCode == BaseResp.ErrCode.ERR_OK);
    }

    /**
     * Alipay's pay call blocks, so it runs off the main thread; resultStatus "9000" means paid.
     */
    public void doAliPay(final String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            final boolean paid = "9000".equals(result.get("resultStatus"));
            activity.runOnUiThread(() -> {
                if (payBack != null) {
                    payBack.onPay(paid);
                } else {
                    T.showShort(activity, paid ? "支付成功" : "支付失败");
                }
            });
        }).start();
    }
}
