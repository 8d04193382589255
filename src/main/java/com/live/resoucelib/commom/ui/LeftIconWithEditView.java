/*
 * Input row inflated from view_left_icon_with_edit: an icon on the left and an EditText whose
 * hint, input type and icon size come from style attributes. The constructor reads the attributes
 * first and only then calls initUI, which applies them, so initUI depends on those fields being
 * filled. getText returns the field's contents with surrounding whitespace removed.
 */
package com.live.resoucelib.commom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.live.resoucelib.R;

public class LeftIconWithEditView extends LinearLayout {
    private String hitText = "";
    private View rootView;

    private EditText edit_input;
    private ImageView iv_icon;

    private Drawable iconDrawable;

    private int iconWidth, iconHeight, edtWidth;

    //默认是文本类型
    private int mInputType = InputType.TYPE_CLASS_TEXT;

    public LeftIconWithEditView(Context context) {
        this(context, null);
    }

    public LeftIconWithEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftIconWithEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = View.inflate(context, R.layout.view_left_icon_with_edit, this);
        initlizationAttr(context.obtainStyledAttributes(attrs, R.styleable.LeftIconWithEditView));
        initUI();
    }

    /**
     * @param attr 传递的参数
     */
    private void initlizationAttr(TypedArray attr) {

        // The defaults of 40 and 300 are raw pixel values, not dp, because getDimensionPixelSize
        // returns its default unchanged. initlizationAttr also recycles the TypedArray it is
        // given.
        iconHeight = attr.getDimensionPixelSize(R.styleable.LeftIconWithEditView_iconHeight, 40);
        iconWidth = attr.getDimensionPixelSize(R.styleable.LeftIconWithEditView_iconWidth, 40);
        edtWidth = attr.getDimensionPixelSize(R.styleable.LeftIconWithEditView_editWidth, 300);
        // Null when the attribute is absent, which replaces the empty default; setHint(null) then
        // shows no hint.
        hitText = attr.getString(R.styleable.LeftIconWithEditView_hitText);
        iconDrawable = attr.getDrawable(R.styleable.LeftIconWithEditView_iconSource);
        String string = attr.getString(R.styleable.LeftIconWithEditView_editInputType);
        //如果是password类型
        if (string != null && string.equals("password")) {
            mInputType = InputType.TYPE_TEXT_VARIATION_PASSWORD;
            Log.e("密码类型", "设置为密码类型");
        }
        attr.recycle();
    }

    private void initUI() {
        edit_input = rootView.findViewById(R.id.edit_input);
        iv_icon = rootView.findViewById(R.id.iv_icon);
        // The input type set next is mInputType OR TYPE_CLASS_TEXT. For the password case this
        // gives CLASS_TEXT | VARIATION_PASSWORD, so the variation gets its class. For the
        // plain-text default, the OR changes nothing.
        edit_input.setHint(hitText);
        //输入类型
        edit_input.setInputType(mInputType | InputType.TYPE_CLASS_TEXT);
        // This masking relies on mInputType being exactly TYPE_TEXT_VARIATION_PASSWORD.
        if (mInputType == InputType.TYPE_TEXT_VARIATION_PASSWORD)
            edit_input.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The existing LayoutParams object is edited in place, so the new icon size applies when
        // the view is measured.
        ViewGroup.LayoutParams params = iv_icon.getLayoutParams();
        params.width = iconWidth;
        params.height = iconHeight;
        iv_icon.setImageDrawable(iconDrawable);


    }

    public String getText() {
        return edit_input.getText().toString().trim();
    }
}
