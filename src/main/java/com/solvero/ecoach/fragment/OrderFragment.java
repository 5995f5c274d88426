/*
 * Shows one tab of the coach's robbed orders in a pull-to-refresh list. The tab position comes
 * from the fragment arguments and becomes the order type, position plus one, which is used both
 * for requests and for the adapter. Tab 0 shows the orders passed in the arguments; other tabs
 * request page 1 from robbedOrders on each resume. Pull-down and pull-up change the shared fields
 * page and isRefresh before calling getData, and the callback reads isRefresh when the response
 * arrives.
 */
package com.solvero.ecoach.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.OrderListAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.RobbedOrdersModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.widget.XListView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderFragment extends BaseFragment implements XListView.IXListViewListener {
	private RobbedOrdersModel mData;
	private TextView loadFail;
	private XListView mListView;
	private Handler mHandler;
	private OrderListAdapter mAdapter;
	private int page=1;
	private int rows=10;
	private int isRefresh = 1;// 1为刷新 2为加载更多
	private int tab_positon;
	private int type;
	private RobbedOrdersModel ordersModel;
	private boolean isfirst=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// If there are no arguments, tab_positon and type stay 0 and mData stays null, so the
		// fragment acts as tab 0 with nothing to show.
		Bundle bundle = this.getArguments();// 获得从activity中传递过来的值
		if (bundle != null) {
			tab_positon = bundle.getInt("position",0);
			Logger.e(tab_positon+"");
			// For example, position 2 gives type 3.
			type=tab_positon+1;
			mData = (RobbedOrdersModel) bundle.getSerializable("data");
		}
		return initViews();
	}

	private View initViews() {
		View view = View.inflate(getActivity(), R.layout.fragment_order, null);
		loadFail = (TextView) view.findViewById(R.id.loadfailed);
		mListView = (XListView) view.findViewById(R.id.list_view);
		mListView.setVisibility(View.VISIBLE);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// The adapter is built with type, so type has to be set from the arguments before
		// initViews runs, as onCreateView does.
		mAdapter = new OrderListAdapter(getActivity(), type);
		mListView.setAdapter(mAdapter);
		mHandler = new Handler();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tab 0 never fetches here: it clears isfirst and shows the orders passed in. Other tabs
		// keep isfirst true and fetch on every resume.
		if (tab_positon==0){
			isfirst=false;
			if (mData != null && mData.getData() != null) {
				mAdapter.addDatas(type, mData.getData().getList(), 1);
			}
		}else {
			getData();
		}

	}

	private void getData() {
		Logger.e(type+"");
		// The coach id is read from the global MyApplication.coach. The request runs
		// asynchronously, and page and rows are the values held at the moment of this call.
		com.solvero.ecoach.api.Retrofit.getApiService().robbedOrders(type, MyApplication.coach.getCoach_id(), page, rows).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
				// An HTTP error status has no body: handled as a failed request
				if (response.body() == null) {
					onFailure(null);
					return;
				}
				try {
					ordersModel = new Gson().fromJson(response.body().string(), RobbedOrdersModel.class);
					// Only status "0" with a data block updates the list; any other status leaves
					// the current view unchanged.
					if ("0".equals(ordersModel.getStatus()) && ordersModel.getData() != null){
						loadFail.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						// isRefresh is passed to the adapter as its mode, 1 for a refresh and 2
						// for an appended page.
						mAdapter.addDatas(type, ordersModel.getData().getList(), isRefresh);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// A failure on a first-page load swaps the list for the failure text while isfirst
				// is true; in every other case it shows a timeout toast.
				if (isRefresh == 1) {
					if(isfirst){
						loadFail.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}else {
						MyToast.showToast(getActivity(), "网络请求超时，请稍后再试");
					}
				} else {
					MyToast.showToast(getActivity(), "网络请求超时，请稍后再试");
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		isRefresh = 1;
		page=1;
		getData();
		// The spinner is stopped after a fixed one second, whether or not the response has
		// arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		isRefresh = 2;
		// The page number is raised before the request. For example, after page 1 this sends page
		// 2 with 10 rows.
		page++;
		getData();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
}
