/*
 * Receives WeChat SDK callbacks when WeChat returns to the app. onCreate builds the API client and
 * passes it the launching intent, which calls onReq or onResp on this activity. A successful
 * authorization response with a non-empty code is posted as a WXLoginEvent on the default EventBus
 * for whichever subscriber handles login. Every branch of onResp closes the activity.
 */
package com.pribenix.live.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.live.live.commom.event.WXLoginEvent;
import com.live.live.commom.utils.T;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    public static final String Wechat_Appid = "YOUR_WECHAT_APP_ID";
    private String openId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, Wechat_Appid, true);
        // The api field must be set before this call, since the SDK calls back into this handler
        // while handling the intent.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("tag","2--------");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("tag","2--------"+baseResp.errCode);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                // Only authorization responses carry a code; other successful response types just
                // close the activity.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    //将微信返回的授权code通过事件发出
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    // A null or empty code counts as a failed login and shows a short toast
                    // instead of posting an event.
                    if (!TextUtils.isEmpty(authResp.code)) {
                        WXLoginEvent wxLoginEvent = new WXLoginEvent();
                        wxLoginEvent.setCode(authResp.code);
                        // The activity finishes right after posting, so the subscriber has to be
                        // registered outside this activity.
                        EventBus.getDefault().post(wxLoginEvent);
                    } else {
                        T.showShort(this, "登录失败");
                    }
                    finish();
                    }else {
                    finish();
                }
                break;
            }
            // 发送失败
            case BaseResp.ErrCode.ERR_SENT_FAILED:{
                finish();
            }
            break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:{
                finish();
            }
            break;
            // 用户取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:{
                finish();
            }
            break;
            // 不支持
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                finish();
                break;
            // Any other error code also closes the activity without further handling.
            default:
                finish();
                break;
        }
    }
}
