/*
 * Shows fill-in-the-blank questions, one page per item, each with its text and image, its position
 * out of the total, a collect toggle, a text field for the answer, and a panel holding the right
 * answer and analysis. Tapping the view-answer row records the typed text on the item, marks it
 * answered, reveals the panel and posts the text through doTopic together with the id passed to
 * setId. The answered flag and text are stored on the item, so a later bind restores the panel and
 * the typed answer. Call setTotalCount and setId before binding, because convert and the upload
 * read them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_DO_TOPIC_REQ;
import com.live.live.NET.REQ.POST_OPERATE_COLLECTION_REQ;
import com.live.live.R;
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
public class FillBlankTopicAdapter extends BaseQuickAdapter<TestDetailEntity, BaseViewHolder> {
    /**
     * Total shown after the slash. It stays 0 until setTotalCount is called.
     */
    private int mTotalCount;

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    /**
     * Sent as topicTypeId with every uploaded answer. It stays 0 if setId was never called.
     */
    private int mId;

    public void setId(int id) {
        mId = id;
    }

    public FillBlankTopicAdapter(int layoutResId, @Nullable List<TestDetailEntity> data) {
        super(layoutResId, data);
    }


    /**
     * Every listener, text and visibility is set again on each bind. A recycled holder would
     * otherwise carry another question's image link, typed text or open panel.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestDetailEntity item) {
        EditText edit_answer = helper.getView(R.id.edit_answer);
        TextView tvOne = helper.getView(R.id.tv_one);
        TextView tvTwo = helper.getView(R.id.tv_two);
        ImageView iv_collect = helper.getView(R.id.iv_collect);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivQuestion = helper.getView(R.id.iv_question);

        LinearLayout ll_view_answer = helper.getView(R.id.ll_view_answer);

        ConstraintLayout cl_answer = helper.getView(R.id.cl_answer);
        //正确答案
        TextView tv_true_answer = helper.getView(R.id.tv_true_answer);
        //解析
        TextView tv_analyze_title = helper.getView(R.id.tv_analyze_title);
        TextView tv_analyze_content = helper.getView(R.id.tv_analyze_content);
        ImageView iv_analyze = helper.getView(R.id.iv_analyze);

        //预览题目图片
        if (!TextUtils.isEmpty(item.getImage())) {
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
            // Cleared so that a recycled holder does not open an earlier question's image.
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

        // A null or empty name clears the title instead of keeping a recycled one.
        if (!TextUtils.isEmpty(item.getName())) {
            tvTitle.setText(item.getName());
        } else {
            tvTitle.setText("");
        }

        //设置问题图片
        if (!TextUtils.isEmpty(item.getImage())) {
            ivQuestion.setVisibility(View.VISIBLE);
            GlideUtils.loadImageDefult(mContext, item.getImage(), ivQuestion);
        } else {
            ivQuestion.setVisibility(View.GONE);
        }

        if (item.isAnswer()) {
            ll_view_answer.setVisibility(View.GONE);
            cl_answer.setVisibility(View.VISIBLE);
        } else {
            ll_view_answer.setVisibility(View.VISIBLE);
            cl_answer.setVisibility(View.GONE);
        }
        //回显已作答的内容
        if (item.getIsAnswerRight() == 1 || item.isAnswer()) {
            cl_answer.setVisibility(View.VISIBLE);
            ll_view_answer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getAnswerOption())) {
                edit_answer.setText(item.getAnswerOption());
            } else {
                edit_answer.setText("");
            }
            if (!TextUtils.isEmpty(item.getRightOption())) {
                tv_true_answer.setText(item.getRightOption());
            } else {
                tv_true_answer.setText("");
            }
            // Called even when getImg is empty. The view's visibility was already decided above.
            GlideUtils.loadImageDefult(mContext, item.getImg(), iv_analyze);
            if (!TextUtils.isEmpty(item.getTextParsing())) {
                tv_analyze_content.setText(item.getTextParsing());
            } else {
                tv_analyze_content.setText("暂无解析");
            }
        } else {
            ll_view_answer.setVisibility(View.VISIBLE);
            cl_answer.setVisibility(View.GONE);
            edit_answer.setText("");
        }

        //查看解析
        ll_view_answer.setOnClickListener(new View.OnClickListener() {
            // Reads the field at tap time. An empty field still marks the item answered and
            // uploads an empty string.
            @Override
            public void onClick(View v) {
                cl_answer.setVisibility(View.VISIBLE);
                ll_view_answer.setVisibility(View.GONE);
                item.setIsAnswer(true);
                // Stored on the item so that the restore branch above can put the text back on the
                // next bind.
                item.setAnswerOption(edit_answer.getText().toString());
                if (!TextUtils.isEmpty(item.getRightOption())) {
                    tv_true_answer.setText(item.getRightOption());
                } else {
                    tv_true_answer.setText("");
                }
                GlideUtils.loadImageDefult(mContext, item.getImg(), iv_analyze);
                if (!TextUtils.isEmpty(item.getTextParsing())) {
                    tv_analyze_content.setText(item.getTextParsing());
                } else {
                    tv_analyze_content.setText("暂无解析");
                }
                //上传该题目答案
                doTopic(item.getId(), edit_answer.getText().toString());
            }
        });
    }

    //上传填写的答案
    private void doTopic(int lastTopicId, String answerOption) {
        POST_DO_TOPIC_REQ req = new POST_DO_TOPIC_REQ(NET_URL.DO_FILL_BLANK_TOPIC);
        req.topicTypeId = mId;
        req.lastTopicId = lastTopicId;
        req.answerOption = answerOption;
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
