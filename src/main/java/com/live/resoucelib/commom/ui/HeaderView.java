/*
 * Title bar inflated from view_header: a title TextView, a background container and a back icon.
 * The constructor styles all three once from HeaderView attributes. Each attribute has a fallback:
 * a white background, black title text and the icon_back_black drawable.
 */
package com.live.resoucelib.commom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.resoucelib.R;

public class HeaderView extends LinearLayout {
    private View rootView;

    private TextView tv_title;
    private RelativeLayout container;
    private ImageView iv_back;

    //外观
    private int mTextSize;
    private int mColor;
    private int textColor;
    private Drawable icon_drawable;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * 布局初始化时候执行的代码
     */
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = View.inflate(context, R.layout.view_header, this);
        //初始化界面
        tv_title = rootView.findViewById(R.id.tv_title);
        container = rootView.findViewById(R.id.container);
        iv_back = rootView.findViewById(R.id.iv_back);
        //初始化参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);

        String text = typedArray.getString(R.styleable.HeaderView_titleText);
        // An attribute value arrives in pixels and is applied in pixels. The default is 26sp,
        // converted to pixels.
        mTextSize = (int) typedArray.getDimension(R.styleable.HeaderView_titleTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, getResources().getDisplayMetrics()));
        //重置外观值
        tv_title.setText(text);
        // COMPLEX_UNIT_PX is needed because mTextSize is already in pixels; passing it as sp would
        // scale it a second time. At a scaled density of 3, the default works out to 78 px, and
        // the int cast drops any fraction.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mColor = typedArray.getColor(R.styleable.HeaderView_backColor, getResources().getColor(R.color.colorWhite));
        container.setBackgroundColor(mColor);
        textColor = typedArray.getColor(R.styleable.HeaderView_titleTextColor, getResources().getColor(R.color.colorBlack));
        tv_title.setTextColor(textColor);

        icon_drawable = typedArray.getDrawable(R.styleable.HeaderView_backIconSource);
        // getDrawable returns null when backIconSource is absent, so the bundled back icon is used
        // instead.
        if (icon_drawable == null) icon_drawable = getResources().getDrawable(R.drawable.icon_back_black);
        // Every read from typedArray comes before the recycle call below; the array must not be
        // read after it is recycled.
        iv_back.setImageDrawable(icon_drawable);
        //释放内存
        typedArray.recycle();
    }

}
