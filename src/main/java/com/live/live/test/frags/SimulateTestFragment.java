/*
 * Attaches a TestAnswerAdapter, created with an empty list and no listener or correct option, to
 * the rv_answer list of its layout. This class never adds data to it.
 */
package com.live.live.test.frags;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.live.R;
import com.live.live.test.common.TestAnswerAdapter;

import java.util.ArrayList;

public class SimulateTestFragment extends Fragment {

    private View mRootView;
    private RecyclerView rv_answer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_smulate_test, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because mRootView is only set once onCreateView has returned.
        initUI();
    }

    private void initUI() {
        rv_answer = mRootView.findViewById(R.id.rv_answer);
        rv_answer.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_answer.setAdapter(new TestAnswerAdapter(R.layout.item_test_answer, new ArrayList<>()));
    }
}
