/*
 * Builds the app's Android dialogs from static helpers. These cover loading and notice dialogs,
 * bottom-sheet pickers, a consent prompt, a payment chooser and an address picker. Each helper
 * creates a fresh Dialog from a style and a layout, looks up views by id, and wires click
 * listeners that dismiss it and report the choice through one of the nested callback interfaces.
 * The simple and input dialogs go through the nested Builder, which keeps its settings in fields
 * until build() creates the Dialog. No state is shared between calls: each dialog's views and
 * callback live only in its own listener closures.
 */
package com.live.live.commom.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.coorchice.library.SuperTextView;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.WebViewActivity;
import com.live.live.user.vip.VipCenterActivity;

import java.util.ArrayList;

public class DialogUtil {

    /**
     * Input modes read by Builder.build(). INPUT_TYPE_TEXT (0) is also the field's default value,
     * and it leaves the layout's own input type untouched. The other three replace that input
     * type.
     */
    public static final int INPUT_TYPE_TEXT = 0;
    public static final int INPUT_TYPE_NUMBER = 1;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 2;
    public static final int INPUT_TYPE_TEXT_PASSWORD = 3;

    // 加载
    public static Dialog loadingDialog(Context context, String msg) {
        // Returns the dialog without showing it, so the caller must call show() and later
        // dismiss(). Back press and outside touch are both disabled, so only the caller can close
        // it.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A null or empty msg keeps the layout's own text. The null check on the view avoids a
        // crash if the layout lacks that id.
        if (!TextUtils.isEmpty(msg)) {
            final TextView title = dialog.findViewById(R.id.text);
            if (title != null) {
                title.setText(msg);
            }
        }

        return dialog;
    }

    public static Dialog loadingDialog(Context context) {
        // The empty message is skipped by the check above, so the layout's default text shows.
        return loadingDialog(context, "");
    }

