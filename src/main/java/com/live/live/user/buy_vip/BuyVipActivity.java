/*
 * Shows the user's VIP status and the VIP packages on sale, and lets the user buy a package or
 * redeem a code. The user info arrives as the "entity" extra set by startByData and is read in
 * baseInitialization. viewInitialization and doBusiness dereference it, so that extra must be
 * present. doBusiness asks the presenter for the package list, which comes back through setData.
 * Purchases and redemptions go through the presenter, and success, when the presenter calls it,
 * shows a toast and closes the screen.
 */
package com.live.live.user.buy_vip;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.BuyVipEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.pop.PopDialogView;
import com.live.live.commom.pop.PopNickNameView;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.buy_vip.adapter.BuyVipAdapter;
import com.live.live.user.buy_vip.model.IBuyVipModel;
import com.live.live.user.buy_vip.presenter.BuyVipPresenter;
import com.live.live.user.buy_vip.view.BuyVipView;

import java.util.List;

public class BuyVipActivity extends MvpActivity<BuyVipView, IBuyVipModel, BuyVipPresenter> implements BuyVipView {
  private UserInfoEntiy entity;
  private RecyclerView data_rv;
  private BuyVipAdapter adapter;
  private ImageView iv_down_vip, iv_load_vip;
  private TextView line_tv, down_tv;
  private PopNickNameView nickNameView;

  /**
   * The "entity" key must match the one read back in baseInitialization.
   */
  public static void startByData(Context context, UserInfoEntiy entity) {
    Intent intent = new Intent(context, BuyVipActivity.class);
    intent.putExtra("entity", entity);
    context.startActivity(intent);
  }

  @Override public BuyVipPresenter initPresenter() {
    return new BuyVipPresenter();
  }

  @Override public int setR_Layout() {
    return R.layout.act_buy_vip;
  }

  @Override public void baseInitialization() {
    entity = (UserInfoEntiy) getIntent().getSerializableExtra("entity");
  }

  @Override public void viewInitialization() {
    setBackPress();
    setTitleTx("购买VIP会员");
    ImageView iv_user = $(R.id.iv_header);
    TextView tv_name = $(R.id.tv_nickname);
    GlideUtils.loadUuserImageDefult(getMContext(), entity.getAvatar(), iv_user);
    tv_name.setText(entity.getNiName());
    data_rv = $(R.id.data_rv);
    data_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
    adapter = new BuyVipAdapter(getMContext());
    data_rv.setAdapter(adapter);
    iv_down_vip = $(R.id.iv_down_vip);
    iv_load_vip = $(R.id.iv_load_vip);
    line_tv = $(R.id.line_tv);
    down_tv = $(R.id.down_tv);
    data_rv.setNestedScrollingEnabled(false);
    $(R.id.exchange_tv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The redeem popup and its listener are created once on the first click and reused
        // afterwards; each click sets the title again and shows it.
        if (nickNameView == null) {
          nickNameView = new PopNickNameView(getMContext());
          nickNameView.setListen(new PopNickNameView.OnPopClickListen() {
            @Override public void itemClick(String value) {
              // The value entered in the popup goes to the presenter's ddoChange.
              presenter.ddoChange(value);
            }
          });
        }
        nickNameView.setTitle("VIP兑换码").showPop(view, "");
      }
    });
  }

  @Override public void doBusiness() {
    presenter.getInfo();
    // Example: an isAgent of null, "" or "0" hides the offline badge and its expiry text, while
    // any other value such as "1" shows both. The isVip check below follows the same rule.
    if (!TextUtils.isEmpty(entity.getIsAgent()) && !"0".equals(entity.getIsAgent())) {
      GlideUtils.loadImageDefult(getMContext(), entity.getAvipUrl(), iv_down_vip);
      iv_down_vip.setVisibility(View.VISIBLE);
      down_tv.setText("线下VIP到期时间：" + entity.getOfflineExpirationTime());
      down_tv.setVisibility(View.VISIBLE);
    } else {
      down_tv.setVisibility(View.GONE);
      iv_down_vip.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(entity.getIsVip()) && !"0".equals(entity.getIsVip())) {
      GlideUtils.loadImageDefult(getMContext(), entity.getVipUrl(), iv_load_vip);
      iv_load_vip.setVisibility(View.VISIBLE);
      line_tv.setText("线上VIP到期时间：" + entity.getMemberExpiration());
      line_tv.setVisibility(View.VISIBLE);
    } else {
      // Only the online badge is hidden in this branch; line_tv keeps the visibility it has from
      // the layout.
      iv_load_vip.setVisibility(View.GONE);
    }
  }

  /**
   * Each call replaces the adapter's list and registers the click listener again. The listener
   * captures this list, so the clicked position indexes the same list that is on screen.
   */
  @Override public void setData(final List<BuyVipEntity> list) {
    adapter.setList(list);
    adapter.notifyDataSetChanged();
    adapter.setClick(new OnItemClick() {
      // The adapter passes a value with each click, which is cast to String and sent to doByVip;
      // the position is used only to read the package name for the confirm title.
      @Override public void click(int postion, final Object value) {
        new PopDialogView(getMContext()).setTitle("确认购买" + list.get(postion).getVipName() + "?")
            .setSureBtn("确认", new View.OnClickListener() {

              @Override public void onClick(View view) {
                // The purchase goes ahead only if ToolUtils.checkLogin returns true.
                if (ToolUtils.checkLogin(true, getMContext())) {
                  presenter.doByVip((String) value);
                }
              }
            })
            .showPop(data_rv);
      }
    });
  }

  @Override public void success() {
    T.showShort(getMContext(), "购买成功");
    // Closing here returns the user to the previous screen once the operation has succeeded.
    finish();
  }
}
