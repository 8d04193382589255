package com.live.live.discover.post_news.presenter;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.discover.post_news.model.IPostNewsModel;
import com.live.live.discover.post_news.model.PostNewsModelImpl;
import com.live.live.discover.post_news.view.PostNewsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the upload token and sends the post with the keys of the uploaded pictures and video.
 */
public class PostNewsPresenter extends MvpPresent<PostNewsView, IPostNewsModel> {
    /** Keys of the uploaded pictures, in the order shown. */
    public List<String> pics = new ArrayList<>();
    /** Key of the uploaded video, or null. */
    public String video;

    public PostNewsPresenter() {
        model = new PostNewsModelImpl();
    }

    public void getImageToken() {
        subscribe(model.getImageToken(), r -> view.upLoad(r.getData().getObj()));
    }

    public void upData(String content, String lectorId) {
        subscribe(model.upData(pics, video, content, lectorId), r -> view.success());
    }
}
