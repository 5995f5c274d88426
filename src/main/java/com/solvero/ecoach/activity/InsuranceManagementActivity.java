/*
 * Lists the coach's insurance plans page by page and lets the coach open a price screen or a
 * pay-code screen for each plan. onCreate binds the views, attaches an InsuranceAdapter that
 * reports item button clicks back through click, and asks for the first page. Pull-to-refresh
 * resets page to 1, while load-more keeps it. Each accepted reply either replaces or appends the
 * adapter data and then advances page. A price change reported back from SetPriceActivity reloads
 * the list from the first page.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.InsuranceAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.InsurancePlan;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.view.RemindDialog;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Response;

public class InsuranceManagementActivity extends BaseActivity implements InsuranceAdapter.Callback {


    @Bind(R.id.message_go_back)
    ImageButton messageGoBack;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.listView)
    PullableListView listView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    private Context mcontext;
    /**
     * Next page to ask for. It starts at 1 and only goes up after a status-0 reply that carries
     * data, so a reply to a page-1 request always replaces the list.
     */
    private int page = 1;
    private int rows = 10;
    private InsuranceAdapter mAdapter;
    private RemindDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_management);
        ButterKnife.bind(this);
        General.initSystemBar(this, R.color.kong);

        mcontext = this;
        mAdapter = new InsuranceAdapter(mcontext, this);
        listView.setAdapter(mAdapter);

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The pull indicator is closed at once with code 0, not after the reply arrives;
                // since page is reset to 1, the loading dialog covers the wait instead.
                refreshView.refreshFinish(0);
                page = 1;
                getInsuranceType();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more leaves page as it is, so the request asks for the page after the last
                // one that returned data. When page is 2 or more, no loading dialog is shown.
                refreshView.loadmoreFinish(0);
                getInsuranceType();
            }
        });

        getInsuranceType();
    }

    @OnClick({R.id.message_go_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(mcontext, InsuranceOrderActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void click(View v) {
        // The adapter must tag each item button with its list position as an Integer; a null tag
        // or a tag of any other type makes this line throw.
        int position = (Integer) v.getTag();
        final InsurancePlan.DataBean dataBean = mAdapter.getItem(position);
        switch (v.getId()) {
            case R.id.txtSetPrice:
                {
                    Intent intent = new Intent(mcontext, SetPriceActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("school_sel", dataBean.getSchool_sell());
                    intent.putExtra("coach_sell", dataBean.getCoach_sell());
                    // The price screen is started with request code 1001. onActivityResult reloads
                    // the list only when this request code comes back together with a result code
                    // of 1001.
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.txtPayCode:
                {
                    // A plan with a null or empty coach_sell cannot open the pay-code screen; a
                    // reminder dialog is shown instead.
                    if (TextUtils.isEmpty(dataBean.getCoach_sell())) {
                        showRemindDialog();
                    } else {
                        Intent intent = new Intent(mcontext, PayCodeActivity.class);
                        intent.putExtra("share_url", dataBean.getShare_url());
                        intent.putExtra("qrcode", dataBean.getQrcode());
                        intent.putExtra("name", dataBean.getName());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1001 result that carries a non-null Intent restarts from page 1. Any other
        // result, or a missing Intent, leaves the list as it is.
        if (requestCode == 1001 && resultCode == 1001) {
            if (data != null) {
                page = 1;
                getInsuranceType();
            }
        }
    }

    private void showRemindDialog() {
        // The dialog is kept in a field so that the ok callback can dismiss the same instance it
        // was passed into.
        dialog = new RemindDialog(mcontext, R.style.MyDialog, new RemindDialog.MyDialogListener() {
            @Override
            public void ok() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getInsuranceType() {
        // Only first-page loads show the loading dialog; load-more requests run without it.
        if (page < 2) {
            showDialog("正在加载数据...");
        }
        if (Util.CheckNetwork(mcontext)) {
            // When no coach is set, the request still goes out with coach id 0.
            int coachId = 0;
            if (MyApplication.coach != null) {
                coachId = MyApplication.coach.getCoach_id();
            }
            com.solvero.ecoach.api.Retrofit.getApiService().getInsuranceType(coachId, page, rows).enqueue(new retrofit.Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, retrofit.Retrofit retrofit) {
                    // Any HTTP status other than 200 closes the dialog and shows a server-failure
                    // toast. A 200 body is read as a string and parsed into an InsurancePlan with
                    // Gson.
                    if (response.code() == 200) {
                        closeDialog();
                        try {
                            String json = response.body().string();
                            Log.e("getInsuranceType", json);
                            InsurancePlan insurancePlan = new Gson().fromJson(json, InsurancePlan.class);
                            if (insurancePlan != null) {
                                int status = insurancePlan.getStatus();
                                // Status 0 is the success case; any other status shows the message
                                // carried in the reply.
                                if (status == 0) {
                                    if (insurancePlan.getData() != null) {
                                        // Example: the first load asks for page 1, its data
                                        // replaces the list, and page becomes 2. A load-more then
                                        // asks for page 2, appends the result, and page becomes 3.
                                        if (page < 2) {
                                            mAdapter.setData(insurancePlan.getData(), true);
                                        } else {
                                            mAdapter.setData(insurancePlan.getData(), false);
                                        }
                                        ++page;
                                    }
                                } else {
                                    MyToast.showToast(mcontext, insurancePlan.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        closeDialog();
                        MyToast.showToast(mcontext, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    MyToast.showToast(mcontext, "请求超时，请稍后再试");
                }
            });
        } else {
            // Without a network, the dialog is closed only when this call opened it, which is on a
            // first-page load.
            if (page < 2) {
                closeDialog();
            }
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        closeDialog();
    }
}
