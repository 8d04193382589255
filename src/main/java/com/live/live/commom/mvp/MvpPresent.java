package com.live.live.commom.mvp;

import android.content.Context;

/**
 * view and context stay null until attach runs, so attach must come first.
 */
public abstract class MvpPresent<V extends BaseView, M> {
    //View  indirect reference
    public V view;
    //Model  indirect reference
    public M model;

    public Context context;


    //Connects View and Presenter
    public void attach(V view) {
        this.view = view;
        this.context = view.getMContext();
    }

    //Disconnects View and Presenter
    public void detach() {
        this.view = null;

    }

}
