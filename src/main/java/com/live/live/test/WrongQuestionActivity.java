/*
 * Loads the user's wrong-question groups once when the screen opens and lists them. Tapping a row
 * opens WrongQuestionDetailActivity and passes that row's subjectId as an int extra. getList
 * requests GET_WRONG_TOPIC, parses obj as a JSON array of TestCollectEntity, and replaces the
 * adapter data on the main thread. A failure shows a short toast, and there is no refresh, so the
 * list is only fetched again when the activity is recreated.
 */
package com.live.live.test;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.TestCollectEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.test.common.WrongQuestionAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private WrongQuestionAdapter mAdapter;

    @Override
    public int setR_Layout() {
        return R.layout.activity_wrong_question;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("错题本");
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new WrongQuestionAdapter(R.layout.item_wrong_question, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getMContext(), WrongQuestionDetailActivity.class);
                // The position indexes the adapter's current data. WrongQuestionDetailActivity
                // reads this extra with a default of 0.
                intent.putExtra("subjectId",mAdapter.getData().get(position).getSubjectId());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        getList();
    }

    private void getList() {
        BASE_REQ baseREQ = new BASE_REQ(NET_URL.GET_WRONG_TOPIC);
        // With no subscribeOn, map runs on whatever thread OkHttpClientImp.get emits on; only the
        // observer callbacks are moved to the main thread.
        OkHttpClientImp.get(baseREQ)
                .map(new Function<IRespones, List<TestCollectEntity>>() {
                    @Override
                    public List<TestCollectEntity> apply(IRespones s) throws Exception {
                        // Here obj is parsed directly as an array, with no wrapping object around
                        // it.
                        return JSON.parseArray(s.getData().getObj(), TestCollectEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TestCollectEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<TestCollectEntity> s) {
                        // The whole list is replaced with the server result.
                        mAdapter.setNewData(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WrongQuestionActivity.this, "获取错题失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void doBusiness() {

    }
}
