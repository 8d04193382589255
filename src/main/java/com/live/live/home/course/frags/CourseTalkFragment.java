/*
 * Shows a course's summary header (cover, title, average score, buyer count, price, collect
 * toggle) above a paged list of its comments, and lets the user pick a star rating and post a
 * comment. The hosting CourseDetailAct supplies the entity through setData, which must happen
 * before onActivityCreated, because that method binds the views, fills the header via setInfo and
 * loads page 1 via getTalkList. Comment requests carry the activity's current video id when it has
 * one. Results are parsed off the main thread and applied by setRecord, which replaces the list on
 * refresh and appends on load-more. Every subscription is kept in disposables and dropped in
 * onDestroyView.
 */
package com.live.live.home.course.frags;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.R;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_ACCOUNT_LIST;
import com.live.live.NET.REQ.POST_COMMENT_COURSE;
import com.live.live.commom.entity.CourseCommentEntity;
import com.live.live.commom.entity.CourseDetailNewEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.course_detail.CourseDetailAct;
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

import java.util.HashMap;
import java.util.List;

public class CourseTalkFragment extends Fragment {

    private View mRootView;

    /**
     * Course data from setData; it is null until the host supplies it, and every method that fills
     * the header or builds a request dereferences it.
     */
    private CourseDetailNewEntity entity;
    private ImageView avatar_iv;
    private ImageView collect_iv;
    private TextView course_title_tv;
    private TextView point_tv;
    private TextView buy_num_tv;
    private TextView price_tv;
    private LinearLayout stars_ll;
    private RecyclerView content_rv;

    private CourseTalkAdapter adapter;

