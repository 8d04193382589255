/*
 * Runs two model requests on the io scheduler and answers on the main thread. The token fetch
 * passes its obj string to the view's upLoad along with the unchanged slot type. The teacher
 * application ends in view.success(). An error in either shows a long toast with its message.
 */
package com.live.live.user.apply_teacher.presenter;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.apply_teacher.model.IUpLoadIdPictureModel;
import com.live.live.user.apply_teacher.model.UpLoadIdPictureModelImpl;
import com.live.live.user.apply_teacher.view.UpLoadIdPictureView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpLoadIdPicturePresenter extends MvpPresent<UpLoadIdPictureView, IUpLoadIdPictureModel> {

    public UpLoadIdPicturePresenter() {
        model = new UpLoadIdPictureModelImpl();
    }

    /** Fetches an upload token for the photo of slot type; the view then uploads the photo. */
    public void getImageToken(final int type) {
        // type is never sent; the success lambda captures it and hands it back with the token.
        model.getImageToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> view.upLoad(respones.getData().getObj(), type), e -> T.showLong(context, e.getMessage()));
    }

    /** The three photos are given by their upload keys. */
    public void apply(String cardName, String cardNumber, String idCardPos, String idCardAnt, String holdingCard) {
        // All five values are passed to the model as given.
        model.applyTeacher(cardName, cardNumber, idCardPos, idCardAnt, holdingCard).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> view.success(), e -> T.showLong(context, e.getMessage()));
    }
}
