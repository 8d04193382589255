/*
 * Lets the user compose and publish a circle post: text with an optional question or experience
 * tag, either a set of images or one video with a cover, and a chosen classify channel. doBusiness
 * requests an upload token and the remaining publish count, and the grid adapter is attached only
 * once the token arrives. Picked images are counted in imageSize at once and compressed into
 * imgList in the background, while a picked video is transcoded into the cache and only then
 * stored in videoPath. doUpload checks these shared fields, sends the files through the
 * application's upload manager with the token, gathers the returned keys and hands them to
 * addCircle, which posts the circle and closes the screen on success.
 */
package com.live.live.discover.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_ADD_CIRCLE;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.CircleClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.CirclePublishAdapter;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Receives its own clicks for cancel, channel, confirm and the two theme toggles, and handles
 * picker and classify results in onActivityResult.
 */
public class CirclePublishActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_content;
    private RecyclerView recyclerView;
    private TextView tv_channel_name;
    private TextView tv_experience;
    private TextView tv_ask;
    private ImageView iv_experience;
    private ImageView iv_ask;
    private LinearLayout ll_ask;
    private LinearLayout ll_experience;
    /**
     * Bitrate table for video transcoding, from 500,000 at index 0 to 8,000,000 at index 8;
     * doCompressVideo always asks for index 3, which is 1,200,000.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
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
    private CirclePublishAdapter mAdapter;
    /**
     * Compressed image files in the order the images were picked, filled asynchronously by
     * compressImage; the grid removes entries by tile position, so this order must match the
     * tiles.
     */
    private List<File> imgList;
    /**
     * Compressed cover files; only the first entry is ever uploaded, and an empty list stops the
     * video branch of doUpload from doing anything.
     */
    private List<File> coverList;

    private Dialog loadingDialog;
    private String token;
    /**
     * Keys returned for uploaded images, in the order the upload callbacks finish; cleared at the
     * start of each image upload attempt.
     */
    private List<String> uploadList;
    /**
     * Key of the uploaded cover, sent as the image list of a video post.
     */
    private List<String> coverPath;
    /**
     * Path of the transcoded video, set only after transcoding succeeds and reset to an empty
     * string when the video tile is removed; TextUtils.isEmpty covers both null and empty.
     */
    private String videoPath;
    private CircleClassifyEntity classifyEntity;

    private int themeId;//类型：0 正常 1.提问 2.心得

    /**
     * Number of images picked, raised before compression finishes; while it differs from
     * imgList.size() compression is still running, and both removal and upload refuse to act.
     */
    private int imageSize = 0;

    /**
     * Remaining publish count from the server's "feeCount"; it stays 0 until getCount answers, and
     * 0 blocks publishing in doUpload.
     */
    private int publishCount;//发布次数

    private TextView tv_count;

    /**
     * Starts this screen from any Context without expecting a result.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, CirclePublishActivity.class);
        context.startActivity(intent);
    }


    /**
     * Compresses one cover image into the app cache and appends it to coverList; on error nothing
     * is added, so a video post cannot be uploaded until a cover compresses.
     */
    public void addCover(File file) {
        // 压缩图片
        Luban.with(this)
                .load(file.getPath())
                .setTargetDir(StorageUtil.getAppCacheDir(this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Only a non-null result is kept.
                        if (file != null)
                            coverList.add(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_circle_publish;
    }

    @Override
    public void baseInitialization() {

    }

    /**
     * Binds the views and click listeners and creates the lists that the grid callback and the
     * upload code later fill.
     */
    @Override
    public void viewInitialization() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.ll_channel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        loadingDialog = DialogUtil.loadingDialog(this);
        imgList = new ArrayList<>();
        uploadList = new ArrayList<>();
        coverList = new ArrayList<>();
        coverPath = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        tv_channel_name = findViewById(R.id.tv_channel_name);
        et_content = findViewById(R.id.et_content);
        ll_experience = findViewById(R.id.ll_experience);
        ll_ask = findViewById(R.id.ll_ask);
        iv_experience = findViewById(R.id.iv_experience);
        iv_ask = findViewById(R.id.iv_ask);
        tv_experience = findViewById(R.id.tv_experience);
        tv_ask = findViewById(R.id.tv_ask);
        tv_count = findViewById(R.id.tv_count);
        ll_experience.setOnClickListener(this);
        ll_ask.setOnClickListener(this);


    }

    @Override
    public void doBusiness() {

        // The grid shows three tiles per row; the adapter is not attached here but in
        // getImageToken.
        mAdapter = new CirclePublishAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mAdapter.setListen(new CirclePublishAdapter.OnItemClick() {
            @Override
            public void click(int position, Object object) {
                // Adapter type "0" means images; any other type is treated as a video, whose
                // removal drops the cover and the transcoded path together.
                if (mAdapter.getType().equals("0")) {
                    // While some picked images are still compressing, imgList is shorter than the
                    // tiles, so removing by position would take the wrong file; the tap is
                    // ignored.
                    if (imageSize != imgList.size()) {
                        return;
                    }
                    imageSize--;
                    imgList.remove(position);
                } else {
                    coverList.clear();
                    videoPath = "";
                }
                mAdapter.removeItem(position);
            }
        });

        // Both requests run in parallel; the grid stays unattached until the token arrives, and
        // publishing is blocked until the count arrives.
        getImageToken();
        getCount();
    }

    @Override
    public void onClick(View v) {
        // Both tag strings are built as "#" + label + "#" so they can be found and stripped from
        // the text on either toggle.
        String experience = "#" + WordUtil.getString(getMContext(), R.string.circle_experience) + "#";
        String question = "#" + WordUtil.getString(getMContext(), R.string.circle_question) + "#";
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ll_channel:
                CircleClassifyActivity.forwardForResult(getMContext(), WordUtil.getString(getMContext(), R.string.circle_classify_title_two), 1);
                break;
            case R.id.tv_confirm:
                doUpload();
                break;
            case R.id.ll_experience:
                // Tapping the theme that is already selected does nothing, so the tag is never
                // prefixed twice.
                if (themeId == TYPE_EXPERIENCE) {
                    return;
                } else {
                    themeId = TYPE_EXPERIENCE;
                    // The remaining count is shown only for the question theme.
                    tv_count.setVisibility(View.GONE);
                    iv_experience.setBackgroundResource(R.mipmap.icon_circle_theme_selected);
                    iv_ask.setBackgroundResource(R.mipmap.icon_circle_theme_normal);
                    tv_experience.setTextColor(getResources().getColor(R.color.c_4399FF));
                    tv_ask.setTextColor(getResources().getColor(R.color.c_999999));
                }
                // The question tag is removed and the experience tag prefixed, e.g. "#Q#hello"
                // becomes "#E#hello"; with no tag yet (theme 0) the tag is just prefixed.
                String contentExperience = et_content.getText().toString();
                if (contentExperience.contains(question))
                    contentExperience = contentExperience.replace(question, "");
                SpannableStringBuilder ssbExperience = new SpannableStringBuilder(experience + contentExperience);
                ForegroundColorSpan experience_span = new ForegroundColorSpan(getResources().getColor(R.color.c_4399FF));
                // INCLUSIVE_EXCLUSIVE colors only the tag characters: text typed before the tag
                // takes the color, text typed after it does not.
                ssbExperience.setSpan(experience_span, 0, experience.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                et_content.setText(ssbExperience);
                // Setting the text resets the cursor, so it is moved back to the end for further
                // typing.
                et_content.setSelection(et_content.getText().toString().length());
                break;
            case R.id.ll_ask:
                // Only a VIP value of exactly "1" may choose the question theme; everyone else
                // sees a tip and the theme stays unchanged.
                if (!"1".equals(ToolUtils.getIsVip())) {
                    T.showLong(this, WordUtil.getString(this, R.string.add_course_not_vip_tip));
                    return;
                } else {
                    if (themeId == TYPE_QUESTION) {
                        return;
                    } else {
                        themeId = TYPE_QUESTION;
                        tv_count.setVisibility(View.VISIBLE);
                        iv_experience.setBackgroundResource(R.mipmap.icon_circle_theme_normal);
                        iv_ask.setBackgroundResource(R.mipmap.icon_circle_theme_selected);
                        tv_experience.setTextColor(getResources().getColor(R.color.c_999999));
                        tv_ask.setTextColor(getResources().getColor(R.color.c_4399FF));
                    }
                }


                // Mirrors the experience branch: strips the experience tag and prefixes the
                // colored question tag.
                String contentQuestion = et_content.getText().toString();
                if (contentQuestion.contains(experience))
                    contentQuestion = contentQuestion.replace(experience, "");
                SpannableStringBuilder ssb = new SpannableStringBuilder(question + contentQuestion);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.c_4399FF));
                ssb.setSpan(span, 0, question.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                et_content.setText(ssb);
                et_content.setSelection(et_content.getText().toString().length());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results come back as RESULT_OK with request 201 for images and 202 for video; the
        // classify screen answers with result code 302 whatever the request code was.
        if (resultCode == RESULT_OK) {
            List<String> path = Matisse.obtainPathResult(data);
            if (requestCode == 201) {//图片
                if (path != null && path.size() > 0) {
                    mAdapter.setType("0");
                    // Counted before compression starts, so doUpload and tile removal wait until
                    // imgList catches up.
                    imageSize = imageSize + path.size();
                    compressImage(path);
                    // Tiles are added with the original paths at once; the compressed files go
                    // only to imgList.
                    mAdapter.addItem(path);
                }
            } else if (requestCode == 202) {//视频
                if (path != null && path.size() > 0) {
                    mAdapter.setType("1");
                    // The video tile is shown before transcoding finishes; videoPath stays unset
                    // until onSaveVideoSuccess.
                    mAdapter.addVideo(path);
                    doCompressVideo(path);
                }
            }
        } else if (resultCode == 302) {
            // The chosen channel is required by doUpload and its id is sent by addCircle.
            classifyEntity = (CircleClassifyEntity) data.getSerializableExtra("classifyBean");
            if (classifyEntity != null)
                tv_channel_name.setText(classifyEntity.getName());
        }
    }

    /**
     * 问答
     */
    private static final int TYPE_QUESTION = 1;
    /**
     * 经验
     */
    private static final int TYPE_EXPERIENCE = 2;

    /**
     * 视频编译
     */
    private void doCompressVideo(List<String> list) {
        loadingDialog.show();
        // Width and height of the first picked video are read so that the output keeps the source
        // size.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(list.get(0));
        int width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The output name uses the current time in milliseconds so that each transcode writes a
        // new file in the app cache.
        final String outputPath = StorageUtil.getAppCacheDir(this) + "ydkt_" + System.currentTimeMillis() + ".mp4";
        PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(this, list.get(0), outputPath);

        // Transcodes at the source width and height with table level 3, i.e. a bitrate of
        // 1,200,000.
        mShortVideoTranscoder.transcode(width, height, getEncodingBitrateLevel(3), new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                loadingDialog.dismiss();
                // Stores the path this method chose, not the callback argument, as the file
                // doUpload will send.
                videoPath = outputPath;
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
                // The failure is shown on the UI thread; codes 13, 14 and 15 get their own
                // messages and any other code is shown as a number.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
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
                                break;
                        }
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {

            }

            @Override
            public void onProgressUpdate(float percentage) {

            }
        });

    }

    /**
     * 视频编译比特率
     */
    private int getEncodingBitrateLevel(int level) {
        // The level is used as a direct index, so only 0 to 8 are valid.
        return ENCODING_BITRATE_LEVEL_ARRAY[level];
    }

    /**
     * 图片编译
     */
    private void compressImage(final List<String> list) {
        // 压缩图片
        Luban.with(this)
                .load(list)
                .setTargetDir(StorageUtil.getAppCacheDir(this))
                .setCompressListener(new OnCompressListener() {
                    // Luban reports each path once, in the order of list.
                    private int index = 0;

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A null result falls back to the original file at the same index, so
                        // every picked image adds exactly one entry.
                        imgList.add(file != null ? file : new File(list.get(index)));
                        index++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // the picked file is kept, so imgList stays in step with imageSize and the tiles
                        imgList.add(new File(list.get(index)));
                        // Advances the shared index so the next callback falls back to the next
                        // picked path.
                        index++;
                    }
                }).launch();
    }

    public void doUpload() {
        // Checks run in order: publish count, then content, then channel, then the upload by media
        // type.
        if (publishCount == 0) {
            T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.circle_publish_count_not_enough_tip));
        } else if (TextUtils.isEmpty(et_content.getText().toString()) && imageSize == 0 && TextUtils.isEmpty(videoPath)) {
            T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.circle_publish_empty_tip));
        } else {//可发布
            if (classifyEntity == null) {
                T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.circle_publish_select_channel_tip));
            } else {//已选择分类
                // Image posts proceed only when at least one image was picked, every compression
                // has finished and no upload is already showing the loading dialog; otherwise the
                // tap is silently ignored.
                if ("0".equals(mAdapter.getType())) {
                    if (imageSize <= 0) return;
                    if (imageSize != imgList.size()) {
                        return;
                    }
                    if (loadingDialog.isShowing()) {
                        return;
                    }

                    loadingDialog.show();
                    uploadList.clear();

                    // Every image is uploaded at once; each success adds its key, and the success
                    // that brings the count up to imageSize posts the circle, e.g. with three
                    // images only the third success calls addCircle.
                    for (int i = 0; i < imgList.size(); i++) {
                        MyApplication.getApplication().getUpLoadManager().put(imgList.get(i), null, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                try {
                                    if (info.isOK()) {
                                        uploadList.add(response.getString("key"));
                                        if (imageSize == uploadList.size()) {
                                            addCircle(true, "");
                                        }
                                    } else {
                                        // A failed image stops the count from ever reaching
                                        // imageSize, so no post is made for this attempt; the user
                                        // must tap confirm again.
                                        if (loadingDialog.isShowing())
                                            loadingDialog.dismiss();
                                        T.showShort(getMContext(), "上传失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                    }
                } else if ("1".equals(mAdapter.getType())) {
                    // A video post needs both a compressed cover and a finished transcode;
                    // otherwise nothing happens and no tip is shown.
                    if (coverList.size() > 0 && !TextUtils.isEmpty(videoPath)) {
                        loadingDialog.show();
                        coverPath.clear();
                        MyApplication.getApplication().getUpLoadManager().put(coverList.get(0), null, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                try {
                                    if (info.isOK()) {
                                        coverPath.add(response.getString("key"));
                                        // The video is uploaded only after the cover succeeds, so
                                        // coverPath already holds the cover key when addCircle
                                        // reads it.
                                        MyApplication.getApplication().getUpLoadManager().put(videoPath, null, token, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                try {
                                                    if (info.isOK()) {
                                                        addCircle(false, response.getString("key"));
                                                    } else {
                                                        if (loadingDialog.isShowing())
                                                            loadingDialog.dismiss();
                                                        T.showShort(getMContext(), "上传失败");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, null);
                                    } else {
                                        // A failed cover upload closes the loading dialog, like
                                        // the other failure paths.
                                        if (loadingDialog.isShowing())
                                            loadingDialog.dismiss();
                                        T.showShort(getMContext(), "上传失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                    }

                } else {
                    // Any other adapter type posts the text alone as a picture post with no keys.
                    addCircle(true, "");
                }


            }

        }


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key asks for confirmation before closing, so a draft is not lost by accident;
        // returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            DialogUtil.showSimpleDialog(this, WordUtil.getString(this, R.string.circle_publish_exit_tip), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    finish();
                }
            });
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Builds the post from the current channel, theme and text and sends it; isPicture picks image
     * keys, otherwise cover key plus video key.
     */
    private void addCircle(boolean isPicture, String videoPath) {
        POST_ADD_CIRCLE post = new POST_ADD_CIRCLE(NET_URL.ADD_CIRCLE);
        post.forumClassId = classifyEntity.getId();
        // The tag added by the theme toggles is stripped before sending, since themeId already
        // carries the theme; theme 0 sends the text as typed.
        if (themeId == 0) {
            post.content = et_content.getText().toString();
        } else if (themeId == TYPE_QUESTION) {
            String question = "#" + WordUtil.getString(getMContext(), R.string.circle_question) + "#";
            // replace removes every occurrence of the tag, including any the user typed again.
            post.content = et_content.getText().toString().replace(question, "");
        } else if (themeId == TYPE_EXPERIENCE) {
            String question = "#" + WordUtil.getString(getMContext(), R.string.circle_experience) + "#";
            post.content = et_content.getText().toString().replace(question, "");
        }

        post.themeId = themeId;
        if (isPicture) {
            // A text-only post leaves imgList unset rather than sending an empty array.
            if (uploadList.size() > 0)
                post.imgList = uploadList.toArray(new String[uploadList.size()]);
        } else {
            post.imgList = coverPath.toArray(new String[coverPath.size()]);
            post.video = videoPath;
        }

        OkHttpClientImp.post(post)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        return respones.getData().getMsg();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String newToken) {
                        // The server's message is shown as the toast and the screen closes after a
                        // successful post.
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        T.showLong(getMContext(), newToken);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with the draft so the user can retry.
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }


    /**
     * Fetches the upload token from the server; every upload in doUpload uses it.
     */
    public void getImageToken() {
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
                    public String apply(IRespones respones) throws Exception {
                        return respones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String newToken) {
                        token = newToken;
                        // The grid adapter is attached only after the token arrives, so no media
                        // tiles appear before uploads are possible.
                        recyclerView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取自己的次数
     */
    private void getCount() {
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_CIRCLE_PUBLISH_COUNT))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        return respones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String res) {
                        // The count arrives as a JSON string; fastjson's getIntValue yields 0 when
                        // "feeCount" is missing, which blocks publishing.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(res);
                        publishCount = jsonObject.getIntValue("feeCount");
                        // The count is formatted into the label that is shown only while the
                        // question theme is selected.
                        tv_count.setText(String.format(WordUtil.getString(getMContext(), R.string.circle_publish_count), publishCount));
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
