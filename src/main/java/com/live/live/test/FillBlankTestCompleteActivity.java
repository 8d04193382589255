/*
 * Shows the result of a finished fill-in-the-blank test: the completion percentage and the
 * duration in seconds, taken from an EndTestEntity passed in as "data". baseInitialization reads
 * the extras, viewInitialization binds the text views and click listeners, and doBusiness fills
 * the two texts. The texts are left untouched when no entity was passed. One button opens the same
 * paper again for viewing, and the other closes the screen.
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

public class FillBlankTestCompleteActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_completion,tv_duration;
    private EndTestEntity mEntity;

    private int mId;

    private TextView tv_query_all, tv_finish;

    @Override
    public int setR_Layout() {
        return R.layout.activity_fill_blank_test_complete;
    }

    @Override
    public void baseInitialization() {
        mEntity = (EndTestEntity)getIntent().getSerializableExtra("data");
        // The paper id defaults to 0 when the extra is missing and is forwarded unchanged by the
        // "query all" button.
        mId = getIntent().getIntExtra("paperId",0);
    }

    @Override
    public void viewInitialization() {
        tv_completion = (TextView)findViewById(R.id.tv_completion);
        tv_duration = (TextView)findViewById(R.id.tv_duration);
        tv_query_all = (TextView)findViewById(R.id.tv_query_all);
        tv_finish = (TextView)findViewById(R.id.tv_finish);
        tv_query_all.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        if(mEntity != null){
            // The ratio is a fraction. For example, 0.75 becomes 75 before formatting and gets a
            // "%" appended.
            tv_completion.setText(ToolUtils.subZeroAndDot(new BigDecimal(String.valueOf(mEntity.getCompleteRatio())).movePointRight(2).toPlainString())+"%");
            tv_duration.setText(mEntity.getDuration()+"秒");
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_query_all:
                // This opens SimulateTestFillBlankActivity with enterType 2 and the same paper id.
                // This screen is not finished, so going back returns here.
                Intent intent = new Intent(getMContext(),SimulateTestFillBlankActivity.class);
                intent.putExtra("enterType",2);
                intent.putExtra("paperId",mId);
                startActivity(intent);
                break;
            case R.id.tv_finish:
                finish();
                break;
        }
    }
}
