/*
 * Runs the two phone-binding calls from the model and turns each server reply into a view
 * callback. Both methods use the same chain. They subscribe, pass the response through unchanged,
 * move delivery to the main thread, and then check the reply code. A code of "0" calls
 * successGetCode or successRegister. Any other code is wrapped in a NetException and handed to the
 * observer's own onError, which shows e.getMessage() as a long toast, the same as for errors
 * raised by the stream.
 */
package com.live.live.user.bing_phone.presenter;

import com.live.live.commom.error.NetException;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.bing_phone.model.BindPhoneModelImpl;
import com.live.live.user.bing_phone.model.IBindPhoneModel;
import com.live.live.user.bing_phone.view.BindPhoneView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BindPhonePresenter extends MvpPresent<BindPhoneView, IBindPhoneModel> {

  public BindPhonePresenter() {
    // The model is set in the constructor, so both request methods can use it as soon as the
    // presenter exists.
    model = new BindPhoneModelImpl();
  }

  //获取验证码
  public void getCode(final String tel) {
    model.getCode(tel).doOnSubscribe(new Consumer<Disposable>() {
      @Override public void accept(Disposable disposable) throws Exception {

      }
    })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .map(new Function<IRespones, IRespones>() {
          @Override public IRespones apply(IRespones respones) throws Exception {
            return respones;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<IRespones>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(IRespones respones) {
            // Example: a reply code "0" calls successGetCode. A reply code "1001" becomes
            // NetException(1001, msg) and goes to onError instead.
            if (respones.getData().getCode().equals("0")) {
              view.successGetCode();
            } else {
              onError(new NetException(Integer.parseInt(respones.getData().getCode()), respones.getData().getMsg()));
            }
          }

          @Override public void onError(Throwable e) {
            T.showLong(context, e.getMessage());
          }

          @Override public void onComplete() {

          }
        });
  }

  //注册
  public void doRegister(final String phone, String code ) {
    model.postRegister(phone, code).doOnSubscribe(new Consumer<Disposable>() {
      @Override public void accept(Disposable disposable) throws Exception {

      }
    })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .map(new Function<IRespones, IRespones>() {
          @Override public IRespones apply(IRespones respones) throws Exception {
            return respones;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<IRespones>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(IRespones respones) {
            if (respones.getData().getCode().equals("0")) {
              // The phone number captured from the call is handed back so the view knows which
              // number was bound.
              view.successRegister(phone);
            } else {
              onError(new NetException(Integer.parseInt(respones.getData().getCode()), respones.getData().getMsg()));
            }
          }

          @Override public void onError(Throwable e) {
            T.showLong(context, e.getMessage());
          }

          @Override public void onComplete() {

          }
        });
  }
}
