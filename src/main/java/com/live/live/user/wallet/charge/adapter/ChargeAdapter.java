/*
 * Binds a list of coin amounts to selectable cells; the last cell, when selected, swaps its label
 * for an input box so a custom amount can be typed. Selection lives in each CoinEntity's select
 * flag: a click clears every flag but the clicked one and rebinds the whole list. The chosen or
 * typed amount is kept in currCoin and also pushed to the optional listener, so callers can either
 * poll getCurrCoin or react to onSelect.
 */
package com.live.live.user.wallet.charge.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CoinEntity;

import java.util.List;

public class ChargeAdapter extends BaseQuickAdapter<CoinEntity, BaseViewHolder> {

    /**
     * Starts empty; a click sets it to that item's coin, which for the input cell may be empty or
     * null, and each keystroke in the input box then overwrites it.
     */
    private String currCoin = "";

    public String getCurrCoin() {
        return currCoin;
    }

    public ChargeAdapter(int layoutResId, @Nullable List<CoinEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CoinEntity item) {
        final View contentView = helper.getView(R.id.content);
        final TextView numTextView = helper.getView(R.id.num_tv);

        final EditText num_et = helper.getView(R.id.num_et);
        // Views are recycled, so the watcher from the previous bind is kept in the tag and removed
        // here; otherwise watchers would stack and each edit would fire onSelect once per past
        // bind.
        Object oldWatcher = num_et.getTag(R.id.num_et);
        if (oldWatcher instanceof TextWatcher) {
            num_et.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including deletions, so an emptied box sets currCoin to
                // an empty string.
                currCoin = num_et.getText().toString();
                if (listener != null) {
                    listener.onSelect(num_et.getText().toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        num_et.addTextChangedListener(watcher);
        num_et.setTag(R.id.num_et, watcher);
        if (!TextUtils.isEmpty(item.getCoin())) {
            numTextView.setText(item.getCoin());
        } else {
            numTextView.setText("其他数量");
        }
        if(item.isSelect()){
            contentView.setSelected(true);
            //最后一个 "其他数量"（可以输入）
            if(helper.getLayoutPosition()==getData().size()-1){
                numTextView.setVisibility(View.GONE);
                num_et.setVisibility(View.VISIBLE);
                num_et.requestFocus();
            }else{
                numTextView.setVisibility(View.VISIBLE);
                num_et.setVisibility(View.GONE);
            }
        }else{
            contentView.setSelected(false);
            numTextView.setVisibility(View.VISIBLE);
            num_et.setVisibility(View.GONE);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<CoinEntity> list = getData();
                for (int i = 0; i < list.size(); i++) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it reflects where this holder sits now.
                    if (i == helper.getLayoutPosition()) {
                        list.get(i).setSelect(true);
                        currCoin = item.getCoin();
                        if (listener != null) {
                            listener.onSelect(item.getCoin());
                        }
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                // A full rebind is needed because the previously selected cell elsewhere in the
                // list must lose its selected state.
                notifyDataSetChanged();
            }
        });
    }

    private OnSelectCoinListener listener;

    public interface OnSelectCoinListener {
        public void onSelect(String coin);
    }

    public void setOnSelectCoinListener(OnSelectCoinListener listener) {
        this.listener = listener;
    }
}
