/*
 * Shows course notes. The HTML is held in content and drawn by show, which displays either the
 * empty view or the WebView with that HTML loaded. setData may come before or after the view
 * exists; content set early is drawn when onCreateView runs.
 */
package com.live.live.home.course.frags;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.live.live.R;

/**
 * 课件: the notes (HTML) of the course or of the video playing, as CourseDetailAct hands them in;
 * none shows the empty view.
 */
public class CourseMaterialFragment extends Fragment {

    private View mRootView;
    private String content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.frag_course_material, container, false);
        show();
        return mRootView;
    }

    public void setData(String content) {
        this.content = content;
        // Before onCreateView runs, mRootView is null, so only the field is updated.
        if (mRootView != null) {
            show();
        }
    }

    private void show() {
        WebView webView = mRootView.findViewById(R.id.webView);
        boolean empty = TextUtils.isEmpty(content);
        mRootView.findViewById(R.id.empty_view).setVisibility(empty ? View.VISIBLE : View.GONE);
        webView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }
}
