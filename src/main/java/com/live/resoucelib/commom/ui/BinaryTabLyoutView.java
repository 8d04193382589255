/*
 * Custom tab strip inflated from binary_tablayout: a RecyclerView of text tabs backed by
 * TabLayoutAdapter, an optional right-hand icon and a background layout. Style attributes read in
 * the constructor set the icon's visibility and the spacing between tabs. setTabResource must run
 * before anything that touches the adapter or the list, because initUI creates them. It may run
 * again to swap the titles or the layout manager. Tab clicks travel from the adapter to the
 * onItemTouchListner set here, and selection changes come back through onIndicateChange, either
 * directly or via the handler.
 */
package com.live.resoucelib.commom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.live.resoucelib.R;

/**
 * 重新设计TabLayout
 */
public class BinaryTabLyoutView extends RelativeLayout {

    //数据源
    private String[] resource;
    /**
     * Keeps repeated setTabResource calls from adding another ItemDecortion. RecyclerView adds up
     * the offsets of all decorations, so a second one would double the gap between tabs.
     */
    private boolean needsDecoration = true;
    //适配器
    private TabLayoutAdapter adapter;
    //tab列表
    private RecyclerView recyclerView;
    //跟布局
    private View mRootView;

    //右侧图标
    private ImageView iv_right;
    //背景图
    private RelativeLayout background;

    //是否显示有右侧图标
    private boolean showRightIcon = true;
    //item之间的左侧边距
    private int horizontalSpace = 0;
    private onItemTouchListner listner;

    //消息的what作为选中位置
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other threads can post a selection change with sendEmptyMessage(position); it then
            // runs on the looper of the thread that built this view.
            onIndicateChange(msg.what);
        }
    };

    public BinaryTabLyoutView(Context context) {
        this(context, null);
    }

    public BinaryTabLyoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BinaryTabLyoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = View.inflate(context, R.layout.binary_tablayout, this);
        //1.获取界面定义参数
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.BinaryTabLyoutView);
        // The attribute default is false, so the field's initial true is always replaced; without
        // the attribute, the right icon is hidden.
        showRightIcon = ty.getBoolean(R.styleable.BinaryTabLyoutView_showRightIcon, false);
        horizontalSpace = ty.getDimensionPixelSize(R.styleable.BinaryTabLyoutView_horizontalSpace, 0);
        ty.recycle();

        //2.初始化界面
        iv_right = mRootView.findViewById(R.id.iv_icon_right);
        background = mRootView.findViewById(R.id.background);
        //3.判断右侧是否显示
        if (!showRightIcon) iv_right.setVisibility(GONE);


    }

    /**
     * 初始化TabLayout
     *
     * @param manager
     */
    private void initUI(RecyclerView.LayoutManager manager) {
        // This runs on every setTabResource call: each call builds a new adapter; the ItemDecortion
        // is added only once.
        recyclerView = mRootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(manager);
        adapter = new TabLayoutAdapter(resource, getContext());
        recyclerView.setAdapter(adapter);
        if (needsDecoration) {
            recyclerView.addItemDecoration(new ItemDecortion(horizontalSpace));
            needsDecoration = false;
        }
        // The listner field is read at click time, so setOnItemClickLisner works whether it is
        // called before or after setTabResource.
        adapter.setOnItemClickListener(new TabLayoutAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listner != null)
                    listner.onItemClick(position);
            }
        });
    }


    public void setRightClick(OnClickListener listener) {
        iv_right.setOnClickListener(listener);
    }

    /**
     * Requires setTabResource to have run, since adapter and recyclerView stay null until initUI.
     */
    public void onIndicateChange(int position) {
        adapter.select(position);
        recyclerView.scrollToPosition(position);
    }

    /**
     * 设置数据源
     *
     * @param resource
     */
    public void setTabResource(String[] resource, RecyclerView.LayoutManager manager) {
        this.resource = resource;

        initUI(manager);
        invalidate();
    }


    /**
     * Takes a resource id, which goes to setBackgroundResource, not a color value.
     */
    public void setRootViewBackgroundColor(int Drawe) {
        background.setBackgroundResource(Drawe);
    }

    public void setOnItemClickLisner(onItemTouchListner listner) {
        this.listner = listner;
    }

    public interface onItemTouchListner {
        void onItemClick(int position);
    }


}
