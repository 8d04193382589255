/*
 * Shows system messages in a RecyclerView. doBusiness sends one GET, parses the response obj as a
 * JSON array of SystemMsgBean inside map, and hands the list to the adapter on the main thread via
 * observeOn. The subscription is kept so onDestroy can dispose it, and a non-empty result also
 * posts a ReadMsgEvent.
 */
package com.live.live.user.base.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.SystemMsgBean;
import com.live.live.commom.event.ReadMsgEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.user.base.common.adpter.SystemMsgAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemMsgActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SystemMsgAdapter mAdapter;
    private Disposable mDisposable;

    @Override
    public int setR_Layout() {
        return R.layout.activity_system_msg;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("系统消息");

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts with an empty list so it can be attached before data arrives; onNext
        // later swaps in the fetched list with setNewData.
        mAdapter = new SystemMsgAdapter(R.layout.item_system_msg, new ArrayList<SystemMsgBean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);


    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {
        getList();
    }

    @Override
    protected void onDestroy() {
        // mDisposable stays null until onSubscribe runs, hence the check. Disposing keeps a late
        // reply from reaching the adapter.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private void getList() {
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_SYSTEM_MSG_LIST))
                .map(new Function<IRespones, List<SystemMsgBean>>() {
                    @Override
                    public List<SystemMsgBean> apply(@NonNull IRespones respones) throws Exception {
                        // An exception thrown while parsing is routed by map to onError, which
                        // ignores it, so the list simply stays empty.
                        List<SystemMsgBean> beans = JSON.parseArray(respones.getData().getObj(), SystemMsgBean.class);
                        return beans;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SystemMsgBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull List<SystemMsgBean> beans) {
                        // A null or empty list leaves the adapter as it is and posts no event.
                        if (beans!=null&&beans.size()>0){
                            mAdapter.setNewData(beans);
                            // UserFragment listens for this event and re-queries the unread flag,
                            // which drives its red dot.
                            EventBus.getDefault().post(new ReadMsgEvent());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
