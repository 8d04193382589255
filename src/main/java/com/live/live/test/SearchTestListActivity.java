/*
 * Shows exam categories matching a search word passed in by Intent. viewInitialization reads the
 * title and word and builds an empty adapter, and doBusiness then requests the server and fills
 * the adapter with the parsed results. Tapping a result opens NormalTopicActivity for that
 * category.
 */
package com.live.live.test;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_SEARCH_TEST_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.TestListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.test.common.TestClassAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchTestListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TestClassAdapter mAdapter;

    private String mTitle = "";
    private String mWord = "";

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_search_test_list;
    }

    @Override
    public void viewInitialization() {
        setBackPress();

        mTitle = getIntent().getStringExtra("title");
        // The word arrives under the extra key "world" set by SearchTestActivity and becomes the
        // request's search content.
        mWord = getIntent().getStringExtra("world");

        setTitleTx(mTitle);
        recyclerView = findViewById(R.id.recyclerView);


        // The adapter starts empty and receives its data only from searchTest.
        mAdapter = new TestClassAdapter(R.layout.item_test_class, new ArrayList<TestListEntity>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(getMContext(), NormalTopicActivity.class);
                // The position indexes the adapter's current data, which setNewData replaces when
                // results arrive.
                intent.putExtra("title",mAdapter.getData().get(position).getName());
                intent.putExtra("topicTypeId",mAdapter.getData().get(position).getId());
                intent.putExtra("totalCount",mAdapter.getData().get(position).getTotalTopicNum());

                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doBusiness() {
        searchTest();
    }

    /**
     * Relies on viewInitialization having run first, because it reads mWord and writes into
     * mAdapter.
     */
    private void searchTest() {
        GET_SEARCH_TEST_REQ mREQ = new GET_SEARCH_TEST_REQ(NET_URL.SEARCH_TEST);
        mREQ.searchContent = mWord;
        OkHttpClientImp.get(mREQ)
                .map(new Function<IRespones, List<TestListEntity>>() {
                    @Override
                    public List<TestListEntity> apply(IRespones iRespones) throws Exception {
                        // The response's obj field is expected to hold a JSON array of categories;
                        // a parse failure here is passed on to onError.
                        return JSON.parseArray(iRespones.getData().getObj(), TestListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TestListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<TestListEntity> list) {
                        // An empty or null result returns early and keeps the previous data, so a
                        // search with no matches leaves the list blank with no message.
                        if (list == null || list.size() <= 0) {
                            return;
                        }

                        mAdapter.setNewData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors alike show their message in a short toast.
                        Toast.makeText(SearchTestListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
