package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.CommentRecordActivity;
import com.solvero.ecoach.activity.JiangjinActivity;
import com.solvero.ecoach.activity.PerformanceRecordActivity;
import com.solvero.ecoach.activity.TrainRecordActivity;
import com.solvero.ecoach.api.Retrofit;
import com.google.gson.Gson;
import com.solvero.ecoach.model.MyPurseSumModel;
import com.solvero.ecoach.model.RewardListModel;
import com.solvero.ecoach.model.ScheduleListModel;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Bonuses: the students with their lessons and shares, search, and each student's rewards. */
@Config(qualifiers = "w360dp-h2000dp")
public class MoneyBonusTest extends MoneyBase {

    @Test
    public void bonusStudentsSearchAndRecords() {
        JiangjinActivity bonus = meRow(login(), R.id.rel_75, JiangjinActivity.class).get();
        ListView list = bonus.findViewById(R.id.list_view);
        waitFor(() -> rows(list).size() == 5);
        assertEquals("奖金管理", text(bonus, R.id.txt_toolbar_title));
        View first = row(list, "张小明");
        assertEquals("科目二:已学6 剩余10", text(first, R.id.student_lesson_detail));
        assertEquals("分享次数:5 促活次数:3", text(first, R.id.student_share_count));
        assertEquals("科目二:已学10 剩余6\n科目三:已学2 剩余10", text(row(list, "李晓红"), R.id.student_lesson_detail));

        // a second page is empty: the list stays as it was
        tap(bonus.findViewById(R.id.xlistview_footer_hint));
        idle();
        waitFor(() -> "查看更多".equals(text(bonus, R.id.xlistview_footer_hint)));
        assertEquals(5, rows(list).size());

        // search by name
        tap(bonus.findViewById(R.id.addbook_item_search_erl));
        ((TextView) bonus.findViewById(R.id.addbook_item_search_edit)).setText("李");
        tap(bonus.findViewById(R.id.addbook_item_search));
        ListView found = bonus.findViewById(R.id.search_list_view);
        waitFor(() -> found.getCount() == 1);
        assertTrue(texts(found).contains("李晓红"));
        assertEquals(View.GONE, list.getVisibility());
        ((TextView) bonus.findViewById(R.id.addbook_item_search_edit)).setText("赵");
        tap(bonus.findViewById(R.id.addbook_item_search));
        waitFor(() -> "没有找到相关数据".equals(toast()));
        tap(bonus.findViewById(R.id.addbook_item_search_txt));
        assertEquals(View.VISIBLE, list.getVisibility());

        // the training record of a student
        tap(row(list, "张小明").findViewById(R.id.student_lesson_record));
        Intent train = shadowOf(bonus).getNextStartedActivity();
        assertEquals(TrainRecordActivity.class.getName(), train.getComponent().getClassName());
        assertEquals(101, ((ScheduleListModel.DataBean) train.getSerializableExtra("data")).getStudent_id());

        // the rewards of 张小明: one to claim, one not yet paid out, one claimed; no comments to read
        tap(row(list, "张小明").findViewById(R.id.student_performance_record));
        PerformanceRecordActivity rec = next(bonus, PerformanceRecordActivity.class).get();
        ListView rewards = rec.findViewById(R.id.list_view);
        waitFor(() -> rewards(rewards).size() == 3);
        assertEquals("张小明", text(rec, R.id.student_name));
        assertEquals(List.of("马丽 待发放", "高峰 待领取", "林小雨 已领取"), rewards(rewards));
        assertEquals(View.VISIBLE, rewardRow(rewards, "高峰").findViewById(R.id.receive_reward).getVisibility());
        assertEquals(View.VISIBLE, rec.findViewById(R.id.student_lesson_record).getVisibility());
        assertEquals(View.GONE, rec.findViewById(R.id.student_performance_record).getVisibility());
        // ten a page: asking for more finds none, and nothing is shown twice
        tap(rec.findViewById(R.id.xlistview_footer_hint));
        settle();
        assertEquals(3, rewards(rewards).size());

        // tapping a reward not yet paid out does nothing; the one to claim is claimed
        click(rewards, "马丽");
        idle();
        assertEquals(List.of("马丽 待发放", "高峰 待领取", "林小雨 已领取"), rewards(rewards));
        click(rewards, "高峰");
        waitFor(() -> rewards(rewards).contains("高峰 已领取"));
        assertEquals("领取成功，100元已存入钱包", toast());
        assertEquals(View.GONE, rec.findViewById(R.id.student_lesson_record).getVisibility());
        assertEquals(368.5, balance(), 0.001);
    }

