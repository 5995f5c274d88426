/*
 * Drives the share-management screen through Robolectric. openShareManagement logs in, switches to
 * the me tab and opens the screen, and each test first waits for the two student rows. chooseRange
 * sets both pickers of the date dialog and confirms. openRow rebuilds the record screen from the
 * intent that the row click started, and returns once that screen's name field is filled. The
 * range chosen on the management screen is carried into the record screen, so the record checks
 * depend on whether chooseRange ran before the row was opened.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.ShareManagementActivity;
import com.solvero.ecoach.activity.ShareRecordActivity;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Share management: the me tab's 分享管理 counts each student's shares, by date range and name; a row opens the records. */
public class ShareManagementTest extends ShareBase {

    /**
     * Read once when the class loads. LocalDate.toString gives yyyy-MM-dd, so TODAY.minusDays(3) +
     * "~" + TODAY has the same form the screen writes into tvDate.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void countsByRangeAndNameThenOneStudentsRecords() {
        ShareManagementActivity m = openShareManagement();
        ListView list = m.findViewById(R.id.listView);
        // getChildAt returns null for rows not yet laid out, so both rows must arrive before they
        // are read.
        waitFor(() -> list.getCount() == 2);
        // With no range chosen, each row gives the student's name followed by four counts.
        assertEquals(Arrays.asList("张小明", "5", "8", "12", "1"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("李晓红", "5", "8", "11", "3"), texts(list.getChildAt(1)));

        chooseRange(m, TODAY.minusDays(3), TODAY);
        // The count stays 2 after a new range, so the test polls the second row's texts until they
        // show the narrowed counts.
        waitFor(() -> texts(list.getChildAt(1)).equals(Arrays.asList("李晓红", "1", "2", "2", "1")));
        assertEquals(TODAY.minusDays(3) + "~" + TODAY, text(m, R.id.tvDate));

        ((EditText) m.findViewById(R.id.edt_Search)).setText("晓红");
        // The name search runs with the range picked above still in force, which the record
        // screen's tvDate then confirms.
        tap(m.findViewById(R.id.imSearch));
        waitFor(() -> list.getCount() == 1);

        ShareRecordActivity r = openRow(m, list, 0);
        // The record screen shows the name plus the class, and the same range as the list; its
        // only record, from two days ago, lies inside that range.
        assertEquals("李晓红  C1普通班", text(r, R.id.tvName));
        assertEquals(TODAY.minusDays(3) + "~" + TODAY, text(r, R.id.tvDate));
        ListView records = r.findViewById(R.id.listView);
        assertEquals(1, records.getCount());
        assertEquals(Arrays.asList(TODAY.minusDays(2).toString(), "2", "2", "1"), texts(records.getChildAt(0)));

        tap(r.findViewById(R.id.tvPhone));
        // The phone tap starts the dialer with the student's number as a tel: URI.
        Intent dial = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());
    }

    /** Without a range the records are all a student's; a start after the end is refused and the range in use stays. */
    @Test
    public void startAfterEndIsRefusedAndTheRangeInUseStays() {
        ShareManagementActivity m = openShareManagement();
        ListView list = m.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);

        // This row is opened before any range is chosen, so tvDate is empty and both of the second
        // student's records are listed.
        ShareRecordActivity all = openRow(m, list, 1);
        assertEquals(2, ((ListView) all.findViewById(R.id.listView)).getCount());
        assertEquals("", text(all, R.id.tvDate));

        chooseRange(m, TODAY.minusDays(3), TODAY);
        // When the second column of row 1 reads 1, the three-day range has taken effect.
        waitFor(() -> texts(list.getChildAt(1)).get(1).equals("1"));
        // With the dates reversed, confirming gives the refusal toast, and tvDate keeps the range
        // in use.
        chooseRange(m, TODAY, TODAY.minusDays(3));
        assertEquals("开始时间不能大于结束时间", toast());
        assertEquals(TODAY.minusDays(3) + "~" + TODAY, text(m, R.id.tvDate));

        // an empty name search reloads with the range in use
        tap(m.findViewById(R.id.imSearch));
        // The dialog taken right after the tap is the search's loading dialog. The count is 2
        // either way, so its closing is the only sign that the reload has ended.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(2, list.getCount());
        assertEquals(Arrays.asList("李晓红", "1", "2", "2", "1"), texts(list.getChildAt(1)));
        // Rows opened after the empty search still carry the kept range, so only one record falls
        // inside it.
        ShareRecordActivity ranged = openRow(m, list, 1);
        assertEquals(TODAY.minusDays(3) + "~" + TODAY, text(ranged, R.id.tvDate));
        assertEquals(1, ((ListView) ranged.findViewById(R.id.listView)).getCount());
    }

    private static ShareManagementActivity openShareManagement() {
        MainActivity main = login();
        tap(main.findViewById(R.id.lin_wode));
        // Running the main looper lets the tab switch finish before rel_fenxiang is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return open(main, R.id.rel_fenxiang, ShareManagementActivity.class);
    }

    /** Picks start and end in the date dialog and confirms. */
    private static void chooseRange(ShareManagementActivity m, LocalDate start, LocalDate end) {
        tap(m.findViewById(R.id.tvDate));
        // DatePicker months are zero-based, so getMonthValue() - 1 is passed; March (3) goes in as
        // 2.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.st)).updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        ((DatePicker) dialog.findViewById(R.id.et)).updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        // The positive button is clicked directly, and the idle afterwards runs its posted work,
        // so the toast or reload has started before the caller checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and opens the student's share records once they have loaded. */
    private static ShareRecordActivity openRow(ShareManagementActivity m, ListView list, int position) {
        // The item click only records a started intent, which is then built into a real
        // ShareRecordActivity.
        list.performItemClick(list.getChildAt(position), position, position);
        ShareRecordActivity r = Robolectric.buildActivity(ShareRecordActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        // tvName is filled when the records answer arrives, so callers can count the list right
        // away.
        waitFor(() -> !text(r, R.id.tvName).isEmpty());
        return r;
    }
}
