/*
 * Shows a course's header (image, title, star score, buy count, price, collect state) and its
 * chapter list in a RecyclerView backed by CourseChildAdapter. setData stores the entity and, once
 * the views are bound, calls setInfo; otherwise onActivityCreated calls it, so the entity must be
 * set before then. Each setInfo run also fetches the chapters with GET_COURSE_VIDEO_CHAPTER,
 * parses them with fastjson and hands them to the adapter. A play tap passes the adapter's current
 * list and positions to CourseDetailAct.startPlay, and collect taps go to
 * CourseDetailAct.operateCollection.
 */
package com.live.live.home.course.frags;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_VIDEO_CHAPTER_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CourseDetailNewEntity;
import com.live.live.commom.entity.CourseDirectoryEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.live.start.adapter.CourseChildAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 课程目录
 */

public class CourseListFragment extends Fragment {

    private View mRootView;
    private ImageView avatar_iv;
    private ImageView collect_iv;
    private TextView course_title_tv;
    private TextView point_tv;
    private TextView buy_num_tv;
    private TextView price_tv;
    private LinearLayout stars_ll;
    private RecyclerView content_rv;
    private CourseDetailNewEntity entity;
    private CourseChildAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.frag_course_list, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        avatar_iv = (ImageView) $(R.id.avatar_iv);
        collect_iv = (ImageView) $(R.id.collect_iv);
        course_title_tv = (TextView) $(R.id.course_title_tv);
        point_tv = (TextView) $(R.id.point_tv);
        buy_num_tv = (TextView) $(R.id.buy_num_tv);
        price_tv = (TextView) $(R.id.price_tv);
        stars_ll = (LinearLayout) $(R.id.stars_ll);
        content_rv = (RecyclerView) $(R.id.content_rv);
        content_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before setInfo runs, because setInfo calls adapter.setIsBuy
        // first.
        adapter = new CourseChildAdapter(getActivity());
        adapter.setOnClickPlayListener(new CourseChildAdapter.OnClickPlayListener() {
            @Override
            public void OnClickPlay(int position, int childPosition) {
                ((CourseDetailAct) getActivity()).startPlay(adapter.getList(), position, childPosition);
            }
        });
        content_rv.setAdapter(adapter);
        setInfo(entity);
    }

    public void setData(CourseDetailNewEntity entity) {
        this.entity = entity;
        if (course_title_tv != null) {
            setInfo(entity);
        }
    }

    private void setInfo(final CourseDetailNewEntity entity) {
        // Gives the adapter the bought flag before the chapters arrive, so rows built from the new
        // list use the current purchase state.
        adapter.setIsBuy(entity.isBuyed());
        GlideUtils.loadClassImageDefult(getActivity(), entity.getCourseInfo().getImg(), avatar_iv);
        if (!TextUtils.isEmpty(entity.getCourseInfo().getName()))
            course_title_tv.setText(entity.getCourseInfo().getName());
        else
            course_title_tv.setText("");
        // Lights the first num stars and clears the rest.
        int num = entity.getAvgScore();
        // For example, a score of 4 with five star children selects children 0 to 3 and clears
        // child 4.
        point_tv.setText(num + "分");
        for (int i = 0; i < stars_ll.getChildCount(); i++) {
            stars_ll.getChildAt(i).setSelected(i < num);
        }
        buy_num_tv.setText(entity.getBuyCount() + "人买过");
        if (!TextUtils.isEmpty(entity.getCourseInfo().getCost())) {
            if ("0".equals(entity.getCourseInfo().getCost())) {
                price_tv.setText("免费");
            } else {
                price_tv.setText("¥" + entity.getCourseInfo().getCost());
            }

        } else
            price_tv.setText("");

        collect_iv.setSelected(entity.isCollected());
        // Reads isCollected at click time: 2 is sent when the course is already collected, 1 when
        // it is not.
        collect_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isCollected()) {
                    ((CourseDetailAct) getActivity()).operateCollection(2);
                } else {
                    ((CourseDetailAct) getActivity()).operateCollection(1);

                }
            }
        });
        // Runs on every setInfo, so each setData after binding triggers a new chapter request for
        // the course id.
        getChildList(String.valueOf(entity.getCourseInfo().getId()));
    }

    /**
     * Unlike the info fragment's version, this one tolerates unbound views, so it can be called
     * before onActivityCreated; entity must still be set.
     */
    public void operateCollect(boolean collected) {
        entity.setCollected(collected);
        if (collect_iv != null) {
            collect_iv.setSelected(entity.isCollected());
        }
    }

    public View $(int id) {
        return mRootView.findViewById(id);
    }


    public void getChildList(final String id) {
        GET_COURSE_VIDEO_CHAPTER_REQ request = new GET_COURSE_VIDEO_CHAPTER_REQ(NET_URL.GET_COURSE_VIDEO_CHAPTER);
        request.courseId = id;
        OkHttpClientImp.get(request)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseDirectoryEntity>>() {
                    @Override
                    public List<CourseDirectoryEntity> apply(IRespones iRespones) throws Exception {
                        // The obj string is parsed as a JSON array of CourseDirectoryEntity on the
                        // io thread, keeping the parse off the main thread.
                        return JSON.parseArray(iRespones.getData().getObj(), CourseDirectoryEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseDirectoryEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseDirectoryEntity> list) {
                        // Replaces the adapter's list with the newly fetched one.
                        adapter.setList(list);
                    }

                    // Errors are swallowed, so a failed fetch leaves the previously shown chapters
                    // in place.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
