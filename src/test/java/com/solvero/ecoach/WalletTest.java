/*
 * Robolectric tests for the wallet, balance, balance history and withdrawal screens, run against
 * the test server. PHONE is an account with a 268.5 balance and one bound card. The second phone
 * has neither a balance nor a card. serverDay sets the date the server reports, and the withdrawal
 * button's colour shows whether that date allows a withdrawal. Static helpers build the withdrawal
 * screen as the balance screen would, and WalletCardTest reuses them. Tests end by checking server
 * state through post where the UI alone can't show it.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.AddBankCarbActivity;
import com.solvero.ecoach.activity.BalanceActivity;
import com.solvero.ecoach.activity.BalanceWithdrawalActivity;
import com.solvero.ecoach.activity.BankCardActivity;
import com.solvero.ecoach.activity.GetMoneyResultActivity;
import com.solvero.ecoach.activity.ModifyPaymentPasswordActivity;
import com.solvero.ecoach.activity.MyPurseActivity;
import com.solvero.ecoach.activity.RedPacketActivity;
import com.solvero.ecoach.activity.TouchBalanceActivity;
import com.solvero.ecoach.model.BankCardModel;
import com.solvero.ecoach.widget.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3 of the wallet: the wallet, the balance and its history, withdrawing. */
public class WalletTest extends WalletBase {

