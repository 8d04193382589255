/*
 * Binds each question of a multiple-choice test page: its number out of the total, title, image,
 * an inner list of options and, in review mode, a verdict and analysis panel. The int mEnterType
 * drives three behaviours: 2 shows the review panel and makes option taps do nothing, 1 keeps the
 * stored select flags as they are, and any other value rebuilds them from the saved answer.
 * Outside review mode, tapping an option writes the answer into the item, redraws the options and
 * calls doTopic, which posts NextPageEvent after the server replies. The three setters should be
 * called before rows bind, since convert reads the fields directly.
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
import com.live.live.NET.REQ.POST_ANSWER_TOPIC_REQ;
import com.live.live.R;
import com.live.live.commom.entity.AnswerDetailEntity;
import com.live.live.commom.entity.SimulateTestDetailEntity;
import com.live.live.commom.event.NextPageEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.discover.post_news.PreViewActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SimulateTestAdapter extends BaseQuickAdapter<SimulateTestDetailEntity, BaseViewHolder> {
    /**
     * Shown after the slash in the question counter; it stays 0 until setTotalCount is called.
     */
    private int mTotalCount;
    /**
     * Sent as paperId with every answer that doTopic submits.
     */
    private int mPaperId;
    private int mEnterType;

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setPaperId(int paperId) {
        mPaperId = paperId;
    }

    public void setEnterType(int type) {
        mEnterType = type;
    }

    public SimulateTestAdapter(int layoutResId, @Nullable List<SimulateTestDetailEntity> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimulateTestDetailEntity item) {
        RecyclerView mRecyclerView = helper.getView(R.id.rv_answer);
        TextView tvOne = helper.getView(R.id.tv_one);
        TextView tvTwo = helper.getView(R.id.tv_two);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivQuestion = helper.getView(R.id.iv_question);
        ConstraintLayout mClAnswer = helper.getView(R.id.cl_answer);
        ImageView mImageView = helper.getView(R.id.iv_icon);
        TextView mTextView = helper.getView(R.id.tv_result);
        TextView tvTrueAnswer = helper.getView(R.id.tv_true_answer);
        TextView tvAnalyzeTitle = helper.getView(R.id.tv_analyze_title);
        TextView tvAnalyzeContent = helper.getView(R.id.tv_analyze_content);
        ImageView ivAnalyze = helper.getView(R.id.iv_analyze);

        // The listener is set or cleared on every bind because holders are reused; without the
        // else branch a recycled row would still open the previous question's analysis image.
        if (!TextUtils.isEmpty(item.getTopicInfo().getImg())) {
            ivAnalyze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getTopicInfo().getImg());
                    Intent intent = new Intent(mContext, PreViewActivity.class);
                    intent.putStringArrayListExtra("image", list);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                }
            });

        } else {
            ivAnalyze.setOnClickListener(null);
        }

        // Numbering comes from the row position, not the entity: position 0 with a total of 20
        // reads "1" and "/20".
        tvOne.setText(String.valueOf(helper.getLayoutPosition() + 1));
        tvTwo.setText("/" + mTotalCount);
        if (!TextUtils.isEmpty(item.getTopicInfo().getName())) {
            tvTitle.setText(item.getTopicInfo().getName());
        } else {
            tvTitle.setText("");
        }

        GlideUtils.loadImageDefult(mContext, item.getTopicInfo().getImage(), ivQuestion);
        SimulateTestAnswerAdapter mAdapter;
        List<AnswerDetailEntity> mAllDetails;
        // Options come from the parsed content list when it has entries. Otherwise the raw JSON
        // string is parsed and stored back with setContent, so later binds and the tap handler
        // reuse the same list objects instead of parsing again.
        if (item.getTopicInfo().getContent() != null && item.getTopicInfo().getContent().size() > 0) {

            mAllDetails = item.getTopicInfo().getContent();
        } else {

            mAllDetails = JSON.parseArray(item.getTopicInfo().getCentent(), AnswerDetailEntity.class);
            item.getTopicInfo().setContent(mAllDetails);
        }

        // Starts empty so the loop below can compare with equals without a null check; a non-empty
        // answerOption also sets the answered flag from the stored answer alone.
        String answerId = "";
        if (!TextUtils.isEmpty(item.getTopicInfo().getAnswerOption())) {
            answerId = item.getTopicInfo().getAnswerOption();
            item.getTopicInfo().setIsAnswer(true);
        } else {
            item.getTopicInfo().setIsAnswer(false);
        }

        // Marks only the option whose index equals the saved answer. With answer "C" and options A
        // to D, only C is selected; with no saved answer none are, unless an option's index is
        // itself empty.
        if (mEnterType != 1) {
            for (int i = 0; i < mAllDetails.size(); i++) {
                AnswerDetailEntity mDetailEntity = mAllDetails.get(i);
                if (answerId.equals(mDetailEntity.getIndex())) {
                    mDetailEntity.setSelect(true);
                } else {
                    mDetailEntity.setSelect(false);

                }
            }
        }


        // A new inner adapter is built on every bind over the item's own option list, so select
        // flags changed by taps stay in the entity and survive scrolling away and back.
        mAdapter = new SimulateTestAnswerAdapter(R.layout.item_test_answer,
                mAllDetails);

        // Outside review mode, a tap records the chosen index as answerOption, marks only the
        // tapped option in both the adapter's data and the item's content, redraws, then submits.
        if (mEnterType != 2) {
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    item.getTopicInfo().setIsAnswer(true);
                    List<AnswerDetailEntity> mDetailEntityList = mAdapter.getData();
                    item.getTopicInfo().setAnswerOption(mDetailEntityList.get(position).getIndex());
                    for (int i = 0; i < mDetailEntityList.size(); i++) {
                        AnswerDetailEntity mDetailEntity = mDetailEntityList.get(i);
                        if (i == position) {
                            mDetailEntity.setSelect(true);
                            item.getTopicInfo().getContent().get(i).setSelect(true);
                        } else {
                            mDetailEntity.setSelect(false);
                            item.getTopicInfo().getContent().get(i).setSelect(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // The outer row position, read at tap time, is passed so that the
                    // NextPageEvent names the question just answered.
                    doTopic(item.getTopicId(), mDetailEntityList.get(position).getIndex()
                            , helper.getLayoutPosition());

                }
            });
        } else {
            // Review mode still installs a listener, one that ignores taps, so the options cannot
            // change the stored answer.
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        if (mEnterType == 2) {
            mClAnswer.setVisibility(View.VISIBLE);
            // A question counts as correct only when a non-empty saved answer equals the right
            // option exactly; an unanswered question counts as wrong and shows the right answer.
            boolean isRight = false;
            if (!TextUtils.isEmpty(item.getTopicInfo().getAnswerOption())) {
                if (item.getTopicInfo().getAnswerOption().equals(item.getTopicInfo().getRightOption())) {
                    isRight = true;
                }
            }
            if (isRight) {
                mImageView.setBackgroundResource(R.mipmap.icon_question_correct);
                mTextView.setText("回答正确");
                mTextView.setTextColor(Color.parseColor("#09BB07"));
                tvAnalyzeTitle.setTextColor(Color.parseColor("#09BB07"));
                tvTrueAnswer.setVisibility(View.GONE);
                tvTrueAnswer.setText("");
            } else {
                mImageView.setBackgroundResource(R.mipmap.icon_question_wrong);
                mTextView.setText("回答错误");
                mTextView.setTextColor(Color.parseColor("#F80B0B"));
                tvAnalyzeTitle.setTextColor(Color.parseColor("#F80B0B"));
                tvTrueAnswer.setVisibility(View.VISIBLE);
                String now = "正确答案：" + item.getTopicInfo().getRightOption();
                SpannableString ss = new SpannableString(now);
                // Offset 5 is the length of the fixed prefix, so only the answer after it is
                // coloured: with right option "B" the text has length 6 and the span covers just
                // "B".
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F80B0B")), 5, ss.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTrueAnswer.setText(ss);
            }
            // The analysis image and text fill the review panel; missing analysis text falls back
            // to a placeholder message.
            GlideUtils.loadImageDefult(mContext, item.getTopicInfo().getImg(), ivAnalyze);

            if (!TextUtils.isEmpty(item.getTopicInfo().getTextParsing())) {
                tvAnalyzeContent.setText(item.getTopicInfo().getTextParsing());
            } else {
                tvAnalyzeContent.setText("暂无解析");
            }


        } else {
            // The panel is hidden outside review mode, so the verdict and right answer stay off
            // screen while the test is taken.
            mClAnswer.setVisibility(View.GONE);
        }
    }


    /**
     * Submits the chosen option for this paper and topic. Only a response in onNext posts
     * NextPageEvent with the row position. An error shows its message, and a failed submit does
     * not move to the next page.
     */
    private void doTopic(int topicId, String ans, int position) {
        POST_ANSWER_TOPIC_REQ request = new POST_ANSWER_TOPIC_REQ(NET_URL.ANSWER_TOPIC);
        request.paperId = mPaperId;
        request.topicId = topicId;
        request.chooseAnswer = ans;

        // Replies are moved to the main thread, so the toast in onError and the EventBus post run
        // there; the Disposable from onSubscribe is not stored.
        OkHttpClientImp.post(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRespones value) {
                        EventBus.getDefault().post(new NextPageEvent(position));
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
