/*
 * Shows the questions the user has collected for one subject, paged horizontally in a
 * RecyclerView. viewInitialization reads the subject id from the intent, decides whether to show a
 * one-time overlay image, sets up an empty adapter, and starts the only request. getList fetches
 * the collected questions, numbers them and marks them collected, then hands them to the adapter.
 * Tapping the overlay hides it and stores a flag in SharedPreferences, so it stays hidden on later
 * visits.
 */
package com.live.live.test;

import android.support.v7.widget.LinearLayoutManager;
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

public class TestCollectDetailActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private CasualBrushTopicAdapter mAdapter;
    /**
     * Subject id from the "subjectId" extra; it is 0 when the extra is missing.
     */
    private int mId =0;
    private SharedPreferencesDao sharedPreferencesDao;
    private ImageView iv_bg;
    private ImageView iv_answer_sheet;

    @Override
    public int setR_Layout() {
        return R.layout.activity_casual_brush_question;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("收藏夹");
        mId = getIntent().getIntExtra("subjectId",0);
        // The preferences file "testLogin" holds one key, also "testLogin". A non-empty value
        // there means the overlay was already dismissed.
        sharedPreferencesDao = new SharedPreferencesDao(MyApplication.getApplication(), "testLogin");
        iv_bg = findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        // The overlay is shown only while the stored value is empty. onClick writes "login" there,
        // which hides it on every later visit.
        if (!TextUtils.isEmpty(sharedPreferencesDao.get("testLogin"))){
            iv_bg.setVisibility(View.GONE);
        }else {
            iv_bg.setVisibility(View.VISIBLE);
        }
        iv_answer_sheet = findViewById(R.id.iv_answer_sheet);
        iv_answer_sheet.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts with an empty list, and getList replaces the contents when the
        // response arrives.
        recyclerView.setLayoutManager(new ViewPagerLayoutManager(getMContext(), LinearLayoutManager.HORIZONTAL));
        mAdapter = new CasualBrushTopicAdapter(R.layout.item_casual_brush_question,new ArrayList<TestDetailEntity>());
        recyclerView.setAdapter(mAdapter);
        getList();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_bg){
            iv_bg.setVisibility(View.GONE);
            sharedPreferencesDao.save("testLogin","login");
        }
    }

    private void getList(){
        // The request sends the subject id with topicType 0.
        BASE_REQ req = new BASE_REQ(NET_URL.GET_TOPIC_COLLECT_BY_ID);
        req.getReqBody().put("subjectId",mId);
        req.getReqBody().put("topicType",0);
        // Results are observed on the main thread because onNext and onError touch the adapter and
        // show toasts.
        OkHttpClientImp.get(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones iRespones) {
                // Each question gets a 1-based position and is flagged collected. For example,
                // three results become positions 1, 2 and 3, and the total count given to the
                // adapter is 3.
                List<TestDetailEntity> list = JSON.parseArray(iRespones.getData().getObj(),TestDetailEntity.class);
                // A null or empty result leaves the adapter untouched, so the list stays empty.
                if (list!=null && list.size()>0){
                    for (int i=0;i<list.size();i++){
                        list.get(i).setTopicPosition(i+1);
                        list.get(i).setIsCollected(1);
                    }
                    mAdapter.setTotalCount(list.size());
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The raw exception message is shown as the toast text.
                Toast.makeText(getMContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
