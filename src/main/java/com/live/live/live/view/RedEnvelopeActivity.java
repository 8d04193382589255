/*
 * Drives a red-envelope form screen whose toggles change only what is displayed. Two image views
 * act as a pair of exclusive choices: a tap gives the tapped one the check icon and the other a
 * hollow circle, and nothing records which was picked. The text tv_trans switches between two
 * envelope types, tracking the current one in isHandWithLuck.
 */
package com.live.live.live.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.BaseActivity;

public class RedEnvelopeActivity extends BaseActivity {
    private ImageView iv_after;
    private ImageView iv_imm;
    private LinearLayout view_p;
    private TextView tv_1;
    private TextView tv_trans;
    /**
     * Starts false, so the first tap on tv_trans calls change2Luck and the second calls
     * change2Normal.
     */
    private boolean isHandWithLuck = false;

    @Override
    public void baseInitialization() {}

    @Override
    public int setR_Layout() {
        return R.layout.activity_red_envelope;
    }

    @Override
    public void viewInitialization() {
        iv_after = findViewById(R.id.iv_after);
        iv_imm = findViewById(R.id.iv_imm);
        view_p = findViewById(R.id.view_p);
        tv_1 = findViewById(R.id.tv_1);
        tv_trans = findViewById(R.id.tv_trans);

        iv_imm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both images are reset on every tap, so repeated taps on the same one leave the
                // pair unchanged.
                Drawable checkImmDrawable = getResources().getDrawable(R.drawable.icon_check_dark);
                iv_imm.setImageDrawable(checkImmDrawable);
                Drawable checkAfterDrawable = getResources().getDrawable(R.drawable.shape_circle_strok);
                iv_after.setImageDrawable(checkAfterDrawable);
            }
        });
        iv_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable checkAfterDrawable = getResources().getDrawable(R.drawable.icon_check_dark);
                iv_after.setImageDrawable(checkAfterDrawable);
                Drawable checkImmDrawable = getResources().getDrawable(R.drawable.shape_circle_strok);
                iv_imm.setImageDrawable(checkImmDrawable);
            }
        });

        tv_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isHandWithLuck){
                    change2Normal();
                }else{
                    change2Luck();
                }
            }
        });
    }

    @Override
    public void doBusiness() {
    }

    /**
     * Hides view_p and sets both labels for the other envelope type.
     */
    private void change2Luck() {
        view_p.setVisibility(View.GONE);
        tv_1.setText("当前为拼手气红包，");
        tv_trans.setText("改为普通红包");
        // The flag is flipped rather than set. This yields the right value only because each
        // method is reached from the branch matching the current state, so here false becomes
        // true.
        isHandWithLuck = !isHandWithLuck;
    }

    private void change2Normal() {
        // Undoes change2Luck: view_p is shown again, the labels are restored, and the flag flips
        // back to false.
        view_p.setVisibility(View.VISIBLE);
        tv_1.setText("当前为普通红包，");
        tv_trans.setText("改为拼手气红包");
        isHandWithLuck = !isHandWithLuck;
    }
}
