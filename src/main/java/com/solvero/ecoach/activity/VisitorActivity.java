/*
 * Shows visitor records as three counters (today, last seven days, all time) and a paged
 * pull-to-refresh list. Every load goes through getLookRecord, which sends type, page and rows to
 * the API and, on success, updates the counters and either replaces or extends the adapter's rows.
 * The initial load, pull-down, a tab change and a tap on the empty-state view all reload from page
 * 1, and pull-up fetches the next page. type and page are the state shared by these paths, and
 * page only moves forward after a non-empty result.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.VisitorAdapter;
import com.solvero.ecoach.model.VisitorModel;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;

import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

public class VisitorActivity extends BaseActivity {

    // Views are bound by VisitorActivity$$ViewBinder
    LinearLayout lay_day;

    TextView txt_day;

    TextView txt_day_label;

    LinearLayout lay_week;

    TextView txt_week;

    TextView txt_week_label;

    LinearLayout lay_all;

    TextView txt_all;

    TextView txt_all_label;

    LinearLayout lay_norecord;

    PullToRefreshLayout refresh_view;

    PullableListView listView;

    private Context mcontext;

    private VisitorAdapter visitorAdapter;

    /**
     * Sent as the range argument of every request; only doSwitchDayBtns changes it, mapping
     * lay_day, lay_week and lay_all to 0, 1 and 2.
     */
    private int type = 0 ; // 0->当天，1->一周，2->所有
    /**
     * Next page to request, starting at 1: each refresh resets it to 1 and every non-empty page
     * raises it by one, so a refresh that returns rows leaves it at 2 for the first load-more.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);

        // Must follow setContentView, because the binder looks the views up in the inflated layout
        // and fails on any that are missing.
        ButterKnife.bind(this);
        mcontext = this;

        visitorAdapter = new VisitorAdapter(this);
        listView.setAdapter(visitorAdapter);

        // Pull-down reloads from page 1, and pull-up asks for the page currently held in page.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getLookRecord(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                getLookRecord(false);
            }
        });

        getLookRecord(true);
    }



    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * pos is a clicked view id; any id other than the three tabs maps to 0, the same as lay_day.
     */
    private void doSwitchDayBtns(int pos){

        int tpyeNow = 0 ; // 0->当天，1->一周，2->所有
        switch (pos){
            case R.id.lay_day:
                tpyeNow = 0;
                break;
            case R.id.lay_week:
                tpyeNow = 1;
                break;
            case R.id.lay_all:
                tpyeNow = 2;
                break;
        }

        // Tapping the tab that is already selected changes nothing and sends no request.
        if(tpyeNow == type) return;

        int guray = getResources().getColor(R.color.my_sub_title);
        int bluey = getResources().getColor(R.color.tabed);

        // All six texts go to the unselected color first, so only the new tab's pair ends up
        // highlighted; for example, with type 0 a tap on lay_week turns the day pair grey and the
        // week pair to the tabed color, then reloads page 1.
        txt_day.setTextColor(guray);
        txt_day_label.setTextColor(guray);

        txt_week.setTextColor(guray);
        txt_week_label.setTextColor(guray);

        txt_all.setTextColor(guray);
        txt_all_label.setTextColor(guray);


        type = tpyeNow;
        switch (type){
            case 0:
                txt_day.setTextColor(bluey);
                txt_day_label.setTextColor(bluey);
                break;
            case 1:
                txt_week.setTextColor(bluey);
                txt_week_label.setTextColor(bluey);
                break;
            case 2:
                txt_all.setTextColor(bluey);
                txt_all_label.setTextColor(bluey);
                break;
        }

        getLookRecord(true);

    }

    /**
     * Click target that the binder wires to go_back, lay_norecord and the three tab layouts; only
     * the tab ids reach the default branch.
     */
    public void OnClick(View v){
        switch(v.getId()){
            case R.id.go_back: // 返回
                finish();
                break;
            case R.id.lay_norecord:
                // The empty-state view works as a retry that reloads page 1.
                getLookRecord(true);
                break;
            default:
                doSwitchDayBtns(v.getId());
                break;
        }
    }

    /**
     * refresh true restarts at page 1 and replaces the list, false appends the next page. With no
     * network nothing is sent and page is left unchanged. Every failure ends the pull indicator that
     * is running, refresh or load-more, as failed.
     */
    private void getLookRecord(final boolean refresh){

        if(Util.CheckNetwork(mcontext)){

            // The reset happens before the call, so the request itself asks for page 1.
            if(refresh){
                page = 1;
            }

            com.solvero.ecoach.api.Retrofit.getApiService().getLookRecord(type, page, rows).enqueue(new retrofit.Callback<VisitorModel>() {
                @Override
                public void onResponse(Response<VisitorModel> response, Retrofit retrofit) {
                    // onDestroy unbinds the views and nulls these fields, so a response that
                    // arrives after the activity is gone must stop here.
                    if (isDestroyed()) return;

                    // Only HTTP 200 is parsed; within it, a status of 0 marks success, and any
                    // other status carries a message to show.
                    if(response.code() == 200){

                        VisitorModel model = response.body();
                        if(model.getStatus() == 0){

                            // The counters come with every successful response, including
                            // load-more pages, so they are refreshed each time.
                            txt_day.setText(""+model.getTodayStudnet());
                            txt_week.setText(""+model.getSevenDayStudnet());
                            txt_all.setText(""+model.getTotalStudent());


                            List<VisitorModel.DataBean> ss = model.getData();
                            // On refresh, the old rows are cleared and the pull-down indicator
                            // ends as successful before the new rows are added.
                            if(refresh) {
                                visitorAdapter.clearData();
                                refresh_view.refreshFinish(0);
                            }

                            if(null != ss && ss.size()>0){

                                lay_norecord.setVisibility(View.GONE);
                                refresh_view.setVisibility(View.VISIBLE);
                                visitorAdapter.addDate(ss,refresh);
                                // Only a non-empty page advances the counter, so an empty
                                // load-more leaves page unchanged and the next pull asks for the
                                // same page again.
                                page++;

                                if(!refresh) {
                                    refresh_view.loadmoreFinish(0);
                                }

                            }else{ // 数据返回完毕

                                // On load-more, an empty page marks the end of the data and ends
                                // that indicator with code 2; on refresh it means there are no
                                // records at all, so the list is swapped for the empty-state view.
                                if(!refresh) {
                                    refresh_view.loadmoreFinish(2);
                                    Toast.makeText(mcontext, "没有更多数据了 ...", Toast.LENGTH_LONG).show();
                                }else{
                                    lay_norecord.setVisibility(View.VISIBLE);
                                    refresh_view.setVisibility(View.GONE);
                                }

                            }


                        }else{
                            Toast.makeText(mcontext,model.getMsg(),Toast.LENGTH_SHORT).show();
                            refresh_view.refreshFinish(1);
                            refresh_view.loadmoreFinish(1);
                        }
                    }else {
                        Toast.makeText(mcontext,"数据加载失败！",Toast.LENGTH_SHORT).show();
                        refresh_view.refreshFinish(1);
                        refresh_view.loadmoreFinish(1);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (isDestroyed()) return;
                    Toast.makeText(mcontext,t.getMessage(),Toast.LENGTH_SHORT).show();
                    refresh_view.refreshFinish(1);
                    refresh_view.loadmoreFinish(1);
                }
            });

        }else{
            Toast.makeText(mcontext,"网络链接失败，请检查网络！",Toast.LENGTH_SHORT).show();
            refresh_view.refreshFinish(1);
            refresh_view.loadmoreFinish(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields; pending callbacks rely on isDestroyed so they never touch them
        // afterwards.
        ButterKnife.unbind(this);
    }
}
