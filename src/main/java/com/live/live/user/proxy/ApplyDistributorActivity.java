/*
 * Collects a distributor application (real name, phone, ID number and three ID photos: front, back
 * and hand-held) and hands it to ProxyPresenter.apply. Tapping a photo slot records that slot in
 * type and opens a shared album/camera popup. onActivityResult shows the picked image, clears the
 * slot's upload key, saves the local path in paths and asks the presenter for an image token.
 * upLoad compresses that file, sends it and writes the key from the reply into the slot's field.
 * Submit is refused until every slot holds a key.
 */
package com.live.live.user.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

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

public class ApplyDistributorActivity extends MvpActivity<ProxyView, IProxyModel, ProxyPresenter> implements ProxyView {

    /**
     * Slot codes kept in type; they also index paths, and the hand-held slot uses the literal 3,
     * so paths needs four entries.
     */
    private final static int TAKE_FRONT = 1; // 身份证正面
    private final static int TAKE_REVERSE = 2;  // 身份证反面

    /**
     * Slot that the pending pick belongs to. Each slot's click sets it before the popup opens, and
     * the activity result reads it later. It stays 0 until a slot is tapped.
     */
    private int type = 0;

    private PopBottomView photo_view;
    private RelativeLayout btn_upload_id_picture;

    /**
     * Keys from the upload reply, one per slot. Null means the photo now shown has no successful
     * upload yet, which is what submit checks.
     */
    private String positive_url, negative_url, holdingCard_url;
    private SelectIDCardView view_idCard, view_hand, view_id_card_reverse;

    private EditText edt_right, et_phone, card_et;

    /**
     * 头像地址
     */
    private String avatar_url;
    /** Local file of each slot, indexed by type, so a later pick can't replace an earlier slot's file. */
    private final String[] paths = new String[4];

    @Override
    public ProxyPresenter initPresenter() {
        return new ProxyPresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_applyfor_teacher;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("申请代理商");

        edt_right = (EditText) findViewById(R.id.edt_right);
        et_phone = (EditText) findViewById(R.id.et_phone);
        card_et = (EditText) findViewById(R.id.card_et);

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
                // onActivityResult and upLoad send any code other than 1 or 2 to the hand-held
                // branch.
                type = 3;
                showDialog(v);
            }
        });

        $(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one toast shows. For
                // example, an empty name with missing photos reports only the name. The phone
                // field is never checked and may be sent empty.
                if (TextUtils.isEmpty(edt_right.getText())) {
                    T.showLong(getMContext(), "请输入您的真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(card_et.getText())) {
                    T.showLong(getMContext(), "请输入您的身份证号码");
                    return;
                }
                // A slot's key is null from the moment its photo is picked until its upload
                // succeeds, so this also refuses a submit while any upload is still pending.
                if (positive_url == null || negative_url == null || holdingCard_url == null) {
                    T.showLong(getMContext(), "请上传照片");
                    return;
                }
                // Photos travel as the keys returned by the upload, not as local file paths.
                presenter.apply(edt_right.getText().toString(), et_phone.getText().toString(), card_et.getText().toString(), positive_url,
                        negative_url, holdingCard_url);
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on the slot last stored in type. Only codes 5001 and 5002 with RESULT_OK do
        // anything, and every other result is ignored.
        switch (requestCode) {

            case 5001: // 拍照
                if (resultCode == RESULT_OK) {
                    if (type == TAKE_FRONT) {
                        positive_url = null;
                        // avatar_url is the path that ToolUtils.openCamera returned in showDialog,
                        // because this branch takes nothing from the result Intent.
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
                    // The slot's path is stored here, and upLoad reads it once the token arrives.
                    paths[type] = avatar_url;
                    presenter.getImageToken(type);

                }
                break;

            case 5002: // 相册
                if (resultCode == RESULT_OK) {
                    // ToolUtils turns the returned Uri into a file path. That same path fills the
                    // slot view and is what upLoad later compresses.
                    avatar_url = ToolUtils.getFileFromUri(data.getData(), getMContext());
                    paths[type] = avatar_url;
                    presenter.getImageToken(type);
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
                }
                break;

            default:
                break;
        }
    }

    /**
     * The slot code arrives as a final parameter that shadows the field. The completion handler
     * therefore fills the slot that was requested, even if type changes before the reply.
     */
    @Override
    public void upLoad(String key, final int type) {

        // Compresses and uploads the file stored for this slot.
        File file = ToolUtils.compress(new File(paths[type]));
        MyApplication.getApplication().getUpLoadManager().put(file, null, key, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                try {
                    // The slot's key was cleared when this photo was picked, so on failure submit
                    // stays blocked until an upload of the shown photo succeeds.
                    if (responseInfo.isOK()) {
                        if (type == TAKE_FRONT) {
                            // The stored value is the "key" field of the JSON reply, not the key
                            // argument. A reply without that field throws JSONException, which is
                            // only logged, so the slot stays null.
                            positive_url = jsonObject.getString("key");
                        } else if (type == TAKE_REVERSE) {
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
        // Shows a success toast and closes the screen.
        T.showLong(getMContext(), "申请成功");
        finish();
    }

    public void showDialog(View view) {
        // The popup is built once and reused for all three slots. It does not know which slot
        // opened it, so the slot is carried by the type field set just before.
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
                            // Album pick. onActivityResult reads the file path from the returned
                            // Uri.
                            ToolUtils.openPhotoAlbum((Activity) getMContext(), "avatar");
                            break;

                        case 1:
                            // Saved here because the 5001 branch reads the camera image path from
                            // avatar_url.
                            avatar_url = ToolUtils.openCamera((Activity) getMContext(), "avatar");
                            break;
                    }
                }
            });
        }
        photo_view.showPop(view);
    }
}
