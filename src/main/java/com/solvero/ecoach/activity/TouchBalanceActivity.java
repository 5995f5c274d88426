/*
 * Shows paged balance details in a pull-to-refresh list. getAvailablePredeposit requests page
 * "page" of "rows" items for the current coach, parses the raw body with Gson and, when the page
 * has items, hands them to the adapter with a flag that is true only for the first page, then
 * advances page. Pull-down resets to page 1 and pull-up fetches the next page.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.TouchBalanceAdpter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.TouchBalanceModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 小确幸—— 余额详情
 */

public class TouchBalanceActivity extends BaseActivity {

	@Bind(R.id.recycler_view)
	ListView listView;

	@Bind(R.id.refresh_view)
	PullToRefreshLayout refresh_view;

	private TouchBalanceAdpter mTouchBalanceAdpter;

	private Context mcontext;

	/**
	 * page is the next page to request, starting at 1 and advanced only after a non-empty page
	 * arrives; rows is the page size.
	 */
	private int page = 1, rows = 10;

	private TouchBalanceModel balanceModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch_balance);
		ButterKnife.bind(this);
		mcontext = this;
		mTouchBalanceAdpter = new TouchBalanceAdpter(TouchBalanceActivity.this);
		listView.setAdapter(mTouchBalanceAdpter);
		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The refresh indicator ends at once rather than when the data arrives; loading
				// more does the same after its request starts.
				refresh_view.refreshFinish(0);
				// Resetting to 1 makes the result go through the first-page path.
				page = 1;
				getAvailablePredeposit();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				getAvailablePredeposit();
				refresh_view.loadmoreFinish(0);
			}
		});
		getAvailablePredeposit();
	}

	@OnClick({ R.id.more_back })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.more_back:
			finish();
			break;

		}
	}

	/**
	 * 获取我可用的预存款
	 */
	private void getAvailablePredeposit() {
		// The loading dialog is shown only for the first page; pages after it rely on the pull-up
		// indicator.
		if (page < 2) {
			showDialog("正在加载数据...");
		}
		if (Util.CheckNetwork(this)) {
			com.solvero.ecoach.api.Retrofit.getApiService().getBalanceDetailed(MyApplication.coach.getCoach_id(), page, rows)
					.enqueue(new retrofit.Callback<ResponseBody>() {

						@Override
						public void onResponse(final Response<ResponseBody> response, Retrofit retrofit) {
							closeDialog();
							// An HTTP error status has no body: it is shown as a failed request.
							if (response.body() == null) {
								onFailure(null);
								return;
							}
							try {
								// The body is read once as a string; an IOException is only
								// logged, leaving the list as it was.
								balanceModel = new Gson().fromJson(response.body().string(), TouchBalanceModel.class);
								if (balanceModel.getStatus() == 0) {
									if ((balanceModel.getData() != null) && balanceModel.getData().size() > 0) {
										if (page < 2) {
											mTouchBalanceAdpter.addGroup(balanceModel.getData(), true);
										} else {
											mTouchBalanceAdpter.addGroup(balanceModel.getData(), false);
										}
										// An empty page does not advance, so the next pull-up asks
										// for the same page again and shows the server message.
										page++;
									} else {
										MyToast.showToast(mcontext, balanceModel.getMsg());
									}
								} else {
									MyToast.showToast(mcontext, balanceModel.getMsg());
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t) {
							closeDialog();
							MyToast.showToast(mcontext, "请求超时，请稍后再试");
						}
					});
		} else {
			// Mirrors the check above, so the dialog is closed only when it was opened.
			if (page < 2) {
				closeDialog();
			}
			MyToast.showToast(mcontext, "网络未连接");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog is also closed here in case a request is still pending.
		ButterKnife.unbind(this);
		closeDialog();
	}
}
