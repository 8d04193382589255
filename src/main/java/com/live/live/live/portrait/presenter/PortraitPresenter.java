/*
 * Drives the portrait live screen by fetching the live details, the lecturer details and the gift
 * catalogue, and handing each parsed result to the PortraitView. Live details come through the
 * model, while the lecturer and gift requests go straight to OkHttpClientImp. Each fetch uses the
 * same chain: fastjson parses the response's obj payload on the io scheduler, then the view
 * callback or the error toast runs back on the Android main thread. The view and context used in
 * the callbacks are fields inherited from MvpPresent.
 */
package com.live.live.live.portrait.presenter;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_LECTOR_INFO_REQ;
import com.live.live.commom.entity.GiftEntity;
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.live.portrait.model.IPortraitModel;
import com.live.live.live.portrait.model.PortraitModelImpl;
import com.live.live.live.portrait.view.PortraitView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class PortraitPresenter extends MvpPresent<PortraitView,IPortraitModel> {

    /**
     * Installs the concrete model here, since getLiveInfo reads the inherited model field.
     */
    public PortraitPresenter(){
        super();
        model=new PortraitModelImpl();
    }

    /**
     * Loads live info for the given id and passes the parsed entity to view.initLive. Errors are
     * shown as a long toast, and a failed load leaves the view untouched.
     */
    public void getLiveInfo(String id){
        // subscribeOn picks the main thread for subscription, the first observeOn moves the parse
        // step onto an io thread, and the second observeOn returns to the main thread so initLive
        // can touch views.
        model.getLiveInfo(id).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, LiveInfoEntity>() {
                    @Override
                    public LiveInfoEntity apply(IRespones respones) throws Exception {
                        // Only the obj payload inside getData() is parsed; an exception thrown
                        // here, such as a parse failure or a null data object, reaches onError
                        // instead of onNext.
                        return JSON.parseObject(respones.getData().getObj(),LiveInfoEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(LiveInfoEntity entity) {
                        view.initLive(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //TODO messages
    public Long roomID;

    public void initMessage(){
        // Asks the JPush IM ChatRoomManager for info on just this room, wrapping the id in a
        // one-element set.
        ChatRoomManager.getChatRoomInfos(Collections.singleton(roomID), new RequestCallback<List<ChatRoomInfo>>() {
            @Override
            public void gotResult(int i, String s, List<ChatRoomInfo> chatRoomInfos) {

            }
        });
    }


    public void getLectorInfo(String id){
        // The lecturer id is appended as is to the URL as the lectorId query parameter, so id 42
        // yields LECTOR_INFO?lectorId=42, and the request is then posted.
        OkHttpClientImp.post(new GET_LECTOR_INFO_REQ(NET_URL.LECTOR_INFO+"?lectorId="+id))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, LectorEntity>() {
                    @Override
                    public LectorEntity apply(IRespones respones) throws Exception {
                        // Same thread hops as getLiveInfo: parsing on io, setLectorData on the
                        // main thread.
                        return JSON.parseObject(respones.getData().getObj(),LectorEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LectorEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(LectorEntity entity) {
                        view.setLectorData(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    public void getGiftList(){
        // The gift catalogue is fetched with a GET on the base request type, unlike the two posted
        // requests above.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GIFT_LIST)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<GiftEntity>>() {
                    @Override
                    public List<GiftEntity> apply(IRespones respones) throws Exception {
                        // The obj payload is parsed as a JSON array, so the view receives a list
                        // of GiftEntity, which is empty when the array is empty.
                        return JSON.parseArray(respones.getData().getObj(),GiftEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<GiftEntity>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<GiftEntity> gifts) {
                view.setGiftData(gifts);
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(context,e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
