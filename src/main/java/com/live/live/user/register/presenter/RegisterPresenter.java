/*
 * Drives the two registration network calls: it asks the model for an Observable, moves work
 * between the main and io schedulers, and turns the response code into a view callback or a shown
 * error. A response code of "0" means success; anything else becomes a NetException routed to the
 * same onError that shows network errors. Both methods follow the same chain shape.
 */
package com.live.live.user.register.presenter;

import com.live.live.commom.error.NetException;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.register.model.IRegisterModel;
import com.live.live.user.register.model.RegisterModelImpl;
import com.live.live.user.register.view.RegisterView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends MvpPresent<RegisterView, IRegisterModel> {

    public RegisterPresenter() {
        // The model is fixed to RegisterModelImpl here; view and context are inherited from
        // MvpPresent.
        model = new RegisterModelImpl();
    }

    public void getCode(final String phone) {
        model.getCode(phone)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, IRespones>() {
                    @Override
                    public IRespones apply(IRespones data) throws Exception {
                        // Identity map: the response passes through unchanged, so the io hop does
                        // no work on it.
                        return data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(IRespones data) {
                        // Success is the string "0"; any other code, e.g. "1001", becomes a
                        // NetException with code 1001 and the server message, passed to onError
                        // directly.
                        if(data.getData().getCode().equals("0")){
                            view.successGetCode();
                        }else {
                            onError(new NetException(Integer.parseInt(data.getData().getCode()),data.getData().getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both network failures and rejected codes end here, showing only the
                        // exception message; the view gets no failure callback.
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 注册一个用户
     */
    public void doRegister(final String phone, String verifyCode, String password) {
        model.postRegister(phone, verifyCode, password)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, IRespones>() {
                    @Override
                    public IRespones apply(IRespones data) throws Exception {
                        return data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(IRespones data) {
                        if(data.getData().getCode().equals("0")){
                            // The phone captured at call time is passed back so the activity can
                            // store it.
                            view.successRegister(phone);
                        }else {
                            // Failure handling mirrors getCode: codes other than "0" become a
                            // NetException shown through onError.
                            onError(new NetException(Integer.parseInt(data.getData().getCode()),data.getData().getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
