/*
 * Shows single-choice questions, one page per item, each with its text and image, its position out
 * of the total, a collect toggle and a nested option list drawn by TestAnswerAdapter. Options are
 * parsed from the item's raw option text into AnswerDetailEntity objects and cached on the item,
 * so the selected flag and answered state survive a rebind. Picking an option marks it, reveals
 * the right/wrong panel with the analysis, and posts the choice through doTopic. Tapping the
 * collect icon posts through operateCollection. Call setTotalCount before binding, because convert
 * reads the total.
 */
package com.live.live.test.common;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_DO_TOPIC_REQ;
import com.live.live.NET.REQ.POST_OPERATE_COLLECTION_REQ;
import com.live.live.R;
import com.live.live.commom.entity.AnswerDetailEntity;
import com.live.live.commom.entity.TestDetailEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.discover.post_news.PreViewActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 卷面
 */
public class CasualBrushTopicAdapter extends BaseQuickAdapter<TestDetailEntity, BaseViewHolder> {
    /**
     * Total number of questions, shown after the slash. It stays 0 until setTotalCount is called.
     */
    private int mTotalCount;

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public CasualBrushTopicAdapter(int layoutResId, @Nullable List<TestDetailEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Every view is looked up and every listener is set again on each bind. Holders are recycled
     * between questions and would otherwise keep the previous question's links, texts and panel
     * state.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestDetailEntity item) {
        RecyclerView rvAnswer = helper.getView(R.id.rv_answer);
        TextView tvOne = helper.getView(R.id.tv_one);
        TextView tvTwo = helper.getView(R.id.tv_two);
        ImageView iv_collect = helper.getView(R.id.iv_collect);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivQuestion = helper.getView(R.id.iv_question);


        ConstraintLayout cl_answer = helper.getView(R.id.cl_answer);
        //正确或者错误
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_result = helper.getView(R.id.tv_result);
        TextView tv_true_answer = helper.getView(R.id.tv_true_answer);
        //解析
        TextView tv_analyze_title = helper.getView(R.id.tv_analyze_title);
        TextView tv_analyze_content = helper.getView(R.id.tv_analyze_content);
        ImageView iv_analyze = helper.getView(R.id.iv_analyze);


        //预览题目图片
        if (!TextUtils.isEmpty(item.getImage())) {
            // The listener captures this bind's item, so the preview opens the current question's
            // image as a one-element list starting at index 0.
            ivQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getImage());
                    Intent intent = new Intent(mContext, PreViewActivity.class);
                    intent.putStringArrayListExtra("image", list);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Cleared so that a recycled holder does not keep opening an earlier question's image.
            ivQuestion.setOnClickListener(null);
        }

