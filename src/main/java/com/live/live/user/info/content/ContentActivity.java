/*
 * Screen for editing one text value of up to 50 characters. It opens pre-filled from an Intent
 * extra, shows a live character count, and sends the text to the presenter when save is tapped.
 * Callers open it through startBySign so they can receive a result under request code 2002.
 */
package com.live.live.user.info.content;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.user.info.content.model.IContentModel;
import com.live.live.user.info.content.presenter.ContentPresenter;
import com.live.live.user.info.content.view.ContentView;

public class ContentActivity extends MvpActivity<ContentView,IContentModel,ContentPresenter> implements ContentView {
    /**
     * Starts the screen for a result with request code 2002, so the calling Activity's
     * onActivityResult can recognise its return by that code.
     */
    public static void startBySign(Activity activity, String sign){

        Intent intent =new Intent(activity,ContentActivity.class);
        intent.putExtra("sign",sign);
        activity.startActivityForResult(intent,2002);
    }

    @Override
    public ContentPresenter initPresenter() {
        return new ContentPresenter();
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("主讲内容");
        sign_et= (EditText) $(R.id.sign_et);
        length_tv=(TextView) $(R.id.length_tv);
    }

    @Override
    public void doBusiness() {
        sign_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters, not bytes. For "hello" the label reads "5/50".
                length_tv.setText(String.format("%s/50",s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the watcher is added, so filling in the initial text also triggers
        // onTextChanged and sets the counter right away.
        sign_et.setText(getIntent().getStringExtra("sign"));
        $(R.id.save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the text exactly as typed, with no trimming or length check here.
                presenter.changeNick(sign_et.getText().toString());
            }
        });
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_sign;
    }
    private EditText sign_et;
    private TextView length_tv;
}
