/*
 * Hosts the live tab: it loads the course categories, makes a tab and a LiveColumFragment page for
 * each, and wires the search and start-live buttons. onActivityCreated sets up the views before
 * calling getList, whose reply reaches setData on the main thread. setData wraps the categories
 * with a leading "推荐" entry and a trailing "其他" entry, keeps them in the list field, and builds
 * the pages and tab names. prepareData then links tab clicks, page swipes and the right-hand
 * button to the pager. The start-live button relies on the user passed in through setUserInfoData.
 */
package com.live.live.live.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LIVE_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CurseEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.common.LivePagerAdapter;
import com.live.live.live.room.RoomActivity;
import com.live.live.live.start.LiveStartActivity;
import com.live.live.live.view.LiveSearchActivity;
import com.live.resoucelib.commom.ui.BinaryTabLyoutView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends Fragment {
    private View mRootView;
    /**
     * Category entries in page order. The right-hand button indexes this list by the current pager
     * position, so it must stay aligned with the pages built in setData.
     */
    private List<CurseEntity.RecordsBean> list = new ArrayList<>();
    private ViewPager viewPager;
    private ImageView iv_start_live;
    /**
     * Null until setUserInfoData is called, and startLive does nothing at all for a null user.
     */
    private UserInfoEntiy userEntity;
    private Disposable listDisposable;

    private BinaryTabLyoutView binaryTabLyoutView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_live, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initUI();
        // initUI must come first, because setData uses binaryTabLyoutView and viewPager, which
        // initUI assigns.
        getList();
    }

    @Override
    public void onDestroyView() {
        if (listDisposable != null) {
            listDisposable.dispose();
            listDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * The parameter list shadows the category field. The page listener below reads the fragment
     * list, while the right-hand click uses LiveFragment.this.list for category data; both have
     * one entry per page.
     */
    private void prepareData(final List<Fragment> list) {
        LivePagerAdapter adapter = new LivePagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        binaryTabLyoutView.setOnItemClickLisner(new BinaryTabLyoutView.onItemTouchListner() {
            @Override
            public void onItemClick(int position) {
                    viewPager.setCurrentItem(position);
            }
        });

        binaryTabLyoutView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here list is the fragment list, so the click is ignored when no pages exist.
                if (ToolUtils.isListNull(list)) {
                    return;
                }

                Intent intent = new Intent(getActivity(), RoomActivity.class);
                // The current page picks the category; for the trailing "其他" entry the id, and so
                // the "type" extra, is null.
                intent.putExtra("type", LiveFragment.this.list.get(viewPager.getCurrentItem()).getId());
                intent.putExtra("title", LiveFragment.this.list.get(viewPager.getCurrentItem()).getCostName());
                startActivity(intent);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binaryTabLyoutView.onIndicateChange(position);
                // Every selection reloads that column. The cast holds because setData creates only
                // LiveColumFragment pages, and AutoRefresh skips a column whose delayed setup has
                // not run.
                if (list.get(position) != null) {
                    ((LiveColumFragment)(list.get(position))).AutoRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initUI() {
        binaryTabLyoutView = mRootView.findViewById(R.id.binaryview);
        iv_start_live = mRootView.findViewById(R.id.iv_start_live);
        viewPager = mRootView.findViewById(R.id.viewpager);
        mRootView.findViewById(R.id.iv_scan).setVisibility(View.GONE);

        mRootView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LiveSearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        iv_start_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads userEntity at click time, so a later setUserInfoData call takes effect
                // without rebinding.
                startLive(getActivity(), userEntity);
            }
        });
    }

    /**
     * The start-live entry, of this tab and of the user tab's "live" row.
     */
    public static void startLive(Activity activity, UserInfoEntiy userEntity) {
        // Checks run in order: a null user exits with no message, and a missing login shows a
        // toast. A failed permission check returns without a message here, and only an audit
        // result of "1" with a non-null live object opens LiveStartActivity.
        if (userEntity != null ) {

            if (ToolUtils.checkLogin()) {

                if(!ToolUtils.checkPermission(activity)) {
                    return;
                }

                // The constant is on the left so a null audit result compares false instead of
                // throwing.
                if ("1".equals(userEntity.getLectorAuditResult()) && userEntity.getLive() != null) {
                    Intent intent = new Intent(activity, LiveStartActivity.class);
                    intent.putExtra("user", userEntity.getLive());
                    intent.putExtra("name", userEntity.getCnName());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    T.showShort(activity, "请先申请讲师");
                }
            } else {
                T.showShort(activity, "请登录");
            }
        }
    }

    // 课程列表
    public void getList() {
        // No page index is set; a page size of "100" lets one request fetch up to 100 categories.
        GET_LIVE_LIST_REQ req = new GET_LIVE_LIST_REQ(NET_URL.GET_COURSE_LIST);
        req.pageSize = "100";
        req.position = "0";

        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, CurseEntity>() {
                    @Override
                    public CurseEntity apply(IRespones respones) throws Exception {
                        return JSON.parseObject(respones.getData().getObj(), CurseEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CurseEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so onDestroyView can dispose it before the views go away.
                        listDisposable = disposable;

                    }

                    @Override
                    public void onNext(CurseEntity entity) {
                        setData(entity);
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

    /**
     * For a reply with categories A, B and C, the list becomes "推荐" (id "0"), A, B, C, "其他" (id
     * null), giving five pages and five tab names.
     */
    private void setData(CurseEntity entity) {
        List<CurseEntity.RecordsBean> records = entity.getRecords();
        // A null records list is replaced so the two extra entries can still be added, giving at
        // least two pages.
        if (records == null) {
            records = new ArrayList<CurseEntity.RecordsBean>();
        }

        CurseEntity.RecordsBean recordsBean = new CurseEntity.RecordsBean();
        recordsBean.setCostName("推荐");
        recordsBean.setId("0");
        records.add(0, recordsBean);
        recordsBean = new CurseEntity.RecordsBean();
        recordsBean.setCostName("其他");
        recordsBean.setId(null);
        records.add(records.size(), recordsBean);
        list = records;

        // Writes the list back, which matters when a fresh list replaced a null one.
        entity.setRecords(list);
        List<Fragment> pager_fragments = new ArrayList<>();
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Each page gets its category id as its type, so the first page requests type "0" and
            // the last type null.
            pager_fragments.add(new LiveColumFragment(list.get(i).getId()));
            names[i] = list.get(i).getCostName();
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binaryTabLyoutView.setTabResource(names, manager);
        // Runs after the tabs are set, wiring the pager to the tabs and pages just built.
        prepareData(pager_fragments);
    }

    /**
     * Stores the user that the start-live button passes to startLive.
     */
    public void setUserInfoData(UserInfoEntiy userEntity) {
        this.userEntity = userEntity;
    }
}
