/*
 * Shows the customer-service page: it loads service info with tips and per-level fees, and lets
 * the user ask for an agent at one of two levels. Both GET requests follow one pattern: the
 * response's data object is parsed from JSON on an io thread, and the result is handled on the
 * main thread. The agent reply opens CustomCallAct in caller mode with the agent and the fee of
 * the chosen level, which needs the service info to have arrived first.
 */
package com.live.live.live.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_CUSTOM_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CustomEntity;
import com.live.live.commom.entity.CustomInfoEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CustomerFrag extends Fragment {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not applied against
        // a container.
        mRootView = inflater.inflate(R.layout.frag_custom, null);
        return mRootView;
    }
    /**
     * Service info from getCustomInfo; stays null until it loads, and getCoustom drops agent
     * replies until then because the fee comes from it.
     */
    private CustomEntity customEntity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ms_tv = (TextView) mRootView.findViewById(R.id.ms_tv);

        // Requested before any button is wired, but the request is asynchronous, so a fast tap can
        // still beat it.
        getCustomInfo();

        mRootView.findViewById(R.id.normal_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCoustom("0");
            }
        });
        mRootView.findViewById(R.id.top_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCoustom("1");
            }
        });
    }

    private TextView ms_tv;

    public void getCustomInfo() {
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_SERVICE_INFO))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, CustomEntity>() {
                    @Override
                    public CustomEntity apply(@NonNull IRespones respones) throws Exception {
                        // Parsing runs on the io thread chosen just above; onNext then runs on the
                        // main thread, where views may be touched.
                        return JSON.parseObject(respones.getData().getObj(), CustomEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull CustomEntity customEntity) {
                        CustomerFrag.this.customEntity = customEntity;
                        ms_tv.setText(customEntity.getTips());
                        // The tip text is filled in now but only shown when the image is tapped,
                        // and that tap is wired only after the info loads.
                        mRootView.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ms_tv.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Failures only show the error message; customEntity stays null, so later
                        // agent replies are dropped.
                        T.showLong(getContext(), throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server for an agent at the given level and, on success, opens the call screen as
     * caller.
     */
    public void getCoustom(final String type) {
        POST_CUSTOM_REQ req = new POST_CUSTOM_REQ(NET_URL.GET_CUSTOM);
        req.level = type;
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, CustomInfoEntity>() {
                    @Override
                    public CustomInfoEntity apply(@NonNull IRespones respones) throws Exception {
                        return JSON.parseObject(respones.getData().getObj(), CustomInfoEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomInfoEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull CustomInfoEntity entity) {
                        // Without service info there is no fee to pass, so the agent reply is
                        // ignored silently.
                        if (customEntity == null) {
                            return;
                        }
                        // No type extra is set, so CustomCallAct treats this as the calling side
                        // and dials the returned agent.
                        Intent intent = new Intent(getContext(), CustomCallAct.class);
                        intent.putExtra("entity", entity);
                        // Level "0" from normal_iv gets the normal fee; any other type, such as
                        // "1" from top_iv, gets the high-level fee.
                        intent.putExtra("fee", type.equals("0")
                                ? customEntity.getNormallevelFee() : customEntity.getHightLevelFee());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        T.showLong(getContext(), throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
