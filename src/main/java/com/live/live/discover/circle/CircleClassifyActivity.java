/*
 * Shows circle classifications fetched from the server in a three-column grid and returns the one
 * the user taps to the caller. forwardForResult passes a title and an entry type;
 * viewInitialization reads them and wires the adapter. doBusiness then triggers getCircleClassify,
 * whose observer fills the adapter on the main thread. When the screen was not opened from
 * publishing, two local entries are placed before the server's list. A tap finishes with
 * RESULT_CODE and puts the tapped entity under "classifyBean".
 */
package com.live.live.discover.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CircleClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.CircleClassifyAdapter;
import com.live.live.home.view.HomeActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleClassifyActivity extends BaseActivity {

    public static final int ENTER_BY_HOME = 0;  //从首页进入分类
    public static final int ENTER_BY_PUBLISH = 1;  //从发布进入分类
    public static final int REQUEST_CODE = 301;
    public static final int RESULT_CODE = 302;
    private RecyclerView recyclerView;
    private CircleClassifyAdapter mAdapter;
    /**
     * ENTER_BY_HOME or ENTER_BY_PUBLISH; it decides whether the hot and attention entries are
     * added to the list.
     */
    private int enterType;

    /**
     * When entering from home, context must be a HomeActivity, otherwise a BaseActivity; a context
     * of the wrong class throws ClassCastException at the cast.
     */
    public static void forwardForResult(Context context, String title, int enterType) {
        Intent intent = new Intent(context, CircleClassifyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("enterType", enterType);
        if (enterType == ENTER_BY_HOME) {
            ((HomeActivity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();

        String title = getIntent().getStringExtra("title");
        // A missing extra counts as entering from home, so the extra entries are shown.
        enterType = getIntent().getIntExtra("enterType", ENTER_BY_HOME);
        // An empty or missing title falls back to the default classification title.
        if (!TextUtils.isEmpty(title)) {
            setTitleTx(title);
        } else {
            setTitleTx(WordUtil.getString(getMContext(), R.string.circle_classify_title_one));
        }

        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new CircleClassifyAdapter(R.layout.item_circle_classify, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entity is cast to Serializable so it can go into the intent. This also
                // applies to the local hot and attention entries with their negative ids.
                Intent intent = new Intent();
                intent.putExtra("classifyBean", (Serializable) mAdapter.getData().get(position));
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doBusiness() {
        getCircleClassify();
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_circle_classify;
    }

    /**
     * Fetches the classification list with a GET. The map step runs on an IO thread and never
     * yields null. The observer adds the local entries and hands the list to the adapter on the
     * main thread.
     */
    private void getCircleClassify() {
        BASE_REQ req = new BASE_REQ(NET_URL.GET_CIRCLE_CLASSIFY);

        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CircleClassifyEntity>>() {
                    @Override
                    public List<CircleClassifyEntity> apply(IRespones respones) throws Exception {
                        // obj is expected to hold a JSON array of classifications; a missing array
                        // gives an empty list.
                        List<CircleClassifyEntity> l = JSON.parseArray(respones.getData().getObj(), CircleClassifyEntity.class);
                        return l != null ? l : new ArrayList<CircleClassifyEntity>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CircleClassifyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CircleClassifyEntity> list) {
                        if (list != null) {
                            // Inserting attention first and then hot at index 0 puts hot first: a
                            // server list [A, B] becomes [hot(-2), attention(-1), A, B].
                            if (enterType != ENTER_BY_PUBLISH) {
                                CircleClassifyEntity bean = new CircleClassifyEntity();
                                bean.setName(WordUtil.getString(getMContext(), R.string.circle_hot));
                                bean.setId(-2);
                                CircleClassifyEntity bean1 = new CircleClassifyEntity();
                                bean1.setName(WordUtil.getString(getMContext(), R.string.circle_attention));
                                bean1.setId(-1);
                                list.add(0, bean1);
                                list.add(0, bean);
                            }
                            // Replaces any previous adapter data with this list.
                            mAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load leaves the grid empty and shows only the error message.
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
