/*
 * Labeled money input row inflated from view_red_envelope_item: a left label, a unit label and an
 * EditText, whose texts and hint come from style attributes. The constructor order matters. initUI
 * finds the views and initAttr fills the strings, and both must finish before makeAttr2View writes
 * the strings into the views.
 */
package com.live.resoucelib.commom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.resoucelib.R;

public class RedEnvelopeItemView extends LinearLayout {
    private String hitText = "";
    private String leftText = "";
    private String unionText = "";
    private View rootView;

    private TextView tv_left_text;
    private TextView tv_single_union;
    private EditText edt_input_money;


    public RedEnvelopeItemView(Context context) {
        this(context, null);
    }

    public RedEnvelopeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RedEnvelopeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = View.inflate(context, R.layout.view_red_envelope_item, this);

        initUI();//初始化界面控件
        initAttr(context, attrs);//初始化界面参数
        makeAttr2View();//把参数赋值到界面控件
    }

    /**
     * 把参数赋值到界面控件
     */
    private void makeAttr2View() {
        tv_left_text.setText(leftText);
        tv_single_union.setText(unionText);
        edt_input_money.setHint(hitText);
    }

    /**
     * 初始化界面参数
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.RedEnvelopeItemView);
        // Each getString returns null when its attribute is missing, which replaces the
        // empty-string default. setText and setHint accept null and show nothing.
        hitText = type.getString(R.styleable.RedEnvelopeItemView_hintText);
        leftText = type.getString(R.styleable.RedEnvelopeItemView_leftText);
        unionText = type.getString(R.styleable.RedEnvelopeItemView_unionText);
        //释放内存
        type.recycle();
    }

    private void initUI() {
        tv_left_text = rootView.findViewById(R.id.tv_left_text);
        tv_single_union = rootView.findViewById(R.id.tv_single_union);
        edt_input_money = rootView.findViewById(R.id.edt_input_money);
    }


    public String getText() {
        // Returns the raw text without trimming; an empty field gives an empty string.
        return edt_input_money.getText().toString();
    }

}
