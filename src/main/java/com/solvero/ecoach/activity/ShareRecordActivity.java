/*
 * Shows one student's share records for a date range. onCreate binds the views, attaches a
 * ShareRecordAdapter, reads student_id, start_time and end_time from the launching Intent, then
 * calls getShareStudentDetail. That method shows a loading dialog, checks the network and requests
 * the detail through the app's Retrofit API service with the current coach id. The asynchronous
 * callback parses the JSON body with Gson, fills the name, phone and date header, and hands the
 * record list to the adapter. Tapping the phone number places a call through Util.callPhone.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.ShareRecordAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.ShareRecordList;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ShareRecordActivity extends BaseActivity {

    ImageButton messageGoBack;
    TextView tvName;
    TextView tvPhone;
    TextView tvDate;
    ListView listView;
    private ShareRecordAdapter adapter;
    private Context mcontext;
    private String student_id; //学员ID
    private String start_time;  //开始时间
    private String end_time;  //结束时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_record);
        // Binding must come before setAdapter below, because listView stays null until ButterKnife
        // assigns it.
        ButterKnife.bind(this);
        General.initSystemBar(this,R.color.kong);
        mcontext = this;
        adapter = new ShareRecordAdapter(mcontext);
        listView.setAdapter(adapter);
        // student_id arrives as a string and is later parsed with Integer.valueOf, so the caller
        // must pass a numeric string.
        student_id = getIntent().getStringExtra("student_id");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        getShareStudentDetail();



    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.tvPhone:
                // The trimmed text decides: while the phone field is empty, for example before the
                // data loads, a tap does nothing.
                if (!TextUtils.isEmpty(tvPhone.getText().toString().trim())) {//电话响应
                    Util.callPhone(tvPhone.getText().toString().trim(), mcontext);
                }
                break;
        }
    }

    private  void getShareStudentDetail() {
        showDialog("正在加载数据...");
        if (Util.CheckNetwork(mcontext)) {
            //教练ID
            int coach_id = 0;
            if (MyApplication.coach != null) {
                coach_id = MyApplication.coach.getCoach_id();
            }
            Call<ResponseBody> call = com.solvero.ecoach.api.Retrofit.getApiService().getShareStudentDetail(coach_id,Integer.valueOf(student_id),start_time,end_time);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        closeDialog();
                        try {
                            // The body is read as a raw string and parsed with Gson afterwards,
                            // which lets the JSON text be logged before parsing.
                            String json = response.body().string();
                            Log.e("getShareStudentDetail", json);
                            ShareRecordList result = new Gson().fromJson(json, ShareRecordList.class);

                            if (result != null) {
                                // Status 0 marks success; any other status shows the server's msg
                                // as a toast.
                                if (result.getStatus() == 0) {
                                    //信息
                                    ShareRecordList.DataBean data = result.getData();
                                    if(data!=null){
                                        tvName.setText(data.getStudent_name()+"  "+data.getClass_name());
                                        tvPhone.setText(data.getStudent_phone());  //电话
                                        // The date header is set only when both ends of the range
                                        // are non-empty; a start of A and an end of B display as
                                        // A~B.
                                        if(!TextUtils.isEmpty(start_time) && start_time!=null && !TextUtils.isEmpty(end_time) && end_time!=null){
                                            tvDate.setText(start_time+"~"+end_time);
                                        }

                                        //分享记录列表
                                        adapter.setDatas(data.getList());
                                    }

                                } else {
                                    MyToast.showToast(mcontext, result.getMsg());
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
            closeDialog();
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

}
