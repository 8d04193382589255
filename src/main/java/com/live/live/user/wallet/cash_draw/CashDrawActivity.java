/*
 * Withdrawal screen: shows the balance passed in by the caller and validates the entered amount,
 * account and real name. It then asks the presenter to submit the withdrawal. Success comes back
 * through drawSuccess, which closes the screen, and the top-right button opens the withdrawal
 * record list.
 */
package com.live.live.user.wallet.cash_draw;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.T;
import com.live.live.user.wallet.cash_draw.model.ICashDrawModel;
import com.live.live.user.wallet.cash_draw.presenter.CashDrawPresenter;
import com.live.live.user.wallet.cash_draw.view.CashDrawView;
import com.live.live.user.wallet.record.SumRecordActivity;

public class CashDrawActivity extends MvpActivity<CashDrawView,ICashDrawModel,CashDrawPresenter> implements
		CashDrawView {

	private TextView tv_user_balance;

	@Override
	public CashDrawPresenter initPresenter() {
		return new CashDrawPresenter();
	}

	@Override
	public void baseInitialization() {

	}

	/**
	 * Callers pass the available balance as text; it is shown as given and later parsed as the
	 * withdrawal limit.
	 */
	public static void startByType(Context context,String sum) {
		Intent intent = new Intent(context, CashDrawActivity.class);
		intent.putExtra("sum",sum);
		context.startActivity(intent);
	}

	@Override
	public void viewInitialization() {
		setBackPress();
		TextView rightTv = (TextView) findViewById(R.id.right_tv);
		tv_user_balance = $(R.id.tv_user_balance);

		tv_user_balance.setText(getIntent().getStringExtra("sum"));
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the record list with type "1"; the wallet screen's income row passes "0".
				SumRecordActivity.startByType(getMContext(), "1");
			}
		});
		//选中支付宝
		$(R.id.alipay_ll).setSelected(true);

		$(R.id.draw_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkValue();
			}
		});
	}



	@Override
	public void doBusiness() {

	}

	@Override
	public int setR_Layout() {
		return R.layout.act_draw_new;
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: amount empty or not a
	 * number, amount above the shown balance, empty account, empty name. With a balance of 100,
	 * entering 150 is rejected but 100 passes, since only a strictly larger amount fails.
	 */
	public void checkValue() {
		EditText drawEt = $(R.id.amount_et);
		EditText name = $(R.id.name_et);
		EditText number = $(R.id.number_et);

		String amount = drawEt.getText().toString();

		if (TextUtils.isEmpty(amount)){
			T.showLong(getMContext(),"请输入提现金额");
			return;
		}
		double drawAmount;
		try {
			drawAmount = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			T.showLong(getMContext(),"请输入提现金额");
			return;
		}
		if (drawAmount > Double.parseDouble(tv_user_balance.getText().toString())){
			T.showLong(getMContext(),"请提现小于可用金额");
			return;
		}

		String alipayAccount = number.getText().toString();
		if (TextUtils.isEmpty(alipayAccount)){
			T.showLong(getMContext(),"请输入支付宝账号");
			return;
		}

		String cnName = name.getText().toString();
		if (TextUtils.isEmpty(cnName)){
			T.showLong(getMContext(),"请输入支付宝实名认证姓名");
			return;
		}
		// The raw amount text, not the parsed double, is sent as the account argument.
		presenter.doDraw(cnName,amount,alipayAccount);
	}

	@Override
	public void drawSuccess() {
		T.showLong(getMContext(),"提现请求成功,请等待审核");
		finish();
	}
}
