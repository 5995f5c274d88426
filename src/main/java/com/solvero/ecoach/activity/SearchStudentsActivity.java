/*
 * Lets a coach look up students by keyword and shows the matches in a list. onCreate binds the
 * views and gives the list a StudentsBindingAdapter. The search button copies the edit box text
 * into Searchcontent and, if it is not empty, calls getSearchStudents. That method sends the
 * keyword with the coach and school ids read from the "system" preferences and fills the adapter
 * from the reply. The progress dialog opened at the start of each search is closed on every
 * outcome: reply, failure or no network.
 */
package com.solvero.ecoach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.StudentsBindingAdapter;
import com.solvero.ecoach.model.StudentsBindingModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SearchStudentsActivity extends BaseActivity {

    @Bind(R.id.search_stud_edit)
    EditText search_stud_edit;
    @Bind(R.id.search_students_listview)
    ListView search_students_listview;
    private Context mcontext;
    private SharedPreferences preferences;
    /**
     * Holds the last submitted keyword; getSearchStudents reads it, so it must be set before that
     * call.
     */
    public String Searchcontent;
    private StudentsBindingAdapter studentsBindingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_students);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the layout that was just set.
        ButterKnife.bind(this);
        mcontext = this;
        preferences = mcontext.getSharedPreferences("system", Activity.MODE_PRIVATE);
        studentsBindingAdapter = new StudentsBindingAdapter(this);
        search_students_listview.setAdapter(studentsBindingAdapter);
    }

    /**
     * One handler serves three ids; the view's id chooses between closing the screen, opening
     * AddStudentActivity and searching.
     */
    @OnClick({R.id.message_go_back, R.id.message_add_student, R.id.search_stu_btn})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.message_add_student:
                Intent intent = new Intent(mcontext, AddStudentActivity.class);
                startActivity(intent);
                break;
            case R.id.search_stu_btn:
                Searchcontent = search_stud_edit.getText().toString();
                // Only an exactly empty string is refused. The text is not trimmed, so a keyword
                // of spaces is sent as it is.
                if ("".equals(Searchcontent)) {
                    MyToast.showToast(mcontext, "请输入您要搜索的关键字");
                } else {
                    getSearchStudents();
                }

                break;
        }
    }

    public void getSearchStudents() {
        // The dialog opens before the network check, so the no-network branch must close it too.
        showDialog("正在搜索数据");
        if (Util.CheckNetwork(mcontext)) {
            // Both ids fall back to 0 when the key is absent, for example after SettingActivity's
            // quit button clears the "system" file.
            int coach_id = preferences.getInt("coach_id", 0);
            // The length argument is fixed at 3 for every search.
            int length = 3;
            int school_id = preferences.getInt("school_id", 0);
            Call<StudentsBindingModel> call = com.solvero.ecoach.api.Retrofit.getApiService()
                    .getSearchStudentForBind(coach_id, length, Searchcontent, school_id);
            call.enqueue(new Callback<StudentsBindingModel>() {
                @Override
                public void onResponse(Response<StudentsBindingModel> response, Retrofit retrofit) {

                    // The dialog is closed first, whatever the status code.
                    closeDialog();
                    int code = response.code();
                    // The adapter is handed a null group before the code is examined, on every
                    // reply including non-200 ones; the new results are added only afterwards.
                    studentsBindingAdapter.addGroup(null, true, false);
                    // A non-200 code ends here with no toast. With 200, status "0" and a non-empty
                    // data list fill the adapter. Status "0" with no data shows a no-such-student
                    // toast, and any other status shows the server's msg.
                    if (code == 200) {
                        StudentsBindingModel myStudent = response.body();
                        if ("0".equals(myStudent.getStatus())) {
                            if (myStudent.getData() != null && myStudent.getData().size() > 0) {
                                studentsBindingAdapter.addGroup(myStudent.getData(), true, false);
                            } else {
                                MyToast.showToast(mcontext, "暂无此学员");
                            }
                        } else {
                            MyToast.showToast(mcontext, myStudent.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    MyToast.showToast(mcontext, "加载失败，请稍后重试");

                }
            });
        } else {
            closeDialog();
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

    /**
     * unbind nulls the bound fields, and closeDialog drops a dialog still showing if the activity
     * ends mid-search.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        closeDialog();
    }

}
