/*
 * Fills a tree-style ListView with fixed OrgBean sample entries through SimpleTreeListViewAdapter
 * and makes no network call. Pull-to-refresh runs initDatas, which builds ten entries with ids 1
 * to 10 and creates the adapter. Load-more runs initMoreDatas, which appends three more entries to
 * the same list. onCreateView does not load anything, so the list stays empty until the first
 * refresh. initMoreDatas uses mDatas2 and mAdapter2, which only initDatas creates, so a refresh
 * has to run before any load-more.
 */
package com.solvero.ecoach.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.SimpleTreeListViewAdapter;
import com.solvero.ecoach.bean.OrgBean;
import com.solvero.ecoach.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TikuResultPayFragment extends BaseFragment {

    private View view;
    private Context context;

    private MySwipeRefreshLayout swipeRefreshLayout;
    private SimpleTreeListViewAdapter<OrgBean> mAdapter2;
    private List<OrgBean> mDatas2;
    private ListView mTree;
    private LinearLayout empty_view;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context =context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiku_pay,container,false);

        mTree = (ListView) view.findViewById(R.id.listView);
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

        // Page size handed to the layout, equal to the ten entries initDatas builds.
        swipeRefreshLayout.setItemCount(10);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary);
        // No initDatas call here, so nothing is shown until the user pulls to refresh.
        return view;
    }

    private void initMoreDatas() {

        // The entries are added synchronously, so any loading or refresh indicator is turned off
        // first.
        if (swipeRefreshLayout.getIsLoading() || swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setLoading(false);
        }
        // Sample entries appended as the next page
        OrgBean org11 = new OrgBean(11, 0,"￥200","2021-10-13","12311111111","12:12:12","￥20");
        // Each call appends ids 11 to 13 again, so a second load-more adds duplicates of those
        // three entries.
        mDatas2.add(org11);
        OrgBean org12 = new OrgBean(12, 0,"￥300","2021-10-14","12311111112","12:12:12","￥30");
        mDatas2.add(org12);
        OrgBean org13 = new OrgBean(13, 0,"￥400","2021-10-15","12311111113","12:12:12","￥40");
        mDatas2.add(org13);

        // The whole list, not just the three new entries, is passed with false.
        mAdapter2.setData(mDatas2, false);
    }


    private void initDatas() {
        // The list is built synchronously below, so the refresh spinner is turned off right away.
        if (null != swipeRefreshLayout || swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // A fresh list on every refresh drops entries appended by earlier load-more calls.
        mDatas2 = new ArrayList<OrgBean>();

        OrgBean org1 = new OrgBean(1, 0,"￥200","2021-10-13","12311111111","12:12:12","￥20");
        mDatas2.add(org1);
        OrgBean org2 = new OrgBean(2, 0,"￥300","2021-10-14","12311111112","12:12:12","￥30");
        mDatas2.add(org2);
        // The only entry in this batch built with 1 as its second argument; all the others use 0.
        OrgBean org3 = new OrgBean(3, 1,"￥400","2021-10-15","12311111113","12:12:12","￥40");
        mDatas2.add(org3);


        OrgBean org4 = new OrgBean(4, 0,"￥200","2021-10-13","12311111111","12:12:12","￥20");
        mDatas2.add(org4);
        OrgBean org5 = new OrgBean(5, 0,"￥300","2021-10-14","12311111112","12:12:12","￥30");
        mDatas2.add(org5);
        OrgBean org6 = new OrgBean(6, 0,"￥400","2021-10-15","12311111113","12:12:12","￥40");
        mDatas2.add(org6);

        OrgBean org7 = new OrgBean(7, 0,"￥200","2021-10-13","12311111111","12:12:12","￥20");
        mDatas2.add(org7);
        OrgBean org8 = new OrgBean(8, 0,"￥300","2021-10-14","12311111112","12:12:12","￥30");
        mDatas2.add(org8);
        OrgBean org9 = new OrgBean(9, 0,"￥400","2021-10-15","12311111113","12:12:12","￥40");
        mDatas2.add(org9);
        OrgBean org10 = new OrgBean(10, 0,"￥400","2021-10-15","12311111113","12:12:12","￥40");
        mDatas2.add(org10);
        // The adapter is rebuilt and attached on each refresh; if construction throws, the error
        // is printed and the ListView keeps its previous adapter.
        try {
            mAdapter2 = new SimpleTreeListViewAdapter<OrgBean>(context,
                    mTree, mDatas2, 1);
            mTree.setAdapter(mAdapter2);
            mTree.setEmptyView(empty_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
