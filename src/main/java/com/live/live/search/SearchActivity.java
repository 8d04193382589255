/*
 * Search entry screen that keeps a history of submitted search words in shared preferences as a
 * JSON string array. Submitting a word with the keyboard's search action, or tapping a history
 * row, opens CourseSearchActivity with the word in the "world" extra. The field list is the list
 * the adapter displays. Every change to it (add, delete, clear) is followed by
 * notifyDataSetChanged and saveData, which rewrites the whole stored array. The history panel is
 * hidden when the list ends up empty.
 */
package com.live.live.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.search.common.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private ListView listview_search;
    /**
     * This list is shared with the adapter. It is replaced by the parsed history before the
     * adapter is built, so the adapter and saveData work on the same object.
     */
    private List<String> list;
    private SearchHistoryAdapter adapter;
    private View search_data_ll;
    private EditText search_et;

    @Override
    public void baseInitialization() {
        // The bar is made white only from API 23, where dark status bar icons exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(Color.WHITE);
            // 设置内容区域为亮色，即状态栏字体颜色为暗色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        listview_search = (ListView) findViewById(R.id.listview_searchs);
        search_data_ll = findViewById(R.id.search_data_ll);
        list = new ArrayList<>();
        // History is stored as a JSON string array under "search_data". Null means nothing was
        // stored yet; with that or an empty array, the history panel starts hidden.
        String data = ToolUtils.getShareData("search_data");
        if (data != null) {
            list = JSON.parseArray(data, String.class);
        }
        if (ToolUtils.isListNull(list)) {
            search_data_ll.setVisibility(View.GONE);
        }
        adapter = new SearchHistoryAdapter(list, SearchActivity.this);
        listview_search.setAdapter(adapter);
        adapter.setListen(new SearchHistoryAdapter.SearchListen() {
            @Override
            public void click(int position, String s) {
                Intent intent = new Intent(getMContext(), CourseSearchActivity.class);
                intent.putExtra("world", s);
                startActivity(intent);
            }

            @Override
            public void delete(int position) {
                // position comes from the tapped adapter row, so it indexes this same list.
                list.remove(position);
                adapter.notifyDataSetChanged();
                saveData();
                if (ToolUtils.isListNull(list)) {
                    search_data_ll.setVisibility(View.GONE);
                }
            }
        });

        search_et = (EditText) findViewById(R.id.search_et);
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = search_et.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        Intent intent = new Intent(getMContext(), CourseSearchActivity.class);
                        intent.putExtra("world", name);
                        startActivity(intent);
                        // The duplicate check reads the history as last saved rather than the
                        // in-memory list. The two agree because every change to the list is saved
                        // immediately.
                        boolean is_add = false;
                        String data = ToolUtils.getShareData("search_data");
                        if (data != null) {
                            // This local list shadows the field of the same name; the add below
                            // goes to the field list the adapter shows.
                            List<String> list = JSON.parseArray(data, String.class);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).equals(name)) {
                                    is_add = true;
                                }
                            }

                        }
                        if (!is_add) {
                            list.add(name);
                            adapter.notifyDataSetChanged();
                            saveData();
                        }
                        // The panel is shown on every non-empty submit, which undoes a hide left
                        // by an earlier clear or delete.
                        search_data_ll.setVisibility(View.VISIBLE);
                    }
                    // Returning true consumes the search action even when the field is empty; any
                    // other editor action returns false.
                    return true;
                }
                return false;
            }
        });

        // Clearing empties the shared list in place, so the adapter keeps the same object and the
        // stored array becomes empty.
        $(R.id.clear_tv).setOnClickListener(new View.OnClickListener() {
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
     * Writes the full current list, replacing what was stored. An empty list is saved as an empty
     * array, which the next start treats as no history and hides the panel.
     */
    public void saveData() {
        ToolUtils.putShareData("search_data", JSON.toJSONString(list));
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_search;
    }
}
