/*
 * Lists the students a coach has shared, filtered by an optional date range and keyword, and opens
 * a student's share records on tap. The range lives in st and et, and the keyword in search. The
 * date dialog and the search icon each update their field and call getShareStudent, which sends
 * all three with the coach id and replaces the adapter's rows from the reply. The first load in
 * onCreate runs with all three still null.
 */
package com.solvero.ecoach.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.ShareManagementAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.ShareManagementList;
import com.solvero.ecoach.util.DateUtil;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ShareManagementActivity extends BaseActivity {

    private Context mcontext;
    @Bind(R.id.tvDate)
    TextView tvDate;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.edt_Search)
    EditText edtSearch;
    @Bind(R.id.imSearch)
    ImageView imSearch;
    /**
     * Start and end of the range as yyyy-MM-dd strings; both are null until a range is confirmed
     * and are sent as null until then.
     */
    private String st = null, et = null;
    private ShareManagementAdapter adapter;
    /**
     * Search keyword, trimmed when the search icon is tapped; an empty box gives an empty string,
     * not null.
     */
    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_management);
        ButterKnife.bind(this);
        General.initSystemBar(this, R.color.kong);
        mcontext = this;

        adapter = new ShareManagementAdapter(mcontext);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's data comes from the adapter by position. The range in effect at that
                // moment goes with it, so the record screen covers the same period as the list.
                ShareManagementList.DataBean item = adapter.getItem(position);
                Intent intent = new Intent(ShareManagementActivity.this, ShareRecordActivity.class);
                intent.putExtra("student_id", item.getStudent_id());
                intent.putExtra("start_time", st);
                intent.putExtra("end_time", et);
                startActivity(intent);
            }
        });
        getShareStudent();
    }

    @OnClick({R.id.message_go_back, R.id.tvDate,R.id.imSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.tvDate:
                showDialogTwo();
                break;
            case R.id.imSearch:
                // The keyword is read before the keyboard is hidden and the list is reloaded.
                search = edtSearch.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // isActive only reports whether the input method is in use; hiding with the
                // clicked view's window token dismisses the keyboard.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                getShareStudent();
                break;
        }
    }

    private void showDialogTwo() {
        View dia = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);

        // These locals shadow the range fields, which is why the confirm handler writes through
        // ShareManagementActivity.this.
        final DatePicker st = (DatePicker) dia.findViewById(R.id.st);
        final DatePicker et = (DatePicker) dia.findViewById(R.id.et);
        // The start picker opens on the first day of its current month, while the end picker keeps
        // its default.
        st.updateDate(st.getYear(), st.getMonth(), 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择时间");
        builder.setView(dia);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String s = null;
                // DatePicker months are zero-based, hence the +1. Months and days under 10 get a
                // leading zero, so month index 2 becomes "03" and day 7 becomes "07", keeping both
                // strings in yyyy-MM-dd form for the comparison.
                if (st.getMonth() + 1 < 10) {
                    s = "0" + (st.getMonth() + 1);
                } else {
                    s = "" + (st.getMonth() + 1);
                }
                String d = null;
                if (st.getDayOfMonth() < 10) {
                    d = "0" + st.getDayOfMonth();
                } else {
                    d = "" + st.getDayOfMonth();
                }

                String start = st.getYear() + "-" + s + "-" + d;
                String s1 = null;
                if (et.getMonth() + 1 < 10) {
                    s1 = "0" + (et.getMonth() + 1);
                } else {
                    s1 = "" + (et.getMonth() + 1);
                }
                String d1 = null;
                if (et.getDayOfMonth() < 10) {
                    d1 = "0" + et.getDayOfMonth();
                } else {
                    d1 = "" + et.getDayOfMonth();
                }
                String end = et.getYear() + "-" + s1 + "-" + d1;
                // The range is checked only after both strings are built. The toast says a start
                // later than the end is refused, and then the range, label and list stay as they were.
                if (DateUtil.isDateOneBigger(start, end)) {
                    MyToast.showToast(mcontext, "开始时间不能大于结束时间");
                } else {
                    // Only an accepted range replaces the fields, sets the label to start~end and
                    // reloads the list.
                    ShareManagementActivity.this.st = start;
                    ShareManagementActivity.this.et = end;
                    tvDate.setText(ShareManagementActivity.this.st + "~" + ShareManagementActivity.this.et);
                    getShareStudent();
                }


            }
        });
        // Cancel passes a null listener, so the dialog just closes and nothing changes.
        builder.setNegativeButton("取消", null);

        AlertDialog dialog = builder.create();
        dialog.show();
        // This is set after show, once the window exists, to keep the keyboard from popping up
        // over the pickers.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /****
     * 网络加载分享学员
     ****/
    private void getShareStudent() {
        showDialog("正在加载数据...");
        if (Util.CheckNetwork(mcontext)) {
            // With no coach held by the application, the id sent is 0.
            int coach_id = MyApplication.coach != null ? MyApplication.coach.getCoach_id() : 0;
            Call<ResponseBody> call = com.solvero.ecoach.api.Retrofit.getApiService()
                    .getShareStudent(coach_id, st, et, search);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    int code = response.code();
                    if (code == 200) {
                        closeDialog();
                        try {
                            String body = response.body().string();
                            Log.e("getShareStudent", body);
                            Gson gson = new Gson();
                            // Gson maps the raw body onto ShareManagementList. Status 0 with data
                            // replaces the rows by clearing the adapter and then setting the new
                            // list, while a non-zero status shows the server message and keeps the
                            // old rows.
                            ShareManagementList list = gson.fromJson(body, ShareManagementList.class);
                            if (list != null) {
                                if (list.getStatus() == 0) {
                                    // A status 0 reply without data leaves the current rows in
                                    // place.
                                    if (list.getData() != null) {
                                        adapter.clearDates();
                                        adapter.setDatas(list.getData());
                                    }
                                } else {
                                    MyToast.showToast(mcontext, list.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            // A read error is only logged; the dialog was already closed above.
                            e.printStackTrace();
                        }

                    } else {
                        closeDialog();
                        MyToast.showToast(mcontext, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // The dialog is closed here as well, so it does not stay up after a network
                    // error.
                    closeDialog();
                    MyToast.showToast(mcontext, "请求超时，请稍后再试");
                }
            });

        } else {
            closeDialog();
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }

    }
}
