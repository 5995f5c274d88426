/*
 * Publishes one free teaching hour for the signed-in coach. onCreate reads the hour and timestamp
 * from the intent, shows defaults and builds two option pickers that write the chosen label into
 * the type and price views. saveAndPublic turns those labels into an integer price and a numeric
 * type code. It sends them with the coach id from preferences to coachAvailCreate, then shows the
 * server's msg and closes the screen when status is 0.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solvero.ecoach.R;
import com.solvero.ecoach.util.Util;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ClassSetActivity extends BaseActivity {
    private Context context;
    TextView txtTime, txtType, txtPrice;
    private SharedPreferences preferences;
    /**
     * Timestamp from the "time" extra, 0 if absent, sent to the server as a decimal string.
     */
    private Long timeInMillis;
    private ArrayList<String> classType;
    private ArrayList<String> classPrice;
    private OptionsPickerView pvOptionsType;
    private OptionsPickerView pvOptionsPrice;//选项选择器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class_set);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.jiaolian_in_btn);
        setSupportActionBar(toolbar);
        context = this;
        ButterKnife.bind(this);
        preferences = getSharedPreferences("system", Context.MODE_PRIVATE);
        //获取时间
        final Intent intent = getIntent();
        int hour = intent.getIntExtra("timeString", 0);
        timeInMillis = intent.getLongExtra("time", 0);
        // The hour from the "timeString" extra is shown on the hour, for example 9 as "9:00"; it
        // defaults to 0.
        txtTime.setText(hour + ":00");
        // The defaults match classType index 0 and classPrice index 5, which are the positions
        // typeClick and priceClick preselect.
        txtType.setText("科目二");
        txtPrice.setText("50元/小时");
        classType = new ArrayList<>();
        // These labels must match the cases in getClassType, or the type sent to the server is
        // null.
        classType.add("科目二");
        classType.add("科目三");
        classType.add("考场练习");
        classType.add("陪驾");
        classPrice = new ArrayList<>();
        // Each label must end in "元/小时" so saveAndPublic can strip it down to the number.
        classPrice.add("0元/小时");
        classPrice.add("10元/小时");
        classPrice.add("20元/小时");
        classPrice.add("30元/小时");
        classPrice.add("40元/小时");
        classPrice.add("50元/小时");
        classPrice.add("60元/小时");
        classPrice.add("70元/小时");

        //选项选择器
        pvOptionsType = new OptionsPickerView.Builder(ClassSetActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                txtType.setText(classType.get(options1));
            }
        }).build();
        // options1 indexes into whichever list the last setPicker call supplied, here classPrice.
        pvOptionsPrice = new OptionsPickerView.Builder(ClassSetActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                txtPrice.setText(classPrice.get(options1));
            }
        }).build();

    }


    public void typeClick() {
        // The list is set on every click, before show.
        pvOptionsType.setPicker(classType);
        pvOptionsType.setSelectOptions(0);
        pvOptionsType.show();
    }

    public void priceClick() {
        pvOptionsPrice.setPicker(classPrice);
        // Index 5 preselects "50元/小时", matching the default text.
        pvOptionsPrice.setSelectOptions(5);
        pvOptionsPrice.show();
    }

    /**
     * 保存并公布空闲时间
     */
    public void saveAndPublic() {
        boolean isNetwork = Util.CheckNetwork(context);
        if (isNetwork) {
            // Coach id comes from the "system" preferences and is 0 if it was never stored.
            int coachId = preferences.getInt("coach_id", 0);
            String time = "" + timeInMillis;
            // Strips the unit, so "50元/小时" becomes "50".
            String price = txtPrice.getText().toString().replace("元/小时", "");
            // Maps the label to its code, so "科目二" becomes "2".
            String type = getClassType(txtType.getText().toString());
            showDialog("正在发布");
            com.solvero.ecoach.api.Retrofit.getApiService().coachAvailCreate(coachId, time, price, type).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    try {
                        // The dialog is closed before parsing, so it goes away even if reading or
                        // parsing the body throws.
                        closeDialog();
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        String status = jsonObject.getInt("status") + "";
                        // A status of 0 shows msg and closes the screen; any other status shows
                        // msg and keeps the screen open for another try.
                        if (status.equals("0")) {
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network, nothing is sent and only a notice is shown.
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the screen.
     */
    public void onBack(View view) {
        finish();
    }

    private String getClassType(String txt_type) {
        String type = null;
        // Labels not in the switch leave type null.
        switch (txt_type) {
            case "科目二":
                type = "2";
                break;
            case "科目三":
                type = "3";
                break;
            case "考场练习":
                type = "5";
                break;
            case "陪驾":
                type = "6";
                break;
        }
        return type;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
