/*
 * Loads the coach's unpaid order records from the API page by page and shows them in a ListView
 * through a TikuNopayAdapter. Pull-to-refresh calls initDatas, which resets to page 1 and replaces
 * the list, while load-more calls initMoreDatas, which requests the page held in currentPage and
 * appends it. Both paths run through getNoPayDatas, whose callback advances currentPage after each
 * response with a body. The context is stored in onAttach and cleared in onDetach, and
 * onCreateView needs it for preferences and the adapter.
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

public class TikuResultNoPayFragment extends BaseFragment {

    private View view;
    private Context context;
    private MySwipeRefreshLayout swipeRefreshLayout;

    private int currentPage;
    private int rows;
    private SharedPreferences preferences;
    private ListView noPayList;
    private List<TiKuShareResultModel.DataBean> mDatas2;
    private TikuNopayAdapter adapter;

    private int currentPayPage;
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
        // The coach id sent with each request is read from these "system" preferences, and 0 is
        // used when none is stored.
        preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
        mDatas2 = new ArrayList<>();
        noPayList = (ListView) view.findViewById(R.id.listView);
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Given the same 10 that initDatas uses as the page size.
        swipeRefreshLayout.setItemCount(10);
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

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary);
        try {
            adapter = new TikuNopayAdapter(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first page is requested as soon as the view exists, so the list fills without a
        // pull.
        initDatas();
        return view;
    }

    private void initMoreDatas() {
        getNoPayDatas(currentPage, rows, false);

    }

    private void initDatas() {
        currentPage = 1;
        rows = 10;
        // The list is emptied before the request so the first-page response rebuilds it rather
        // than adding to stale rows.
        mDatas2.clear();
        getNoPayDatas(currentPage, rows, true);
    }


    // istop: replace the list from the first page; otherwise append the next page
    private void getNoPayDatas(int page, int rows, boolean istop) {
        com.solvero.ecoach.api.Retrofit.getApiService().getMyOrderNoPayInfo(preferences.getInt("coach_id", 0), page, rows).enqueue(new Callback<TiKuShareResultModel>() {
            @Override
            public void onResponse(Response<TiKuShareResultModel> response, retrofit.Retrofit retrofit) {
                // The callback can arrive after the view is gone, so the layout is checked before
                // the spinner is stopped.
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // An HTTP error status has no body: handled as a failed request, the page stays
                if (response.body() == null) {
                    // Reuses the failure path so the spinner stops and the error toast shows, and
                    // currentPage is left unchanged so a retry asks for the same page.
                    onFailure(null);
                    return;
                }
                // After page 1 loads, currentPage becomes 2, so the next load-more asks for page
                // 2.
                currentPage ++;
                // A load-more page with fewer than 10 rows (say 4) means the end was reached, so
                // the "all loaded" toast shows and the loading footer is stopped; a short first
                // page shows neither.
                if (response.body().getData().size() != 10 && !istop) {
                    MyToast.showToast(context, "已全部加载完毕");
                    swipeRefreshLayout.setLoading(false);
                }
                if (istop) {
                    mDatas2.addAll(response.body().getData());
                    adapter.setData(mDatas2, true);
                    // The adapter is attached again on every refresh, and the empty view takes
                    // over when the first page has no rows.
                    noPayList.setAdapter(adapter);
                    noPayList.setEmptyView(empty_view);
                } else {
                    // Only the new page is passed, with false, so the adapter adds it to what it
                    // already holds.
                    adapter.setData(response.body().getData(), false);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The toast asks the user to try again later.
                MyToast.showToast(context, "请求失败，请稍后再试！");
            }
        });
    }

}
