/*
 * Shows a course's header, a paged list of its comments with pull-to-refresh and load-more, and a
 * form for posting a rated comment. After the views are bound, setInfo fills the header, stores
 * the course in feeEntity and wires the rating stars and send button. getTalkList then requests
 * page 1 of 10 comments for feeEntity's id. Responses are parsed on an io thread and passed to
 * setRecord, which replaces the list or appends a page depending on isInit. A successful sendTalk
 * reloads page 1, and every request's Disposable goes into talkDisposables, which onDestroyView
 * clears.
 */
package com.live.live.home.course.frags;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_ACCOUNT_LIST;
import com.live.live.NET.REQ.POST_COMMENT_COURSE;
import com.live.live.R;
import com.live.live.commom.entity.CourseCommentEntity;
import com.live.live.commom.entity.CourseInfoEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveCourseTalkFragment extends Fragment {
    private View mRootView;
    private TextView course_title_tv;
    private TextView point_tv;
    private TextView learn_num_tv;
    private TextView price_tv;
    private LinearLayout stars_ll;
    private RecyclerView content_rv;
    private CourseTalkAdapter adapter;
    /**
     * Course given to setData; applied in onActivityCreated if it arrives before the views.
     */
    private CourseInfoEntity entity;
    private SmartRefreshLayout smart_rl;
    /**
     * Course whose id getTalkList sends; set only by setInfo, so getTalkList needs setInfo to have
     * run first.
     */
    private CourseInfoEntity feeEntity;
    private EditText talk_et;
    /**
     * Rating chosen by tapping the stars in talk_ll, counted from 1; 0 means no star tapped, and
     * the value is sent as the comment number.
     */
    private int code;
    private LinearLayout talk_ll;
    /**
     * Holds every request subscription; it is cleared rather than disposed, so the same container
     * still accepts requests from a recreated view.
     */
    private final CompositeDisposable talkDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.frag_live_course_say, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        course_title_tv = (TextView) $(R.id.course_title_tv);
        point_tv = (TextView) $(R.id.point_tv);
        learn_num_tv = (TextView) $(R.id.learn_num_tv);
        price_tv = (TextView) $(R.id.price_tv);
        stars_ll = (LinearLayout) $(R.id.stars_ll);
        content_rv = (RecyclerView) $(R.id.content_rv);
        content_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CourseTalkAdapter(getContext());
        content_rv.setAdapter(adapter);
        talk_et = (EditText) $(R.id.talk_et);
        talk_ll = (LinearLayout) $(R.id.talk_ll);
        smart_rl = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int index;
                // Page size is 10, matching getTalkList, so with exactly 20 rows loaded the next
                // request asks for page 3.
                if (adapter.getItemCount() % 10 > 0) {
                    index = adapter.getItemCount() / 10 + 2;
                } else {
                    index = adapter.getItemCount() / 10 + 1;
                }
                getTalkList(String.valueOf(index), false);
                // The footer is closed after 500 ms whatever the response; setRecord closes it
                // again when data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 with isInit true, so the result replaces
                // the list.
                getTalkList("1", true);
                smart_rl.finishRefresh(500);
            }
        });
        // setInfo must run before getTalkList because it sets feeEntity, whose id the request
        // reads. On a restore entity may still be null; then nothing is loaded.
        if (entity == null) return;
        setInfo(entity);
        getTalkList("1",true);
    }

    @Override
    public void onDestroyView() {
        // Disposes any pending comment or list request so its callbacks do not touch views of a
        // destroyed layout, while keeping the container usable.
        talkDisposables.clear();
        super.onDestroyView();
    }

    public void setData(CourseInfoEntity entity) {
        this.entity = entity;
        // Views are bound only in onActivityCreated; before that only the entity is stored.
        if (course_title_tv != null) {
            setInfo(entity);
        }
    }

    /**
     * 设置数据
     *
     * @param entity
     */
    private void setInfo(CourseInfoEntity entity) {
        feeEntity = entity;
        course_title_tv.setText(entity.getCourseName());
        learn_num_tv.setText(entity.getWatchNum() + "人学过");
        if (entity.getDisPrice() == null)
            price_tv.setText("￥" + entity.getOriPrice());
        else
            price_tv.setText("￥" + entity.getDisPrice());

        point_tv.setText(ToolUtils.subZeroAndDot(entity.getScore()) + "分");
        int ss = Double.valueOf(entity.getScore()).intValue();
        for (int i = 0; i < stars_ll.getChildCount(); i++) {
            stars_ll.getChildAt(i).setSelected(i < ss);
        }
        // Each setInfo resets the chosen rating to no stars.
        code = 0;
        for (int i = 1; i < talk_ll.getChildCount() + 1; i++) {
            // Copied into an effectively final local so the listener captures this child's
            // position counted from 1: tapping the third child sets code to 3.
            int index = i;
            View v = talk_ll.getChildAt(i - 1);
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    code = index;
                    setStarts();
                }
            });
        }
        // The listener reads the text and the current code at click time, so the rating tapped
        // last is the one sent.
        $(R.id.send_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTalk(entity.getId(), talk_et.getText().toString(), String.valueOf(code));
            }
        });


        // Order statuses "2" and "3" show the buy_ll panel; other statuses leave its visibility as
        // the layout set it.
        if("3".equals(entity.getOrderStatus())||"2".equals(entity.getOrderStatus())){
            $(R.id.buy_ll).setVisibility(View.VISIBLE);
        }

    }


    public View $(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 发表评论
     */
    public void sendTalk(String courseId, String content, String code) {
        // The course id is sent both as a course_id query parameter and in the request's courseId
        // field.
        POST_COMMENT_COURSE postCommentCourse = new POST_COMMENT_COURSE(NET_URL.COMMENT_SEND + "?course_id=" + courseId);
        postCommentCourse.commentContent = content;
        postCommentCourse.commentNumber = code;
        postCommentCourse.memberId = ToolUtils.getUserId();
        postCommentCourse.courseId = courseId;
        OkHttpClientImp.post(postCommentCourse)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        // The response body is ignored; any emitted response counts as success and
                        // triggers onNext.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        talkDisposables.add(d);
                    }

                    @Override
                    public void onNext(String iRespones) {
                        T.showLong(getContext(), "发表成功");
                        // After a successful post page 1 is reloaded so the new comment shows up,
                        // and buy_ll is hidden.
                        getTalkList("1", true);
                        $(R.id.buy_ll).setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are shown as a long toast with the exception message.
                        T.showLong(getContext(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Selects star children whose index is below code and clears the rest; with code 3 children 0
     * to 2 light up, and with 0 none do.
     */
    public void setStarts() {
        for (int i = 0; i < talk_ll.getChildCount(); i++) {
            if (i >= code) {
                talk_ll.getChildAt(i).setSelected(false);
            } else {
                talk_ll.getChildAt(i).setSelected(true);
            }
        }

    }

    /**
     * 评论记录
     *
     * @param index
     */
    public void getTalkList(String index, boolean isInit) {
        GET_ACCOUNT_LIST get_account_list = new GET_ACCOUNT_LIST(NET_URL.COMMENT_LIST);
        get_account_list.courseId = feeEntity.getId();
        get_account_list.pageSize = "10";
        // index is a page number counted from 1, and pageSize is fixed at 10, which onLoadMore's
        // arithmetic relies on.
        get_account_list.pageIndex = String.valueOf(index);
        OkHttpClientImp.post(get_account_list)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseCommentEntity>>() {
                    @Override
                    public List<CourseCommentEntity> apply(IRespones iRespones) throws Exception {
                        // The data object is a page wrapper; only its records array is parsed into
                        // comments.
                        JSONObject jsonObject = JSON.parseObject(iRespones.getData().getObj());
                        return JSON.parseArray(jsonObject.getString("records"), CourseCommentEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseCommentEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        talkDisposables.add(d);

                    }

                    @Override
                    public void onNext(List<CourseCommentEntity> list) {
                        setRecord(list, isInit);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getContext(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setRecord(List<CourseCommentEntity> list, boolean isInit) {
        // A first page, from a refresh or the initial load, replaces the list and shows empty_view
        // instead of the RecyclerView when ToolUtils.isListNull reports no items.
        if (isInit) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                content_rv.setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                content_rv.setVisibility(View.VISIBLE);
                adapter.setList(list);
            }
        } else {
            // An empty later page marks the footer as having no more data, which stops further
            // load-more; otherwise the page is appended.
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }
        }
    }

}
