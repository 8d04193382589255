/*
 * Runs the login flows for a view: each method subscribes to the matching IUserModel Observable,
 * converts the response on the io scheduler when needed, and switches back to the main thread to
 * update the view or show a toast. The password, token and phone-binding flows parse the raw JSON
 * into a UserEntity with Gson, then store the login through ToolUtils.saveLogin and call
 * view.loginSuccess. WeChat login reads the response's data object directly, and either completes
 * the login or hands the openid to the view so bindPhone can follow. Every stream error becomes a
 * long toast of its message.
 */
package com.live.live.user.login.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.databus.RxBus;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.base.common.entity.UserEntity;
import com.live.live.user.login.model.IUserModel;
import com.live.live.user.view.IUserView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class UserPresenter implements IUserPresenter {
    /**
     * Set once in the constructor; the view receives every result, and context is used only for
     * toasts.
     */
    private IUserModel userModel;
    private Context context;
    private IUserView view;

    public UserPresenter(IUserModel userModel, Context context, IUserView view) {
        this.userModel = userModel;
        this.context = context;
        this.view = view;
    }

    @Override
    public void register() {
        // Registers this presenter with the shared RxBus instance; unregister below removes it
        // again.
        RxBus.getInstance().register(this);
    }

    @Override
    public void unregister() {
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void requestLogin(final UserEntity user) {
        userModel.requestLogin(user).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, UserEntity>() {
            @Override
            public UserEntity apply(IRespones respones) throws Exception {
                // Runs on the io scheduler because of the preceding observeOn(Schedulers.io());
                // the whole JSON body becomes a UserEntity whose code and msg drive the switch in
                // onNext.
                UserEntity userEntity = new Gson().fromJson(respones.getJsonData(), UserEntity.class);
                Log.e("填充后的数据--->", userEntity.getMsg() + "," + userEntity.getCode());
                return userEntity;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserEntity respones) {
                // Code 0 is a successful login. Code 401 is a wrong account or password, shown
                // with a fixed message. Code 2 is shown with the server's msg. Any other code
                // leaves the view unchanged.
                switch (respones.getCode()) {
                    case 0://登录成功
                        // Remembers the phone number the user typed, under login_username in the
                        // app_config preferences, before saving the login session.
                        new SharedPreferencesDao(MyApplication.getApplication(), "app_config").save("login_username", user.getTel());
                        ToolUtils.saveLogin(respones);
                        view.loginSuccess();
                        break;
                    case 401://用户名密码有误
                        view.showErrorMsg("账号密码有误！");
                        break;
                    case 2:
                        view.showErrorMsg(respones.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing failures, including a Gson error thrown in map, arrive here
                // on the main thread and become a toast of the exception message.
                T.showLong(context, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void quickLogin(String loginToken) {
        userModel.quickLogin(loginToken).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, UserEntity>() {
            @Override
            public UserEntity apply(IRespones respones) throws Exception {
                UserEntity userEntity = new Gson().fromJson(respones.getJsonData(), UserEntity.class);
                Log.e("填充后的数据--->", userEntity.getMsg() + "," + userEntity.getCode());
                return userEntity;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserEntity respones) {
                switch (respones.getCode()) {
                    case 0://登录成功
                        // Token login has no typed number, so the stored phone number is the tel
                        // field from the parsed response.
                        new SharedPreferencesDao(MyApplication.getApplication(), "app_config").save("login_username", respones.getTel());
                        ToolUtils.saveLogin(respones);
                        view.loginSuccess();
                        break;
                    case 401://用户名密码有误
                        view.showErrorMsg("账号密码有误！");
                        break;
                    case 2:
                        view.showErrorMsg(respones.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(context, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void wxLogin(String code) {
        userModel.wxLogin(code).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones respones) {
                // The code is read from the response's data object as a string and parsed to an
                // int; this flow has no Gson mapping step.
                switch (Integer.parseInt(respones.getData().getCode())) {
                    case 0://登录成功
                        JSONObject jsonObject = JSONObject.parseObject(respones.getData().getObj());
                        // A bind value of 0 means the WeChat user has no phone account yet, and
                        // fastjson's getIntValue also returns 0 for a missing field. In that case
                        // the view gets the openid, which bindPhone takes as its third argument.
                        // Otherwise the token and id from the same object are saved as the login.
                        if (jsonObject.getIntValue("bind") == 0) {//尚未绑定账号
                            view.wxLoginSuccess(jsonObject.getString("openid"));
                        } else {
                            ToolUtils.saveLogin(jsonObject.getString("token"), jsonObject.getString("id"));
                            view.loginSuccess();
                        }
                        break;
                    case 401://用户名密码有误
                        view.showErrorMsg("账号密码有误！");
                        break;
                    case 2:
                        view.showErrorMsg(respones.getData().getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(context, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getCode(String tel) {
        // Both subscribeOn and observeOn are the main thread, and any emitted response counts as
        // success for the toast; only errors show a different message.
        userModel.getCode(tel).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones respones) {
                T.showLong(context, "获取验证码成功");
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(context, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * tel is final so the anonymous observer can store it as login_username once the binding
     * response arrives.
     */
    @Override
    public void bindPhone(final String tel, String verifyCode, String openid) {
        // The WeChat user's new phone is bound and its account logged in, as a password login is.
        userModel.bindPhone(tel, verifyCode, openid).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, UserEntity>() {
            @Override
            public UserEntity apply(IRespones respones) throws Exception {
                // Runs on the io scheduler, turning the whole response JSON into the UserEntity
                // that onNext saves as the login.
                return new Gson().fromJson(respones.getJsonData(), UserEntity.class);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserEntity respones) {
                // onNext does not switch on the entity's code: every parsed response is stored
                // with the typed tel and reported through loginSuccess.
                new SharedPreferencesDao(MyApplication.getApplication(), "app_config").save("login_username", tel);
                ToolUtils.saveLogin(respones);
                view.loginSuccess();
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(context, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
