/*
 * Lets a user compose and publish a homework for the course whose id arrives in the launching
 * intent: a title, a requirement text, a start and end time, a time-limit switch, an option chosen
 * from the valid-time dialog, and attachments of images, one video, or office and PDF documents.
 * Each attachment is uploaded to object storage soon after it is picked, using an upload token
 * fetched in doBusiness, and only the returned storage keys are kept in imgList, videoPath and
 * fileList. Images are compressed with Luban before upload, the video is transcoded first, and
 * documents go up unchanged after a type and size check. Publishing posts the collected keys and
 * form fields, broadcasts a HomeworkPublishEvent over EventBus and closes the screen.
 */
package com.live.live.discover.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.live.appconstant.NET_URL;
import com.live.live.R;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_ADD_HOMEWORK;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.HomeworkFileEntity;
import com.live.live.commom.event.HomeworkPublishEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.HomeworkPublishOneAdapter;
import com.live.live.discover.common.HomeworkPublishTwoAdapter;
import com.netease.neliveplayer.playerkit.common.utils.StorageUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布作业
 */
public class HomeworkPublishActivity extends BaseActivity implements OnDateSetListener, View.OnClickListener {

    /**
     * Title and requirement inputs; publishing is refused while either one is empty.
     */
    private EditText et_title, et_demand;

    /**
     * rv_one shows the picked images or the picked video in a grid, and rv_two lists uploaded
     * documents. Neither gets its adapter until the upload token has arrived in getToken.
     */
    private RecyclerView rv_one, rv_two;

    /**
     * Both hold times formatted by sdf, and their text is sent unchanged as the homework's begin
     * and end time.
     */
    private TextView tv_start_time, tv_end_time;
    /**
     * Its selected state is the time-limit flag: selected sends isTimeLimit 1, otherwise 0.
     */
    private ImageView iv_switch;

    /**
     * The first adapter carries a type, "0" for images and "1" for video, which the delete
     * callback reads to decide which upload state to clear.
     */
    private HomeworkPublishOneAdapter mAdapterOne;
    private HomeworkPublishTwoAdapter mAdapterTwo;

    /**
     * Fragment tags for the single time picker; onDateSet compares the dialog's tag with these to
     * know which text view to fill.
     */
    public final static String START_TIME = "startTime";
    public final static String END_TIME = "endTime";

    /**
     * One shared loading dialog, shown by each upload and dismissed by the completion that ends
     * the batch or reports a failure.
     */
    private Dialog loadingDialog;
    /**
     * Upload token set by getToken; every put call passes it, so uploads rely on getToken having
     * succeeded first.
     */
    private String token;

    /**
     * Course id from the launching intent, 0 when the extra is absent, later sent as courseId.
     */
    private int mId;

    //存储要上传图片的路径
    private List<String> imgList;
    // The uploaded key of each picked path, so deleting a tile removes its own key.
    private Map<String, String> keyOfPath = new HashMap<>();
    /**
     * Storage keys of uploaded cover images, filled by addCover and emptied when the video tile is
     * deleted.
     */
    private List<String> coverPath;
    /**
     * Count of images picked so far, raised before their uploads finish; while it differs from
     * imgList.size(), some uploads of the batch are still pending.
     */
    private int imageSize = 0;

    /**
     * Uploaded documents with display name, formatted size and storage key, kept in upload order.
     */
    private List<HomeworkFileEntity> fileList;

    /**
     * Holds the storage key returned for the transcoded video, or an empty string after the video
     * tile is deleted; addHomework sends it only when non-empty.
     */
    private String videoPath;

