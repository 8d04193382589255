/*
 * Shows a bottom text-input dialog that hands the typed text and taps on the picture button to a
 * DoCommentCallback; it sends no request itself. The constructor stores its arguments, init sets
 * the content view and listeners, and setLayout then sizes the window and asks for the soft
 * keyboard. The dialog closes when the keyboard goes away, which is tracked across layout passes
 * in mLastDiff, or when Back is pressed.
 */
package com.live.live.discover.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.live.live.R;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;

/**
 * des:评论弹框
 */
public class InputTextMsgDialog extends AppCompatDialog {
    private Context mContext;
    private InputMethodManager imm;
    private EditText et_comment;
    private ImageView iv_select_img;
    private int mId;
    private int mPid;
    private String name;
    //1：群组动态；2：用户动态
    private int mType;
    private String mToken;
    /**
     * When false, the picture button is hidden and, if a name is given, the hint becomes a reply
     * prompt for that name.
     */
    private boolean isSelectImg;
    /**
     * May be null, in which case send and picture taps do nothing after the empty-text check.
     */
    private DoCommentCallback mCallback;
    /**
     * Height covered by the keyboard at the last layout pass; 0 means it was not showing.
     */
    private int mLastDiff = 0;

    public InputTextMsgDialog(Context context, int theme, int id, int pid, int type, String token, boolean isSelectImg, String name, DoCommentCallback callback) {
        super(context, theme);
        this.mContext = context;
        this.mId = id;
        this.mPid = pid;
        this.mType = type;
        this.mToken = token;
        this.isSelectImg = isSelectImg;
        this.name = name;
        this.mCallback = callback;
        // init must run before setLayout because it sets the content view that the window is sized
        // around.
        init();
        setLayout();
    }

    private void init() {
        setContentView(R.layout.dialog_comment_text_input);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);//获取输入法管理器
        et_comment = findViewById(R.id.et_input);
        ImageView ivImg = findViewById(R.id.iv_img);
        iv_select_img = findViewById(R.id.iv_select_img);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    T.showShort(getContext(), WordUtil.getString(getContext(), R.string.circle_send_content_empty));
                    return;
                }
                if (null != mCallback) {
                    mCallback.onComment(et_comment.getText().toString());
                }
            }
        });
        if (!isSelectImg) {
            ivImg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(name)) {
                et_comment.setHint("回复" + name);
            }
        }
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallback) {
                    mCallback.onImg();
                }
            }
        });
        // Focusing the field makes the visible soft-input mode set in setLayout open the keyboard
        // for this field.
        et_comment.requestFocus();
        findViewById(R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //计算被软键盘遮挡的高度，键盘收起时关闭弹框
                int diff = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                // The dialog closes only when the keyboard goes from shown to hidden. For example,
                // with a root 1920 high and a visible bottom of 1200, diff is 720; when the bottom
                // returns to 1920, diff is 0 while mLastDiff is 720, so it dismisses.
                if (diff <= 0 && mLastDiff > 0) {
                    dismiss();
                }
                mLastDiff = diff;
            }
        });
        et_comment.setOnKeyListener(new View.OnKeyListener() {//输入框的监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Closes on the first Back press and ignores auto-repeats; returning false still
                // lets the default key handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Shows the chosen picture as a thumbnail; the caller supplies the URL after handling onImg.
     */
    public void setImage(String url) {
        iv_select_img.setVisibility(View.VISIBLE);
        GlideUtils.loadImageDefult(getContext(), url, iv_select_img);
    }

    private void setLayout() {
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        setCancelable(true);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting lets a later showing start with no keyboard height recorded, so its first
        // layout without the keyboard does not close it.
        mLastDiff = 0;
    }

    /**
     * Receives the non-empty text on send and a signal when the picture button is tapped.
     */
    public interface DoCommentCallback {
        void onComment(String content);

        void onImg();
    }
}
