/*
 * Shows a student's training records for one of three subject tabs. onCreate reads the student
 * passed as the "data" extra, binds the views, fills the header with avatar, name and phone, and
 * creates the list adapter. onResume and each tab click call load, which requests records for
 * mStudent_id and mKemuType and adds them to the adapter. A tab click first changes mKemuType,
 * switches the indicator views and clears the adapter, then reloads. The adapter is created only
 * when the "data" extra is present, and load and onClick use it.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.TrainRecordAdapter;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.CloseMe;
import com.solvero.ecoach.model.ScheduleListModel;
import com.solvero.ecoach.model.TrainRecordModel;
import com.solvero.ecoach.util.Util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

@SuppressWarnings("all")
public class TrainRecordActivity extends BaseActivity{

    private static final String TAG = "TrainRecordActivity";

    // Views are bound by TrainRecordActivity$$ViewBinder
    LinearLayout llKemu2;
    LinearLayout llKemu3;
    LinearLayout llQita;
    View vKemu3;
    View vQita;
    TextView txtToolbarTitle;
    ImageButton ibGoBack;
    ListView lvContent;
    TextView tvName;
    TextView tvPhone;
    ImageView ivProtrait;
    View vKemu2;
    private Context mContext;
    private TrainRecordAdapter mAdapter;
    /**
     * Subject type sent to studentStudyRecord: 2, 3 or 99 as set by onClick. It starts at 2, so
     * the first load fetches the tab marked by vKemu2.
     */
    private int mKemuType = 2;
    private ScheduleListModel.DataBean mData;
    /**
     * Holds the record list from the latest successful response; each load replaces it.
     */
    private ArrayList<TrainRecordModel.DataBean> mDatas;
    /**
     * Stays 0 when no "data" extra was passed, because only initData assigns it.
     */
    private int mStudent_id;
    boolean isExit = false;
    private DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_record);
        // Registers with CloseMe.getInstance(); the back button calls Remove before finish.
        CloseMe.getInstance().Add(this);
        // Must follow setContentView so the views exist, and precede initView and initData, which
        // use the bound fields.
        ButterKnife.bind(this);
        General.initSystemBar(this, android.R.color.transparent);
        mContext = this;
        // Can be null when the starting intent carries no "data" extra.
        mData = (ScheduleListModel.DataBean) getIntent().getSerializableExtra("data");
        initView();
        initData();
    }

    private void initView() {
        ibGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseMe.getInstance().Remove(TrainRecordActivity.this);
                finish();
            }
        });
    }

    private void initData() {
        if(mData != null){
            String student_image = mData.getStudent_image();
            // The default image shows while loading and on failure. Results are cached in memory
            // and on disk and drawn through CircleBitmapDisplayer.
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_default)
                    .showImageOnFail(R.drawable.img_default)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .displayer(new CircleBitmapDisplayer(80)).build();
            ImageLoader.getInstance().displayImage(student_image, ivProtrait, mOptions);
            String true_name = mData.getTrue_name();
            String student_phone = mData.getStudent_phone();
            String kemu2_used_description = mData.getKm2_used_description();
            String kemu3_used_description = mData.getKm3_used_description();
            String qita_used_description = mData.getQt_used_description();
            // Stored in a field so every later load call sends the same student.
            mStudent_id = mData.getStudent_id();

            // Name and phone are set only when non-empty, so otherwise the layout's own text
            // stays.
            if(!TextUtils.isEmpty(true_name)){
                tvName.setText(true_name);
            }
            if(!TextUtils.isEmpty(student_phone)){
                tvPhone.setText(student_phone);
            }

            // Created here only, inside the mData check, so the adapter exists only when a student
            // was passed.
            mAdapter = new TrainRecordAdapter(mContext);
            lvContent.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only after onCreate.
        load();
    }

    void load(){
        // Offline, or with no logged-in coach, load returns without a request or a message.
        if(Util.CheckNetwork(mContext)){
            if (MyApplication.coach != null) {
                // Sends the student id, the coach name and the current tab type; the last two
                // arguments are empty strings.
                Call<ResponseBody> call = Retrofit.getApiService().studentStudyRecord(mStudent_id, MyApplication.coach.getCoach_name(), mKemuType, "", "");
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Response<ResponseBody> response, retrofit.Retrofit retrofit) {
                        try {
                            // A null body is only logged and the list is left unchanged.
                            if(response.body() == null){
                                Log.i(TAG, "body为空！");
                                return;
                            }
                            // The body is read as text and parsed with Gson into TrainRecordModel,
                            // whose status is compared as a string below.
                            String trainrecordStr = response.body().string();
                            Log.i(TAG, trainrecordStr);
                            Gson gson  = new Gson();
                            TrainRecordModel trainRecordModel = gson.fromJson(trainrecordStr, TrainRecordModel.class);
                            // Status "0" is success, and only a non-empty list is passed to the
                            // adapter. An empty list leaves the list as cleared by onClick.
                            if("0".equals(trainRecordModel.getStatus())){
                                mDatas = trainRecordModel.getData();
                                if(mDatas != null && !mDatas.isEmpty()){
                                    mAdapter.addDatas(mDatas);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            else if ("-10000".equals(trainRecordModel.getStatus())) {
                                Util.setReLogin(mContext);
                            }
                            else{
                                Toast.makeText(mContext, trainRecordModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(mContext, "加载失败，请稍后重试 ...", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Called by the binder for the three tab rows. For example, a click on ll_qita sets type 99,
     * shows only vQita and reloads.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_kemu2:
                mKemuType = 2;
                vKemu2.setVisibility(View.VISIBLE);
                vKemu3.setVisibility(View.GONE);
                vQita.setVisibility(View.GONE);
                break;
            case R.id.ll_kemu3:
                mKemuType = 3;
                vKemu2.setVisibility(View.GONE);
                vKemu3.setVisibility(View.VISIBLE);
                vQita.setVisibility(View.GONE);
                break;
            case R.id.ll_qita:
                mKemuType = 99;
                vKemu2.setVisibility(View.GONE);
                vKemu3.setVisibility(View.GONE);
                vQita.setVisibility(View.VISIBLE);
                break;
        }
        // Clearing first keeps the new tab's records from being added under the old ones.
        // Notifying empties the list at once while the request runs.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        load();
    }


}
