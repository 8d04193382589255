/*
 * Lets the user apply as a teacher by entering a real name and an ID number and supplying three
 * photos: ID front, ID back and a hand-held photo. Tapping a photo slot stores the slot number in
 * type and opens a bottom menu to pick from the gallery or take a camera shot. onActivityResult
 * shows the image, clears that slot's uploaded key, records the local path in paths and asks the
 * presenter for an upload token. upLoad receives a token and slot number, compresses that slot's
 * stored file, uploads it, and saves the returned key into the slot's url field. Submission goes
 * ahead only when all three keys are set, and success() shows a toast and closes the screen.
 */
package com.live.live.user.view;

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

public class ApplyTeacherActivity extends MvpActivity<UpLoadIdPictureView, IUpLoadIdPictureModel, UpLoadIdPicturePresenter> implements UpLoadIdPictureView {

	/**
	 * Slot numbers for the ID front and back. The hand-held slot uses the literal 3, and both
	 * onActivityResult and upLoad's callback treat any type other than 1 or 2 as that slot.
	 */
	private final static int TAKE_FRONT = 1;

	private final static int TAKE_REVERSE = 2;

	private EditText edt_right;

	private EditText card_et;

	private SelectIDCardView view_idCard;

	private SelectIDCardView view_id_card_reverse;

	private SelectIDCardView view_hand;

	private RelativeLayout btn_upload_id_picture;

	/**
	 * Path of the most recently chosen image. showDialog sets it from openCamera's return value,
	 * or onActivityResult sets it from the gallery Uri. It is shared by all slots, so it is copied
	 * into paths[type] as soon as a result arrives.
	 */
	private String avatar_url;

	/** Local file of each slot, indexed by type, so a later pick can't replace an earlier slot's file. */
	private final String[] paths = new String[4];

	private PopBottomView photo_view;

	/**
	 * Slot being filled, set by the image click listeners before the menu opens. onActivityResult
	 * reads it, so it must not change between launching the picker and receiving its result.
	 */
	private int type = 0;

	/**
	 * Upload keys for the three photos. Null means the slot has no finished upload, either never
	 * picked or re-picked and still pending, and this blocks submission.
	 */
	private String positive_url, negative_url, holdingCard_url;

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
		setTitleTx("申请讲师");

		edt_right = (EditText) findViewById(R.id.edt_right);
		card_et = (EditText) findViewById(R.id.card_et);
		view_idCard = (SelectIDCardView) findViewById(R.id.view_id_card);
		view_idCard.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
			@Override
			public void onClick(View view) {
				type = TAKE_FRONT;
				showDialog(view);
			}
		});
		view_id_card_reverse = (SelectIDCardView) findViewById(R.id.view_id_card_reverse);
		view_id_card_reverse.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
			@Override
			public void onClick(View view) {
				type = TAKE_REVERSE;
				showDialog(view);
			}
		});
		view_hand = (SelectIDCardView) findViewById(R.id.view_hand);
		view_hand.setOnImageViewClickListener(new SelectIDCardView.OnImageViewClickListener() {
			@Override
			public void onClick(View view) {
				type = 3;
				showDialog(view);
			}
		});

		$(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(edt_right.getText())) {
					T.showLong(getMContext(), "请输入您的真实姓名");
					return;
				}

				if (TextUtils.isEmpty(card_et.getText())) {
					T.showLong(getMContext(), "请输入您的身份证号码");
					return;
				}

				// Only the three stored upload keys are sent, never local paths. A slot whose
				// upload failed or hasn't finished keeps the user here with a prompt to upload
				// photos.
				if (positive_url != null && negative_url != null && holdingCard_url != null) {
					presenter.apply(edt_right.getText().toString(), card_et.getText().toString(), positive_url, negative_url, holdingCard_url);
				} else {
					T.showLong(getMContext(), "请上传照片");
				}
			}
		});
	}

	@Override
	public void doBusiness() {

	}

	@Override
	public int setR_Layout() {
		return R.layout.activity_applyfor_teacher;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On the camera path, avatar_url already holds the path returned when the camera was
		// launched. On the gallery path it must be derived from the returned Uri first. A result
		// that isn't RESULT_OK leaves every slot unchanged.
		switch (requestCode) {
		case 5001:// 拍照返回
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

				// The token reply reaches upLoad with this same type, which decides which url
				// field gets the key and which stored path is uploaded.
				paths[type] = avatar_url;
				presenter.getImageToken(type);
			}
			break;
		case 5002:// 相册选择返回
			if (resultCode == RESULT_OK) {
				// The gallery returns a Uri, so it is turned into a file path first, because
				// upLoad builds a File from the slot's stored path.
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

	@Override
	public Context getMContext() {
		return this;
	}

	@Override
	public void upLoad(String token, final int type) {
		// Uses the file stored for this slot.
		File file = ToolUtils.compress(new File(paths[type]));
		// No key is supplied here; the stored name is read afterwards from the response's "key"
		// field.
		String fileKey = null;
		// The last argument to put is the upload options, left null.
		MyApplication.getApplication().getUpLoadManager().put(file, fileKey, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				try {
					// The slot's url was cleared when this photo was picked, so it stays null on
					// failure.
					if (info.isOK()) {
						if (type == TAKE_FRONT) {
							positive_url = response.getString("key");
						} else if (type == TAKE_REVERSE) {
							negative_url = response.getString("key");
						} else {
							holdingCard_url = response.getString("key");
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
		T.showLong(getMContext(), "申请成功");
		finish();
	}

	public void showDialog(View v) {
		// The menu is built once and reused for all three slots. Its listener doesn't know which
		// slot opened it and relies on the type field set by the caller.
		if (photo_view == null) {
			photo_view = new PopBottomView(getMContext());
			List<String> list = new ArrayList<>();
			list.add("从手机相册选择");
			list.add("拍照");
			photo_view.setData(list);
			photo_view.setListen(new PopBottomView.OnPopClickListen() {
				@Override
				public void itemClick(int position) {
					// Positions follow the list order above: 0 opens the gallery and 1 opens the
					// camera. The camera branch keeps the returned path in avatar_url for use when
					// the result comes back.
					switch (position) {
					case 0:
						ToolUtils.openPhotoAlbum((Activity) getMContext(), "avatar");
						break;
					case 1:
						avatar_url = ToolUtils.openCamera((Activity) getMContext(), "avatar");
						break;
					}
				}
			});
		}
		photo_view.showPop(v);
	}
}
