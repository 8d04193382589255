/*
 * Shows a five-column grid of answer-sheet cells for a list of test entries supplied by the
 * caller, and returns the tapped cell's index to the caller. The caller passes the list and a flag
 * for revealing answers as intent extras. Tapping a cell sets result code 201 with a "position"
 * extra and closes the screen.
 */
package com.live.live.test;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.SimulateTestDetailEntity;
import com.live.live.test.common.AnswerSheetAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private AnswerSheetAdapter mAdapter;

    private List<SimulateTestDetailEntity> mList;

    private boolean isShowAnswer;

    @Override
    public int setR_Layout() {
        return R.layout.activity_answer_sheet;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("答题卡");

        // The list arrives as a serializable extra under "list". If it is missing, an empty list
        // is used, so the adapter never gets null and the grid just shows no cells.
        mList = (List<SimulateTestDetailEntity>) getIntent().getSerializableExtra("list");
        isShowAnswer = getIntent().getBooleanExtra("isShowAnswer",false);

        if(mList == null){
            mList = new ArrayList<>();
        }
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        mAdapter = new AnswerSheetAdapter(R.layout.item_answer_sheet,mList);
        // This is set before the adapter is attached to the RecyclerView, so the first bind
        // already sees the flag.
        mAdapter.setShowAnswer(isShowAnswer);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("position",position);
                // The caller reads code 201 and the "position" extra, which is the adapter index.
                // For example, tapping the seventh cell (second row, second column) returns 6.
                setResult(201,intent);
                finish();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this,5));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doBusiness() {

    }
}
