/*
 * Prepares a live broadcast before it starts. The screen takes the streamer's live data from the
 * launching intent. It lets the user pick a course node through CourseListAct and choose paid or
 * free mode from a bottom pop-up. The course pick goes out with request code 201, and
 * onActivityResult stores the returned node and fills the title and type labels. The start button
 * passes the push URL, chat room id, live data and chosen node to LivePushAct, then closes this
 * screen.
 */
package com.live.live.live.start;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.CourseNodeEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.pop.PopBottomView;
import com.live.live.live.push.LivePushAct;
import com.live.live.live.start.course.CourseListAct;
import com.live.live.live.start.model.ILiveStartModel;
import com.live.live.live.start.presenter.LiveStartPresenter;
import com.live.live.live.start.view.LiveStartView;

import java.util.ArrayList;
import java.util.List;

public class LiveStartActivity extends
        MvpActivity<LiveStartView, ILiveStartModel, LiveStartPresenter> implements LiveStartView {


    private TextView name_tv,type_tv,title_tv;
    /**
     * The course node picked in CourseListAct; it stays null until a result with request code 201
     * and RESULT_OK arrives, and it is passed to LivePushAct as it is.
     */
    private CourseNodeEntity nodeEntity;
    private TextView price_type_tv;
    private EditText price_et;
    /**
     * Live data of the streamer, read from the "user" extra; the start button reads its push URL
     * and chat room id and forwards the whole object.
     */
    private com.live.live.commom.entity.UserInfoEntiy.LiveBean entiy;

    @Override
    public LiveStartPresenter initPresenter() {
        return new LiveStartPresenter();
    }

    @Override
    public void baseInitialization() {
        entiy = (UserInfoEntiy.LiveBean) getIntent().getSerializableExtra("user");
    }

    @Override
    public void viewInitialization() {
        setBackPress();

        name_tv = ($(R.id.name_tv));
        type_tv= ($(R.id.type_tv));
        title_tv = ($(R.id.title_tv));
        price_type_tv = ($(R.id.price_type_tv));
        price_et = ($(R.id.price_et));

        // The name label is filled straight from the "name" extra; the title and type labels
        // change only after a course pick.
        name_tv.setText(getIntent().getStringExtra("name"));




        // Request code 201 must match the check in onActivityResult, or the picked node is
        // ignored.
        $(R.id.title_tv).setOnClickListener(view -> startActivityForResult(new Intent(getMContext(), CourseListAct.class),201));

        $(R.id.btn_start_live).setOnClickListener(view -> {
                    Intent intent = new Intent(getApplicationContext(), LivePushAct.class);
                    intent.putExtra("url", entiy.getPushUrl());
                    // The chat room id arrives as a string and is parsed to a long here, so it
                    // must hold a plain decimal number, or parseLong throws.
                    intent.putExtra("room_id", Long.parseLong(entiy.getChatroomId()));
                    intent.putExtra("user", entiy);
                    intent.putExtra("bean", nodeEntity);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    // Finishing after the launch keeps this screen off the back stack, so leaving
                    // the broadcast does not come back here.
                    finish();
        });

        $(R.id.toll_ll).setOnClickListener(view -> {
            PopBottomView popView = new PopBottomView(getMContext());
            List<String> list = new ArrayList<>();
            list.add("收费");
            list.add("免费");
            popView.setData(list);
            popView.setListen(new PopBottomView.OnPopClickListen() {
                @Override
                public void itemClick(int position) {
                    // The picker lists "收费" at index 0 and "免费" at index 1; only index 0 shows the
                    // price field, and any other index hides it.
                    if (position == 0) {
                        price_type_tv.setText("收费");
                        price_et.setVisibility(View.VISIBLE);
                    } else {
                        price_type_tv.setText("免费");
                        price_et.setVisibility(View.GONE);
                    }

                }
            });
            popView.showPop(view);
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or a cancelled pick, leave the stored node and the
        // labels unchanged.
        if (requestCode == 201 && resultCode == RESULT_OK) {
             nodeEntity = (CourseNodeEntity) data.getSerializableExtra("bean");
            title_tv.setText(nodeEntity.getCourseNodeName());
            type_tv.setText(nodeEntity.getCourseSourtName());
        }
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_start_live;
    }
}
