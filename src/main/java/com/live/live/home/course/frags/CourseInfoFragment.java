/*
 * Shows one course's summary and runs its purchase flow, working from a CourseDetailNewEntity that
 * the host CourseDetailAct passes in through setData. setInfo fills the views, and it runs either
 * from onActivityCreated or from setData once the views are bound, so the entity must be set
 * before onActivityCreated. Buying opens a pay-type dialog. For a gift course, an address is
 * picked first in AddressListActivity, and the purchase resumes in onActivityResult with the
 * stored payType. Types 1 and 2 go through doBuyCourse2 and PayUtil, and any other type goes
 * through doBuyCourse. Every success marks the entity bought and hands it back to the host with
 * setEntity.
 */
package com.live.live.home.course.frags;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_BUY_COURSE;
import com.live.live.R;
import com.live.live.commom.entity.CourseDetailNewEntity;
import com.live.live.commom.error.NetException;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.PayUtil;
import com.live.live.commom.utils.T;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.user.order.AddressListActivity;
import com.live.live.user.wallet.charge.ChargeActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 课程信息
 */

public class CourseInfoFragment extends Fragment {

    private View mRootView;
    private ImageView avatar_iv;
    private ImageView collect_iv;
    private TextView course_title_tv;
    private TextView point_tv;
    private TextView buy_num_tv;
    private TextView price_tv;
    private TextView introduce_tv;
    private TextView remark_tv;
    private LinearLayout stars_ll;
    private TextView buy_tv;
    private CourseDetailNewEntity entity;

    private PayUtil payUtil;

    private LinearLayout ll_qq_group;
    private TextView tv_qq_group;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.frag_course_info, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built once per activity creation; the PayBack below reports the outcome of WeChat or
        // Alipay payments started in doBuyCourse2's onNext, not the server call itself.
        payUtil = new PayUtil(getActivity());
        payUtil.setPayBack(new PayUtil.PayBack() {
            @Override
            public void onPay(boolean b) {
                // The payment callback can arrive after the fragment is detached, and the cast to
                // CourseDetailAct below would then fail, so it returns early.
                if (getActivity() == null) return;
                if (b) {
                    T.showLong(getContext(), "购买成功");
                    entity.setBuyed(true);
                    ((CourseDetailAct) getActivity()).setEntity(entity);
                } else {
                    T.showLong(getContext(), "购买失败");
                }
            }
        });

        avatar_iv = (ImageView) $(R.id.avatar_iv);
        collect_iv = (ImageView) $(R.id.collect_iv);
        course_title_tv = (TextView) $(R.id.course_title_tv);
        point_tv = (TextView) $(R.id.point_tv);
        buy_num_tv = (TextView) $(R.id.buy_num_tv);
        price_tv = (TextView) $(R.id.price_tv);
        introduce_tv = (TextView) $(R.id.introduce_tv);
        remark_tv = (TextView) $(R.id.remark_tv);
        stars_ll = (LinearLayout) $(R.id.stars_ll);
        buy_tv = (TextView) $(R.id.buy_tv);


        ll_qq_group = (LinearLayout) $(R.id.ll_qq_group);
        tv_qq_group = (TextView) $(R.id.tv_qq_group);
        // The field is declared at the end of the class but bound here, with the other views,
        // before setInfo uses it.
        webView = (WebView) $(R.id.webView);

