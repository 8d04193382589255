/*
 * Pages through the questions of one topic type in a horizontal pager, showing them with
 * CasualBrushTopicAdapter and fetching them in batches from the normal-topic endpoint. Opening the
 * screen requests a batch with topic id 0 and turnPage 2. Once that batch arrives, the screen
 * requests the batch before its first question and prepends it, so the pager holds questions on
 * both sides of the first question received. Later batches are fetched by the page listener when
 * the first or last loaded page is selected. Each item's topic position is compared with 1 and
 * with the "totalCount" extra to tell when an end of the topic is reached.
 */
package com.live.live.test;

import android.app.Dialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_NORMAL_TOPIC_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.TestDetailEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.test.common.CasualBrushTopicAdapter;
import com.live.live.test.common.OnViewPagerListener;
import com.live.live.test.common.ViewPagerLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NormalTopicActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private CasualBrushTopicAdapter mAdapter;

    private String mTitle = "";

    private ImageView iv_bg,iv_answer_sheet;

    private SharedPreferencesDao sharedPreferencesDao;

    private Dialog mDialog;

    private boolean isLoading;

    private int mId = 0,currentItem = 0;

    /**
     * The total from "totalCount" is also passed to the adapter. The last-page check uses it to
     * stop fetching once the final question is loaded.
     */
    public int mTotalCount = 0;

    private boolean isScrollLeft = false;

    private float lastValue = 0,currValue = 0;

    @Override
    public int setR_Layout() {
        return R.layout.activity_normal_topic;
    }

    @Override
    public void viewInitialization() {
        setBackPress();

        mDialog = DialogUtil.loadingDialog(getMContext());

        mTitle = getIntent().getStringExtra("title");
        mId = getIntent().getIntExtra("topicTypeId",0);
        mTotalCount = getIntent().getIntExtra("totalCount",0);
        setTitleTx(mTitle);

        sharedPreferencesDao = new SharedPreferencesDao(MyApplication.getApplication(),"testLogin");
        iv_bg = (ImageView)findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        if(!TextUtils.isEmpty(sharedPreferencesDao.get("testLogin"))){
            iv_bg.setVisibility(View.GONE);
        }else{
            iv_bg.setVisibility(View.VISIBLE);
        }

        iv_answer_sheet = (ImageView)findViewById(R.id.iv_answer_sheet);

        iv_answer_sheet.setVisibility(View.GONE);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(getMContext(),OrientationHelper.HORIZONTAL);
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {

            }

            @Override
            public void onPageRelease(View view) {

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                TestDetailEntity item = mAdapter.getData().get(position);
                // If the first loaded page is not question 1, the batch before it is requested
                // with turnPage 1 and inserted at the front. If a request started by the listener
                // is still pending, nothing is requested.
                if(position == 0){
                    if(item.getTopicPosition() != 1 && !isLoading){
                        isLoading = true;
                            getList(false,item.getId(),1,false);
                    }
                }else if(position == mAdapter.getData().size() - 1){
                    if(item.getTopicPosition() != mTotalCount && !isLoading){
                        isLoading = true;
                        getList(false,item.getId(),2,true);
                    }
                }

            }
        });
        recyclerView.setLayoutManager(manager);
        mAdapter = new CasualBrushTopicAdapter(R.layout.item_casual_brush_question, new ArrayList<TestDetailEntity>());
        mAdapter.setTotalCount(mTotalCount);
        recyclerView.setAdapter(mAdapter);

        // The initial request does not set isLoading, so only the requests started by the listener
        // are guarded against repeats.
        getList(true,0,2,true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_bg:
                iv_bg.setVisibility(View.GONE);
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

    private void getList(final boolean isFirst,int topicId,int turnPage,final boolean isScrollRight){
        // Every call shows the loading dialog, and both onNext and onError dismiss it, including
        // for the request chained from the first load.
        mDialog.show();
        GET_NORMAL_TOPIC_REQ req = new GET_NORMAL_TOPIC_REQ(NET_URL.GET_NORMAL_TOPIC);
        req.topicTypeId = mId;
        req.topicId = topicId;
        req.turnPage = turnPage;
        OkHttpClientImp.get(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(IRespones respones) {
                mDialog.dismiss();
                isLoading = false;
                // The response's obj is a JSON object whose "topicList" key holds the batch. A
                // null or empty batch changes nothing but still clears the loading state.
                JSONObject jsonObject = JSONObject.parseObject(respones.getData().getObj());
                List<TestDetailEntity> list = JSON.parseArray(jsonObject.getString("topicList"),TestDetailEntity.class);
                if(list != null && list.size() > 0){
                    int now = mAdapter.getData().size();
                    if(isScrollRight){
                        mAdapter.addData(list);
                        if(isFirst){
                            // This runs only after the very first batch. It fetches the questions
                            // just before the first one received. That follow-up takes the prepend
                            // branch, so no further chaining happens.
                            getList(true,list.get(0).getId(),1,false);
                        }
                    }else{
                        // The batch is prepended in the order received, and every existing page's
                        // index grows by the batch size.
                        mAdapter.addData(0,list);
                    }
                }


            }

            @Override
            public void onError(Throwable throwable) {
                mDialog.dismiss();
                // The flag is reset on failure too, so the page listener can try again on the next
                // selection of an end page.
                isLoading = false;
                Toast.makeText(getMContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
