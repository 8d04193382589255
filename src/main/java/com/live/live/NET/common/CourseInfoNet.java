/*
 * Fetches course or live-stream details over HTTP and opens the matching player or detail screen
 * from the reply; two helpers open detail screens directly. Each network method fills a request
 * with the caller's ids and ToolUtils.getUserId(), runs it through OkHttpClientImp as an RxJava
 * stream, and parses getData().getObj() into an entity on the io scheduler. It then switches back
 * to the main thread to start an Activity from the passed Context. A NetException with one
 * specific netCode (5 for course info, 4 for live info) sends a logged-in user to a detail screen
 * and otherwise shows a "please log in" toast; any other error shows its message.
 */
package com.live.live.NET.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LIVE_INFO_REQ;
import com.live.live.NET.REQ.POST_BUY_COURSE;
import com.live.live.commom.entity.CourseDetailEntity;
import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.error.NetException;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.home.course.course_detail.LiveCourseDetailAct;
import com.live.live.home.course.play.CoursePlayAct;
import com.live.live.live.player.PlayerActivity;
import com.live.live.live.portrait.PortraitActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CourseInfoNet {
    /**
     * Routes by the fetched course type: "0" opens a live player, "1" opens CoursePlayAct for a
     * recorded lesson, and any other value, including null, shows a presale notice.
     */
    public static void getInfo(final String id, String courseNodeId, final Context context) {
        POST_BUY_COURSE post_getCourseStartInfo = new POST_BUY_COURSE(NET_URL.COURSE_START_INFO);
        post_getCourseStartInfo.courseId = id;
        post_getCourseStartInfo.memberId = ToolUtils.getUserId();
        post_getCourseStartInfo.courseNodeId = courseNodeId;
        // The subscription starts on the main thread, observeOn(io) moves the JSON parsing off it,
        // and the second observeOn brings results back to the main thread so startActivity and
        // toasts run there.
        OkHttpClientImp.get(post_getCourseStartInfo).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, CourseDetailEntity>() {
                    @Override
                    public CourseDetailEntity apply(IRespones respones) throws Exception {
                        // Malformed JSON makes parseObject throw, and a null obj makes it return
                        // null, which RxJava 2 rejects from map; either way the failure reaches
                        // onError and its message is shown.
                        CourseDetailEntity course_info = JSON.parseObject(respones.getData().getObj(), CourseDetailEntity.class);
                        return course_info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseDetailEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CourseDetailEntity courseDetailEntity) {
                        // The literal is on the left of equals, so a null course type is safe and
                        // falls through to the presale branch.
                        if ("0".equals(courseDetailEntity.getCourseType())) {
                            Intent intent;
                            // Only dev "0" picks the landscape PlayerActivity; any other value,
                            // null included, picks PortraitActivity.
                            if("0".equals(courseDetailEntity.getDev())){
                                intent = new Intent(context, PlayerActivity.class);
                            }else {
                                intent = new Intent(context, PortraitActivity.class);
                            }
                            // "id" carries getCid() while "course_id" carries getId();
                            // getIsBuyLive and getLiveInfo fill the same three keys for these two
                            // activities.
                            intent.putExtra("id", courseDetailEntity.getCid());
                            intent.putExtra("name", courseDetailEntity.getCourseName());
                            intent.putExtra("course_id", courseDetailEntity.getId());
                            context.startActivity(intent);
                        } else if ("1".equals(courseDetailEntity.getCourseType())) {
                            Intent intent = new Intent(context, CoursePlayAct.class);
                            intent.putExtra("title", courseDetailEntity.getCourseName());
                            intent.putExtra("id", courseDetailEntity.getId());
                            // The path prefers nodeBcUrl and falls back to nodeRdUrl; when both
                            // are empty no "path" extra is added at all.
                            if(!TextUtils.isEmpty(courseDetailEntity.getNodeBcUrl())){
                                intent.putExtra("path", courseDetailEntity.getNodeBcUrl());
                            }else {
                                if(!TextUtils.isEmpty(courseDetailEntity.getNodeRdUrl())){
                                    intent.putExtra("path", courseDetailEntity.getNodeRdUrl());
                                }
                            }

                            intent.putExtra("lector_id", courseDetailEntity.getLectorId());
                            context.startActivity(intent);
                        } else {
                            T.showLong(context, "当前课程为预售课程");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // netCode 5 leads to the course detail screen for the caller's id rather
                        // than an id from the reply; it does the same as startCourseDetail(id,
                        // context).
                        if (e instanceof NetException && ((NetException) e).netCode == 5) {
                            if (ToolUtils.checkLogin()) {
                                Intent intent = new Intent(context, CourseDetailAct.class);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                            } else {
                                T.showShort(context, "请登录");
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



    /**
     * Checks access to a live stream: the reply body is parsed but not read, so success alone
     * opens the player with the caller's own live_id, name and course_id, and dev chooses the
     * orientation as in getInfo.
     */
    public static void getIsBuyLive(final String live_id, final String course_id,final String name, final String dev,final Context context) {
        final GET_LIVE_INFO_REQ info = new GET_LIVE_INFO_REQ(NET_URL.GET_LIVE_INFO);
        info.id = live_id;
        info.memberId = ToolUtils.getUserId();
        info.courseId = course_id;
        // Unlike the other two methods, this request goes through post rather than get.
        OkHttpClientImp.post(info).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, LiveInfoEntity>() {
            @Override
            public LiveInfoEntity apply(IRespones respones) throws Exception {
                // The parsed entity only has to be non-null; a null obj turns into an error in map
                // and takes the onError path.
                LiveInfoEntity liveInfoEntity = JSON.parseObject(respones.getData().getObj(), LiveInfoEntity.class);
                return liveInfoEntity;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LiveInfoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(LiveInfoEntity liveInfor) {
                Intent intent;
                if("0".equals(dev)){
                    intent = new Intent(context, PlayerActivity.class);
                }else {
                    intent = new Intent(context, PortraitActivity.class);
                }
                intent.putExtra("id", live_id);
                intent.putExtra("name", name);
                intent.putExtra("course_id", course_id);
                context.startActivity(intent);
            }
            @Override
            public void onError(Throwable e) {
                // netCode 4 leads to the live course detail screen for course_id, the same result
                // as startLiveDetail(course_id, context).
                if (e instanceof NetException && ((NetException) e).netCode == 4) {
                    // Any exception from the login check or startActivity is only printed here, so
                    // the user sees nothing in that case.
                    try {
                        if (ToolUtils.checkLogin()) {
                            Intent intent = new Intent(context, LiveCourseDetailAct.class);
                            intent.putExtra("id", course_id);
                            context.startActivity(intent);
                        } else {
                            T.showShort(context, "请登录");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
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

    /**
     * Sends the same course-info request as getInfo but with no node, ignores the course type, and
     * always opens a live player; only dev is read from the reply, and the extras come from the
     * caller.
     */
    public static void getLiveInfo(final String id, final String name, final String cid,final Context context) {
        POST_BUY_COURSE post_getCourseStartInfo = new POST_BUY_COURSE(NET_URL.COURSE_START_INFO);
        post_getCourseStartInfo.courseId = id;
        post_getCourseStartInfo.memberId = ToolUtils.getUserId();
        // An explicit null means no course node is requested.
        post_getCourseStartInfo.courseNodeId = null;
        OkHttpClientImp.get(post_getCourseStartInfo).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, CourseDetailEntity>() {
                    @Override
                    public CourseDetailEntity apply(IRespones respones) throws Exception {
                        CourseDetailEntity course_info = JSON.parseObject(respones.getData().getObj(), CourseDetailEntity.class);
                        return course_info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseDetailEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CourseDetailEntity courseDetailEntity) {
                            Intent intent;
                            if("0".equals(courseDetailEntity.getDev())){
                                intent = new Intent(context, PlayerActivity.class);
                            }else {
                                intent = new Intent(context, PortraitActivity.class);
                            }
                            intent.putExtra("id", cid);
                            intent.putExtra("name", name);
                            intent.putExtra("course_id", id);
                            context.startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same fallback as getInfo: netCode 5 opens the course detail screen for
                        // the caller's id after the login check.
                        if (e instanceof NetException && ((NetException) e).netCode == 5) {
                            if (ToolUtils.checkLogin()) {
                                Intent intent = new Intent(context, CourseDetailAct.class);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                            } else {
                                T.showShort(context, "请登录");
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

    /**
     * Opens the course detail screen only for a logged-in user; otherwise it shows the login
     * toast.
     */
    public static void startCourseDetail(String id, Context context) {
        if (ToolUtils.checkLogin()) {
            Intent intent = new Intent(context, CourseDetailAct.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else {
            T.showShort(context, "请登录");
        }
    }

    /**
     * Same as startCourseDetail but opens LiveCourseDetailAct.
     */
    public static void startLiveDetail(String id, Context context) {
        if (ToolUtils.checkLogin()) {
            Intent intent = new Intent(context, LiveCourseDetailAct.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else {
            T.showShort(context, "请登录");
        }
    }
}
