/*
 * Builds the test home screen from two independent requests, one for the classify list and one for
 * banners (type 2). The first classify returned becomes the current classifyId and label, seeds
 * the popup picker and creates the two TestSecondFragment pages (type 0 and 1) shown by the pager
 * and its tab indicator. Picking another classify in the popup updates classifyId and the label
 * and hands the id to both pages through refreshData. The picker and the five entry buttons act
 * only when ToolUtils.checkLogin returns true. Every subscription goes into one
 * CompositeDisposable that onDestroyView clears.
 */
package com.live.live.test.frags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_TEST_CLASSIFY_REQ;
import com.live.live.R;
import com.live.live.commom.entity.BannerEntity;
import com.live.live.commom.entity.TestClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.view.CustomPagerTitleView;
import com.live.live.home.view.GlideImageLoader;
import com.live.live.test.CasualBrushTopicActivity;
import com.live.live.test.SearchTestActivity;
import com.live.live.test.SimulateTestListActivity;
import com.live.live.test.TestCollectActivity;
import com.live.live.test.TestDownloadActivity;
import com.live.live.test.WrongQuestionActivity;
import com.live.live.test.common.TestClassifyPopAdapter;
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

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The test home screen. It has a classify picker, a bank search entry, a banner, five entry
 * buttons and a two-page pager with choice and fill-blank pages.
 */
public class TestFragment extends Fragment implements View.OnClickListener {

    private View mRootView;

    private ConstraintLayout cl_classify;

    private TextView tv_classify;

    private Banner banners;

    private LinearLayout ll_one, ll_two, ll_three, ll_four, ll_five;

    private MagicIndicator mIndicator;

    private ViewPager mViewPager;

    /**
     * Stays null until a non-empty classify list arrives, which is why chooseClassify checks it.
     */
    private PopupWindow popupWindow;

    /**
     * Cleared rather than disposed in onDestroyView, so it still accepts subscriptions if the view
     * is created again.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Index of the checked popup row; it starts at 0 because onNext checks item 0 of a fresh list.
     */
    private int mSelectPosition = 0;

    /**
     * 试题列表
     */
    private List<Fragment> mViewList;

    /**
     * 标题
     */
    private List<String> mTitles;

    /**
     * 分类列表
     */
    private List<TestClassifyEntity> mList;

