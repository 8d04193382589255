package com.live.live.user.change_pwd.presenter;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.user.change_pwd.model.ChangePwdModelImpl;
import com.live.live.user.change_pwd.model.IChangePwdModel;
import com.live.live.user.change_pwd.view.ChangePwdView;

/**
 * A refusal of the server reaches onError with its message, which is shown as a toast.
 */
public class ChangePwdPresenter extends MvpPresent<ChangePwdView, IChangePwdModel> {

    public ChangePwdPresenter() {
        model = new ChangePwdModelImpl();
    }

    public void getCode(String phone) {
        subscribe(model.getCode(phone), r -> view.successGetCode());
    }

    public void doRegister(int type, final String phone, String verifyCode, String password) {
        subscribe(model.postPassword(type, phone, verifyCode, password), r -> view.successRegister(phone));
    }
}
