/*
 * Shows the exam search screen: stored search history is loaded into a list, and typing a word or
 * tapping a history entry opens SearchTestListActivity with that word. The history is kept in
 * shared data under the key "test_search_data" as a JSON array of strings. The in-memory list, the
 * adapter and the stored copy are kept in step by calling notifyDataSetChanged and saveData after
 * each change. The history panel is hidden whenever the list becomes empty.
 */
package com.live.live.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.test.common.SearchTestHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchTestActivity extends BaseActivity {

    private SearchTestHistoryAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changes made here show up in the adapter
     * once notifyDataSetChanged is called.
     */
    private List<String> list;
    /**
     * History panel: hidden when there is nothing stored, and shown again after a search is
     * submitted.
     */
    private View search_data_ll;
    private RecyclerView rv_search;
    private EditText search_et;

    /**
     * Status bar styling needs API 23, where dark status bar icons exist; older devices keep the
     * default status bar.
     */
    @Override
    public void baseInitialization() {
        // 23以上才可以设置状态栏字体为黑色
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            //设置状态栏背景颜色
            window.setStatusBarColor(Color.WHITE);
            //设置状态栏字体为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void viewInitialization() {
        setBackPress();


        rv_search = findViewById(R.id.rv_search);
        search_data_ll = findViewById(R.id.search_data_ll);
        list = new ArrayList<>();

        // A null result means no history was ever saved, so the list stays as the empty ArrayList.
        String data = ToolUtils.getShareData("test_search_data");

        if (data != null) {
            // This replaces the list with the parsed one; a stored "[]" left by clearing parses to
            // an empty list and the panel is hidden.
            list = JSON.parseArray(data, String.class);
            if (ToolUtils.isListNull(list)) {
                search_data_ll.setVisibility(View.GONE);
            }
        } else {
            search_data_ll.setVisibility(View.GONE);
        }
        // The adapter is built only after list has its final reference, so later changes to list
        // reach the adapter.
        adapter = new SearchTestHistoryAdapter(R.layout.item_search, list);
        rv_search.setLayoutManager(new LinearLayoutManager(getMContext()));
        rv_search.setAdapter(adapter);

        adapter.setListen(new SearchTestHistoryAdapter.SearchListen() {
            @Override
            public void click(int position, String word) {
                // 点击事件
                Intent intent = new Intent(getMContext(), SearchTestListActivity.class);
                intent.putExtra("title", "题库搜索");
                // The extra key is spelled "world" and SearchTestListActivity reads that same key,
                // so both must change together.
                intent.putExtra("world", word);
                startActivity(intent);
            }

            @Override
            public void delete(int position) {

                // The position can index list directly because the adapter displays this very
                // list.
                list.remove(position);

                adapter.notifyDataSetChanged();
                saveData();

                if (ToolUtils.isListNull(list)) {
                    search_data_ll.setVisibility(View.GONE);
                }
            }
        });

        search_et = findViewById(R.id.search_et);


        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearching = false;
                // Other editor actions return false so the system handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 实现搜索逻辑

                    String input = search_et.getText().toString();

                    if (!TextUtils.isEmpty(input)) {

                        Intent intent = new Intent(getMContext(), SearchTestListActivity.class);
                        intent.putExtra("title", "题库搜索");
                        intent.putExtra("world", input);
                        startActivity(intent);


                        // Duplicates are checked against the stored copy, which matches list
                        // because every change is saved at once; searching "abc" twice opens two
                        // result screens but adds only one entry.
                        String data = ToolUtils.getShareData("test_search_data");
                        boolean existSame = false;
                        if (data != null) {
                            List<String> list1 = JSON.parseArray(data, String.class);
                            for (int i = 0; i < list1.size(); i++) {

                                if (list1.get(i).equals(input)) {
                                    existSame = true;
                                }
                            }

                        }

                        if (!existSame) {
                            list.add(input);
                            adapter.notifyDataSetChanged();
                            saveData();
                        }

                        // The panel is shown even when the word was already present, since the
                        // list is then non-empty.
                        search_data_ll.setVisibility(View.VISIBLE);
                    }
                    // True is returned for the search action even when the input is empty, so the
                    // key press is consumed and nothing happens.
                    isSearching = true;
                }
                return isSearching;
            }
        });

        $(R.id.clear_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                adapter.notifyDataSetChanged();
                saveData();
                search_data_ll.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Overwrites the whole stored history with the current list serialized as a JSON array.
     */
    public void saveData() {
        ToolUtils.putShareData("test_search_data", JSON.toJSONString(list));
    }


    @Override
    public void doBusiness() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_search_test;
    }
}
