/*
 * Builds a tabbed learning screen in which a MagicIndicator title strip is bound to a ViewPager of
 * fragments. When the activity is created, the publish and "more" buttons are wired first, and
 * then the classification list is requested. The response is parsed on an io thread. Back on the
 * main thread, two fixed tabs with ids -2 and -1 are placed first, each fetched classification
 * becomes a CircleLearningBehindFragment page, and only then are the pager and navigator built.
 * mTitles and mViewList grow in step, so tab i always labels page i. A result with code 302
 * carrying a "classifyBean" extra selects the tab whose id matches.
 */
package com.live.live.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CircleClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.circle.CircleClassifyActivity;
import com.live.live.discover.circle.CirclePublishActivity;
import com.live.live.home.view.CustomPagerTitleView;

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

/**
 * 圈子-学习
 */

public class CircleLearningFragment extends Fragment {

    private MagicIndicator mMagicIndicator;

    /**
     * Pages of the pager, index-aligned with mTitles: positions 0 and 1 are the hot and attention
     * front fragments, and every later position is one behind fragment per fetched classification.
     */
    private List<Fragment> mViewList;

    private ViewPager mViewPager;

    private View mRootView;

    /**
     * Tab entities. Entry i gives the title of page i and the id that onActivityResult compares
     * against.
     */
    private List<CircleClassifyEntity> mTitles;

    /**
     * Subscription of the classification request, disposed in onDestroyView so onNext cannot build
     * the pager after the view is gone.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied; the root is
        // kept for the view lookups in initUI.
        mRootView = inflater.inflate(R.layout.fragment_discover_learning, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run before initData, because the response handler calls initViewPager, which
        // uses the mViewPager and mMagicIndicator found in initUI.
        initUI();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }


    private void initUI() {
        mMagicIndicator = mRootView.findViewById(R.id.magicIndicator);
        mViewPager = mRootView.findViewById(R.id.vp_learning);
        mRootView.findViewById(R.id.iv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CirclePublishActivity.forward(getActivity());
            }
        });
        mRootView.findViewById(R.id.fl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the classification list with a localized title; a classification returned
                // with result code 302 is handled in onActivityResult.
                CircleClassifyActivity.forwardForResult(getActivity(), WordUtil.getString(getActivity(),R.string.circle_classify_title_one), 0);
            }
        });
    }

    /**
     * Fresh lists are created before the request, so each run of initData starts from empty and
     * onNext only appends.
     */
    private void initData() {
        mViewList = new ArrayList<>();
        mTitles = new ArrayList<>();
        getCircleClassify();
    }

    /**
     * 获取圈子分类
     */
    private void getCircleClassify() {
        // The request is subscribed on the main thread, the response is parsed on an io thread,
        // and the parsed list is delivered back on the main thread, where views are touched.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_CIRCLE_CLASSIFY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CircleClassifyEntity>>() {
                    @Override
                    public List<CircleClassifyEntity> apply(IRespones respones) throws Exception {
                        String json = respones.getData().getObj();
                        List<CircleClassifyEntity> parsed = JSON.parseArray(json, CircleClassifyEntity.class);
                        // A null parse result becomes an empty list, so onNext still builds the
                        // two fixed tabs.
                        return parsed != null ? parsed : new ArrayList<CircleClassifyEntity>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CircleClassifyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<CircleClassifyEntity> list) {
                        // The fixed tabs use ids -2 and -1, which CircleLearningFrontFragment
                        // sends as forumClassId when it loads its list.
                        CircleClassifyEntity hotEntity = new CircleClassifyEntity();
                        hotEntity.setId(-2);
                        hotEntity.setName(WordUtil.getString(getActivity(),R.string.circle_hot));
                        CircleClassifyEntity attentionEntity = new CircleClassifyEntity();
                        attentionEntity.setId(-1);
                        attentionEntity.setName(WordUtil.getString(getActivity(),R.string.circle_attention));

                        mTitles.add(hotEntity);
                        mTitles.add(attentionEntity);

                        CircleLearningFrontFragment hot = new CircleLearningFrontFragment();
                        Bundle hotBundle = new Bundle();
                        // Every page gets its entity under the "classify" key, which
                        // CircleLearningFrontFragment reads back in onActivityCreated.
                        hotBundle.putSerializable("classify", hotEntity);
                        hot.setArguments(hotBundle);

                        CircleLearningFrontFragment attention = new CircleLearningFrontFragment();
                        Bundle attentionBundle = new Bundle();
                        attentionBundle.putSerializable("classify", attentionEntity);
                        attention.setArguments(attentionBundle);

                        mViewList.add(hot);
                        mViewList.add(attention);

                        // For a null or empty list, only the two fixed tabs remain. Three fetched
                        // classifications give five titles and five pages, and both lists are
                        // appended in the same order.
                        if (list != null && list.size() > 0) {
                            mTitles.addAll(list);

                            for (int index = 0; index < list.size(); index++) {
                                CircleLearningBehindFragment fragment = new CircleLearningBehindFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("classify", list.get(index));
                                fragment.setArguments(bundle);
                                mViewList.add(fragment);
                            }
                        }
                        // The pager is built only after both lists are complete, so both adapters
                        // see their final sizes.
                        initViewPager();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no pager or navigator is set up, and only a toast with the
                        // error message appears.
                        T.showLong(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 首页、关注、各个分类针对viewPager
     */
    private void initViewPager() {
        // Navigator whose titles come from mTitles; its count matches the pager's count because
        // both lists were filled together.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // One title view is created per index; index is final so that the click listener
                // below can capture it and jump to the same page.
                final CustomPagerTitleView titleView = new CustomPagerTitleView(context);

                titleView.setNormalColor(getResources().getColor(R.color.colorBlack));
                titleView.setSelectedColor(getResources().getColor(R.color.c_FF8600));
                titleView.setText(mTitles.get(index).getName());
                titleView.setTextSize(16);
                titleView.setOnPagerTitleChangeListener(new CustomPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected title is drawn with fake bold, and deselection removes it;
                        // colour changes come from the normal and selected colours set above.
                        titleView.getPaint().setFakeBoldText(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleView.getPaint().setFakeBoldText(false);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn under the selected title.
                return null;
            }
        });

        // Keeps two pages on each side of the current one, so moving between nearby tabs does not
        // rebuild their views.
        mViewPager.setOffscreenPageLimit(2);

        //设置viewPager的适配器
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

        mMagicIndicator.setNavigator(commonNavigator);

        // Binding lets pager scrolling and selection drive the title strip, while title clicks
        // move the pager through the listener above.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the request code is not. The loop selects the tab whose
        // id equals the returned one. For example, titles with ids [-2, -1, 7, 9] and a returned
        // id of 9 select index 3.
        if (resultCode == 302){
            CircleClassifyEntity entity = (CircleClassifyEntity) data.getSerializableExtra("classifyBean");
            if (entity != null){
                for (int i = 0; i < mTitles.size(); i++) {
                    if(entity.getId()==mTitles.get(i).getId()){
                        mViewPager.setCurrentItem(i);
                    }
                }
            }
        }
    }
}
