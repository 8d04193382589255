/*
 * Shows one course's detail page: it reads the course id from a link's query string or an intent
 * extra, builds a three-tab pager, and requests the course record before any tab content is
 * attached. The course response goes to setEntity, which hands the record to the intro, catalog
 * and review fragments, and then triggers a second request for the review score. That score is
 * written onto the same stored record and pushed through setEntity again. Both subscriptions share
 * one CompositeDisposable that onDestroy clears.
 */
package com.live.live.home.course.course_detail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_BUY_COURSE;
import com.live.live.NET.REQ.POST_SCORE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CourseInfoEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.frags.LiveCourseInfoFragment;
import com.live.live.home.course.frags.LiveCourseListFragment;
import com.live.live.home.course.frags.LiveCourseTalkFragment;
import com.live.resoucelib.commom.ui.BinaryTabLyoutView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LiveCourseDetailAct extends BaseActivity {
    private LiveCourseInfoFragment infoFragment;
    private LiveCourseListFragment listFragment;
    private LiveCourseTalkFragment talkFragment;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private BinaryTabLyoutView binaryTabLyoutView;
    private ViewPager view_pager;
    private TextView free_tv;
    private ImageView course_iv;
    private String  id;
    /**
     * Holds every request subscription of this screen so that onDestroy can cancel responses that
     * are still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public void baseInitialization() {
        Intent intent = getIntent();
        // A link that opens the screen carries the id as the "id" query parameter of its URI;
        // otherwise the caller passes it as a string extra of the same name, and id stays null if
        // neither is present.
        if (intent.getData() != null) {
            id = intent.getData().getQueryParameter("id");
        } else {
            id = intent.getStringExtra("id");
        }
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        binaryTabLyoutView = (BinaryTabLyoutView)findViewById(R.id.binary_tab);
        // The three titles (intro, catalog, review) are in the same order as pager positions 0 to
        // 2 below, and a grid span of 3 lays the three tabs out in a single row.
        binaryTabLyoutView.setTabResource(new String[]{"介绍","目录","评价"},new GridLayoutManager(getMContext(),3));
        binaryTabLyoutView.setRootViewBackgroundColor(R.color.c_f3f3f3);
        view_pager = $(R.id.view_pager);
        infoFragment = new LiveCourseInfoFragment();
        listFragment = new LiveCourseListFragment();
        talkFragment = new LiveCourseTalkFragment();
        course_iv = $(R.id.course_iv);
        free_tv = $(R.id.free_tv);
        // The request starts before the adapter is built, but its result is delivered through
        // observeOn(AndroidSchedulers.mainThread()), which posts to the main looper, so setEntity
        // runs after this method has assigned fragmentPagerAdapter.
        getInfo(id);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions match the tab titles; getCount is 3, so the pager never asks for a
                // position that reaches the null return after the switch.
                switch (position) {
                    case 0:
                        return infoFragment;
                    case 1:
                        return listFragment;
                    case 2:
                        return talkFragment;
                }
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab indicator in step with the page, and the tab click
                // listener below does the reverse, so either control moves the other.
                binaryTabLyoutView.onIndicateChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binaryTabLyoutView.setOnItemClickLisner(new BinaryTabLyoutView.onItemTouchListner() {
            @Override
            public void onItemClick(int pos) {
               view_pager.setCurrentItem(pos);
            }
        });
    }
    /**
     * Set by setEntity from the course response and later given its score by getScore; null until
     * the first response arrives.
     */
    private CourseInfoEntity infoEntity;
    public void setEntity(CourseInfoEntity infoEntity){
         this.infoEntity = infoEntity;
        infoFragment.setData(infoEntity);
        listFragment.setData(infoEntity);
        talkFragment.setData(infoEntity);
        // setEntity runs once for the course record and again after the score arrives; only the
        // first call attaches the adapter and loads the cover image, while later calls just
        // refresh the fragments' data.
        if(view_pager.getAdapter() == null) {
            view_pager.setAdapter(fragmentPagerAdapter);
            GlideUtils.loadClassImageDefult(getMContext(),infoEntity.getCourseBkUrl(),course_iv);

        }
    }
    /**
     * Sends courseId together with the logged-in member id; the JSON in the response's data object
     * is parsed into a CourseInfoEntity on the io scheduler, and the result is handled back on the
     * main thread.
     */
    public void getInfo(String courseId) {
        POST_BUY_COURSE post_buy_course = new POST_BUY_COURSE(NET_URL.COURSE_INFO);
        post_buy_course.courseId = courseId;
        post_buy_course.memberId = ToolUtils.getUserId();
        OkHttpClientImp.get(post_buy_course)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, CourseInfoEntity>() {
                    @Override
                    public CourseInfoEntity apply(IRespones respones) throws Exception {
                        return JSON.parseObject(respones.getData().getObj(), CourseInfoEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CourseInfoEntity orderBeans) {
                        setEntity(orderBeans);
                        // Order matters: setEntity stores the record in infoEntity first, because
                        // getScore's success handler writes the score onto that field.
                        getScore(orderBeans);
                    }

                    // A failed request leaves the pager without an adapter and shows the reason.
                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
    public void getScore(final CourseInfoEntity entity) {//评价总分接口
        POST_SCORE_REQ base_req = new POST_SCORE_REQ(NET_URL.COURSE_COMMENT_SCORE);
        // The request uses the id of the entity passed in, while the score is applied to the
        // stored infoEntity, which is the same object when this is called from getInfo.
        base_req.course_id = entity.getId();
        OkHttpClientImp.get(base_req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        return respones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String score) {
                        // The raw string from the response's data object is stored as the score,
                        // and setEntity pushes the updated record to all three fragments again.
                        infoEntity.setScore(score);
                        setEntity(infoEntity);
                    }

                    // A failed score request is dropped without a message, so the record keeps
                    // whatever score the course response gave it.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // Clearing disposes every pending course and score subscription, so no callback reaches
        // setEntity or the fragments after the screen is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_live_course_detail;
    }
}
