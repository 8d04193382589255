/*
 * Splits gifts into pages of PAGE items, each page a four-column GridLayout of inflated gift
 * cells. The one selected gift id is kept in selectId for the caller to read. setupWithPagerPoint
 * reads getCount when it is called, so the number of dots is fixed at that moment.
 */
package com.live.live.live.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.GiftEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

/** Gifts in pages of 8 (4 by 2); a tap selects one gift, getSelectId gives its id or null. */
public class GiftVpAdapter extends PagerAdapter {
    private static final int PAGE = 8;
    private final Context context;
    private final List<GiftEntity> gifts;
    private String selectId;

    public GiftVpAdapter(Context context, List<GiftEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setupWithPagerPoint(ViewPager pager, LinearLayout points) {
        PagerPoints.setup(pager, points, getCount());
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 gifts give (9 + 7) / 8 = 2 pages, 8 gifts give 1 page, and none give
        // 0.
        return (gifts.size() + PAGE - 1) / PAGE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {
        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // With 9 gifts, page 1 covers only index 8, so the last page holds just the remainder.
        for (int i = position * PAGE; i < Math.min(gifts.size(), (position + 1) * PAGE); i++) {
            final GiftEntity gift = gifts.get(i);
            View item = LayoutInflater.from(context).inflate(R.layout.item_live_gift, grid, false);
            GlideUtils.loadImageDefult(context, gift.getGiftUrl(), (ImageView) item.findViewById(R.id.gift_iv));
            ((TextView) item.findViewById(R.id.gift_name_tv)).setText(gift.getGiftName());
            ((TextView) item.findViewById(R.id.gift_price_tv)).setText(gift.getPrice());
            // A page built later marks its cell from selectId, so the choice stays visible after
            // the pager recreates the page; a null selectId matches nothing.
            item.setSelected(gift.getId().equals(selectId));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectId = gift.getId();
                    // The selection may sit on another page, so cells are cleared on every page
                    // now attached to the container before the tapped cell is marked.
                    for (int c = 0; c < container.getChildCount(); c++) {
                        ViewGroup page = (ViewGroup) container.getChildAt(c);
                        for (int k = 0; k < page.getChildCount(); k++) {
                            page.getChildAt(k).setSelected(false);
                        }
                    }
                    v.setSelected(true);
                }
            });
            grid.addView(item);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
