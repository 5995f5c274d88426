/*
 * Lets the logged-in coach change their car plate number. The update button reads the plate from
 * the text field, rejects an empty entry and sends the plate with the coach id. On status 0 it
 * sets the plate on MyApplication.coach, saves the coach record to the "system" preferences and
 * finishes. Any other outcome shows a message and keeps the screen open.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class UpdatePlateNumberActivity extends BaseActivity  {

    /**
     * Holds the plate number entry; its layout id is et_auth_code.
     */
    private EditText et_auth_code;

    /**
     * The "system" preferences file where the coach record is rewritten after a successful update.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateplatenumber);
        General.initSystemBar(this,R.color.kong);
        preferences = getSharedPreferences("system", Context.MODE_PRIVATE);
        into();
    }

    private void into() {
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String car_num = et_auth_code.getText().toString();
                // Only an exactly empty string is rejected; input made only of spaces is sent as
                // entered.
                if("".equals(car_num)){
                    Toast.makeText(UpdatePlateNumberActivity.this,"车牌号不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    setUpdateCoach(car_num);
                }
            }
        });
        findViewById(R.id.message_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*** 更新车牌号 ***/
    private void setUpdateCoach(final String car_num){
        if(Util.CheckNetwork(this)){
            // Reads the coach id from MyApplication.coach, so a coach must be logged in.
            Call<BaseModel> call = Retrofit.getApiService().updateCoach(car_num, MyApplication.coach.getCoach_id());
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, retrofit.Retrofit retrofit) {
                    // A response other than HTTP 200 shows a generic message without reading the
                    // body.
                    if(response.code() == 200){
                        BaseModel baseModel = response.body();
                        // Status 0 means success; any other status shows the server's msg and
                        // stays on the screen.
                        if(baseModel.getStatus() == 0){
                            Toast.makeText(UpdatePlateNumberActivity.this,baseModel.getMsg(),Toast.LENGTH_SHORT).show();
                            // The in-memory coach gets the new plate before the preferences are
                            // written, so both hold the same value.
                            MyApplication.coach.setCar_num(car_num);
                            // Rewrites the whole coach record in "system" from MyApplication.coach.
                            preferences.edit().putFloat("available_predeposit", MyApplication.coach.getAvailable_predeposit())
                                    .putInt("area_id", MyApplication.coach.getArea_id())
                                    .putString("authxcid", MyApplication.coach.getAuthxcid())
                                    .putString("car_num", car_num)
                                    .putInt("coach_id",MyApplication.coach.getCoach_id())
                                    .putString("coach_image_new",MyApplication.coach.getCoach_image_new())
                                    .putString("coach_name",MyApplication.coach.getCoach_name())
                                    .putString("coach_phone",MyApplication.coach.getCoach_phone())
                                    .putInt("coach_score",MyApplication.coach.getCoach_score())
                                    .putInt("coach_sex",MyApplication.coach.getCoach_sex())
                                    .putInt("coach_year",MyApplication.coach.getCoach_year())
                                    .putInt("freeze_predeposit",MyApplication.coach.getFreeze_predeposit())
                                    .putInt("last_login",MyApplication.coach.getLast_login())
                                    .putString("school_address",MyApplication.coach.getSchool_address())
                                    .putInt("school_id",MyApplication.coach.getSchool_id())
                                    .putString("school_name",MyApplication.coach.getSchool_name())
                                    .putString("self_evaluation",MyApplication.coach.getSelf_evaluation())
                                    .commit();
                            // The activity closes only after the preferences commit, and only on
                            // success.
                            finish();
                        }else{
                            Toast.makeText(UpdatePlateNumberActivity.this,baseModel.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(UpdatePlateNumberActivity.this,"服务器访问失败",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                    // A transport failure shows a message; nothing is saved.
                    Toast.makeText(UpdatePlateNumberActivity.this,"网络访问失败",Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // Offline, no request is sent and the entered plate stays in the field.
            Toast.makeText(UpdatePlateNumberActivity.this,"网络未连接",Toast.LENGTH_SHORT).show();
        }
    }

}
