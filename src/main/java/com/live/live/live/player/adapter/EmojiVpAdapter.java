/*
 * Each page is built on demand as a seven-column GridLayout of TextView keys made from the EMOJI
 * code points, and it is removed again in destroyItem; setupWithPagerPoint passes the page count
 * to PagerPoints for the dot indicator.
 */
package com.live.live.live.player.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.live.live.common.PagerPoints;

/** Emoji in pages of 20 plus a delete key, 7 by 3; taps go to the OnEmojiClickListener. */
public class EmojiVpAdapter extends PagerAdapter {
    private static final int PAGE = 20;
    /**
     * Code points, turned into strings with Character.toChars when a key is made; the 40 entries
     * give two pages.
     */
    private static final int[] EMOJI = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F631,
            0x1F621, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F339, 0x1F381, 0x1F389, 0x2764, 0x1F494, 0x1F4AF, 0x1F44C,
            0x1F60C, 0x1F634, 0x1F637, 0x1F914, 0x1F917, 0x1F644, 0x1F62E, 0x1F613};
    private final Activity activity;
    private OnEmojiClickListener listener;

    public interface OnEmojiClickListener {
        void onClick(String content);

        void delete();
    }

    public EmojiVpAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public void setupWithPagerPoint(ViewPager pager, LinearLayout points) {
        PagerPoints.setup(pager, points, getCount());
    }

    @Override
    public int getCount() {
        // Ceiling division: 40 entries at 20 per page give (40 + 19) / 20 = 2 pages.
        return (EMOJI.length + PAGE - 1) / PAGE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(7);
        // The upper bound is inclusive, so each page gets one key more than it has emoji. Page 0
        // runs from i = 0 to 20 and page 1 from 20 to 40, so each has 21 keys in 3 rows of 7, and
        // the last index on each is the delete key.
        for (int i = position * PAGE; i <= Math.min(EMOJI.length, (position + 1) * PAGE); i++) {
            final boolean delete = i == Math.min(EMOJI.length, (position + 1) * PAGE);
            // The delete index is never used to read EMOJI, so a bound equal to EMOJI.length stays
            // inside the array.
            final String emoji = delete ? "⌫" : new String(Character.toChars(EMOJI[i]));
            TextView key = new TextView(activity);
            key.setText(emoji);
            key.setTextSize(24);
            key.setGravity(Gravity.CENTER);
            key.setPadding(12, 12, 12, 12);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped when no listener is set.
                    if (listener == null) return;
                    if (delete) listener.delete();
                    else listener.onClick(emoji);
                }
            });
            grid.addView(key);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
