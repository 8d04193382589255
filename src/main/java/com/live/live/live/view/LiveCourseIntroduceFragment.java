/*
 * Shows a course's overview as HTML, or an empty placeholder when there is nothing to show.
 * onActivityCreated decides the path: with a course ID set through setId it calls getInfo,
 * otherwise it goes straight to the empty state. getInfo sends the request, turns the response's
 * data object into a CourseInfoEntity and hands the result to setData on the main thread. Any
 * failure along the way also ends in setData(null). The subscription is kept in mDisposable and
 * cancelled in onDestroyView.
 */
package com.live.live.live.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_LIVE_LIST;
import com.live.live.R;
import com.live.live.commom.entity.CourseInfoEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 直播间课程简介界面
 */
public class LiveCourseIntroduceFragment extends Fragment {
    //课程ID
    private String course_id;

    private View mRootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept because onActivityCreated and setData look up the web view and
        // empty view from it later.
        mRootView = inflater.inflate(R.layout.fragment_live_course_introduce, null);
        return mRootView;
    }


    /**
     * Has effect only if called before onActivityCreated, since the ID is read there once; a later
     * call does not start a new request unless getInfo is called.
     */
    public void setId(String course_id) {
        this.course_id = course_id;
    }

    private WebView webview;

    private Disposable mDisposable;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webview = mRootView.findViewById(R.id.webview);

        // Without an ID no request is made and the empty view is shown at once.
        if (course_id != null) {
            getInfo();
        } else {
            setData(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a late onNext or onError from touching views that no longer exist.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroyView();
    }

    public void getInfo() {
        GET_COURSE_LIVE_LIST get_course_list = new GET_COURSE_LIVE_LIST(NET_URL.COURSE_INFO);
        get_course_list.courseId = course_id;

        OkHttpClientImp.get(get_course_list)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, CourseInfoEntity>() {
                    @Override
                    public CourseInfoEntity apply(IRespones iRespones) throws Exception {
                        // A parse failure or a missing data object raises an exception, which
                        // reaches onError and shows the empty view.
                        return JSON.parseObject(iRespones.getData().getObj(), CourseInfoEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseInfoEntity>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so onDestroyView can cancel the request.
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(CourseInfoEntity o) {
                        setData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setData(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The web view is shown only for a non-null entity whose overview is non-empty; a null entity
     * and an empty overview both show the empty view and hide the web view.
     */
    private void setData(CourseInfoEntity data) {
        if (data != null){
            if (!TextUtils.isEmpty(data.getCourseOverview())){
                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                // The overview is rendered as UTF-8 HTML with no base URL.
                webview.loadDataWithBaseURL(null, data.getCourseOverview(), "text/html", "UTF-8", null);

            }else {
                mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
            }
        }else{
            mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }
    }

}
