/*
 * Shows the news categories from GET_NEWS_CLASSIFY in a three-column grid and returns the tapped
 * cell's position to the caller. forwardForResult starts it with request code 502.
 * viewInitialization builds the grid and its click handler, and doBusiness then fetches the
 * categories into the adapter that viewInitialization created. A tap sets result code 503 with a
 * position extra and closes the screen; 503 is the result code NewsFragment checks for.
 */
package com.live.live.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.NewsClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;
import com.live.live.news.adapter.NewsClassifyAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯 分类
 */
public class NewsClassifyActivity extends BaseActivity {
    private int enterType;

    private RecyclerView recyclerView;
    private NewsClassifyAdapter mAdapter;

    /**
     * Calls startActivityForResult on the given activity, so the result is delivered to that
     * activity with request code 502.
     */
    public static void forwardForResult(Activity context) {
        context.startActivityForResult(new Intent(context, NewsClassifyActivity.class), 502);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_news_classify;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        enterType = getIntent().getIntExtra("enterType", 0);
        setTitleTx(WordUtil.getString(getMContext(), R.string.circle_classify_title_one));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new NewsClassifyAdapter(R.layout.item_news_classify, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the list position is returned, not the category id; the receiver uses it as
                // a page index.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(503, intent);
                finish();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doBusiness() {
        // Depends on mAdapter already being set by viewInitialization, since the response is
        // written into it.
        getCircleClassify();
    }

    private void getCircleClassify() {
        // Subscribes on the main thread, parses the response on an io thread, then delivers to the
        // Observer on the main thread so setNewData changes views on the UI thread.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_NEWS_CLASSIFY)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, List<NewsClassifyEntity>>() {
            @Override
            public List<NewsClassifyEntity> apply(IRespones respones) throws Exception {
                // The response's obj string is parsed as a JSON array of NewsClassifyEntity; under
                // RxJava 2 a parse failure or a null list ends in onError.
                return JSON.parseArray(respones.getData().getObj(), NewsClassifyEntity.class);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<NewsClassifyEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<NewsClassifyEntity> respones) {
                if (respones == null) return;
                mAdapter.setNewData(respones);
            }

            @Override
            public void onError(Throwable e) {
                // Errors, including parse failures, appear only as a long toast, and the grid
                // keeps whatever it held before.
                T.showLong(getMContext(), e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
