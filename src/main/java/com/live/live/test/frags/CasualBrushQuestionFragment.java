/*
 * Shows one practice question and reacts when the user picks an option. The caller supplies the
 * question through setEntity before the view is built. onActivityCreated then runs initUI, which
 * wires the answer adapter, and initData, which fills the number, text, image and options. When an
 * option is picked, the adapter's listener reveals the result panel, colors it for right or wrong,
 * and posts the choice to the server through doTopic. The server's reply is not used.
 */
package com.live.live.test.frags;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_DO_TOPIC_REQ;
import com.live.live.R;
import com.live.live.commom.entity.AnswerDetailEntity;
import com.live.live.commom.entity.TestDetailEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.test.NormalTopicActivity;
import com.live.live.test.common.TestAnswerAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通做题碎片
 */
public class CasualBrushQuestionFragment extends Fragment {

    /**
     * Set in onCreateView, and every view lookup in initUI goes through it, so initUI must run
     * after onCreateView.
     */
    private View mRootView;
    /**
     * initData also writes the parsed options back into this entity, so building the view again
     * reuses them instead of parsing the JSON again.
     */
    private TestDetailEntity mEntity;
    private RecyclerView rv_answer;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_content;
    private ImageView iv_question;
    private ConstraintLayout cl_answer;
    private ImageView iv_icon;
    private TextView tv_result;
    private TextView tv_true_answer;
    private TextView tv_analyze_title;
    private TextView tv_analyze_content;
    private ImageView iv_analyze;
    private TestAnswerAdapter mAdapter;

    public void setEntity(TestDetailEntity entity) {
        this.mEntity = entity;
    }

    public TestDetailEntity getEntity() {
        return mEntity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_casual_brush_question, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are set up here rather than in onCreateView. At this point mRootView exists
        // and getActivity() can be cast in initData. After a restore without setEntity, there is
        // nothing to show.
        if (mEntity == null) {
            return;
        }
        initUI();
    }

    private void initUI() {
        rv_answer = mRootView.findViewById(R.id.rv_answer);
        tv_one = mRootView.findViewById(R.id.tv_one);
        tv_two = mRootView.findViewById(R.id.tv_two);
        tv_content = mRootView.findViewById(R.id.tv_content);
        iv_question = mRootView.findViewById(R.id.iv_question);
        cl_answer = mRootView.findViewById(R.id.cl_answer);
        iv_icon = mRootView.findViewById(R.id.iv_icon);
        tv_result = mRootView.findViewById(R.id.tv_result);
        tv_true_answer = mRootView.findViewById(R.id.tv_true_answer);
        tv_analyze_title = mRootView.findViewById(R.id.tv_analyze_title);
        tv_analyze_content = mRootView.findViewById(R.id.tv_analyze_content);
        iv_analyze = mRootView.findViewById(R.id.iv_analyze);
        rv_answer.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created empty; initData supplies the options. setRightOption hands the adapter the
        // correct option it needs to decide the flag passed to onAnswer.
        mAdapter = new TestAnswerAdapter(R.layout.item_test_answer, new ArrayList<>());
        mAdapter.setRightOption(mEntity.getRightOption());
        // Each branch sets the icon, result text, colors, true-answer visibility and analysis text
        // in full, so a later answer never shows leftovers from an earlier one.
        mAdapter.setOnAnswerListener(new TestAnswerAdapter.OnAnswerListener() {
            @Override
            public void onAnswer(boolean flag, String option) {
                cl_answer.setVisibility(View.VISIBLE);
                if (flag) {
                    iv_icon.setBackgroundResource(R.mipmap.icon_question_correct);
                    tv_result.setText("回答正确");
                    tv_result.setTextColor(Color.parseColor("#09BB07"));
                    tv_analyze_title.setTextColor(Color.parseColor("#09BB07"));
                    tv_true_answer.setVisibility(View.GONE);
                    tv_true_answer.setText("");
                    tv_analyze_content.setText("暂无解析");
                } else {
                    iv_icon.setBackgroundResource(R.mipmap.icon_question_wrong);
                    tv_result.setText("回答错误");
                    tv_result.setTextColor(Color.parseColor("#F80B0B"));
                    tv_analyze_title.setTextColor(Color.parseColor("#F80B0B"));
                    tv_true_answer.setVisibility(View.VISIBLE);
                    String str = "正确答案：" + mEntity.getRightOption();
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#F80B0B"));
                    // The span starts at 5, the length of the "正确答案：" prefix, so only the answer
                    // is red. For example, "正确答案：B" has length 6 and the span covers just "B".
                    spannableString.setSpan(blueSpan, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_true_answer.setText(spannableString);
                    tv_analyze_content.setText("");
                    // The analysis image is loaded only for a wrong answer; the correct branch
                    // leaves iv_analyze untouched.
                    GlideUtils.loadImageDefult(getContext(), mEntity.getImg(), iv_analyze);
                }
                // Runs after the panel is updated in both branches, so the result shows without
                // waiting for the network.
                doTopic(option);
            }
        });
        rv_answer.setAdapter(mAdapter);
        // Called last because it fills mAdapter, which must already exist.
        initData();
    }

    private void initData() {
        tv_one.setText(String.valueOf(mEntity.getTopicPosition()));
        // The cast requires the host to be NormalTopicActivity. For example, position 3 with
        // mTotalCount 20 shows "3" and "/20".
        tv_two.setText("/" + ((NormalTopicActivity) getActivity()).mTotalCount);
        if (!TextUtils.isEmpty(mEntity.getName())) {
            tv_content.setText(mEntity.getName());
        } else {
            tv_content.setText("");
        }
        GlideUtils.loadImageDefult(getContext(), mEntity.getImage(), iv_question);
        List<AnswerDetailEntity> datas = null;
        // Uses the already parsed list when present. Otherwise it parses the JSON string from
        // getCentent and stores the result back. If parsing gives null or an empty list, the
        // adapter keeps its empty list.
        if (mEntity.getContent() != null && mEntity.getContent().size() > 0) {
            datas = mEntity.getContent();
        } else {
            datas = JSON.parseArray(mEntity.getCentent(), AnswerDetailEntity.class);
            mEntity.setContent(datas);
        }
        if (datas != null && datas.size() > 0) {
            mAdapter.setNewData(datas);
        }

    }

    /**
     * Posts the topic id, type 2 and the chosen option. Every observer callback is empty and the
     * Disposable is not kept, so the result and any error are dropped.
     */
    private void doTopic(String option) {
        POST_DO_TOPIC_REQ req = new POST_DO_TOPIC_REQ(NET_URL.DO_TOPIC);
        req.topicId = mEntity.getId();
        req.type = 2;
        req.chooseOptions = option;
        OkHttpClientImp.post(req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRespones iRespones) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
