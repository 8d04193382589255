package com.live.live.commom.mvp;

import android.os.Bundle;

import com.live.live.commom.BaseActivity;

/**
 * A BaseActivity whose presenter is made by initPresenter and attached to this view before the
 * layout is set up.
 */
public abstract class MvpActivity<V extends BaseView, M, P extends MvpPresent<V, M>> extends BaseActivity implements BaseView {

    public P presenter;

    public abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = initPresenter();
        presenter.attach((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }
}
