/*
 * Lets the user write a log entry for an order and post it with a start and end time. The order
 * details come from one of two serializable intent extras. `init` fills the header, rounds the
 * current time to a half-hour slot and preselects a two-hour span. `Dropdown` then builds a single
 * popup list of half-hour slots that both time fields share, and `whom` records which field opened
 * it. `OnPublicLogCLick` sends `Order_id`, the text, `timeup` and `timeover` to the API and closes
 * the screen when the returned status is 0.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.TimelistAdapter;
import com.solvero.ecoach.model.AssociateModel;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.GroupingTaskListModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Response;

public class PublicLogActivity extends BaseActivity {

    private Context context;
    private View PopuView;
    private View view;
    private ImageView mImageViewCallPhone;
    private TextView mTextViewStudentName;
    private TextView mTextViewPhoneNum;
    private TextView mTextViewTime;
    private TextView txt_kemu;
    private TextView txt_task_num;
    private EditText mEditTextLog;
    /**
     * Order passed in the "data" extra; it may be null when the other extra is used.
     */
    private GroupingTaskListModel.Data.TimeQuantum.StudentList data;
    private AssociateModel.DataBean.OrderListBean associateModel;
    /**
     * Stays 0 and the strings stay empty when neither extra is present.
     */
    private int Order_id = 0;
    private String Order_sn = "";
    private String student_name = "";
    private String student_phone = "";
    private String subscribe_kemu = "";
    private String Order_time = "";

    private PopupWindow mWindow;
    private ArrayList<String> timelist;
    /**
     * Current time as "HH:mm", the form the substring parsing in `init` relies on.
     */
    private String currenttime;
    /**
     * Start and end values that are posted; they use the same "HH:mm" form as the entries of
     * `timelist`.
     */
    private String timeup;
    private String timeover;
    /**
     * Set to 1 by the start field and 2 by the end field, so the shared list's click handler knows
     * which value to change.
     */
    private int whom;
    private TextView time_up;
    private TextView time_over;
    private ListView time_listview;
    private TimelistAdapter timeAdapter;
    private TextView txt_realitytime;
    private String actual_date;

    /**
     * Positions of `timeover` and `timeup` in `timelist`, or -1 from `indexOf` when the value is
     * not a list entry.
     */
    private int over_index;
    private int up_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_log);
        context = PublicLogActivity.this;
        Intent intent = getIntent();
        data = (GroupingTaskListModel.Data.TimeQuantum.StudentList) intent.getSerializableExtra("data");
        associateModel = (AssociateModel.DataBean.OrderListBean) intent.getSerializableExtra("associateModel");

        init();
    }

    void init() {

        // `data` is read first, so when both extras are present the `associateModel` block below
        // overwrites every field.
        if (data != null) {
            this.Order_id = data.getOrder_id();
            this.Order_sn = data.getOrder_sn();
            this.student_name = data.getStudent_name();
            this.student_phone = data.getStudent_phone();
            this.subscribe_kemu = data.getKm_name();
            this.Order_time = data.getOrder_time();


        }
        if (associateModel != null) {
            this.Order_id = associateModel.getOrder_id();
            this.Order_sn = associateModel.getOrder_sn();
            this.student_name = associateModel.getStudent_name();
            this.student_phone = associateModel.getStudent_phone();
            this.subscribe_kemu = associateModel.getKm_name();
            this.Order_time = associateModel.getOrder_time();


        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.jiaolian_in_btn);
        setSupportActionBar(toolbar);

        view = findViewById(R.id.student_view);
        txt_task_num = (TextView) view.findViewById(R.id.txt_task_num);
        mTextViewStudentName = (TextView) view.findViewById(R.id.txt_student_name);
        mTextViewPhoneNum = (TextView) view.findViewById(R.id.txt_phone_num);
        mImageViewCallPhone = (ImageView) view.findViewById(R.id.img_call_phone);
        txt_kemu = (TextView) view.findViewById(R.id.txt_kemu);
        mTextViewTime = (TextView) view.findViewById(R.id.txt_time);
        txt_realitytime = (TextView) findViewById(R.id.txt_realitytime);
        mEditTextLog = (EditText) findViewById(R.id.edt_log);
        time_up = (TextView) findViewById(R.id.time_up);
        time_over = (TextView) findViewById(R.id.time_over);

            // "HH" is the 24-hour two-digit hour, so `substring(0, 2)` is always the hour and
            // `substring(3, 5)` is the minutes.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            currenttime = formatter.format(curDate);

            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
            actual_date = fm.format(curDate);

        // Round the current time to a half-hour start and default to a two-hour span
        if (Integer.parseInt(currenttime.substring(3, 5).trim()) <= 15) {
            // Minutes 0 to 15 round down to the hour, so 14:10 gives 14:00 to 16:00, and 23:05
            // gives 23:00 to "01:00" because `CountTime` wraps.
            timeup = currenttime.substring(0, 2) + ":00";
            timeover = CountTime(Integer.parseInt(currenttime.substring(0, 2).trim()) + 2) + ":00";
            time_up.setText(currenttime.substring(0, 2) + ":00");
            time_over.setText(CountTime(Integer.parseInt(currenttime.substring(0, 2).trim()) + 2) + ":00");

        } else if (Integer.parseInt(currenttime.substring(3, 5).trim()) <= 45) {
            // Minutes 16 to 45 go to the half hour, so 14:40 gives 14:30 to 16:30.
            timeup = currenttime.substring(0, 2) + ":30";
            timeover = CountTime(Integer.parseInt(currenttime.substring(0, 2).trim()) + 2) + ":30";
            time_up.setText(CountTime(Integer.parseInt(currenttime.substring(0, 2).trim())) + ":30");
            time_over.setText(CountTime(Integer.parseInt(currenttime.substring(0, 2).trim()) + 2) + ":30");
        } else {
            // Minutes after 45 go to the next hour, so 14:50 gives 15:00 to 17:00, and 23:50 gives
            // CountTime(24) = "00" and thus 00:00 to 02:00.
            time_up.setText(CountTime(Integer.parseInt(currenttime.substring(0, 2).trim()) + 1) + ":00");
            time_over.setText(CountTime(Integer.parseInt(currenttime.substring(0, 2).trim()) + 3) + ":00");
            timeup = CountTime(Integer.parseInt(currenttime.substring(0, 2).trim()) + 1) + ":00";
            timeover = CountTime(Integer.parseInt(currenttime.substring(0, 2).trim()) + 3) + ":00";

        }
        // Must run after `timeup` and `timeover` are set, because `Dropdown` looks up their
        // indices.
        Dropdown();
        txt_task_num.setText(Order_sn);
        mTextViewStudentName.setText(student_name);
        mTextViewPhoneNum.setText(student_phone);
        txt_kemu.setText(subscribe_kemu);
        mTextViewTime.setText(Order_time);
        txt_realitytime.setText(actual_date);
        mImageViewCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone string shows a toast instead of starting a call.
                if (!"".equals(student_phone)) {
                    Util.callPhone(student_phone, context);
                } else {
                    MyToast.showToast(context, "无效号码");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rejects an empty description with a toast before the network is checked, so nothing is sent.
     */
    public void OnPublicLogCLick(View view) {
        String log = mEditTextLog.getText().toString();

        if (log.equals("")) {

            MyToast.showToast(context, "描述不能为空");

            return;
        }

        if(Util.CheckNetwork(context)){
            // The progress dialog opened here is closed in both callbacks, so it is dismissed
            // whether the request succeeds or fails.
            showDialog("正在发布");
        com.solvero.ecoach.api.Retrofit.getApiService().createLog(Order_id, log, timeup, timeover).enqueue(new retrofit.Callback<BaseModel>() {
            @Override
            public void onResponse(Response<BaseModel> response, retrofit.Retrofit retrofit) {
                closeDialog();
                // A non-200 code shows the HTTP message; on 200, status 0 closes the screen and
                // any other status keeps the screen open with the server message shown.
                if (response.code() == 200) {
                    BaseModel model = response.body();
                    MyToast.showToast(context,model.getMsg());
                    if (model.getStatus() == 0) {
                        finish();
                    } else {
                        MyToast.showToast(context, model.getMsg());
                    }
                } else {
                    MyToast.showToast(context, response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure only closes the dialog and shows no message.
                closeDialog();
            }
        });
        }else{
            MyToast.showToast(context,"网络未连接，请检查网络");
        }



    }

    /**
     * Left-pads an hour to two digits, e.g. 9 gives "09" and 12 gives "12". Values past the day
     * wrap, so 24 gives "00" and 25 gives "01".
     */
    private String CountTime(int time) {
        time = time % 24;
        if (time > 9) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    private void Dropdown() {
        // Builds 48 half-hour entries from "00:00" to "23:30", written exactly like `timeup` and
        // `timeover` so `indexOf` can match them.
        timelist = new ArrayList<String>();
        timelist.add("00:00");
        timelist.add("00:30");
        timelist.add("01:00");
        timelist.add("01:30");
        timelist.add("02:00");
        timelist.add("02:30");
        timelist.add("03:00");
        timelist.add("03:30");
        timelist.add("04:00");
        timelist.add("04:30");
        timelist.add("05:00");
        timelist.add("05:30");
        timelist.add("06:00");
        timelist.add("06:30");
        timelist.add("07:00");
        timelist.add("07:30");
        timelist.add("08:00");
        timelist.add("08:30");
        timelist.add("09:00");
        timelist.add("09:30");
        timelist.add("10:00");
        timelist.add("10:30");
        timelist.add("11:00");
        timelist.add("11:30");
        timelist.add("12:00");
        timelist.add("12:30");
        timelist.add("13:00");
        timelist.add("13:30");
        timelist.add("14:00");
        timelist.add("14:30");
        timelist.add("15:00");
        timelist.add("15:30");
        timelist.add("16:00");
        timelist.add("16:30");
        timelist.add("17:00");
        timelist.add("17:30");
        timelist.add("18:00");
        timelist.add("18:30");
        timelist.add("19:00");
        timelist.add("19:30");
        timelist.add("20:00");
        timelist.add("20:30");
        timelist.add("21:00");
        timelist.add("21:30");
        timelist.add("22:00");
        timelist.add("22:30");
        timelist.add("23:00");
        timelist.add("23:30");
        up_index = timelist.indexOf(timeup);
        over_index = timelist.indexOf(timeover);
        // The popup is inflated once and reused for both time fields.
        PopuView = LayoutInflater.from(context).inflate(R.layout.time_list, null);
        time_listview = (ListView) PopuView.findViewById(R.id.time_listview);
        time_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Updates both the posted string and the shown text, so the request always sends
                // what the user sees.
                if (whom == 1) {
                    timeup = timelist.get(i);
                    time_up.setText(timelist.get(i));
                } else {
                    time_over.setText(timelist.get(i));
                    timeover = timelist.get(i);
                }
                mWindow.dismiss();
            }
        });
        timeAdapter = new TimelistAdapter(context, timelist);
        time_listview.setAdapter(timeAdapter);

        // The popup's height is half the display height; its width is the list's measured width
        // under unspecified size specs.
        int H = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight() / 2;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        time_listview.measure(widthSpec, heightSpec);
        int w = time_listview.getMeasuredWidth();
        mWindow = new PopupWindow(PopuView, w, H);
        // Focusable and outside-touchable with a background drawable, so a tap outside the popup
        // dismisses it.
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());

        time_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the list to the slot chosen at start-up. A second tap while the popup is
                // open closes it.
                time_listview.setSelection(up_index);
                whom = 1;
                if (mWindow.isShowing())
                    mWindow.dismiss();
                else
                    mWindow.showAsDropDown(time_up);
            }
        });
        time_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same as the start field, except it sets `whom` to 2 so a pick changes the end
                // time.
                time_listview.setSelection(over_index);
                whom = 2;
                if (mWindow.isShowing())
                    mWindow.dismiss();
                else
                    mWindow.showAsDropDown(time_up);

            }
        });
    }
}