    @Test
    public void walletShowsBalanceAndFirstCardAndOpensItsRows() {
        MyPurseActivity purse = openWallet(PHONE).get();
        waitFor(() -> text(purse, R.id.purse_bank_name).length() > 0);
        assertEquals("268.5元", text(purse, R.id.my_purse_ye));
        assertEquals("中国工商银行", text(purse, R.id.purse_bank_name));
        assertEquals("**** **** **** 5678", text(purse, R.id.purse_bank_number));
        // Because a card is bound, the empty-card hint is hidden.
        assertEquals(View.INVISIBLE, purse.findViewById(R.id.bandk_kong_txt).getVisibility());

        tap(purse.findViewById(R.id.my_purse_ye_lin));
        Intent balance = shadowOf(purse).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), balance.getComponent().getClassName());
        // The balance is passed as a string without the unit. The single first card goes under
        // "bankCardModel", whereas the card list gets the whole BankCardModel under the same key.
        assertEquals("268.5", balance.getStringExtra("yue"));
        assertEquals(1, ((BankCardModel.DataBean) balance.getSerializableExtra("bankCardModel")).getId());

        tap(purse.findViewById(R.id.my_purse_card_lin));
        Intent cards = shadowOf(purse).getNextStartedActivity();
        assertEquals(BankCardActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(1, ((BankCardModel) cards.getSerializableExtra("bankCardModel")).getData().size());

        tap(purse.findViewById(R.id.purse_red_packet));
        assertEquals(RedPacketActivity.class.getName(), shadowOf(purse).getNextStartedActivity().getComponent().getClassName());

        tap(purse.findViewById(R.id.mypurse_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.unbound_btn));
        // The dialog's button closes the dialog and starts the SMS verification screen.
        assertFalse(dialog.isShowing());
        assertEquals(ModifyPaymentPasswordActivity.class.getName(), shadowOf(purse).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletWithoutCardOffersToAddOne() {
        ActivityController<MyPurseActivity> c = openWallet("13900139000");
        MyPurseActivity purse = c.get();
        assertEquals("0.0元", text(purse, R.id.my_purse_ye));
        assertEquals(View.VISIBLE, purse.findViewById(R.id.bandk_kong_txt).getVisibility());
        tap(purse.findViewById(R.id.my_purse_card_lin));
        // Without a card, the card row shows a toast and starts nothing.
        assertEquals("您暂无银行卡，快去添加吧", toast());
        assertNull(shadowOf(purse).getNextStartedActivity());

        tap(purse.findViewById(R.id.bandk_kong_txt));
        ActivityController<AddBankCarbActivity> add = next(purse, AddBankCarbActivity.class);
        // Opened from the wallet's empty-card hint, the add screen gets "add" = 1.
        assertEquals(1, add.getIntent().getIntExtra("add", 0));
        WalletCardTest.fillCard(add.get(), "李红", "440106199002022222", "6225880100001234", 2);
        tap(add.get().findViewById(R.id.add_bank_btn));
        waitFor(() -> add.get().isFinishing());
        back(c);
        // After returning, the wallet reloads and shows the new card, and the hint is hidden
        // again.
        waitFor(() -> text(purse, R.id.purse_bank_name).length() > 0);
        assertEquals("招商银行", text(purse, R.id.purse_bank_name));
        assertEquals("**** **** **** 1234", text(purse, R.id.purse_bank_number));
        assertEquals(View.INVISIBLE, purse.findViewById(R.id.bandk_kong_txt).getVisibility());
    }

    @Test
    public void balanceShowsAmountAndItsHistory() {
        MyPurseActivity purse = openWallet(PHONE).get();
        tap(purse.findViewById(R.id.my_purse_ye_lin));
        BalanceActivity balance = next(purse, BalanceActivity.class).get();
        // The amount arrives asynchronously, so the text is awaited rather than read at once.
        waitFor(() -> text(balance, R.id.balance_sum).equals("268.5元"));
        tap(balance.findViewById(R.id.balance_detail));
        TouchBalanceActivity history = next(balance, TouchBalanceActivity.class).get();
        ListView list = history.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Each history row shows a title, a date and time, a signed amount and the balance after
        // it. Income uses the balance_jia colour.
        assertTrue(row(list, 0).matches("\\[题库分享奖励, \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d, \\+65.5, 账户余额：268.5元]"));
        assertEquals(history.getColor(R.color.balance_jia), sum(list, 0).getCurrentTextColor());
        assertTrue(row(list, 2).contains("推荐奖金-林小雨"));
    }

    @Test
    public void withdrawToTheCardThenBalanceShowsLess() {
        serverDay(3);
        ActivityController<MyPurseActivity> wallet = openWallet(PHONE);
        waitFor(() -> text(wallet.get(), R.id.purse_bank_name).length() > 0);
        tap(wallet.get().findViewById(R.id.my_purse_ye_lin));
        ActivityController<BalanceActivity> balance = next(wallet.get(), BalanceActivity.class);
        tap(balance.get().findViewById(R.id.balance_withdrawal_btn));
        BalanceWithdrawalActivity withdraw = next(balance.get(), BalanceWithdrawalActivity.class).get();
        // The bank label is "bank name（last four digits of the card number）", built from the card
        // passed in.
        assertEquals("中国工商银行（5678）", text(withdraw, R.id.balance_withdrawal_brank_txt));
        assertEquals("零钱余额268.5元", text(withdraw, R.id.remaining_sum_txt));
        // The button gets the students_binding colour only once the server's date is inside the
        // window.
        waitFor(() -> color(withdraw) == withdraw.getColor(R.color.students_binding));

        ((TextView) withdraw.findViewById(R.id.withdraw_sum_txt)).setText("100");
        tap(withdraw.findViewById(R.id.yes_withdrawal_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The typed "100" shows in the dialog with one decimal place.
        assertEquals("￥100.0", text(dialog, R.id.money));
        assertEquals("王建国", text(dialog, R.id.name));
        assertEquals("（中国工商银行）", text(dialog, R.id.bank));
        // The full 19-digit number is grouped in fours, so the last group has 3 digits.
        assertEquals("6222 0202 0011 2345 678", text(dialog, R.id.bank_no));
        tap(dialog.findViewById(R.id.positiveButton));
        waitFor(withdraw::isFinishing);
        GetMoneyResultActivity result = next(withdraw, GetMoneyResultActivity.class).get();
        assertEquals("￥100.0", text(result, R.id.money_sum));
        assertEquals("中国工商银行（5678）", text(result, R.id.money_type));
        tap(result.findViewById(R.id.but_finish));
        assertTrue(result.isFinishing());

        back(balance);
        // After the withdrawal the balance is 268.5 − 100 = 168.5.
        waitFor(() -> text(balance.get(), R.id.balance_sum).equals("168.5元"));
        tap(balance.get().findViewById(R.id.balance_detail));
        ListView list = next(balance.get(), TouchBalanceActivity.class).get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(row(list, 0).matches("\\[提现到中国工商银行\\(5678\\), .*, -100.0, 账户余额：168.5元]"));
        // A spending row uses black for its amount instead of the income colour.
        assertEquals(0xFF000000, sum(list, 0).getCurrentTextColor());
        back(wallet);
        waitFor(() -> text(wallet.get(), R.id.my_purse_ye).equals("168.5元"));
    }

    @Test
    public void withdrawWithoutCardAddsOneFirst() {
        serverDay(3);
        MyPurseActivity purse = openWallet("13900139000").get();
        tap(purse.findViewById(R.id.my_purse_ye_lin));
        ActivityController<BalanceActivity> balance = next(purse, BalanceActivity.class);
        tap(balance.get().findViewById(R.id.balance_withdrawal_btn));
        Intent addIntent = shadowOf(balance.get()).getNextStartedActivity();
        assertEquals(AddBankCarbActivity.class.getName(), addIntent.getComponent().getClassName());
        // Opened from the balance screen without a card, the add screen gets "add" = 4.
        assertEquals(4, addIntent.getIntExtra("add", 0));
        AddBankCarbActivity add = start(AddBankCarbActivity.class, addIntent);
        WalletCardTest.fillCard(add, "李红", "440106199002022222", "6225880100001234", 2);
        tap(add.findViewById(R.id.add_bank_btn));
        waitFor(add::isFinishing);
        // The add screen's own result code is handed back, so the balance screen reacts to
        // whatever it reported.
        shadowOf(balance.get()).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        back(balance);
        // the reloaded card has no visible sign on this screen
        waitFor(() -> knowsCard(balance.get()));

        tap(balance.get().findViewById(R.id.balance_withdrawal_btn));
        Intent withdraw = shadowOf(balance.get()).getNextStartedActivity();
        assertEquals(BalanceWithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        BalanceWithdrawalActivity screen = start(BalanceWithdrawalActivity.class, withdraw);
        assertEquals("招商银行（1234）", text(screen, R.id.balance_withdrawal_brank_txt));
        // A card was added but no money was, so the balance stays 0.0.
        assertEquals("零钱余额0.0元", text(screen, R.id.remaining_sum_txt));
    }

    @Test
    public void withdrawalOnlyOnTheFirstFiveDays() {
        login();
        serverDay(6);
        BalanceWithdrawalActivity late = withdrawScreen();
        // Day 6 is past the 1–5 window. The button takes the appoint_item_w colour, and the tap
        // shows the settlement-day toast instead of the dialog.
        waitFor(() -> color(late) == late.getColor(R.color.appoint_item_w));
        ((TextView) late.findViewById(R.id.withdraw_sum_txt)).setText("10");
        tap(late.findViewById(R.id.yes_withdrawal_btn));
        assertEquals("结算日为每月1-5号，非结算日不能结算或等下月结算", toast());
        assertFalse(confirmShown());

        serverDay(5);
        // Day 5, the last day of the window, is still allowed.
        BalanceWithdrawalActivity onTime = withdrawScreen();
        waitFor(() -> color(onTime) == onTime.getColor(R.color.students_binding));
        ((TextView) onTime.findViewById(R.id.withdraw_sum_txt)).setText("10");
        tap(onTime.findViewById(R.id.yes_withdrawal_btn));
        assertTrue(confirmShown());
    }

    @Test
    public void withdrawalAmountChecksAndAllOfIt() {
        login();
        serverDay(1);
        BalanceWithdrawalActivity withdraw = withdrawScreen();
        waitFor(() -> color(withdraw) == withdraw.getColor(R.color.students_binding));
        TextView amount = withdraw.findViewById(R.id.withdraw_sum_txt);
        View ok = withdraw.findViewById(R.id.yes_withdrawal_btn);
        tap(ok);
        assertEquals("请输入提现金额", toast());
        amount.setText("0");
        tap(ok);
        assertEquals("请输入正确的提现金额", toast());
        // One hundredth over the 268.5 balance is refused as insufficient.
        amount.setText("268.51");
        tap(ok);
        assertEquals("您的余额不足", toast());
        assertFalse(confirmShown());

        tap(withdraw.findViewById(R.id.all_withdraw_txt));
        // The withdraw-all link copies the whole balance into the field.
        assertEquals("268.5", amount.getText().toString());
        tap(ok);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("￥268.5", text(dialog, R.id.money));
        tap(dialog.findViewById(R.id.positiveButton));
        waitFor(withdraw::isFinishing);
        // Withdrawing everything leaves the server's available balance at 0.0.
        assertTrue(post("schedule/getAvailablePredeposit.action", "coachId", "7").contains("\"data\":0.0"));
    }

    @Test
    public void withdrawalRefusedByTheServerShowsItsMessage() {
        login();
        serverDay(2);
        BalanceWithdrawalActivity withdraw = withdrawScreen();
        waitFor(() -> color(withdraw) == withdraw.getColor(R.color.students_binding));
        // the card was unbound meanwhile on another device
        post("schedule/delCoachBankCard.action", "member_id", "7", "id", "1");
        ((TextView) withdraw.findViewById(R.id.withdraw_sum_txt)).setText("50");
        tap(withdraw.findViewById(R.id.yes_withdrawal_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitFor(() -> "请选择到账银行卡".equals(toast()));
        assertFalse(withdraw.isFinishing());
        // The server refused the withdrawal, so the balance is unchanged.
        assertTrue(post("schedule/getAvailablePredeposit.action", "coachId", "7").contains("\"data\":268.5"));
    }

    @Test
    public void historyPagesIncomeAndSpending() {
        login();
        serverDay(4);
        // Eleven withdrawals of 1.0 plus one of 257.5 use up all 268.5. With the three seeded
        // records, that makes 15 history entries.
        for (int i = 0; i < 11; i++) {
            post("schedule/getWithdrawals.action", "coachId", "7", "money", "1.0", "user_bank_id", "1");
        }
        post("schedule/getWithdrawals.action", "coachId", "7", "money", "257.5", "user_bank_id", "1");
        TouchBalanceActivity history = start(TouchBalanceActivity.class, null);
        ListView list = history.findViewById(R.id.recycler_view);
        PullToRefreshLayout refresh = history.findViewById(R.id.refresh_view);
        // The first page holds 10 rows, the same size the post in WalletCardTest asks for with
        // rows=10.
        waitFor(() -> list.getAdapter().getCount() == 10);
        // spending in black; a balance of 0 after it is left blank
        assertTrue(row(list, 0).matches("\\[提现到中国工商银行\\(5678\\), .*, -257.5]"));
        // Row 1 is the last 1.0 withdrawal: 268.5 − 11 leaves 257.5.
        assertTrue(row(list, 1).endsWith(", -1.0, 账户余额：257.5元]"));

        pull(refresh, list, false);
        waitFor(() -> list.getAdapter().getCount() == 15);
        // The second page adds the remaining 5 rows. Row 14 is the oldest seeded income.
        assertTrue(row(list, 14).contains("+200.0"));
        pull(refresh, list, false);
        waitFor(() -> "暂无更多数据".equals(toast()));
        // A third load-more finds nothing, so the toast shows and the count stays 15.
        assertEquals(15, list.getAdapter().getCount());

        list.setSelection(0);
        pull(refresh, list, true);
        // Pulling down from the top reloads only the first page, so the count drops back to 10.
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void withdrawalAmountNotANumberOrDayUnknown() {
        login();
        serverDay(1);
        BalanceWithdrawalActivity withdraw = withdrawScreen();
        waitFor(() -> color(withdraw) == withdraw.getColor(R.color.students_binding));
        TextView amount = withdraw.findViewById(R.id.withdraw_sum_txt);
        for (String typed : new String[]{".", "  "}) {
            amount.setText(typed);
            tap(withdraw.findViewById(R.id.yes_withdrawal_btn));
            // A lone dot and blank spaces each fail the local amount check.
            assertEquals("请输入正确的提现金额", toast());
        }
        assertFalse(confirmShown());

        // the day can't be had: no withdrawal
        server.answerError("school/getCurrentDateStr", 500);
        BalanceWithdrawalActivity failed = withdrawScreen();
        // When the date request fails, the button stays in the disabled colour and a failure toast
        // shows.
        waitFor(() -> color(failed) == failed.getColor(R.color.appoint_item_w));
        assertEquals("获取当前日期失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the day's reply after the screen is gone is dropped
        server.answerError("school/getCurrentDateStr", 0);
        synchronized (server) {
            // The screen is set up and destroyed under the server's monitor, so the date reply is
            // only processed after destruction, when settle runs.
            withdrawController().pause().stop().destroy();
        }
        MoneyBase.settle();
    }

    @Test
    public void walletWithoutCoachOrLeftBeforeItsReplies() {
        login();
        synchronized (server) {
            // The wallet is created and destroyed under the server's monitor, so its replies are
            // handled only after destruction, when settle runs.
            org.robolectric.Robolectric.buildActivity(MyPurseActivity.class).setup().pause().stop().destroy();
        }
        MoneyBase.settle();

        // no coach: nothing is asked, and no loading dialog stays
        com.solvero.ecoach.application.MyApplication.coach = null;
        start(MyPurseActivity.class, null);
        MoneyBase.settle();
        // Passes when no dialog was ever shown or the last one has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
    }

    /** The balance left before its amount comes stays quiet; the history answered with an HTTP error says it failed. */
    @Test
    public void balanceLeftEarlyAndHistoryAnsweredWithAnError() {
        login();
        synchronized (server) {
            Robolectric.buildActivity(BalanceActivity.class).setup().pause().stop().destroy();
        }
        MoneyBase.settle();
        // From here on the history action answers HTTP 500. The toast shows, the loading dialog
        // closes and the list stays empty.
        server.answerError("schedule/getCoachBalanceRecord.action", 500);
        TouchBalanceActivity history = start(TouchBalanceActivity.class, null);
        waitFor(() -> "请求超时，请稍后再试".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) history.findViewById(R.id.recycler_view)).getAdapter().getCount());
    }

    /** The withdrawal screen as the balance screen starts it for the seeded coach. */
    static BalanceWithdrawalActivity withdrawScreen() {
        return withdrawController().get();
    }

    static ActivityController<BalanceWithdrawalActivity> withdrawController() {
        // The intent carries what the balance screen sends: "yue" as a string and one card under
        // "bankCardModel" in a Bundle.
        Intent intent = new Intent().putExtra("yue", "268.5");
        BankCardModel.DataBean card = new com.google.gson.Gson().fromJson(
                "{id:1,card_num:'6222020200112345678',bank:'中国工商银行',account_name:'王建国'}", BankCardModel.DataBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bankCardModel", card);
        intent.putExtras(bundle);
        // setup() takes the screen through resume, which triggers its date request.
        return org.robolectric.Robolectric.buildActivity(BalanceWithdrawalActivity.class, intent).setup();
    }

    private static boolean knowsCard(BalanceActivity balance) {
        try {
            // getDeclaredField looks only at fields declared on BalanceActivity itself. If the
            // field is renamed, this fails with AssertionError.
            java.lang.reflect.Field f = BalanceActivity.class.getDeclaredField("bankCardModel");
            f.setAccessible(true);
            return f.get(balance) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the withdrawal's confirm dialog is up. */
    private static boolean confirmShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Requiring positiveButton tells the confirm dialog apart from other dialogs, such as a
        // loading one.
        return d != null && d.isShowing() && d.findViewById(R.id.positiveButton) != null;
    }

    static int color(BalanceWithdrawalActivity a) {
        View b = a.findViewById(R.id.yes_withdrawal_btn);
        // Returns 0 when the background is not a ColorDrawable. Callers' waitFor checks then keep
        // waiting until the colour is set.
        return b.getBackground() instanceof ColorDrawable ? ((ColorDrawable) b.getBackground()).getColor() : 0;
    }

    /** The texts of a history row, laid out as the list shows it. */
    private static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list)).toString();
    }

    private static TextView sum(ListView list, int position) {
        // Builds a fresh view for the row and returns its amount text, so its colour can be
        // checked.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.balance_item_sum);
    }

    /** Drags the list down from its top (refresh) or up from its bottom (load more) and lets go. */
    private static void pull(PullToRefreshLayout layout, ListView list, boolean down) {
        if (!down) {
            // Loading more needs the list scrolled to its last row before the drag.
            list.setSelection(list.getAdapter().getCount() - 1);
        }
        // Idles 100 ms so the selection takes effect before the touch events.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The drag runs along the horizontal centre. It starts 10 px inside the top edge and moves
        // down 600 px, or starts 10 px above the bottom and moves up 600 px.
        float x = layout.getWidth() / 2f, y = down ? 10 : layout.getHeight() - 10, dy = down ? 600 : -600;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves of 30 px each, 10 ms apart, so the drag builds up gradually instead of
            // jumping.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        // After release at 300 ms, the looper idles 600 ms so the layout can settle and start its
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }
}