    /**
     * Built once in initTimePickerDialog and shown under either tag.
     */
    private TimePickerDialog mPickerDialog;
    /**
     * Minute precision; every time on screen and in the request uses this pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Bitrates indexed by level, from 500,000 at level 0 to 8,000,000 at level 8; the video
     * transcode asks for level 3, which is 1,200,000.
     */
    public final static int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000,
            800 * 1000,
            1000 * 1000,
            1200 * 1000,
            1600 * 1000,
            2000 * 1000,
            2500 * 1000,
            4000 * 1000,
            8000 * 1000,
    };

    /**
     * Starts this screen for a course; the id travels in the "id" extra that baseInitialization
     * reads back.
     */
    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, HomeworkPublishActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {
        // Falls back to 0 when the caller did not supply the extra.
        mId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(WordUtil.getString(this, R.string.homework_publish_title));
        // Created here so the dialog exists before any upload callback shows or dismisses it.
        loadingDialog = DialogUtil.loadingDialog(this);

        // The lists are created here, so this must run before any picker result or click touches
        // them.
        imgList = new ArrayList<>();
        coverPath = new ArrayList<>();
        fileList = new ArrayList<>();

        et_title = (EditText) findViewById(R.id.et_title);
        et_demand = (EditText) findViewById(R.id.et_demand);

        rv_one = (RecyclerView) findViewById(R.id.rv_file);
        rv_two = (RecyclerView) findViewById(R.id.rv_two);

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        iv_switch = (ImageView) findViewById(R.id.iv_switch);

        // The whole rows are clickable, not only the time texts inside them.
        findViewById(R.id.ll_start_time).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.iv_switch).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        // Both times start at the current minute, so the empty-time checks in onClick pass unless
        // the text is changed elsewhere.
        Date date = new Date();
        String toDateStr = sdf.format(date);
        tv_start_time.setText(toDateStr);
        tv_end_time.setText(toDateStr);

        mAdapterOne = new HomeworkPublishOneAdapter(this);
        // Three columns, orientation 1 (vertical), not reversed.
        rv_one.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        // Delete callback from the grid; it clears the upload state behind the tile before the
        // tile itself is removed.
        mAdapterOne.setListen(new HomeworkPublishOneAdapter.OnItemClick() {
            @Override
            public void click(int position, Object data) {
                //删除图片数量减1
                if ("0".equals(mAdapterOne.getType())) {
                    // An image delete is ignored while uploads of the batch are pending: with
                    // three picked and two keys back, imageSize is 3 and imgList holds 2, so the
                    // tap returns with nothing changed.
                    if (imageSize != imgList.size()) {
                        return;
                    }
                    // Lowering the count together with the removal keeps imageSize equal to
                    // imgList.size(), so the next batch's completion check still lines up.
                    imageSize--;
                    //清除要上传的图片
                    imgList.remove(keyOfPath.get(data));
                } else {
                    //如果删除的是视频清除要上传的视频封面
                    coverPath.clear();
                    // Clearing the key keeps addHomework from sending a video that was deleted.
                    videoPath = "";
                }

                // The tile goes only after the upload state is cleared, so the two stay in step.
                mAdapterOne.removeItem(position);
            }
        });

        mAdapterTwo = new HomeworkPublishTwoAdapter(this);
        rv_two.setLayoutManager(new LinearLayoutManager(this));

        // The picker must exist before a time row can be clicked.
        initTimePickerDialog();

        // Fetched last; its success handler attaches both adapters.
        getToken();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id: publish, time-limit toggle, valid-time dialog, start time and end
        // time.
        switch (v.getId()) {
            case R.id.tv_publish:
                // Checks run in this order and the first empty field shows its hint and stops the
                // publish.
                if (TextUtils.isEmpty(et_title.getText().toString())) {
                    T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.homework_publish_homework_title_hint));
                    return;
                }

                if (TextUtils.isEmpty(et_demand.getText().toString())) {
                    T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.homework_publish_homework_demand_hint));
                    return;
                }

                if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
                    T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.homework_publish_select_start_time_tip));
                    return;
                }

                if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.homework_publish_select_end_time_tip));
                    return;
                }

                // addHomework does not wait for uploads and sends whatever keys have arrived by
                // now.
                addHomework();
                break;
            case R.id.iv_switch:
                // Only flips the visual state; addHomework reads it when building the request.
                iv_switch.setSelected(!iv_switch.isSelected());
                break;
            case R.id.ll_time:
                // The current choice is passed in to preselect it, and the chosen position is
                // stored in mCurrType, later sent as isMemberOpen.
                DialogUtil.showSelectValidTimeDialog(getMContext(), mCurrType, new DialogUtil.SelectValidTimeCallback() {
                    @Override
                    public void onClick(int position) {
                        mCurrType = position;
                    }
                });
                break;
            case R.id.ll_start_time:
                // The same picker instance serves both times; only the tag differs.
                mPickerDialog.show(getSupportFragmentManager(), START_TIME);
                break;
            case R.id.ll_end_time:
                mPickerDialog.show(getSupportFragmentManager(), END_TIME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; Matisse paths are read for every request code,
        // while the document branch reads data.getData() instead.
        if (resultCode == RESULT_OK) {
            List<String> mPathList = Matisse.obtainPathResult(data);
            // Request 201 carries picked images.
            if (requestCode == 201) {
                if (mPathList != null && mPathList.size() > 0) {
                    mAdapterOne.setType("0");

                    //获取图片数量
                    imageSize += mPathList.size();
                    //压缩图片
                    compressImage(mPathList);
                    // Tiles appear right away while compression and upload run in the background.
                    mAdapterOne.addItem(mPathList);
                }
            } else if (requestCode == 202) {
                // Request 202 carries a picked video; only its first path is transcoded and
                // uploaded.
                if (mPathList != null && mPathList.size() > 0) {
                    mAdapterOne.setType("1");
                    mAdapterOne.addVideo(mPathList);
                    //  压缩视频
                    doCompressVideo(mPathList);
                }
            } else if (requestCode == 1) {
                // Request 1 carries a document picked by uri, resolved to a file path.
                Uri uri = data.getData();
                String uriPath = ToolUtils.getFileFromUri(uri, this);

                if (TextUtils.isEmpty(uriPath)) {
                    return;
                }

                // Text after the last dot, lowercased: "Report.PDF" gives "pdf", which passes the
                // check below.
                String suffix = uriPath.substring(uriPath.lastIndexOf(".") + 1, uriPath.length()).toLowerCase();
                if (!"doc".equals(suffix) && !"docx".equals(suffix)
                        && !"xls".equals(suffix) && !"xlsx".equals(suffix)
                        && !"pdf".equals(suffix)) {
                    T.showLong(this, WordUtil.getString(this, R.string.homework_publish_format_error_tip));
                    return;
                }

                //20MB
                if (getFileSize(uriPath) > 20 * 1024 * 1024) {
                    // Reached when the file exceeds 20 * 1024 * 1024 = 20,971,520 bytes; a file of
                    // exactly that size still passes.
                    T.showLong(this, WordUtil.getString(this, R.string.homework_publish_too_big_tip));
                    return;
                }

                uploadFile(uriPath);
            }
        }
    }

    /**
     * Returns FileInputStream.available() as the size, or 0 when the file does not exist or
     * reading it throws.
     */
    public long getFileSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            Log.e("getFileSize", "getFileSize: " + e);
        }

        return size;
    }

    /**
     * Uploads a local document under a timestamped key and, on success, adds it to fileList and
     * the document list.
     */
    private void uploadFile(String filePath) {
        loadingDialog.show();

        // Unlike the check in onActivityResult, the suffix keeps its dot, so "/x/notes.docx" is
        // stored as "notes_" plus the current millis plus ".docx"; the timestamp keeps repeat
        // uploads of one name apart.
        String suffix = filePath.substring(filePath.lastIndexOf("."), filePath.length()).toLowerCase();
        String name = ToolUtils.getFileName(filePath);
        MyApplication.getApplication().getUpLoadManager().put(filePath, name
                + "_" + System.currentTimeMillis() + suffix, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Dismissed before the result is checked, so success and failure both close it.
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                try {
                    if (info.isOK()) {
                        HomeworkFileEntity entity = new HomeworkFileEntity();
                        // Name with suffix and formatted size come from the local file, and the
                        // storage key becomes the url.
                        entity.setName(ToolUtils.getFileNameWithSuffix(filePath));
                        entity.setSize(ToolUtils.getFormatSize(getFileSize(filePath)));
                        entity.setUrl(response.getString("key"));
                        fileList.add(entity);

                        // fileList and the adapter are appended together, so request order matches
                        // display order.
                        mAdapterTwo.addItem(entity);
                    } else {
                        T.showShort(getMContext(), "上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 压缩图片
     *
     * @param imgPath
     */
    private void compressImage(List<String> imgPath) {
        //压缩图片
        Luban.with(this)
                .load(imgPath)
                .setTargetDir(StorageUtil.getAppCacheDir(this))
                .setCompressListener(new OnCompressListener() {
                    // Luban reports each path once, in the order of imgPath.
                    private int index = 0;

                    // Nothing is needed at start; the dialog appears per file in onSuccess.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The counter advances once per reported file, so picked names the path
                        // this file came from; it is captured as final for the upload callback,
                        // which runs later.
                        final String picked = imgPath.get(index++);
                        if (file != null) {
                            //显示加载对话框
                            loadingDialog.show();
                            //压缩成功后调用接口上传图片
                            MyApplication.getApplication().getUpLoadManager()
                                    .put(file, null, token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            try {
                                                if (info.isOK()) {
                                                    // keyOfPath links the picked path to its key, so a
                                                    // later delete removes exactly this key from
                                                    // imgList.
                                                    imgList.add(response.getString("key"));
                                                    keyOfPath.put(picked, response.getString("key"));
                                                    // Closes the dialog only when the last key of the
                                                    // batch is in: with three picked, it stays after the
                                                    // first two keys and closes on the third.
                                                    if (imgList.size() == imageSize && loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }
                                                } else {
                                                    // A failed upload closes the dialog at once and
                                                    // shows a toast.
                                                    if (loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }
                                                    T.showShort(getMContext(), "上传失败");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, null);
                        }
                    }

                    // Uses the current index without advancing it; onSuccess then advances it for
                    // this same path.
                    @Override
                    public void onError(Throwable e) {
                        // The picked file is uploaded as it is, so its tile still gets a key.
                        onSuccess(new File(imgPath.get(index)));
                    }
                }).launch();

    }

    /**
     * Compresses one image and uploads it, adding the returned key to coverPath; a compression
     * error leaves coverPath unchanged.
     */
    public void addCover(File file) {
        //压缩图片
        Luban.with(this)
                .load(file.getPath())
                .setTargetDir(StorageUtil.getAppCacheDir(this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {
                            //压缩成功后调用接口上传图片
                            MyApplication.getApplication().getUpLoadManager()
                                    .put(file, null, token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            try {
                                                if (info.isOK()) {
                                                    coverPath.add(response.getString("key"));
                                                } else {
                                                    T.showShort(getMContext(), "上传失败");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();

    }

    /**
     * 压缩视频
     */
    private void doCompressVideo(List<String> mPathList) {
        // Stays up until the upload completes or the transcode reports failure.
        loadingDialog.show();

        // Width and height of the source are read so the transcoded file keeps the source
        // dimensions.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mPathList.get(0));
        int srcVideoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int srcVideoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Output goes to the app cache under a timestamped name, so repeated picks do not
        // overwrite each other.
        String outputPath = StorageUtil.getAppCacheDir(this)
                + "ydkt_" + System.currentTimeMillis() + ".mp4";

        PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(this, mPathList.get(0), outputPath);

        // Level 3 selects 1,200,000 from ENCODING_BITRATE_LEVEL_ARRAY.
        mShortVideoTranscoder.transcode(srcVideoWidth, srcVideoHeight,
                getEncodingBitrateLevel(3), new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String videoPath) {
                        // Uploads outputPath, the transcoded file; the listener's own videoPath
                        // parameter is not used. addHomework sends the returned key.
                        MyApplication.getApplication().getUpLoadManager()
                                .put(outputPath, null, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        try {
                                            if (info.isOK()) {
                                                // Qualified with the activity because the listener's
                                                // parameter has the same name as the field.
                                                HomeworkPublishActivity.this.videoPath = response.getString("key");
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
                    public void onSaveVideoFailed(final int errorCode) {
                        // The dialog and toasts are handled on the main thread through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();

                                // Codes 13, 14 and 15 get their own messages; any other code is
                                // shown raw.
                                switch (errorCode) {
                                    case 13:
                                        T.showShort(getMContext(), getResources().getString(R.string.circle_publish_upload_file_fail_one));
                                        break;
                                    case 14:
                                        T.showShort(getMContext(), getResources().getString(R.string.circle_publish_upload_file_fail_two));
                                        break;
                                    case 15:
                                        T.showShort(getMContext(), getResources().getString(R.string.circle_publish_upload_file_fail_three));
                                        break;
                                    default:
                                        T.showShort(getMContext(), "transcode failed: " + errorCode);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgressUpdate(float v) {

                    }

                    @Override
                    public void onSaveVideoCanceled() {

                    }
                });

    }

    /**
     * Valid levels are 0 through 8; any other index throws ArrayIndexOutOfBoundsException.
     */
    private int getEncodingBitrateLevel(int level) {
        return ENCODING_BITRATE_LEVEL_ARRAY[level];
    }

    /**
     * 获取七牛token
     */
    public void getToken() {
        // Requests the upload token and, once it arrives, attaches both adapters.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_QINIU))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iResponse) throws Exception {
                        // Runs on an io thread and takes the obj string of the response as the
                        // token.
                        return iResponse.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String value) {
                        // The token is stored before the adapters are attached, so the lists
                        // appear only once uploads can use it.
                        HomeworkPublishActivity.this.token = value;

                        rv_one.setAdapter(mAdapterOne);
                        rv_two.setAdapter(mAdapterTwo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the message is shown, the token stays unset and the lists get
                        // no adapter.
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the publish request from the form and the collected keys and posts it.
     */
    private void addHomework() {
        POST_ADD_HOMEWORK entity = new POST_ADD_HOMEWORK(NET_URL.ADD_HOMEWORK);
        entity.courseId = mId;
        entity.workName = et_title.getText().toString();
        entity.content = et_demand.getText().toString();

        // Collections are set only when non-empty; otherwise the request fields keep the defaults
        // of POST_ADD_HOMEWORK.
        if (imgList.size() > 0)
            entity.imgList = imgList.toArray(new String[imgList.size()]);

        if (!TextUtils.isEmpty(videoPath))
            entity.video = videoPath;

        if (fileList.size() > 0)
            entity.fileList = fileList.toArray(new HomeworkFileEntity[fileList.size()]);

        // Times are sent as displayed, in sdf's "yyyy-MM-dd HH:mm" form.
        entity.beginTimeStr = tv_start_time.getText().toString();
        entity.endTimeStr = tv_end_time.getText().toString();

        if (iv_switch.isSelected())
            entity.isTimeLimit = 1;
        else
            entity.isTimeLimit = 0;

        // Position picked in the valid-time dialog, 1 until the user chooses.
        entity.isMemberOpen = mCurrType;

        OkHttpClientImp.post(entity)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iResponse) throws Exception {
                        // The server's msg string is taken on an io thread and shown on the main
                        // thread.
                        return iResponse.getData().getMsg();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String value) {
                        // On success, shows the message, posts the event for subscribers, then
                        // closes the screen.
                        T.showLong(getMContext(), value);

                        //发送发布成功事件
                        EventBus.getDefault().post(new HomeworkPublishEvent());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with the form and uploads intact.
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int setR_Layout() {
        // Layout that supplies every view id looked up in viewInitialization.
        return R.layout.activity_homework_publish;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on key release opens a confirm dialog, and returning true consumes the key, so the
        // screen closes only when the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            DialogUtil.showSimpleDialog(this, WordUtil.getString(this, R.string.circle_publish_exit_tip), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    finish();
                }
            });

            return true;
        }
        // All other keys keep their normal handling.
        return super.onKeyUp(keyCode, event);
    }


    private void initTimePickerDialog() {
        // Type.ALL picks date and time together, starting at the current moment, and results come
        // back to onDateSet through setCallBack(this).
        mPickerDialog = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(this)
                .setSureStringId("确定")
                .setCancelStringId("取消")
                .setTitleStringId("请选择时间")
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.c_4399FF))
                .setWheelItemTextSize(15)
                .build();
    }

    /**
     * Sent as isMemberOpen and also passed to the dialog to preselect the current choice.
     */
    private int mCurrType = 1;

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The tag given to show() decides the target: START_TIME fills the start text, END_TIME
        // the end text, and any other tag is ignored.
        if (START_TIME.equals(timePickerView.getTag())) {
            tv_start_time.setText(getDateToString(millseconds));
        } else if (END_TIME.equals(timePickerView.getTag())) {
            tv_end_time.setText(getDateToString(millseconds));
        }

    }

    /**
     * Formats epoch milliseconds with sdf, dropping seconds, so two picks in the same minute show
     * the same text.
     */
    public String getDateToString(long milSeconds) {
        Date date = new Date(milSeconds);
        return sdf.format(date);
    }
}
