/*
 * Lets the user send a live-stream red packet: the send button runs check, which requires an
 * amount and a count and falls back to the name field's hint when no name is typed. doSend then
 * posts these with the stored member id. The returned object is taken as the new packet's id.
 * doFinish hands that id and the name back to the calling screen as the activity result and closes
 * this page.
 */
package com.live.live.live.red.send_red;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_SEND_RED_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.commom.utils.T;
import com.live.resoucelib.commom.ui.RedEnvelopeItemView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 发送红包页面
 */
public class SendRedAct extends BaseActivity {
    /**
     * Custom input rows whose getText already returns a String, unlike the plain EditText used for
     * the name.
     */
    private RedEnvelopeItemView amount_et, num_et;
    private EditText name_et;

    @Override
    public int setR_Layout() {
        return R.layout.act_send_red;
    }

    @Override
    public void viewInitialization() {
        setTitleTx("直播红包");
        setBackPress();
        amount_et = $(R.id.amount_et);
        num_et = $(R.id.num_et);
        name_et = $(R.id.name_et);
        $(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {

    }

    public void check() {
        // Amount is checked first, so when both fields are empty only the amount prompt appears.
        String amount = amount_et.getText();
        if (TextUtils.isEmpty(amount)) {
            T.showShort(getMContext(), "请输入红包金额");
            return;
        }
        String num = num_et.getText();
        if (TextUtils.isEmpty(num)) {
            T.showShort(getMContext(), "请输入红包数量");
            return;
        }
        // A blank name is replaced by the hint text shown in the field, so the user can send
        // without typing a name.
        String name = TextUtils.isEmpty(name_et.getText().toString()) ? name_et.getHint().toString() : name_et.getText().toString();
        doSend(name, amount, num);
    }

    public void doSend(final String name, String amount, String num) {
        POST_SEND_RED_REQ req = new POST_SEND_RED_REQ(NET_URL.SEND_RED_PACK);
        // The member id is read from the "app_config" preferences under the key "id" at send time,
        // not cached on the screen.
        req.mid = new SharedPreferencesDao(MyApplication.getApplication(), "app_config").get("id");
        req.redName = name;
        req.redAmount = amount;
        req.redNum = num;
        // The type is fixed here; this screen never offers any other value.
        req.redType = "1";
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        // The data object is passed on as a plain string and used as the new
                        // packet's id; no parsing is done.
                        return respones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String id) {
                        // The name is captured from the final parameter, so the result carries
                        // exactly the name that was sent, including a hint fallback.
                        doFinish(id, name);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the page stays open with the inputs intact, so the user can
                        // press send again.
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 将红包id和名称返回给上一页面并关闭
     */
    public void doFinish(String id, String name) {
        T.showShort(getMContext(), "发送成功");
        Intent data = new Intent();
        data.putExtra("red_id", id);
        data.putExtra("content", name);
        // The caller reads "red_id" and "content" from this RESULT_OK intent; finishing right
        // after means the result is delivered once.
        setResult(RESULT_OK, data);
        finish();
    }
}
