/*
 * Shows a circle's learning content as four swipeable pages (all, questions, experience, homework)
 * under a row of tabs. It first fetches an image upload token; only when that request succeeds or
 * fails does it build the child fragments and attach the pager. Each child gets the circle
 * classification from this fragment's arguments, and all but the homework page also get the token.
 * Tab clicks and page swipes both go through onClick, which keeps mCurrPosition, the pager page
 * and the orange tab highlight in step.
 */
package com.live.live.discover.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CircleClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CircleLearningBehindFragment extends Fragment implements View.OnClickListener {
    /**
     * These match the tab positions; generateFragment writes the same values as literals under
     * "type".
     */
    public static final int TYPE_ALL = 0, TYPE_ASK = 1, TYPE_EXPERIENCE = 2, TYPE_HOMEWORK = 3;
    private View mRootView;
    private ViewPager mViewPager;
    private List<Fragment> mViewList;

    private TextView tv_all;
    private LinearLayout ll_question, ll_experience, ll_homework;
    private TextView tv_question;
    private TextView tv_experience;
    private TextView tv_homework;
    /**
     * Starts at 0, so a tap on the "all" tab does nothing until another tab has been chosen.
     */
    private int mCurrPosition;
    /**
     * Set in the token observer's onSubscribe and disposed in onDestroyView, so the token result
     * is not delivered after the view is gone.
     */
    private Disposable mTokenDisposable;
    /**
     * Stays null until the token request succeeds, and child fragments receive whatever value it
     * holds when they are built.
     */
    private String token;//七牛上传token
    private CircleClassifyEntity mClassifyEntity;//圈子主分类

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout attributes on the layout's root element are not applied from
        // the container.
        mRootView = inflater.inflate(R.layout.fragment_discover_learning_behind, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set before attachment; a missing "classify" entry leaves the field
        // null, and generateFragment then omits it from the child bundles.
        mClassifyEntity = (CircleClassifyEntity) getArguments().getSerializable("classify");

        // initUI must run first because the token callbacks call initViewPager, which uses
        // mViewPager.
        initUI();
        initData();
    }

    private void initUI() {
        tv_all = (TextView) mRootView.findViewById(R.id.tv_all);
        ll_question = (LinearLayout) mRootView.findViewById(R.id.ll_question);
        ll_experience = (LinearLayout) mRootView.findViewById(R.id.ll_experience);
        ll_homework = (LinearLayout) mRootView.findViewById(R.id.ll_homework);

        tv_question = (TextView) mRootView.findViewById(R.id.tv_question);
        tv_experience = (TextView) mRootView.findViewById(R.id.tv_experience);
        tv_homework = (TextView) mRootView.findViewById(R.id.tv_homework);

        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_learning_inner);

        tv_all.setOnClickListener(this);
        ll_question.setOnClickListener(this);
        ll_experience.setOnClickListener(this);
        ll_homework.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The array order must match the page order. Swiping to page 2 calls
                // onClick(ll_experience), which updates mCurrPosition and the highlight;
                // setCurrentItem(2) is then a no-op because the pager is already there.
                onClick(new View[]{tv_all, ll_question, ll_experience, ll_homework}[position]);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending token request so its callbacks cannot build the pager on a destroyed
        // view.
        if (mTokenDisposable != null) {
            mTokenDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void initData() {
        // The list stays empty until the token request finishes and initViewPager fills it.
        mViewList = new ArrayList<Fragment>();
        getImageToken();
    }

    /**
     * Builds the child for a tab position, and the "type" argument equals the position. Position 3
     * gets the homework fragment without a token; positions 0 to 2 get the inner fragment with the
     * token.
     */
    private Fragment generateFragment(int position) {
        if (position == 3) {
            CircleLearningBehindWorkFragment fragment = new CircleLearningBehindWorkFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            if (mClassifyEntity != null)
                bundle.putSerializable("classify", mClassifyEntity);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            CircleLearningBehindInnerFragment fragment = new CircleLearningBehindInnerFragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putInt("type", 0);
                    break;
                case 1:
                    bundle.putInt("type", 1);
                    break;
                case 2:
                    bundle.putInt("type", 2);
                    break;
                case 3:
                    bundle.putInt("type", 3);
                    break;
            }
            if (mClassifyEntity != null)
                bundle.putSerializable("classify", mClassifyEntity);
            // The token is null here if the token request failed.
            bundle.putString("token", token);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Runs from both the success and the error callback, so the pager appears whether or not a
     * token was obtained.
     */
    private void initViewPager() {
        mViewList.add(generateFragment(0));
        mViewList.add(generateFragment(1));
        mViewList.add(generateFragment(2));
        mViewList.add(generateFragment(3));

        // A limit of 3 keeps all four pages alive at once, so switching tabs does not recreate
        // them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // The adapter returns the fragments built above instead of creating new ones.
                return mViewList.get(position);
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch returns early if its tab is already current; otherwise it jumps to the page
        // without animation, colours that tab orange and turns the other three black.
        switch (v.getId()) {
            case R.id.tv_all:
                if (mCurrPosition != 0) {

                    mCurrPosition = 0;
                    mViewPager.setCurrentItem(0, false);
                    tv_all.setTextColor(getActivity().getResources().getColor(R.color.c_FF8600));
                    tv_question.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_experience.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_homework.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                }
                break;
            case R.id.ll_question:
                if (mCurrPosition != 1) {

                    mCurrPosition = 1;
                    mViewPager.setCurrentItem(1, false);
                    tv_all.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_question.setTextColor(getActivity().getResources().getColor(R.color.c_FF8600));
                    tv_experience.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_homework.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                }
                break;
            case R.id.ll_experience:
                if (mCurrPosition != 2) {

                    mCurrPosition = 2;
                    mViewPager.setCurrentItem(2, false);
                    tv_all.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_question.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_experience.setTextColor(getActivity().getResources().getColor(R.color.c_FF8600));
                    tv_homework.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                }
                break;
            case R.id.ll_homework:
                if (mCurrPosition != 3) {
                    mCurrPosition = 3;
                    mViewPager.setCurrentItem(3, false);
                    tv_all.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_question.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_experience.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    tv_homework.setTextColor(getActivity().getResources().getColor(R.color.c_FF8600));
                }
                break;
        }
    }

    /**
     * 获取七牛图片上传token
     */
    public void getImageToken() {
        // The response's obj string is taken as the token. The pager is built on the main thread
        // in either outcome.
        BASE_REQ req = new BASE_REQ(NET_URL.GET_QINIU);
        OkHttpClientImp.get(req).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).
                subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(Schedulers.io()).
                map(new Function<IRespones, String>() {
                    @Override
                    public String apply(@NonNull IRespones respones) throws Exception {

                        return respones.getData().getObj();
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets onDestroyView cancel the request.
                        mTokenDisposable = d;
                    }

                    @Override
                    public void onNext(String tokenn) {
                        token = tokenn;
                        // The token is stored before the pager is built, so generateFragment
                        // passes it to the children.
                        initViewPager();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The pager is built before the toast, so the pages still appear, with a
                        // null token.
                        initViewPager();
                        T.showLong(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
