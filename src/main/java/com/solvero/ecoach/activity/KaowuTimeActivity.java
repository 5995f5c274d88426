/*
 * Lets the user pick a start and end day on a calendar widget and choose one of two tabs, then
 * opens KaowuSearchActivity with those days. The calendar listeners store each picked day as a
 * "yyyy-MM-dd" string in start_day and end_day. onViewClicked routes back, search, cancel and tab
 * clicks, and doSelecttTopTab keeps timeType and the tab styling in step. The tab choice decides
 * which extra keys doSearch uses for the two days.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.widget.timerange.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KaowuTimeActivity extends BaseActivity {

    /**
     * The pattern gives a four-digit year, then a two-digit month and a two-digit day, joined by
     * hyphens. It is used both for the log lines and for the stored strings.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    LinearLayout lin0;
    ImageView lin0_img;
    TextView lin0_txt;
    LinearLayout lin1;
    ImageView lin1_img;
    TextView lin1_txt;
    CalendarView mCalendarView;
    private Context mcontext;
    /**
     * Read only by doSearch to choose the extra key pair, and written only by doSelecttTopTab.
     */
    private int timeType = 0;/*0:lin0选中；1:lin1选中*/
    /**
     * Null means no day is chosen. doSearch refuses to launch while either value is null.
     */
    private String start_day = null, end_day = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaowu_time);
        // Must run before initCalendarView, because mCalendarView is only assigned by the view
        // binder.
        ButterKnife.bind(this);
        General.initSystemBar(this, R.color.kong);
        mcontext = this;
        initCalendarView();
    }

    private void initCalendarView() {
        mCalendarView.setSTimeSelListener(new CalendarView.CalendarSTimeSelListener() {
            @Override
            public void onSTimeSelect(Date day_date) {
                Log.i("mCalendarView", "==onSTimeSelect:" + (day_date == null ? "null" : sdf.format(day_date)));
                // A null date from the widget clears the stored day, so a deselected day blocks
                // the search again.
                if (day_date != null) {
                    start_day = sdf.format(day_date);
                } else {
                    start_day = null;
                }
            }
        });

        mCalendarView.setETimeSelListener(new CalendarView.CalendatEtimSelListener() {
            @Override
            public void onETimeSelect(Date day_date) {
                Log.i("mCalendarView", "==onETimeSelect:" + (day_date == null ? "null" : sdf.format(day_date)));
                if (day_date != null) {
                    end_day = sdf.format(day_date);
                } else {
                    end_day = null;
                }
            }
        });
    }

    /**
     * Invoked by the view binder's debounced listeners. Ids not listed here are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_back:
                finish();
                break;
            case R.id.clickSearch:
                doSearch();
                break;
            case R.id.cancel:
                // Cancel resets the days, the tab and the widget together, which brings back the
                // first-open state: timeType 0 and no days.
                start_day = null;
                end_day = null;
                doSelecttTopTab(R.id.lin0);
                mCalendarView.init();
                break;
            case R.id.lin0:
            case R.id.lin1:
                doSelecttTopTab(view.getId());
                break;
        }
    }

    /**
     * Styles the chosen tab as selected and the other as unselected. Any id other than lin0 or
     * lin1 changes nothing, including timeType.
     */
    private void doSelecttTopTab(int id) {
        switch (id) {
            case R.id.lin0:
                timeType = 0;
                lin0.setBackground(getResources().getDrawable(R.drawable.kaowu_time_bg));
                lin0_img.setImageResource(R.mipmap.time_sel);
                lin0_txt.setTextColor(getResources().getColor(R.color.kaowo_kemu_sel));
                lin1.setBackground(getResources().getDrawable(R.drawable.kaowu_time_nbg));
                lin1_img.setImageResource(R.mipmap.kaoshi_nosel);
                lin1_txt.setTextColor(getResources().getColor(R.color.kaowo_kemu_nosel));
                break;
            case R.id.lin1:
                timeType = 1;
                lin0.setBackground(getResources().getDrawable(R.drawable.kaowu_time_nbg));
                lin0_img.setImageResource(R.mipmap.time_nosel);
                lin0_txt.setTextColor(getResources().getColor(R.color.kaowo_kemu_nosel));
                lin1.setBackground(getResources().getDrawable(R.drawable.kaowu_time_bg));
                lin1_img.setImageResource(R.mipmap.kaoshi_sel);
                lin1_txt.setTextColor(getResources().getColor(R.color.kaowo_kemu_sel));
                break;
        }
    }

    private void doSearch() {
        // Start is checked first, so with both days missing only the start-day toast is shown.
        if (start_day == null) {
            Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (end_day == null) {
            Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mcontext, KaowuSearchActivity.class);
        // "type" is always 1 here, whichever tab is selected.
        intent.putExtra("type", 1);
        // With timeType 0 the days travel as start_day1/end_day1, and with timeType 1 as
        // start_day/end_day. The search screen therefore sees only one of the two pairs.
        if (timeType == 0) {
            intent.putExtra("start_day1", start_day);
            intent.putExtra("end_day1", end_day);
        } else if (timeType == 1) {
            intent.putExtra("start_day", start_day);
            intent.putExtra("end_day", end_day);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // closeDialog comes from BaseActivity and runs after the view fields have been cleared.
        closeDialog();
    }
}
