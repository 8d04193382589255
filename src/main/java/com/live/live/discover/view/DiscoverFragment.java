/*
 * Two-tab screen that pairs the tv_learning and tv_news headers with a ViewPager whose page 0 is a
 * CircleLearningFragment and page 1 a CircleNewsFragment. Tapping a header moves the pager, and
 * swiping the pager calls onClick for the matching header, so both stay in step. A user entity
 * passed to setData is cached and given to the news page whether it arrives before or after the
 * pages exist. Activity results are forwarded to the learning page.
 */
package com.live.live.discover.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.UserInfoEntiy;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment implements View.OnClickListener {
    private View mRootView;
    private TextView tv_learning;
    private TextView tv_news;
    /**
     * User data from setData, kept so that initData can hand it to the news page if setData ran
     * before the pages were created.
     */
    private UserInfoEntiy entity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView=inflater.inflate(R.layout.fragment_discover,null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        initData();
    }

    private void initUI(){
        tv_learning=mRootView.findViewById(R.id.tv_learning);
        tv_news=mRootView.findViewById(R.id.tv_news);
        viewPager=mRootView.findViewById(R.id.view_pager);
        tv_learning.setOnClickListener(this);
        tv_news.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Reuses the header click logic for swipes. Because onClick does nothing for a
                // header that is already selected, and setCurrentItem to the current page does not
                // change the page, this causes no loop.
                onClick(position==0?tv_learning:tv_news);
            }
        });
    }

    private void initData(){
        mViewList=new ArrayList<Fragment>();
        tv_learning.setSelected(true);
        mViewList.add(new CircleLearningFragment());
        mViewList.add(new CircleNewsFragment());
        // The cast depends on index 1 always holding the CircleNewsFragment added just above.
        if(entity!=null){
            ((CircleNewsFragment)mViewList.get(1)).setEntity(entity);
        }
        initViewPager();
    }

    private ViewPager viewPager;
    private List<Fragment> mViewList;

    private void initViewPager() {
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter
                (getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The FragmentManager may return an existing or restored fragment instead of the
                // one in the list, so the list is updated to the instance actually attached. This
                // lets setData and onActivityResult reach the live page.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mViewList.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setData(UserInfoEntiy entity){
        this.entity=entity;
        // Before initData runs the list is null, and only the cached entity is kept; it is applied
        // later in initData.
        if(mViewList!=null&&mViewList.size()>0){
            ((CircleNewsFragment)mViewList.get(1)).setEntity(entity);
        }

    }

    @Override
    public void onClick(View v) {
        // Each case acts only if its header is not yet selected. It then selects that header,
        // shows its page, paints it white on the selected background, and resets the other header
        // to the plain blue text colour with no background.
        switch (v.getId()) {
            case R.id.tv_learning:
                if (!tv_learning.isSelected()) {

                    tv_news.setSelected(false);
                    tv_learning.setSelected(true);
                    viewPager.setCurrentItem(0);
                    tv_learning.setTextColor(getResources().getColor(R.color.colorWhite));
                    tv_learning.setBackgroundResource(R.drawable.shape_circle_top_selected);
                    tv_news.setTextColor(getResources().getColor(R.color.c_4399FF));
                    tv_news.setBackground(null);
                }
                break;
            case R.id.tv_news:
                if (!tv_news.isSelected()) {
                    tv_news.setSelected(true);
                    tv_learning.setSelected(false);
                    viewPager.setCurrentItem(1);
                    tv_news.setTextColor(getResources().getColor(R.color.colorWhite));
                    tv_news.setBackgroundResource(R.drawable.shape_circle_top_selected);
                    tv_learning.setTextColor(getResources().getColor(R.color.c_4399FF));
                    tv_learning.setBackground(null);
                }
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the page at index 0 whatever its request code, and only after
        // the pages have been created.
        if(mViewList!=null&&mViewList.size()>0){
            ((CircleLearningFragment)mViewList.get(0)).onActivityResult(requestCode, resultCode, data);
        }
    }
}
