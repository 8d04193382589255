/*
 * Shows the user's VIP status and the VIP combos on offer, and starts a payment for the chosen
 * one. baseInitialization registers with EventBus and creates a PayUtil. doBusiness preselects
 * WeChat and calls getDetail, which fetches VIP info and fills the avatar, name, expiry and a
 * horizontal combo list with the first combo checked. Tapping a combo moves the check and
 * currPosition, the two payment icons act as a radio pair, and the charge button posts the chosen
 * combo id and pay type, then hands the returned string to the WeChat or Alipay payer. A
 * BuyVipEvent runs getDetail again to refresh the screen, and onDestroy unregisters from EventBus.
 */
package com.live.live.user.vip;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.VipComboEntity;
import com.live.live.commom.entity.VipEntity;
import com.live.live.commom.event.BuyVipEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.PayUtil;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;
import com.live.live.user.vip.adapter.VipComboAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP中心
 */
public class VipCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_expire_time;
    private RecyclerView recyclerView;
    private ImageView iv_wechat;
    private ImageView iv_ali;
    private VipComboAdapter mAdapter;
    /**
     * Index of the checked combo. It is reset to 0 when a non-empty list loads and set on every
     * tap. buyVip reads it and returns early if the adapter yields no item there.
     */
    private int currPosition;
    private PayUtil payUtil;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, VipCenterActivity.class));
    }

    @Override
    public void baseInitialization() {
        // Registration is paired with the unregister in onDestroy. Without that pairing the bus
        // would keep delivering purchase events to a destroyed screen.
        EventBus.getDefault().register(this);
        payUtil = new PayUtil(this);
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(WordUtil.getString(this, R.string.vip_center_title));
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_expire_time = (TextView) findViewById(R.id.tv_expire_time);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        iv_ali = (ImageView) findViewById(R.id.iv_ali);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new VipComboAdapter(R.layout.item_vip_combo, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one combo ends up checked. For example, tapping position 2 of 3 items
                // checks item 2, unchecks items 0 and 1 and sets currPosition to 2.
                // notifyDataSetChanged then redraws every row so the old check disappears.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    VipComboEntity entity = mAdapter.getItem(i);
                    if (i == position) {
                        currPosition = position;
                        entity.setCheck(true);
                    } else {
                        entity.setCheck(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(mAdapter);
        iv_wechat.setOnClickListener(this);
        iv_ali.setOnClickListener(this);
        findViewById(R.id.tv_charge).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        // Preselecting WeChat guarantees one icon is always selected, so the charge button never
        // finds both unselected.
        iv_wechat.setSelected(true);
        getDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wechat:
                iv_wechat.setSelected(true);
                iv_ali.setSelected(false);
                break;
            case R.id.iv_ali:
                iv_wechat.setSelected(false);
                iv_ali.setSelected(true);
                break;
            case R.id.tv_charge:
                //1-微信 2-支付宝
                int payType = iv_wechat.isSelected() ? 1 : 2;
                buyVip(payType);
                break;
        }
    }

    private void getDetail() {
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_VIP_INFO))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, VipEntity>() {
                    @Override
                    public VipEntity apply(IRespones respones) throws Exception {
                        // The response's data object is parsed as JSON into a VipEntity holding
                        // the avatar, nickname, expiry and the combo list.
                        return JSON.parseObject(respones.getData().getObj(), VipEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VipEntity entity) {
                        if (entity != null) {
                            GlideUtils.loadUuserImageDefult(getMContext(), entity.getAvatar(), iv_avatar);
                            if (!TextUtils.isEmpty(entity.getNi_name())) {
                                tv_name.setText(entity.getNi_name());
                            } else {
                                tv_name.setText("");
                            }
                            // The expiry label is always shown, with the date appended only when
                            // the server sent one.
                            if (!TextUtils.isEmpty(entity.getExpire())) {
                                tv_expire_time.setText(WordUtil.getString(getMContext(), R.string.vip_center_vip_expire_time) + entity.getExpire());
                            } else {
                                tv_expire_time.setText(WordUtil.getString(getMContext(), R.string.vip_center_vip_expire_time));
                            }
                            // The first combo is checked and currPosition is set to 0 before
                            // setNewData, so the first render already shows a selection matching
                            // what buyVip will use. A null list leaves the adapter's previous data
                            // in place.
                            if (entity.getVipList() != null) {
                                if (entity.getVipList().size() > 0) {
                                    currPosition = 0;
                                    entity.getVipList().get(0).setCheck(true);
                                }
                                mAdapter.setNewData(entity.getVipList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors are shown to the user as a long toast with
                        // the exception message.
                        T.showLong(getMContext(), e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void buyVip(final int payType) {
        BASE_REQ req = new BASE_REQ(NET_URL.BUY_VIP);
        VipComboEntity item = mAdapter.getItem(currPosition);
        if (item == null) {
            return;
        }
        // The server receives the selected combo's id as vipId and the pay method as type, where 1
        // is WeChat and 2 is Alipay.
        req.getReqBody().put("vipId", item.getId());
        req.getReqBody().put("type", payType);
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        // The data object is passed on unparsed; PayUtil interprets its contents
                        // for the chosen payment SDK.
                        return respones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // payType is the final value captured when the charge button was pressed,
                        // so a later icon switch doesn't affect this payment.
                        if (payType == 1) {
                            payUtil.doWXPay(s);
                        } else {
                            payUtil.doAliPay(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipEvent(BuyVipEvent event) {
        // A purchase event reloads the VIP info so the expiry and combos reflect the new state.
        // The MAIN thread mode means getDetail starts on the UI thread, as it does in doBusiness.
        if (event != null) {
            getDetail();
        }
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_vip_center;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in baseInitialization, so no further events
        // reach this activity after destruction.
        EventBus.getDefault().unregister(this);
    }
}
