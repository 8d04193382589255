/*
 * Shows the details of one red packet: doBusiness reads the "red_id" extra and getInfo sends a GET
 * request with that id and the current user id. The response's data object is parsed into a
 * RedInfoEntity on an IO thread and handed back on the main thread to setData, which fills in the
 * avatar, title, packet name and amount and links to the wallet screen. The subscription is kept
 * in infoDisposable so that onDestroy can cancel a request that is still running when the screen
 * closes.
 */
package com.live.live.live.red.red_pack;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LIVE_INFO_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.RedInfoEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.wallet.base.WalletActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 红包明细页面
 */
public class RedPackAct extends BaseActivity {
    /**
     * Set in onSubscribe, and only after getInfo has subscribed; it stays null until then, which
     * is why onDestroy checks it.
     */
    private Disposable infoDisposable;

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a late response from calling setData on a
        // destroyed activity.
        if (infoDisposable != null) {
            infoDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_red_pack_info;
    }

    @Override
    public void viewInitialization() {
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {
        // The id comes from whoever started this screen under the key "red_id", the same key
        // SendRedAct puts in its result.
        getInfo(getIntent().getStringExtra("red_id"));
    }

    public void getInfo(String id) {
        GET_LIVE_INFO_REQ req = new GET_LIVE_INFO_REQ(NET_URL.RED_INFO);
        req.id = id;
        req.memberId = ToolUtils.getUserId();
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, RedInfoEntity>() {
                    @Override
                    public RedInfoEntity apply(IRespones respones) throws Exception {
                        // Runs on the IO scheduler chosen just above, so JSON parsing stays off
                        // the main thread; any exception thrown here, such as from a missing data
                        // object, ends the stream in onError instead of onNext.
                        return JSON.parseObject(respones.getData().getObj(), RedInfoEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the handle is what lets onDestroy cut the chain off.
                        infoDisposable = d;
                    }

                    @Override
                    public void onNext(RedInfoEntity redInfoEntity) {
                        setData(redInfoEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request or parse only shows a long toast with the error message
                        // and leaves the views as the layout defined them.
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Views are looked up on each call, so this works without viewInitialization storing any
     * fields.
     */
    private void setData(RedInfoEntity redInfoEntity) {
        ImageView avator_iv = $(R.id.avator_iv);
        TextView nick_tv = $(R.id.nick_tv);
        TextView content_tv = $(R.id.content_tv);
        TextView num_tv = $(R.id.num_tv);
        // An empty avatar skips the image load, so the layout's own image stays in place.
        if (!TextUtils.isEmpty(redInfoEntity.getAvatar())) {
            GlideUtils.loadUuserImageDefult(getMContext(), redInfoEntity.getAvatar(), avator_iv);
        }
        nick_tv.setText("这是" + redInfoEntity.getCnName() + "的红包");
        content_tv.setText(redInfoEntity.getRedName());
        num_tv.setText(redInfoEntity.getGetAmount());
        // The listener is attached only once data has arrived, so the "see" button does nothing
        // while the request is pending or after it fails.
        $(R.id.see_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(WalletActivity.class, getMContext());
            }
        });
    }
}
