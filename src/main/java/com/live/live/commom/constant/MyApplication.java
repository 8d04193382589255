/*
 * Application subclass that, on process start, stores itself and the application context in
 * statics, then sets up the player SDK, the push and IM SDKs, one shared upload manager and the
 * verification SDK, in that order. Other code reaches these through getApplication, getmContext
 * and getUpLoadManager, which return null until onCreate has run.
 */
package com.live.live.commom.constant;

import android.app.Application;
import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class MyApplication extends Application {

    private SDKOptions config;
    private UploadManager uploadManager;
    private static Context mContext;
    private static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = MyApplication.this;
        // mContext has to be set before initJiGuang runs, because initJiGuang reads it through
        // getmContext.
        mContext = getApplicationContext();
        initPlayer();
        initJiGuang();
        // This local Configuration hides the SDKOptions field of the same name; the field still
        // holds the player options.
        // live.upload (an http URL) sends uploads to that host instead, e.g. a stand-in on loopback
        String upload = System.getProperty("live.upload");
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)         // 链接超时
                .useHttps(upload == null)               // 是否使用https上传域名
                .responseTimeout(60)        // 服务器响应超时
                .zone(upload == null ? FixedZone.zone2 : new FixedZone(new String[]{upload.substring(upload.indexOf("//") + 2)})) // 设置要上传的区域
                .build();
        // 重用uploadManager，一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config,3);


        //极光验证码

        JVerificationInterface.setDebugMode(true);
        JVerificationInterface.init(this,20000, new RequestCallback<String>(){
            @Override
            public void onResult(int code, String result) {

            }
        });
    }

    public UploadManager getUpLoadManager(){
        return uploadManager;
    }

    //singleton
    public static MyApplication getApplication() {
        return application;
    }

    private void initPlayer() {
        // The options object stays in the config field after PlayerManager.init, and its private
        // config is a fresh NEPlayerConfig.
        config = new SDKOptions();
        config.privateConfig = new NEPlayerConfig();
        PlayerManager.init(this, config);
    }


    /**
     * 获取全局Context，避免上下文调用混淆
     */
    public static Context getmContext() {
        return mContext;
    }

    public void initJiGuang() {
        /*****************极光推送************************/
        // TODO 极光推送 Set debug mode 生产环境需关闭
        JMessageClient.setDebugMode(true);
        // 极光IM 初始化
        JMessageClient.init(getmContext(), true);

        // 极光推送 初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

}
