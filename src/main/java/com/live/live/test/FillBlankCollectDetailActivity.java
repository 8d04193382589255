/*
 * Shows the user's collected fill-in-the-blank questions for one subject in a horizontal pager.
 * The subject id comes from the "subjectId" extra. getList sends it with a fixed topicType of 1 to
 * the collection endpoint, and getList runs once after the adapter is attached. Each returned
 * question is numbered from 1 in list order and marked as collected before the adapter receives
 * the list, and the adapter's total is set to the list size. The screen reuses the casual-brush
 * layout, including the hint overlay backed by the shared "testLogin" preference and the hidden
 * answer-sheet button.
 */
package com.live.live.test;

import android.support.v7.widget.OrientationHelper;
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
import com.live.live.test.common.FillBlankTopicAdapter;
import com.live.live.test.common.ViewPagerLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FillBlankCollectDetailActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private FillBlankTopicAdapter mAdapter;

    private ImageView iv_bg,iv_answer_sheet;

    private SharedPreferencesDao sharedPreferencesDao;

    private int mId = 0;

    @Override
    public int setR_Layout() {
        // This layout is shared with the casual-brush screen, so the same ids (iv_bg,
        // iv_answer_sheet, recyclerView) must exist in it for the lookups below.
        return R.layout.activity_casual_brush_question;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("收藏夹");

        mId = getIntent().getIntExtra("subjectId",0);

        sharedPreferencesDao = new SharedPreferencesDao(MyApplication.getApplication(),"testLogin");
        iv_bg = (ImageView)findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        // The overlay stays hidden once any screen that shares the "testLogin" store has saved a
        // non-empty value; otherwise it is shown.
        if(!TextUtils.isEmpty(sharedPreferencesDao.get("testLogin"))){
            iv_bg.setVisibility(View.GONE);
        }else{
            iv_bg.setVisibility(View.VISIBLE);
        }

        iv_answer_sheet = (ImageView)findViewById(R.id.iv_answer_sheet);

        iv_answer_sheet.setVisibility(View.GONE);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new ViewPagerLayoutManager(getMContext(),OrientationHelper.HORIZONTAL));
        mAdapter = new FillBlankTopicAdapter(R.layout.item_fill_blank_topic, new ArrayList<TestDetailEntity>());
        recyclerView.setAdapter(mAdapter);

        getList();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_bg:
                iv_bg.setVisibility(View.GONE);
                // Saving a non-empty value makes the emptiness check above hide the overlay on
                // every later visit.
                sharedPreferencesDao.save("testLogin","login");
                break;
        }
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {

    }

    private void getList(){
        BASE_REQ req = new BASE_REQ(NET_URL.GET_TOPIC_COLLECT_BY_ID);
        req.getReqBody().put("subjectId",mId);
        // Both values go into the request body as query parameters, with topicType fixed at 1 for
        // this screen.
        req.getReqBody().put("topicType",1);
        OkHttpClientImp.get(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(IRespones respones) {
                List<TestDetailEntity> list = JSON.parseArray(respones.getData().getObj(),TestDetailEntity.class);
                if(list != null && list.size() > 0){
                    // Positions are assigned locally in list order, so three returned items get
                    // positions 1, 2 and 3. Each item is also flagged as collected with 1, since
                    // everything on this screen comes from the collection.
                    for (int index= 0;index < list.size();index++){
                        list.get(index).setTopicPosition(index+1);
                        list.get(index).setIsCollected(1);
                    }
                    // The total is set before setNewData, so rows bound for the new list already
                    // see the received size. For example, 3 questions give a total of 3.
                    mAdapter.setTotalCount(list.size());
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the message appears as a short toast and the pager stays empty.
                Toast.makeText(FillBlankCollectDetailActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
