/*
 * Shows a home tab with two lists: a course list split into a hot group and a recommended group,
 * each led by a header row, and a short lecturer list. Once the host activity exists, it finds the
 * sibling HomeFragement and then fires both requests. The results arrive on the main thread and
 * replace each list's adapter. While the course list scrolls, it tells HomeFragement whether to
 * show its indicator and which of its two pages matches the visible group; scrollPositionByType
 * drives scrolling the other way. Every request subscription goes into one CompositeDisposable,
 * which is cleared when the view is destroyed, and a purchase is sent when a returning activity
 * reports result code 101.
 */
package com.live.live.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_LIST_BY_HOME_REQ;
import com.live.live.NET.REQ.GET_LIVE_LIST_REQ;
import com.live.live.NET.REQ.POST_BUY_COURSE;
import com.live.live.NET.common.CourseInfoNet;
import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;
import com.live.live.home.common.CourseHomeAdapter;
import com.live.live.home.common.TeacherAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IHomeFragmentView, which declares no methods, so the interface adds no calls to this
 * class.
 */
public class HomeSecondFragement extends Fragment implements IHomeFragmentView
{
    private RecyclerView gridview_course, gridview_teacher;
    private CourseHomeAdapter courseAdapter;
    private int mType;
    private View rootView;
    /**
     * Layout manager of the course list, kept so scrollPositionByType and scrollItemToTop can read
     * the first visible position and start smooth scrolls.
     */
    private LinearLayoutManager linearLayoutManagerOne;
    private LinearLayout info_ll;
    /**
     * Sibling fragment found in initUI; it stays null when the fragment manager holds none, and
     * every callback that uses it checks for null first.
     */
    private HomeFragement homeFragement;
    /**
     * Holds all request subscriptions so onDestroyView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_home_second, null);
        Log.e("HomeFragement", "onCreateView");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Requires arguments to be set before the fragment is attached; getArguments() returns
        // null otherwise and this line throws.
        mType = getArguments().getInt("type");
        // initUI must run first: both request callbacks write to the RecyclerViews it looks up,
        // and the scroll listener relies on homeFragement.
        initUI();
        getCourseList();
        getTeacherList();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroyView()
    {
        // clear() cancels pending requests so their callbacks do not touch the destroyed views,
        // and, unlike dispose(), it leaves the composite able to accept new subscriptions if the
        // view is recreated.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * 初始化控件
     */
    private void initUI()
    {
        gridview_course = (RecyclerView) rootView.findViewById(R.id.gridview_course);
        linearLayoutManagerOne = new LinearLayoutManager(getContext());
        gridview_course.setLayoutManager(linearLayoutManagerOne);
        gridview_teacher = (RecyclerView) rootView.findViewById(R.id.gridview_teacher);
        gridview_teacher.setLayoutManager(new LinearLayoutManager(getContext()));
        int type = mType;
        // Scans every fragment of the same manager; if several are HomeFragement instances, the
        // last one in the list wins.
        List<Fragment> fragments = getFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++)
        {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof HomeFragement)
            {
                homeFragement = ((HomeFragement) fragment);
            }
        }
    }

    /**
     * 数据填充
     */
    public void getCourseList()
    {
        GET_COURSE_LIST_BY_HOME_REQ req_Video = new GET_COURSE_LIST_BY_HOME_REQ(NET_URL.GET_COURSE_LIST_BY_HOME);
        req_Video.classId = "0";
        // observeOn puts onNext on the main thread, so JSON parsing and adapter setup happen
        // there, unlike getTeacherList, which parses on an IO thread.
        OkHttpClientImp.get(req_Video)
                .doOnSubscribe(new Consumer<Disposable>()
                {
                    @Override
                    public void accept(Disposable disposable) throws Exception
                    {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())//在主线程里运行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(IRespones iRespones)
                    {
                        // The payload is parsed as a JSON object holding two arrays, hotCourseList
                        // and remCourseList, and each becomes a list of CourseListEntity rows.
                        JSONObject jsonObject = JSON.parseObject(iRespones.getData().getObj());
                        final List<CourseListEntity> hotCourseList = JSON.parseArray(jsonObject.getString("hotCourseList"), CourseListEntity.class);// 热门课程
                        List<CourseListEntity> remCourseList = JSON.parseArray(jsonObject.getString("remCourseList"), CourseListEntity.class);// 推荐课程

                        // 分组标题
                        CourseListEntity hot_entity = new CourseListEntity();
                        // itemType 1 marks a header row, and the click listener below ignores such
                        // rows.
                        hot_entity.itemType = 1;
                        hot_entity.head = WordUtil.getString(getActivity(), R.string.home_courseHit);
                        CourseListEntity rem_entity = new CourseListEntity();
                        rem_entity.itemType = 1;
                        rem_entity.head = WordUtil.getString(getActivity(), R.string.home_courseIntroduce);
                        // The final order is hot header, hot rows, recommended header, recommended
                        // rows; with 3 hot and 4 recommended courses, that is positions 0, 1-3, 4
                        // and 5-8.
                        List<CourseListEntity> courseListEntities = new ArrayList<>();
                        courseListEntities.add(hot_entity);
                        courseListEntities.addAll(hotCourseList);
                        courseListEntities.add(rem_entity);
                        courseListEntities.addAll(remCourseList);
                        // Each response builds a fresh adapter and stores it in the field, so the
                        // click listener reads the list that is currently on screen.
                        courseAdapter = new CourseHomeAdapter(courseListEntities);
                        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                            {
                                // Header rows are skipped; only course rows open the course detail
                                // screen with their id.
                                if (courseAdapter.getData().get(position).itemType == 1) return;
                                CourseInfoNet.startCourseDetail(String.valueOf(courseAdapter.getData().get(position).getId()),getActivity());
                            }
                        });
                        gridview_course.setAdapter(courseAdapter);
                        gridview_course.addOnScrollListener(new RecyclerView.OnScrollListener()
                        {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
                            {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                        .getLayoutManager();
                                // 获取第一个可见view的位置
                                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                                View view = layoutManager.findViewByPosition(firstItemPosition);
                                // The lecturers below can leave the list no room, and so no row.
                                if (view == null) return;
                                // A getY() below zero means the first visible row is partly
                                // scrolled above the list's top edge, which turns the indicator
                                // on; a row at or below the top turns it off.
                                if (view.getY() < 0)
                                {
                                    if (homeFragement != null)
                                        homeFragement.setIndicatorVisible(true);
                                }
                                else
                                {
                                    if (homeFragement != null)
                                        homeFragement.setIndicatorVisible(false);
                                }

                                // The hot header and hot rows select page 0. The recommended
                                // header and later rows select page 1, so this threshold follows
                                // the number of rows that belong to the first group.
                                if (firstItemPosition > hotCourseList.size())
                                {
                                    // With 3 hot courses, positions 0 to 3 select page 0, and
                                    // position 4, the recommended header, is the first to select
                                    // page 1.
                                    if (homeFragement != null)
                                        homeFragement.onPageSelect(1);
                                }
                                else
                                {
                                    if (homeFragement != null)
                                        homeFragement.onPageSelect(0);
                                }
                            }

                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
                            {
                                super.onScrollStateChanged(recyclerView, newState);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // A failure only shows a long toast with the message, and the list keeps
                        // whatever adapter it had.
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }


    /**
     * Type 0 jumps to the first row; any other type scrolls by a pixel offset computed from the
     * current first row.
     */
    public void scrollPositionByType(int type)
    {

        if (0 == type)
        {
            gridview_course.scrollToPosition(0);
        }
        else
        {
            int position = linearLayoutManagerOne.findFirstVisibleItemPosition();
            // Uses the first attached child's height as the height of every row and its top as the
            // partial offset, so at least one row must be laid out before this runs.
            int i2 = gridview_course.getChildAt(0).getHeight();
            int top = gridview_course.getChildAt(0).getTop();
            // The offset is 20dp + 18sp + top + height × (7 − position); for example, with rows
            // 100px tall, top −30 and first visible position 2, the row part is −30 + 100 × 5 =
            // 470px before the dp and sp terms are added.
            gridview_course.scrollBy(0,ResourceUtils.dp2px(getActivity(), 20) + ResourceUtils.sp2px(getActivity(), 18) + top + i2 * (7-position));
        }
    }

    /**
     * Smooth-scrolls so the target row ends flush with the list's top, because
     * LinearTopSmoothScroller snaps to start.
     */
    private void scrollItemToTop(int position) {

        LinearSmoothScroller scroller = new LinearTopSmoothScroller(getActivity());
        scroller.setTargetPosition(position);
        linearLayoutManagerOne.startSmoothScroll(scroller);

    }




    public void getTeacherList()
    {
        GET_LIVE_LIST_REQ req_live = new GET_LIVE_LIST_REQ(NET_URL.LECTOR_INFO_LIST);
        // Requests three records at position "0"; the request fields take strings.
        req_live.pageSize = "3";
        req_live.position = "0";
        OkHttpClientImp.post(req_live)
                .doOnSubscribe(new Consumer<Disposable>()
                {
                    @Override
                    public void accept(Disposable disposable) throws Exception
                    {

                    }
                })//在订阅之前做一些准备工作的
                .subscribeOn(AndroidSchedulers.mainThread())//在主线程里运行
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<LectorEntity>>()
                {
                    @Override
                    public List<LectorEntity> apply(IRespones iRespones) throws Exception
                    {
                        // Runs on an IO thread: the payload's "records" array becomes the lecturer
                        // list, and the later observeOn returns to the main thread for the
                        // adapter.
                        return JSON.parseArray(JSON.parseObject(iRespones.getData().getObj()).getString("records"), LectorEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//在主线程里运行
                .subscribe(new Observer<List<LectorEntity>>()
                {
                    @Override
                    public void onSubscribe(Disposable disposable)
                    {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<LectorEntity> mList)
                    {
                        // Each result replaces the adapter, so a repeated call shows only the
                        // newest list.
                        TeacherAdapter teacherAdapter = new TeacherAdapter(mList, getContext());
                        gridview_teacher.setAdapter(teacherAdapter);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 101 triggers a purchase; missing extras fall back to 0, and data must
        // be non-null in that case.
        if (resultCode == 101)
        {
            int addressId = data.getIntExtra("addressId", 0);
            int courseId = data.getIntExtra("courseId", 0);
            doBuyCourse(courseId, addressId);
        }
    }

    /**
     * 购买课程
     *
     * @param course_id
     * @param addressId
     */
    public void doBuyCourse(final int course_id, int addressId)
    {
        // Sends the course id as a string and the address id as an int, with the payment type
        // fixed at 2.
        POST_BUY_COURSE req = new POST_BUY_COURSE(NET_URL.BUY_COURSE);
        req.courseId = String.valueOf(course_id);
        req.addressId = addressId;
        req.payType = 2;
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>()
                {
                    @Override
                    public void accept(Disposable disposable) throws Exception
                    {

                    }
                })//在订阅之前做一些准备工作的
                .subscribeOn(AndroidSchedulers.mainThread())//在主线程里运行
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>()
                {
                    @Override
                    public String apply(IRespones iRespones) throws Exception
                    {
                        // The response body is discarded, so any emitted response leads to the
                        // success toast in onNext, while a failed request goes to onError.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//在主线程里运行
                .subscribe(new Observer<String>()
                {
                    @Override
                    public void onSubscribe(Disposable disposable)
                    {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(String s)
                    {
                        T.showLong(getContext(), "购买成功");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

}
