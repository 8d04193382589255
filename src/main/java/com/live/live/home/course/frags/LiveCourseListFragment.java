/*
 * Shows one course's header (title, learner count, price, score stars) and loads its chapter list
 * into a RecyclerView. The course arrives through setData, which may come before or after the
 * views are bound in onActivityCreated. Whichever of the two happens second calls setInfo, and a
 * non-null course_title_tv is the sign that the views exist. setInfo fills the header and starts
 * getChildList, whose response is parsed off the main thread and handed to LiveCourseChildAdapter.
 * The request's Disposable is kept so that onDestroyView can cancel it.
 */
package com.live.live.home.course.frags;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_LIVE_LIST;
import com.live.live.R;
import com.live.live.commom.entity.CourseInfoEntity;
import com.live.live.commom.entity.CourseNodeEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.start.adapter.LiveCourseChildAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveCourseListFragment extends Fragment {
    private View mRootView;
    private TextView course_title_tv;
    private TextView point_tv;
    private TextView learn_num_tv;
    private TextView price_tv;
    private LinearLayout stars_ll;
    private RecyclerView content_rv;
    private LiveCourseChildAdapter adapter;
    /**
     * Last course passed to setData, kept so the views can be filled once they are bound.
     */
    private CourseInfoEntity entity;
    /**
     * Subscription of the latest chapter-list request, disposed in onDestroyView.
     */
    private Disposable childListDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.frag_live_course_list, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        course_title_tv = (TextView) $(R.id.course_title_tv);
        point_tv = (TextView) $(R.id.point_tv);
        learn_num_tv = (TextView) $(R.id.learn_num_tv);
        price_tv = (TextView) $(R.id.price_tv);
        stars_ll = (LinearLayout) $(R.id.stars_ll);
        content_rv = (RecyclerView) $(R.id.content_rv);
        content_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LiveCourseChildAdapter(getActivity());
        content_rv.setAdapter(adapter);
        // entity may not be set yet; in that case setData applies it once it arrives.
        if(entity!=null){
            setInfo(entity);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending response from reaching the adapter after the view is gone;
        // null means no request was ever subscribed.
        if(childListDisposable!=null){
            childListDisposable.dispose();
        }
        super.onDestroyView();
    }

    public void setData(CourseInfoEntity entity){
        this.entity = entity;
        // The title view is bound only in onActivityCreated, so before that only the entity is
        // stored.
        if(course_title_tv!=null){
            setInfo(entity);
        }
    }

    /**
     * 设置数据
     * @param entity
     */
    private void setInfo(CourseInfoEntity entity){
        course_title_tv.setText(entity.getCourseName());
        learn_num_tv.setText(entity.getWatchNum()+"人学过");
        // The discounted price is shown whenever it is non-null, otherwise the original price,
        // both prefixed with the yuan sign.
        if(entity.getDisPrice()==null)
            price_tv.setText("￥"+entity.getOriPrice());
        else
            price_tv.setText("￥"+entity.getDisPrice());

        point_tv.setText(ToolUtils.subZeroAndDot(entity.getScore())+"分");
        // The score is truncated toward zero, so 3.7 lights three stars. The remaining stars are
        // cleared.
        int s = Double.valueOf(entity.getScore()).intValue();
        for (int i = 0; i < stars_ll.getChildCount(); i++) {
            stars_ll.getChildAt(i).setSelected(i < s);
        }
        // Each setInfo call issues a new chapter request for the course id.
        getChildList(entity.getId());
        adapter.setOrderStatus(entity.getOrderStatus());
    }

    /**
     * Looks up a view inside mRootView, so it only works after onCreateView has run.
     */
    public View $(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 获取章节目录
     * @param courseId
     */
    public void getChildList(String courseId){
        GET_COURSE_LIVE_LIST entity = new GET_COURSE_LIVE_LIST(NET_URL.LIVE_SEC_COURSE_LIST);
        entity.courseId = courseId;
        OkHttpClientImp.get(entity)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseNodeEntity>>() {
                    @Override
                    public List<CourseNodeEntity> apply(IRespones iRespones) throws Exception {
                        // The response's data object is expected to hold a JSON array of chapter
                        // nodes; a parse failure goes to onError, which does nothing.
                        return JSON.parseArray(iRespones.getData().getObj(), CourseNodeEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseNodeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        childListDisposable = d;
                    }

                    @Override
                    public void onNext(List<CourseNodeEntity> streamPersonEntities) {
                        adapter.setList(streamPersonEntities);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
