/*
 * Shows a two-pane course category browser: a vertical list of top-level categories on one side
 * and a ViewPager with one CourseClassifyFragment per category. The launch intent may carry a
 * parent category id, and that id drives a single network request in doBusiness. The response is
 * parsed on an IO thread and then, back on the main thread, fills the list adapter and builds the
 * pager pages in the same order. Tapping a category in the list jumps the pager to the matching
 * page, so list positions and page indices must stay aligned.
 */
package com.live.live.home.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_GET_COURSE_CLASSIFY;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CourseClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;
import com.live.live.home.common.CourseClassifyFirstAdapter;
import com.live.live.home.course.frags.CourseClassifyFragment;
import com.live.live.search.SearchActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseClassifyActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ViewPager mViewPager;
    /**
     * One fragment per category, in the same order as the list adapter's data, so a list position
     * is also a pager page index. It is filled in onNext and read by the pager adapter and the
     * click listener.
     */
    private List<Fragment> mViewList;
    private CourseClassifyFirstAdapter mAdapter;

    /**
     * Parent category id taken from the launch intent, or null when the activity was started
     * without one.
     */
    private String mClassifyId;


    public static void forward(Context context){
        context.startActivity(new Intent(context,CourseClassifyActivity.class));
    }

    /**
     * Passes a parent category id so the screen shows that category's children instead of the root
     * level.
     */
    public static void forward(Context context,String classifyId){
        Intent intent = new Intent(context,CourseClassifyActivity.class);
        intent.putExtra("classifyId",classifyId);
        context.startActivity(intent);
    }


    @Override
    public int setR_Layout() {
        return R.layout.activity_course_classify;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(WordUtil.getString(this,R.string.course_classify_title));

        // Must be read here, before doBusiness runs, because doBusiness picks the request
        // parameter from it.
        mClassifyId = getIntent().getStringExtra("classifyId");

        ImageView view = findViewById(R.id.right_iv);
        view.setBackgroundResource(R.mipmap.icon_course_search);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMContext(), SearchActivity.class);
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        mViewPager = findViewById(R.id.viewPager);
        mViewList = new ArrayList<>();
    }


    @Override
    public void doBusiness() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdapter  = new CourseClassifyFirstAdapter(R.layout.item_course_classify_first, new ArrayList<>());
        mAdapter.setOnClassifyClickListener(new CourseClassifyFirstAdapter.OnClassifyClickListener() {
            @Override
            public void onClick(int id) {
                // Guards against a click before the pages exist or a position past them: with 3
                // fragments, id 2 gives 3 <= 3 and switches, while id 3 is ignored. Passing false
                // jumps without the scroll animation.
                if (id + 1 <= mViewList.size()){
                    mViewPager.setCurrentItem(id, false);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        // TextUtils.isEmpty treats both null and "" as missing, and either case requests the root
        // level with "-1".
        if (!TextUtils.isEmpty(mClassifyId)){

            getCourseClassify(mClassifyId);
        }else{
            getCourseClassify("-1");
        }
    }


    public void getCourseClassify(String parentClassId){


        // Builds the request from the category endpoint and the parent id. The map step below runs
        // on the IO scheduler, and the subscriber is switched back to the main thread before it
        // touches views.
        GET_GET_COURSE_CLASSIFY get_search = new GET_GET_COURSE_CLASSIFY(NET_URL.GET_COURSE_CLASSIFY);
        get_search.parentClassId = parentClassId;
        OkHttpClientImp.get(get_search).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).
                map(new Function<IRespones, List<CourseClassifyEntity>>() {
            @Override
            public List<CourseClassifyEntity> apply(IRespones iRespones) throws Exception {
                // The payload's obj string is expected to be a JSON array of categories; parsing
                // happens off the main thread.
                String obj = iRespones.getData().getObj();
                List<CourseClassifyEntity> courseClassifyEntityList = JSON.parseArray(obj,CourseClassifyEntity.class);
                return courseClassifyEntityList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CourseClassifyEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<CourseClassifyEntity> list) {
                // A null or empty result leaves the list and the pager unchanged, with no pages
                // created.
                if (list != null && list.size() > 0){

                    // Marks the first category as selected, which matches the pager's initial page
                    // 0.
                    list.get(0).setCheck(true);

                    mAdapter.setNewData(list);


                    // Creates one page per category. Each page receives the category id under the
                    // "id" argument, in list order.
                    for (int i = 0;i < list.size();i++){
                        CourseClassifyFragment fragment = new CourseClassifyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id",list.get(i).getId());
                        fragment.setArguments(bundle);
                        mViewList.add(fragment);
                    }


                    // Called only after mViewList is filled, because the offscreen limit and the
                    // page count are both read from its size.
                    initViewPager(null);

                }
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getMContext(),e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initViewPager(Integer startPosition) {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps every page except the visible one alive offscreen. With a single category this
        // gives 0, which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(mViewList.size()-1);
        // Pages are served straight from mViewList by position, so the count and content follow
        // that list.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }
            // Leaving this empty skips FragmentPagerAdapter's default detach, so fragments stay
            // attached when their pages scroll away.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }

        });
    }
}
