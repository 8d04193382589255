/*
 * Drives the personal-center screen. onActivityCreated looks up the views, registers on EventBus,
 * wires the taps to onClick and asks the server whether unread system messages exist. State
 * arrives through setData and setWalletData. The user entity gates most actions via isLogin and
 * decides the menu that initSelection builds, while the wallet entity feeds the charge and
 * withdraw screens. List rows either act on their own or hand off to onClick with the matching
 * view, and each ReadMsgEvent triggers a fresh unread check until onDestroy unregisters the
 * fragment.
 */
package com.live.live.user.base.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.WebViewActivity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.entity.WalletEntity;
import com.live.live.commom.event.ReadMsgEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.discover.circle.MyCircleActivity;
import com.live.live.discover.circle.MyHomeworkActivity;
import com.live.live.discover.circle.MyNewsActivity;
import com.live.live.home.course.LogisticsQueryActivity;
import com.live.live.home.view.MyDataActivity;
import com.live.live.live.base.LiveFragment;
import com.live.live.user.buy_vip.BuyVipActivity;
import com.live.live.user.base.common.adpter.UserSelectionAdapter;
import com.live.live.user.course.CourseCollectActivity;
import com.live.live.user.info.base.InfoActivity;
import com.live.live.user.login.LoginActivity;
import com.live.live.user.order.OrderAct;
import com.live.live.user.proxy.ApplyDistributorActivity;
import com.live.live.user.setting.SettingActivity;
import com.live.live.user.share.ShareActivity;
import com.live.live.user.view.ApplyTeacherActivity;
import com.live.live.user.vip.VipCenterActivity;
import com.live.live.user.wallet.base.WalletActivity;
import com.live.live.user.wallet.cash_draw.CashDrawActivity;
import com.live.live.user.wallet.charge.ChargeActivity;
import com.live.live.user.wallet.record.SumRecordActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:个人中心fragment
 */
public class UserFragment extends Fragment implements View.OnClickListener {

    private ConstraintLayout user_info_rl;
    private TextView tv_username;
    private TextView tv_id;
    private ImageView user_heade;
    private ListView listview_user;

    private LinearLayout ll_withdraw;
    private LinearLayout ll_income;
    private LinearLayout ll_charge;
    private LinearLayout ll_course;
    private LinearLayout ll_test;
    private LinearLayout ll_channel;
    private LinearLayout ll_teacher;
    private LinearLayout ll_share;
    private LinearLayout ll_customer;
    private LinearLayout ll_msg;
    private LinearLayout ll_setting;
    /**
     * Unread-message dot; only getIsReadMsg changes its visibility.
     */
    private ImageView iv_dot;
    private LinearLayout ll_collect;
    private LinearLayout ll_logistics;

    /**
     * Menu rows built by initSelection. Each map holds "str" (display text), "icon" (drawable id)
     * and "type", the key that onItemClick switches on.
     */
    private List<HashMap<String,Object>> list;

