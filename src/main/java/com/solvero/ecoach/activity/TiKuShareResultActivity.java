/*
 * Shows a coach's sharing results: totals of cash and orders, the reward per order, and paid and
 * unpaid tabs. onCreate binds the views, wires the back, wallet and two share buttons, attaches
 * the pager to the tab strip, and then getInfo starts three independent requests keyed by the
 * coach_id from the "system" preferences. getBgImage stores the QR background URL that the share
 * dialog reads when it opens. getMoney writes the formatted amount to preferences under
 * "order_money" and into the info line. getOrderInfo fills in the totals, capping what is shown at
 * 9999+.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.fragment.TikuResultNoPayFragment;
import com.solvero.ecoach.fragment.TikuResultPaidFragment;
import com.solvero.ecoach.fragment.TikuResultPayFragment;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.ShareImageModel;
import com.solvero.ecoach.model.TiKuPayItemModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.view.TikuShareDialog;
import com.longsh.longshlibrary.PagerSlidingTabStrip;

import java.text.DecimalFormat;

import retrofit.Response;
import retrofit.Retrofit;

public class TiKuShareResultActivity extends BaseActivity {
	private Context mcontext;

	private PagerSlidingTabStrip tiku_share_tabs;

	private TextView tiku_result_money;

	private TextView tiku_result_people;

	private TextView tiku_result_info;

	private ImageView tiku_share_tip; // 分享二维码

	private LinearLayout tiku_result_share; // 分享

	private LinearLayout tiku_result_wallet; // 钱包

	private SharedPreferences preferences;

	private TikuResultNoPayFragment noPayFragment;

	private TikuResultPayFragment payFragment;

	private TikuResultPaidFragment paidFragment;

	private ImageButton go_back;
	
	/**
	 * Stays null until getBgImage succeeds, so a dialog opened before then gets a null background.
	 */
	private String qrBGUrlString; //二维码背景图地址 
	
	/**
	 * Kept so that a later tap can dismiss the dialog already showing before it builds a new one.
	 */
	private TikuShareDialog tikuDialog;//分享二维码弹框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		setContentView(R.layout.tiku_shareresult_layout);
		// The three requests take the coach id from this file, with 0 when absent, while the share
		// QR URL takes it from MyApplication.coach.
		preferences = mcontext.getSharedPreferences("system", Context.MODE_PRIVATE);
		tiku_share_tabs = (PagerSlidingTabStrip) findViewById(R.id.tiku_share_tabs);
		tiku_result_money = (TextView) findViewById(R.id.tiku_result_money);
		tiku_result_people = (TextView) findViewById(R.id.tiku_result_people);
		tiku_result_info = (TextView) findViewById(R.id.tiku_result_info);
		tiku_share_tip = (ImageView) findViewById(R.id.tiku_share_tip);
		tiku_result_share = (LinearLayout) findViewById(R.id.tiku_result_share);
		tiku_result_wallet = (LinearLayout) findViewById(R.id.tiku_result_wallet);
		go_back = (ImageButton) findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tiku_share_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing the earlier dialog keeps only one share dialog on screen.
				if (tikuDialog != null && tikuDialog.isShowing()) {
					tikuDialog.dismiss();
				}
				// The current time in milliseconds is appended as a timestamp, so each opening
				// requests a distinct QR URL.
				TikuShareDialog.Builder builder = new TikuShareDialog.Builder(mcontext,
                        com.solvero.ecoach.api.Retrofit.BASE_URL + "wx/getCoachUrlQR?coach_id="+ MyApplication.coach.getCoach_id()+"&timestamp="+System.currentTimeMillis()
						, qrBGUrlString);
				tikuDialog = builder.create();
				tikuDialog.show();
			}
		});

		tiku_result_wallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mcontext, MyPurseActivity.class));
			}
		});

		tiku_result_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tikuDialog != null && tikuDialog.isShowing()) {
					tikuDialog.dismiss();
				}
				// Opens the same dialog as the QR tip image, built the same way.
				TikuShareDialog.Builder builder = new TikuShareDialog.Builder(mcontext,
                        com.solvero.ecoach.api.Retrofit.BASE_URL + "wx/getCoachUrlQR?coach_id="+ MyApplication.coach.getCoach_id()+"&timestamp="+System.currentTimeMillis()
						, qrBGUrlString);
				tikuDialog = builder.create();
				tikuDialog.show();
			}
		});

		ViewPager pager = (ViewPager) findViewById(R.id.tiku_share_pager);
        // The strip reads its tab titles from the pager's adapter, so the adapter is set before
        // setViewPager.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tiku_share_tabs.setViewPager(pager);
		setTabsValue();
		getInfo();

	}

	/**
	 * 修改提示信息
	 */
	private void changeMoneyInfo(String money) {
		// For example, money "5" shows as "单笔5元现金奖励".
		tiku_result_info.setText("单笔" + money + "元现金奖励");
	}

	private void setTabsValue() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// 设置Tab底部线的高度
		tiku_share_tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
		// 指示器的颜色
		tiku_share_tabs.setIndicatorColorResource(R.color.tikuTabs);
		// 指示器长度是否等于文字宽度
		tiku_share_tabs.setIndicatorinFollowerTv(true);
		tiku_share_tabs.setTextColorResource(R.color.addbook_item_search_txt_hin);
		// 设置Tab标题文字的大小
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
		tiku_share_tabs.setTextSize(textSize);
		// 设置tab选中标题的颜色
		tiku_share_tabs.setSelectedTextColorResource(R.color.tikuTabs);
		// 设置Tab底部分割线的高度
		tiku_share_tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 决定tab显示的背景颜色 0的时候true
		tiku_share_tabs.setTabBackground(0);
		// Tab平均分
		tiku_share_tabs.setShouldExpand(true);

	}

	// ViewPager的适配器
	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * getCount is taken from this array, so the titles and the cases in getItem must stay in
		 * step.
		 */
		private final String[] titles = { "已支付", "未支付" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {

			case 0:
				// Each fragment is created on its first request and cached in an activity field,
				// so later calls return the same instance.
				if (paidFragment == null) {
					paidFragment = new TikuResultPaidFragment();
				}
				return paidFragment;

			case 1:
				if (noPayFragment == null) {
					noPayFragment = new TikuResultNoPayFragment();
				}
				return noPayFragment;
			}
			// Not reached for positions 0 and 1, which are the only ones a count of 2 allows.
			return null;
		}
	}

	private void getInfo() {
		// The three requests fire without waiting on one another, so their responses can arrive in
		// any order.
		getBgImage();
		getOrderInfo();// 获取今日成绩
		getMoney(preferences.getInt("coach_id", 0)); // 获取最新的分账金额
	}

	/**
	 * 获取 背景图
	 */
	private void getBgImage() {

		com.solvero.ecoach.api.Retrofit.getApiService().getBGImage(preferences.getInt("coach_id", 0))
				.enqueue(new retrofit.Callback<ShareImageModel>() {

					@Override
					public void onResponse(Response<ShareImageModel> response, Retrofit retrofit) {
						ShareImageModel model = response.body();
						// An HTTP error status has no body and keeps the held value, as a failure does.
						if (model != null && model.getStatus() == 0) {

							qrBGUrlString = model.getData().getShareWin();

						}
					}

					@Override
					public void onFailure(Throwable t) {
					}
				});
	}

	/**
	 * 获取最新的分账金额
	 */
	private void getMoney(int coach_id) {

		com.solvero.ecoach.api.Retrofit.getApiService().getMyOrderOfMoney(coach_id).enqueue(new retrofit.Callback<BaseModel>() {

			@Override
			public void onResponse(final Response<BaseModel> response, Retrofit retrofit) {

				Log.d("---", response.toString());
				BaseModel baseModel = response.body();
				// An HTTP error status has no body: it is handled as a failed request.
				if (baseModel == null) {
					// Reuses this callback's own onFailure, which ignores its argument, so the
					// user gets the same toast and "0" amount as on a network error.
					onFailure(null);
					return;
				}

				if (baseModel.getStatus() == 0) {
					// The pattern has no grouping and drops trailing fraction zeros; for example,
					// 12.50 formats as "12.5" and 3.0 as "3".
					final String money = new DecimalFormat("###################.###########")
							.format(baseModel.getData());
					// commit writes the value synchronously before the text update is posted.
					preferences.edit().putString("order_money", money).commit();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							changeMoneyInfo(money);

						}
					});

				} else {
					// A non-zero status stores "0" but leaves the info line's text as it was.
					preferences.edit().putString("order_money", "0").commit();

				}

			}

			@Override
			public void onFailure(Throwable t) {
				Toast.makeText(mcontext, "获取分账金额失败", Toast.LENGTH_SHORT).show();
				preferences.edit().putString("order_money", "0").commit();
			}
		});

	}

	/**
	 * 获取今日成绩
	 */
	private void getOrderInfo() {

		com.solvero.ecoach.api.Retrofit.getApiService().getMyOrderTotalInfo(preferences.getInt("coach_id", 0))
				.enqueue(new retrofit.Callback<TiKuPayItemModel>() {

					@Override
					public void onResponse(final Response<TiKuPayItemModel> response, Retrofit retrofit) {
						// An HTTP error status has no body: it is handled as a failed request.
						if (response.body() == null) {
							onFailure(null);
							return;
						}

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Each total stays 0 when its string does not parse.
								int totalCash = 0;
								int totalOrder = 0;
								try {
									// A non-numeric, null or decimal string such as "12.5" throws
									// NumberFormatException here and leaves the total at 0.
									totalCash = Integer.valueOf(response.body().getData().getTotalCash());
								} catch (NumberFormatException e) {
									totalCash = 0;
									e.printStackTrace();
								}
								try {
									totalOrder = Integer.valueOf(response.body().getData().getTotalOrder());
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								// For example, 12000 shows as "￥9999+" and 350 as "￥350"; the
								// order count is capped the same way below.
								if (totalCash > 9999) {
									tiku_result_money.setText("￥9999+");
								} else {
									tiku_result_money.setText("￥" + totalCash);
								}
								if (totalOrder > 9999) {
									tiku_result_people.setText("9999+");
								} else {
									tiku_result_people.setText("" + totalOrder);
								}
							}
						});

					}

					@Override
					public void onFailure(Throwable t) {
						MyToast.showToast(mcontext, "请求失败，请稍后再试！");
					}
				});

	}

}
