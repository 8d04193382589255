/*
 * Shows and edits the user's profile. Row clicks open pickers, and their choices go through
 * change, which sends one field at a time to the presenter. The presenter answers through setData,
 * upLoad, successUp or setAddressData. A new avatar takes three steps: pick or shoot a photo,
 * fetch an upload token on return, then upload the compressed file and hand its key to the
 * presenter.
 */
package com.live.live.user.info.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_CHANGE_NAME;
import com.live.live.R;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.AddressDataEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.pop.PopBottomView;
import com.live.live.commom.pop.PopNickNameView;
import com.live.live.commom.utils.CityUtil;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.StringUtil;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.bing_phone.BindPhoneActivity;
import com.live.live.user.info.base.model.IInfoModel;
import com.live.live.user.info.base.presenter.InfoPresenter;
import com.live.live.user.info.base.view.InfoView;
import com.live.live.user.info.content.ContentActivity;

import java.io.File;
import java.util.Arrays;

/**
 * The user's profile: the avatar (picked, then uploaded through Qiniu), nickname, sex, region, the
 * bound phone and, for a lecturer, the teaching content. Rows do nothing until the user has loaded.
 */
public class InfoActivity extends MvpActivity<InfoView, IInfoModel, InfoPresenter> implements InfoView, View.OnClickListener {

    /**
     * Index 0 stands for sex "1" and index 1 for sex "2" on the server, both when sending and when
     * showing.
     */
    private static final String[] SEXES = {"男", "女"};
    private ImageView iv_avatar;
    private TextView tv_nickname, tv_sex, tv_region;
    /** The picked avatar's file, kept until its upload token arrives. */
    private String avatarPath;

    @Override
    public InfoPresenter initPresenter() {
        return new InfoPresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_info;
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("个人资料");
        iv_avatar = $(R.id.iv_avatar);
        tv_nickname = $(R.id.tv_nickname);
        tv_sex = $(R.id.tv_sex);
        tv_region = $(R.id.tv_region);
        // All six rows share this activity as their click listener and are told apart by id in
        // onClick.
        for (int id : new int[]{R.id.avatar_ll, R.id.nickname_ll, R.id.sex_ll, R.id.region_ll, R.id.phone_ll, R.id.content_ll}) {
            $(id).setOnClickListener(this);
        }
    }

    @Override
    public void doBusiness() {
        presenter.getInfo();
    }

    @Override
    public void onClick(View v) {
        // The nickname and content rows read the loaded user, so clicks wait until it is there.
        if (presenter.user == null) return;
        switch (v.getId()) {
            case R.id.avatar_ll:
                PopBottomView photo = new PopBottomView(this);
                photo.setData(Arrays.asList("从手机相册选择", "拍照"));
                photo.setListen(position -> {
                    if (position == 0) {
                        ToolUtils.openPhotoAlbum(this, "avatar");
                    } else {
                        // The camera route returns the target file path at once. An album pick
                        // only yields its path later, in onActivityResult.
                        avatarPath = ToolUtils.openCamera(this, "avatar");
                    }
                });
                photo.showPop(v);
                break;
            case R.id.nickname_ll:
                PopNickNameView nickName = new PopNickNameView(this).setTitle("修改昵称");
                // Each change call sets one of the three fields; the other two go as null.
                nickName.setListen(value -> change(value, null, null));
                nickName.showPop(v, presenter.user.getNiName());
                break;
            case R.id.sex_ll:
                PopBottomView sex = new PopBottomView(this);
                sex.setData(Arrays.asList(SEXES));
                // The row position becomes the server code: tapping 女 at position 1 sends "2".
                sex.setListen(position -> change(null, String.valueOf(position + 1), null));
                sex.showPop(v);
                break;
            case R.id.region_ll:
                // When the presenter already holds the address data, the city picker opens at
                // once; otherwise the data is requested first.
                if (presenter.addressDataEntity == null) {
                    presenter.getAddress();
                } else {
                    setAddressData(presenter.addressDataEntity);
                }
                break;
            case R.id.phone_ll:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.content_ll:
                ContentActivity.startBySign(this, presenter.user.getContent());
                break;
        }
    }

    /** Sends the one field that is not null. */
    private void change(String niName, String sex, String region) {
        POST_CHANGE_NAME request = new POST_CHANGE_NAME(NET_URL.USER_CHANGE_NAME);
        request.niName = niName;
        request.sex = sex;
        request.region = region;
        presenter.changeNick(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot stops here, so no upload token is fetched.
        if (resultCode != RESULT_OK) return;
        // For 5002 the file path comes from the returned Uri. For 5001 the path saved when the
        // camera opened is used.
        if (requestCode == 5002) {
            avatarPath = ToolUtils.getFileFromUri(data.getData(), this);
        }
        if (requestCode == 5001 || requestCode == 5002) {
            presenter.getImageToken();
        } else if (requestCode == 2002) {
            // The content editor returns the saved text under "sign". It is kept on the user so
            // that the next edit starts from it.
            presenter.user.setContent(data.getStringExtra("sign"));
        }
    }

    @Override
    public void setData(UserInfoEntiy user) {
        GlideUtils.loadUuserImageDefult(this, user.getAvatar(), iv_avatar);
        tv_nickname.setText(user.getNiName());
        // Maps the server code to an index into SEXES: "1" gives 0, "2" gives 1, and anything
        // else, null included, gives -1 and a blank label.
        int sex = "1".equals(user.getSex()) ? 0 : "2".equals(user.getSex()) ? 1 : -1;
        tv_sex.setText(sex < 0 ? "" : SEXES[sex]);
        tv_region.setText(user.getRegion());
        // The teaching content row shows only when the lecturer audit result is "1".
        $(R.id.content_ll).setVisibility("1".equals(user.getLectorAuditResult()) ? View.VISIBLE : View.GONE);
    }

    /** Uploads the picked avatar; its upload key then becomes the avatar on the server. */
    @Override
    public void upLoad(String token) {
        // The compressed avatarPath file is sent with a null key. The key in the service's
        // response is what the presenter then stores.
        MyApplication.getApplication().getUpLoadManager().put(ToolUtils.compress(new File(avatarPath)), null, token, (key, info, response) -> {
            if (info.isOK()) {
                presenter.upLoad(response.optString("key"));
            } else {
                T.showShort(this, "上传失败");
            }
        }, null);
    }

    @Override
    public void successUp(String url) {
        presenter.user.setAvatar(url);
        GlideUtils.loadUuserImageDefult(this, url, iv_avatar);
        T.showShort(this, "修改成功");
    }

    @Override
    public void setAddressData(AddressDataEntity addressDataEntity) {
        DialogUtil.showCityChooseDialog(this, CityUtil.provinces(addressDataEntity.getOptions1Items()), "", "", "",
                (province, city, county) -> change(null, null, StringUtil.contact(province.getAreaName(), city.getAreaName(), county.getAreaName())));
    }
}