    private UserSelectionAdapter adapter;
    private View mRootView;
    /**
     * Current user as passed to setData; null means logged out, which isLogin and initSelection
     * both rely on.
     */
    private UserInfoEntiy entity;
    /**
     * Null until setWalletData is called; while it is null, the charge and withdraw taps do
     * nothing.
     */
    private WalletEntity walletEntity;
    /**
     * Customer-service address set by getCustomerUrl. It stays null until that request succeeds,
     * and while it is empty the customer tap shows a failure toast.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied from the
        // container. The view is kept for the lookups in onActivityCreated.
        mRootView = inflater.inflate(R.layout.fragment_user_new,null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with the unregister in onDestroy, so read-message events reach this fragment for
        // its whole lifetime, including while it is in the background.
        EventBus.getDefault().register(this);

        // Lookups run on mRootView, which onCreateView has already set by the time this callback
        // runs.
        user_info_rl = mRootView.findViewById(R.id.user_info_rl);
        tv_username = mRootView.findViewById(R.id.tv_username);
        tv_id = mRootView.findViewById(R.id.tv_id);
        user_heade = mRootView.findViewById(R.id.user_heade);
        listview_user = mRootView.findViewById(R.id.listview_user);

        ll_withdraw = mRootView.findViewById(R.id.ll_withdraw);
        ll_income = mRootView.findViewById(R.id.ll_income);
        ll_charge = mRootView.findViewById(R.id.ll_charge);
        ll_course = mRootView.findViewById(R.id.ll_course);
        ll_test = mRootView.findViewById(R.id.ll_test);
        ll_channel = mRootView.findViewById(R.id.ll_channel);
        ll_teacher = mRootView.findViewById(R.id.ll_teacher);
        ll_share = mRootView.findViewById(R.id.ll_share);
        ll_customer = mRootView.findViewById(R.id.ll_customer);
        ll_msg = mRootView.findViewById(R.id.ll_msg);
        ll_setting = mRootView.findViewById(R.id.ll_setting);
        ll_collect = mRootView.findViewById(R.id.ll_collect);
        ll_logistics = mRootView.findViewById(R.id.ll_logistics);
        iv_dot = mRootView.findViewById(R.id.iv_dot);

        bindEvent();

        // The unread dot is checked once here; later checks come only from ReadMsgEvent.
        getIsReadMsg();
    }

    /**
     * Routes each listed view to onClick. It runs again at the end of initSelection, where setting
     * the same listener again just replaces it.
     */
    private void bindEvent() {
        user_info_rl.setOnClickListener(this);
        ll_withdraw.setOnClickListener(this);
        ll_income.setOnClickListener(this);
        ll_charge.setOnClickListener(this);
        ll_course.setOnClickListener(this);
        ll_test.setOnClickListener(this);
        ll_channel.setOnClickListener(this);
        ll_teacher.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_customer.setOnClickListener(this);
        ll_msg.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_logistics.setOnClickListener(this);
        // These four views have no fields and are looked up again on each call.
        mRootView.findViewById(R.id.tv_vip).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_my_news).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_my_circle).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_my_homework).setOnClickListener(this);
    }

    /**
     * Rebuilds the menu from scratch in a fixed order: VIP, wallet, orders, share, the optional
     * teacher row, channel, settings, and a live row only when teacherIdentity is true. Example:
     * an approved lecturer (result "1") gets seven rows ending with "live"; a logged-out user also
     * gets seven, with "teacher" and no "live".
     */
    private void initSelection(boolean teacherIdentity) {
        list = new ArrayList<>();
        // A new map is made for each row. The list holds references, so reusing one map would make
        // every row show the last values.
        HashMap<String, Object> map = new HashMap<>();

        map.put("str","购买VIP会员");
        map.put("icon",R.drawable.icon_user_vip);
        map.put("type", "vip");
        list.add(map);

        map = new HashMap<>();
        map.put("str","我的钱包");
        map.put("icon",R.drawable.icon_user_pure);
        map.put("type", "wallet");
        list.add(map);

        map = new HashMap<>();
        map.put("str","订单管理");
        map.put("icon",R.drawable.icon_user_order);
        map.put("type", "order");
        list.add(map);

        map = new HashMap<>();
        map.put("str","分享管理");
        map.put("icon",R.drawable.icon_user_share);
        map.put("type", "share");
        list.add(map);

        // The teacher row is added unless the audit result is exactly "1": a null user, an empty
        // result, "0" or any other value all get it.
        if (entity != null){
            if (!TextUtils.isEmpty(entity.getLectorAuditResult())){
                if (!entity.getLectorAuditResult().equals("1")){
                    map = new HashMap<>();
                    map.put("str","申请成为讲师");
                    map.put("icon",R.drawable.icon_user_teacher);
                    map.put("type", "teacher");
                    list.add(map);
                }
            } else {
                map = new HashMap<>();
                map.put("str","申请成为讲师");
                map.put("icon",R.drawable.icon_user_teacher);
                map.put("type", "teacher");
                list.add(map);
            }
        } else {
            map = new HashMap<>();
            map.put("str","申请成为讲师");
            map.put("icon",R.drawable.icon_user_teacher);
            map.put("type", "teacher");
            list.add(map);
        }

        map = new HashMap<>();
        map.put("str","申请成为渠道商");
        map.put("icon",R.drawable.icon_user_super);
        map.put("type", "super");
        list.add(map);

        map = new HashMap<>();
        map.put("str","系统设置");
        map.put("icon",R.drawable.icon_user_setting);
        map.put("type", "setting");
        list.add(map);

        // setData passes true only for an audit result of "1", so the live row appears exactly
        // when the teacher row is left out.
        if (teacherIdentity){
            map = new HashMap<>();
            map.put("str","开始直播");
            map.put("icon",R.drawable.icon_user_vip);
            map.put("type", "live");
            list.add(map);
        }
        // A fresh adapter is made on each call, so no rows carry over from an earlier user.
        adapter = new UserSelectionAdapter(list,getContext());
        listview_user.setAdapter(adapter);
        // The divider height is in pixels.
        listview_user.setDividerHeight(20);
        // A row does what the grid's (or the live tab's) entry for the same screen does.
        listview_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so the row's
                // "type" decides the action.
                switch ((String) list.get(position).get("type")) {
                    case "vip":
                        // VIP and wallet are gated here directly; a logged-out tap opens the login
                        // screen instead.
                        if (isLogin()) {
                            BuyVipActivity.startByData(getActivity(), entity);
                        }
                        break;
                    case "wallet":
                        if (isLogin()) {
                            startActivity(new Intent(getContext(), WalletActivity.class));
                        }
                        break;
                    case "order":
                        // These rows reuse onClick with the matching view, so the menu and the
                        // grid share one set of login gates and status checks.
                        onClick(ll_course);
                        break;
                    case "share":
                        onClick(ll_share);
                        break;
                    case "teacher":
                        onClick(ll_teacher);
                        break;
                    case "super":
                        onClick(ll_channel);
                        break;
                    case "setting":
                        onClick(ll_setting);
                        break;
                    // No login check is needed here. This row exists only if entity was non-null
                    // at the last initSelection, and entity changes only in setData, which
                    // rebuilds the menu.
                    case "live":
                        LiveFragment.startLive(getActivity(), entity);
                        break;
                }
            }
        });
        // Rewires the grid; see bindEvent.
        bindEvent();
    }

    @Override
    public void onResume() {
        // Every resume resets the name and avatar to the logged-out placeholder, while tv_id keeps
        // its text. The real values return only on the next setData with a user.
        super.onResume();
        tv_username.setText("请登录");
        user_heade.setImageResource(R.mipmap.ic_defalut_avatar);
    }

    /**
     * Null clears the stored user and leaves the views unchanged but the menu, which is rebuilt on
     * every call. Each non-null call also fetches the support URL again.
     */
    public void setData(UserInfoEntiy entity) {
        this.entity = entity;
        // Teacher identity needs an audit result of exactly "1". A null user gives false, which
        // drops the live row and brings back the teacher row.
        initSelection(entity != null && "1".equals(entity.getLectorAuditResult()));
        if (this.entity == null)return;
        tv_username.setText(entity.getNiName());
        tv_id.setText("ID:"+entity.getId());
        getCustomerUrl();
        String headerUrl = entity.getAvatar();
        GlideUtils.loadUuserImageDefult(getContext(),headerUrl,user_heade);
    }

    /**
     * Only stores the wallet; nothing is shown here, and it is read when charge or withdraw is
     * tapped.
     */
    public void setWalletData(WalletEntity walletEntity){

        this.walletEntity = walletEntity;
    }

    /**
     * Doubles as a gate: a null entity opens the login screen and returns false, so callers just
     * skip their action.
     */
    public boolean isLogin(){
        if (entity == null){
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Single dispatcher for the grid views and, through the menu, for most list rows. Most cases
     * first pass isLogin; customer and settings do not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_channel:
                if (isLogin()) {
                    // isProxy 0 or 3 opens the application, and 2 shows the pending-review toast.
                    // Any other value, such as 1, shows the already-a-distributor toast.
                    if (entity.getIsProxy() == 0 || entity.getIsProxy() == 3){
                        //申请代理商
                        Intent intent_proxy = new Intent(getContext(), ApplyDistributorActivity.class);
                        startActivity(intent_proxy);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else if (entity.getIsProxy() == 2){
                        T.showShort(getContext(),"代理商申请中，请等待审核");
                    } else {
                        T.showShort(getContext(),"你已经是代理商了");
                    }
                }
                break;
            case R.id.ll_charge:
                //去充值
                if (isLogin() && walletEntity != null) {
                    Intent intent_charge = new Intent(getActivity(), ChargeActivity.class);
                    intent_charge.putExtra("sum", walletEntity.getAccountOver());
                    startActivity(intent_charge);
                }
                break;
            case R.id.ll_collect:
                //收藏
                if (isLogin()) {
                    startActivity(new Intent(getContext(), CourseCollectActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_course:
                //课程管理
                if (isLogin()) {
                    startActivity(new Intent(getContext(), OrderAct.class));
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_customer:
                //在线客服
                if (!TextUtils.isEmpty(url)){
                    WebViewActivity.forward(getActivity(), url);
                } else {
                    T.showLong(getActivity(),"获取在线客服失败");
                }
                break;
            case R.id.ll_income:
                //累计收益
                if (isLogin()) {
                    SumRecordActivity.startByType(getActivity(), "0");
                }
                break;
            case R.id.ll_logistics:
                //物流查询
                if (isLogin()) {
                    Intent intent = new Intent(getContext(), LogisticsQueryActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_msg:
                //系统消息
                if (isLogin()) {
                    startActivity(new Intent(getContext(), SystemMsgActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_setting:
                //系统设置
                Intent intent = new Intent(getContext(), SettingActivity.class);
                // Settings opens for anyone; only an approved lecturer (result "1") also sends
                // lectorId and showStatus.
                if (entity!=null&&!TextUtils.isEmpty(entity.getLectorAuditResult())&&entity.getLectorAuditResult().equals("1")){
                    intent.putExtra("lectorId",entity.getLectorId());
                    intent.putExtra("showStatus",entity.getShowStatus());
                }
                startActivity(intent);
                break;
            case R.id.ll_share:
                //分享管理
                if (isLogin()) {
                    ShareActivity.startByData(getContext(), entity);
                }
                break;
            case R.id.ll_teacher:
                //申请成为讲师
                if (isLogin()) {
                    // An empty result means no application yet. "0" is under review and "1" is
                    // already approved; any other value counts as rejected, so after the toast the
                    // form opens again.
                    if (TextUtils.isEmpty(entity.getLectorAuditResult())){
                        startActivity(new Intent(getContext(), ApplyTeacherActivity.class));
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else {
                        if (entity.getLectorAuditResult().equals("0")){
                            T.showShort(getContext(), "你的申请正在审核中");
                        } else if (entity.getLectorAuditResult().equals("1")){
                            T.showShort(getContext(), "你已经是讲师了");
                        } else {
                            T.showShort(getContext(), "审核未通过");
                            startActivity(new Intent(getContext(), ApplyTeacherActivity.class));
                            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    }
                }
                break;
            case R.id.ll_test:
                //开始答题
                if (isLogin()) {
                    startActivity(new Intent(getContext(), MyDataActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_withdraw:
                //去提现
                if (isLogin()) {
                    // With no wallet data the tap does nothing; an empty withdrawable amount is
                    // sent as "0".
                    if (walletEntity != null){
                        String withdrawOver = walletEntity.getWithdrawOver();
                        if (!TextUtils.isEmpty(withdrawOver)){
                            CashDrawActivity.startByType(getActivity(), walletEntity.getWithdrawOver());
                        } else {
                            CashDrawActivity.startByType(getActivity(), "0");
                        }
                    }
                }
                break;
            case R.id.tv_vip:
                //购买会员
                if (isLogin()) {
                    // The grid's VIP entry opens the VIP center, while the menu's "vip" row goes
                    // to BuyVipActivity with the user.
                    VipCenterActivity.forward(getActivity());
                }
                break;
            case R.id.user_info_rl:
                //个人资料信息
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), InfoActivity.class));
                }
                break;
            case R.id.ll_my_circle:
                if (isLogin()){
                    MyCircleActivity.forward(getActivity());
                }
                break;
            case R.id.ll_my_homework:
                if (isLogin()){
                    MyHomeworkActivity.forward(getActivity());
                }
                break;
            case R.id.ll_my_news:
                if (isLogin()){
                    MyNewsActivity.forward(getActivity());
                }
                break;
        }

    }

    /**
     * Delivered on the main thread, so the dot can be changed directly. SystemMsgActivity posts
     * this event after loading a non-empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadMsgEvent(ReadMsgEvent event){
        if (event != null){
            getIsReadMsg();
        }
    }

    /**
     * Asks the server whether to show the unread dot. Errors are ignored, and an empty obj leaves
     * the dot unchanged.
     */
    private void getIsReadMsg(){
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_IS_READ_SYSTEM_MSG))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull IRespones respones) {
                        if (!TextUtils.isEmpty(respones.getData().getObj())){
                            // Boolean.valueOf is true only for "true" in any letter case, so a
                            // value like "1" hides the dot.
                            boolean isReads = Boolean.valueOf(respones.getData().getObj());
                            if (isReads){
                                iv_dot.setVisibility(View.VISIBLE);
                            } else {
                                iv_dot.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the "url" field of the JSON object carried in the response obj. Failures are ignored,
     * so url keeps its earlier value.
     */
    private void getCustomerUrl(){
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_CUSTOMER_URL))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull IRespones respones) {
                        url = JSON.parseObject(respones.getData().getObj()).getString("url");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters after super, ending the registration made in onActivityCreated so EventBus
        // keeps no reference to this fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
