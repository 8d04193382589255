/*
 * Lists the courses of one category under a banner carousel, loading both from the server once the
 * host activity exists. The category id comes from the fragment arguments and is reused for every
 * page request. The first page (index 1, size 10) loads in refresh mode, which replaces the
 * adapter data, while the load-more listener derives the next page index from the current item
 * count and appends what comes back. Tapping a row opens the course detail for that row's id. All
 * request subscriptions share one CompositeDisposable that is cleared when the view is destroyed.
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

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_COURSE_LIST_REQ;
import com.live.live.NET.common.CourseInfoNet;
import com.live.live.R;
import com.live.live.commom.entity.BannerEntity;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.common.CourseNewAdapter;
import com.live.live.home.view.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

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
 * 类 述 :   课程分类列表
 */
public class CourseClassifyFragment extends Fragment {
    private View mRootView;
    private RecyclerView rv_course;
    private CourseNewAdapter courseAdapter;
    private String mId; //课程分类id
    private Banner mBanner; //轮播图
    private SmartRefreshLayout smart_rl;
    /**
     * Cleared rather than disposed in onDestroyView, so the same container can still accept new
     * subscriptions if the view is created again.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_course_classify, null);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with an arguments bundle holding the category under "id";
        // this value is kept in mId so the load-more listener can reuse it.
        mId = getArguments().getString("id");
        // initUI must run before the course request, because that request's callbacks use smart_rl
        // and courseAdapter, which initUI creates.
        initUI();
        getBanner();
        getCourseData(mId, "1", "10", true);
    }

    private void initUI() {
        rv_course = (RecyclerView) mRootView.findViewById(R.id.rv_course);
        courseAdapter = new CourseNewAdapter(R.layout.item_course_new, new ArrayList<CourseListEntity>());
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list directly, and the numeric course id
                // is converted to a string before the detail screen is started.
                CourseListEntity entity = (CourseListEntity) courseAdapter.getData().get(position);
                CourseInfoNet.startCourseDetail(String.valueOf(entity.getId()), getActivity());
            }
        });
        rv_course.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_course.setAdapter(courseAdapter);

        smart_rl= (SmartRefreshLayout)mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_rl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The next page is itemCount/10+1 when the count is a multiple of 10 and
                // itemCount/10+2 otherwise; for example, 20 items give 20/10+1 = 3 and 15 items
                // give 15/10+2 = 3, with the page size fixed at 10.
                int pageIndex = courseAdapter.getItemCount()%10>0?courseAdapter.getItemCount()/10+2:courseAdapter.getItemCount()/10+1;
                getCourseData(mId, String.valueOf(pageIndex), "10", false);
                // The footer is also told to finish after 500 ms whatever the response, in
                // addition to the finish or no-more-data call that onNext or onError makes once
                // the request returns.
                smart_rl.finishLoadMore(500);
            }
        });
    }

    //获取轮播图
    public void getBanner() {
        BASE_REQ base_req = new BASE_REQ(NET_URL.HOME_BANNER);
        // The request body carries type 1, and the whole data object of the response is parsed as
        // a list of banner entries.
        base_req.getReqBody().put("type", 1);
        OkHttpClientImp.get(base_req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<BannerEntity>>() {
                    @Override
                    public List<BannerEntity> apply(IRespones respones) throws Exception {
                        List<BannerEntity> list = JSON.parseArray(respones.getData().getObj(), BannerEntity.class);
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BannerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(List<BannerEntity> list) {
                        initBanner(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed banner request only shows the error text; initBanner is not
                        // called, so the banner is left unconfigured and not started.
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initBanner(List<BannerEntity> list) {
        // The view is looked up on each call, so a repeated banner load reconfigures the same
        // Banner and calls start again.
        mBanner = (Banner) mRootView.findViewById(R.id.banners);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(list);
        //设置banner样式
        mBanner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(5000);
        //设置指示器位置
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    //获取课程列表
    public void getCourseData(String classId, String indexPage, String pageSize, final boolean is_refresh) {
        // All paging values are sent as strings; the response's data object is a JSON object whose
        // "records" field holds the course array for that page.
        GET_COURSE_LIST_REQ base_req = new GET_COURSE_LIST_REQ(NET_URL.GET_COURSE_LIST_BY_ID);
        base_req.classId = classId;
        base_req.indexPage = indexPage;
        base_req.pageSize = pageSize;
        OkHttpClientImp.get(base_req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseListEntity>>() {
                    @Override
                    public List<CourseListEntity> apply(IRespones respones) throws Exception {
                        String obj = JSON.parseObject(respones.getData().getObj()).getString("records");
                        List<CourseListEntity> list = JSON.parseArray(obj, CourseListEntity.class);
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(List<CourseListEntity> records) {
                        if (is_refresh) {
                            // The refresh indicator is closed here on success; onError closes
                            // it on failure.
                            smart_rl.finishRefresh();
                            // An empty or null first page keeps whatever the adapter already holds
                            // instead of clearing it.
                            if(!ToolUtils.isListNull(records)){
                                courseAdapter.setNewData(records);
                            }
                        } else {
                            // An empty page marks the list as finished, so the footer stops
                            // offering further loads; otherwise the page is appended after the
                            // existing rows, which also raises the item count used for the next
                            // page index.
                            if(ToolUtils.isListNull(records)){
                                smart_rl.finishLoadMoreWithNoMoreData();
                            }else {
                                smart_rl.finishLoadMore();
                                courseAdapter.addData(records);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator that matches the request mode is closed before the error
                        // text is shown, so a failed load does not leave the header or footer
                        // spinning.
                        if (is_refresh) {
                            smart_rl.finishRefresh();
                        } else {
                            smart_rl.finishLoadMore();
                        }
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