        //预览解析图片
        if (!TextUtils.isEmpty(item.getImg())) {
            iv_analyze.setVisibility(View.VISIBLE);
            iv_analyze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getImg());
                    Intent intent = new Intent(mContext, PreViewActivity.class);
                    intent.putStringArrayListExtra("image", list);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // With no analysis image, the view is hidden and its listener dropped, for the same
            // recycling reason.
            iv_analyze.setVisibility(View.GONE);
            iv_analyze.setOnClickListener(null);
        }


        //题号
        tvOne.setText(String.valueOf(item.getTopicPosition()));
        tvTwo.setText("/" + mTotalCount);
        //是否收藏 1已收藏  0 未收藏
        if (item.getIsCollected() == 1) {
            iv_collect.setSelected(true);
        } else {
            iv_collect.setSelected(false);
        }
        //是否回答了
        if (item.isAnswer()) {
            cl_answer.setVisibility(View.VISIBLE);
        } else {
            cl_answer.setVisibility(View.GONE);
        }

        //收藏
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是收藏还是取消收藏  1:收藏 2 取消
                if (iv_collect.isSelected()) {
                    operateCollection(String.valueOf(item.getId()), 2);
                } else {
                    operateCollection(String.valueOf(item.getId()), 1);
                }
                iv_collect.setSelected(!iv_collect.isSelected());
                if (iv_collect.isSelected()) {
                    item.setIsCollected(1);
                } else {
                    item.setIsCollected(0);
                }

            }
        });

        // A null or empty name clears the title instead of leaving a recycled one in place.
        if (!TextUtils.isEmpty(item.getName())) {
            tvTitle.setText(item.getName());
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(item.getImage())) {
            ivQuestion.setVisibility(View.VISIBLE);
            GlideUtils.loadImageDefult(mContext, item.getImage(), ivQuestion);
        } else {
            ivQuestion.setVisibility(View.GONE);
        }
        // data ends up holding the option list handed to the nested adapter. answerDetailEntity is
        // the option that matches a stored answer, if there is one.
        List<AnswerDetailEntity> data;
        AnswerDetailEntity answerDetailEntity = null;
        // The options are parsed from getCentent() once and stored back with setContent(). Later
        // binds reuse that list until the question is answered; an answered one takes the restore
        // branch below again, so a reused holder shows this question's result.
        if (item.getContent() != null && item.getContent().size() > 0 && !item.isAnswer()) {
            data = item.getContent();
        } else {
            // A stored answer option means the question was answered earlier. The options are
            // parsed again from the raw text, the one whose index equals the stored option is
            // flagged selected, and all others are cleared.
            if (!TextUtils.isEmpty(item.getAnswerOption())) {
                data = JSON.parseArray(item.getCentent(), AnswerDetailEntity.class);
                item.setContent(data);
                // Each flag is written through both data and item.getContent(), so the item keeps
                // the selection whichever list the getter returns.
                for (int i = 0; i < data.size(); i++) {
                    if (item.getAnswerOption().equals(data.get(i).getIndex())) {
                        answerDetailEntity = data.get(i);
                        data.get(i).setSelect(true);
                        item.getContent().get(i).setSelect(true);
                    } else {
                        data.get(i).setSelect(false);
                        item.getContent().get(i).setSelect(false);
                    }
                }
                // If no parsed option matches the stored answer, isAnswer is left unchanged and
                // the panel keeps the visibility set earlier.
                if (answerDetailEntity != null) {
                    item.setIsAnswer(true);
                    cl_answer.setVisibility(View.VISIBLE);
                    // Draws the same result as the click handler below, so a restored answer looks
                    // the same as one just picked.
                    if (answerDetailEntity.getIndex().equals(item.getRightOption())) {
                        //已回答正确
                        iv_icon.setBackgroundResource(R.mipmap.icon_question_correct);
                        tv_result.setText("回答正确");
                        tv_result.setTextColor(Color.parseColor("#09BB07"));
                        tv_analyze_title.setTextColor(Color.parseColor("#09BB07"));
                        tv_true_answer.setVisibility(View.GONE);
                        tv_true_answer.setText("");
                    } else {
                        //已回答错误
                        iv_icon.setBackgroundResource(R.mipmap.icon_question_wrong);
                        tv_result.setText("回答错误");
                        tv_result.setTextColor(Color.parseColor("#F80B0B"));
                        tv_analyze_title.setTextColor(Color.parseColor("#F80B0B"));
                        tv_true_answer.setVisibility(View.VISIBLE);

                        String allTrueAnswer = "正确答案：" + item.getRightOption();
                        SpannableString spannableString = new SpannableString(allTrueAnswer);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F80B0B"));
                        // The span starts at 5, the length of the five-character prefix, so only
                        // the right option is colored red. For right option "B" the text has
                        // length 6 and the span covers index 5 only.
                        spannableString.setSpan(foregroundColorSpan, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_true_answer.setText(spannableString);
                    }
                    // Called even when getImg is empty. The view's visibility was already decided
                    // near the top of convert.
                    GlideUtils.loadImageDefult(mContext, item.getImg(), iv_analyze);
                    if (!TextUtils.isEmpty(item.getTextParsing())) {
                        tv_analyze_content.setText(item.getTextParsing());
                    } else {
                        tv_analyze_content.setText("暂无解析");
                    }
                }
            } else {
                // No stored answer, so the options are parsed fresh and this code selects none of
                // them.
                data = JSON.parseArray(item.getCentent(), AnswerDetailEntity.class);
                item.setContent(data);
            }
        }

        // A new layout manager and a new nested adapter are created on each bind. The adapter
        // starts with an empty list and receives its data at the end of convert, after its click
        // listener is attached.
        rvAnswer.setLayoutManager(new LinearLayoutManager(mContext));

        TestAnswerAdapter mAdapter = new TestAnswerAdapter(R.layout.item_test_answer, new ArrayList<AnswerDetailEntity>());
        mAdapter.setRightOption(item.getRightOption());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Relies on index i in the nested adapter's data matching index i in
                // item.getContent(). This holds because the nested data is the list taken from the
                // item and passed in through setNewData.
                List<AnswerDetailEntity> data = mAdapter.getData();
                AnswerDetailEntity answerDetailEntity = null;
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        answerDetailEntity = data.get(i);
                        data.get(i).setSelect(true);
                        item.getContent().get(i).setSelect(true);
                    } else {
                        data.get(i).setSelect(false);
                        item.getContent().get(i).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // When position lies within the list, an option is found. The item is then marked
                // answered and its option index stored, so later binds take the restore branch and
                // redraw the same result.
                if (answerDetailEntity != null) {
                    item.setIsAnswer(true);
                    item.setAnswerOption(answerDetailEntity.getIndex());
                    cl_answer.setVisibility(View.VISIBLE);
                    if (answerDetailEntity.getIndex().equals(item.getRightOption())) {
                        //已回答正确
                        iv_icon.setBackgroundResource(R.mipmap.icon_question_correct);
                        tv_result.setText("回答正确");
                        tv_result.setTextColor(Color.parseColor("#09BB07"));
                        tv_analyze_title.setTextColor(Color.parseColor("#09BB07"));
                        tv_true_answer.setVisibility(View.GONE);
                        tv_true_answer.setText("");
                    } else {
                        //已回答错误
                        iv_icon.setBackgroundResource(R.mipmap.icon_question_wrong);
                        tv_result.setText("回答错误");
                        tv_result.setTextColor(Color.parseColor("#F80B0B"));
                        tv_analyze_title.setTextColor(Color.parseColor("#F80B0B"));
                        tv_true_answer.setVisibility(View.VISIBLE);

                        String allTrueAnswer = "正确答案：" + item.getRightOption();
                        SpannableString spannableString = new SpannableString(allTrueAnswer);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F80B0B"));
                        spannableString.setSpan(foregroundColorSpan, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_true_answer.setText(spannableString);
                    }
                    GlideUtils.loadImageDefult(mContext, item.getImg(), iv_analyze);
                    if (!TextUtils.isEmpty(item.getTextParsing())) {
                        tv_analyze_content.setText(item.getTextParsing());
                    } else {
                        tv_analyze_content.setText("暂无解析");
                    }
                    //上传该题目答案
                    doTopic(item.getId(), answerDetailEntity.getIndex());
                }
            }
        });
        rvAnswer.setAdapter(mAdapter);
        // 添加数据
        if (data != null && data.size() > 0) {
            mAdapter.setNewData(data);
        }
    }

    //上传所选答案
    private void doTopic(int lastTopicId, String answerOption) {
        POST_DO_TOPIC_REQ req = new POST_DO_TOPIC_REQ(NET_URL.DO_TOPIC);
        req.topicId = lastTopicId;
        req.type = 2;
        req.chooseOptions = answerOption;
        OkHttpClientImp.post(req).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRespones o) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //收藏
    public void operateCollection(final String becollectedId, final int operate) {
        POST_OPERATE_COLLECTION_REQ req = new POST_OPERATE_COLLECTION_REQ(NET_URL.OPERATE_COLLECTION);
        req.becollectedId = becollectedId;
        req.type = "2";
        req.operate = String.valueOf(operate);
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRespones bean) {
                    }
                });
    }


}
