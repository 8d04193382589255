/*
 * Shows the mock-exam papers for one category as two swipeable tabs, multiple-choice and
 * fill-in-the-blank. The category id from the launching intent goes into each tab's
 * SimulateTestListFragment along with type 0 or 1. viewInitialization creates the title and
 * fragment lists, and doBusiness fills them and then calls initViewPager, which builds the tab
 * strip and the pager from those same lists so tab index and page index match.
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
import com.live.live.test.frags.SimulateTestListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * <p>
 * 作用:
 * <p>试卷列表
 */
public class SimulateTestListActivity extends BaseActivity {

    private MagicIndicator mIndicator;
    /**
     * Pages and their titles share indexes: entry 0 of each is the multiple-choice tab and entry 1
     * the fill-in-the-blank tab.
     */
    private List<Fragment> mViewList;
    private ViewPager mViewPager;
    private List<String> mTitles;
    private String mTitle = "";
    private int mId = 0;



    @Override
    public int setR_Layout() {
        return R.layout.activity_simulate_test_list;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        // Category id shared by both tabs; 0 when the intent carries none.
        mId=getIntent().getIntExtra("classifyId",0);
        setTitleTx("真题模拟");
        mIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewpager);

        // Created empty here and filled in doBusiness, which must therefore run after this method.
        mViewList = new ArrayList<>();
        mTitles = new ArrayList<>();
    }


    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {
        // Titles are added in the same order as the fragments below, so title i labels page i.
        mTitles.add("选择题");
        mTitles.add("填空题");
        SimulateTestListFragment fragment=new SimulateTestListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("classifyId",mId);
        // type 0 goes with the first title and type 1, set on the second fragment, with the
        // second.
        bundle.putInt("type",0);
        fragment.setArguments(bundle);

        SimulateTestListFragment fragment1=new SimulateTestListFragment();
        Bundle bundle1=new Bundle();
        bundle1.putInt("classifyId",mId);
        bundle1.putInt("type",1);
        fragment1.setArguments(bundle1);

        mViewList.add(fragment);
        mViewList.add(fragment1);


        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The tab strip reads its count and labels from mTitles, so doBusiness must have filled
        // that list first.
        CommonNavigator commonNavigator = new CommonNavigator(getMContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CustomPagerTitleView titleView = new CustomPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.c_999999));
                titleView.setSelectedColor(getResources().getColor(R.color.colorBlack));
                titleView.setText(mTitles.get(index));
                titleView.setTextSize(14);
                titleView.getPaint().setFakeBoldText(true);
                // The selected tab's text grows from 14 to 16 and shrinks back to 14 when
                // deselected.
                titleView.setOnPagerTitleChangeListener(new CustomPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        titleView.setTextSize(16);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        titleView.setTextSize(14);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                // Tapping a tab moves the pager to that tab's index; the binding at the end of
                // this method carries the pager's change back to the tab strip.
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
                // A fixed 15dp by 3dp line with 2dp rounded corners, offset 10dp vertically and
                // none horizontally.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each page returns the fragment built in doBusiness at the same index, so page count
        // equals the number of fragments added.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow pager scrolls and selections, keeping the highlighted
        // tab and the visible page in step.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

}
