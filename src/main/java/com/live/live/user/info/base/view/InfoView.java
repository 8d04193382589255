package com.live.live.user.info.base.view;

import com.live.live.commom.entity.AddressDataEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.mvp.BaseView;

/**
 * Callbacks from InfoPresenter, always delivered on the Android main thread.
 */
public interface InfoView extends BaseView {
    public  void setData(UserInfoEntiy user);
    public  void upLoad(String token);
    public  void successUp(String url);
    public  void setAddressData(AddressDataEntity addressDataEntity);
}
