/*
 * Invite-code screen, opened through startByData with a user entity. doBusiness builds a QR bitmap
 * of the entity's share URL with the avatar as logo, through ToolUtils, which delivers the result
 * in a callback. The result is shown on the UI thread and kept in qrCode. Two buttons then share
 * either that image or the raw URL through WXShare, but only when the WeChat app is installed and
 * supported; otherwise a toast asks the user to check.
 */
package com.live.live.user.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.live.live.R;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WXShare;
import com.live.live.user.share.model.IShareModel;
import com.live.live.user.share.presenter.SharePresenter;
import com.live.live.user.share.view.ShareView;

public class ShareActivity extends MvpActivity<ShareView, IShareModel, SharePresenter> implements ShareView {
    private WXShare wxShare;
    private UserInfoEntiy entity;
    private Bitmap qrCode;

    /**
     * The entity travels as a Serializable extra under "entity", matching the getSerializableExtra
     * read in baseInitialization.
     */
    public static void startByData(Context mContext, UserInfoEntiy entity) {
        Intent intent = new Intent(mContext, ShareActivity.class);
        intent.putExtra("entity", entity);
        mContext.startActivity(intent);
    }

    @Override
    public SharePresenter initPresenter() {
        return new SharePresenter();
    }

    @Override
    public void baseInitialization() {
        wxShare = new WXShare(this);
        entity = (UserInfoEntiy) getIntent().getSerializableExtra("entity");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("我的邀请码");
    }

    @Override
    public void doBusiness() {
        ImageView ic_invite_code = $(R.id.ic_invite_code);

        // Needs the entity set by baseInitialization; the same url string is used both for the QR
        // code and for the link share.
        String url = entity.getShareQrUrl();


        // The requested size is 160dp converted to pixels for the current screen density.
        ToolUtils.createQRCodeWithLogo(getMContext(), entity.getAvatar(), url, ResourceUtils.dp2px(getMContext(), 160), new OnItemClick() {
            @Override
            public void click(int type, Object value) {
                // The callback is not assumed to arrive on the main thread, so the view update and
                // the field write are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // qrCode stays null until this runs, and the save button shares whatever
                        // the field holds at click time.
                        qrCode = (Bitmap) value;
                        ic_invite_code.setImageBitmap((Bitmap) value);
                    }
                });

            }
        });

        $(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wxShare.isWXAppInstalledAndSupported()) {
                    wxShare.wxShareImage(qrCode);
                } else {
                    T.showShort(getMContext(), "请确认是否有安装微信");
                }
            }
        });
        $(R.id.link_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wxShare.isWXAppInstalledAndSupported()) {
                    wxShare.wxShareWeb(url);
                } else {
                    T.showShort(getMContext(), "请确认是否有安装微信");
                }
            }
        });
    }


    @Override
    public int setR_Layout() {
        return R.layout.act_invite_code;
    }

}
