/*
 * Shows a student list in an XListView under a toolbar with a back icon. init fills a
 * StudentAdapter with twelve default StudentModel objects, turns on pull refresh and pull load,
 * and registers the activity as the list's listener for onRefresh and onLoadMore. Selecting the
 * home item finishes the activity.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.StudentAdapter;
import com.solvero.ecoach.model.StudentModel;
import com.solvero.ecoach.widget.XListView;

import java.util.ArrayList;

public class StudentsActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mXListView;
    private ArrayList<StudentModel> lst;
    private StudentAdapter mStudentAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_students);
        context = this;
        init();
    }

    void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.jiaolian_in_btn);
        // After setSupportActionBar, taps on the toolbar's navigation icon reach
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        lst = new ArrayList<StudentModel>();
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        lst.add(new StudentModel());
        mStudentAdapter = new StudentAdapter(context,lst);
        mXListView = (XListView) findViewById(R.id.list_view);
        // 初始化，启用加载刷新功能
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);

        mXListView.setXListViewListener(this);
        mXListView.setXListViewListener(this);
        mXListView.setAdapter(mStudentAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled here, and every item, home included, is still passed on to the
        // superclass afterwards.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