    // 下载完成
    public static Dialog showCompleteDialog(Context context, boolean one) {
        // Picks one of two layouts by the flag. Both layouts must contain R.id.tv_finish, because
        // the listener is attached without a null check.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        if (one) {
            dialog.setContentView(R.layout.dialog_test_download_complete);
        } else {
            dialog.setContentView(R.layout.dialog_homework_download_complete);
        }
        View finishButton = dialog.findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // With back press and outside touch disabled, the finish button is the only way to close
        // it. The dialog is returned unshown.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // 发布数量剩余不足
    public static Dialog showPublishCountDialog(Context context) {
        // Unlike the two helpers above, this one calls show() itself before returning.
        // Precondition: context must be a BaseActivity, because both buttons cast it and finish
        // that activity after dismissing. Either choice therefore also closes the current screen.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_publish_count_not_enough);
        View cancelButton = dialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            ((BaseActivity) context).finish();
        });
        View confirmButton = dialog.findViewById(R.id.btn_confirm);
        // Starts the VIP center through VipCenterActivity.forward first and only then finishes the
        // current activity. The context is therefore still a live activity when the new screen is
        // launched.
        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            VipCenterActivity.forward(context);
            ((BaseActivity) context).finish();
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    // 简单的提示
    public static void showSimpleTipDialog(Context context, String tip) {
        // Passes a null title, so the layout's default title stays in place.
        showSimpleTipDialog(context, null, tip);
    }

    // 简单的提示
    public static void showSimpleTipDialog(Context context, String title, String tip) {
        // Closes on back press and outside touch. The confirm button only dismisses, so nothing is
        // reported back to the caller. A null or empty title or tip keeps the layout's text for
        // that view.
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_simple_tip);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = dialog.findViewById(R.id.title);
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(tip)) {
            TextView tvContent = dialog.findViewById(R.id.content);
            tvContent.setText(tip);
        }

        View btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    // 圈子发布提示
    public static void showCirclePublishOneDialog(Context context, int type, SimpleCallback2 callback) {
        // The listener reads the callback from this one-element array. Only onConfirmClick is ever
        // called here, with an empty msg, so the SimpleCallback2's onCancelClick is never reached
        // from this dialog.
        SimpleCallback2[] callBack = {callback};
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        // Type 0 uses the first layout and wires its cancel button. Any other value uses the
        // second layout, where only the confirm button gets a listener. That dialog is then closed
        // by confirm, back press or outside touch.
        if (type == 0) {
            dialog.setContentView(R.layout.dialog_circle_publish_one);
        } else
            dialog.setContentView(R.layout.dialog_circle_publish_two);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (type == 0) {
            View btn_cancel = dialog.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        View btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the dialog handed to onConfirmClick is already
                // closed. A null callback just closes it.
                dialog.dismiss();
                if (callBack[0] != null) {
                    callBack[0].onConfirmClick(dialog, "");

                }
            }
        });

        dialog.show();
    }


    // 选择颜色
    public static void showSelectColorDialog(Context context, final SelectColorCallback callback) {
        // Bottom sheet with three color buttons. Each button passes its own fixed color name
        // string to onColorClick and then dismisses. A null callback only dismisses.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_select_color);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The animation style is set on the window before show(), so the sheet slides in from the
        // bottom.
        dialog.getWindow().setWindowAnimations(R.style.bottomToTopAnim);

        dialog.findViewById(R.id.tv_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onColorClick("蓝色");
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_green).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onColorClick("绿色");
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onColorClick("红色");
                dialog.dismiss();
            }
        });

        // Set dialog size
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Full width, wrap-content height, pinned to the screen bottom. These are applied after
        // setContentView and before show(), so the window opens with these attributes.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
    }

    /**
     * 选择有效时间
     */
    public static void showSelectValidTimeDialog(Context context, int type, final SelectValidTimeCallback callback) {
        // Sheet with four options numbered 1 to 4. The type argument only chooses which option
        // starts highlighted.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_select_valid_time);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.bottomToTopAnim);


        SuperTextView tv_one = dialog.findViewById(R.id.tv_one);
        SuperTextView tv_two = dialog.findViewById(R.id.tv_two);
        SuperTextView tv_three = dialog.findViewById(R.id.tv_three);
        SuperTextView tv_four = dialog.findViewById(R.id.tv_four);
        // Only the chosen option gets white text on the accent fill; the other three get dark text
        // on grey. For example, type 3 highlights tv_three. Any value outside 1..4 hits default
        // and leaves the layout's own colors, so no option starts highlighted.
        switch (type) {
            case 1:
                tv_one.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_one.setSolid(context.getResources().getColor(R.color.c_25D99C));
                tv_two.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_two.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_three.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_three.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_four.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_four.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                break;
            case 2:
                tv_one.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_one.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_two.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_two.setSolid(context.getResources().getColor(R.color.c_25D99C));
                tv_three.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_three.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_four.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_four.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                break;
            case 3:
                tv_one.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_one.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_two.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_two.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_three.setSolid(context.getResources().getColor(R.color.c_25D99C));
                tv_four.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_four.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                break;
            case 4:
                tv_one.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_one.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_two.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_two.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_three.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_three.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_four.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_four.setSolid(context.getResources().getColor(R.color.c_25D99C));
                break;
            default:
                break;
        }

        // Each option's listener repaints all four so that only the tapped one is highlighted. It
        // then reports that option's number, from 1 for tv_one up to 4 for tv_four, and dismisses.
        // A null callback skips the report but still dismisses.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_one.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_one.setSolid(context.getResources().getColor(R.color.c_25D99C));
                tv_two.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_two.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_three.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_three.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_four.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_four.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                if (callback != null)
                    callback.onClick(1);
                dialog.dismiss();
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_one.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_one.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_two.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_two.setSolid(context.getResources().getColor(R.color.c_25D99C));
                tv_three.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_three.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_four.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_four.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                if (callback != null)
                    callback.onClick(2);
                dialog.dismiss();
            }
        });
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_one.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_one.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_two.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_two.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_three.setSolid(context.getResources().getColor(R.color.c_25D99C));
                tv_four.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_four.setSolid(context.getResources().getColor(R.color.c_F0EFEF));

                if (callback != null)
                    callback.onClick(3);
                dialog.dismiss();
            }
        });
        tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_one.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_one.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_two.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_two.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_three.setTextColor(context.getResources().getColor(R.color.c_333333));
                tv_three.setSolid(context.getResources().getColor(R.color.c_F0EFEF));
                tv_four.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_four.setSolid(context.getResources().getColor(R.color.c_25D99C));

                if (callback != null)
                    callback.onClick(4);
                dialog.dismiss();
            }
        });

        // The close icon dismisses without calling the callback, so the caller learns nothing when
        // the user backs out this way.
        View btnClose = dialog.findViewById(R.id.iv_close);
        btnClose.setOnClickListener(view -> dialog.dismiss());

        // Set dialog size
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Same bottom-sheet window setup as the color picker: full width, content height, anchored
        // to the bottom.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
    }


    // 隐私政策dialog
    public static void showPrivacyPolicyDialog(Context context, final SimpleCallback3 callback) {
        // Consent prompt that cannot be cancelled by back press or outside touch. It therefore
        // ends only through its agree or cancel button, which report true or false.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_privacy_policy);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) dialog.findViewById(R.id.content);
        // 设置文字内容
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below are character positions in this exact string. Any change to the
        // wording before or inside the linked terms means recounting them.
        builder.append("请你务必申慎阅读、充分理解“服务协议”和“隐私政策”各条款、包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、变更、删除个人信息并管理您的授权。您可阅读用户协议、隐私政策了解详细信息。如您同意，请点击“同意”开始接收我们的服务。");
        // 设置字体效果
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.forward(context, "http://h5.example/app-h5/user_agreement.html");
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.forward(context, "http://h5.example/app-h5/privacy_policy.html");
            }
        };
        // Offsets 14 to 18 and 21 to 25 cover the two quoted terms in the first sentence, four
        // characters each, just inside their quotation marks. EXCLUSIVE_EXCLUSIVE keeps a span
        // from growing when text is inserted at either edge. Each span opens its own page through
        // WebViewActivity.forward.
        builder.setSpan(clickableSpan, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 21, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置颜色
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_color)), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_color)), 21, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将TextView的MovementMethod设置成LinkMovementMethod
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        View viewById = dialog.findViewById(R.id.btn_confirm);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting. A null callback only closes the dialog.
                dialog.dismiss();
                if (callback != null) {
                    callback.onClick(true);
                }
            }
        });
        viewById = dialog.findViewById(R.id.btn_cancel);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClick(false);
                }
            }
        });
        dialog.show();
    }

    //支付方式{1:微信;2:支付宝;3:其他}
    public static void showBuyCourseDialog(Context context, SelectPayTypeCallback callback) {
        // The current choice is held in each button's selected state, not in a variable. Confirm
        // reads it and maps it to 1, 2 or 3.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_buy_course);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        SuperTextView tv_wechat = dialog.findViewById(R.id.tv_wechat);
        SuperTextView tv_ali = dialog.findViewById(R.id.tv_ali);
        SuperTextView tv_normal = dialog.findViewById(R.id.tv_normal);

        // tv_wechat starts selected, so confirming without tapping any option reports 1.
        tv_wechat.setSelected(true);
        // Each of the three listeners makes its own button the only selected one. It then repaints
        // all three: white on the accent fill for the chosen button, grey text on light grey for
        // the others.
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_wechat.setSelected(true);
                tv_ali.setSelected(false);
                tv_normal.setSelected(false);
                tv_wechat.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_wechat.setSolid(context.getResources().getColor(R.color.c_4399FF));
                tv_ali.setTextColor(context.getResources().getColor(R.color.c_AEAEAE));
                tv_ali.setSolid(context.getResources().getColor(R.color.c_f5f5f5));
                tv_normal.setTextColor(context.getResources().getColor(R.color.c_AEAEAE));
                tv_normal.setSolid(context.getResources().getColor(R.color.c_f5f5f5));
            }
        });
        tv_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_wechat.setSelected(false);
                tv_ali.setSelected(true);
                tv_normal.setSelected(false);
                tv_wechat.setTextColor(context.getResources().getColor(R.color.c_AEAEAE));
                tv_wechat.setSolid(context.getResources().getColor(R.color.c_f5f5f5));
                tv_ali.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_ali.setSolid(context.getResources().getColor(R.color.c_4399FF));
                tv_normal.setTextColor(context.getResources().getColor(R.color.c_AEAEAE));
                tv_normal.setSolid(context.getResources().getColor(R.color.c_f5f5f5));
            }
        });
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_wechat.setSelected(false);
                tv_ali.setSelected(false);
                tv_normal.setSelected(true);
                tv_wechat.setTextColor(context.getResources().getColor(R.color.c_AEAEAE));
                tv_wechat.setSolid(context.getResources().getColor(R.color.c_f5f5f5));
                tv_ali.setTextColor(context.getResources().getColor(R.color.c_AEAEAE));
                tv_ali.setSolid(context.getResources().getColor(R.color.c_f5f5f5));
                tv_normal.setTextColor(context.getResources().getColor(R.color.colorWhite));
                tv_normal.setSolid(context.getResources().getColor(R.color.c_4399FF));
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks tv_wechat, then tv_ali, and falls back to 3 when neither is selected. A
                // non-null callback is required here, since it is invoked without a check. The
                // callback runs before the dialog is dismissed.
                if (tv_wechat.isSelected()) {
                    callback.onClick(1);
                } else if (tv_ali.isSelected()) {
                    callback.onClick(2);
                } else {
                    callback.onClick(3);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    //展示物流查询
    public static void showLogisticsQueryDialog(Context context, String orderId, String companyname) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_logistics_query);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_order_number = (TextView) dialog.findViewById(R.id.tv_order_number);
        TextView tv_company = (TextView) dialog.findViewById(R.id.tv_company);
        // A null or empty order id or company name sets that field to an empty string instead of
        // keeping the layout's text.
        if (!TextUtils.isEmpty(orderId)) {
            tv_order_number.setText(orderId);
        } else {
            tv_order_number.setText("");
        }
        if (!TextUtils.isEmpty(companyname)) {
            tv_company.setText(companyname);
        } else {
            tv_company.setText("");
        }

        // This layout's confirm id is tv_confirm rather than the btn_confirm used by the other
        // dialogs. It only dismisses.
        View btnConfirm = dialog.findViewById(R.id.tv_confirm);
        btnConfirm.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }


    // 简单的提示对话框
    public static void showSimpleDialog(Context context, String title, final SimpleCallback callback) {
        // Cancelable by back press and outside touch. Otherwise the same as the four-argument
        // overload.
        showSimpleDialog(context, title, true, callback);
    }

    // 简单的提示对话框
    public static void showSimpleDialog(Context context, String title, boolean cancelable, final SimpleCallback callback) {
        // Passes null as the title and moves its own title argument into the content slot. That
        // text therefore shows in the dialog body while the layout's default title stays.
        showSimpleDialog(context, null, title, cancelable, callback);
    }

    // 简单的提示对话框
    public static void showSimpleDialog(Context context, String title, String contentStr, boolean cancelable,
                                        final SimpleCallback callback) {
        // Built and shown immediately; the caller only gets the Dialog through the callback.
        // Because setInput is never called here, confirm dismisses and then reports an empty msg.
        new DialogUtil.Builder(context)
                .setTitle(title)
                .setContent(contentStr)
                .setCancelable(cancelable)
                .setClickCallback(callback)
                .build()
                .show();
    }

    // 简单的输入框
    public static void showSimpleInputDialog(Context context, String title, String hint, int inputType, int length, final SimpleCallback callback) {
        // Input mode: confirm does not dismiss. The callback receives the dialog and the typed
        // text and must dismiss the dialog itself, for example after checking the text. Cancel
        // always dismisses.
        new DialogUtil.Builder(context)
                .setTitle(title)
                .setCancelable(true)
                .setInput(true)
                .setHint(hint)
                .setInputType(inputType)
                .setLength(length)
                .setClickCallback(callback)
                .build()
                .show();
    }

    // 简单的输入框
    public static void showSimpleInputDialog(Context context, String title, String hint, int inputType, int length, String digits, final SimpleCallback callback) {
        // Same as the overload above, plus a set of allowed characters applied as a
        // DigitsKeyListener. A null or empty digits string adds no restriction.
        new DialogUtil.Builder(context)
                .setTitle(title)
                .setCancelable(true)
                .setInput(true)
                .setHint(hint)
                .setInputType(inputType)
                .setLength(length)
                .setDigits(digits)
                .setClickCallback(callback)
                .build()
                .show();
    }

    // 简单的输入框
    public static void showSimpleInputDialog(Context context, String title, int inputType, int length, final SimpleCallback callback) {
        // A null hint keeps whatever hint the input layout defines.
        showSimpleInputDialog(context, title, null, inputType, length, callback);
    }

    public static void showSimpleInputDialog(Context context, String title, int inputType, final SimpleCallback callback) {
        // Length 0 adds no length filter, since build() adds one only for positive values.
        showSimpleInputDialog(context, title, inputType, 0, callback);
    }

    public static void showSimpleInputDialog(Context context, String title, String digits, final SimpleCallback callback) {
        // Input type 0 is INPUT_TYPE_TEXT and length 0 skips the filter, so the digits string is
        // the only restriction on what can be typed.
        showSimpleInputDialog(context, title, null, 0, 0, digits, callback);
    }

    public static void showSimpleInputDialog(Context context, String title, final SimpleCallback callback) {
        // Plain text input with no hint, no length limit and no character set.
        showSimpleInputDialog(context, title, 0, callback);
    }

    // 简单的字符串列表
    public static void showStringArrayDialog(Context context, Integer[] contentArr, final StringArrayDialogCallback callback) {
        // Bottom sheet with one row per array entry. Each Integer goes to setText(int), which Java
        // picks by unboxing, so the value is read as a string resource id. The same Integer is
        // stored as the row's tag and reported back as id.
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        final LinearLayout container = (LinearLayout) dialog.findViewById(R.id.container);
        // One listener is shared by all rows. It reads the tapped row's displayed text and tag, so
        // the reported text is the resolved resource string. It dismisses after the callback.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TextView textView = (TextView) view;
                if (callback != null) {
                    callback.onItemClick(textView.getText().toString(), (Integer) view.getTag());
                }
                dialog.dismiss();
            }
        };
        // Every row is full width and 54dp tall, with a 1dp divider after each row except the
        // last. For example, three entries give rows 0, 1 and 2, with dividers after rows 0 and 1.
        // An empty array adds no rows, leaving only the cancel button.
        final int count = contentArr.length;
        for (int i = 0; i < count; i++) {
            final TextView textView = new TextView(context);
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(context, 54));
            textView.setLayoutParams(layoutParams2);
            textView.setTextColor(0xFF323232);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setText(contentArr[i]);
            textView.setTag(contentArr[i]);
            textView.setOnClickListener(clickListener);
            container.addView(textView);

            if (i != count - 1) {
                final View vLine = new View(context);
                final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(context, 1));
                vLine.setLayoutParams(layoutParams3);
                vLine.setBackgroundColor(0XFFF5F5F5);
                container.addView(vLine);
            }
        }

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // 简单的字符串列表
    public static void showStringArrayDialog(Context context, SparseArray<String> contentArr2,
                                             final StringArrayDialogCallback callback) {
        // Same sheet fed from a SparseArray: each value is a row's text, and its key is the tag
        // reported back as id.
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        final LinearLayout container = (LinearLayout) dialog.findViewById(R.id.container);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TextView textView = (TextView) view;
                if (callback != null) {
                    callback.onItemClick(textView.getText().toString(), (Integer) view.getTag());
                }
                dialog.dismiss();
            }
        };
        // Iterates by index with keyAt and valueAt, which visits entries in ascending key order
        // rather than insertion order. For example, keys 5 then 2 are listed with 2 first.
        final int count = contentArr2.size();
        for (int i = 0; i < count; i++) {
            final TextView textView = new TextView(context);
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(context, 54));
            textView.setLayoutParams(layoutParams2);
            textView.setTextColor(0xFF323232);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setText(contentArr2.valueAt(i));
            textView.setTag(contentArr2.keyAt(i));
            textView.setOnClickListener(clickListener);
            container.addView(textView);

            if (i != count - 1) {
                final View vLine = new View(context);
                final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(context, 1));
                vLine.setLayoutParams(layoutParams3);
                vLine.setBackgroundColor(0XFFF5F5F5);
                container.addView(vLine);
            }
        }

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Receives 1, 2 or 3 from the payment chooser's confirm button.
     */
    public interface SelectPayTypeCallback {
        void onClick(int type);
    }

    /**
     * Receives the tapped option number, 1 to 4.
     */
    public interface SelectValidTimeCallback {
        void onClick(int type);
    }

    public interface SelectColorCallback {
        void onColorClick(String color);
    }

    public static void showCityChooseDialog(Activity activity, final ArrayList<Province> provinces,
                                            String selectedProvinceName, String selectedCityName, String selectedCountyName,
                                            AddressPicker.OnAddressPickListener listener) {
        // Three-column address picker built on an Activity. It is shown immediately and reports
        // through the supplied listener rather than a return value.
        AddressPicker picker = new AddressPicker(activity, provinces);

        picker.setTextColor(0xFF323232);
        picker.setDividerColor(0xFFDCDCDC);
        picker.setAnimationStyle(R.style.bottomToTopAnim);
        picker.setCancelTextColor(0xFF969696);
        picker.setSubmitTextColor(0xFFFF6131);
        picker.setTopLineColor(0XFFF5F5F5);
        picker.setTopBackgroundColor(0XFFF5F5F5);
        picker.setHeight(ResourceUtils.dp2px(activity, 250));
        picker.setOffset(5);
        picker.setHideProvince(false);
        picker.setHideCounty(false);

        // Equal thirds for the province, city and county columns; neither the province nor the
        // county column is hidden.
        picker.setColumnWeight(1 / 3.0f, 1 / 3.0f, 1 / 3.0f);
        // Each level falls back to its own fixed default name when null or empty. Passing only a
        // province therefore still presets the default city and county.
        picker.setSelectedItem(TextUtils.isEmpty(selectedProvinceName) ? "北京市" : selectedProvinceName,
                TextUtils.isEmpty(selectedCityName) ? "北京市" : selectedCityName,
                TextUtils.isEmpty(selectedCountyName) ? "东城区" : selectedCountyName);

        picker.setOnAddressPickListener(listener);
        picker.show();
    }

    public interface DataPickerCallback {
        void onConfirmClick(String year);
    }

    /**
     * msg is the typed text for input dialogs and an empty string otherwise.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String msg);
    }

    /**
     * The Builder's cancel button calls onCancelClick only when the callback implements this
     * interface; a plain SimpleCallback just sees the dialog close.
     */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * true for the agree button, false for cancel.
     */
    public interface SimpleCallback3 {
        void onClick(boolean isOk);
    }

    /**
     * id is the row's tag: the Integer from the array or the SparseArray key.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int id);
    }

    /**
     * Collects settings in fields and applies nothing until build(). Each build() makes a new
     * Dialog from the current values. Unset strings, and zero for input type and length, leave the
     * layout's defaults.
     */
    public static class Builder {

        private Context mContext;
        private String mTitle;
        private String mContent;
        private String mConfrimString;
        private String mCancelString;
        /**
         * Controls both back-press and outside-touch cancel. It defaults to false, so a Builder
         * that never calls setCancelable produces a dialog closed only by its buttons.
         */
        private boolean mCancelable;
        private boolean mBackgroundDimEnabled;
        private boolean mInput;
        private String mHint;
        private int mInputType;
        private int mLength;
        private String mDigits;
        private SimpleCallback mClickCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String s) {
            mTitle = s;
            return this;
        }

        public Builder setContent(String s) {
            mContent = s;
            return this;
        }

        public Builder setConfrimString(String s) {
            mConfrimString = s;
            return this;
        }

        public Builder setCancelString(String s) {
            mCancelString = s;
            return this;
        }

        public Builder setCancelable(boolean b) {
            mCancelable = b;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean b) {
            mBackgroundDimEnabled = b;
            return this;
        }

        public Builder setInput(boolean b) {
            mInput = b;
            return this;
        }

        public Builder setHint(String s) {
            mHint = s;
            return this;
        }

        public Builder setInputType(int i) {
            mInputType = i;
            return this;
        }

        public Builder setLength(int i) {
            mLength = i;
            return this;
        }

        public Builder setDigits(String s) {
            mDigits = s;
            return this;
        }

        public Builder setClickCallback(SimpleCallback callback) {
            mClickCallback = callback;
            return this;
        }

        public Dialog build() {
            // Both layouts are looked up for title, content, btn_confirm and btn_cancel, and the
            // two buttons get listeners without null checks. Both layouts therefore need all four
            // ids.
            final Dialog dialog = new Dialog(mContext, R.style.dialog);

            if (mInput) {
                dialog.setContentView(R.layout.dialog_input);
            } else {
                dialog.setContentView(R.layout.dialog_simple);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);

            final TextView tvTitle = dialog.findViewById(R.id.title);
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }

            // In the input layout, content is the field the user types into, so hint, digits,
            // input type and length apply there. In the simple layout, content holds the message
            // text.
            final TextView content = dialog.findViewById(R.id.content);
            if (!TextUtils.isEmpty(mHint)) {
                content.setHint(mHint);
            }

            if (!TextUtils.isEmpty(mContent)) {
                content.setText(mContent);
            }

            if (!TextUtils.isEmpty(mDigits)) {
                content.setKeyListener(DigitsKeyListener.getInstance(mDigits));
            }

            // INPUT_TYPE_TEXT matches no branch and keeps the layout's type. The password variants
            // combine the input class with the password variation flag so the typed characters are
            // masked.
            if (mInputType == INPUT_TYPE_NUMBER) {
                content.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (mInputType == INPUT_TYPE_NUMBER_PASSWORD) {
                content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else if (mInputType == INPUT_TYPE_TEXT_PASSWORD) {
                content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // Applied only for a positive length on an EditText; for example, 11 caps input at 11
            // characters. setFilters replaces any filters already on the view.
            if (mLength > 0) {
                if (content instanceof EditText) {
                    content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
                }
            }

            final TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
            if (!TextUtils.isEmpty(mConfrimString)) {
                btnConfirm.setText(mConfrimString);
            }

            final TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
            if (!TextUtils.isEmpty(mCancelString)) {
                btnCancel.setText(mCancelString);
            }

            // One listener serves both buttons and tells them apart by view id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btn_confirm) {
                        if (mClickCallback != null) {
                            // Input mode keeps the dialog open and passes it, with the current
                            // text, to the callback. Simple mode dismisses first and then calls
                            // back with an empty msg. Without a callback, confirm only dismisses.
                            if (mInput) {
                                mClickCallback.onConfirmClick(dialog, content.getText().toString());
                            } else {
                                dialog.dismiss();
                                mClickCallback.onConfirmClick(dialog, "");
                            }
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        // Any other click, meaning the cancel button, dismisses first. It then
                        // calls onCancelClick only when the callback is a SimpleCallback2.
                        dialog.dismiss();
                        if (mClickCallback instanceof SimpleCallback2) {
                            ((SimpleCallback2) mClickCallback).onCancelClick();
                        }
                    }
                }
            };
            btnConfirm.setOnClickListener(onClickListener);
            btnCancel.setOnClickListener(onClickListener);

            // Returned unshown; the static helpers above call show() on it.
            return dialog;
        }

    }

}
