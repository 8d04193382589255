/*
 * Loads a set of practice questions for one class id from the server and shows them one per page
 * in a horizontal pager, with a hint overlay that is shown once. The class id comes from the
 * "classifyId" extra, or 0 if it is absent, and getList sends it as "classId". getList is started
 * at the end of viewInitialization, after the adapter is attached. The overlay's visibility
 * depends on a "testLogin" shared-preferences value, and tapping the overlay hides it and stores a
 * value so it stays hidden on later visits. The answer-sheet button is always hidden on this
 * screen.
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
import com.live.live.test.common.CasualBrushTopicAdapter;
import com.live.live.test.common.ViewPagerLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CasualBrushTopicActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private CasualBrushTopicAdapter mAdapter;

    private ImageView iv_bg,iv_answer_sheet;

    private SharedPreferencesDao sharedPreferencesDao;

    private int mId = 0;

    @Override
    public int setR_Layout() {
        return R.layout.activity_casual_brush_question;
    }


    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("随手刷题");

        mId = getIntent().getIntExtra("classifyId",0);

        sharedPreferencesDao = new SharedPreferencesDao(MyApplication.getApplication(),"testLogin");
        iv_bg = (ImageView)findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        // A non-empty stored "testLogin" value means the overlay was already dismissed. It is
        // shown only while that value is null or empty, and TextUtils.isEmpty treats both the
        // same.
        if(!TextUtils.isEmpty(sharedPreferencesDao.get("testLogin"))){
            iv_bg.setVisibility(View.GONE);
        }else{
            iv_bg.setVisibility(View.VISIBLE);
        }

        iv_answer_sheet = (ImageView)findViewById(R.id.iv_answer_sheet);

        iv_answer_sheet.setVisibility(View.GONE);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new ViewPagerLayoutManager(getMContext(),OrientationHelper.HORIZONTAL));
        mAdapter = new CasualBrushTopicAdapter(R.layout.item_casual_brush_question, new ArrayList<TestDetailEntity>());
        // The total is fixed at 20 here rather than taken from the response, so the adapter's
        // count does not depend on how many questions actually arrive.
        mAdapter.setTotalCount(20);
        recyclerView.setAdapter(mAdapter);

        // This runs after setAdapter, so the response always has an adapter to fill.
        getList();
    }

    @Override
    public void baseInitialization() {

    }



    @Override
    public void doBusiness() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_bg:
                iv_bg.setVisibility(View.GONE);
                // Any non-empty value is enough, because the check above only tests for emptiness.
                // The other screens here that read the same "testLogin" store then skip the
                // overlay too.
                sharedPreferencesDao.save("testLogin","login");
                break;
        }
    }

    private void getList(){
        BASE_REQ req = new BASE_REQ(NET_URL.GET_CASUAL_BRUSH_TOPIC);
        req.getReqBody().put("classId",mId);
        // The response is moved to the main thread before the callbacks touch the adapter or show
        // a toast.
        OkHttpClientImp.get(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(IRespones respones) {
                // The payload's obj field is a JSON array string that is parsed straight into the
                // entity list. setNewData replaces whatever the pager held before.
                List<TestDetailEntity> list = JSON.parseArray(respones.getData().getObj(),TestDetailEntity.class);
                // A null or empty result leaves the pager empty. Errors show the error message and no
                // loading dialog is shown.
                if(list != null && list.size() > 0){
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The toast shows the throwable's message. The pager keeps its previous contents,
                // which are empty on the first load.
                Toast.makeText(getMContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
