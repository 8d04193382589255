/*
 * Builds the news tab screen: it fetches the category list, creates one NewsInnerFragment per
 * category and shows them in a ViewPager with a MagicIndicator title strip. initUI runs from
 * onActivityCreated, wires the more button to NewsClassifyActivity and starts the fetch. The
 * response fills mViewList and mTitles in the same order, and only then does initViewPager build
 * the navigator and the pager adapter from those two lists. onActivityResult switches the pager to
 * the position returned by the category grid, and onDestroyView disposes the pending request.
 */
package com.live.live.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.entity.NewsClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.news.NewsClassifyActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 新闻资讯 分类标签页
 */

public class NewsFragment extends Fragment {

    private View rootView;
    /**
     * Pages, one per category, in the same index order as mTitles.
     */
    private List<Fragment> mViewList;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Category entries used as tab titles; index i names page i of mViewList.
     */
    private List<NewsClassifyEntity> mTitles;
    /**
     * Held so onDestroyView can cancel the category request.
     */
    private Disposable mDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in initUI, so this must run after onCreateView has set rootView.
        initUI();
    }

    private void initUI() {
        mTitles = new ArrayList<>();
        mViewList = new ArrayList<>();

        mIndicator = (MagicIndicator) rootView.findViewById(R.id.indicator);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_news);

        rootView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the category grid with request code 502 on the host activity; the chosen
                // position is read in onActivityResult.
                NewsClassifyActivity.forwardForResult(getActivity());
            }
        });

        getNewsClassify();
    }

    public void getNewsClassify() {
        // Subscribes on the main thread, parses the response on an io thread and handles the list
        // on the main thread, where views are changed.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_NEWS_CLASSIFY)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, List<NewsClassifyEntity>>() {
                    @Override
                    public List<NewsClassifyEntity> apply(IRespones respones) throws Exception {
                        return JSON.parseArray(respones.getData().getObj(), NewsClassifyEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<NewsClassifyEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so the request can be disposed when the view is destroyed, before a late
                // response reaches initViewPager.
                mDisposable = d;
            }

            @Override
            public void onNext(List<NewsClassifyEntity> respones) {
                // Entries are appended, not replaced, so the lists are empty only on the first
                // call after initUI.
                if (respones != null && respones.size() > 0) {
                    for (int i = 0; i < respones.size(); i++) {
                        NewsInnerFragment fragment = new NewsInnerFragment();
                        Bundle bundle = new Bundle();// 创建bundel对象
                        // Each page gets its category id under classifyId, which NewsInnerFragment
                        // reads in onActivityCreated and sends as cid with its list requests.
                        bundle.putString("classifyId", respones.get(i).getId());
                        fragment.setArguments(bundle);
                        mViewList.add(fragment);
                        mTitles.add(respones.get(i));
                    }
                }
                // Runs even for a null or empty list, which gives a pager with no pages and no
                // titles.
                initViewPager();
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

    private void initViewPager() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The title count follows mTitles, which has the same size as mViewList, so each
                // tab has a page.
                return mTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is supplied; the selected tab is shown only by its text color.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab inflates item_test_for_tab and shows the category name stored in
                // mTitles at this index.
                CommonPagerTitleView customPagerTitleView = new CommonPagerTitleView(getContext());
                customPagerTitleView.setContentView(R.layout.item_test_for_tab);
                final TextView tvTab = (TextView) customPagerTitleView.findViewById(R.id.tv_tab);
                tvTab.setText(mTitles.get(index).getName());

                customPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected tab text turns orange from c_FF8600; deselected tabs go back to
                        // colorBlack.
                        tvTab.setTextColor(getResources().getColor(R.color.c_FF8600));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tvTab.setTextColor(getResources().getColor(R.color.colorBlack));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                });
                customPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured here, so a tap on tab 2 moves the
                        // pager to page 2.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return customPagerTitleView;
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

        // Pages are managed by the activity's fragment manager, not by this fragment's child
        // manager.
        mViewPager.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return mViewList.get(position);
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }

            // Left empty, so the base class never detaches a page that leaves the offscreen range;
            // scrolled-away pages stay attached.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });

        // Binding after setAdapter lets ViewPagerHelper pass the pager's scroll and selection
        // events to the indicator, so the title colors follow swipes.
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }


    @Override
    public void onDestroyView() {
        if (mDisposable != null) {
            // Stops a late category response from being delivered after the view is gone.
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; 503 is the code NewsClassifyActivity sets when a
        // category is tapped.
        if (resultCode == 503) {
            // The grid position is used directly as the page index; both lists come from
            // GET_NEWS_CLASSIFY responses, so position 3 in the grid selects page 3 here.
            int position = data.getIntExtra("position", 0);
            mViewPager.setCurrentItem(position);
        }
    }


}
