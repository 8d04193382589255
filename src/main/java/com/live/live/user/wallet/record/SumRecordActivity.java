/*
 * Shows a pull-to-refresh, paged list of either income records or withdrawal records, chosen by
 * the type string in the launching intent. Refresh and load-more ask the presenter for a page, and
 * the presenter answers through setData with a flag telling whether to replace or append. The type
 * is read in baseInitialization and used by viewInitialization for the title, the requests and the
 * adapter; doBusiness starts the first load by triggering a refresh.
 */
package com.live.live.user.wallet.record;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.entity.AmountRecordEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.wallet.record.adapter.RecordAdapter;
import com.live.live.user.wallet.record.model.ISumRecordModel;
import com.live.live.user.wallet.record.presenter.SumRecordPresenter;
import com.live.live.user.wallet.record.view.SumRecordView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class SumRecordActivity extends MvpActivity<SumRecordView, ISumRecordModel, SumRecordPresenter> implements SumRecordView {

    private RecordAdapter adapter;
    private RecyclerView content_rv;

    private SmartRefreshLayout smart_rl;

    /**
     * "0" means income records; any other value, including null when the extra is absent, means
     * withdrawal records.
     */
    private String type;

    public SumRecordActivity() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_draw_detail;
    }

    @Override
    public SumRecordPresenter initPresenter() {
        return new SumRecordPresenter();
    }

    @Override
    public void baseInitialization() {
        type = getIntent().getStringExtra("type");
    }

    public static void startByType(Context context, String type) {
        Intent intent = new Intent(context, SumRecordActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void viewInitialization() {

        setBackPress();
        if ("0".equals(type)) {
            setTitleTx("收益明细");
        } else {
            setTitleTx("提现明细");
        }
        content_rv = (RecyclerView) $(R.id.content_rv);
        smart_rl = (SmartRefreshLayout) $(R.id.smart_rl);
        //配置header和footer
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is derived from rows already shown, ten per page: 20 rows gives
                // 20/10+1 = 3, while 25 rows gives 25/10+2 = 4.
                int page = 1;
                if(adapter.getItemCount()%10>0){
                    page = adapter.getItemCount()/10+2;
                }else{
                    page = adapter.getItemCount()/10+1;
                }


                if ("0".equals(type)) {
                    presenter.getRecord(String.valueOf(page),false);
                } else {
                    presenter.getOutRecord(String.valueOf(page),false);
                }
                // Closes the footer after 500 ms whatever the response; setData also finishes it
                // when data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if ("0".equals(type)) {
                    // Page "1" with isRefresh true makes setData replace the list instead of
                    // appending.
                    presenter.getRecord("1",true);
                } else {
                    presenter.getOutRecord("1", true);
                }
                smart_rl.finishRefresh(500);
            }
        });

        content_rv.setLayoutManager(new LinearLayoutManager(getMContext()));

        adapter = new RecordAdapter(getMContext());
        content_rv.setAdapter(adapter);
        // The adapter needs the same type so its rows are drawn to match the records requested.
        adapter.setType(type);
    }

    /**
     * autoRefresh runs onRefresh, so the first page arrives through the same path as a pull-down.
     */
    @Override
    public void doBusiness() {
        //请求数据
        smart_rl.autoRefresh();
    }

    @Override
    public void setData(List<AmountRecordEntity> list, boolean isRefresh) {
        if(isRefresh){
            smart_rl.finishRefresh();
            // When ToolUtils.isListNull reports the list, the empty view takes the list's place,
            // and the adapter's old rows stay unchanged but hidden.
            if(ToolUtils.isListNull(list)){
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                content_rv.setVisibility(View.GONE);
            }else{
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                content_rv.setVisibility(View.VISIBLE);
                adapter.setList(list);
            }

        }else{
            if(ToolUtils.isListNull(list)){
                // An empty load-more page marks the end, so the footer shows there is no more
                // data.
                smart_rl.finishLoadMoreWithNoMoreData();
            }else{
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }

        }
    }
}
