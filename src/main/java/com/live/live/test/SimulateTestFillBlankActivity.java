/*
 * Runs one fill-in-the-blank mock exam paper in one of three modes chosen by the "enterType"
 * extra. Resume mode takes the paper from the intent and starts the countdown at once. Start mode
 * fetches the paper, shows its introduction and starts the countdown only after the begin request
 * succeeds. Result mode fetches the paper and shows its topics without a timer. Topics page
 * horizontally, moved by swipes, NextPageEvent posts and answer-sheet picks, with Submit shown on
 * the last one; submitting by button, confirmed exit or timer expiry posts the end request and
 * opens the completion screen.
 */
package com.live.live.test;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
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
import com.live.live.test.common.SimulateTestFillBlankAdapter;
import com.live.live.test.common.ViewPagerLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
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
 * <p>
 * 作用:
 * <p>模拟考试填空题详情
 */
public class SimulateTestFillBlankActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView iv_answer_sheet;
    private Dialog mLoadingDialog;
    private TextView tv_title;
    private TextView tv_score;
    private TextView tv_time;
    private TextView tv_amount;
    private TextView tv_introduce_content;
    /**
     * Intro-stage views; every path that shows the topic pager hides both of them.
     */
    private View begin_test_one;
    private View begin_test_two;
    private TextView tv_start;
    private TextView tv_submit;
    private View backView;
    private TextView title_one;
    private TextView title_two;
    /**
     * Overlay shown until the user taps it once; the tap is remembered in the "testLogin"
     * preferences file so later visits keep it hidden.
     */
    private ImageView iv_bg;
    private SharedPreferencesDao sharedPreferencesDao;

    /**
     * Values of the "enterType" extra: ENTER_HOME resumes with the paper passed in the intent,
     * ENTER_TEST_RESULT shows results, and ENTER_TEST, like any other value, goes to the
     * introduction-and-start flow.
     */
    public static final int ENTER_HOME = 0x00;
    public static final int ENTER_TEST = 0x01;
    public static final int ENTER_TEST_RESULT = 0x02;
    /**
     * Set while the countdown runs; while true, leaving asks for confirmation and submits instead
     * of just finishing.
     */
    private boolean isBegin;// 是否开始考试
    /**
     * Created in initData for the resume and start modes, and null in result mode and until the
     * paper loads; beginTest uses that null check to refuse starting early.
     */
    private CountDownTimer timer;// 计时器
    /**
     * Holds every request subscription so onDestroy can drop callbacks that would otherwise touch
     * views after the screen is gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public int setR_Layout() {
        return R.layout.activity_simulate_test;
    }

    @Override
    public void viewInitialization() {
        // Registered here and unregistered in onDestroy; onNextPageEvent receives page-advance
        // posts in between.
        EventBus.getDefault().register(this);
        mLoadingDialog = DialogUtil.loadingDialog(getMContext());
        // The "mm:ss" formatter prints the remaining milliseconds as a time since the epoch, so it
        // must use UTC; a local offset such as +05:30 would shift the minutes shown. With UTC,
        // 125000 ms prints as 02:05.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        mEnterType = getIntent().getIntExtra("enterType", ENTER_HOME); // 进入界面的类型
        mId = getIntent().getIntExtra("paperId", 0); // 试卷id
        // Only resume mode uses this value as passed; the other modes replace mEntity with the
        // fetched paper.
        mEntity = (SimulateTestListEntity) getIntent().getSerializableExtra("paperData"); // 试卷数据
        sharedPreferencesDao=new SharedPreferencesDao(MyApplication.getApplication(),"testLogin");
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
        iv_answer_sheet.setVisibility(View.GONE);





        // Any non-empty stored value, written by the overlay tap in onClick, keeps the overlay
        // hidden.
        if(!TextUtils.isEmpty(sharedPreferencesDao.get("testLogin"))){
            iv_bg.setVisibility(View.GONE);
        }else {
            iv_bg.setVisibility(View.VISIBLE);
        }
        recyclerView = findViewById(R.id.recyclerView);
        // Pages one topic at a time horizontally; of the listener callbacks below, only page
        // selection does anything.
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(getMContext(), OrientationHelper.HORIZONTAL);
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(View view) {
            }

            @Override
            public void onPageSelected(int position, boolean b) {
                // Outside result mode, Submit shows only on the last topic: with 10 topics,
                // position 9 gives 9 + 1 == 10 and shows it, while any earlier page hides it.
                if (mEnterType != ENTER_TEST_RESULT){
                    if (position + 1 == mEntity.getTopicNum()) {
                        tv_submit.setVisibility(View.VISIBLE);
                    } else {
                        tv_submit.setVisibility(View.GONE);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(manager);

        // Resume mode already has the paper, so it builds the adapter from its topics, jumps to
        // the last topic position stored in it and starts the exam in initData without any
        // request.
        if (mEnterType == ENTER_HOME) {
            if (mEntity != null) {
                mAdapter = new SimulateTestFillBlankAdapter(R.layout.item_simulate_test_fill_blank, mEntity.getPagerTopicList());
                mAdapter.setPaperId(mId);
                recyclerView.setAdapter(mAdapter);
                recyclerView.scrollToPosition(mEntity.getLastTopicPosition());
                initData(mEntity);
            }
        } else if (mEnterType == ENTER_TEST_RESULT) { // 考试结果
            // Result mode starts with an empty list; getDetail fills it through initData once the
            // paper arrives.
            mAdapter = new SimulateTestFillBlankAdapter(R.layout.item_simulate_test_fill_blank, new ArrayList<>());
            mAdapter.setPaperId(mId);
            recyclerView.setAdapter(mAdapter);
            getDetail();
        } else { // 进入考试
            // Start mode also starts empty; topics enter the adapter only after beginTest
            // succeeds, so they stay hidden during the introduction.
            mAdapter = new SimulateTestFillBlankAdapter(R.layout.item_simulate_test_fill_blank, new ArrayList<>());
            mAdapter.setPaperId(mId);
            recyclerView.setAdapter(mAdapter);
            getDetail();
        }

        // Applied after the branches so each mode's adapter knows which mode it renders; it relies
        // on mAdapter having been built above.
        mAdapter.setEnterType(mEnterType);
    }



    @Override
    public void baseInitialization() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submit is only visible on the last topic, and it submits the whole paper at once
            // without asking for confirmation.
            case R.id.tv_submit:
                // 提交
                endTest();
                break;
            case R.id.leftImg_ly:
                // During a running exam the back arrow asks first and, on confirm, submits the
                // paper; endTest then finishes the screen on success. Otherwise the screen just
                // closes.
                if (isBegin){
                    DialogUtil.showSimpleDialog(getMContext(), "正在考试，是否确定结束考试", new DialogUtil.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String token) {
                            endTest();
                        }
                    });
                }else {
                    finish();
                }
                break;
            case R.id.iv_answer_sheet:
                Intent intent = new Intent(SimulateTestFillBlankActivity.this, AnswerSheetActivity.class);
                // The adapter's topic list is passed whole, cast to Serializable for the extra;
                // the sheet is told to show answers only in result mode and reports a picked topic
                // back through onActivityResult.
                intent.putExtra("list", (Serializable) mAdapter.getData());
                intent.putExtra("isShowAnswer",mEnterType==ENTER_TEST_RESULT);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_start:
                beginTest();
                break;
            case R.id.iv_bg:
                // Hides the overlay and stores a marker so viewInitialization hides it on later
                // visits too.
                iv_bg.setVisibility(View.GONE);
                sharedPreferencesDao.save("testLogin","login");
                break;
            default:
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextPageEvent(NextPageEvent event) {
        if (event != null) {
            // event.position is the topic just finished: with 10 topics, position 3 scrolls to 4,
            // and position 9, the last, shows Submit outside result mode instead of scrolling.
            // Larger positions do nothing.
            if ((event.position + 1) < mEntity.getTopicNum()) {
                recyclerView.scrollToPosition(event.position + 1);
            } else if ((event.position + 1) == mEntity.getTopicNum()) {
                if (mEnterType != ENTER_TEST_RESULT){
                    tv_submit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from submitting the paper after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        mDisposables.dispose();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void doBusiness() {

    }

    /**
     * Request code for the answer sheet; onActivityResult acts only when the sheet returns with
     * RESULT_CODE.
     */
    public static final int REQUEST_CODE = 200;
    public static final int RESULT_CODE = 201;

    private int mEnterType;
    private int mId;
    private SimulateTestListEntity mEntity;
    private SimulateTestFillBlankAdapter mAdapter;

    /**
     * Loads the paper by mId and rebuilds the screen from it. On error the dialog is closed, the
     * message is shown and the screen keeps its current state.
     */
    private void getDetail() {
        mLoadingDialog.show();
        GET_SIMULATE_TEST_DETAIL_REQ req = new GET_SIMULATE_TEST_DETAIL_REQ(NET_URL.GET_SIMULATE_TEST_DETAIL);
        req.paperId = mId;
        OkHttpClientImp.get(req).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(IRespones value) {
                        mLoadingDialog.dismiss();
                        // The response payload is parsed as the paper and replaces mEntity, so
                        // page handling and answer-sheet picks then use the fetched topic count.
                        mEntity = JSON.parseObject(value.getData().getObj(), SimulateTestListEntity.class);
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
     * Used only when under an hour remains; it depends on the UTC zone set in viewInitialization.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");

    /**
     * Applies a loaded paper to the screen per mode: resume starts the timer immediately, result
     * mode shows the topics with no timer, and start mode fills the introduction and builds a
     * timer that beginTest starts later.
     */
    private void initData(SimulateTestListEntity entity) {
        if (mEnterType == ENTER_HOME) {
            mAdapter.setTotalCount(entity.getTopicNum());
            title_two.setVisibility(View.VISIBLE);
            // Resume mode reads the duration in seconds: 5400 gives a 5,400,000 ms countdown
            // ticking once a second.
            timer = new CountDownTimer(entity.getDuration() * 1000L, 1000L) {
                public void onTick(long millisUntilFinished) {
                    // hh:mm:ss is taken from the remaining milliseconds; for example 3,725,000 ms
                    // gives 01:02:05.
                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));

                    // An hour or more left shows hh:mm:ss; otherwise mm:ss.
                    if (millisUntilFinished >= 60 * 60 * 1000) {
                        title_two.setText(hms);
                    } else {
                        title_two.setText(sdf.format(millisUntilFinished));
                    }
                }

                // Time running out submits the paper automatically.
                public void onFinish() {
                    endTest();
                }
            };
            // Set before the timer starts so leaving right away still goes through the
            // confirm-and-submit path.
            isBegin=true;
            timer.start();

            iv_answer_sheet.setVisibility(View.VISIBLE);
            begin_test_one.setVisibility(View.GONE);
            begin_test_two.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);


        } else if (mEnterType == ENTER_TEST_RESULT) {
            mAdapter.setTotalCount(entity.getTopicNum());
            isBegin=false;
            iv_answer_sheet.setVisibility(View.VISIBLE);
            begin_test_one.setVisibility(View.GONE);
            begin_test_two.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Topics replace the empty list only if the paper has some; otherwise the pager stays
            // empty.
            if (entity.getPagerTopicList() != null &&entity.getPagerTopicList().size() >0){
                mAdapter.setNewData(entity.getPagerTopicList());
            }
        } else {
            if (!TextUtils.isEmpty(entity.getName())) {
                tv_title.setText(entity.getName());
            } else {
                tv_title.setText("");
            }
            // Introduction labels show the total mark, the answer time in minutes and the topic
            // count.
            tv_score.setText("卷面总分：" + entity.getTotalMark());
            tv_time.setText("答题时间：" + entity.getTotalAnswerLong() + "分钟");
            tv_amount.setText("题目数量：共" + entity.getTopicNum() + "题");
            if (!TextUtils.isEmpty(entity.getRemarks())) {
                tv_introduce_content.setText(entity.getRemarks());
            } else {
                tv_introduce_content.setText("");
            }

            mAdapter.setTotalCount(entity.getTopicNum());
            // Start mode reads the answer time in minutes: 90 gives 90 × 60 × 1000 = 5,400,000 ms.
            // The timer is only built here; beginTest starts it.
            timer = new CountDownTimer(entity.getTotalAnswerLong() * 60L * 1000L, 1000L) {
                public void onTick(long millisUntilFinished) {
                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));

                    // Same display rule as in resume mode: hh:mm:ss for an hour or more, mm:ss
                    // below that.
                    if (millisUntilFinished >= 60 * 60 * 1000) {
                        title_two.setText(hms);
                    } else {
                        title_two.setText(sdf.format(millisUntilFinished));
                    }
                }

                // Expiry submits the paper, as in resume mode.
                public void onFinish() {
                    endTest();
                }
            };
        }
    }

    // 开始考试
    private void beginTest() {
        // timer is only non-null after the paper has loaded, so tapping start before then does
        // nothing.
        if (timer == null) {
            return;
        }
        mLoadingDialog.show();
        BASE_REQ req = new BASE_REQ(NET_URL.BEGIN_TEST);
        // The server is told the paper has started before any countdown runs; only a successful
        // reply starts it.
        req.getReqBody().put("paperId", mId);
        OkHttpClientImp.post(req).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(IRespones value) {
                        mLoadingDialog.dismiss();
                        isBegin = true;
                        title_two.setVisibility(View.VISIBLE);
                        // The countdown begins only now, so time spent on the introduction is not
                        // counted.
                        timer.start();

                        iv_answer_sheet.setVisibility(View.VISIBLE);
                        begin_test_one.setVisibility(View.GONE);
                        begin_test_two.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Topics enter the adapter here rather than on load, which keeps them
                        // hidden until the exam starts.
                        if (mEntity.getPagerTopicList() != null &&mEntity.getPagerTopicList().size() >0){
                            mAdapter.setNewData(mEntity.getPagerTopicList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog closes with no message and the introduction stays,
                        // so start can be tapped again.
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 结束考试
    private void endTest() {
        // Submits the paper. On success it opens the result screen and finishes; on error the
        // dialog closes, the message is shown and the exam stays open.
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
            // The request body carries only the paper id.
            BASE_REQ req = new BASE_REQ(NET_URL.END_FILL_BLANK_TEST);
            req.getReqBody().put("paperId", mId);
            OkHttpClientImp.post(req).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<IRespones>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(IRespones value) {
                            mLoadingDialog.dismiss();
                            // The parsed result goes to the completion screen with the paper id,
                            // and this screen finishes so back does not return to the ended exam.
                            EndTestEntity entity = JSON.parseObject(value.getData().getObj(), EndTestEntity.class);
                            Intent intent = new Intent(getMContext(), FillBlankTestCompleteActivity.class);
                            intent.putExtra("data", entity);
                            intent.putExtra("paperId", mId);
                            startActivity(intent);
                            SimulateTestFillBlankActivity.this.finish();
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

    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the back arrow: confirm and submit during
        // an exam, otherwise close.
        if (isBegin){
            DialogUtil.showSimpleDialog(getMContext(), "正在考试，是否确定结束考试", new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String token) {
                    endTest();
                }
            });
        }else {
            finish();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Moves to the topic picked on the answer sheet, and shows Submit if it is the last one,
        // except in result mode.
        // Positions past the topic count are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // Falls back to position 0 when the sheet sends no position.
            int position = data.getIntExtra("position", 0);
            if ((position + 1) < mEntity.getTopicNum()) {
                recyclerView.scrollToPosition(position);
            } else if ((position + 1) == mEntity.getTopicNum()) {
                recyclerView.scrollToPosition(position);
                if (mEnterType != ENTER_TEST_RESULT) {
                    tv_submit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
