/*
 * Sends a lecturer's teaching content through the model on an io thread and handles the reply on
 * the main thread. There, success shows a toast and closes the editor, while a failure shows the
 * error message and leaves the editor open for another try.
 */
package com.live.live.user.info.content.presenter;

import android.app.Activity;
import android.content.Intent;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.info.content.model.ContentModelImpl;
import com.live.live.user.info.content.model.IContentModel;
import com.live.live.user.info.content.view.ContentView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContentPresenter extends MvpPresent<ContentView, IContentModel> {

    public ContentPresenter() {
        model = new ContentModelImpl();
    }

    /**
     * Saves the lecturer's teaching content; once saved, the editor closes with RESULT_OK and the
     * text as the "sign" extra.
     */
    public void changeNick(final String content) {
        model.changeNickName(content).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> {
                    T.showShort(context, "修改成功");
                    // The presenter's context must be the editor activity itself, because the
                    // result and finish act on it.
                    Activity activity = (Activity) context;
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("sign", content));
                    activity.finish();
                }, e -> T.showLong(context, e.getMessage()));
    }
}
