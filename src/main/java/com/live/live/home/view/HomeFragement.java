/*
 * Builds a home screen with a banner carousel, a horizontal live row, a grid menu of
 * sub-categories for a chosen parent category, and a two-title section indicator over a single
 * content page. Each request goes through OkHttpClientImp, has its JSON parsed with fastjson on
 * the io scheduler, and comes back to the main thread to fill views. Both subscriptions join
 * mDisposables, so onDestroyView cancels them. initUI must run before setData, setIndicatorVisible
 * or onPageSelect, because those use views that initUI looks up.
 */
package com.live.live.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_GET_COURSE_CLASSIFY;
import com.live.live.R;
import com.live.live.commom.entity.BannerEntity;
import com.live.live.commom.entity.CourseClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;
import com.live.live.home.FirstClassifyActivity;
import com.live.live.home.common.HomeLiveAdapter;
import com.live.live.home.common.MenuAdapter;
import com.live.live.home.course.CourseClassifyActivity;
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
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HomeFragement extends Fragment implements IHomeFragmentView {

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private List<Fragment> mViewList;
    private List<String> mTitles;
    private View rootView;
    private Banner mBanner;
    private ImageView iv_more;
    private RecyclerView rv_live;
    private HomeLiveAdapter liveAdapter;
    private GridView gridView_meun;
    private TextView tv_classify;
    private ConstraintLayout cl_indicator;
    /**
     * Last requested state of the indicator bar; setIndicatorVisible compares against it so
     * repeated calls start no new animation.
     */
    private boolean mIsVisible=false;
    /**
     * Position last passed to onPageSelect; starts at 0, so an early onPageSelect(0) is ignored.
     */
    private int currPosition;
    /**
     * Category most recently accepted by setData; the tv_classify click handler reads it at click
     * time.
     */
    private CourseClassifyEntity mEntity;
    private AppBarLayout appbar;
    /**
     * Holds both network subscriptions; clear() in onDestroyView disposes them but leaves the
     * container usable for a later view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Fades cl_indicator in or out with an alpha animation; isSecond true shows the bar and false
     * hides it.
     */
    public void setIndicatorVisible(boolean isSecond){
     // Only a change of state starts an animation, so calling twice with the same value does
     // nothing.
     if(mIsVisible!=isSecond) {
          ObjectAnimator objectAnimator;
         if(isSecond){
                 mIsVisible = true;
                 objectAnimator= ObjectAnimator.ofFloat(cl_indicator,"alpha",0,1);//透明度
             // Made visible before the fade starts so the alpha change from 0 to 1 can be seen.
             cl_indicator.setVisibility(View.VISIBLE);
         }else{
                 mIsVisible = false;
                 objectAnimator= ObjectAnimator.ofFloat(cl_indicator,"alpha",1,0);//透明度
             objectAnimator.addListener(new AnimatorListenerAdapter() {
                 @Override
                 public void onAnimationEnd(Animator animation) {
                     // The flag is read again when the fade-out ends, because a show call during
                     // the fade would otherwise be undone by hiding the bar.
                     if(!mIsVisible) cl_indicator.setVisibility(View.GONE);
                 }
             });
         }
             objectAnimator.start();
     }
    }
    /**
     * Returns an unstarted animator that writes each animated integer into v's layout height, e.g.
     * start 0 and end 200 grow the view from 0 to 200 pixels; the caller must start it.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                // setLayoutParams is called again so the view takes the new height on each frame.
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       rootView = inflater.inflate(R.layout.fragment_home, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        getBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending banner and menu requests so their callbacks cannot reach views after
        // this view is gone.
        mDisposables.clear();
        super.onDestroyView();
    }
    private void initUI(){
        tv_classify =(TextView)rootView.findViewById(R.id.tv_classify);
        appbar=(AppBarLayout)rootView.findViewById(R.id.appbar);
        // Replaces the app bar's layout params so it uses AppBarLayoutBehavior in the
        // CoordinatorLayout, keeping full width and wrapped height.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setBehavior(new AppBarLayoutBehavior(getActivity(), null));
        appbar.setLayoutParams(params);
        iv_more = (ImageView)rootView.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseClassifyActivity.forward(getActivity());
            }
        });
        rv_live = (RecyclerView)rootView.findViewById(R.id.rv_live);
        // The live row is built from a fixed list of three empty strings, so it always shows three
        // items; Arrays.asList gives a fixed-size list that rejects add and remove.
        liveAdapter = new HomeLiveAdapter(R.layout.item_home_live, Arrays.asList("", "", ""));
        rv_live.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        rv_live.setAdapter(liveAdapter);
        cl_indicator=(ConstraintLayout) rootView.findViewById(R.id.cl_indicator);
        mIndicator=(MagicIndicator)rootView.findViewById(R.id.magicIndicator);
        mViewPager=(ViewPager)rootView.findViewById(R.id.viewPager);

        mViewList = new ArrayList<>();
        mTitles = new ArrayList<>();
        // Two titles are shown while only one page is added below; the titles select sections
        // within that page.
        mTitles.addAll(Arrays.asList(WordUtil.getString(getActivity(), R.string.home_courseHit),
                WordUtil.getString(getActivity(),R.string.home_courseIntroduce)));
        HomeSecondFragement fragement;
        Bundle bundle;

        fragement=new HomeSecondFragement();
        bundle=new Bundle();
        // Type 0 is passed to the single page fragment through its arguments bundle.
        bundle.putInt("type",0);
        fragement.setArguments(bundle);
        mViewList.add(fragement);
        tv_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first-level category screen only after setData has stored an entity
                // with a non-empty name; until then, taps do nothing.
                if(mEntity!=null&&!TextUtils.isEmpty(mEntity.getName())) {
                    FirstClassifyActivity.forwardForResult(getActivity(), mEntity.getId());
                }
            }
        });
        initViewPager();
    }

    /**
     * 查询首页banner
     */
    public void getBanner() {
        // Asks the home-banner endpoint with type 1, parses the response obj field as a
        // BannerEntity array on the io scheduler, and hands the list to initBanner on the main
        // thread.
        BASE_REQ req=new BASE_REQ(NET_URL.HOME_BANNER);
        req.getReqBody().put("type",1);
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<BannerEntity>>() {
                    @Override
                    public List<BannerEntity> apply(IRespones iRespones) throws Exception {
                        String data=iRespones.getData().getObj();
                        return JSON.parseArray(data, BannerEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BannerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroyView can cancel the request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<BannerEntity> list) {
                        initBanner(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, parse errors included, ends as a long toast that shows the
                        // exception message.
                        T.showLong(getContext(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 广告页
     * @param list
     */
    private void initBanner(List<BannerEntity> list) {
        // The banner view is looked up on each call and set up again, so a repeated request simply
        // restarts it with the new list.
        mBanner = (Banner) rootView.findViewById(R.id.banners);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(list);
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.isAutoPlay(true);
        // Pages turn on their own every 5000 ms with the depth-page transition.
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();
    }

    /**
     * Accepts a selected parent category: null is ignored entirely, while an entity with an empty
     * name is stored but changes neither the label nor the menu. A named entity updates
     * tv_classify and reloads the menu by its id.
     */
    public void setData(CourseClassifyEntity mEntity){
        if(mEntity!=null) {
            this.mEntity=mEntity;
            if(!TextUtils.isEmpty(mEntity.getName())) {
                tv_classify.setText(mEntity.getName());
                loadData(mEntity.getId());
            }
        }
    }
    /**
     * Requests up to 10 second-level categories whose parent is classifyId, parses them like the
     * banner list, and shows them through initMenu on the main thread.
     */
    private void loadData(String classifyId){
        GET_GET_COURSE_CLASSIFY reqData=new GET_GET_COURSE_CLASSIFY(NET_URL.GET_SECOND_CLASSIFY);
        reqData.parentId=classifyId;
        reqData.limit=10;
        OkHttpClientImp.get(reqData).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseClassifyEntity>>() {
                    @Override
                    public List<CourseClassifyEntity> apply(IRespones iRespones) throws Exception {
                        String data=iRespones.getData().getObj();
                        return JSON.parseArray(data, CourseClassifyEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseClassifyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<CourseClassifyEntity> list) {
                        // A null parse result becomes an empty list, so MenuAdapter always gets a
                        // list and the grid just shows no items.
                        if(list==null) list=new ArrayList<>();
                        initMenu(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getContext(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 首页菜单
     */
    private MenuAdapter adapter;
    /**
     * Each call makes a new MenuAdapter and assigns it to the field; the click listener reads the
     * field at click time, so it always uses the latest list.
     */
    private void initMenu(List<CourseClassifyEntity> list) {
        gridView_meun = (GridView) rootView.findViewById(R.id.gridview_menu);
         adapter = new MenuAdapter(list, getContext());
        gridView_meun.setAdapter(adapter);
        gridView_meun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the course category screen for the tapped item's id.
                CourseClassifyActivity.forward(getActivity(),adapter.getItem(position).getId());
            }
        });
        // The vertical spacing of 20 is in pixels.
        gridView_meun.setVerticalSpacing(20);
    }

    /**
     * Connects the title navigator and the ViewPager: the navigator draws one title per mTitles
     * entry, while the pager shows one page per mViewList entry.
     */
    private void initViewPager(){
        //CommonNavigator的使用
        CommonNavigator commonNavigator=new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 2, the title count, which differs from the pager's page count of 1.
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context,final int index) {
                final CustomPagerTitleView titleView=new CustomPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.c_999999));
                titleView.setSelectedColor(getResources().getColor(R.color.colorBlack));
                titleView.setText(mTitles.get(index));
                titleView.setTextSize(16);
                titleView.getPaint().setFakeBoldText(true);
                // Both titles mark parts of the one page, so a tap scrolls its list to that part.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeSecondFragement) mViewList.get(0)).scrollPositionByType(index);
                    }
                });
                titleView.setOnPagerTitleChangeListener(new CustomPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index,int totalPage) {
                        // The selected title grows from 16 to 18 and goes back to 16 when
                        // deselected, on top of the color change from grey to black.
                        titleView.setTextSize(18);
                    }

                    @Override
                    public void onDeselected(int index,int totalPage) {
                        titleView.setTextSize(16);
                    }

                    @Override
                    public void onLeave(int index,int totalPage, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index,int totalPage, float enterPercent, boolean leftToRight) {

                    }
                });
                return titleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator=new LinePagerIndicator(context);
                // MODE_EXACTLY gives the line a fixed width of 15 dp, drawn 3 dp tall, 12 dp from
                // the bottom, with 2 dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ResourceUtils.dp2px(getContext(),15));
                indicator.setLineHeight(ResourceUtils.dp2px(getContext(),3));
                indicator.setXOffset(ResourceUtils.dp2px(getContext(),0));
                indicator.setYOffset(ResourceUtils.dp2px(getContext(),12));
                indicator.setRoundRadius(ResourceUtils.dp2px(getContext(),2));
                indicator.setColors(getResources().getColor(R.color.c_25D99C));
                return indicator;
            }
        });
        // The pager uses the activity's fragment manager and serves the fragments already in
        // mViewList, so its count follows that list.
        mViewPager.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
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
        // Links the indicator to pager scrolls and page changes; with one page, onPageSelect
        // drives the section highlight.
        ViewPagerHelper.bind(mIndicator,mViewPager);
    }

    /**
     * Moves the indicator's highlight to position, e.g. 1 for the second title, only when it
     * differs from the last position given.
     */
    public void onPageSelect(int position) {
        if(currPosition!=position){
            currPosition=position;
            mIndicator.onPageSelected(position);
        }
    }
}