    /**
     * Current classify id sent to three entry screens; it keeps the int default 0 until the first
     * classify list loads.
     */
    private int classifyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_test, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run first because it creates mTitles and mViewList, which initData and the
        // async callbacks fill.
        initUI();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Disposes both requests, so their callbacks cannot touch views that no longer exist.
        mDisposables.clear();
        super.onDestroyView();
    }

    private void initUI() {
        mList = new ArrayList<>();
        cl_classify = (ConstraintLayout) mRootView.findViewById(R.id.cl_classify);
        tv_classify = (TextView) mRootView.findViewById(R.id.tv_classify);
        banners = (Banner) mRootView.findViewById(R.id.banners);
        ll_one = (LinearLayout) mRootView.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) mRootView.findViewById(R.id.ll_two);
        ll_three = (LinearLayout) mRootView.findViewById(R.id.ll_three);
        ll_four = (LinearLayout) mRootView.findViewById(R.id.ll_four);
        ll_five = (LinearLayout) mRootView.findViewById(R.id.ll_five);
        mIndicator = (MagicIndicator) mRootView.findViewById(R.id.magicIndicator);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        mViewList = new ArrayList<>();
        mTitles = new ArrayList<>();
        // The reply to this request seeds classifyId, the popup and the pager pages; nothing is
        // built until it arrives.
        getTestClassify("0");
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);
        ll_five.setOnClickListener(this);
        cl_classify.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SearchTestActivity.class));
            }
        });
    }

    private void initData() {
        getBanner();
        // The order matters: title 0 (choice questions) and title 1 (fill-blank questions) label
        // the type-0 and type-1 pages added in getTestClassify.
        mTitles.add("选择题");
        mTitles.add("填空题");
    }

    @Override
    public void onClick(View view) {
        // Without a login, every button here, including the classify picker, only shows the short
        // "请登录" prompt asking the user to log in.
        if (ToolUtils.checkLogin()) {
            switch (view.getId()) {
                // Opens the picker only once it exists; before the classify list loads this does
                // nothing.
                case R.id.cl_classify:
                    chooseClassify();
                    break;
                case R.id.ll_one:
                    Intent intent1 = new Intent(getContext(), CasualBrushTopicActivity.class);
                    intent1.putExtra("classifyId", classifyId);
                    startActivity(intent1);
                    break;
                case R.id.ll_two:
                    Intent intent2 = new Intent(getContext(), SimulateTestListActivity.class);
                    intent2.putExtra("classifyId", classifyId);
                    startActivity(intent2);
                    break;
                case R.id.ll_three:
                    Intent intent3 = new Intent(getContext(), TestDownloadActivity.class);
                    intent3.putExtra("classifyId", classifyId);
                    startActivity(intent3);
                    break;
                // These two entries open without a classifyId, unlike the three above.
                case R.id.ll_four:
                    startActivity(new Intent(getContext(), WrongQuestionActivity.class));
                    break;
                case R.id.ll_five:
                    startActivity(new Intent(getContext(), TestCollectActivity.class));
                    break;
            }
        } else {
            T.showShort(getContext(), "请登录");
        }
    }


    private void initPopupWindow() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_test_classify_pop, null);
        // Full width and 350dp high; the last argument makes the window focusable, and together
        // with outside touch a tap outside closes it.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(getActivity(), 350), true);
        popupWindow.setOutsideTouchable(true);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_classify);
        // The adapter receives mList after onNext has replaced it with the server list, so the
        // rows are the loaded classifies.
        final TestClassifyPopAdapter adapter = new TestClassifyPopAdapter(R.layout.item_test_classify_pop, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ada, View v, int position) {
                // Tapping the row that is already checked returns without reloading pages or
                // dismissing.
                if (mSelectPosition == position) {
                    return;
                }
                // Unchecks the old row before checking the new one and rebinds only those two;
                // e.g. with row 0 checked, tapping 2 clears 0, checks 2 and sets mSelectPosition
                // to 2.
                adapter.getData().get(mSelectPosition).setCheck(false);
                adapter.getData().get(position).setCheck(true);
                adapter.notifyItemChanged(mSelectPosition);
                adapter.notifyItemChanged(position);
                mSelectPosition = position;
                // The casts below rely on mViewList holding the two TestSecondFragment pages in
                // type order.
                classifyId = adapter.getData().get(position).getId();
                tv_classify.setText(adapter.getData().get(position).getName());
                ((TestSecondFragment)mViewList.get(0)).refreshData(classifyId);
                ((TestSecondFragment)mViewList.get(1)).refreshData(classifyId);
                popupWindow.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }


    private void chooseClassify() {
        if (popupWindow != null) {
            // Anchored under the label so the list drops down from it.
            popupWindow.showAsDropDown(tv_classify);
        }
    }


    public void getTestClassify(String parentClassId) {
        GET_TEST_CLASSIFY_REQ req = new GET_TEST_CLASSIFY_REQ(NET_URL.GET_TEST_CLASSIFY);
        req.parentClassId = parentClassId;
        // Subscribing on the main thread and then observing on io runs the JSON parse off the UI
        // thread; the second observeOn posts the result back for view updates.
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<TestClassifyEntity>>() {
                    @Override
                    public List<TestClassifyEntity> apply(IRespones iRespones) throws Exception {
                        return JSON.parseArray(iRespones.getData().getObj(), TestClassifyEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TestClassifyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered so onDestroyView can cancel this request.
                        mDisposables.add(disposable);

                    }

                    @Override
                    public void onNext(List<TestClassifyEntity> list) {
                        // A null or empty reply leaves the popup null and the pager without an
                        // adapter.
                        if (list != null && list.size() > 0) {
                            mList = list;
                            // Checking item 0 matches the initial mSelectPosition of 0, so the
                            // first tap elsewhere unchecks the right row.
                            mList.get(0).setCheck(true);
                            classifyId = mList.get(0).getId();
                            tv_classify.setText(mList.get(0).getName());
                            // Built only after mList holds the loaded list, which the popup
                            // adapter then shares.
                            initPopupWindow();
                            TestClassifyEntity entity = mList.get(0);
                            TestSecondFragment fragment1 = new TestSecondFragment();
                            Bundle bundle1 = new Bundle();
                            // Both pages start on the first classify; type 0 is choice and type 1
                            // is fill-blank, matching the title order in initData.
                            bundle1.putInt("type", 0);
                            bundle1.putInt("id", entity.getId());
                            fragment1.setArguments(bundle1);
                            TestSecondFragment fragment2 = new TestSecondFragment();
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("type", 1);
                            bundle2.putInt("id", entity.getId());
                            fragment2.setArguments(bundle2);
                            mViewList.add(fragment1);
                            mViewList.add(fragment2);
                            // Runs after both pages are added, so the pager adapter counts two
                            // pages from the start.
                            initViewPager();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure, including a parse error in the map step, ends up here as a
                        // long toast.
                        T.showLong(getContext(), throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getBanner() {
        BASE_REQ base_req = new BASE_REQ(NET_URL.HOME_BANNER);
        // Type 2 selects which banners the server returns for this screen.
        base_req.getReqBody().put("type", 2);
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
                    public List<BannerEntity> apply(IRespones iRespones) throws Exception {
                        return JSON.parseArray(iRespones.getData().getObj(), BannerEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BannerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);

                    }

                    @Override
                    public void onNext(List<BannerEntity> list) {
                        initBanner(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        T.showLong(getContext(), throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called from getBanner's onNext on the main thread with the parsed banner list.
     */
    private void initBanner(List<BannerEntity> list) {
        //设置图片加载器
        banners.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banners.setImages(list);
        //设置banner动画效果
        banners.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banners.isAutoPlay(true);
        //设置轮播时间
        banners.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banners.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banners.start();
    }

    private void initViewPager() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from mTitles while the page count comes from mViewList; each
                // holds two entries, keeping tabs and pages aligned.
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles start at 14sp and grow to 16sp while selected; the enter and leave
                // callbacks add no animation.
                final CustomPagerTitleView titleView = new CustomPagerTitleView(context);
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
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // A tap on a tab moves the pager, and the indicator follows through the
                // ViewPagerHelper binding.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mViewPager != null)
                            mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set next instead of the title
                // width: 15dp wide, 3dp high, raised 10dp, 2dp corner radius, all converted to
                // pixels.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ResourceUtils.dp2px(getContext(), 15));
                indicator.setLineHeight(ResourceUtils.dp2px(getContext(), 3));
                indicator.setXOffset(ResourceUtils.dp2px(getContext(), 0));
                indicator.setYOffset(ResourceUtils.dp2px(getContext(), 10));
                indicator.setRoundRadius(ResourceUtils.dp2px(getContext(), 2));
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
        // The child fragment manager is used because the pages are nested inside this fragment;
        // getItem returns the instances already held in mViewList.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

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
        // Binding makes the tab indicator track the pager's scrolling and selected page.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

}