    private EditText talk_et;
    /**
     * Row of tappable rating stars for a new comment; its selection mirrors code.
     */
    private LinearLayout talk_ll;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching it, so the fragment manager adds the
        // returned view itself.
        mRootView = inflater.inflate(R.layout.frag_course_say, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through $, which works only once onCreateView has set mRootView.
        avatar_iv = (ImageView) $(R.id.avatar_iv);
        collect_iv = (ImageView) $(R.id.collect_iv);
        course_title_tv = (TextView) $(R.id.course_title_tv);
        point_tv = (TextView) $(R.id.point_tv);
        buy_num_tv = (TextView) $(R.id.buy_num_tv);
        price_tv = (TextView) $(R.id.price_tv);
        stars_ll = (LinearLayout) $(R.id.stars_ll);

        content_rv = (RecyclerView) $(R.id.content_rv);
        content_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CourseTalkAdapter(getContext());
        content_rv.setAdapter(adapter);
        talk_et = (EditText) $(R.id.talk_et);
        talk_ll = (LinearLayout) $(R.id.talk_ll);

        smart_rl = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_rl);
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        smart_rl.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        smart_rl.setRefreshFooter(classicsFooter);
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int pageIndex;
                // Derives the next page number from how many comments are loaded, at 10 per page
                // to match pageSize in getTalkList. With 20 loaded, 20 % 10 is 0, so page 20 / 10
                // + 1 = 3 is requested; with 25 loaded the first branch gives 25 / 10 + 1 + 1 = 4.
                if (adapter.getItemCount() % 10 > 0) {
                    pageIndex = (adapter.getItemCount() / 10) + 1 + 1;
                } else {
                    pageIndex = (adapter.getItemCount() / 10) + 1;
                }
                getTalkList(String.valueOf(pageIndex), false);
                // The indicator is closed after 500 ms whatever the request does; setRecord also
                // closes it, or marks no more data, when the result arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1 and replaces the list.
                getTalkList("1", true);
                smart_rl.finishRefresh(500);
            }
        });
        // entity is read here without a null check, so setData must already have been called.
        setInfo(entity);
        getTalkList("1", true);
    }

    /**
     * Stores the entity and redraws the header only when the views are bound; before
     * onActivityCreated the stored entity is drawn later by setInfo.
     */
    public void setData(CourseDetailNewEntity entity) {
        this.entity = entity;
        if (course_title_tv != null) {
            setInfo(entity);
        }
    }

    /**
     * Fills the header and rebinds the collect, rating and send handlers from the entity; it runs
     * again on each setData after binding, which also resets the chosen rating.
     */
    private void setInfo(final CourseDetailNewEntity entity) {
        GlideUtils.loadClassImageDefult(getActivity(), entity.getCourseInfo().getImg(), avatar_iv);
        if (!TextUtils.isEmpty(entity.getCourseInfo().getName()))
            course_title_tv.setText(entity.getCourseInfo().getName());
        else
            course_title_tv.setText("");
        // Selects the first a children of stars_ll, one per point. A score of 4 selects children 0
        // to 3 and clears the rest.
        int a = entity.getAvgScore();
        point_tv.setText(a + "分");
        for (int i = 0; i < stars_ll.getChildCount(); i++) {
            stars_ll.getChildAt(i).setSelected(i < a);
        }

        buy_num_tv.setText(entity.getBuyCount() + "人买过");
        if (!TextUtils.isEmpty(entity.getCourseInfo().getCost())) {
            // A cost string of exactly "0" reads as free; an empty or null cost leaves the price
            // blank.
            if ("0".equals(entity.getCourseInfo().getCost())) {
                price_tv.setText("免费");
            } else {
                price_tv.setText("¥" + entity.getCourseInfo().getCost());
            }
        } else {
            price_tv.setText("");
        }

        collect_iv.setSelected(entity.isCollected());
        collect_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host activity to uncollect (2) or collect (1) according to the current
                // flag; the icon itself changes only when operateCollect is called.
                if (entity.isCollected()) {
                    ((CourseDetailAct) getActivity()).operateCollection(2);
                } else {
                    ((CourseDetailAct) getActivity()).operateCollection(1);
                }
            }
        });

        // Resets the picked rating. Each rating child gets a handler storing its 1-based position
        // in code, so tapping the third child sets code to 3 and setStarts then selects children 0
        // to 2.
        code = 0;
        for (int i = 1; i < talk_ll.getChildCount() + 1; i++) {
            int index = i;
            View childAt = talk_ll.getChildAt(i - 1);
            childAt.setClickable(true);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    code = index;
                    setStarts();
                }
            });
        }
        $(R.id.send_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the typed text with code as the rating; if no star was tapped, the rating
                // sent is "0".
                sendTalk(String.valueOf(entity.getCourseInfo().getId()), talk_et.getText().toString(), String.valueOf(code));
            }
        });
        // The comment bar is shown only to buyers who have not commented yet; for non-buyers its
        // visibility is left as it was.
        if (entity.isBuyed()) {
            if (entity.isComment()) {
                $(R.id.buy_ll).setVisibility(View.GONE);
            } else {
                $(R.id.buy_ll).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Keeps the entity's collected flag in step with the host after a collect call; the icon
     * update is skipped while the view isn't bound.
     */
    public void operateCollect(boolean collected) {
        entity.setCollected(collected);
        if (collect_iv != null) {
            collect_iv.setSelected(entity.isCollected());
        }
    }

    /**
     * Rating picked in talk_ll, from 0 (none) up to its child count.
     */
    private int code;

    /**
     * Holds every request subscription of this fragment, so onDestroyView can dispose them before
     * their callbacks reach released views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Looks up a view inside this fragment's layout; calling it before onCreateView throws,
     * because mRootView is still null.
     */
    public View $(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 发布评论
     *
     * @param courseId
     * @param commentContent
     * @param commentNumber
     */
    public void sendTalk(String courseId, String commentContent, String commentNumber) {

        // The course id goes both in the query string and in the body; the video id is added only
        // when the activity reports a non-empty one.
        POST_COMMENT_COURSE req = new POST_COMMENT_COURSE(NET_URL.COMMENT_SEND + "?course_id=" + courseId);
        req.commentContent = commentContent;
        req.commentNumber = commentNumber;
        req.memberId = ToolUtils.getUserId();
        req.courseId = courseId;
        if (!TextUtils.isEmpty(((CourseDetailAct) getActivity()).getVideoId())) {
            req.courseVideoId = ((CourseDetailAct) getActivity()).getVideoId();
        }
        // The response body is ignored: map turns any successful response into an empty string, so
        // reaching onNext means the post succeeded, while a failure arrives at onError.
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String o) {
                        T.showLong(getContext(), "发表成功");

                        // After posting, page 1 is reloaded so the new comment shows, the input is
                        // cleared and the comment bar is hidden.
                        getTalkList("1", true);
                        talk_et.setText("");
                        $(R.id.buy_ll).setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询当前视频是否已评价
     *
     * @param courseVideoId
     */
    public void getIsComment(String courseVideoId) {
        // Reloads page 1 for the video now selected, then asks the server whether the user already
        // commented on it; only the string "true" hides the comment bar, and any other value shows
        // it.
        getTalkList("1", true);

        BASE_REQ req = new BASE_REQ(NET_URL.GET_IS_COMMENT_FOR_VIDEO);
        HashMap<String, Object> reqBody = req.getReqBody();
        reqBody.put("courseId", String.valueOf(entity.getCourseInfo().getId()));
        reqBody.put("courseVideoId", courseVideoId);
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        // Parsing runs on the io scheduler: the obj payload is read as a JSON
                        // object and its isCommentForVideo field is returned as a string.
                        JSONObject entryObject = JSON.parseObject(iRespones.getData().getObj());
                        String isCommentForVideo = entryObject.getString("isCommentForVideo");
                        return isCommentForVideo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String o) {
                        if ("true".equals(o)) {
                            $(R.id.buy_ll).setVisibility(View.GONE);
                        } else {
                            $(R.id.buy_ll).setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Selects the first code children of talk_ll and clears the rest; with code 0, none are
     * selected.
     */
    public void setStarts() {
        for (int i = 0; i < talk_ll.getChildCount(); i++) {
            if (i >= code) {
                talk_ll.getChildAt(i).setSelected(false);
            } else
                talk_ll.getChildAt(i).setSelected(true);
        }
    }

    private SmartRefreshLayout smart_rl;

    /**
     * Requests one page of 10 comments for the course, narrowed to the activity's video when it
     * has one, and hands the parsed records to setRecord; is_refresh decides whether they replace
     * or extend the list.
     */
    public void getTalkList(String pageIndex, boolean is_refresh) {
        GET_ACCOUNT_LIST req = new GET_ACCOUNT_LIST(NET_URL.COMMENT_LIST);
        req.courseId = String.valueOf(entity.getCourseInfo().getId());
        req.pageSize = "10";
        req.pageIndex = String.valueOf(pageIndex);
        if (!TextUtils.isEmpty(((CourseDetailAct) getActivity()).getVideoId())) {
            req.courseVideoId = ((CourseDetailAct) getActivity()).getVideoId();
        }
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseCommentEntity>>() {
                    @Override
                    public List<CourseCommentEntity> apply(IRespones iRespones) throws Exception {
                        // The page's comments sit in the records array of the obj payload and are
                        // parsed into CourseCommentEntity objects.
                        JSONObject entryObject = JSON.parseObject(iRespones.getData().getObj());
                        String recordjson = entryObject.getString("records");
                        List<CourseCommentEntity> sRecords = JSON.parseArray(recordjson, CourseCommentEntity.class);
                        return sRecords;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseCommentEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<CourseCommentEntity> list) {
                        setRecord(list, is_refresh);

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On refresh, an empty or null result shows the empty view and hides the list, leaving the
     * adapter as it was; otherwise the adapter's list is replaced. On load-more, an empty result
     * stops further loading and a non-empty one is appended.
     */
    public void setRecord(List<CourseCommentEntity> list, boolean isRefresh) {
        if (isRefresh) {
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
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }
        }
    }
}
