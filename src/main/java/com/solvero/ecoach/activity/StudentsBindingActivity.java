/*
 * Shows a coach's students in two tabs, bound students (sort_type 1) and binding requests
 * (sort_type 2), and lets the coach unbind several bound students at once. initSort styles the
 * chosen tab, clears the adapter's selection and calls getStudents. getStudents requests the list
 * with coach_id and school_id from the "system" preferences, then either fills
 * StudentsBindingAdapter or shows the state layout with a message. is_state records which state
 * was last shown, and the refresh button uses it to decide between adding a student and retrying.
 * loading_complete decides whether the loading dialog is shown or closed. Deleting joins the
 * selected ids into one string, calls unbundStudent and reloads on success.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.StudentsBindingAdapter;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.StudentsBindingModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 教练学员界面
 *
 */
public class StudentsBindingActivity extends BaseActivity {
    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in onCreate
     * and are set to null again by ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.bound_students_txt)
    TextView bound_students_txt;//已绑定学员标题
    @Bind(R.id.bound_students_view)
    View bound_students_view;
    @Bind(R.id.students_binding_txt)
    TextView students_binding_txt;//绑定请求标题
    @Bind(R.id.students_binding_view)
    View students_binding_view;
    @Bind(R.id.batch_deal_lin)
    LinearLayout batch_deal_lin;//批量处理图层
    @Bind(R.id.check_all_lin)
    LinearLayout check_all_lin;//全选图层
    @Bind(R.id.delete_batches_txt)
    TextView delete_batches_txt;//删除
    @Bind(R.id.check_all_img)
    ImageView check_all_img;//全选、全不选图片
    @Bind(R.id.students_binding_listview)
    ListView students_binding_listview;//学员列表
    @Bind(R.id.state_lin)
    LinearLayout state_lin;//用于加载数据失败和无学员显示
    @Bind(R.id.state_instructions_txt)
    TextView state_instructions_txt;//数据状态说明
    @Bind(R.id.binging_refresh_b)
    TextView binging_refresh_b;//刷新、添加学员
    private Context mcontext;//上下文
    private SharedPreferences preferences;//保存到本地的信息
    /**
     * Sent as the request parameter in getStudents; the response callback also reads this field
     * when the response arrives, to choose addGroup's third argument.
     */
    private int sort_type = 1;//1：已绑定 2：绑定请求
    private boolean is_check_all = false;//是否全选
    private boolean is_radio = false;//是否批量操作
    /**
     * setWuStudent sets 1 and every failure path in getStudents sets 2; the binging_refresh_b case
     * in OnClick opens AddStudentActivity for 1, reloads for 2 and does nothing for 0.
     */
    private int is_state = 0;//0：默认 1:暂无学员 2:加载失败或网络未连接

    private StudentsBindingAdapter studentsBindingAdapter;//学员列表适配器
    private StudentsBindingModel studentsModel;//学员列表Model
    /**
     * True after a non-empty load or an empty result, false after any failure. While true,
     * getStudents and deleteStudent skip showDialog and getStudents' callbacks skip closeDialog,
     * so reloads after a successful load run without a dialog.
     */
    private boolean loading_complete = false;//对话框是否消失

    /**************************************************************************************
     * 重写父类方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_binding);
        // Must follow setContentView because the binder looks the ids up in the inflated layout
        // and fails on a missing one.
        ButterKnife.bind(this);

        mcontext = this;
        // coach_id and school_id are read from here on every request and fall back to 0 when they
        // are not stored.
        preferences = mcontext.getSharedPreferences("system", MODE_PRIVATE);

        // The adapter receives the select-all layout and image so it can update them itself; it
        // must exist before initSort(1), which calls setImgSelected and setIs_check_all on it.
        studentsBindingAdapter = new StudentsBindingAdapter(this, check_all_lin, check_all_img);
        students_binding_listview.setAdapter(studentsBindingAdapter);
        initSort(1);
        students_binding_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's position to the adapter; initSort passes -2 to the same
                // method when it resets the tab.
                studentsBindingAdapter.setImgSelected(position);
            }
        });

        // Runs right after initSort(1) has queued the request; the response callback later
        // replaces this layout. Without a network initSort(1) has already shown the error layout.
        if (is_state != 2) {
            batch_deal_lin.setVisibility(View.VISIBLE);
            students_binding_listview.setVisibility(View.VISIBLE);
            state_lin.setVisibility(View.GONE);
            state_instructions_txt.setText("暂无学员");
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    public void OnClick(View view) {
        // Called by the ViewBinder's debounced listeners for seven view ids and branches on the
        // clicked view's id.
        switch (view.getId()) {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.message_add_student:
                startActivity(new Intent(mcontext, AddStudentActivity.class));
                break;
            case R.id.search_stu_rel:
                startActivity(new Intent(mcontext, SearchStudentsActivity.class));
                break;
            case R.id.bound_students_lin:
                initSort(1);
                break;
            case R.id.students_binding_lin:
                initSort(2);
                break;
            case R.id.delete_batches_txt:
                // Raw ArrayList from the adapter; its elements are joined only through string
                // conversion, so they can be any type.
                ArrayList selectedList = studentsBindingAdapter.getStudentIdkList();
                if (selectedList.size() > 0) {
                    System.out.println("------selectedList.size()=" + selectedList.size());
                    String student_id = "";
                    // Joins the ids with commas, e.g. [12, 7, 30] gives "12", then "12,7", then
                    // "12,7,30", which is sent as one parameter.
                    for (int i = 0; i < selectedList.size(); i++) {
                        if("".equals(student_id)){
                            student_id = selectedList.get(i)+"";
                        }else{
                            student_id = student_id+","+selectedList.get(i);
                        }
                    }
                    deleteStudent(student_id);
                } else {
                    MyToast.showToast(mcontext, "请选择学员");
                }

                break;
            case R.id.binging_refresh_b:
                // The same button reads "添加学员" after an empty result (is_state 1) and "刷新" after a
                // failure (is_state 2).
                if (is_state == 1) {
                    startActivity(new Intent(mcontext, AddStudentActivity.class));
                } else if (is_state == 2) {
                    batch_deal_lin.setVisibility(View.GONE);
                    students_binding_listview.setVisibility(View.GONE);
                    state_lin.setVisibility(View.GONE);
                    state_instructions_txt.setText("网络未连接，请检查网络");
                    binging_refresh_b.setText("刷新");
                    binging_refresh_b.setClickable(true);

                    // The list and state layouts are hidden while getStudents runs; its callback
                    // or no-network branch then shows the right layout and sets is_state again.
                    getStudents();
                }
                break;
        }
    }

    /***********************************************************
     * 初始化
     */
    private void initSort(int i) {
        // Set before getStudents so the request asks for the chosen tab.
        sort_type = i;
        // Both tab underlines and titles are reset to inactive first, then the switch marks only
        // the chosen tab.
        bound_students_view.setVisibility(View.INVISIBLE);
        students_binding_view.setVisibility(View.INVISIBLE);
        bound_students_txt.setTextColor(getResources().getColor(R.color.task_top_txt_bg));
        students_binding_txt.setTextColor(getResources().getColor(R.color.task_top_txt_bg));
        switch (i) {
            case 1://已绑定
                // Select-all and delete appear only on the bound tab; the requests tab hides the
                // delete text and also makes it unclickable.
                check_all_lin.setVisibility(View.VISIBLE);
                delete_batches_txt.setVisibility(View.VISIBLE);
                delete_batches_txt.setClickable(true);

                bound_students_view.setVisibility(View.VISIBLE);
                bound_students_txt.setTextColor(getResources().getColor(R.color.students_binding));
                break;
            case 2://待处理
                check_all_lin.setVisibility(View.GONE);
                delete_batches_txt.setVisibility(View.GONE);
                delete_batches_txt.setClickable(false);

                students_binding_view.setVisibility(View.VISIBLE);
                students_binding_txt.setTextColor(getResources().getColor(R.color.students_binding));
                break;
        }
        // Clears the adapter's selection state and select-all flag and resets the select-all icon,
        // so the new tab's list starts with nothing selected.
        studentsBindingAdapter.setImgSelected(-2);
        studentsBindingAdapter.setIs_check_all(false);
        check_all_img.setImageResource(R.drawable.gouselect);
        getStudents();
    }

    /************************************************************
     * 获取学员列表接口
     */
    public void getStudents() {
        // The dialog appears only while no successful load has happened yet; otherwise the reload
        // runs silently.
        if (!loading_complete) {
            showDialog("正在加载");
        }
        // Without a network no request is made, and the else branch shows the error layout at once
        // with is_state 2.
        if (Util.CheckNetwork(mcontext)) {
            int coach_id = preferences.getInt("coach_id", 0);
            int school_id = preferences.getInt("school_id", 0);
            com.solvero.ecoach.api.Retrofit.getApiService().getSelectStudentForBind(coach_id, sort_type, school_id).enqueue(new Callback<StudentsBindingModel>() {
                @Override
                public void onResponse(Response<StudentsBindingModel> response, Retrofit retrofit) {
                    // The response can arrive after the activity is destroyed; by then unbind has
                    // nulled the view fields, so touching them would throw.
                    if (isDestroyed()) return;
                    if (!loading_complete) {
                        closeDialog();
                    }
                    // Three outcomes: HTTP 200 with status "0" shows the list, or the empty state
                    // when data is null or empty; HTTP 200 with any other status shows the
                    // server's msg; any other HTTP code shows a generic failure message.
                    if (response.code() == 200) {
                        studentsModel = response.body();
                        if ("0".equals(studentsModel.getStatus())) {
                            if (studentsModel.getData() != null && studentsModel.getData().size() > 0) {
                                if (sort_type == 1) {
                                    // Always passes true as the second argument; the third is true
                                    // only for the bound tab (sort_type 1).
                                    studentsBindingAdapter.addGroup(studentsModel.getData(), true, true);
                                } else {
                                    studentsBindingAdapter.addGroup(studentsModel.getData(), true, false);
                                }
                                batch_deal_lin.setVisibility(View.VISIBLE);
                                students_binding_listview.setVisibility(View.VISIBLE);
                                state_lin.setVisibility(View.GONE);
                                state_instructions_txt.setText("");
                                // The state layout is hidden here, and making its button
                                // unclickable keeps it from acting on a stale is_state.
                                binging_refresh_b.setClickable(false);
                                loading_complete = true;
                            } else {
                                setWuStudent();
                            }
                        } else {
                            batch_deal_lin.setVisibility(View.GONE);
                            students_binding_listview.setVisibility(View.GONE);
                            state_lin.setVisibility(View.VISIBLE);
                            state_instructions_txt.setText(studentsModel.getMsg());
                            binging_refresh_b.setText("刷新");
                            binging_refresh_b.setClickable(true);

                            is_state = 2;
                            loading_complete = false;
                        }
                    } else {
                        batch_deal_lin.setVisibility(View.GONE);
                        students_binding_listview.setVisibility(View.GONE);
                        state_lin.setVisibility(View.VISIBLE);
                        state_instructions_txt.setText("加载失败，请稍后重试");
                        binging_refresh_b.setText("刷新");
                        binging_refresh_b.setClickable(true);

                        is_state = 2;
                        loading_complete = false;
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Same guard as in onResponse: views are nulled once the activity is
                    // destroyed.
                    if (isDestroyed()) return;
                    if (!loading_complete) {
                        closeDialog();
                    }
                    batch_deal_lin.setVisibility(View.GONE);
                    students_binding_listview.setVisibility(View.GONE);
                    state_lin.setVisibility(View.VISIBLE);
                    state_instructions_txt.setText("加载失败，请稍后重试");
                    binging_refresh_b.setText("刷新");
                    binging_refresh_b.setClickable(true);

                    is_state = 2;
                    loading_complete = false;
                }
            });
        } else {
            if (!loading_complete) {
                closeDialog();
            }
            batch_deal_lin.setVisibility(View.GONE);
            students_binding_listview.setVisibility(View.GONE);
            state_lin.setVisibility(View.VISIBLE);
            state_instructions_txt.setText("网络未连接，请检查网络");
            binging_refresh_b.setText("刷新");
            binging_refresh_b.setClickable(true);

            is_state = 2;
            loading_complete = false;
        }
    }

    /************************************************************
     * 删除学员接口
     */
    public void deleteStudent(String student_id) {
        // Shares loading_complete with getStudents, so after a successful load no dialog is shown
        // for the delete either.
        if (!loading_complete) {
            showDialog("正在加载");
        }
        if (Util.CheckNetwork(mcontext)) {
            int coach_id = preferences.getInt("coach_id", 0);
            int school_id = preferences.getInt("school_id", 0);
            com.solvero.ecoach.api.Retrofit.getApiService().unbundStudent(coach_id, student_id, school_id).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    if (isDestroyed()) return;
                    // Closes the dialog whatever loading_complete is, then toasts the server's msg
                    // on HTTP 200 whether or not the status means success.
                    closeDialog();
                    if (response.code() == 200) {
                        MyToast.showToast(mcontext, response.body().getMsg());
                        // Status here is compared as an int, unlike the string "0" in getStudents;
                        // on success the list is reloaded for the current sort_type and the
                        // select-all icon is reset.
                        if (response.body().getStatus() == 0) {
                            check_all_img.setImageResource(R.drawable.gouselect);
                            getStudents();
                        }
                    } else {
                        MyToast.showToast(mcontext, "操作失败，请稍后重试");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    MyToast.showToast(mcontext, "操作失败，请稍后重试");
                }
            });
        } else {
            closeDialog();
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

    /**
     * Shows the empty state: the button text becomes "添加学员" and is_state 1 makes the button open
     * AddStudentActivity. loading_complete is set to true, so later reloads skip the dialog.
     */
    public void setWuStudent() {
        batch_deal_lin.setVisibility(View.GONE);
        students_binding_listview.setVisibility(View.GONE);
        state_lin.setVisibility(View.VISIBLE);
        state_instructions_txt.setText("暂无学员");
        binging_refresh_b.setText("添加学员");
        binging_refresh_b.setClickable(true);

        is_state = 1;
        loading_complete = true;
    }

    /**************************************************************************************
     * 生命周期
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the view fields are null, which is why the network callbacks in getStudents
        // check isDestroyed before touching views.
        ButterKnife.unbind(this);
        closeDialog();
    }
}
