/*
 * Lets the user compose a post from text plus either images or one video, and sends it through the
 * presenter. doBusiness asks the presenter for an upload token, and the image grid's adapter is
 * attached only when upLoad delivers that token. Picked media come back through onActivityResult:
 * images (request 201) are compressed and uploaded one by one, and a video (request 202) is
 * uploaded as is. Each returned storage key lands in presenter.pics or presenter.video, while
 * isUpDataIng and the expected image count page_size keep the send button blocked until the
 * pending uploads have answered.
 */
package com.live.live.discover.post_news;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.live.live.R;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.post_news.adapter.PostNewsAdapter;
import com.live.live.discover.post_news.model.IPostNewsModel;
import com.live.live.discover.post_news.presenter.PostNewsPresenter;
import com.live.live.discover.post_news.view.PostNewsView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostNewsActivity extends MvpActivity<PostNewsView, IPostNewsModel, PostNewsPresenter> implements PostNewsView {
    private PostNewsAdapter adapter;
    private RecyclerView img_rv;
    private EditText content_et;
    private String token;
    /**
     * Set when an upload starts and cleared by its completion handler; while it is true the send
     * button refuses to post.
     */
    private boolean isUpDataIng = false;
    /**
     * Number of images the post should end up with: keys already in presenter.pics plus uploads
     * still running, lowered by one for each failed upload or removed picture.
     */
    private int page_size = 0;

    @Override
    public int setR_Layout() {
        return R.layout.act_post_news;
    }

    @Override
    public PostNewsPresenter initPresenter() {
        return new PostNewsPresenter();
    }

    @Override
    public void viewInitialization() {

        adapter = new PostNewsAdapter(getMContext());
        img_rv = $(R.id.img_rv);
        content_et = $(R.id.content_et);
        img_rv.setLayoutManager(new GridLayoutManager(getMContext(), 3, GridLayoutManager.VERTICAL, false));
        adapter.setListen(new OnItemClick() {
            @Override
            public void click(int pos, Object object) {
                // Key, count and thumbnail are removed at the same index. Each successful upload
                // appends to presenter.pics and to the adapter in the same callback, so both lists
                // share one order.
                presenter.pics.remove(pos);
                page_size--;
                adapter.removeItem(pos);
            }
        });
        $(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpDataIng) {
                    T.showShort(getMContext(), "图片上传中,请稍后.....");
                } else {
                    // Text, at least one expected image, or an uploaded video is enough to send.
                    if (!TextUtils.isEmpty(content_et.getText().toString()) || page_size != 0 || !TextUtils.isEmpty(presenter.video)) {
                        // The post id comes from the launching intent's "id" extra and is passed
                        // along with the typed text.
                        presenter.upData(content_et.getText().toString(), getIntent().getStringExtra("id"));
                    } else {
                        T.showLong(getMContext(), WordUtil.getString(getMContext(), R.string.circle_publish_empty_tip));
                    }
                }

            }
        });
        $(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {
        // The upload calls below pass the token field, which stays null until upLoad sets it from
        // this request.
        presenter.getImageToken();
    }

    public boolean isUpDataIng() {
        return isUpDataIng;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    List<Uri> pathList = Matisse.obtainResult(data);
                    if (pathList != null && pathList.size() > 0) {
                        // The adapter is switched to image mode ("0") or, below, video mode ("1")
                        // before any item is added.
                        adapter.setType("0");
                        doCompression(pathList);
                    }
                    break;
                case 202:
                    List<Uri> videoList = Matisse.obtainResult(data);
                    if (videoList != null && videoList.size() > 0) {
                        adapter.setType("1");
                        upVidoe(videoList.get(0));
                    }
                    break;
            }
        }
    }

    @Override
    public void upLoad(String token) {
        this.token = token;
        img_rv.setAdapter(adapter);
    }

    @Override
    public void success() {
        T.showLong(getMContext(), "发表成功");
        finish();
    }

    public void doCompression(final List<Uri> list) {
        // The expected total counts earlier uploads too, e.g. 2 keys already in pics plus 3 new
        // picks gives 5.
        page_size = presenter.pics.size() + list.size();
        for (int i = 0; i < list.size(); i++) {
            isUpDataIng = true;
            final String avatar_url = ToolUtils.getFileFromUri(list.get(i), getMContext());
            File resultFile = ToolUtils.compress(new File(avatar_url));
            // A null key is passed, and the key returned in res under "key" is the one stored.
            MyApplication.getApplication().getUpLoadManager().put(resultFile, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    try {
                        if (info.isOK()) {
                            presenter.pics.add(res.getString("key"));
                            // Completions can arrive in any order, so the flag clears only once
                            // the stored keys reach the expected total, e.g. on the fifth success
                            // when 5 are expected.
                            if (presenter.pics.size() >= page_size) {
                                isUpDataIng = false;
                            }
                            adapter.addItem(avatar_url);
                        } else {
                            // A failure lowers the expected total so the flag can still clear,
                            // e.g. 3 picks with one failure: the total drops to 2 and clears after
                            // the second success.
                            page_size--;
                            if (presenter.pics.size() >= page_size) {
                                isUpDataIng = false;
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

    /**
     * Uploads the chosen video uncompressed; on success its key becomes presenter.video and the
     * adapter shows it, and either outcome clears the busy flag.
     */
    public void upVidoe(Uri uri) {
        isUpDataIng = true;
        final String avatar_url = ToolUtils.getFileFromUri(uri, getMContext());
        File resultFile = new File(avatar_url);
        MyApplication.getApplication().getUpLoadManager().put(resultFile, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                try {
                    if (info.isOK()) {
                        presenter.video = res.getString("key");
                        isUpDataIng = false;
                        adapter.addVoide(avatar_url);
                    } else {
                        isUpDataIng = false;
                        T.showShort(getMContext(), "上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Uploads one ready file as the only expected image, setting page_size to 1 whatever pics
     * already holds, and stores its key without adding a thumbnail.
     */
    public void doCompression(File resultFile) {
        page_size = 1;
        isUpDataIng = true;
        MyApplication.getApplication().getUpLoadManager().put(resultFile, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                try {
                    if (info.isOK()) {
                        presenter.pics.add(res.getString("key"));
                        isUpDataIng = false;
                    } else {
                        isUpDataIng = false;
                        T.showShort(getMContext(), "上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
