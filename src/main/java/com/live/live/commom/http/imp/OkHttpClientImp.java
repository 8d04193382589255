/*
 * Turns a BaseRequest into a cold Observable that makes one blocking OkHttp call on an io thread
 * each time it is subscribed. The body is parsed into BaseRespones, and success needs the inner
 * data code to be "0". Every other outcome, including network and parse failures, ends in onError
 * with a NetException. All three public methods share the same client and the same send path and
 * differ only in the HTTP method.
 */
package com.live.live.commom.http.imp;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.error.NetException;
import com.live.live.commom.http.IRequest;
import com.live.live.commom.http.IRespones;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request off the main thread when the Observable is subscribed to; a code other than "0" reaches onError as
 * a NetException with the server's code, message and obj.
 */
public class OkHttpClientImp {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for all calls, so connections are pooled; connecting may take 10 s and each read
     * may wait 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Marks the request object itself as GET before sending it.
     */
    public static Observable<IRespones> get(BaseRequest request) {
        request.setMethod(IRequest.METHOD.GET);
        return send(request, "GET");
    }

    public static Observable<IRespones> post(BaseRequest request) {
        return send(request, "POST");
    }

    public static Observable<IRespones> put(BaseRequest request) {
        return send(request, "PUT");
    }

    private static Observable<IRespones> send(final BaseRequest request, final String method) {
        return Observable.create(new ObservableOnSubscribe<IRespones>() {
            @Override
            public void subscribe(ObservableEmitter<IRespones> emitter) {
                BaseRespones respones;
                try {
                    Request.Builder builder = new Request.Builder().url(request.getUrl());
                    // Each header from the request is copied; header() replaces rather than
                    // appends a value of the same name.
                    for (Map.Entry<String, String> header : request.getHeader().entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    // GET is the builder's default and OkHttp rejects a body on it, so only the
                    // other methods get the JSON body.
                    if (!"GET".equals(method)) {
                        builder.method(method, RequestBody.create(JSON_TYPE, request.getBody()));
                    }
                    // Blocks this io thread; the HTTP status is not checked, and only the parsed
                    // envelope decides success.
                    Response response = client.newCall(builder.build()).execute();
                    String json = response.body().string();
                    // A body that is not valid JSON, or one that parses to null, throws here or on
                    // the next line and is reported with code -1.
                    respones = JSON.parseObject(json, BaseRespones.class);
                    respones.setJsonData(json);
                } catch (Exception e) {
                    // tryOnError does not throw when the subscriber has already gone.
                    emitter.tryOnError(new NetException(-1, e.getMessage()));
                    return;
                }
                BaseRespones.DataBean data = respones.getData();
                // The outer code is ignored on this path; only a data.code of "0" counts as
                // success.
                if (data != null && "0".equals(data.getCode())) {
                    emitter.onNext(respones);
                    emitter.onComplete();
                } else {
                    // Without a data block the outer code and msg are used, otherwise the inner
                    // ones: a data code of "1003" gives netCode 1003.
                    NetException error = data == null ? new NetException(respones.getCode(), respones.getMsg())
                            : new NetException(parseCode(data.getCode()), data.getMsg());
                    error.obj = data == null ? null : data.getObj();
                    emitter.tryOnError(error);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A non-numeric or null code maps to -1, the same value used for transport failures; "401"
     * gives 401 and "err" gives -1.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
