/*
 * Lets the user pick several dates on a calendar and hands them back to the caller. onCreate
 * builds today's date and fills two parallel lists, either from the intent when "hasdate" is true
 * or with today alone. It then sets up the calendar with those dates and wires the two buttons.
 * The multi-choose listener keeps both lists in step as dates are picked or cleared. The keep
 * button returns both lists with result code 200.
 */
package com.solvero.ecoach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.solvero.ecoach.R;
import com.solvero.ecoach.util.DateUtil;
import com.solvero.ecoach.widget.calendarview.bean.DateBean;
import com.solvero.ecoach.widget.calendarview.listener.OnMultiChooseListener;
import com.solvero.ecoach.widget.calendarview.listener.OnPagerChangeListener;
import com.solvero.ecoach.widget.calendarview.weiget.CalendarView;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseDateActivity extends BaseActivity {

    @Bind(R.id.calendar)
    CalendarView calendar;
    private CalendarView calendarView;
    /**
     * Parallel with preList: entry i of each list stands for the same date, and a cancel removes
     * index i from both, so the two lists must stay the same length.
     */
    private List<String> list = new ArrayList<>();
    private List<String> preList = new ArrayList<>();
    /**
     * Zero-padded dotted form; for example, March 5 2024 becomes "2024.03.05".
     */
    private String today;
    private TextView chooseDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        final TextView title = (TextView) findViewById(R.id.title);
        final StringBuilder sb = new StringBuilder();
        calendarView = (CalendarView) findViewById(R.id.calendar);
        int year = DateUtil.nGetYear(new Date());
        int month = DateUtil.nGetMonth(new Date());
        int day = DateUtil.nGetDay(new Date());
        // Unpadded "year.month", such as "2024.3", used as the calendar's starting month.
        String nowDate = String.valueOf(year) + "." + String.valueOf(month);

        // Pads month and day to two digits: month 3, day 5 gives "2024.03.05", while month 11, day
        // 20 gives "2024.11.20".
        if (month < 10) {
            if (day < 10) {
                today = String.valueOf(year) + ".0" + String.valueOf(month) + ".0" + String.valueOf(day);
            } else {
                today = String.valueOf(year) + ".0" + String.valueOf(month) + "." + String.valueOf(day);
            }
        } else {
            if (day < 10) {
                today = String.valueOf(year) + "." + String.valueOf(month) + ".0" + String.valueOf(day);
            } else {
                today = String.valueOf(year) + "." + String.valueOf(month) + "." + String.valueOf(day);
            }
        }
        Intent intent = getIntent();
        boolean hasDate = intent.getBooleanExtra("hasdate", false);
        if (hasDate) {
            // With "hasdate" set, both lists come from the caller and replace the defaults, so the
            // caller must pass them in the same order; preList entries are logged.
            list = (List<String>) intent.getSerializableExtra("datelist");
            preList = (List<String>) intent.getSerializableExtra("predatelist");
            for (int i = 0; i < preList.size(); i++) {
                Logger.e(preList.get(i));
            }
        } else {
            // Without earlier dates, both lists start with today's padded date.
            list.add(today);
            preList.add(today);
        }

        findViewById(R.id.bt_keep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The Serializable cast selects that putExtra overload; "date" carries list and
                // "preDate" carries preList.
                intent.putExtra("date", (Serializable) list);
                intent.putExtra("preDate", (Serializable) preList);
                setResult(200, intent);
                finish();
            }
        });

        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives the default cancelled
                // result and no date extras.
                finish();
            }
        });

        // Spans one year either side of now: in 2024 the months run from 2023.1 to 2025.12, with
        // the same bounds for selectable days. preList is passed as the starting selection before
        // init() is called.
        calendarView.setStartEndDate((year - 1) + ".1", (year + 1) + ".12").setDisableStartEndDate((year - 1) + ".1.1", (year + 1) + ".12.31").setInitDate(nowDate).setMultiDate(preList).init();

        title.setText(year + "年" + month + "月");
        // Starts a text record with one "选中：" line per existing entry; the listener later appends
        // picks and cancels to it.
        for (String s : list) {
            sb.append("选中：" + s + "\n");
        }
        calendarView.setOnMultiChooseListener(new OnMultiChooseListener() {
            @Override
            public void onMultiChoose(View view, DateBean dateBean, boolean isChoose) {
                String date;
                String preDate;
                // getSolar holds year, month and day at indexes 0 to 2. For {2024, 3, 5}, date
                // becomes "20240305" and preDate becomes "2024.3.5".
                if (dateBean.getSolar()[1] < 10) {
                    if (dateBean.getSolar()[2] < 10) {
                        date = dateBean.getSolar()[0] + "0" + dateBean.getSolar()[1] + "0" + dateBean.getSolar()[2];
                    } else {
                        date = dateBean.getSolar()[0] + "0" + dateBean.getSolar()[1] + "" + dateBean.getSolar()[2];
                    }
                } else {
                    if (dateBean.getSolar()[2] < 10) {
                        // The leading "" forces string concatenation; without it, the int year,
                        // month and day would be added as numbers.
                        date = "" + dateBean.getSolar()[0] + dateBean.getSolar()[1] + "0" + dateBean.getSolar()[2];
                    } else {
                        date = "" + dateBean.getSolar()[0] + dateBean.getSolar()[1] + dateBean.getSolar()[2];
                    }
                }
                preDate = dateBean.getSolar()[0] + "." + dateBean.getSolar()[1] + "." + dateBean.getSolar()[2];
                Logger.e(date + "***" + dateBean.getSolar()[1]);
                if (isChoose) {
                    sb.append("选中：" + date + "\n");
                    list.add(date);
                    preList.add(preDate);
                } else {
                    sb.append("取消：" + date + "\n");
                    // Dots are stripped before comparing, so the entries "2024.03.05" and
                    // "20240305" both match date "20240305". The matching index is then removed
                    // from both lists.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).replace(".", "").equals(date)) {
                            list.remove(i);
                            preList.remove(i);
                        }
                    }
                }
                if (isChoose) {
                    for (DateBean bean : calendarView.getMultiDate()) {
                    }
                }
            }
        });

        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // The pager gives the year at index 0 and the month at index 1; for example, the
                // title shows "2024年3月".
                title.setText(date[0] + "年" + date[1] + "月");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
