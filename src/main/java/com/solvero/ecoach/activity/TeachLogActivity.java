/*
 * Shows one teaching log. onCreate reads the "orderid" extra, binds the views in init, then
 * getAccessto fetches the log for that id and fills in the student name, phone, actual time,
 * booked time and description. The fetched model is also kept in a field that the call button
 * reads, so the button does nothing until a response has set it. The toolbar's home button closes
 * the screen.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.TeachLogModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;

import retrofit.Response;
import retrofit.Retrofit;

public class TeachLogActivity extends BaseActivity {

	private ImageView img_call_phone;

	private int order_id;

	private TextView mTextViewName;

	private Context context;

	private TextView mTextViewTime;

	private TextView mTextViewNum;

	private TeachLogModel model;

	private TextView edt_log;

	private TextView real_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_log);
		context = this;
		// Defaults to 0 when the extra is missing, and the request is still sent with that id.
		order_id = getIntent().getIntExtra("orderid", 0);
		// init has to run before getAccessto because the response callback writes into the views
		// that init looks up.
		init();
		getAccessto();
	}

	// 初始化控件
	void init() {

		//actionbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// An empty title hides the default label, and the navigation icon acts as the home item
		// that onOptionsItemSelected handles.
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.jiaolian_in_btn);
		setSupportActionBar(toolbar);
		
		
		mTextViewName = (TextView) this.findViewById(R.id.txt_student_name);
		mTextViewNum = (TextView) this.findViewById(R.id.txt_phone_num);
		img_call_phone = (ImageView) this.findViewById(R.id.img_call_phone);
		mTextViewTime = (TextView) this.findViewById(R.id.txt_time);
		edt_log = (TextView) this.findViewById(R.id.edt_log);
		real_time = (TextView) this.findViewById(R.id.real_time);
		
		img_call_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing to dial until the log has loaded. An empty phone string shows an
				// invalid-number toast instead of dialing.
				if (model == null || model.getData() == null) return;
				if (!"".equals(model.getData().getStudent_phone())) {
					Util.callPhone(model.getData().getStudent_phone(), context);
				} else {
					MyToast.showToast(context, "无效号码");
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home closes the screen, and the item is still passed on to super.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 获取全部日志
	 */
	private void getAccessto() {
		// When offline only a toast is shown, with no dialog and no request.
		if (Util.CheckNetwork(context)) {
			showDialog("正在加载");
			com.solvero.ecoach.api.Retrofit.getApiService().readTaskLog(order_id)
					.enqueue(new retrofit.Callback<TeachLogModel>() {

						@Override
						public void onResponse(Response<TeachLogModel> response, Retrofit retrofit) {
							// The dialog is closed first so that it never stays up, whatever the
							// outcome.
							closeDialog();
							if (response.code() == 200) {
								// The model is stored before its status is checked, so even a
								// response with a non-zero status is what the call button reads.
								model = response.body();
								// Status 0 means success; any other status shows the server's
								// message.
								if (model.getStatus() == 0) {
									mTextViewName.setText(model.getData().getStudent_name());
									mTextViewNum.setText(model.getData().getStudent_phone());
									real_time.setText(model.getData().getReal_time());
									mTextViewTime.setText(model.getData().getOrder_time());
									edt_log.setText(model.getData().getDescription());

								} else {
									Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
								}
							} else {
								// On a non-200 HTTP code, the response's status message is shown.
								Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFailure(Throwable e) {
							closeDialog();
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});

		} else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
