/*
 * Full-screen launch screen that requests start information from the server. One second after
 * either a response or an error, it opens the home screen and finishes itself. The request's
 * Disposable is kept in mDisposable so onDestroy can cancel it, and the handler's pending messages
 * are removed there too, so no navigation fires after the activity is gone.
 */
package com.live.live.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.commom.utils.T;
import com.live.live.home.view.HomeActivity;
import com.live.live.user.login.LoginActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends AppCompatActivity {
    private ImageView start_iv;

    /**
     * These are the codes that TransTo switches on.
     */
    private static final int LOGIN = 1;
    private static final int HOME = 2;
    private Disposable mDisposable;

    /**
     * This anonymous Handler holds the activity until its delayed message runs, about one second
     * after the response arrives, or until the activity is destroyed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new SharedPreferencesDao(SplashActivity.this.getApplication(), "app_config").get("token");
            // handleMessage does not read msg.what, so either code sent with
            // sendEmptyMessageDelayed leads here to HOME on the main thread.
            TransTo(HOME);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 使程序全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before content is set, which is why it comes before
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        start_iv = (ImageView) findViewById(R.id.start_iv);
        //获取启动图
        getStartImage();

    }

    public void TransTo(int castTo) {
        Intent intent;
        // Picks the next screen from the code. finish then removes the splash, so pressing back
        // does not return to it.
        switch (castTo) {

            case LOGIN:
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                break;
            case HOME:
                intent = new Intent(getApplicationContext(), HomeActivity.class);
                break;
            default:
                intent = null;
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // mDisposable stays null if onSubscribe has not run yet.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Passing null removes every pending message, so a delayed navigation cannot start after
        // destroy.
        mHanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void getStartImage() {
        OkHttpClientImp.get(new BASE_REQ(NET_URL.START_INFO))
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
                        // This runs on an io thread and takes only the "image" field from the
                        // response obj.
                        return JSON.parseObject(respones.getData().getObj()).getString("image");
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }


                    @Override
                    public void onNext(String imageUrl) {

                        // The one-second delay starts when the response arrives, not when the
                        // screen opens, so the total time on the splash also depends on the
                        // request.
                        mHanlder.sendEmptyMessageDelayed(LOGIN, 1000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(SplashActivity.this, e.getMessage());
                        // After passing the message to T.showLong, a failed request still leaves
                        // the splash after the same one-second delay.
                        mHanlder.sendEmptyMessageDelayed(LOGIN, 1000);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
