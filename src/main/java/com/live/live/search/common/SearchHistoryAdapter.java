/*
 * Wraps a caller-owned list of search words in a ListView adapter whose rows come from
 * item_search_history. Taps on a row and on its delete icon are passed by position to the
 * SearchListen set on it.
 */
package com.live.live.search.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.live.R;

import java.util.List;

/** Search words, newest last; a tap searches the word again, the cross deletes it. */
public class SearchHistoryAdapter extends BaseAdapter {
    /**
     * The list is held as the caller's own reference, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    private final List<String> list;
    private final Context context;
    private SearchListen listen;

    public interface SearchListen {
        void click(int position, String world);

        void delete(int position);
    }

    public SearchHistoryAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setListen(SearchListen listen) {
        this.listen = listen;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Rows are recycled: a new one is inflated only when the ListView has none to reuse,
            // and the listeners are set again on every bind.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) view.findViewById(R.id.word_tv)).setText(list.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is read from the list at tap time, using the position captured when the
                // row was bound.
                if (listen != null) listen.click(position, list.get(position));
            }
        });
        view.findViewById(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) listen.delete(position);
            }
        });
        return view;
    }
}
