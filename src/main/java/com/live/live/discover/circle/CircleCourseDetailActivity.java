/*
 * Shows one circle course: a colored header card with its cover name, course name and homework
 * count, and below it a homework list loaded ten per page with manual load-more. The course entity
 * arrives through the intent in baseInitialization, which also registers with EventBus; onDestroy
 * unregisters. doBusiness draws the header and loads page 1. Afterwards, load-more and
 * HomeworkPublishEvent call getList again, and returning from the edit screen calls
 * initCourseInfo. mEntity is the shared state: its course id drives every request, and it is
 * replaced by the edited entity returned from AddCircleCourseActivity.
 */
package com.live.live.discover.circle;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_HOMEWORK_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CircleCourseEntity;
import com.live.live.commom.entity.HomeworkEntity;
import com.live.live.commom.event.HomeworkPublishEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.CourseHomeworkAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleCourseDetailActivity extends BaseActivity {

    /**
     * Course shown by this screen; it is read from the intent and swapped for the edited copy in
     * onActivityResult. getList and the button handlers need it non-null, so the intent must carry
     * it.
     */
    private CircleCourseEntity mEntity;
    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;
    private CourseHomeworkAdapter mAdapter;
    private CardView cardView;
    private TextView tv_cover_name, tv_name, tv_count;

    public static void forward(Context context, CircleCourseEntity entity) {
        Intent intent = new Intent(context, CircleCourseDetailActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {
        // Registers for HomeworkPublishEvent before any view is set up; onDestroy holds the
        // matching unregister.
        EventBus.getDefault().register(this);
        mEntity = (CircleCourseEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(WordUtil.getString(getMContext(), R.string.course_detail_title));

        cardView = findViewById(R.id.cardView);
        tv_cover_name = findViewById(R.id.tv_cover_name);
        tv_name = findViewById(R.id.tv_name);
        tv_count = findViewById(R.id.tv_count);

        // Only an exact "1" shows the publish button; an empty or any other value hides it.
        if (!TextUtils.isEmpty(ToolUtils.getIsLector())) {
            if ("1".equals(ToolUtils.getIsLector())) {
                findViewById(R.id.tv_publish).setVisibility(View.VISIBLE); //讲师显示发布按钮
            } else {
                findViewById(R.id.tv_publish).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tv_publish).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworkPublishActivity.forward(getMContext(), mEntity.getCourseId());
            }
        });
        // Opens the edit screen for a result; the changed entity comes back through
        // onActivityResult.
        findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCircleCourseActivity.forwardForResult(getMContext(), AddCircleCourseActivity.TYPE_EDIT, mEntity);
            }
        });

        smart_rl = findViewById(R.id.smart_rl);
        // Pull-to-refresh is off, so page 1 is reloaded only by doBusiness and
        // HomeworkPublishEvent. Auto load-more is also off, so further pages load only when the
        // user pulls up.
        smart_rl.setEnableRefresh(false);
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setEnableAutoLoadMore(false);
        smart_rl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Derives the next page from the current item count with a page size of 10. For
                // example, 20 items gives 20 % 10 == 0, so the page is 20 / 10 + 1 = 3.
                int page = mAdapter.getItemCount() % 10 > 0 ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;
                getList(page, false);
                // Closes the footer after 500 ms whatever the response; setRecord also finishes it
                // when data arrives.
                smart_rl.finishLoadMore(500);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdapter = new CourseHomeworkAdapter(R.layout.item_course_homework, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are HomeworkEntity, and the tapped one's work id opens its detail screen.
                HomeworkDetailActivity.forward(getMContext(), ((HomeworkEntity) mAdapter.getItem(position)).getWorkId());
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Draws the header from mEntity and does nothing if it is null. An empty color gives the
     * default blue, and an unmatched name keeps the current card color. Empty names are set to ""
     * so old text is cleared when this runs again after an edit.
     */
    private void initCourseInfo() {
        if (mEntity != null) {
            if (!TextUtils.isEmpty(mEntity.getCoverColor())) {
                if ("蓝色".equals(mEntity.getCoverColor())) {
                    cardView.setCardBackgroundColor(getMContext().getResources().getColor(R.color.c_4399FF));
                } else if ("绿色".equals(mEntity.getCoverColor())) {
                    cardView.setCardBackgroundColor(getMContext().getResources().getColor(R.color.c_25D99C));
                } else if ("红色".equals(mEntity.getCoverColor())) {
                    cardView.setCardBackgroundColor(getMContext().getResources().getColor(R.color.c_FF6767));
                }
            } else {
                cardView.setCardBackgroundColor(getMContext().getResources().getColor(R.color.c_4399FF));
            }
            if (!TextUtils.isEmpty(mEntity.getCoverName())) {
                tv_cover_name.setText(mEntity.getCoverName());
            } else {
                tv_cover_name.setText("");
            }
            if (!TextUtils.isEmpty(mEntity.getCourseName())) {
                tv_name.setText(mEntity.getCourseName());
            } else {
                tv_name.setText("");
            }
            // The count comes from the entity, not from the loaded list.
            tv_count.setText("作业总数：" + mEntity.getWorkCount());
        }
    }

    @Override
    public void doBusiness() {
        initCourseInfo();
        getList(1, true);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_circle_course_detail;
    }

    /**
     * Requests one page of the course's homework; isRefresh tells setRecord whether to replace the
     * list or append to it. memberId is parsed from the stored user id, so a non-numeric id throws
     * NumberFormatException before the request is sent.
     */
    private void getList(int page, boolean isRefresh) {
        GET_HOMEWORK_LIST_REQ req = new GET_HOMEWORK_LIST_REQ(NET_URL.GET_HOMEWORK_LIST);
        req.pageIndex = page;
        req.pageSize = 10;
        req.workCourseId = mEntity.getCourseId();
        req.memberId = Integer.valueOf(ToolUtils.getUserId());
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<HomeworkEntity>>() {
                    @Override
                    public List<HomeworkEntity> apply(IRespones respones) throws Exception {
                        // obj holds a JSON object whose "records" field is the array for this
                        // page.
                        JSONObject jsonObject = JSON.parseObject(respones.getData().getObj());
                        return JSON.parseArray(jsonObject.getString("records"), HomeworkEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HomeworkEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<HomeworkEntity> records) {
                        setRecord(records, isRefresh);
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

    /**
     * On refresh, an empty result hides the list and a non-empty one replaces the data. On
     * load-more, an empty result marks the footer as having no more data, and otherwise the page
     * is appended.
     */
    private void setRecord(List<HomeworkEntity> records, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(records)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(records);
            }
        } else {
            if (ToolUtils.isListNull(records)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(records);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkPublishEvent(HomeworkPublishEvent event) {
        if (event != null) {
            getList(1, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's success result carries an entity. The header is redrawn from it,
        // while the homework list stays as loaded.
        if (requestCode == AddCircleCourseActivity.REQUEST_CODE && resultCode == AddCircleCourseActivity.RESULT_CODE) {
            mEntity = (CircleCourseEntity) data.getSerializableExtra("entity");
            initCourseInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
