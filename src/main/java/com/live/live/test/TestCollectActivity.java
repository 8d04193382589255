/*
 * Shows the collected-questions screen as two tabs, a MagicIndicator tab strip over a ViewPager,
 * each page being a TestCollectFragment. viewInitialization finds the views and creates the empty
 * title and fragment lists. doBusiness then fills both lists in matching order and calls
 * initViewPager, so it needs the lists that viewInitialization made. initViewPager builds the tab
 * navigator and the pager adapter from those same lists, then binds the indicator to the pager so
 * that swiping and tab taps stay in step.
 */
package com.live.live.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.home.view.CustomPagerTitleView;
import com.live.live.test.frags.TestCollectFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TestCollectActivity extends BaseActivity {
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Parallel to mTitles: fragment i is labelled by title i. The navigator counts titles and the
     * pager counts fragments, so both lists must stay the same size.
     */
    private List<Fragment> mViewList;
    private List<String> mTitles;

    @Override
    public int setR_Layout() {
        return R.layout.activity_test_collect;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("收藏夹");
        mIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewpager);
        // Both lists start empty here and are filled only in doBusiness.
        mViewList = new ArrayList<>();
        mTitles = new ArrayList<>();
    }

    @Override
    public void doBusiness() {
        mTitles.add("选择题");
        mTitles.add("填空题");
        // The two tabs use the same fragment class and differ only in the "type" int in their
        // arguments: 0 for the first tab, 1 for the second.
        TestCollectFragment xuanzeFragment = new TestCollectFragment();
        Bundle xuanzebundle = new Bundle();
        xuanzebundle.putInt("type", 0);
        xuanzeFragment.setArguments(xuanzebundle);
        TestCollectFragment tiankongFragment = new TestCollectFragment();
        Bundle tiankongbundle = new Bundle();
        tiankongbundle.putInt("type", 1);
        tiankongFragment.setArguments(tiankongbundle);
        // The fragments are added in the same order as the titles above, so that tab 0 and page 0
        // match.
        mViewList.add(xuanzeFragment);
        mViewList.add(tiankongFragment);
        // The lists are filled before this call, so both adapters see two items when they are
        // attached.
        initViewPager();
    }

    @Override
    public void baseInitialization() {

    }


    private void initViewPager() {
        // The navigator builds one title view per entry in mTitles, plus a single line indicator.
        CommonNavigator commonNavigator = new CommonNavigator(getMContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles are 14sp bold in grey when unselected. The listener below enlarges the
                // selected one to 16sp and shrinks it back on deselection.
                CustomPagerTitleView titleView = new CustomPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.c_999999));
                titleView.setSelectedColor(getResources().getColor(R.color.colorBlack));
                titleView.setText(mTitles.get(index));
                titleView.setTextSize(14);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setOnPagerTitleChangeListener(new CustomPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleView.setTextSize(16);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleView.setTextSize(14);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // A tap on a tab moves the pager to the index captured for that title. The swipe
                // and the indicator update then follow through the binding made at the end of
                // initViewPager.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 15dp width set next, not the width
                // of the title. All sizes are turned from dp into pixels for the current screen.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ResourceUtils.dp2px(getMContext(), 15));
                indicator.setLineHeight(ResourceUtils.dp2px(getMContext(), 3));
                indicator.setXOffset(ResourceUtils.dp2px(getMContext(), 0));
                indicator.setYOffset(ResourceUtils.dp2px(getMContext(), 10));
                indicator.setRoundRadius(ResourceUtils.dp2px(getMContext(), 2));
                indicator.setColors(getResources().getColor(R.color.c_25D99C));
                return indicator;
            }


        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager serves fragments straight from mViewList by position, so it reads whatever
        // that list holds.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mViewList.get(i);
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }
        });
        // The navigator is set before binding, so the indicator already has its title views when
        // pager scroll and selection events begin to reach it.
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
}
