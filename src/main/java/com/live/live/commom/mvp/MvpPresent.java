package com.live.live.commom.mvp;

import android.content.Context;

import com.live.live.commom.http.IRespones;
import com.live.live.commom.utils.T;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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

    /**
     * Runs request off the main thread; while a view is attached, a success reaches onSuccess and
     * a failure its message as a toast.
     */
    protected void subscribe(Observable<IRespones> request, Consumer<IRespones> onSuccess) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (view != null) onSuccess.accept(r);
                }, e -> {
                    if (view != null) T.showLong(context, e.getMessage());
                });
    }
}
