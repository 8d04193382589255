/*
 * Binds each fill-in-the-blank question: its counter, title, image, an answer box and either a
 * save button or a review panel. In review mode (mEnterType 2) the box shows the saved answer
 * beside the right answer and the analysis. In any other mode the save button writes the box text
 * into the item and submits it through doTopic, which posts NextPageEvent once the server replies.
 * The setters for total, paper id and mode are read on each bind, so they should be set before
 * rows are drawn.
 */
package com.live.live.test.common;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_ANSWER_TOPIC_REQ;
import com.live.live.R;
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

public class SimulateTestFillBlankAdapter extends BaseQuickAdapter<SimulateTestDetailEntity, BaseViewHolder> {
    /**
     * The divisor shown after the slash in the counter; it is 0 until setTotalCount runs.
     */
    private int mTotalCount;
    /**
     * Included as paperId in each submitted answer.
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

    public SimulateTestFillBlankAdapter(int layoutResId, @Nullable List<SimulateTestDetailEntity> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimulateTestDetailEntity item) {
        EditText edit_answer = helper.getView(R.id.edit_answer);
        TextView tvOne = helper.getView(R.id.tv_one);
        TextView tvTwo = helper.getView(R.id.tv_two);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivQuestion = helper.getView(R.id.iv_question);
        ConstraintLayout mClAnswer = helper.getView(R.id.cl_answer);
        TextView tvTrueAnswer = helper.getView(R.id.tv_true_answer);
        SuperTextView tvSave = helper.getView(R.id.tv_save);
        TextView tvAnalyzeTitle = helper.getView(R.id.tv_analyze_title);
        TextView tvAnalyzeContent = helper.getView(R.id.tv_analyze_content);
        ImageView ivAnalyze = helper.getView(R.id.iv_analyze);

        // The listener is set or cleared on each bind because holders are reused, so a row without
        // an analysis image never opens another question's image.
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
        // The question number is the row position plus one; for example, the third row of 15 reads
        // "3" and "/15".
        tvOne.setText(String.valueOf(helper.getLayoutPosition() + 1));
        tvTwo.setText("/" + mTotalCount);
        if (!TextUtils.isEmpty(item.getTopicInfo().getName())) {
            tvTitle.setText(item.getTopicInfo().getName());
        } else {
            tvTitle.setText("");
        }

        GlideUtils.loadImageDefult(mContext, item.getTopicInfo().getImage(), ivQuestion);
        // answerId stays empty unless a saved answer exists. It seeds the answer box in edit mode,
        // and the answered flag follows whether the saved text is empty.
        String answerId = "";
        if (!TextUtils.isEmpty(item.getTopicInfo().getAnswerOption())) {
            answerId = item.getTopicInfo().getAnswerOption();
            item.getTopicInfo().setIsAnswer(true);
        } else {
            item.getTopicInfo().setIsAnswer(false);
        }

        // Only the value 2 selects review mode; every other value, including the default 0, shows
        // the save button.
        if (mEnterType == 2) {

            mClAnswer.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);

            // In review mode the box shows what was saved, and the right answer is shown as plain
            // text, with no comparison between the two.
            if (!TextUtils.isEmpty(item.getTopicInfo().getAnswerOption())) {
                edit_answer.setText(item.getTopicInfo().getAnswerOption());
            } else {
                edit_answer.setText("");
            }
            if (!TextUtils.isEmpty(item.getTopicInfo().getRightOption())) {
                tvTrueAnswer.setText(item.getTopicInfo().getRightOption());
            } else {
                tvTrueAnswer.setText("");
            }

            GlideUtils.loadImageDefult(mContext, item.getTopicInfo().getImg(), ivAnalyze);
            if (!TextUtils.isEmpty(item.getTopicInfo().getTextParsing())) {
                tvAnalyzeContent.setText(item.getTopicInfo().getTextParsing());
            } else {
                // This placeholder is shown when the question has no analysis text.
                tvAnalyzeContent.setText("暂无解析");
            }

        } else {
            tvSave.setVisibility(View.VISIBLE);
            mClAnswer.setVisibility(View.GONE);
            // The box is refilled from the saved answer on every bind, so text that was typed but
            // not saved is replaced when the row is rebound.
            edit_answer.setText(answerId);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The answered flag is set even when the box is empty, and an empty string is
                    // then submitted as the answer.
                    item.getTopicInfo().setIsAnswer(true);
                    item.getTopicInfo().setAnswerOption(edit_answer.getText().toString());
                    // The box is read again at tap time rather than reusing answerId, so the
                    // submitted value is what is on screen now; the row position, also read now,
                    // goes into NextPageEvent.
                    doTopic(item.getTopicId(), edit_answer.getText().toString()
                            , helper.getLayoutPosition());
                }
            });

        }

    }

    /**
     * Same flow as the multiple-choice submit, but sent to the fill-blank endpoint. Only a
     * response in onNext posts NextPageEvent, and an error shows its message.
     */
    private void doTopic(int topicId, String ans, int position) {
        POST_ANSWER_TOPIC_REQ request = new POST_ANSWER_TOPIC_REQ(NET_URL.ANSWER_FILL_BLANK_TOPIC);
        request.paperId = mPaperId;
        request.topicId = topicId;
        request.chooseAnswer = ans;

        // Replies arrive on the main thread, so the toast and the EventBus post run there.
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