        // entity is dereferenced at once inside setInfo, so setData must already have run by this
        // point.
        setInfo(entity);
    }

    public void setData(CourseDetailNewEntity entity) {
        this.entity = entity;
        if (course_title_tv != null) {
            setInfo(entity);
        }
    }

    private void setInfo(final CourseDetailNewEntity entity) {
        // Every text branch below sets a value, including an empty string, so a second setInfo
        // call never keeps text from an earlier entity.
        GlideUtils.loadClassImageDefult(getActivity(), entity.getCourseInfo().getImg(), avatar_iv);
        if (!TextUtils.isEmpty(entity.getCourseInfo().getName()))
            course_title_tv.setText(entity.getCourseInfo().getName());
        else
            course_title_tv.setText("");
        // The average score is both the label and the number of stars lit, counted from the first
        // child. For example, a score of 3 selects children 0 to 2 and clears the rest.
        int num = entity.getAvgScore();
        point_tv.setText(num + "分");
        for (int i = 0; i < stars_ll.getChildCount(); i++) {
            stars_ll.getChildAt(i).setSelected(i < num);
        }
        buy_num_tv.setText(entity.getBuyCount() + "人买过");
        if (!TextUtils.isEmpty(entity.getCourseInfo().getCost())) {
            // Cost is a string, so only the exact text "0" shows 免费; "0.00" would show ¥0.00.
            if ("0".equals(entity.getCourseInfo().getCost())) {
                price_tv.setText("免费");
            } else {
                price_tv.setText("¥" + entity.getCourseInfo().getCost());
            }

        } else
            price_tv.setText("");
        if (!TextUtils.isEmpty(entity.getCourseInfo().getContent()))
            introduce_tv.setText(entity.getCourseInfo().getContent());
        else
            introduce_tv.setText("");

        if (!TextUtils.isEmpty(entity.getCourseInfo().getActivityRemark()))
            remark_tv.setText("活动备注:" + entity.getCourseInfo().getActivityRemark());
        else
            remark_tv.setText("活动备注:");

        collect_iv.setSelected(entity.isCollected());
        // The flag is read at click time, so after operateCollect flips it, the next tap sends the
        // opposite code (2 when collected, 1 when not).
        collect_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isCollected()) {
                    ((CourseDetailAct) getActivity()).operateCollection(2);
                } else {
                    ((CourseDetailAct) getActivity()).operateCollection(1);

                }
            }
        });
        // Listeners are replaced on each setInfo call, so they always close over the latest
        // entity.
        buy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showBuyCourseDialog(getActivity(), new DialogUtil.SelectPayTypeCallback() {
                    @Override
                    public void onClick(int type) {
                        // Saved in the field because, for gift courses, the purchase finishes
                        // later in onActivityResult, which has no other way to know the choice.
                        payType = type;
                        // Gift courses defer payment: AddressListActivity is started with the
                        // course id and request code 100, and the purchase continues only when it
                        // returns result code 101.
                        if (entity.getCourseInfo().getIsGiveGift() == 1) {
                            Intent intent = new Intent(getActivity(), AddressListActivity.class);
                            intent.putExtra("isBuy", true);
                            intent.putExtra("courseId", entity.getCourseInfo().getId());
                            startActivityForResult(intent, 100);
                        } else {
                            // Types 1 and 2 take the same path; doBuyCourse2 tells them apart when
                            // choosing the payment SDK. Any other value goes to doBuyCourse with
                            // no address (0).
                            if (type == 1) {
                                doBuyCourse2(payType, entity.getCourseInfo().getId(), 0);
                            } else if (type == 2) {
                                doBuyCourse2(payType, entity.getCourseInfo().getId(), 0);
                            } else {
                                doBuyCourse(entity.getCourseInfo().getId(), 0);
                            }
                        }
                    }
                });

            }
        });
        // Once bought, the buy button hides and the group line shows only when a group number is
        // present; unbought courses never show it.
        if (entity.isBuyed()) {
            buy_tv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.getCourseInfo().getQqNumber())) {
                ll_qq_group.setVisibility(View.VISIBLE);
                tv_qq_group.setText("加入钉钉群：" + entity.getCourseInfo().getQqNumber());
            } else {
                ll_qq_group.setVisibility(View.GONE);
            }

        } else {
            buy_tv.setVisibility(View.VISIBLE);
            ll_qq_group.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getCourseInfo().getDescription())) {
            webView.setVisibility(View.VISIBLE);
            // Wraps the HTML description in a page with a device-width viewport and img max-width
            // 100%, so wide images shrink to the screen instead of scrolling sideways.
            webView.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + entity.getCourseInfo().getDescription() + "</body></html>", "text/html", "UTF-8", null);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the local collected flag and its icon. This needs the views to be bound.
     */
    public void operateCollect(boolean collected) {
        entity.setCollected(collected);
        collect_iv.setSelected(entity.isCollected());
    }

    /**
     * Looks up within mRootView only, so it is valid only after onCreateView has run.
     */
    public View $(int id) {
        return mRootView.findViewById(id);
    }


    /**
     * Starts at 1 and holds the last dialog choice; onActivityResult reads it to resume a
     * gift-course purchase.
     */
    private int payType = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; only result code 101 resumes the purchase. Missing
        // extras default to 0, so, for example, a result without addressId buys with address 0.
        if (resultCode == 101) {
            int aId = data.getIntExtra("addressId", 0);
            int cId = data.getIntExtra("courseId", 0);
            if (payType == 1) {
                doBuyCourse2(payType, cId, aId);
            } else if (payType == 2) {
                doBuyCourse2(payType, cId, aId);
            } else {
                doBuyCourse(cId, aId);
            }

        }
    }


    /**
     * Posts to BUY_COURSE with payType fixed at 2 whatever the dialog choice. The response body is
     * discarded, so any successful reply is treated as a completed purchase.
     */
    public void doBuyCourse(final int courseId, int addrId) {
        POST_BUY_COURSE request = new POST_BUY_COURSE(NET_URL.BUY_COURSE);
        request.courseId = String.valueOf(courseId);
        request.addressId = addrId;
        request.payType = 2;
        OkHttpClientImp.post(request)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(String mResponeBean) {
                        if (getActivity() == null) return;
                        T.showLong(getContext(), "购买成功");

                        entity.setBuyed(true);
                        ((CourseDetailAct) getActivity()).setEntity(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are cast to NetException. Code 7001 also opens ChargeActivity,
                        // passing e1.obj as the "sum" extra. The error message toast shows in
                        // every case.
                        NetException e1 = ((NetException) e);
                        if (e1.netCode == 7001) {
                            Intent intent = new Intent(getActivity(), ChargeActivity.class);
                            intent.putExtra("sum", e1.obj);
                            startActivity(intent);
                        }
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts to BUY_COURSE2 with the caller's payType. The reply's obj string is the payment
     * payload for the SDK; success is reported later through the PayBack set in onActivityCreated,
     * not here.
     */
    public void doBuyCourse2(final int payType, final int courseId, int addrId) {
        POST_BUY_COURSE request = new POST_BUY_COURSE(NET_URL.BUY_COURSE2);
        request.courseId = String.valueOf(courseId);
        request.addressId = addrId;
        request.payType = payType;
        OkHttpClientImp.post(request)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        String payInfo = iRespones.getData().getObj();
                        return payInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String payInfo) {
                        // 1 selects WeChat Pay; any other value, in practice 2, selects Alipay.
                        if (payType == 1) {
                            payUtil.doWXPay(payInfo);
                        } else {
                            payUtil.doAliPay(payInfo);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // No purchase state changes on failure; only the message is shown.
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private WebView webView;
}
