/*
 * Lists the test papers that can be downloaded for one class, and shows a completion dialog
 * whenever a download finishes. viewInitialization registers the activity on the default EventBus,
 * builds the list and the dialog, and starts the single list request. onDestroy cancels that
 * request and unregisters, so registration spans the activity's life. TestDownloadCompleteEvent
 * posts are delivered on the main thread, where the prebuilt dialog is shown.
 */
package com.live.live.test;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.TestDownloadEntity;
import com.live.live.commom.event.TestDownloadCompleteEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.test.common.TestDownloadAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 试卷下载列表
 */
public class TestDownloadActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TestDownloadAdapter mAdapter;
    private int mId;
    /**
     * Built once in viewInitialization and reused for every completion event.
     */
    private Dialog mCompleteDialog;
    /**
     * Kept from onSubscribe so that onDestroy can cancel the request if it is still pending.
     */
    private Disposable mListDisposable;

    @Override
    public int setR_Layout() {
        return R.layout.activity_test_download;
    }

    @Override
    public void viewInitialization() {
        // Registered first so that completion events arriving during setup are already received.
        // This is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setBackPress();
        // The "classifyId" extra is sent to the server as "classId".
        mId = getIntent().getIntExtra("classifyId", 0);
        setTitleTx("试卷下载");
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new TestDownloadAdapter(R.layout.item_test_download, new ArrayList<TestDownloadEntity>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mCompleteDialog = DialogUtil.showCompleteDialog(getMContext(),true);
        getList();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void baseInitialization() {

    }

    private void getList() {
        BASE_REQ req = new BASE_REQ(NET_URL.GET_TEST_DOWNLOAD);
        req.getReqBody().put("classId", mId);
        OkHttpClientImp.get(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {
                mListDisposable = d;
            }

            @Override
            public void onNext(IRespones iRespones) {
                List<TestDownloadEntity> list = JSON.parseArray(iRespones.getData().getObj(), TestDownloadEntity.class);
                // A null or empty result keeps the current list, which is empty unless an earlier
                // load filled it.
                if (list != null && list.size() > 0) {
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getMContext(), "试卷列表加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The MAIN thread mode lets the dialog be shown from events posted on any thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCompleteEvent(TestDownloadCompleteEvent event) {
        if (event != null){
            mCompleteDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the request callbacks from reaching views after the activity is
        // destroyed.
        if (mListDisposable != null) {
            mListDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }


}
