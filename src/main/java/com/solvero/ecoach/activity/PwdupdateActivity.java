/*
 * Changes the signed-in user's password. The submit button checks the three fields in a fixed
 * order and shows a toast for the first failing check only. When all checks pass and a network is
 * available, it sends the phone number from `MyApplication.coach` with the old and new passwords
 * to `change_password`, and it closes the screen when the returned status is 0.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.util.Util;

import retrofit.Response;

public class PwdupdateActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText update_edt_raw;
    private EditText update_edt_new;
    private EditText update_edt_yes;
    private Button update_btn;
    private ImageButton back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdupdate);
        context = PwdupdateActivity.this;
        //初始化
        init();
    }

    /**
     * Both the back button and the submit button registered in `init` route here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_go_back:
                finish();
                break;

            case R.id.update_btn:
                String raw = update_edt_raw.getText().toString();
                String nw = update_edt_new.getText().toString();
                String yes = update_edt_yes.getText().toString();
                // The checks run in this order: old password empty, new password empty, new
                // password under 6 characters, confirmation empty, and a mismatch. For example, a
                // new password "abc" confirmed as "abc" stops at the length check.
                if ("".equals(raw)) {
                    Toast.makeText(context, "原密码不能为空 ...", Toast.LENGTH_SHORT).show();
                } else if ("".equals(nw)) {
                    Toast.makeText(context, "新密码不能为空 ...", Toast.LENGTH_SHORT).show();

                } else if (nw.length() < 6) {
                    Toast.makeText(context, "密码不能小于6位 ...", Toast.LENGTH_SHORT).show();

                } else if ("".equals(yes)) {
                    Toast.makeText(context, "请确认密码 ...", Toast.LENGTH_SHORT).show();
                } else if (!nw.equals(yes)) {
                    Toast.makeText(context, "请重新确认密码 ...", Toast.LENGTH_SHORT).show();
                } else {
                    // The network is checked before any request is built.
                    if (Util.CheckNetwork(context)) {
                        // Writes the phone number being sent to standard output.
                        System.out.println("----------------------getCoach_phone=" + MyApplication.coach.getCoach_phone());
                        com.solvero.ecoach.api.Retrofit.getApiService().change_password(MyApplication.coach.getCoach_phone(), raw, nw).enqueue(new retrofit.Callback<BaseModel>() {
                            @Override
                            public void onResponse(Response<BaseModel> response, retrofit.Retrofit retrofit) {
                                // Any non-200 code shows a generic server-failure toast. A nonzero
                                // status shows the server message and keeps the typed values for
                                // another try.
                                if (response.code() == 200) {
                                    BaseModel model = response.body();
                                    if (model.getStatus() == 0) {
                                        Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "服务器访问失败", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Throwable t) {
                                Toast.makeText(context, "网络访问失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
                    }

                }

                break;

        }

    }


    /**
     * Binds the views and sets this activity as the click listener of both buttons.
     */
    void init() {
        update_edt_raw = (EditText) findViewById(R.id.update_edt_raw);
        update_edt_new = (EditText) findViewById(R.id.update_edt_new);
        update_edt_yes = (EditText) findViewById(R.id.update_edt_yes);
        update_btn = (Button) findViewById(R.id.update_btn);
        update_btn.setOnClickListener(this);
        back_btn = (ImageButton) findViewById(R.id.message_go_back);
        back_btn.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
