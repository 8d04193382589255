/*
 * Sends image or web-page messages to a single WeChat chat through an SDK handle that the
 * constructor creates and registers with the app id. Both share methods build a WXMediaMessage and
 * pass it to send. send fills a request whose transaction is the message type followed by the
 * current time in milliseconds.
 */
package com.live.live.commom.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.live.live.R;
import com.pribenix.live.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to a WeChat chat through the WeChat SDK.
 */
public class WXShare {

    private final Context context;
    private final IWXAPI api;

    public WXShare(Context context) {
        this.context = context;
        // The handle is created with signature checking on and registered once per instance; every
        // send from this object goes through it.
        api = WXAPIFactory.createWXAPI(context, WXEntryActivity.Wechat_Appid, true);
        api.registerApp(WXEntryActivity.Wechat_Appid);
    }

    public boolean isWXAppInstalledAndSupported() {
        // A support level of zero or below counts as unsupported, even when the app is installed.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0;
    }

    public void wxShareImage(Bitmap bitmap) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumb(bitmap);
        send(message, "img");
    }

    public void wxShareWeb(String url) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = context.getString(R.string.app_name);
        send(message, "web");
    }

    private void send(WXMediaMessage message, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends the message to a chat rather than to the timeline or to favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /** WeChat takes a thumbnail of at most 32 KB. */
    private static byte[] thumb(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The picture is scaled to exactly 120 by 120, so a non-square bitmap is stretched in the
        // thumbnail, while the image object keeps the full bitmap.
        Bitmap.createScaledBitmap(bitmap, 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
