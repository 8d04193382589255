/*
 * Plays a course video at the top of the screen, while a two-page pager below shows the course
 * introduction and a replay list. viewInitialization finds the views and builds the pager, and
 * keeps the tabs and pages in sync in both directions. doBusiness then reads "path", "title" and
 * "lector_id" from the intent, starts playback and passes the lector id to the replay page. It
 * needs video_view and replayFragment, which only viewInitialization sets, so it must run after
 * it. The player follows the activity lifecycle: it is paused in onPause, resumed in onResume and
 * released on teardown.
 */
package com.live.live.home.course.play;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.live.common.LivePagerAdapter;
import com.live.live.live.player.replay.ReplayFragment;
import com.live.live.live.view.LiveCourseIntroduceFragment;
import com.live.resoucelib.commom.ui.BinaryTabLyoutView;

import java.util.ArrayList;
import java.util.List;

public class CoursePlayAct extends BaseActivity {

    private ViewPager viewPager;
    private List<Fragment> mFragments;
    private LiveCourseIntroduceFragment courseIntroduceFragment;
    private ReplayFragment replayFragment;
    private BinaryTabLyoutView binaryTabLyoutView;
    private View view_bottom;
    private View mask;
    private TextView status_tv;
    private View parentContainer;
    private VideoView video_view;
    protected String mVideoPath;

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getIntent().getStringExtra("title"));
        // Keeps the display awake for as long as this window is shown, so a playing video is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPager = findViewById(R.id.live_viewpager);
        binaryTabLyoutView = findViewById(R.id.binary_tab);
        // Two labels in a two-column grid give one cell per tab; their order must match the
        // fragment order added below, because a tab index is used directly as a page index.
        binaryTabLyoutView.setTabResource(new String[]{"课程简介", "回放"}, new GridLayoutManager(getMContext(), 2));
        view_bottom = $(R.id.view_bottom);
        mask = $(R.id.mask);
        status_tv = (TextView) $(R.id.status_tv);
        video_view = (VideoView) $(R.id.video_view);
        initilizationViewPager();
    }

    //初始化简介与回放页
    private void initilizationViewPager() {
        mFragments = new ArrayList<>();
        courseIntroduceFragment = new LiveCourseIntroduceFragment();
        // The course id from the intent is handed to the introduction page before it is added to
        // the adapter.
        courseIntroduceFragment.setId(getIntent().getStringExtra("id"));
        replayFragment = new ReplayFragment();
        mFragments.add(courseIntroduceFragment);
        mFragments.add(replayFragment);
        LivePagerAdapter adapter = new LivePagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe moves the tab indicator to the selected page.
                binaryTabLyoutView.onIndicateChange(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        binaryTabLyoutView.setOnItemClickLisner(new BinaryTabLyoutView.onItemTouchListner() {
            @Override
            public void onItemClick(int position) {
                // A tab click moves the pager, which closes the loop with the page listener above.
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void doBusiness() {
        String path = getIntent().getStringExtra("path");
        // A missing "path" extra becomes an empty string, so setUrl always receives a non-null
        // value.
        if (path == null)
            path = "";
        video_view.setUrl(path);
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent(getIntent().getStringExtra("title"), false);
        video_view.setVideoController(controller); //设置控制器
        video_view.start();//开始播放，不调用则不自动播放
        replayFragment.setLectorId(getIntent().getStringExtra("lector_id"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_view.resume();
    }

    /**
     * The player is released on finish(), and also in onDestroy() for a teardown that does not go
     * through finish().
     */
    @Override
    public void finish() {
        super.finish();
        video_view.release();
    }

    @Override
    protected void onDestroy() {
        video_view.release();
        super.onDestroy();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_course_play;
    }
}
