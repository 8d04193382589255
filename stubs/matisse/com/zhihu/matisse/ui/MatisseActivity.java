// A small stand-in for the Matisse media picker, written from the app's callers; that library is not served here.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures (or videos) from the MediaStore, or from the public Pictures (Movies)
 * folder when the MediaStore has none; the user ticks up to maxSelectable and confirms.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final List<String> paths = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A type set holding MP4 lists only videos here, even if it also holds image types, while
        // Matisse lists every chosen type together.
        boolean video = SelectionCreator.types != null && SelectionCreator.types.contains(MimeType.MP4);
        load(video);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView thumb = new ImageView(getContext());
                row.addView(thumb, 160, 160);
                CheckedTextView name = new CheckedTextView(getContext());
                name.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
                name.setText(new File(getItem(position)).getName());
                name.setChecked(list.isItemChecked(position));
                row.addView(name);
                if (SelectionCreator.imageEngine != null) {
                    SelectionCreator.imageEngine.loadThumbnail(getContext(), 160, null, thumb, Uri.fromFile(new File(getItem(position))));
                }
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Going over the limit silently unticks the row in this stub; Matisse tells the user
            // the limit instead.
            if (list.getCheckedItemCount() > SelectionCreator.maxSelectable) {
                list.setItemChecked(position, false);
            }
            ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        });
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> finishWithSelection());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(confirm);
        setContentView(root);
    }

    private void load(boolean video) {
        Uri store = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(store, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        } catch (RuntimeException ignored) {
            // no media provider on this device
        }
        // This folder scan has no counterpart in Matisse, which lists MediaStore entries only.
        if (paths.isEmpty()) {
            File[] files = Environment.getExternalStoragePublicDirectory(
                    video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isFile()) paths.add(files[i].getPath());
            }
        }
    }

    private void finishWithSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> picked = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                picked.add(paths.get(i));
                // This stub returns file Uris built from paths, unlike Matisse, whose results are
                // MediaStore content Uris.
                uris.add(Uri.fromFile(new File(paths.get(i))));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, picked));
        finish();
    }
}
