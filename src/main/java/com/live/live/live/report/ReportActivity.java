/*
 * Report screen built on the MVP base. doBusiness asks the presenter for the report types, and
 * showReportList stores them and hands them to a three-column grid adapter that allows one
 * selection. The save button needs a selected type and a non-empty reason. It then sends the
 * selected type's id, the reason and the "id" extra to presenter.doReport. A text watcher keeps a
 * live character counter beside the input.
 */
package com.live.live.live.report;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.ReportEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.T;
import com.live.live.live.report.adapter.ReportAdapter;
import com.live.live.live.report.model.IReportModel;
import com.live.live.live.report.presenter.ReportPresenter;
import com.live.live.live.report.view.ReportView;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报界面
 */
public class ReportActivity extends MvpActivity<ReportView, IReportModel, ReportPresenter> implements ReportView {
    private EditText report_tv;
    private TextView length_tv;
    private RecyclerView type_rv;
    /**
     * Replaced by showReportList with the same list given to the adapter, so the adapter's
     * selected position indexes into this list.
     */
    private List<ReportEntity> list = new ArrayList<>();
    private ReportAdapter adapter;

    @Override
    public ReportPresenter initPresenter() {
        return new ReportPresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_report;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        report_tv = $(R.id.report_tv);
        length_tv = $(R.id.length_tv);
        type_rv = $(R.id.type_rv);
        type_rv.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        adapter = new ReportAdapter(getMContext());
        type_rv.setAdapter(adapter);
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {
        presenter.getReportList();
        report_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 50, e.g. 12 typed characters display "12/50".
                length_tv.setText(String.format("%s/50", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        $(R.id.save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of -1 means no type has been tapped yet, which leads to the "choose a
                // type" prompt below.
                int index = adapter.getSelect();
                if (index >= 0) {
                    String content = report_tv.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        T.showLong(getMContext(), "请输入举报原因");
                        return;
                    }
                    // The id of what is being reported is taken from the launching intent's "id"
                    // extra at click time.
                    presenter.doReport(list.get(index).getId(), content, getIntent().getStringExtra("id"));
                } else {
                    T.showLong(getMContext(), "请选择举报类型");
                }
            }
        });
    }

    @Override
    public void showReportList(List<ReportEntity> list) {
        // Keeping this reference is what lets the save handler turn the adapter's index back into
        // a ReportEntity.
        this.list = list;
        adapter.refreshData(list);
    }
}
