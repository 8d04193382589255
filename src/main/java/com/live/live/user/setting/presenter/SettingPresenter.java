package com.live.live.user.setting.presenter;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.setting.model.ISettingModel;
import com.live.live.user.setting.model.SettingModelImpl;
import com.live.live.user.setting.view.SettingView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A refusal of the server is shown as a toast and changes nothing.
 */
public class SettingPresenter extends MvpPresent<SettingView, ISettingModel> {

    public SettingPresenter() {
        model = new SettingModelImpl();
    }

    /**
     * Once the server has ended the session, the stored token and id are cleared and the login
     * screen opens.
     */
    public void LogOut() {
        model.doLogOut().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> {
                    ToolUtils.saveLogin("", "");
                    ToolUtils.checkLogin(true, context);
                }, e -> T.showLong(context, e.getMessage()));
    }

    public void doChangeStatus(String lectorId, String showStatus) {
        model.cStatus(lectorId, showStatus).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> view.success(), e -> T.showLong(context, e.getMessage()));
    }
}
