/*
 * Upload tile for one identity-card photo. It shows a placeholder chosen by the idCardType
 * attribute, forwards taps to an OnImageViewClickListener, and can display a picked image with a
 * dimmed success overlay. Attributes are read in the constructor before initUI runs, because
 * initUI needs success_str, suggest_str and type already set.
 */
package com.live.resoucelib.commom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.resoucelib.R;

import java.io.File;

/**
 * 上传身份认证功能的view
 */
public class SelectIDCardView extends RelativeLayout {
    private View mRootView;
    //身份证图片及蒙版
    private ImageView iv_take_front, iv_front_mask;
    //上传成功文字提示
    private TextView tv_front_success, tv_suggest;


    //上传成功文字
    private String success_str = "";
    //推荐文字
    private String suggest_str = "";

    //身份证类型 0-正面，1-反面，其他-手持身份证
    private Integer type = 0;

    private OnImageViewClickListener listener;

    public SelectIDCardView(Context context) {
        this(context, null);
    }

    public SelectIDCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectIDCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = View.inflate(context, R.layout.binary_select_id_card_view, this);

        //参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectIDCardView);
        // getString gives null for a missing attribute, overwriting the empty default; the text
        // views then show nothing.
        success_str = typedArray.getString(R.styleable.SelectIDCardView_successText);
        suggest_str = typedArray.getString(R.styleable.SelectIDCardView_suggestText);
        // Defaults to 0, the front placeholder. In initUI, any value other than 0 or 1, such as 2
        // or -1, selects the in-hand image.
        type = typedArray.getInteger(R.styleable.SelectIDCardView_idCardType, 0);
        typedArray.recycle();

        initUI();
    }

    private void initUI() {
        //图片
        iv_take_front = mRootView.findViewById(R.id.iv_take_front);
        //蒙版
        iv_front_mask = mRootView.findViewById(R.id.iv_front_mask);
        //文字成功提示
        tv_front_success = mRootView.findViewById(R.id.tv_front_success);
        tv_front_success.setText(success_str);
        //1.1文字提示
        tv_suggest = mRootView.findViewById(R.id.tv_suggest);
        tv_suggest.setText(suggest_str);
        //根据类型设置提交图标
        if (type == 0) {
            //身份证正面
            iv_take_front.setImageResource(R.drawable.bg_select_idcard_front);
        } else if (type == 1) {
            //身份证反面
            iv_take_front.setImageResource(R.drawable.bg_select_idcard_back);
        } else {
            //手持身份证
            iv_take_front.setImageResource(R.drawable.bg_select_idcard_inhand);

        }
        //点击事件
        iv_take_front.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("点击了我", "点击！");
                // listener is read at tap time, so setOnImageViewClickListener can be called at
                // any point; with none set, a tap only logs.
                if (listener != null) {
                    listener.onClick(v);
                    Log.e("点击了我", "listener->>>>！");
                }
            }
        });
    }

    /**
     * 展示蒙版提示信息
     */
    public void showMask() {
        //1.设置透明度为0.5f
        iv_take_front.setAlpha(0.5f);
        //2.展示文字提示
        tv_front_success.setVisibility(View.VISIBLE);
        iv_front_mask.setVisibility(View.VISIBLE);
    }

    /**
     * 给照片赋值
     *
     * @param bitmap
     */
    public void setImageResouce(Bitmap bitmap) {
        // Glide may deliver the bitmap after this method returns. The Object cast routes the call
        // through Glide's general load overload.
        Glide.with(getContext()).load((Object) bitmap).into(iv_take_front);
    }

    /**
     * 给照片赋值
     *
     * @param imagePath
     */
    public void setImageResouce(String imagePath) {
        // Expects a local file path, which Uri.fromFile turns into a file URI; a null path throws
        // in the File constructor.
        iv_take_front.setImageURI(Uri.fromFile(new File(imagePath)));
    }

    public void setSuccess_str(String success_str) {
        // Only stores the value; tv_front_success keeps the text it received in initUI.
        this.success_str = success_str;
    }


    /**
     * 点击事件
     */
    public interface OnImageViewClickListener {
        void onClick(View v);
    }

    public void setOnImageViewClickListener(OnImageViewClickListener listener) {
        this.listener = listener;
    }
}
