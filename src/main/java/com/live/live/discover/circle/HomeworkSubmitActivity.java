/*
 * Lets the user submit a text and image answer for the homework whose id `forward` passes in.
 * Images picked with Matisse come back through `onActivityResult`, which counts them in
 * `imageSize` at once and then compresses them with Luban into `imgList` in the background, while
 * the grid adapter gets the original paths. `doBusiness` fetches the Qiniu upload token, and only
 * when it arrives is the adapter attached to the grid. On confirm, `doUpload` uploads each file in
 * `imgList` with that token and collects the returned keys in `uploadList`. `submitHomework` then
 * posts the text, keys and workId, broadcasts a `SubmitHomeworkEvent` and closes the screen.
 */
package com.live.live.discover.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_SUBMIT_HOMEWORK;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.event.SubmitHomeworkEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.HomeworkSubmitAdapter;
import com.netease.neliveplayer.playerkit.common.utils.StorageUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class HomeworkSubmitActivity extends BaseActivity {

    private EditText et_content;
    private RecyclerView recyclerView;
    private HomeworkSubmitAdapter mAdapter;
    private Dialog loadingDialog;
    private String token;
    /**
     * Id the submission is posted against; it is 0 when the "workId" extra is missing.
     */
    private int workId;
    /**
     * Holds the compressed images, or the original file where compression failed, in selection
     * order. It is filled asynchronously, so it can lag behind imageSize.
     */
    private List<File> imgList;
    /**
     * Keys returned by successful uploads, in the order their callbacks arrive rather than
     * `imgList` order. It is cleared at the start of each upload round.
     */
    private List<String> uploadList;
    /**
     * Number of images selected and not removed. It rises as soon as a selection returns, before
     * compression finishes, so `imageSize == imgList.size()` means every pending compression has
     * reported back.
     */
    private int imageSize = 0;

    public static void forward(Context context, int workId) {
        Intent intent = new Intent(context, HomeworkSubmitActivity.class);
        intent.putExtra("workId", workId);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {
        workId = getIntent().getIntExtra("workId", 0);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_homework_submit;
    }

    @Override
    public void viewInitialization() {
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpload();
            }
        });
        // One dialog shared by `doUpload`, the upload callbacks and `submitHomework`, each of
        // which checks `isShowing` before dismissing it.
        loadingDialog = DialogUtil.loadingDialog(this);
        imgList = new ArrayList<>();
        uploadList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void doBusiness() {
        mAdapter = new HomeworkSubmitAdapter(this);
        // Grid of three images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mAdapter.setListen(new HomeworkSubmitAdapter.OnItemClick() {
            @Override
            public void click(int position, Object model) {
                // Removal relies on imgList and the adapter sharing the same position for the same
                // image, so it waits until every compression has reported back.
                if (imageSize != imgList.size()) {
                    return;
                }
                // Example: with three images all compressed, removing position 1 leaves both
                // `imageSize` and `imgList.size()` at 2, so the equality the other checks rely on
                // still holds.
                imageSize -= 1;
                imgList.remove(position);
                mAdapter.removeItem(position);
            }
        });
        // The adapter is attached only in the token callback, so the grid stays empty until the
        // token has been fetched.
        getImageToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (requestCode == 201 && mSelected != null && mSelected.size() > 0) {
                // The count is raised before compression starts, so `doUpload` and item removal
                // stay blocked until `compressImage` has added one file per path.
                imageSize += mSelected.size();
                compressImage(mSelected);
                mAdapter.addItem(mSelected);
            }
        }
    }


    /**
     * 获取文件大小 单位是b  转kb ：long l = l/1024;
     */
    public long getFileSize(String path) {
        File file = new File(path);
        long blockSize = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                blockSize = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            Log.e("getFileSize", "getFileSize: " + e);
        }
        return blockSize;
    }

    /**
     * Compresses the paths into the app cache directory. Every callback, success or error, appends
     * exactly one file to `imgList`.
     */
    private void compressImage(final List<String> mSelected) {
        Luban.with(this)
                .load(mSelected)
                .setTargetDir(StorageUtil.getAppCacheDir(this))
                .setCompressListener(new OnCompressListener() {
                    // Compressions report back in the order of mSelected.
                    private int index = 0;

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // A failed or null compression falls back to the original image, so
                        // imgList keeps pace with imageSize.
                        imgList.add(file != null ? file : new File(mSelected.get(index)));
                        index++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("compressImage", "compressImage: " + e);
                        imgList.add(new File(mSelected.get(index)));
                        index++;
                    }
                })
                .launch();
    }

    /**
     * Back is caught on key-up and consumed, and the screen closes only if the user confirms the
     * exit dialog. Other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            DialogUtil.showSimpleDialog(this, WordUtil.getString(this, R.string.circle_publish_exit_tip), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    finish();
                }
            });
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void doUpload() {
        // The checks run in order. Nothing at all shows a hint, text alone submits at once, and
        // images still compressing make the tap do nothing, so the user must tap again later.
        if (TextUtils.isEmpty(et_content.getText().toString()) && imageSize == 0) {
            com.live.live.commom.utils.T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.circle_publish_empty_tip));
            return;
        } else if (imageSize <= 0) {
            // text only: nothing to upload, submit directly
            loadingDialog.show();
            submitHomework();
            return;
        } else if (imageSize != imgList.size()) {
            return;
        }
        // A second tap while uploads are in flight is ignored.
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
        // Cleared so that keys left over from an earlier failed round are not counted again.
        uploadList.clear();
        for (int i = 0; i < imgList.size(); i++) {
            // Each file is uploaded on its own, and each callback reads the stored key from the
            // JSON response.
            MyApplication.getApplication().getUpLoadManager().put(imgList.get(i), null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    try {
                        if (info.isOK()) {
                            uploadList.add(response.getString("key"));
                            // The last successful upload triggers the submit. With three images,
                            // the third key brings `uploadList` to 3 and `submitHomework` runs
                            // once.
                            if (imageSize == uploadList.size()) {
                                submitHomework();
                            }
                        } else {
                            // A failed upload dismisses the dialog, so a later tap on confirm
                            // passes the `isShowing` check and starts every upload again.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            com.live.live.commom.utils.T.showShort(getMContext(), "上传失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
    }

    /**
     * The keys are set on the request only when `uploadList` has entries, which is never the case
     * for a text-only submission.
     */
    private void submitHomework() {
        POST_SUBMIT_HOMEWORK submitHomework = new POST_SUBMIT_HOMEWORK(NET_URL.SUBMIT_HOMEWORK);
        submitHomework.content = et_content.getText().toString();
        if (uploadList.size() > 0) {
            submitHomework.imgList = uploadList.toArray(new String[uploadList.size()]);
        }
        submitHomework.workId = workId;
        OkHttpClientImp.post(submitHomework).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones t) throws Exception {
                // The server message extracted here is what `onNext` shows to the user.
                return t.getData().getMsg();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Tells subscribers elsewhere that a homework was submitted before this screen
                // closes.
                EventBus.getDefault().post(new SubmitHomeworkEvent());
                com.live.live.commom.utils.T.showLong(getMContext(), s);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On failure the screen stays open with its text and images intact, so the user
                // can retry.
                com.live.live.commom.utils.T.showLong(getMContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取七牛上传token
    private void getImageToken() {
        BASE_REQ getQiniu = new BASE_REQ(NET_URL.GET_QINIU);
        OkHttpClientImp.get(getQiniu).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones t) throws Exception {
                // The token is the obj field of the response data.
                return t.getData().getObj();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                token = s;
                // Attaching the adapter here ties the grid to having a token. On error it is never
                // attached and only a message is shown.
                recyclerView.setAdapter(mAdapter);

            }

            @Override
            public void onError(Throwable e) {
                com.live.live.commom.utils.T.showLong(getMContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
