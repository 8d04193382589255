/*
 * Shows the result of a finished paper from the EndTestEntity passed as the "data" extra: the
 * score, the completion and correct ratios as percentages, and the duration in seconds.
 * baseInitialization reads the extras, viewInitialization wires the two buttons, and doBusiness
 * fills the text. One button opens SimulateTestDetailActivity for the same paper with enterType 2;
 * the other closes this screen.
 */
package com.live.live.test;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.EndTestEntity;
import com.live.live.commom.utils.ToolUtils;

import java.math.BigDecimal;

/**
 * 试卷完成界面
 */
public class TestCompleteActivity extends BaseActivity implements View.OnClickListener {

    private EndTestEntity mEntity;
    private TextView tv_score;
    private TextView tv_completion;
    private TextView tv_correct;
    private TextView tv_duration;
    private TextView tv_query_all;
    private TextView tv_finish;
    private int mId;

    @Override
    public int setR_Layout() {
        return R.layout.activity_test_complete;
    }

    @Override
    public void baseInitialization() {
        // mEntity is null when the extra is missing or holds no object, and doBusiness checks for
        // that.
        mEntity = (EndTestEntity) getIntent().getSerializableExtra("data");
        // Paper id from the "paperId" extra, default 0. It is forwarded unchanged when the user
        // asks to see all answers.
        mId = getIntent().getIntExtra("paperId",0);
    }

    @Override
    public void viewInitialization() {
        tv_score = findViewById(R.id.tv_score);
        tv_completion = findViewById(R.id.tv_completion);
        tv_correct = findViewById(R.id.tv_correct);
        tv_duration = findViewById(R.id.tv_duration);
        tv_query_all = findViewById(R.id.tv_query_all);
        tv_finish = findViewById(R.id.tv_finish);

        tv_query_all.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        // Without an entity the text views keep their layout defaults.
        if (mEntity != null) {
            tv_score.setText(String.valueOf(mEntity.getTotalScore()));
            // Ratios come as fractions and are scaled by 100. For example, 0.5 becomes "50"
            // before trimming and the "%" suffix.
            tv_completion.setText(ToolUtils.subZeroAndDot(new BigDecimal(String.valueOf(mEntity.getCompleteRatio())).movePointRight(2).toPlainString()) + "%");
            // Same scaling as the completion ratio. For example, 0.875 moves two places right to
            // "87.5" and is shown with "%".
            tv_correct.setText(ToolUtils.subZeroAndDot(new BigDecimal(String.valueOf(mEntity.getRightRatio())).movePointRight(2).toPlainString()) + "%");
            // The duration value is shown as is, followed by the seconds unit.
            tv_duration.setText(mEntity.getDuration() + "秒");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_query_all:    //查看所有
                // enterType 2 and the paper id tell the detail screen which paper to open and in
                // which mode.
                Intent intent = new Intent(getMContext(),SimulateTestDetailActivity.class);
                intent.putExtra("enterType",2);
                intent.putExtra("paperId",mId);
                startActivity(intent);
                break;
            case R.id.tv_finish:   //结束
                finish();
                break;
        }
    }


}
