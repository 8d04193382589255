/*
 * Shows the user's circle as two pages in a ViewPager, switched by two tab labels at the top.
 * `doBusiness` first fetches a Qiniu upload token. Only when the token arrives are the two
 * fragments created with it as their "token" argument and the pager adapter installed. Tab clicks
 * and page swipes both go through `onClick`, which keeps the selected state, text color and
 * background of the two labels in step with the pager's current page.
 */
package com.live.live.discover.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.view.MyCircleAskFragment;
import com.live.live.discover.view.MyCircleMainFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyCircleActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView tv_main,tv_ask;
    /**
     * Pages for the pager: index 0 is the main fragment and 1 is the ask fragment. The list is
     * empty until the token request succeeds.
     */
    private List<Fragment>mViewList;


    public static void forward(Context context){
        Intent intent = new Intent(context, MyCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_my_circle;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(WordUtil.getString(getMContext(),R.string.My_circle_title));
        tv_main=(TextView)findViewById(R.id.tv_main);
        tv_ask=(TextView)findViewById(R.id.tv_ask);
        viewPager=(ViewPager)findViewById(R.id.view_pager);
        tv_main.setOnClickListener(this);
        tv_ask.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Swipes reuse the tab click handler. Because `onClick` skips an already selected
                // tab, the `setCurrentItem` call it makes does not start a second pass.
                onClick(position==0?tv_main:tv_ask);
            }
        });
    }

    @Override
    public void doBusiness() {
       mViewList= new ArrayList<>();
       // Marks the main tab selected so that a click on it is ignored while page 0 is showing.
       tv_main.setSelected(true);
        getImageToken();
    }

    private void initViewPager(){
        // The adapter reads `mViewList` directly, so the list must be filled before this is
        // called, as `onNext` does.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()){
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return mViewList.get(position);
            }
            @Override
            public int getCount() {
                return mViewList.size();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when its tab is not yet selected. It then flips both selected
        // flags, moves the pager and swaps the text color and background between the two labels.
        switch (v.getId()){
            case R.id.tv_ask:
                if (!tv_ask.isSelected()){
                    tv_main.setSelected(false);
                    tv_ask.setSelected(true);
                    viewPager.setCurrentItem(1);
                    tv_ask.setTextColor(getResources().getColor(R.color.colorWhite));
                    tv_ask.setBackgroundResource(R.drawable.shape_circle_top_selected);
                    tv_main.setTextColor(getResources().getColor(R.color.c_4399FF));
                    tv_main.setBackground(null);
                }
                break;
            case R.id.tv_main:
                if (!tv_main.isSelected()){
                    tv_main.setSelected(true);
                    tv_ask.setSelected(false);
                    viewPager.setCurrentItem(0);
                    tv_main.setTextColor(getResources().getColor(R.color.colorWhite));
                    tv_main.setBackgroundResource(R.drawable.shape_circle_top_selected);
                    tv_ask.setTextColor(getResources().getColor(R.color.c_4399FF));
                    tv_ask.setBackground(null);
                }

        }
    }

    /**
     * Requests the upload token, and the map step pulls it from the obj field of the response
     * data.
     */
    public void getImageToken(){
        BASE_REQ getQiniu=new BASE_REQ(NET_URL.GET_QINIU);
        OkHttpClientImp.get(getQiniu).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones t) throws Exception {
                return t.getData().getObj();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // Each fragment gets its own Bundle carrying the same token under "token".
                MyCircleMainFragment myCircleMainFragment=new MyCircleMainFragment();
                Bundle bundle= new Bundle();
                bundle.putString("token",s);
                myCircleMainFragment.setArguments(bundle);
                MyCircleAskFragment myCircleAskFragment=new MyCircleAskFragment();
                Bundle bundle1= new Bundle();
                bundle1.putString("token",s);
                myCircleAskFragment.setArguments(bundle1);
                mViewList.add(myCircleMainFragment);
                mViewList.add(myCircleAskFragment);
                // The pager is installed only after both fragments are added. On error it stays
                // empty and only a message is shown.
                initViewPager();
            }

            @Override
            public void onError(Throwable e) {
                com.live.live.commom.utils.T.showLong(getMContext(),e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
