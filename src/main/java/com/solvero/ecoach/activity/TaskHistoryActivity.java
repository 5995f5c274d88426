/*
 * Shows a task history list in an XListView, with a toolbar whose navigation icon closes the
 * screen. init sets the toolbar as the action bar and gives TaskHistoryAdapter five default
 * TaskListModel rows. It also registers the activity as the list's refresh and load-more listener,
 * and both of those callbacks have empty bodies.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.TaskHistoryAdapter;
import com.solvero.ecoach.model.TaskListModel;
import com.solvero.ecoach.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TaskHistoryActivity extends BaseActivity
        implements XListView.IXListViewListener {
    private LinearLayout mLinearLayoutToolBarEdit;
    private List<TaskListModel> lst;
    private XListView mXListView;
    private TaskHistoryAdapter mTaskHistoryAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_history);
        context = this;
        init();
    }

    /**
     * Clearing the title leaves only the navigation icon on the toolbar; setSupportActionBar makes
     * taps on that icon arrive in onOptionsItemSelected as android.R.id.home.
     */
    void init() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.drawable.jiaolian_in_btn);
        setSupportActionBar(mToolbar);
        mLinearLayoutToolBarEdit = (LinearLayout) findViewById(R.id.lin_edit);
        // Five default TaskListModel objects give the adapter five rows to show.
        lst = new ArrayList<>();
        lst.add(new TaskListModel());
        lst.add(new TaskListModel());
        lst.add(new TaskListModel());
        lst.add(new TaskListModel());
        lst.add(new TaskListModel());
        mXListView = (XListView) findViewById(R.id.list_view);
        // Enables the list's pull-up load; together with setXListViewListener this routes its
        // gestures to onRefresh and onLoadMore below.
        mXListView.setPullLoadEnable(true);
        mTaskHistoryAdapter = new TaskHistoryAdapter(lst, context);
        mXListView.setAdapter(mTaskHistoryAdapter);
        mXListView.setXListViewListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on the toolbar's navigation icon finishes the activity, and the item is still
        // passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
