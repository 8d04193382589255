/*
 * Shows a live course's title, learner count, price, rating stars and HTML overview, and drives a
 * single action button whose text and behaviour depend on the course type and order status.
 * LiveCourseDetailAct passes the entity in through setData, and setInfo draws it once the views
 * are bound in onActivityCreated. Buying and check-in each confirm in a PopDialogView, require
 * login, then call the server. On success they advance orderStatus ("2" after buying, "3" after
 * check-in) and hand the entity back to the activity through setEntity.
 */
package com.live.live.home.course.frags;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.appconstant.NET_URL;
import com.live.live.R;
import com.live.live.NET.REQ.POST_BUY_COURSE;
import com.live.live.commom.entity.CourseInfoEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.pop.PopDialogView;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.course_detail.LiveCourseDetailAct;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LiveCourseInfoFragment extends Fragment {

    private View mRootView;

    /**
     * Null until setData; onActivityCreated draws it only if it is already set.
     */
    private CourseInfoEntity entity;
    private TextView course_title_tv;
    private TextView point_tv;
    private TextView learn_num_tv;
    private TextView price_tv;
    private WebView introduce_tv;
    private LinearLayout stars_ll;
    private TextView buy_tv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.frag_live_course_info, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        course_title_tv = (TextView) $(R.id.course_title_tv);
        point_tv = (TextView) $(R.id.point_tv);
        learn_num_tv = (TextView) $(R.id.learn_num_tv);
        price_tv = (TextView) $(R.id.price_tv);
        introduce_tv = (WebView) $(R.id.introduce_tv);
        stars_ll = (LinearLayout) $(R.id.stars_ll);
        buy_tv = (TextView) $(R.id.buy_tv);

        if (entity != null) setInfo(entity);
    }

    /**
     * Before the views exist, only the entity is stored, and onActivityCreated draws it later.
     */
    public void setData(CourseInfoEntity entity) {
        this.entity = entity;
        if (course_title_tv != null) {
            setInfo(entity);
        }
    }

    private void setInfo(final CourseInfoEntity entity) {

        course_title_tv.setText(entity.getCourseName());
        learn_num_tv.setText(entity.getWatchNum() + "人学过");
        // A non-null discounted price wins over the original one.
        if (entity.getDisPrice() == null) {
            price_tv.setText("￥" + entity.getOriPrice());
        } else {
            price_tv.setText("￥" + entity.getDisPrice());
        }
        if (TextUtils.isEmpty(entity.getCourseOverview())) {
            mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            introduce_tv.setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
            introduce_tv.setVisibility(View.VISIBLE);
            String data = entity.getCourseOverview();
            // Each img tag gets an inline style that caps its width at the WebView's width and
            // keeps its aspect ratio.
            data = data.replace("<img", "<img style='max-width:100%;height:auto' ");
            introduce_tv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }

        point_tv.setText(ToolUtils.subZeroAndDot(entity.getScore()) + "分");
        // Stars come from the whole part of the score, truncated toward zero: 3.7 becomes 3,
        // selecting children 0 to 2.
        int a = Double.valueOf(entity.getScore()).intValue();
        for (int i = 0; i < stars_ll.getChildCount(); i++) {
            stars_ll.getChildAt(i).setSelected(i < a);
        }

        // Buying is the default action; the check-in branch below replaces this listener.
        buy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopDialogView(getActivity()).setTitle("确认购买课程?").setSureBtn("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ToolUtils.checkLogin(true, getActivity())) {
                            doBuyCourse(entity.getId());
                        }
                    }
                }).showPop(v);
            }
        });

        // Course type "2" is an offline presale, so the price always shows the original price with
        // a presale tag. For it, orderStatus "3" disables the button, "2" turns it into check-in,
        // and anything else keeps buying. For other types, an order status of "2" or "3" hides the
        // button.
        if ("2".equals(entity.getCourseType())) {
            price_tv.setText("￥" + entity.getOriPrice() + "(线下预售课程)");
            if ("3".equals(entity.getOrderStatus())) {
                buy_tv.setText("已消费");
                // This must come after the listener was set, because setting a click listener
                // makes the view clickable again.
                buy_tv.setClickable(false);
                buy_tv.setVisibility(View.VISIBLE);
            } else if ("2".equals(entity.getOrderStatus())) {// 已购买，待签到
                buy_tv.setText("签到");
                buy_tv.setVisibility(View.VISIBLE);
                buy_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PopDialogView(getActivity()).setTitle("确认签到?").setSureBtn("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ToolUtils.checkLogin(true, getActivity())) {
                                    setOrder(entity.getId());
                                }
                            }
                        }).showPop(v);
                    }
                });
            } else {
                buy_tv.setText("立即抢购");
                buy_tv.setVisibility(View.VISIBLE);
            }
        } else if ("3".equals(entity.getOrderStatus()) || "2".equals(entity.getOrderStatus())) {
            buy_tv.setVisibility(View.GONE);
        } else {
            buy_tv.setText("立即抢购");
            buy_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up a view inside this fragment's layout; it works only after onCreateView has set
     * mRootView.
     */
    public View $(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 购买课程
     */
    public void doBuyCourse(String courseId) {
        // The response content is ignored, so any successful reply counts as a purchase.
        POST_BUY_COURSE req = new POST_BUY_COURSE(NET_URL.COURSE_BUY);
        req.courseId = courseId;
        req.memberId = ToolUtils.getUserId();
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        // The reply can arrive after the fragment has left its activity; this
                        // check keeps the toast and the activity cast from running then.
                        if (getActivity() == null) return;
                        T.showLong(getContext(), "购买成功");
                        // Marks the order as bought and waiting for check-in, then gives the
                        // updated entity to the activity.
                        entity.setOrderStatus("2");
                        ((LiveCourseDetailAct) getActivity()).setEntity(entity);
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
     * 签到
     */
    public void setOrder(String courseId) {
        // Check-in uses the same request type as buying, sent as a GET to the status endpoint.
        POST_BUY_COURSE req = new POST_BUY_COURSE(NET_URL.COURSE_SET_STATUS);
        req.courseId = courseId;
        req.memberId = ToolUtils.getUserId();
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        if (getActivity() == null) return;
                        T.showLong(getContext(), "签到成功");
                        // Status "3" is the state setInfo draws as consumed, with the button
                        // unclickable.
                        entity.setOrderStatus("3");
                        ((LiveCourseDetailAct) getActivity()).setEntity(entity);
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

}
