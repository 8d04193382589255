/*
 * Previews images full screen. baseInitialization reads the url list. viewInitialization builds a
 * pager of ImageViews loaded through GlideUtils, plus a counter kept in step with the selected
 * page. The list is never null after baseInitialization, so the adapter and the counter use it
 * directly. The pager creates and removes pages as it scrolls, and tapping any page finishes the
 * activity.
 */
package com.live.live.discover.post_news;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/** Full-screen pager over the extra "image" list, opened at "position"; a tap closes it. */
public class PreViewActivity extends BaseActivity {

    private List<String> images;
    private TextView tv_number;

    @Override
    public int setR_Layout() {
        return R.layout.activity_pre_view;
    }

    @Override
    public void baseInitialization() {
        images = getIntent().getStringArrayListExtra("image");
        // A missing extra becomes an empty list, which gives zero pages and an empty counter.
        if (images == null) images = new ArrayList<>();
    }

    @Override
    public void viewInitialization() {
        tv_number = $(R.id.tv_number);
        ViewPager pager = $(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                GlideUtils.loadImageDefult(container.getContext(), images.get(position), view);
                view.setOnClickListener(v -> finish());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_number.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // Set directly so the counter is filled even when the pager stays on its first page; with
        // three images and position 1 it reads "2/3".
        tv_number.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void doBusiness() {
    }
}
