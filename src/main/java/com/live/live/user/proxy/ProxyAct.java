/*
 * Lets the user pick three ID photos (front, back and hand-held) and uploads each one as soon as
 * it is chosen. Tapping a slot stores its code in type and opens a reused album/camera popup.
 * onActivityResult displays the image, clears the slot's upload key, records the local path in
 * paths and requests an image token from ProxyPresenter. upLoad compresses that file, sends it and
 * keeps the key from the reply in the slot's field. The submit button only checks that all three
 * keys exist.
 */
package com.live.live.user.proxy;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.live.live.R;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.pop.PopBottomView;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.proxy.model.IProxyModel;
import com.live.live.user.proxy.presenter.ProxyPresenter;
import com.live.live.user.proxy.view.ProxyView;
import com.live.resoucelib.commom.ui.SelectIDCardView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyAct extends MvpActivity<ProxyView, IProxyModel, ProxyPresenter> implements ProxyView {

    private final static int TAKE_FRONT = 1; // 身份证正面
    private final static int TAKE_REVERSE = 2;  // 身份证反面

    /**
     * Slot code of the pending pick: 1 front, 2 back, 3 hand-held, and 0 before any tap. Callbacks
     * that arrive later read it to pick the view, the key field and the paths entry.
     */
    private int type = 0;

    private PopBottomView photo_view;

    /**
     * Upload keys per slot. Picking a new photo sets the slot back to null, and only a successful
     * upload fills it again.
     */
    private String positive_url, negative_url, holdingCard_url;
    private SelectIDCardView view_idCard, view_hand, view_id_card_reverse;

    /** 头像地址 */
    private String avatar_url;
    /** Local file of each slot, indexed by type, so a later pick can't replace an earlier slot's file. */
    private final String[] paths = new String[4];

    @Override
    public ProxyPresenter initPresenter() {
        return new ProxyPresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_upload_id_picture;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("身份证");

        view_idCard = (SelectIDCardView) findViewById(R.id.view_id_card);
        view_idCard.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
            @Override
            public void onClick(View v) {
                type = TAKE_FRONT;
                showDialog(v);
            }
        });
        view_id_card_reverse = (SelectIDCardView) findViewById(R.id.view_id_card_reverse);
        view_id_card_reverse.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
            @Override
            public void onClick(View v) {
                type = TAKE_REVERSE;
                showDialog(v);
            }
        });
        view_hand = (SelectIDCardView) findViewById(R.id.view_hand);
        view_hand.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
            @Override
            public void onClick(View v) {
                // Every code other than 1 or 2 lands in the hand-held branches, and 3 keeps paths
                // within its four entries.
                type = 3;
                showDialog(v);
            }
        });

        $(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Warns when any slot lacks an upload key. A key stays null while its upload is
                // pending or after it failed.
                if(positive_url == null || negative_url == null || holdingCard_url == null) {
                    T.showLong(getMContext(), "请上传照片");
                    return;
                }
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    public void showDialog(View view) {
        // The popup is created lazily on first use and shared by all slots. The slot is known only
        // through the type field set by the click.
        if (photo_view == null) {
            photo_view = new PopBottomView(getMContext());
            List<String> list = new ArrayList<>();
            list.add("从手机相册选择");
            list.add("拍照");
            photo_view.setData(list);
            photo_view.setListen(new PopBottomView.OnPopClickListen() {
                @Override
                public void itemClick(int position) {
                    switch (position) {

                        case 0:
                            ToolUtils.openPhotoAlbum((Activity) getMContext(), "avatar"); // 从图片库获取图片
                            break;

                        case 1:
                            // Keeping the path matters because the 5001 result branch shows and
                            // uploads avatar_url rather than reading the result Intent.
                            avatar_url = ToolUtils.openCamera((Activity) getMContext(), "avatar"); // 调用相机
                            break;
                    }
                }
            });
        }
        photo_view.showPop(view);
    }

    /**
     * 启动摄像头
     */
    private void startCamera(int requestCode) {
        //跳转到系统的拍照界面
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Asks the package manager whether any app can take the capture intent. If none can, a
        // toast tells the user to check permissions and no activity is started.
        if (null == intent.resolveActivity(getApplication().getPackageManager())) {
            Toast.makeText(getApplicationContext(), "您无法打开相机，请检查权限", Toast.LENGTH_LONG).show();

            return;
        }

        // The given requestCode comes back to onActivityResult, which only acts on 5001 and 5002.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests other than 5001 and 5002, and results other than RESULT_OK, leave the slots
        // untouched.
        switch (requestCode) {

            case 5001: // 拍照
                if (resultCode == RESULT_OK) {
                    if (type == TAKE_FRONT) {
                        positive_url = null;
                        // The image shown is the path openCamera returned earlier in showDialog.
                        view_idCard.setImageResouce(avatar_url);
                        view_idCard.showMask();
                    } else if(type == TAKE_REVERSE) {
                        negative_url = null;
                        view_id_card_reverse.setImageResouce(avatar_url);
                        view_id_card_reverse.showMask();
                    } else {
                        holdingCard_url = null;
                        view_hand.setImageResouce(avatar_url);
                        view_hand.showMask();
                    }
                    // The slot's path is stored here, and upLoad reads it once the token arrives.
                    paths[type] = avatar_url;
                    presenter.getImageToken(type);

                }
                break;

            case 5002: // 相册
                if (resultCode == RESULT_OK) {
                    // The Uri is turned into a file path that both fills the slot view and is
                    // stored for upLoad.
                    avatar_url = ToolUtils.getFileFromUri(data.getData(), getMContext());
                    paths[type] = avatar_url;
                    presenter.getImageToken(type);
                    if (type == TAKE_FRONT) {
                        positive_url = null;
                        view_idCard.setImageResouce(avatar_url);
                        view_idCard.showMask();
                    } else if(type == TAKE_REVERSE) {
                        negative_url = null;
                        view_id_card_reverse.setImageResouce(avatar_url);
                        view_id_card_reverse.showMask();
                    } else {
                        holdingCard_url = null;
                        view_hand.setImageResouce(avatar_url);
                        view_hand.showMask();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * type here is a final parameter shadowing the field, so the handler writes to the slot this
     * upload was started for even if another slot is tapped meanwhile.
     */
    @Override
    public void upLoad(String key, final int type) {

        // Uploads a compressed copy of the file stored for this slot.
        File file = ToolUtils.compress(new File(paths[type]));
        MyApplication.getApplication().getUpLoadManager().put(file, null, key, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                try {
                    // The slot's key was cleared when this photo was picked, so it stays null on
                    // failure.
                    if (responseInfo.isOK()) {
                        if (type == TAKE_FRONT) {
                            // The reply's "key" field, not the upLoad key argument, becomes the
                            // slot's value. A missing field raises JSONException, which is only
                            // logged.
                            positive_url = jsonObject.getString("key");
                        }  else if (type == TAKE_REVERSE) {
                            negative_url = jsonObject.getString("key");
                        } else {
                            holdingCard_url = jsonObject.getString("key");
                        }

                    } else {
                        T.showShort(getMContext(), "上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    @Override
    public void success() {
        // Shows the success toast and closes the activity.
        T.showLong(getMContext(), "申请成功");
        finish();
    }
}
