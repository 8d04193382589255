/*
 * Keeps a keyword search history and opens the results screen for a chosen term. The history is a
 * list of strings stored as a JSON array under the shared-data key live_search_data. It is loaded
 * once at start and shared by reference with SearchHistoryAdapter. Each add, delete or clear is
 * followed by notifyDataSetChanged and saveData, so the screen and storage stay in step. Tapping a
 * history row or submitting the search box both start LiveSearchListActivity with the term in the
 * extra world.
 */
package com.live.live.live.view;

import android.content.Intent;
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

public class LiveSearchActivity extends BaseActivity {

    private EditText search_et;
    private ListView listview_search;
    private List<String> list;
    private SearchHistoryAdapter adapter;
    private View search_data_ll;

    @Override
    public void baseInitialization() {
        // Status bar is recoloured white only from API 23, where dark status bar icons exist. Only
        // the light flag is set: the layout has no status-bar inset, so it must not draw under it.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.setStatusBarColor(0xFFFFFFFF);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        listview_search = findViewById(R.id.listview_searchs);
        search_data_ll = findViewById(R.id.search_data_ll);
        list = new ArrayList<>();
        // With nothing stored, the empty ArrayList created above is kept and handed to the
        // adapter.
        String str = ToolUtils.getShareData("live_search_data");
        if(str!=null)
            list = JSON.parseArray(str,String.class);
        if(ToolUtils.isListNull(list))
            search_data_ll.setVisibility(View.GONE);
        adapter = new SearchHistoryAdapter(list,this);
        listview_search.setAdapter(adapter);
        adapter.setListen(new SearchHistoryAdapter.SearchListen() {
            @Override
            public void click(int position, String world) {
                Intent intent = new Intent(getMContext(),LiveSearchListActivity.class);
                intent.putExtra("world",world);
                startActivity(intent);
            }

            @Override
            public void delete(int position) {
                // position is the adapter row, which indexes this same list object, so this
                // removes the shown row before the shorter list is saved.
                list.remove(position);
                adapter.notifyDataSetChanged();
                saveData();
                if(ToolUtils.isListNull(list))
                    search_data_ll.setVisibility(View.GONE);
            }
        });
        search_et = findViewById(R.id.search_et);
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and it is consumed even when the
                // box is empty; other actions return false for default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String world = search_et.getText().toString();
                    if(!TextUtils.isEmpty(world)){
                        Intent intent = new Intent(getMContext(),LiveSearchListActivity.class);
                        intent.putExtra("world",world);
                        startActivity(intent);
                        boolean isContain = false;
                        // Duplicates are checked against the stored copy, which matches the
                        // in-memory list because each change is saved. Example: with history
                        // [cat], submitting cat adds nothing, while submitting dog gives [cat,
                        // dog].
                        String str = ToolUtils.getShareData("live_search_data");
                        if(str!=null) {
                            List<String> list = JSON.parseArray(str, String.class);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).equals(world))
                                    isContain = true;
                            }
                        }
                        if(!isContain){
                            // Outside the block above, list is the field again, the object the
                            // adapter shows, so the new term appears as the last row.
                            list.add(world);
                            adapter.notifyDataSetChanged();
                            saveData();
                        }
                        // Shown after every non-empty search, because the panel may have been
                        // hidden while the history was empty.
                        search_data_ll.setVisibility(View.VISIBLE);
                    }
                    return  true;
                }
                return false;
            }
        });

        $(R.id.clear_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing saves an empty JSON array rather than dropping the key, so the next
                // start loads an empty list and hides the panel.
                list.clear();
                adapter.notifyDataSetChanged();
                saveData();
                search_data_ll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_search;
    }


    @Override
    public void doBusiness() {

    }


    /**
     * Serialises the whole field list and overwrites the stored value.
     */
    public void saveData(){
        ToolUtils.putShareData("live_search_data", JSON.toJSONString(list));
    }
}
