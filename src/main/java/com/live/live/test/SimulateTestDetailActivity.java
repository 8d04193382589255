/*
 * Shows one simulated exam paper in one of three modes, chosen by the "enterType" extra. In home
 * mode it resumes a paper passed in the intent with its timer running at once; in result mode it
 * reviews a finished paper fetched from the server; in any other mode it shows a fetched paper's
 * introduction until the user starts it. Questions sit in a horizontal RecyclerView paged by
 * ViewPagerLayoutManager, and the page listener, NextPageEvent from EventBus and the answer sheet
 * result all move through it and show the submit button on the last question. A CountDownTimer
 * shows the remaining time in title_two and submits when it runs out. beginTest and endTest post
 * the paper id to the server, and a successful end opens TestCompleteActivity and closes this
 * screen.
 */
package com.live.live.test;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_SIMULATE_TEST_DETAIL_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.EndTestEntity;
import com.live.live.commom.entity.SimulateTestListEntity;
import com.live.live.commom.event.NextPageEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.test.common.OnViewPagerListener;
import com.live.live.test.common.SimulateTestAdapter;
import com.live.live.test.common.ViewPagerLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener, so every clickable view is handled in onClick by view
 * id.
 */
public class SimulateTestDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "enterType" extra. Any value other than ENTER_HOME and ENTER_TEST_RESULT takes
     * the ENTER_TEST path: it fetches the paper and waits for the start button.
     */
    public static final int ENTER_HOME = 0;
    public static final int ENTER_TEST = 1;
    public static final int ENTER_TEST_RESULT = 2;
    private int mEnterType;
    private SimulateTestAdapter mAdapter;
    private Dialog mLoadingDialog;
    /**
     * Paper id from the "paperId" extra, defaulting to 0. It is sent with the detail, begin and
     * end requests and given to the adapter.
     */
    private int mId;
    private RecyclerView recyclerView;
    /**
     * Null until initData builds it in home or detail mode. It stays null in result mode, so
     * beginTest returns early there.
     */
    private CountDownTimer timer;
    private TextView title_one;
    private TextView title_two;
    private View backView;
    private TextView tv_title,tv_score,tv_time,tv_amount,tv_introduce_content;
    private View begin_test_one,begin_test_two;
    private TextView tv_start,tv_submit;
    private ImageView iv_answer_sheet,iv_bg;
    /**
     * True while an exam is running. Back and the top-left button then ask for confirmation, and
     * confirming submits the paper through endTest instead of just closing.
     */
    private boolean isBegin;
    /**
     * Request code used to open the answer sheet, and the result code it must return for
     * onActivityResult to act on the chosen position.
     */
    public static final int REQUEST_CODE = 200;
    public static final int RESULT_CODE = 201;
    /**
     * Paper shown on screen. It comes from the "paperData" extra in home mode and from the detail
     * response otherwise, and the page handlers read its topic count.
     */
    private SimulateTestListEntity mEntity;
    private SharedPreferencesDao sharedPreferencesDao;
    /**
     * Formats durations under an hour as minutes and seconds. With the time zone set to UTC in
     * viewInitialization, the epoch-based date lines up with the duration, so 754,000 ms shows
     * "12:34".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
    @Override
    public void viewInitialization() {
        // Registered here and unregistered in onDestroy, so onNextPageEvent receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        mLoadingDialog = DialogUtil.loadingDialog(getMContext());
        mEnterType = getIntent().getIntExtra("enterType",ENTER_HOME);
        mId = getIntent().getIntExtra("paperId",0);
        mEntity = (SimulateTestListEntity) getIntent().getSerializableExtra("paperData");
        // The "testLogin" key in this store records that the overlay image was dismissed once, and
        // a non-empty value hides it on later visits.
        sharedPreferencesDao = new SharedPreferencesDao(MyApplication.getApplication(),"testLogin");
        iv_bg = findViewById(R.id.iv_bg);
        title_one = findViewById(R.id.title_one);
        title_two = findViewById(R.id.title_two);
        iv_answer_sheet = findViewById(R.id.iv_answer_sheet);
        tv_title = findViewById(R.id.tv_title);
        tv_score = findViewById(R.id.tv_score);
        tv_time = findViewById(R.id.tv_time);
        tv_amount = findViewById(R.id.tv_amount);
        tv_introduce_content = findViewById(R.id.tv_introduce_content);
        begin_test_one = findViewById(R.id.begin_test_one);
        begin_test_two = findViewById(R.id.begin_test_two);
        tv_start = findViewById(R.id.tv_start);
        tv_submit = findViewById(R.id.tv_submit);
        backView = findViewById(R.id.leftImg_ly);
        iv_bg.setOnClickListener(this);
        backView.setOnClickListener(this);
        iv_answer_sheet.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // The answer sheet button stays hidden until a paper is running or being reviewed.
        iv_answer_sheet.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(sharedPreferencesDao.get("testLogin"))){
            iv_bg.setVisibility(View.GONE);
        }else{
            iv_bg.setVisibility(View.VISIBLE);
        }
        recyclerView = findViewById(R.id.recyclerView);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getMContext(),RecyclerView.HORIZONTAL);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(View itemView) {
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                if(mEnterType != ENTER_TEST_RESULT){
                    if(position+1 == mEntity.getTopicNum()){
                        tv_submit.setVisibility(View.VISIBLE);
                    }else{
                        tv_submit.setVisibility(View.GONE);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Home mode uses the paper from the intent directly and starts at once. The other two
        // modes start with an empty list and fill it after getDetail returns.
        if(mEnterType == ENTER_HOME) {
            if(mEntity == null){
                return;
            }
            mAdapter = new SimulateTestAdapter(R.layout.item_simulate_test,mEntity.getPagerTopicList());
            mAdapter.setPaperId(mId);
            recyclerView.setAdapter(mAdapter);
            // Opens on the question the paper records as last viewed.
            recyclerView.scrollToPosition(mEntity.getLastTopicPosition());
            initData(mEntity);
        }else if(mEnterType == ENTER_TEST_RESULT) {
            mAdapter = new SimulateTestAdapter(R.layout.item_simulate_test,new ArrayList<>());
            mAdapter.setPaperId(mId);
            recyclerView.setAdapter(mAdapter);
            getDetail();
        }else{
            mAdapter = new SimulateTestAdapter(R.layout.item_simulate_test,new ArrayList<>());
            mAdapter.setPaperId(mId);
            recyclerView.setAdapter(mAdapter);
            getDetail();
        }
        // Set in every branch that creates the adapter; the early return for a missing paper skips
        // it.
        mAdapter.setEnterType(mEnterType);
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_bg:
                iv_bg.setVisibility(View.GONE);
                // Remembered so the overlay stays hidden the next time the screen opens.
                sharedPreferencesDao.save("testLogin","login");
                break;
            case R.id.leftImg_ly:
                // Same confirmation as onBackPressed.
                if(isBegin){
                    DialogUtil.showSimpleDialog(getMContext(), "正在考试，是否确定结束考试",new DialogUtil.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String message) {
                            endTest();
                        }
                    });
                }else{
                    finish();
                }
                break;
            case R.id.iv_answer_sheet:
                Intent intent = new Intent(SimulateTestDetailActivity.this,AnswerSheetActivity.class);
                // Sends the adapter's current question list, cast to Serializable for the extra.
                // The sheet is asked to show answers only when reviewing a finished paper.
                intent.putExtra("list",(Serializable) mAdapter.getData());
                intent.putExtra("isShowAnswer",Boolean.valueOf(mEnterType == ENTER_TEST_RESULT));
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.tv_start:
                beginTest();
                break;
            case R.id.tv_submit:
                endTest();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextPageEvent(NextPageEvent event){
        if(event != null){
            if(event.position + 1 < mEntity.getTopicNum()){
                recyclerView.scrollToPosition(event.position+1);
            }else if(event.position + 1 == mEntity.getTopicNum() && mEnterType != ENTER_TEST_RESULT){// 最后一页
                tv_submit.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and keeps onFinish from submitting after the screen is
        // gone.
        if(timer != null){
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_simulate_test;
    }

    private void getDetail(){
        mLoadingDialog.show();
        // The request carries only the paper id. The loading dialog shown above is dismissed in
        // both onNext and onError.
        GET_SIMULATE_TEST_DETAIL_REQ req = new GET_SIMULATE_TEST_DETAIL_REQ(NET_URL.GET_SIMULATE_TEST_DETAIL);
        req.paperId = mId;
        OkHttpClientImp.get(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones iRespones) {
                mLoadingDialog.dismiss();
                // The fetched paper replaces any entity from the intent, and later page checks use
                // it. On error the dialog is dismissed, a message is shown and nothing is loaded.
                mEntity =  JSON.parseObject(iRespones.getData().getObj(), SimulateTestListEntity.class);
                initData(mEntity);
            }

            @Override
            public void onError(Throwable e) {
                mLoadingDialog.dismiss();
                Toast.makeText(getMContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Sets up the screen for the current mode from the given paper. Home mode starts the countdown
     * now, result mode only loads the questions, and detail mode fills the introduction and builds
     * a timer that beginTest starts later.
     */
    private void initData(SimulateTestListEntity mEntity){
       if(mEnterType == ENTER_HOME){
           // The adapter gets the total question count in every mode before questions are shown.
           mAdapter.setTotalCount(mEntity.getTopicNum());
           title_two.setVisibility(View.VISIBLE);
           // Duration is read in seconds here. The long literal keeps the product in long, so
           // 1,800 gives 1,800,000 ms, ticking once per second.
           timer =  new CountDownTimer(mEntity.getDuration()*1000L, 1000L) {
               public void onTick(long millisUntilFinished) {
                   String hms = String.format("%02d:%02d:%02d",
                           TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                           TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                           TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                   // From one hour up the text shows hours, as in "01:30:00" for 5,400,000 ms.
                   // Below one hour it shows only minutes and seconds.
                   if(millisUntilFinished >= 3600000){
                       title_two.setText(hms);
                   }else{
                       title_two.setText(sdf.format(millisUntilFinished));
                   }
               }

               // Running out of time submits the paper the same way as the submit button.
               public void onFinish() {
                   endTest();
               }
           };
           // Home mode counts as already begun, so leaving the screen asks to end the exam.
           isBegin = true;
           timer.start();
           iv_answer_sheet.setVisibility(View.VISIBLE);
           begin_test_one.setVisibility(View.GONE);
           begin_test_two.setVisibility(View.GONE);
           recyclerView.setVisibility(View.VISIBLE);
       }else if(mEnterType == ENTER_TEST_RESULT){// 回顾试卷
           mAdapter.setTotalCount(mEntity.getTopicNum());
           isBegin = false;
           iv_answer_sheet.setVisibility(View.VISIBLE);
           begin_test_one.setVisibility(View.GONE);
           begin_test_two.setVisibility(View.GONE);
           recyclerView.setVisibility(View.VISIBLE);
           if(mEntity.getPagerTopicList() != null && mEntity.getPagerTopicList().size() > 0){
               // setNewData is skipped for a null or empty list, which leaves the adapter's
               // initial empty list in place.
               mAdapter.setNewData(mEntity.getPagerTopicList());
           }
       }else{// 查看详情
           if(!TextUtils.isEmpty(mEntity.getName())){
               tv_title.setText(mEntity.getName());
           }else{
               tv_title.setText("");
           }
           // The labels read total score, answer time in minutes and question count. The values
           // are appended exactly as the server sends them.
           tv_score.setText("卷面总分："+mEntity.getTotalMark());
           tv_time.setText("答题时间："+mEntity.getTotalAnswerLong()+"分钟");
           tv_amount.setText("题目数量："+"共"+mEntity.getTopicNum()+"题");
           if(!TextUtils.isEmpty(mEntity.getRemarks())){
               tv_introduce_content.setText(mEntity.getRemarks());
           }else{
               tv_introduce_content.setText("");
           }
           mAdapter.setTotalCount(mEntity.getTopicNum());
           // Answer time is in minutes here, unlike home mode: 90 gives 5,400,000 ms. The timer is
           // only built here; beginTest starts it after the server accepts the start.
           timer =  new CountDownTimer(mEntity.getTotalAnswerLong()*60L*1000L, 1000L) {
               public void onTick(long millisUntilFinished) {
                   String hms = String.format("%02d:%02d:%02d",
                           TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                           TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                           TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                   // Same display rule as home mode, so 3,723,000 ms shows "01:02:03".
                   if(millisUntilFinished >= 3600000){
                       title_two.setText(hms);
                   }else{
                       title_two.setText(sdf.format(millisUntilFinished));
                   }
               }

               public void onFinish() {
                   endTest();
               }
           };
       }
    }

    // 开始考试
    private void beginTest(){
        // The timer exists only once detail mode has its paper. Tapping start before getDetail
        // returns, or in result mode, does nothing.
        if(timer == null){
            return;
        }
        mLoadingDialog.show();
        BASE_REQ req = new BASE_REQ(NET_URL.BEGIN_TEST);
        req.getReqBody().put("paperId",mId);

        OkHttpClientImp.post(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones iRespones) {
                mLoadingDialog.dismiss();
                // The exam counts as begun only after the server accepts it. On error the
                // introduction stays and the user can tap start again.
                isBegin = true;
                title_two.setVisibility(View.VISIBLE);
                timer.start();
                iv_answer_sheet.setVisibility(View.VISIBLE);
                begin_test_one.setVisibility(View.GONE);
                begin_test_two.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Questions reach the adapter only now, so they stay hidden until the exam begins.
                if(mEntity.getPagerTopicList() != null && mEntity.getPagerTopicList().size() > 0){
                    mAdapter.setNewData(mEntity.getPagerTopicList());
                }
            }

            @Override
            public void onError(Throwable e) {
                mLoadingDialog.dismiss();
                Toast.makeText(getMContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    // 结束考试
    private void endTest(){
        // The whole submission is skipped when the loading dialog is absent; it is created in
        // viewInitialization.
        if(mLoadingDialog!= null) {
            mLoadingDialog.show();
            BASE_REQ req = new BASE_REQ(NET_URL.END_TEST);
            req.getReqBody().put("paperId", mId);
            OkHttpClientImp.post(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(IRespones iRespones) {
                    mLoadingDialog.dismiss();
                    // The data object of the end response becomes an EndTestEntity, which is
                    // passed on together with the paper id.
                    EndTestEntity entity = JSON.parseObject(iRespones.getData().getObj(), EndTestEntity.class);
                    Intent intent = new Intent(getMContext(), TestCompleteActivity.class);
                    intent.putExtra("data", entity);
                    intent.putExtra("paperId",mId);
                    startActivity(intent);
                    // Finishing after starting the result screen takes this exam off the back
                    // stack.
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the screen stays open, so the user can try submitting again.
                    mLoadingDialog.dismiss();
                    Toast.makeText(getMContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // A running exam cannot be left without a prompt. Confirming the dialog submits it through
        // endTest, and cancelling keeps the user here.
        if(isBegin){
            DialogUtil.showSimpleDialog(getMContext(), "正在考试，是否确定结束考试", new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String message) {
                    endTest();
                }
            });
        }else {
            finish();
        }
    }

    /**
     * The answer sheet returns the chosen question index. Jumping to the last question also
     * reveals submit (except in result mode), because scrolling there this way may not trigger
     * the page listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
            // A missing extra means the first question. A position past the last question matches
            // neither branch and is ignored.
            int position = data.getIntExtra("position",0);
            if(position + 1 < mEntity.getTopicNum()){
                recyclerView.scrollToPosition(position);
            }else if(position+1 == mEntity.getTopicNum()){
                recyclerView.scrollToPosition(position);
                if(mEnterType != ENTER_TEST_RESULT){
                    tv_submit.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
