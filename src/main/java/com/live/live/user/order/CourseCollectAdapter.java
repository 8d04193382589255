/*
 * Binds course rows through BaseQuickAdapter's convert callback, showing image, title,
 * average-score stars, learner count, price and a collect toggle. Tapping the toggle sends an add
 * or remove request through operateCollection. It flips the item's collected flag and icon at
 * once, without waiting for the server.
 */
package com.live.live.user.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_OPERATE_COLLECTION_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CourseCollectAdapter extends BaseQuickAdapter<CourseListEntity, BaseViewHolder> {

    public CourseCollectAdapter(int layoutResId, @Nullable List<CourseListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CourseListEntity item) {
        ImageView imageView =(ImageView) helper.getView(R.id.avatar_iv);
        TextView course_title_tv = (TextView) helper.getView(R.id.course_title_tv);
        LinearLayout stars_ll = (LinearLayout) helper.getView(R.id.stars_ll);
        TextView point_tv = (TextView) helper.getView(R.id.point_tv);
        TextView learn_num_tv = (TextView) helper.getView(R.id.learn_num_tv);
        TextView price_tv = (TextView) helper.getView(R.id.price_tv);
        final ImageView collect_iv = (ImageView) helper.getView(R.id.collect_iv);
        GlideUtils.loadClassImageDefult(mContext, item.getImg(), imageView);
        if (!TextUtils.isEmpty(item.getName())){
            course_title_tv.setText(item.getName());
        }else {
            course_title_tv.setText("");
        }
        // The integer score is shown with the 分 suffix and as stars. For example, with five star
        // children and a score of 3, children 0 to 2 are selected and 3 and 4 are not. A score of
        // 0 or below selects none; one above the child count selects all.
        int avgScore = item.getAvgScore();
        point_tv.setText(avgScore + "分");
        // 重置复用的星级视图
        for (int i = 0; i < stars_ll.getChildCount(); i++) {
            stars_ll.getChildAt(i).setSelected(i < avgScore);
        }
        learn_num_tv.setText(item.getBuyCount()+"人学过");
        price_tv.setText("¥"+item.getCost());
        collect_iv.setSelected(item.isCollected());
        collect_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operate: 1 收藏, 2 取消收藏
                if (item.isCollected()) {
                    operateCollection(String.valueOf(item.getId()), 2);
                } else {
                    operateCollection(String.valueOf(item.getId()), 1);
                }
                // The local flag and icon change right away, whatever the request's outcome; the
                // item is the adapter's own data entry, so a rebind keeps the new state.
                item.setCollected(!item.isCollected());
                collect_iv.setSelected(item.isCollected());
            }
        });
    }

    public void operateCollection(String id, int operate) {
        POST_OPERATE_COLLECTION_REQ req = new POST_OPERATE_COLLECTION_REQ(NET_URL.OPERATE_COLLECTION);
        req.becollectedId = id;
        // type is fixed at "1" for every call from this adapter, and operate carries 1 or 2 as a
        // string.
        req.type = "1";
        req.operate = String.valueOf(operate);
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones o) {
                // Shown for any response. onError is empty, so a failed request shows nothing and
                // the flipped flag stays.
                T.showShort(mContext, "收藏成功");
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