    @Test
    public void rewardsOfAStudentCanBeStored() throws Exception {
        RewardListModel rewards = new Gson().fromJson(Retrofit.getApiService().getRewardList(101, 1, 10, 7).execute().body().string(),
                RewardListModel.class);
        assertEquals(3, rewards.getData().getRewardList().size());
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(rewards);
    }

    @Test
    public void claimAllAndComments() {
        JiangjinActivity bonus = meRow(login(), R.id.rel_75, JiangjinActivity.class).get();
        ListView list = bonus.findViewById(R.id.list_view);
        waitFor(() -> rows(list).size() == 5);
        tap(row(list, "李晓红").findViewById(R.id.student_performance_record));
        PerformanceRecordActivity rec = next(bonus, PerformanceRecordActivity.class).get();
        ListView rewards = rec.findViewById(R.id.list_view);
        waitFor(() -> rewards(rewards).size() == 1);

        // all the student's claimable rewards at once
        tap(rec.findViewById(R.id.student_lesson_record));
        waitFor(() -> rewards(rewards).equals(List.of("沈涛 已领取")));
        assertEquals("领取成功，120元已存入钱包", toast());
        assertEquals(388.5, balance(), 0.001);

        // the student has a reviewed lesson: the comments can be read
        tap(rec.findViewById(R.id.student_performance_record));
        Intent comments = shadowOf(rec).getNextStartedActivity();
        assertEquals(CommentRecordActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(102, comments.getIntExtra("student_id", 0));
    }

    @Test
    public void noRewardsAndFailedLoads() throws Exception {
        // a student without rewards
        ActivityController<JiangjinActivity> c = meRow(login(), R.id.rel_75, JiangjinActivity.class);
        JiangjinActivity bonus = c.get();
        ListView list = bonus.findViewById(R.id.list_view);
        waitFor(() -> rows(list).size() == 5);
        tap(row(list, "黄志强").findViewById(R.id.student_performance_record));
        PerformanceRecordActivity rec = next(bonus, PerformanceRecordActivity.class).get();
        TextView none = rec.findViewById(R.id.loadfailed);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertTrue(none.getText().toString().startsWith("对不起，当前没有有效奖金"));
        assertEquals(View.GONE, rec.findViewById(R.id.list_view).getVisibility());

        // the server goes away: the bonus list offers a retry, which loads it once the server is back
        bonus.finish();
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        server.stop();
        JiangjinActivity again = start(JiangjinActivity.class, null);
        TextView retry = again.findViewById(R.id.loadfailed);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试 ...", retry.getText().toString());
        server = backend.BackendServer.start(port);
        tap(retry);
        ListView list2 = again.findViewById(R.id.list_view);
        waitFor(() -> list2.getVisibility() == View.VISIBLE && rows(list2).size() == 5);
        assertEquals(View.GONE, retry.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    static double balance() {
        try {
            String json = Retrofit.getApiService().getAvailablePredeposit(7).execute().body().string();
            return new Gson().fromJson(json, MyPurseSumModel.class).getData();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The student names shown in the bonus list. */
    static List<String> rows(ListView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.student_name);
            if (name != null) {
                out.add(((TextView) name).getText().toString());
            }
        }
        return out;
    }

    static View row(ListView list, String name) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(R.id.student_name);
            if (v != null && ((TextView) v).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** "name state" of every shown reward. */
    static List<String> rewards(ListView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v.findViewById(R.id.reward_state) != null) {
                out.add(text(v, R.id.name) + " " + text(v, R.id.reward_state));
            }
        }
        return out;
    }

    static View rewardRow(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v.findViewById(R.id.name) != null && text(v, R.id.name).equals(name)) {
                return v;
            }
        }
        throw new AssertionError("no reward " + name);
    }

    /** Taps a reward row as the user would (the list's position counts its header). */
    static void click(ListView list, String name) {
        View v = rewardRow(list, name);
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }
}
