/*
 * Shows the user's shipping addresses in a paged, pull-to-refresh list. When opened with isBuy, it
 * lets a tap pick one address and return it to the caller. Pages come from getAddressList, which
 * fetches and parses on the io scheduler and hands the list to setRecord on the main thread.
 * setRecord replaces the rows on refresh and appends them on load-more. Deletes in the adapter
 * post an OperateAddressEvent, which this activity receives through EventBus between
 * viewInitialization and onDestroy and answers by reloading page 1.
 */
package com.live.live.user.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_MY_ADDRESS_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.AddressListEntity;
import com.live.live.commom.event.OperateAddressEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends BaseActivity {
    private RecyclerView address_rv;
    private AddressListAdapter adapter;
    private SmartRefreshLayout smart_rl;
    /**
     * Read from the isBuy extra; only when true is an item listener set, otherwise row taps do
     * nothing.
     */
    private boolean mIsBuy;
    public static final int REQUEST_CODE = 100;
    /**
     * Result code returned with addressId and courseId when an address is picked in buy mode.
     */
    public static final int RESULT_CODE = 101;

    @Override
    public int setR_Layout() {
        return R.layout.activity_address_list;
    }

    @Override
    public void viewInitialization() {
        // Registered before the first load so OperateAddressEvent posts reach onOperateAddress;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        mIsBuy = getIntent().getBooleanExtra("isBuy", false);
        // Defaults to 0 when the caller sends no courseId; it is only passed back in the pick
        // result.
        final int courseId = getIntent().getIntExtra("courseId", 0);
        setBackPress();
        setTitleTx("收货地址");
        setRightTitleTx("添加新地址");
        setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getMContext(), OperateAddressActivity.class);
                // enterType 0 opens the editor for a new address; the adapter's edit button uses 1
                // with the address attached.
                intent1.putExtra("enterType", 0);
                startActivity(intent1);
            }
        });
        address_rv = (RecyclerView) $(R.id.address_rv);
        address_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
        adapter = new AddressListAdapter(getMContext());
        address_rv.setAdapter(adapter);
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));

        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Next page number from the loaded row count at ten per page. With 20 rows, 20 %
                // 10 is 0, so page 20/10+1 = 3 is requested. With 23 rows the remainder is 3, so
                // page 23/10+2 = 4 is requested.
                int pageNum = adapter.getItemCount() % 10 > 0 ? adapter.getItemCount() / 10 + 2 : adapter.getItemCount() / 10 + 1;
                getAddressList(String.valueOf(pageNum), false);
                // The footer is closed after 500 ms whether or not the request has returned;
                // setRecord finishes it again when the page arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getAddressList("1", true);
                smart_rl.finishRefresh(500);
            }

        });
        if (mIsBuy) {
            adapter.setOnItemClick(new OnItemClick() {
                @Override
                public void click(int position, Object data) {
                    Intent intent = new Intent();
                    intent.putExtra("addressId", ((AddressListEntity) data).getId());
                    intent.putExtra("courseId", courseId);
                    setResult(RESULT_CODE, intent);
                    finish();
                }
            });
        }
        // Fires onRefresh, so the first page loads through the same path as a pull-to-refresh.
        smart_rl.autoRefresh();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {

    }

    public void getAddressList(final String page, final boolean isRefresh) {
        GET_MY_ADDRESS_LIST_REQ req = new GET_MY_ADDRESS_LIST_REQ(NET_URL.GET_MY_ADDRESS);
        req.getReqBody().put("pageIndex", page);
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, List<AddressListEntity>>() {
            @Override
            public List<AddressListEntity> apply(IRespones respones) throws Exception {
                // Parses the data object's obj string with fastjson as a JSON array of addresses,
                // on the io scheduler.
                return JSON.parseArray(respones.getData().getObj(), AddressListEntity.class);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AddressListEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AddressListEntity> list) {
                setRecord(list, isRefresh);
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getMContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void setRecord(List<AddressListEntity> addressList, boolean isRefresh) {
        // On refresh, a list that ToolUtils.isListNull rejects hides the RecyclerView but leaves
        // the adapter's previous rows in place; otherwise the list is shown and replaces them.
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(addressList)) {
                address_rv.setVisibility(View.GONE);
            } else {
                address_rv.setVisibility(View.VISIBLE);
                adapter.setList(addressList);
            }
        } else {
            // On load-more, an empty page marks the footer as having no more data; otherwise the
            // rows are appended.
            if (ToolUtils.isListNull(addressList)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addList(addressList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateAddress(OperateAddressEvent event) {
        // Any event reloads page 1 as a refresh, replacing the current rows.
        if (event != null) {
            getAddressList("1", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
