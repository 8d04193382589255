package com.live.live.user.change_pwd.presenter;

import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.change_pwd.model.ChangePwdModelImpl;
import com.live.live.user.change_pwd.model.IChangePwdModel;
import com.live.live.user.change_pwd.view.ChangePwdView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A refusal of the server reaches onError with its message, which is shown as a toast.
 */
public class ChangePwdPresenter extends MvpPresent<ChangePwdView, IChangePwdModel> {

    public ChangePwdPresenter() {
        model = new ChangePwdModelImpl();
    }

    public void getCode(String phone) {
        subscribe(model.getCode(phone), false, phone);
    }

    public void doRegister(int type, String phone, String verifyCode, String password) {
        subscribe(model.postPassword(type, phone, verifyCode, password), true, phone);
    }

    private void subscribe(Observable<IRespones> request, final boolean password, final String phone) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(IRespones data) {
                        if (password) {
                            view.successRegister(phone);
                        } else {
                            view.successGetCode();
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
}
