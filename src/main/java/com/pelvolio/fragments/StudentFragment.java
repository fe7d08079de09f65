/*
 * Shows student media posts in a pull-to-refresh list whose loading is done by
 * StudentListViewAdapter. Pulling down, or resuming the tab, calls refreshUp; pulling up calls
 * refreshDown; each call receives the list view. Tapping a row opens StudentDetailActivity with
 * that item, and the title bar's right button opens EditStudentActivity. handleResume uses
 * studentAdapter directly, so it relies on onCreateView having run first.
 */
package com.pelvolio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolio.EditStudentActivity;
import com.pelvolio.R;
import com.pelvolio.StudentDetailActivity;
import com.pelvolio.adapters.StudentListViewAdapter;
import com.pelvolio.model.StudentMedia;
import com.pelvolio.network.DRApplication;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 大学生媒体， 大学生活
 */
public class StudentFragment extends CompusFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mediaListView;
    private StudentListViewAdapter studentAdapter;

    /**
     * The title is the logged-in client's school name.
     */
    @Override
    public String getTitle() {
        return DRApplication.getInstance().getClient().schoolName;
    }

    /**
     * Reloads the newest items each time the tab resumes; studentAdapter is set only in
     * onCreateView, so this call must come after the view is created.
     */
    @Override
    public void handleResume() {
        super.handleResume();
        studentAdapter.refreshUp(mediaListView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_media_fragment_layout, null);
        mediaListView = (PullToRefreshListView) view.findViewById(R.id.list);
        studentAdapter = new StudentListViewAdapter(getActivity());
        mediaListView.setAdapter(studentAdapter);
        // Pull-down calls refreshUp and pull-up calls refreshDown; Mode.BOTH below enables both
        // directions.
        mediaListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                        if (studentAdapter != null) {
                            studentAdapter.refreshUp(mediaListView);
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                        if (studentAdapter != null) {
                            studentAdapter.refreshDown(mediaListView);
                        }
                    }
                });
        mediaListView.setOnItemClickListener(this);
        mediaListView.setMode(PullToRefreshBase.Mode.BOTH);
        Tools.initRefreshListView(getActivity(), mediaListView);
        return view;
    }

    @Override
    public boolean isRight() {
        return true;
    }

    @Override
    public int getRightResource() {
        return R.drawable.btn_edit;
    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(getActivity(), EditStudentActivity.class);
        startActivity(intent);
    }

    /**
     * Resets the shared DRApplication.count to 0 before opening the detail screen. The position is
     * shifted by one because PullToRefreshListView puts its refresh header at row 0 of the inner
     * list, so tapping the first item gives position 1 and adapter item 0.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DRApplication.count =0;
        Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
        intent.putExtra("media", (StudentMedia) studentAdapter.getItem(position - 1));
        startActivity(intent);
    }
}
