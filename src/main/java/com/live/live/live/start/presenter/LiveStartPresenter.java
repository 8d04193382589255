/*
 * Presenter for the live-start screen whose constructor fills the inherited model field with a new
 * LiveStartModelImpl.
 */
package com.live.live.live.start.presenter;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.live.start.model.ILiveStartModel;
import com.live.live.live.start.model.LiveStartModelImpl;
import com.live.live.live.start.view.LiveStartView;

public class LiveStartPresenter extends MvpPresent<LiveStartView, ILiveStartModel> {

    public LiveStartPresenter(){
        model = new LiveStartModelImpl();
    }
}
