/*
 * Full-screen pager over a list of image URLs, opened at a chosen index. StartByImages packs the
 * list and start index into the intent, and baseInitialization reads them back before the adapter
 * is built. The adapter creates one ImageView per page on demand.
 */
package com.live.live.live.view_watcher;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePager extends BaseActivity {
    private List<String> list;
    private ViewPager view_pager;
    private int position;

    /**
     * position is not range-checked here; the ViewPager clamps it when it is applied.
     */
    public static void StartByImages(ArrayList<String> images,int position,Context context) {
        Intent intent = new Intent(context, ImagePager.class);
        intent.putExtra("images", images);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {
        // A missing position defaults to the first page.
        position = getIntent().getIntExtra("position",0);
        list = getIntent().getStringArrayListExtra("images");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        view_pager = (ViewPager) $(R.id.view_pager);
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object item) {
                container.removeView((View) item);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView view = new ImageView(getMContext());
                // Empty URLs show the default avatar instead of going through Glide.
                if (TextUtils.isEmpty(list.get(position))) {
                    view.setImageResource(R.mipmap.ic_defalut_avatar);
                } else {
                    GlideUtils.loadImageDefult(getMContext(), list.get(position), view);
                }
                // The view itself is the page key returned to the pager, so isViewFromObject
                // compares by identity and destroyItem removes that same view.
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object item) {
                return view == item;
            }
        });
        // Called after setAdapter because ViewPager ignores a current item set with no adapter. An
        // out-of-range index is clamped: 7 with 3 images opens the last page.
        view_pager.setCurrentItem(position);
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_image_pager;
    }

    @Override
    public void doBusiness() {

    }
}
