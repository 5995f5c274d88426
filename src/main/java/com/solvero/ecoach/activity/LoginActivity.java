/*
 * Login screen for the coach app. On start it skips straight to MainActivity when a coach name is
 * already stored in the "system" preferences; otherwise it builds the form, prefilled from the
 * "infopwd" preferences. A login tap checks network, the agreement toggle and the fields, then
 * saves or clears the remembered credentials and calls the login API. On status 0 it copies the
 * coach profile into MyApplication.coach and "system", starts the money fetch and opens
 * MainActivity. The back key uses a two-press exit: a delayed handler message resets the flag
 * after two seconds.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.CloseMe;
import com.solvero.ecoach.model.LoginResponse;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.util.TagAliasOperatorHelper;
import com.solvero.ecoach.util.Util;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = LoginActivity.class.getName();
	
	private ImageView chk;
	private Context context;
	/**
	 * Loaded from "rememberpwd" and flipped on each tap of password_forgot; login() reads it to
	 * choose between saving the credentials and clearing the whole "infopwd" file.
	 */
	private boolean is_rememberpwd = false;
	private TextView private_one, private_two;
	private Handler mHandler = new Handler();
	/**
	 * Set by the first back press in exit() and cleared by exitmHandler when the delayed message
	 * arrives.
	 */
	private boolean isExit = false;
	private String device_token = null;
	private String name = "";
	private String pwd = "";
	/**
	 * Starts false on every creation and is never persisted, so the user must tap chk each time
	 * before login() goes past its first check.
	 */
	private boolean isAgreePwd = false;
	/**
	 * Any message clears isExit; exit() posts one 2000 ms after the first back press.
	 */
	Handler exitmHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	/**
	 * The "system" file holds the logged-in coach profile; spferences ("infopwd") holds only the
	 * remembered name, password and flag.
	 */
	private SharedPreferences preferences;
	private SharedPreferences spferences;
	private EditText mEditTextAccount;
	private EditText mEditTextPwd;
	private Button mButtonLogin;
	private CheckBox password_forgot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		preferences = getSharedPreferences("system",
				Context.MODE_PRIVATE);
		spferences = getSharedPreferences("infopwd",
				Context.MODE_PRIVATE);

		name = spferences.getString("name", "");
		pwd = spferences.getString("pwd", "");
		is_rememberpwd = spferences.getBoolean("rememberpwd", false);

		// An empty coach_name means no stored login, so the form is shown. In the other branch
		// init() is never called, so no views are bound.
		if (preferences.getString("coach_name", "").equals("")) {
			init();
		} else {
			String phone = preferences.getString("coach_phone", null);
			// The push alias is set only when a phone was stored with the profile.
			if (phone != null) {
				TagAliasOperatorHelper.getInstance().setAlias(getApplicationContext(), phone);
			}
			startActivity(new Intent(context, MainActivity.class));
			finish();
		}
	}
	
	/**
	 * 控件初始化
	 */
	void init() {
		mEditTextAccount = (EditText) findViewById(R.id.login_edt_account);
		mEditTextPwd = (EditText) findViewById(R.id.login_edt_pwd);
		// Both values are empty strings when nothing was remembered, which leaves the fields
		// blank.
		mEditTextAccount.setText(name);
		mEditTextPwd.setText(pwd);
		mButtonLogin = (Button) findViewById(R.id.login_btn_login);
		password_forgot = (CheckBox) findViewById(R.id.password_forgot);
		password_forgot.setOnClickListener(this);
		// Aligns the box with the stored flag; after this, onClick toggles the flag on each tap so
		// the two stay in step.
		if (is_rememberpwd) {
			password_forgot.setChecked(true);
		}
		mButtonLogin.setOnClickListener(this);
		chk = (ImageView) findViewById(R.id.chk);
		private_one = (TextView) findViewById(R.id.private_two_use);
		private_two = (TextView) findViewById(R.id.private_two_pri);
		chk.setOnClickListener(this);
		private_one.setOnClickListener(this);
		private_two.setOnClickListener(this);
	}
	
	/**
	 * Reads the "UMENG_CHANNEL" entry from the manifest meta-data and returns "" when the package
	 * lookup throws.
	 */
	public static String getChannel(Context context) {
		PackageManager pm = context.getPackageManager();
		String channelName = "";
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			channelName = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}
	
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.login_btn_login:// 登录
			if (Util.CheckNetwork(context)) {
				login();
			} else {
				Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT)
				.show();
			}
			break;
		case R.id.password_forgot:// 记住密码
			// The flag is flipped here rather than read from the CheckBox, which relies on the
			// alignment set up in init().
			if (is_rememberpwd) {
				is_rememberpwd = false;
			} else {
				is_rememberpwd = true;
			}
			break;
		case R.id.private_two_use:// 用户协议
			Util.jumpUsePage(this);
			break;
		case R.id.private_two_pri:// 隐私政策
			Util.jumpPrivatePage(this);
			break;
		case R.id.chk:// 是否同意协议
			// The image shows the state after the tap. When agreement was on, the unchecked image
			// is set and then the flag turns false.
			if (isAgreePwd) {
				chk.setImageResource(R.mipmap.nochk);
			} else {
				chk.setImageResource(R.mipmap.chk);
			}

			isAgreePwd = !isAgreePwd;
			break;
		}
	}
	
	/**
	 * 登陆
	 */
	void login() {
		final String account = mEditTextAccount.getText().toString();
		final String pwd = mEditTextPwd.getText().toString();
		// Only the first failing check shows a toast, in this order: agreement, empty account,
		// empty password, length. For example, "12345" passes the empty check and gets the under-6
		// message.
		if (!isAgreePwd) {
			Toast.makeText(context, "请同意用户协议和隐私协议后登录",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(account)) {
			Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(pwd)) {
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6) {
			Toast.makeText(context, "密码不能少于6位", Toast.LENGTH_SHORT).show();
		} else {
			// The credentials are written before the request, so they stay saved even when the
			// login fails. clear() also drops "rememberpwd", so the box starts unchecked next
			// time.
			SharedPreferences.Editor editor = spferences.edit();
			if (is_rememberpwd) {
				editor.putString("name", account);
				editor.putString("pwd", pwd);
				editor.putBoolean("rememberpwd", is_rememberpwd);
				editor.commit();
			} else {
				editor.clear();
				editor.commit();
			}

			showDialog("正在登录");

			device_token = General.getDeviceToken(this);

			// Network is checked again after the dialog appears. Each path closes it: onResponse,
			// onFailure and the else branch.
			if (Util.CheckNetwork(context)) {

				com.solvero.ecoach.api.Retrofit.getApiService().login(account, pwd, 2, device_token).enqueue(new Callback<LoginResponse>() {
					@Override
					public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
						closeDialog();

						// Success needs both HTTP 200 and status 0. Any other status shows the
						// server's msg, and a non-200 code shows the HTTP message.
						if (response.code() == 200) {
							LoginResponse loginResponse = response.body();
							if (loginResponse.getStatus() == 0) {
								MyApplication.coach = loginResponse.getData();
								TagAliasOperatorHelper.getInstance().setAlias(getApplicationContext(), loginResponse.getData().getCoach_phone());

								// Storing coach_name here lets onCreate skip the form on later
								// launches.
								preferences.edit()
										.putFloat("available_predeposit", loginResponse.getData().getAvailable_predeposit())
										.putInt("area_id", loginResponse.getData().getArea_id())
										.putString("authxcid", loginResponse.getData().getAuthxcid())
										.putString("car_num", loginResponse.getData().getCar_num())
										.putInt("coach_id", loginResponse.getData().getCoach_id())
										.putString("coach_image_new", loginResponse.getData().getCoach_image_new())
										.putString("coach_name", loginResponse.getData().getCoach_name())
										.putString("coach_phone", loginResponse.getData().getCoach_phone())
										.putInt("coach_score", loginResponse.getData().getCoach_score())
										.putInt("coach_sex", loginResponse.getData().getCoach_sex())
										.putInt("coach_year", loginResponse.getData().getCoach_year())
										.putInt("freeze_predeposit", loginResponse.getData().getFreeze_predeposit())
										.putInt("last_login", loginResponse.getData().getLast_login())
										.putString("school_address", loginResponse.getData().getSchool_address())
										.putInt("school_id", loginResponse.getData().getSchool_id())
										.putString("school_name", loginResponse.getData().getSchool_name())
										.putString("self_evaluation", loginResponse.getData().getSelf_evaluation())
										.commit();

								// The fetch is asynchronous and MainActivity starts without
								// waiting for it, so "order_money" may be written after the main
								// screen opens.
								getMoney(loginResponse.getData().getCoach_id());
								startActivity(new Intent(context, MainActivity.class));
								CloseMe.getInstance().Remove(LoginActivity.this);
								finish();
							} else {
								Toast.makeText(context, loginResponse.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t) {
						closeDialog();
						Logger.e("onFailure");
						Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				closeDialog();
				Toast.makeText(context, "网络连接失败，请检查网络 ...",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 用于判断是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through exit() and never reaches super, so a single press does not finish
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 获取分账金额
	 */
	private void getMoney(int id) {
		// Stores the amount as a string under "order_money". A null body, a non-zero status or a
		// failure all store "0".
		com.solvero.ecoach.api.Retrofit.getApiService().getMyOrderOfMoney(id).enqueue(new Callback<BaseModel>() {
			@Override
			public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
				Log.d("---", response.toString());

				BaseModel model = response.body();
				if (model != null && model.getStatus() == 0) {
					// The pattern has no grouping and optional fraction digits, so trailing zeros
					// drop: 12.50 becomes "12.5" and 30.0 becomes "30".
					DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
					String money = decimalFormat.format(model.getData());
					preferences.edit().putString("order_money", money).commit();
				} else {
					preferences.edit().putString("order_money", "0").commit();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				Toast.makeText(context, "获取分账金额失败", Toast.LENGTH_SHORT).show();
				preferences.edit().putString("order_money", "0").commit();
			}
		});
	}

	/**
	 * 用于判断是否退出程序
	 */
	private void exit() {
		// The first press sets the flag, shows the hint and schedules the reset. A second press
		// within 2000 ms reaches CloseMe's Close().
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitmHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			CloseMe.getInstance().Close();
		}
	}
}
