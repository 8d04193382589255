/*
 * Shows a centered red-packet popup for one red-packet id and dims the host activity to half
 * opacity while it is open. Tapping the open image sends a grab request with that id through
 * OkHttpClientImp.get, and tapping cancel only closes the popup. On success, or on a NetException
 * whose netCode is 4, it opens RedPackAct with the id as "red_id" and closes. Every error, code 4
 * included, also shows its message as a long toast. The Context must be an Activity, because it is
 * cast for inflation and for window attributes.
 */
package com.live.live.commom.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_ROB_RED_REQ;
import com.live.live.R;
import com.live.live.commom.error.NetException;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.T;
import com.live.live.live.red.red_pack.RedPackAct;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class PopRedPackView {

    private Context mContext;
    private PopupWindow popupWindow;

    private OnItemClick listen;
    /**
     * The red-packet id, fixed at construction; it is sent with the request and passed to
     * RedPackAct.
     */
    private String id;

    public PopRedPackView(Context context, String id) {
        this.mContext = context;
        this.id=id;
        initPopupWindow();
    }

    @SuppressLint("InflateParams")
    public void initPopupWindow() {
        View content = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_red_pack, null);
        content.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each tap starts a new grab request.
        content.findViewById(R.id.open_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRed();
            }
        });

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
        popupWindow.showAtLocation(showAnchor, Gravity.CENTER, 0, 0);
        // The dim is undone by the dismiss listener set in initPopupWindow.
        backgroundAlpha(0.5f);
    }

    public void getRed() {
        POST_ROB_RED_REQ request = new POST_ROB_RED_REQ(NET_URL.RED_ROB);
            request.redId = id;
        OkHttpClientImp.get(request).doOnSubscribe(
                new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }
        ).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones respones) throws Exception {
                // The response content is not read; reaching onNext is enough to show the result
                // screen.
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String result) {
                //返回成功  进入红包结果界面
                Intent intent = new Intent(mContext, RedPackAct.class);
                intent.putExtra("red_id",id);
                mContext.startActivity(intent);
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // netCode 4 leads to the same result screen as success, and the popup closes
                // before the toast below.
                if (e instanceof NetException && ((NetException) e).netCode == 4) {
                    Intent intent = new Intent(mContext, RedPackAct.class);
                    intent.putExtra("red_id",id);
                    mContext.startActivity(intent);
                    dismiss();
                }

                // The toast runs for every error, including the netCode 4 case handled above.
                T.showLong(mContext, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
