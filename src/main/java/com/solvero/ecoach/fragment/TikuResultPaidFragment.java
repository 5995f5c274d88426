/*
 * Fetches the coach's paid order records from the API one page at a time and binds them to a
 * ListView with TikuNopayAdapter. The refresh listener resets currentPage to 1 and rows to 10,
 * clears mDatas2 and loads the first page as a replacement. The load listener requests currentPage
 * and appends the result. getPaidDatas is the only network path, and its callback increments
 * currentPage on each response that has a body. The Context captured in onAttach is used for
 * preferences, the adapter and toasts, and it is set to null in onDetach.
 */
package com.solvero.ecoach.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.TikuNopayAdapter;
import com.solvero.ecoach.model.TiKuShareResultModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;

public class TikuResultPaidFragment extends BaseFragment {

    private Context context;
    private View view;
    private MySwipeRefreshLayout swipeRefreshLayout;

    private int currentPage;
    private int rows;
    private SharedPreferences preferences;
    private ListView paidList;
    private List<TiKuShareResultModel.DataBean> mDatas2;
    private TikuNopayAdapter adapter;
    private LinearLayout empty_view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiku_pay, container, false);
        // Supplies coach_id for every request, falling back to 0 when the key is absent.
        preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
        mDatas2 = new ArrayList<>();
        paidList = (ListView) view.findViewById(R.id.listView);
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                initDatas();
            }
        });
        swipeRefreshLayout.setOnLoadListener(new MySwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                initMoreDatas();
            }
        });

        // Matches the page size of 10 rows requested by initDatas.
        swipeRefreshLayout.setItemCount(10);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary);
        try {
            adapter = new TikuNopayAdapter(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the first-page load while the view is being created.
        initDatas();
        return view;
    }

    private void initMoreDatas() {
        getPaidDatas(currentPage, rows, false);
    }

    private void initDatas() {
        currentPage = 1;
        rows = 10;
        // Cleared first so the list held for the adapter contains only the fresh first page.
        mDatas2.clear();
        getPaidDatas(currentPage, rows, true);
    }


    // istop: replace the list from the first page; otherwise append the next page
    private void getPaidDatas(int page, int size, boolean istop) {
        com.solvero.ecoach.api.Retrofit.getApiService().getMyOrderPaidInfo(preferences.getInt("coach_id", 0), page, size).enqueue(new Callback<TiKuShareResultModel>() {
            @Override
            public void onResponse(Response<TiKuShareResultModel> response, retrofit.Retrofit retrofit) {
                // Guards against the layout being unset before the spinner is turned off.
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // An HTTP error status has no body: handled as a failed request, the page stays
                if (response.body() == null) {
                    // Treated like a network failure: the spinner stops, the error toast shows,
                    // and the page number does not advance, so the same page is requested again.
                    onFailure(null);
                    return;
                }
                // Example: starting at 1, two successful loads leave currentPage at 3 for the next
                // load-more.
                currentPage ++;
                // Any load-more page that is not exactly 10 rows, such as 6, ends paging with an
                // "all loaded" message and stops the loading footer, but a first page is never
                // checked this way.
                if (response.body().getData().size() != 10 && !istop) {
                    MyToast.showToast(context, "已全部加载完毕");
                    swipeRefreshLayout.setLoading(false);
                }
                if (istop) {
                    mDatas2.addAll(response.body().getData());
                    adapter.setData(mDatas2, true);
                    paidList.setAdapter(adapter);
                    // If the first page is empty, the list shows empty_view instead of rows.
                    paidList.setEmptyView(empty_view);
                } else {
                    // The false flag tells the adapter to add this page to its current rows
                    // instead of replacing them.
                    adapter.setData(response.body().getData(), false);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                MyToast.showToast(context, "请求失败，请稍后再试！");
            }
        });
    }

}
