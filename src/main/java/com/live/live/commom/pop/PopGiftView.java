/*
 * Shows a full-width gift picker anchored to the bottom of the screen: a ViewPager of gifts with
 * indicator dots, the user's wallet balance, a recharge link and a send button. setGiftData must
 * run before sending can work, because it creates the adapter and wires the send button to the
 * adapter's selected id and the given live id. showPop displays the window and fetches the balance
 * through getInfo, whose result fills the amount text and the recharge link. sendGift issues the
 * gift request through OkHttpClientImp.get and, on success, reports the gift to the optional
 * OnItemClick and closes the popup. Both network paths show failures as long toasts.
 */
package com.live.live.commom.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.NET.REQ.POST_GIFT_SEND_REQ;
import com.live.live.R;
import com.live.live.commom.entity.GiftEntity;
import com.live.live.commom.entity.WalletEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.common.GiftVpAdapter;
import com.live.live.user.wallet.charge.ChargeActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PopGiftView {

    private Context mContext;
    private PopupWindow popupWindow;
    private LinearLayout gift_points_ll;
    private ViewPager vp_gift;
    private GiftVpAdapter giftVpAdapter;
    private TextView amount_tv;
    private View charge_tv;
    private TextView send_tv;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Optional: when it is null, a successful send only closes the popup.
     */
    private OnItemClick onItemClick;

    public PopGiftView(Context context) {
        this.mContext = context;
        initPopupWindow();
    }

    @SuppressLint("InflateParams")
    public void initPopupWindow() {
        View content = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_gift, null);
        gift_points_ll = content.findViewById(R.id.gift_points_ll);
        vp_gift = content.findViewById(R.id.vp_gift);
        amount_tv = content.findViewById(R.id.amount_tv);
        send_tv = content.findViewById(R.id.send_tv);
        charge_tv = content.findViewById(R.id.charge_tv);
        // Unlike the single-button dialog, this window spans the full screen width.
        popupWindow = new PopupWindow(content, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 响应菜单弹出时的背景透明度改变响应函数
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Each call replaces the adapter and re-registers the send listener, so the last call's gifts
     * and live_id are the ones in use.
     */
    public void setGiftData(final List<GiftEntity> giftEntities, final String live_id) {

        giftVpAdapter = new GiftVpAdapter(mContext, giftEntities);
        vp_gift.setAdapter(giftVpAdapter);
        giftVpAdapter.setupWithPagerPoint(vp_gift, gift_points_ll);
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected id is read when the button is tapped, not when the listener is set.
                sendGift(giftVpAdapter.getSelectId(), live_id);
            }
        });

    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    //设置焦点，点击范围，显示popupWindow
    public void showPop(View showAnchor) {
        //需要设置，否则点击外面和BACK无法dismiss
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //参照view定位
        popupWindow.showAtLocation(showAnchor, Gravity.BOTTOM, 0, 0);
        // The activity stays at full opacity, so this popup does not dim the screen behind it.
        backgroundAlpha(1.0f);
        // The balance is fetched again on every show, so it reflects recharges made since the last
        // show.
        getInfo();
    }

    public void sendGift(final String giftid, String liveid) {
        POST_GIFT_SEND_REQ request = new POST_GIFT_SEND_REQ(NET_URL.GIFT_SEND);
        request.memberid= ToolUtils.getUserId();

        request.giftId=giftid;
        request.liveid=liveid;

        // The chain subscribes on the main thread, runs map on an io thread and delivers to the
        // main thread; only the difference between success and error is used.
        OkHttpClientImp.get(request).doOnSubscribe(
                new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }
        ).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones respones) throws Exception {
                // The response content is discarded; the empty string only signals that the
                // request succeeded.
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String page) {
                if (onItemClick!=null){
                    // Position 0 carries no meaning here; the gift id is the payload the listener
                    // receives.
                    onItemClick.click(0,giftid);
                }
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(mContext, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the wallet info for the current user and shows its balance once the response
     * returns.
     */
    public void getInfo() {
        POST_GET_INFO request = new POST_GET_INFO(NET_URL.GET_WALLET_INFO);
        request.maId = ToolUtils.getUserId();
        OkHttpClientImp.get(request).doOnSubscribe(
                new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }
        ).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, WalletEntity>() {
            @Override
            public WalletEntity apply(IRespones respones) throws Exception {
                // Parsing runs on the io thread; a malformed or missing obj ends in onError and
                // shows a toast instead of updating the text.
                return JSON.parseObject(respones.getData().getObj(), WalletEntity.class);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WalletEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final WalletEntity entity) {
                amount_tv.setText(entity.getAccountOver());
                // The recharge listener is set again on each successful fetch, so the "sum" extra
                // carries the latest balance; before the first success, tapping recharge does
                // nothing from this class.
                charge_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChargeActivity.class);
                        intent.putExtra("sum", entity.getAccountOver());
                        mContext.startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(mContext, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
