/*
 * Hosts two pages in a ViewPager, course materials and test materials, under a two-tab bar, and
 * keeps the tab indicator and the current page in step in both directions. viewInitialization
 * registers with EventBus and builds both fragments; doBusiness needs them to exist when it wires
 * up the pager adapter. A download-complete event received on the main thread is passed to the
 * test page through its showCompleteDialog method.
 */
package com.live.live.home.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.event.TestDownloadCompleteEvent;
import com.live.resoucelib.commom.ui.BinaryTabLyoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDataActivity extends BaseActivity {
    private MyCourseDataFragment myCourseDataFragment;
    private MyTestDataFragment myTestDataFragment;
    private BinaryTabLyoutView binaryTabLyoutView;
    private ViewPager view_pager;
    private FragmentPagerAdapter fragmentPagerAdapter;

    @Override
    public void baseInitialization() {

    }

    /**
     * Unregisters from the default EventBus, balancing the register call in viewInitialization, so
     * events stop reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_my_data;
    }

    @Override
    public void viewInitialization() {
        EventBus.getDefault().register(this);
        setBackPress();
        setTitleTx("资料下载");
        binaryTabLyoutView = (BinaryTabLyoutView) findViewById(R.id.binary_tab);
        binaryTabLyoutView.setTabResource(new String[]{"课程资料", "题库资料"}, new GridLayoutManager(getMContext(), 2));
        binaryTabLyoutView.setRootViewBackgroundColor(R.color.colorWhite);
        view_pager = (ViewPager) $(R.id.view_pager);
        // Both fragments are created once here, and the pager adapter returns them for positions 0
        // and 1.
        myCourseDataFragment = new MyCourseDataFragment();
        myTestDataFragment = new MyTestDataFragment();
    }

    @Override
    public void doBusiness() {
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return myCourseDataFragment;
                    case 1:
                        return myTestDataFragment;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                // Must match the cases in getItem; with a count of 2, the default branch that
                // returns null is not reached.
                return 2;
            }
        };
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab indicator on the page the user swiped to.
                binaryTabLyoutView.onIndicateChange(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        binaryTabLyoutView.setOnItemClickLisner(new BinaryTabLyoutView.onItemTouchListner() {
            @Override
            public void onItemClick(int position) {
                // A tab tap moves the pager, whose page-change listener then updates the
                // indicator.
                view_pager.setCurrentItem(position);
            }
        });
        view_pager.setAdapter(fragmentPagerAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCompleteEvent(TestDownloadCompleteEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the dialog can be shown directly.
        if (event != null) {
            myTestDataFragment.showCompleteDialog();
        }
    }
}
