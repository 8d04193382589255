/*
 * Shows the wrong questions of one subject, one question per page, in a horizontally paging list
 * that reuses the casual-brush layout and adapter. The subjectId comes from the launching intent
 * and is sent in the request body. The response is parsed into TestDetailEntity items, numbered
 * from 1, and passed to the adapter together with their total. A full-screen overlay image stays
 * visible until it is tapped once. The tap stores a flag in the "testLogin" preferences, so the
 * overlay stays hidden on later visits.
 */
package com.live.live.test;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.TestDetailEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.test.common.CasualBrushTopicAdapter;
import com.live.live.test.common.ViewPagerLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds 0 when the launching intent carries no subjectId extra.
     */
    private int mId = 0;
    private RecyclerView recyclerView;
    private CasualBrushTopicAdapter mAdapter;
    private ImageView iv_answer_sheet;
    private ImageView iv_bg;
    private SharedPreferencesDao sharedPreferencesDao;

    @Override
    public int setR_Layout() {
        return R.layout.activity_casual_brush_question;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("错题本");
        mId = getIntent().getIntExtra("subjectId", 0);
        // The preference file and the key are both named "testLogin". Any non-empty stored value
        // hides the overlay.
        sharedPreferencesDao = new SharedPreferencesDao(MyApplication.getApplication(), "testLogin");
        iv_bg = findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        if (!TextUtils.isEmpty(sharedPreferencesDao.get("testLogin"))) {
            iv_bg.setVisibility(View.GONE);
        } else {
            iv_bg.setVisibility(View.VISIBLE);
        }
        iv_answer_sheet = findViewById(R.id.iv_answer_sheet);
        // The answer-sheet button from the shared layout is not used on this screen.
        iv_answer_sheet.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        // orientation 0: horizontal paging
        recyclerView.setLayoutManager(new ViewPagerLayoutManager(getMContext(), 0));
        mAdapter = new CasualBrushTopicAdapter(R.layout.item_casual_brush_question, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        getList();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bg:
                // Hides the overlay now and saves "login" so viewInitialization keeps it hidden
                // next time.
                iv_bg.setVisibility(View.GONE);
                sharedPreferencesDao.save("testLogin", "login");
                break;
        }
    }

    private void getList() {
        BASE_REQ baseREQ = new BASE_REQ(NET_URL.GET_WRONG_TOPIC_BY_ID);
        // The subject id must be in the request body before get is called, since the request is
        // built from it.
        baseREQ.getReqBody().put("subjectId", mId);
        OkHttpClientImp.get(baseREQ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRespones s) {
                        // Parsing happens here, on the main thread, rather than in a map step.
                        List<TestDetailEntity> list = JSON.parseArray(s.getData().getObj(), TestDetailEntity.class);
                        // A null or empty result leaves the adapter unchanged and shows no
                        // message.
                        if (list != null && list.size() > 0) {
                            for (int i = 0, len = list.size(); i < len; i++) {
                                // Positions are 1-based, so three questions are numbered 1, 2 and
                                // 3.
                                list.get(i).setTopicPosition(i + 1);
                            }
                            // The total is set before setNewData, so it is in place when the new
                            // items are bound.
                            mAdapter.setTotalCount(list.size());
                            mAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures only show a short toast; the list keeps its current
                        // contents.
                        Toast.makeText(WrongQuestionDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
