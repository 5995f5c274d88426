/*
 * Drives the bonus screens end to end against the test backend: each test logs a coach in, opens
 * the bonus list from the me tab (or starts the records screen directly) and checks the rows,
 * searches, claims and failure texts the screens show. The helpers read the rows of a ListView as
 * plain strings or find one row by name, always idling the main looper first so pending answers
 * and layout are applied. The tall @Config screen lets every student and reward row be a child of
 * its list at once, which `rows` and `rewards` rely on, since they only see children on screen.
 * Some tests add rows to the backend before logging in, and one stops and restarts it.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.CommentRecordActivity;
import com.solvero.ecoach.activity.JiangjinActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.PerformanceRecordActivity;
import com.solvero.ecoach.activity.TrainRecordActivity;
import com.solvero.ecoach.api.Retrofit;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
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
        // The bonus list is reached through the me tab's row, so the screen is started by the
        // intent MainActivity built rather than by hand.
        JiangjinActivity bonus = meRow(login(), R.id.rel_75, JiangjinActivity.class).get();
        ListView list = bonus.findViewById(R.id.list_view);
        // Waiting for five named rows, not a list count, skips the header and footer and makes
        // sure the first page has been bound.
        waitFor(() -> rows(list).size() == 5);
        assertEquals("奖金管理", text(bonus, R.id.txt_toolbar_title));
        View first = row(list, "张小明");
        assertEquals("科目二:已学6 剩余10", text(first, R.id.student_lesson_detail));
        assertEquals("分享次数:5 促活次数:3", text(first, R.id.student_share_count));
        assertEquals("科目二:已学10 剩余6\n科目三:已学2 剩余10", text(row(list, "李晓红"), R.id.student_lesson_detail));

        // a second page is empty: the list stays as it was
        tap(bonus.findViewById(R.id.xlistview_footer_hint));
        // `tap` has already idled once; the extra idle gives the request for the second page time
        // to be answered before the footer text is checked.
        idle();
        // The footer hint going back to its idle text is the sign that the empty second page has
        // been handled.
        waitFor(() -> "查看更多".equals(text(bonus, R.id.xlistview_footer_hint)));
        assertEquals(5, rows(list).size());

        // search by name
        tap(bonus.findViewById(R.id.addbook_item_search_erl));
        ((TextView) bonus.findViewById(R.id.addbook_item_search_edit)).setText("李");
        tap(bonus.findViewById(R.id.addbook_item_search));
        ListView found = bonus.findViewById(R.id.search_list_view);
        // The search list has no header or footer, so its count is the number of students found;
        // one match is expected for the single-character name search.
        waitFor(() -> found.getCount() == 1);
        assertTrue(texts(found).contains("李晓红"));
        assertEquals(View.GONE, list.getVisibility());
        ((TextView) bonus.findViewById(R.id.addbook_item_search_edit)).setText("赵");
        tap(bonus.findViewById(R.id.addbook_item_search));
        // A search with no matches leaves the search list as it was and only raises a toast, so
        // the toast is what the test waits for.
        waitFor(() -> "没有找到相关数据".equals(toast()));
        // Closing the search shows the main list again, hidden since the first search.
        tap(bonus.findViewById(R.id.addbook_item_search_txt));
        assertEquals(View.VISIBLE, list.getVisibility());

        // the training record of a student
        tap(row(list, "张小明").findViewById(R.id.student_lesson_record));
        Intent train = shadowOf(bonus).getNextStartedActivity();
        assertEquals(TrainRecordActivity.class.getName(), train.getComponent().getClassName());
        // The training screen gets the student as a Serializable "data" extra; 101 is the student
        // id the backend gives this student.
        assertEquals(101, ((ScheduleListModel.DataBean) train.getSerializableExtra("data")).getStudent_id());

        // the rewards of 张小明: one to claim, one not yet paid out, one claimed; no comments to read
        tap(row(list, "张小明").findViewById(R.id.student_performance_record));
        PerformanceRecordActivity rec = next(bonus, PerformanceRecordActivity.class).get();
        ListView rewards = rec.findViewById(R.id.list_view);
        waitFor(() -> rewards(rewards).size() == 3);
        assertEquals("张小明", text(rec, R.id.student_name));
        // Rows come in the order the backend sends them, not grouped by state.
        assertEquals(List.of("马丽 待发放", "高峰 待领取", "林小雨 已领取"), rewards(rewards));
        assertEquals(View.VISIBLE, rewardRow(rewards, "高峰").findViewById(R.id.receive_reward).getVisibility());
        // The claim-all button shows while some reward can be claimed, and the comments button
        // stays hidden because this student has no reviewed lesson.
        assertEquals(View.VISIBLE, rec.findViewById(R.id.student_lesson_record).getVisibility());
        assertEquals(View.GONE, rec.findViewById(R.id.student_performance_record).getVisibility());
        // ten a page: asking for more finds none, and nothing is shown twice
        tap(rec.findViewById(R.id.xlistview_footer_hint));
        settle();
        // Three rows after the empty second page shows the first page was not added again.
        assertEquals(3, rewards(rewards).size());

        // tapping a reward not yet paid out does nothing; the one to claim is claimed
        click(rewards, "马丽");
        // The pending reward's tap is given time to act; the unchanged list proves it did nothing.
        idle();
        assertEquals(List.of("马丽 待发放", "高峰 待领取", "林小雨 已领取"), rewards(rewards));
        click(rewards, "高峰");
        waitFor(() -> rewards(rewards).contains("高峰 已领取"));
        assertEquals("领取成功，100元已存入钱包", toast());
        // Once the only claimable reward is claimed, the claim-all button is hidden.
        assertEquals(View.GONE, rec.findViewById(R.id.student_lesson_record).getVisibility());
        // 368.5 − 100 = 268.5, the same starting balance that the claim-all test adds its 120 to.
        assertEquals(368.5, balance(), 0.001);
    }

    @Test
    public void rewardsOfAStudentCanBeStored() throws Exception {
        // The rewards are fetched straight from the backend, bypassing the screen, so the raw JSON
        // can be turned into the model the screen uses.
        RewardListModel rewards = new Gson().fromJson(Retrofit.getApiService().getRewardList(101, 1, 10, 7).execute().body().string(),
                RewardListModel.class);
        assertEquals(3, rewards.getData().getRewardList().size());
        // Java serialization throws NotSerializableException if any nested model class is not
        // Serializable, so reaching the end of the test is the check.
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
        // After claim-all, the single reward turns to claimed.
        waitFor(() -> rewards(rewards).equals(List.of("沈涛 已领取")));
        assertEquals("领取成功，120元已存入钱包", toast());
        assertEquals(388.5, balance(), 0.001);

        // the student has a reviewed lesson: the comments can be read
        tap(rec.findViewById(R.id.student_performance_record));
        Intent comments = shadowOf(rec).getNextStartedActivity();
        assertEquals(CommentRecordActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets only the student id as an int extra, not the whole student.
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
        // With no rewards, the failure text is shown instead of the list, which is hidden.
        assertTrue(none.getText().toString().startsWith("对不起，当前没有有效奖金"));
        assertEquals(View.GONE, rec.findViewById(R.id.list_view).getVisibility());

        // the server goes away: the bonus list offers a retry, which loads it once the server is back
        bonus.finish();
        // The greedy regex keeps the digits between the last colon and the next slash of the base
        // URL. Restarting on that same port lets the app's stored base URL reach the new server.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        server.stop();
        // Started by hand with no extras, since the bonus list needs only the logged-in coach.
        JiangjinActivity again = start(JiangjinActivity.class, null);
        TextView retry = again.findViewById(R.id.loadfailed);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试 ...", retry.getText().toString());
        server = backend.BackendServer.start(port);
        tap(retry);
        ListView list2 = again.findViewById(R.id.list_view);
        // Both conditions are needed: the list becomes visible again and the five students are
        // bound.
        waitFor(() -> list2.getVisibility() == View.VISIBLE && rows(list2).size() == 5);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void claimOnALaterPageReloadsTheFirst() throws Exception {
        // ten newer rewards of 张小明 not yet paid out: the one to claim moves to the second page
        for (int i = 11; i <= 20; i++) {
            // Ten rewards still to be paid out are newer than the three existing ones, so with ten
            // a page the first page holds only these. That pushes the claimable reward to position
            // 12 of 13. Ids 11 to 20 keep order numbers and names distinct, for example 911 and
            // BM3011 for i = 11.
            addToServer("rewards", "{id:" + i + ",reward_coach:7,share_student_id:101,order_student_id:9" + i
                    + ",order_sn:'BM30" + i + "',true_name:'学员" + i + "',reward_state:1,money:100,reward_money:10,pay_time:1700000000}");
        }
        login();
        // Login comes first so the records are asked for under coach 7; the screen is opened
        // directly with the first student's "data" extra.
        PerformanceRecordActivity rec = start(PerformanceRecordActivity.class, record());
        ListView rewards = rec.findViewById(R.id.list_view);
        waitFor(() -> count(rewards) == 10);
        tap(rec.findViewById(R.id.xlistview_footer_hint));
        // Thirteen is the ten added rewards plus the three from the fixtures.
        waitFor(() -> count(rewards) == 13);
        // 高峰 (id 2) is the twelfth; the list's position counts its header
        rewards.performItemClick(null, 12, 12);
        waitFor(() -> "领取成功，100元已存入钱包".equals(toast()));
        settle();
        // After a claim, only the first page is loaded again, so the count drops from 13 back to
        // 10.
        assertEquals(10, count(rewards));
    }

    @Test
    public void rewardsWithoutCoachOrWithFailingLoads() {
        // no coach: the lesson rewards are asked for under coach 0
        PerformanceRecordActivity rec = start(PerformanceRecordActivity.class, record());
        // Without a login no coach id is stored, so the list fails to load and the failure view
        // shows.
        waitFor(() -> rec.findViewById(R.id.loadfailed).getVisibility() == View.VISIBLE);
        // Claim-all still asks the server, and its empty answer turns into the toast.
        tap(rec.findViewById(R.id.student_lesson_record));
        waitFor(() -> "暂无可领取的奖金".equals(toast()));

        // an HTTP error or a dropped connection: the retry text, and no loading dialog stays
        login();
        for (int error : new int[]{500, -1}) {
            // Each round makes the reward-list endpoint fail, first with status 500 and then, per
            // the comment above, with a dropped connection (-1). Each round starts a fresh screen.
            server.answerError("studentList/getRewardList.action", error);
            PerformanceRecordActivity failed = start(PerformanceRecordActivity.class, record());
            waitFor(() -> "加载失败，点击重试 ...".equals(text(failed, R.id.loadfailed)));
            // The latest dialog is the loading dialog of the failed screen; it must have been
            // dismissed on the failure path.
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void claimableOnAnEarlierPageAndStudentsWithoutPictures() throws Exception {
        // eight rewards not yet paid out: 高峰's, to claim, stays on the first page, 林小雨's goes to the second
        for (int id = 10; id < 18; id++) {
            // Eight rewards to be paid out bring the total to eleven. Because these ids are later,
            // the first page of ten still holds the claimable one and the eleventh row goes to
            // page two.
            addToServer("rewards", String.format("{\"id\": %d, \"reward_coach\": 7, \"share_student_id\": 101, \"order_sn\": \"BM30%d\", "
                    + "\"true_name\": \"学员%d\", \"pay_type\": 1, \"reward_state\": 1, \"pay_time\": 1700000000}", id, id, id));
        }
        // The added student has one lesson under coach 7 and no picture field, making a sixth row
        // last in the list.
        addToServer("students", "{\"student_id\": 108, \"true_name\": \"郑好\", \"phone\": \"13700000008\", \"class_id\": 11,"
                + " \"lessons\": [{\"lesson_id\": 2, \"coach_id\": 7, \"all_hour\": 16, \"used_hour\": 1}]}");
        MainActivity main = login();
        tap(main.findViewById(R.id.lin_wode));
        View item = main.findViewById(R.id.rel_75);
        waitFor(item::isShown);
        JiangjinActivity bonus;
        ListView list;
        // the list has room for two students before the first answer comes
        synchronized (server) {
            tap(item);
            bonus = next(main, JiangjinActivity.class).get();
            list = bonus.findViewById(R.id.list_view);
            list.getLayoutParams().height = 300;
            list.requestLayout();
        }
        // Eight is the six students plus the list's header and footer.
        waitFor(() -> list.getCount() == 8);

        tap(row(list, "张小明").findViewById(R.id.student_performance_record));
        ActivityController<PerformanceRecordActivity> c = next(bonus, PerformanceRecordActivity.class);
        PerformanceRecordActivity rec = c.get();
        ListView rewards = rec.findViewById(R.id.list_view);
        // getCount includes the header and footer: 12 on the first page means 10 rewards, and 13
        // after the next page means 11.
        waitFor(() -> rewards.getCount() == 12);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.student_lesson_record).getVisibility());
        tap(rec.findViewById(R.id.xlistview_footer_hint));
        waitFor(() -> rewards.getCount() == 13);
        // The claim-all button is still shown after paging, because the first page holds a
        // claimable reward.
        assertEquals(View.VISIBLE, rec.findViewById(R.id.student_lesson_record).getVisibility());
        // The records screen is destroyed so the bonus list can be scrolled in its place.
        c.pause().stop().destroy();

        // scrolled down, 郑好, last, shows in a row that showed a picture
        while (!rows(list).contains("郑好")) {
            // Each step waits until every visible row shows its loaded picture before scrolling
            // on. That way the row that scrolls the last student in has already held a picture.
            waitFor(() -> picturesShown(list, R.id.students_img));
            list.scrollListBy(40);
        }
        // The recycled row must drop the earlier picture for a student who has none.
        assertFalse(pictureShown(row(list, "郑好"), R.id.students_img));

        // found by the search in the row that showed 张小明
        tap(bonus.findViewById(R.id.addbook_item_search_erl));
        ListView found = bonus.findViewById(R.id.search_list_view);
        ((TextView) bonus.findViewById(R.id.addbook_item_search_edit)).setText("张");
        tap(bonus.findViewById(R.id.addbook_item_search));
        // The first search loads a picture into the single search row, so the next search reuses a
        // row that showed one.
        waitFor(() -> found.getCount() == 1 && picturesShown(found, R.id.iv_protrait));
        ((TextView) bonus.findViewById(R.id.addbook_item_search_edit)).setText("郑");
        tap(bonus.findViewById(R.id.addbook_item_search));
        waitFor(() -> texts(found).contains("郑好"));
        // The search row for the student without a picture is reset too.
        assertFalse(pictureShown(found.getChildAt(0), R.id.iv_protrait));
    }

    // ------------------------------------------------------------------ helpers

    /** The performance records of 张小明, as the bonus list opens them. */
    static Intent record() {
        // The JSON keeps only the id and name the records screen reads; 101 matches the student
        // the fixtures give rewards to.
        return new Intent().putExtra("data", new Gson().fromJson("{student_id:101,true_name:'张小明'}", ScheduleListModel.DataBean.class));
    }

    /** The rewards in the list, without its header and footer. */
    static int count(ListView list) {
        idle();
        // Header and footer views are counted by the adapter; with one of each, 12 adapter items
        // are 10 rewards.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }


    /** Whether the row's image view shows a loaded picture (drawn as a circle), not the default. */
    static boolean pictureShown(View row, int id) {
        // Loaded images are shown through CircleBitmapDisplayer, so the drawable's class tells a
        // loaded picture from the default image.
        return ((ImageView) row.findViewById(id)).getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable;
    }

    /** Whether every row on screen shows its loaded picture. */
    static boolean picturesShown(ListView list, int id) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without the image view, such as header and footer, are skipped, and any
            // child still showing the default ends the check at once.
            if (list.getChildAt(i).findViewById(id) != null && !pictureShown(list.getChildAt(i), id)) {
                return false;
            }
            shown += list.getChildAt(i).findViewById(id) != null ? 1 : 0;
        }
        // Requiring at least one image keeps an empty or not yet bound list from passing.
        return shown > 0;
    }

    static double balance() {
        try {
            // The coach id 7 is the one the fixtures use for rewards. The checked IOException is
            // wrapped so callers inside assertions need no throws clause.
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
            // Only children holding a student name count, which leaves out header and footer.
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
        // A missing name fails the test with the name in the message rather than returning null.
        throw new AssertionError("no row " + name);
    }

    /** "name state" of every shown reward. */
    static List<String> rewards(ListView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // The reward state view marks a reward row; other children are left out.
            if (v.findViewById(R.id.reward_state) != null) {
                out.add(text(v, R.id.name) + " " + text(v, R.id.reward_state));
            }
        }
        return out;
    }

    static View rewardRow(ListView list, String name) {
        // Unlike the other lookups, this one does not idle first and reads the children as they
        // are.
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
        // getPositionForView counts the header, so the position is passed unchanged, as a real
        // item tap would pass it.
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }
}
