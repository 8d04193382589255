/*
 * Connects the player view to PlayerModelImpl. Each public method starts one request, converts the
 * response body on an IO thread and hands the result to the view on the main thread. Live info is
 * parsed from JSON into LiveInfoEntity for view.initLive, while share data passes through as a raw
 * string to view.shareWechat. Failures show a toast, except one server code that can send the user
 * to the course detail screen instead. view, model and context are inherited fields.
 */
package com.live.live.live.player.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.error.NetException;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.live.player.model.IPlayerModel;
import com.live.live.live.player.model.PlayerModelImpl;
import com.live.live.live.player.view.PlayerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class PlayerPresenter extends MvpPresent<PlayerView, IPlayerModel> {
    /**
     * The model is set at construction, so every request here goes through PlayerModelImpl.
     */
    public PlayerPresenter() {
        model = new PlayerModelImpl();
    }

    public Long roomID;

    public void initMessage() {
    }


    /**
     * course_id is sent with the request and is also reused on the error path as the id extra for
     * the course detail screen.
     */
    public void getLiveInfo(String liveId, String course_id) {
        model.getLiveInfo(liveId, course_id)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, LiveInfoEntity>() {
                    @Override
                    public LiveInfoEntity apply(IRespones respones) throws Exception {
                        // This runs on an IO thread because of the observeOn just before it.
                        // getData().getObj() holds the JSON text that fastjson maps onto
                        // LiveInfoEntity, and any exception thrown here reaches onError below.
                        return JSON.parseObject(respones.getData().getObj(), LiveInfoEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveInfoEntity s) {
                        // The second observeOn brings this back to the main thread, so the view
                        // can update its widgets.
                        view.initLive(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a NetException with netCode 4 gets special handling. Every other
                        // failure, whether from the network or from parsing, just shows its
                        // message in a long toast.
                        if (e instanceof NetException) {
                            if (((NetException) e).netCode == 4) {
                                try {
                                    if (ToolUtils.checkLogin()) {
                                        // A logged-in user is moved to the course detail page for
                                        // course_id, and this activity finishes after starting it.
                                        // That step needs context to be an Activity. The
                                        // surrounding try catches a failed cast or any other
                                        // exception and only prints it.
                                        Intent intent = new Intent(context, CourseDetailAct.class);
                                        intent.putExtra("id", course_id);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    } else {
                                        // A user who is not logged in gets a short login prompt
                                        // and stays on this screen.
                                        T.showShort(context, "请登录");
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                T.showLong(context, e.getMessage());
                            }
                        } else {
                            T.showLong(context, e.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void getShare() {
        model.getShare()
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
                        // The share payload is passed on as the raw obj string, with no parsing.
                        return respones.getData().getObj();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // shareWechat receives that string on the main thread.
                        view.shareWechat(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including an exception thrown in map above, ends up here
                        // and only shows its message.
                        T.showLong(context, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
