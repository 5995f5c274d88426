/*
 * Lets a coach set a retail price for an item at or above its market price. onCreate reads the
 * market price, item id and any current coach price from the launching intent, prefills the edit
 * box and shows the market price. The confirm button validates the entry, and setMySell posts it.
 * On a status "0" reply the activity returns result code 1001 to its caller and closes; other
 * outcomes leave it open with a toast.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 零售价设置
 */
public class SetPriceActivity extends BaseActivity {

    private Context mcontext;
    @Bind(R.id.message_go_back)
    ImageButton messageGoBack;
    @Bind(R.id.edt_price)
    EditText edtPrice;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tvOk)
    TextView tvOk;
    /**
     * Market price as a string from the intent; it is parsed as a BigDecimal only for the
     * comparison.
     */
    private String school_sel;
    /**
     * Item id from the intent, turned into an int only when the price is sent.
     */
    private String id;
    private String coach_sell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price);
        ButterKnife.bind(this);
        General.initSystemBar(this, R.color.kong);
        mcontext = this;
        school_sel = getIntent().getStringExtra("school_sel");
        id = getIntent().getStringExtra("id");
        coach_sell = getIntent().getStringExtra("coach_sell");
        // A missing or empty current price leaves the edit box blank for the coach to fill.
        if(!TextUtils.isEmpty(coach_sell)){
            edtPrice.setText(coach_sell);
        }
        tvPrice.setText("市场价 ￥" + school_sel);
    }

    @OnClick({R.id.message_go_back, R.id.tvOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.tvOk:
                // Whitespace-only input counts as empty, because the text is trimmed before the
                // check.
                if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                    MyToast.showToast(mcontext, "请设置零售价");
                    return;
                }

                // BigDecimal compareTo compares by value, so "100" and "100.00" are equal. It
                // gives 1 only when the market price is greater. With a market price of 100, an
                // entry of 90 gives 1 and is refused, while 100 or 120 give 0 or -1 and go on to
                // setMySell.
                int compare = new BigDecimal(school_sel).compareTo(new BigDecimal(edtPrice.getText().toString().trim()));
                if (compare == 1) {
                    MyToast.showToast(mcontext, "设置的零售价需大于等于市场价");
                } else {
                    setMySell();
                }
                break;
        }
    }

    /******
     * 设置零售价
     ******/
    private void setMySell() {
        if (Util.CheckNetwork(mcontext)) {
            // With no coach held by the application, the id sent is 0.
            int coach_id = MyApplication.coach != null ? MyApplication.coach.getCoach_id() : 0;
            Call<ResponseBody> call = com.solvero.ecoach.api.Retrofit.getApiService().setMySell(coach_id,
                    Integer.valueOf(id), Integer.valueOf(edtPrice.getText().toString().trim()));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    int code = response.code();
                    if (code == 200) {
                        closeDialog();
                        try {
                            // The body is read as a raw string and parsed by hand. optString
                            // returns empty text for an absent key, so a reply without a status
                            // falls into the toast branch.
                            String body = response.body().string();
                            Log.e("setMySell", body);
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                String status = jsonObject.optString("status");
                                String msg = jsonObject.optString("msg");
                                if ("0".equals(status)) {
                                    Intent intent = new Intent();
                                    // Result code 1001 with an empty intent is the only success
                                    // signal passed back to the caller.
                                    setResult(1001, intent);
                                    finish();
                                } else {
                                    MyToast.showToast(mcontext, msg);
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON is only printed to the log, and
                                // the screen stays open with no message.
                                e.printStackTrace();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        MyToast.showToast(mcontext, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // onFailure covers network errors such as timeouts; the toast asks the coach
                    // to try again later.
                    MyToast.showToast(mcontext, "请求超时，请稍后再试");
                }
            });

        } else {
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }
}
