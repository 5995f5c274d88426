/*
 * Collects free-text feedback and submits it with the coach id, closing the screen only when the
 * server accepts it. The send button rejects the exact empty string and calls submitFeedback.
 * submitFeedback checks the network, enqueues the request and reports every outcome with a toast,
 * and nothing is stored locally.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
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

public class FeedbackActivity extends BaseActivity {
    private EditText et_auth_code;
    private Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback);
        General.initSystemBar(this, R.color.kong);
        mcontext = this;
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_auth_code.getText().toString();
                if ("".equals(content)) {
                    Toast.makeText(mcontext, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {

                    // Text made only of spaces passes the check above and is sent.
                    submitFeedback(content);
                }
            }
        });
        findViewById(R.id.message_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
    }

    private void submitFeedback(final String content) {
        if (Util.CheckNetwork(mcontext)) {
            // MyApplication.coach must be non-null, because its id is read while the request is
            // built.
            com.solvero.ecoach.api.Retrofit.getApiService().addSchoolFeedback(content, MyApplication.coach.getCoach_id()).enqueue(new retrofit.Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        BaseModel bean = response.body();
                        // Status 0 shows the server's message and closes the screen. Any other
                        // status shows the message and keeps the typed text for a retry.
                        if (bean.getStatus() == 0) {
                            Toast.makeText(mcontext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mcontext, bean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // A non-200 HTTP code is reported without reading the body.
                        Toast.makeText(mcontext, "服务器访问失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A transport failure keeps the screen open with the text intact.
                    Toast.makeText(mcontext, "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no connection, the request is never enqueued.
            Toast.makeText(mcontext, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }
}
