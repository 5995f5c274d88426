/*
 * Lets the coach edit a self-evaluation text and saves it on the server, then copies the change
 * into the in-memory coach and the system preferences file before closing. The update button
 * checks that the text is not empty and calls setUpdateCoach, which sends the text with the coach
 * id. Only a 200 reply with status 0 changes local state, so every other outcome leaves the screen
 * open with the text still in the field.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.util.Util;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 个人评价
 */
public class EvaluateActivity extends BaseActivity {
    private Context context;
    private EditText et_auth_code;
    /**
     * The system preferences file, which the success path rewrites with the whole coach record.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_evaluate);
        context = this;
        General.initSystemBar(this, R.color.kong);
        // Opened in private mode, so the file belongs to this app.
        preferences = getSharedPreferences("system", Context.MODE_PRIVATE);
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String evaluation = et_auth_code.getText().toString();
                // Only the exact empty string is rejected, so text made only of spaces is sent.
                if ("".equals(evaluation)) {
                    Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    setUpdateCoach(evaluation);
                }
            }
        });
        findViewById(R.id.message_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without saving anything.
                finish();
            }
        });
    }

    /**
     * MyApplication.coach must be non-null, because its id is read before the request is sent.
     */
    private void setUpdateCoach(final String evaluation) {
        if (Util.CheckNetwork(context)) {
            com.solvero.ecoach.api.Retrofit.getApiService().MyupdateCoach(evaluation, MyApplication.coach.getCoach_id()).enqueue(new retrofit.Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    // Any other HTTP code shows a generic server error, and the body is not read.
                    if (response.code() == 200) {
                        BaseModel bean = response.body();
                        if (bean.getStatus() == 0) {
                            Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            // The in-memory coach is updated first, so the values copied below
                            // already carry the new evaluation, which is also written explicitly.
                            MyApplication.coach.setSelf_evaluation(evaluation);
                            // Every key is copied from MyApplication.coach. commit writes
                            // synchronously before finish runs.
                            preferences.edit()
                                    .putFloat("available_predeposit", MyApplication.coach.getAvailable_predeposit())
                                    .putInt("area_id",MyApplication.coach.getArea_id())
                                    .putString("authxcid",MyApplication.coach.getAuthxcid())
                                    .putString("car_num",MyApplication.coach.getCar_num())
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
                                    .putString("school_name", MyApplication.coach.getSchool_name())
                                    .putString("self_evaluation", evaluation)
                                    .commit();

                            // finish runs only after a successful save, so a failed request keeps
                            // the screen and the typed text for another try.
                            finish();
                        } else {
                            Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(context, "服务器访问失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A transport failure changes neither the coach nor the preferences.
                    Toast.makeText(context, "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a connection, no request is made.
            Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }
}
