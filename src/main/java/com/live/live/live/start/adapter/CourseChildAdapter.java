/*
 * Shows course sections as collapsible rows, each holding a nested list of chapters built with
 * CourseChapterAdapter. Whether a section is expanded lives on the entity through isShow/setShow,
 * so a recycled row is restored on rebind. A tap on a chapter is gated in this order: the user
 * must be logged in, then the chapter must be watchable ("1") or the course bought. Only then does
 * it reach OnClickPlayListener with the section index and the chapter index. The purchase flag
 * comes from setIsBuy and is read at tap time.
 */
package com.live.live.live.start.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.live.R;
import com.live.live.commom.entity.CourseChapterEntity;
import com.live.live.commom.entity.CourseDirectoryEntity;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseChildAdapter extends RecyclerView.Adapter<CourseChildAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CourseDirectoryEntity> list;
    private String courseSourtName;
    private OnClickPlayListener mOnClickPlayListener;
    /**
     * Read inside the chapter click handler when the tap happens, so setIsBuy takes effect on the
     * next tap without a rebind.
     */
    private boolean mIsBuy = false;

    public CourseChildAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference and rebinds every row; later changes to that list show up
     * only after another notify.
     */
    public void setList(List<CourseDirectoryEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<CourseDirectoryEntity> getList() {
        return list;
    }

    public void setList(List<CourseDirectoryEntity> list, String courseSourtName) {
        this.list = list;
        this.courseSourtName = courseSourtName;
        notifyDataSetChanged();
    }

    public void setIsBuy(boolean isBuy) {
        mIsBuy = isBuy;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_course_secode, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Arrow selection and chapter visibility are both set from isShow on every bind, because
        // the holder may still carry another section's state.
        CourseDirectoryEntity bean = list.get(position);
        viewHolder.title_tv.setText(bean.getName());
        viewHolder.iv_switch.setSelected(bean.isShow());
        viewHolder.ll_chapter.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);

        if (bean.getVideoDetails() != null && bean.getVideoDetails().size() > 0) {
            // A new nested adapter is built on each bind over the section's own videoDetails list,
            // so chapter indexes match that list.
            CourseChapterAdapter adapter = new CourseChapterAdapter(R.layout.item_course_chapter, bean.getVideoDetails());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position2) {

                    // Login is checked first, so a logged-out user gets the login prompt even on a
                    // free chapter. For example, with a user id, isWatch "0" and mIsBuy false, the
                    // tap shows the purchase prompt.
                    if (!TextUtils.isEmpty(ToolUtils.getUserId())) {
                        if ("1".equals(bean.getVideoDetails().get(position2).getIsWatch())) {
                            if (mOnClickPlayListener != null) {
                                // position is the section index captured at bind time and
                                // position2 is the chapter index inside that section.
                                mOnClickPlayListener.OnClickPlay(position, position2);
                            }
                        } else {
                            if (mIsBuy) {
                                if (mOnClickPlayListener != null) {
                                    mOnClickPlayListener.OnClickPlay(position, position2);
                                }
                            } else {
                                T.showShort(mContext, "请购买此课程");
                            }

                        }
                    } else {
                        T.showShort(mContext, "请登录");
                    }

                }
            });
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            viewHolder.recyclerView.setAdapter(adapter);

            // The expand toggle is attached only when chapters exist; it updates the views first
            // and then flips isShow, so the next bind shows the same state.
            viewHolder.ll_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isShow()) {
                        viewHolder.iv_switch.setSelected(false);
                        viewHolder.ll_chapter.setVisibility(View.GONE);
                    } else {
                        viewHolder.iv_switch.setSelected(true);
                        viewHolder.ll_chapter.setVisibility(View.VISIBLE);
                    }
                    bean.setShow(!bean.isShow());
                }
            });

        } else {
            // Clearing the nested adapter and the toggle keeps a recycled holder from showing or
            // expanding a previous section's chapters.
            viewHolder.recyclerView.setAdapter(null);
            viewHolder.ll_switch.setOnClickListener(null);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_switch;
        private ImageView iv_switch;
        private LinearLayout ll_chapter;
        TextView title_tv;
        RecyclerView recyclerView;

        ViewHolder(View view) {
            super(view);

            ll_switch = (LinearLayout) view.findViewById(R.id.ll_switch);
            iv_switch = (ImageView) view.findViewById(R.id.iv_switch);
            title_tv = view.findViewById(R.id.title_tv);
            ll_chapter = (LinearLayout) view.findViewById(R.id.ll_chapter);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    /**
     * section is the index into this adapter's list, and chapters is the index into that section's
     * videoDetails.
     */
    public interface OnClickPlayListener {
        void OnClickPlay(int section, int chapters);
    }

    public void setOnClickPlayListener(OnClickPlayListener onClickPlayListener) {
        mOnClickPlayListener = onClickPlayListener;
    }
}
