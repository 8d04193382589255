package com.live.live.user.share.presenter;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.user.share.model.IShareModel;
import com.live.live.user.share.model.ShareModelImpl;
import com.live.live.user.share.view.ShareView;

/**
 * The share screen draws its code from the user it is given and asks nothing of the server.
 */
public class SharePresenter extends MvpPresent<ShareView, IShareModel> {

    public SharePresenter() {
        model = new ShareModelImpl();
    }
}
