/*
 * Runs a paged search against the coachGetExamResult service and shows the rows through
 * KaowuAdapter. The "type" intent extra picks the mode: with 1, the search box and cancel are
 * hidden, the four date bounds come from the intent and the first page loads at once; otherwise
 * nothing loads until the keyboard's search action. page is the shared cursor: pull-to-refresh and
 * a new search reset it to 1, and each response with rows appends them and advances it. Every
 * request sends the current text of txt_toolbar_title as the search string.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.KaowuAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.KaowuModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;

import retrofit.Response;
import retrofit.Retrofit;

public class KaowuSearchActivity extends BaseActivity {
    /**
     * page is the 1-based page to request next, and values below 2 mean the next response replaces
     * the list; rows is the page size.
     */
    private int page = 1;
    private int rows = 10;
    private String student_info = null;
    PullableListView listView;
    PullToRefreshLayout refreshView;
    TextView txt_toolbar_title_2;
    EditText txt_toolbar_title;
    TextView num;
    TextView cancel;
    /**
     * Defaults to 0 when the intent has no "type" extra.
     */
    private int type = 0;
    private String start_day = null;
    private String end_day = null;
    /**
     * The four date bounds are only read when type is 1; in every other mode all four are sent as
     * null.
     */
    private String start_day1 = null;
    private String end_day1 = null;
    private KaowuAdapter kaowuAdapter;
    private Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaowu_search);
        ButterKnife.bind(this);
        General.initSystemBar(this, R.color.kong);
        mcontext = this;
        type = getIntent().getIntExtra("type", 0);
        init();
    }

    private void init(){
        kaowuAdapter = new KaowuAdapter(this);
        listView.setAdapter(kaowuAdapter);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The pull indicator is closed before the request starts, so the list refreshes
                // later when the response arrives.
                refreshView.refreshFinish(0);
                page = 1;
                getList();
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more keeps page as is; after an empty page it was not advanced, so the same
                // page is requested again.
                refreshView.loadmoreFinish(0);
                getList();
            }
        });
        txt_toolbar_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other editor actions
                // to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(txt_toolbar_title);
                    page = 1;
                    getList();
                    return true;
                }
                return false;
            }
        });

        if(type == 1){
            txt_toolbar_title.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            txt_toolbar_title_2.setVisibility(View.VISIBLE);
            start_day = getIntent().getStringExtra("start_day");
            end_day = getIntent().getStringExtra("end_day");
            start_day1 = getIntent().getStringExtra("start_day1");
            end_day1 = getIntent().getStringExtra("end_day1");
            getList();
        }
    }

    public void hideKeyboard( View v ) {
        InputMethodManager imm = ( InputMethodManager ) v.getContext( ).getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( v.getWindowToken( ), 0 );
    }
    /**
     * 分页获取列表
     */
    private void getList() {
        // The loading dialog is only shown for the first page; later pages load without it.
        if (page < 2) {
            showDialog("正在加载数据...");
        }
        if (Util.CheckNetwork(mcontext)) {
            int coach_id = MyApplication.coach != null ? MyApplication.coach.getCoach_id() : 0;
            student_info = txt_toolbar_title.getText().toString();
            // Arguments are positional and must follow the service method's parameter order.
            com.solvero.ecoach.api.Retrofit.getApiService().coachGetExamResult(MyApplication.coach != null ? MyApplication.coach.getSchool_id() : 0, coach_id, null,
                    start_day, end_day, start_day1, end_day1, null, student_info, page, rows).enqueue(new retrofit.Callback<KaowuModel>() {
                @Override
                public void onResponse(Response<KaowuModel> response, Retrofit retrofit) {
                    if (isDestroyed()) return; // 界面已关闭，视图已解绑
                    if (response.code() == 200) {
                        closeDialog();
                        KaowuModel model = response.body();
                        if (model != null) {
                            if (model.getStatus() == 0) {
                                if (model.getData() != null) {
                                    if (model.getData().getList() != null && model.getData().getList().size() > 0) {
                                        // First search returning 10 rows: list cleared, 10 added,
                                        // page becomes 2; a load-more then appends page 2 and page
                                        // becomes 3.
                                        if (page < 2) {
                                            kaowuAdapter.clearDates();
                                        }
                                        kaowuAdapter.addDatas(model.getData().getList());
                                        page = page + 1;
                                    } else {
                                        // An empty first page clears the list so old results do
                                        // not stay visible; an empty later page leaves list and
                                        // page unchanged.
                                        if (page < 2) {
                                            kaowuAdapter.clearDates();
                                            kaowuAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // The count comes from the server's getDataNum, not from the
                                    // list size; null shows as 0.
                                    num.setText("搜索到 " + (model.getData().getDataNum() == null ? 0 : model.getData().getDataNum()) + " 条");
                                }
                            } else {
                                MyToast.showToast(mcontext, model.getMsg());
                            }
                        }
                    } else {
                        closeDialog();
                        MyToast.showToast(mcontext, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    MyToast.showToast(mcontext, "请求超时，请稍后再试");
                }
            });
        } else {
            // Mirrors the page < 2 check above, since only then was a dialog shown.
            if (page < 2) {
                closeDialog();
            }
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

    /**
     * The back arrow and cancel both simply close the screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.more_back:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        closeDialog();
    }
}
