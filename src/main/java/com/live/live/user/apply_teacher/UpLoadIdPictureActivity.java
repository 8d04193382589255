/*
 * Collects three ID photos (front, reverse and a third slot typed 3), uploads each one, and sends
 * an application once all three uploads have returned a key. Tapping a slot sets the shared field
 * type and opens a bottom popup that launches the album or the camera. onActivityResult reads type
 * to find the slot, stores the local file in paths, clears that slot's key, shows the image and
 * asks the presenter for an upload token. The token comes back through upLoad, which compresses
 * and uploads the file and then stores the returned key.
 */
package com.live.live.user.apply_teacher;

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
import com.live.live.user.apply_teacher.model.IUpLoadIdPictureModel;
import com.live.live.user.apply_teacher.presenter.UpLoadIdPicturePresenter;
import com.live.live.user.apply_teacher.view.UpLoadIdPictureView;
import com.live.resoucelib.commom.ui.SelectIDCardView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadIdPictureActivity extends MvpActivity<UpLoadIdPictureView, IUpLoadIdPictureModel, UpLoadIdPicturePresenter> implements UpLoadIdPictureView {
    /**
     * Local path of the latest pick. It is set when the camera is opened, or when an album result
     * is resolved, and is then copied into paths for the current slot.
     */
    private String avatar_url;

    private SelectIDCardView view_idCard;
    private SelectIDCardView view_id_card_reverse;
    private SelectIDCardView view_hand;
    /**
     * These three fields hold the key returned by a finished upload, not a local path. Each is
     * null until its slot's upload succeeds, and it goes back to null whenever a new image is
     * picked for that slot.
     */
    private String positive_url;//正面图片地址
    private String negative_url;//反面图片地址
    private String holdingCard_url;//手持图片地址
    private PopBottomView photo_view;
    private static final int TAKE_FRONT = 1;//正面类型
    private static final int TAKE_REVERSE = 2;//反面类型
    /**
     * The slot chosen by the last tap: 1 is the front, 2 the reverse and 3 the third slot. It must
     * be set before the picker returns because onActivityResult reads it; it is 0 until a slot is
     * tapped.
     */
    private int type = 0;
    /** Local file of each slot, indexed by type, so a later pick can't replace an earlier slot's file. */
    private final String[] paths = new String[4];


    @Override
    public int setR_Layout() {
        return R.layout.activity_upload_id_picture;
    }

    @Override
    public UpLoadIdPicturePresenter initPresenter() {
        return new UpLoadIdPicturePresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("身份证");
        view_idCard = findViewById(R.id.view_id_card);
        view_idCard.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
            @Override
            public void onClick(View view) {
                type = TAKE_FRONT;
                showDialog(view);
            }
        });

        view_id_card_reverse = findViewById(R.id.view_id_card_reverse);
        view_id_card_reverse.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
            @Override
            public void onClick(View view) {
                type = TAKE_REVERSE;
                showDialog(view);
            }
        });
        view_hand = findViewById(R.id.view_hand);
        view_hand.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
            @Override
            public void onClick(View view) {
                // The third slot has no named constant; the branches below treat any type other
                // than 1 or 2 as this slot.
                type = 3;
                showDialog(view);
            }
        });
        $(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three uploads must have finished before the form can be sent. A picked image
                // whose upload is still running or has failed still blocks here, because its key
                // is null.
                if (positive_url == null || negative_url == null || holdingCard_url == null) {
                    T.showLong(getMContext(), "请上传照片");
                } else {
                    // name and card come from the launching intent's extras; getStringExtra gives
                    // null for an extra that was not supplied.
                    presenter.apply(getIntent().getStringExtra("name"),getIntent().getStringExtra("card"),positive_url,negative_url,holdingCard_url);
                }
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    public void showDialog(View view) {
        // The popup is built once and reused. Its listener doesn't capture the slot, so the slot
        // used is whatever type holds when the result comes back.
        if (photo_view == null) {
            photo_view = new PopBottomView((getMContext()));
            List<String> data = new ArrayList<>();
            data.add("从手机相册选择");
            data.add("拍照");
            photo_view.setData(data);
            photo_view.setListen(new PopBottomView.OnPopClickListen() {
                @Override
                public void itemClick(int position) {
                    switch (position) {
                        case 0://相册
                            // The album result is expected under request code 5002 in
                            // onActivityResult.
                            ToolUtils.openPhotoAlbum((Activity) getMContext(), "avatar");
                            break;
                        case 1://拍照
                            // The camera result intent isn't read, so the path returned here, kept
                            // in avatar_url, is the one used when code 5001 returns.
                            avatar_url = ToolUtils.openCamera((Activity) getMContext(), "avatar");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        photo_view.showPop(view);
    }


    /**
     * 启动相机拍照
     */
    private void startCamera(int requestCode) {
        //使用intent调用系统提供的相机
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //getPackageManager()获得当前应用程序的包管理器，检查是否有能响应这个intent的activity,
        //没有的话就会返回null，虽然大部分手机上都有相机应用
        if (i.resolveActivity(getApplication().getPackageManager()) == null) {
            Toast.makeText(getApplicationContext(), "您无法打开相机，请检查权限", Toast.LENGTH_LONG).show();
            return;
        }
        startActivityForResult(i, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes do the same for the current slot: store the path, clear the old key, preview
        // the image with the mask, and request a token. A result that isn't OK, or that has
        // another request code, changes nothing.
        switch (requestCode) {
            case 5002://相册
                if (resultCode == RESULT_OK) {
                    //图片路径
                    avatar_url = ToolUtils.getFileFromUri(data.getData(), getMContext());
                    // The slot's path is stored here, and upLoad reads it once the token
                    // arrives.
                    paths[type] = avatar_url;
                    presenter.getImageToken(type);
                    if (type == TAKE_FRONT) {
                        // Clearing the old key makes the apply button wait for the new upload
                        // instead of sending the previous image.
                        positive_url = null;
                        view_idCard.setImageResouce(avatar_url);
                        view_idCard.showMask();
                    } else if (type == TAKE_REVERSE) {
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
            case 5001://拍照
                if (resultCode == RESULT_OK) {
                    if (type == TAKE_FRONT) {
                        positive_url = null;
                        view_idCard.setImageResouce(avatar_url);
                        view_idCard.showMask();
                    } else if (type == TAKE_REVERSE) {
                        negative_url = null;
                        view_id_card_reverse.setImageResouce(avatar_url);
                        view_id_card_reverse.showMask();
                    } else {
                        holdingCard_url = null;
                        view_hand.setImageResouce(avatar_url);
                        view_hand.showMask();
                    }
                    // For the camera, avatar_url still holds the path chosen when the camera was
                    // opened.
                    paths[type] = avatar_url;
                    presenter.getImageToken(type);
                }
                break;
        }
    }

    /**
     * The type parameter hides the field of the same name, so the callback stores the key into the
     * slot that asked for the token, even if another slot has been tapped since.
     */
    @Override
    public void upLoad(String token, final int type) {
        // Uses the file stored for this slot, after compressing it.
        File file = new File(paths[type]);
        // The file returned by compress is the one that is uploaded.
        file = ToolUtils.compress(file);
        MyApplication.getApplication().getUpLoadManager().put(file, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                try {
                    // On success, the response's "key" field becomes the slot's value. On failure
                    // a toast is shown and the key stays null, so a new pick is needed before
                    // applying. A JSONException is only printed, which also leaves the key null.
                    if (info.isOK()) {
                        if (type==TAKE_FRONT){
                            positive_url = res.getString("key");
                        }else if (type==TAKE_REVERSE){
                            negative_url = res.getString("key");
                        }else
                            holdingCard_url = res.getString("key");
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
        // Reached after the application succeeds: shows a confirmation and closes the activity.
        T.showLong(getMContext(),"申请成功");
        finish();
    }
}
