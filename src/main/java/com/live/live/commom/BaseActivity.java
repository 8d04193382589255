/*
 * Base for screens that show one layout and set themselves up in three abstract steps. Subclasses
 * supply the layout id and the steps, and in return get a typed view lookup, a way to start
 * screens, and helpers for the shared title bar. The title-bar helpers look up fixed ids, so they
 * work only on screens whose layout holds those views.
 */
package com.live.live.commom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;

/**
 * Sets the layout of setR_Layout, then runs baseInitialization, viewInitialization and
 * doBusiness in that order. The title bar is the view_header layout included by the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs first so that the lookups in the later steps can find this screen's views.
        setContentView(setR_Layout());
        baseInitialization();
        viewInitialization();
        doBusiness();
    }

    public abstract int setR_Layout();

    public abstract void baseInitialization();

    public abstract void viewInitialization();

    public abstract void doBusiness();

    public Context getMContext() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V $(int id) {
        // Unchecked cast to the caller's type. A wrong type throws ClassCastException where the
        // result is used, and an id missing from the layout yields null.
        return (V) findViewById(id);
    }

    public void setBackPress() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleTx(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setRightTitleTx(String text) {
        TextView right = findViewById(R.id.tv_right);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
    }

    public void setRightTitleClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_right).setOnClickListener(listener);
    }

    public static void gotoActivity(Class<?> activity, Context context) {
        context.startActivity(new Intent(context, activity));
    }
}
