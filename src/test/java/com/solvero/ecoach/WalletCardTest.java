/*
 * Robolectric tests for the wallet's bank-card screens, run against the test server and helpers
 * inherited from WalletBase. Each flow passes control from screen to screen by reading the intent
 * a screen just started and launching that intent by hand. When a screen finishes, its result is
 * handed back with receiveResult. Lists are read only after waitFor sees the expected row count,
 * because replies arrive asynchronously. Tests change server state either through the screens or
 * through direct post calls. They then check both the UI and the server's own lists.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvero.ecoach.activity.AddBankCarbActivity;
import com.solvero.ecoach.activity.BalanceWithdrawalActivity;
import com.solvero.ecoach.activity.BankCardActivity;
import com.solvero.ecoach.activity.BankingServicesActivity;
import com.solvero.ecoach.activity.ChooseBankCardActivity;
import com.solvero.ecoach.activity.GetMoneyResultActivity;
import com.solvero.ecoach.activity.MyPurseActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BankCardModel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the bank cards, a card's detail and unbinding, choosing a card, adding one. */
public class WalletCardTest extends WalletBase {

    @Test
    public void addACardThenUnbindTheFirst() {
        // The PHONE account starts with one bound card. Waiting for a non-empty bank name means
        // the wallet's card reply has arrived before the card row is tapped.
        ActivityController<MyPurseActivity> wallet = openWallet(PHONE);
        waitFor(() -> text(wallet.get(), R.id.purse_bank_name).length() > 0);
        tap(wallet.get().findViewById(R.id.my_purse_card_lin));
        ActivityController<BankCardActivity> cards = next(wallet.get(), BankCardActivity.class);
        ListView list = cards.get().findViewById(R.id.bankcard_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // row joins the texts of a freshly built row view into List.toString form. The card number
        // is masked down to its last four digits.
        assertEquals("[中国工商银行, **** **** **** 5678]", row(list, 0));

        tap(cards.get().findViewById(R.id.bank_carb_btn));
        Intent addIntent = shadowOf(cards.get()).getNextStartedActivity();
        // Opened from the card list, the add screen receives the extra "add" = 3.
        assertEquals(3, addIntent.getIntExtra("add", 0));
        AddBankCarbActivity add = start(AddBankCarbActivity.class, addIntent);
        // Spinner position 2 is the bank that later shows in row 1.
        fillCard(add, "王建国", "440106198001011111", "6225880100001234", 2);
        tap(add.findViewById(R.id.add_bank_btn));
        waitFor(add::isFinishing);
        // The add screen finishes with result code 1. Robolectric does not pass that result back
        // on its own, so the next line hands it to the card list.
        assertEquals(1, shadowOf(add).getResultCode());
        shadowOf(cards.get()).receiveResult(addIntent, 1, null);
        back(cards);
        // The reloaded list has two rows, and the new card is appended after the existing one.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("[招商银行, **** **** **** 1234]", row(list, 1));

        shadowOf(list).performItemClick(0);
        // Lets 600 ms of main-looper time pass after the click, so the detail intent can be read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent detailIntent = shadowOf(cards.get()).getNextStartedActivity();
        BankingServicesActivity detail = start(BankingServicesActivity.class, detailIntent);
        assertEquals("中国工商银行", text(detail, R.id.serv_bank_name));
        assertEquals("**** **** **** 5678", text(detail, R.id.serv_bank_number));
        assertEquals("王建国", text(detail, R.id.cardholder_name));
        unbind(detail);
        waitFor(detail::isFinishing);
        // The success toast shows and the detail screen finishes with code 1, which is again
        // passed back to the list by hand.
        assertEquals("解绑成功", toast());
        assertEquals(1, shadowOf(detail).getResultCode());
        shadowOf(cards.get()).receiveResult(detailIntent, 1, null);
        back(cards);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // With the first card unbound, the added card moves up to row 0.
        assertEquals("[招商银行, **** **** **** 1234]", row(list, 0));

        back(wallet);
        // The wallet shows the account's first card, which is now the one added in this test.
        waitFor(() -> text(wallet.get(), R.id.purse_bank_name).equals("招商银行"));
        assertEquals("**** **** **** 1234", text(wallet.get(), R.id.purse_bank_number));
    }

    @Test
    public void chooseACardForTheWithdrawalAndAddANewOne() {
        login();
        // Day 3 lies inside the 1–5 settlement window, so the withdrawal is allowed.
        serverDay(3);
        BalanceWithdrawalActivity withdraw = WalletTest.withdrawScreen();
        tap(withdraw.findViewById(R.id.balance_withdrawal_brank_rel));
        Intent chooseIntent = shadowOf(withdraw).getNextStartedActivity();
        // The chooser receives the id of the card currently shown on the withdrawal screen as a
        // string. It uses that id to preselect the matching row, as the next assertion checks.
        assertEquals("1", chooseIntent.getStringExtra("bank_id"));
        ActivityController<ChooseBankCardActivity> choose = controllerOf(ChooseBankCardActivity.class, chooseIntent);
        ListView list = choose.get().findViewById(R.id.bankcard_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(checked(list, 0));

        tap(choose.get().findViewById(R.id.choose_new_card));
        ActivityController<AddBankCarbActivity> add = next(choose.get(), AddBankCarbActivity.class);
        // From the chooser, the add screen is opened with "add" = 3, just as from the card list.
        assertEquals(3, add.getIntent().getIntExtra("add", 0));
        fillCard(add.get(), "王建国", "440106198001011111", "6225880100001234", 2);
        tap(add.get().findViewById(R.id.add_bank_btn));
        waitFor(add.get()::isFinishing);
        back(choose);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Adding a card keeps the check on the card chosen before.
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));
        assertEquals("招商银行（1234）", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.choose_bank_item_name)).getText().toString());

        // Tapping a row finishes the chooser with RESULT_OK. Its result intent, passed back by
        // hand, updates the bank label to "name（last four digits）".
        shadowOf(list).performItemClick(1);
        waitFor(choose.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose.get()).getResultCode());
        shadowOf(withdraw).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose.get()).getResultIntent());
        assertEquals("招商银行（1234）", text(withdraw, R.id.balance_withdrawal_brank_txt));

        // the card shown now is the one preselected next time
        tap(withdraw.findViewById(R.id.balance_withdrawal_brank_rel));
        ListView again = controllerOf(ChooseBankCardActivity.class, shadowOf(withdraw).getNextStartedActivity())
                .get().findViewById(R.id.bankcard_listview);
        waitFor(() -> again.getAdapter().getCount() == 2);
        // The withdrawal screen now sends the chosen card's id, so row 1 is preselected.
        assertTrue(checked(again, 1));

        // The confirm button only turns the enabled colour once the server's date has been
        // fetched.
        waitFor(() -> WalletTest.color(withdraw) == withdraw.getColor(R.color.students_binding));
        ((TextView) withdraw.findViewById(R.id.withdraw_sum_txt)).setText("20");
        tap(withdraw.findViewById(R.id.yes_withdrawal_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("（招商银行）", ((TextView) dialog.findViewById(R.id.bank)).getText().toString());
        tap(dialog.findViewById(R.id.positiveButton));
        waitFor(withdraw::isFinishing);
        GetMoneyResultActivity result = next(withdraw, GetMoneyResultActivity.class).get();
        assertEquals("招商银行（1234）", text(result, R.id.money_type));
        // The server records the withdrawal against the chosen card: 268.5 − 20 leaves 248.5
        // available.
        assertTrue(post("schedule/getCoachBalanceRecord.action", "coachId", "7", "page", "1", "rows", "10")
                .contains("\"money\":20.0,\"available_predeposit\":248.5,\"info\":\"提现到招商银行(1234)\""));
    }

    @Test
    public void addCardChecks() {
        login();
        // The activity is started directly, with the same "add" = 3 extra the card list uses.
        AddBankCarbActivity add = start(AddBankCarbActivity.class, new Intent().putExtra("add", 3));
        fillCard(add, "", "440106198001011111", "6225880100001234", 0);
        tap(add.findViewById(R.id.add_bank_btn));
        // The holder, ID-number and card-number checks run before any request, so their toasts are
        // read at once without waitFor.
        assertEquals("请输入持卡人姓名", toast());
        fillCard(add, "王建国", "4401061980", "6225880100001234", 0);
        tap(add.findViewById(R.id.add_bank_btn));
        assertEquals("请输入正确的身份证号", toast());
        fillCard(add, "王建国", "440106198001011111", "62258801", 0);
        tap(add.findViewById(R.id.add_bank_btn));
        assertEquals("请输入正确的银行卡号", toast());
        // the number of the card already bound
        fillCard(add, "王建国", "440106198001011111", "6222020200112345678", 0);
        tap(add.findViewById(R.id.add_bank_btn));
        // The duplicate check needs a server round trip, so the toast is awaited. The screen stays
        // open.
        waitFor(() -> "该银行卡已绑定".equals(toast()));
        assertFalse(add.isFinishing());
        // Splitting on "card_num" gives one more part than there are occurrences. One bound card
        // gives two parts, so subtracting 1 yields 1.
        assertEquals(1, post("schedule/getCoachBankList.action", "coachId", "7").split("card_num").length - 1);
    }

    @Test
    public void unbindCancelledOrRefused() {
        login();
        // Gson parses the unquoted keys leniently, giving a card shaped like the seeded one. It is
        // passed under "dataBean", as the card list does.
        BankCardModel.DataBean card = new com.google.gson.Gson().fromJson(
                "{id:1,card_num:'6222020200112345678',bank:'中国工商银行',account_name:'王建国'}", BankCardModel.DataBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", card);
        BankingServicesActivity detail = start(BankingServicesActivity.class, new Intent().putExtras(bundle));
        tap(detail.findViewById(R.id.jieb_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.unbound_btn));
        Dialog sure = ShadowDialog.getLatestDialog();
        // Cancelling the second dialog closes it without sending anything, so the card stays on
        // the server.
        tap(sure.findViewById(R.id.btn_cancel));
        assertFalse(sure.isShowing());
        assertTrue(post("schedule/getCoachBankList.action", "coachId", "7").contains("6222020200112345678"));

        // unbound meanwhile on another device
        post("schedule/delCoachBankCard.action", "member_id", "7", "id", "1");
        unbind(detail);
        waitFor(() -> "银行卡不存在".equals(toast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void cardListOpensCardsLoadedOnResumeOrKeptAfterARefusedReload() {
        login();
        // opened without the cards: those loaded in onResume open their detail too
        ActivityController<BankCardActivity> bare = controllerOf(BankCardActivity.class, new Intent());
        ListView bareList = bare.get().findViewById(R.id.bankcard_listview);
        waitFor(() -> bareList.getAdapter() != null && bareList.getAdapter().getCount() == 1);
        assertEquals("6222020200112345678", tapCard(bare.get(), bareList).getCard_num());

        // a reload the server refuses keeps the cards shown; tapping one still opens it
        BankCardModel model = new com.google.gson.Gson().fromJson(
                post("schedule/getCoachBankList.action", "coachId", "7"), BankCardModel.class);
        ActivityController<BankCardActivity> cards = controllerOf(BankCardActivity.class,
                new Intent().putExtra("bankCardModel", model));
        ListView list = cards.get().findViewById(R.id.bankcard_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // An unknown coach id makes the reload on resume fail with a login-expired toast. The rows
        // already shown must stay usable.
        MyApplication.coach.setCoach_id(99);
        back(cards);
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        assertEquals("6222020200112345678", tapCard(cards.get(), list).getCard_num());

        // the list's reply after the screen is gone is dropped
        MyApplication.coach.setCoach_id(7);
        // The whole lifecycle runs inside synchronized (server), so any server work that locks the
        // same object waits until the screen is destroyed. MoneyBase.settle() then lets the
        // pending reply come in.
        synchronized (server) {
            controllerOf(BankCardActivity.class, new Intent()).pause().stop().destroy();
        }
        MoneyBase.settle();
    }

    private static BankCardModel.DataBean tapCard(BankCardActivity cards, ListView list) {
        // Idles 600 ms before clicking, then reads the started intent. It checks that the intent
        // targets the detail screen and returns the card sent under "dataBean".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(cards).getNextStartedActivity();
        assertEquals(BankingServicesActivity.class.getName(), detail.getComponent().getClassName());
        return (BankCardModel.DataBean) detail.getSerializableExtra("dataBean");
    }

    /** Fills the add-card form once the bank list is in; bank is the spinner position. */
    static void fillCard(AddBankCarbActivity add, String holder, String idCard, String number, int bank) {
        Spinner spinner = add.findViewById(R.id.add_bank_spinner);
        // Three spinner entries mean the bank list reply has been applied. The bank argument must
        // be 0, 1 or 2.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        ((TextView) add.findViewById(R.id.add_bank_holder)).setText(holder);
        ((TextView) add.findViewById(R.id.add_bank_id_card)).setText(idCard);
        ((TextView) add.findViewById(R.id.add_bank_card_num)).setText(number);
        spinner.setSelection(bank);
    }

    /** Unbind, confirm, and confirm again. */
    private static void unbind(BankingServicesActivity detail) {
        tap(detail.findViewById(R.id.jieb_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.unbound_btn));
        // Each tap opens a new dialog, so getLatestDialog is read again before every step. The
        // last tap confirms in the second dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_back_wallet));
    }

    private static String row(ListView list, int position) {
        // A new view is built for the position with no recycled view, so the text reflects the
        // adapter's current data.
        return texts(list.getAdapter().getView(position, null, list)).toString();
    }

    private static boolean checked(ListView list, int position) {
        // Reads the radio button of a freshly built row, so it shows which card the adapter
        // currently marks as chosen.
        return ((RadioButton) list.getAdapter().getView(position, null, list).findViewById(R.id.choose_bank_item_check)).isChecked();
    }

    private static <T extends Activity> ActivityController<T> controllerOf(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity and makes it visible. The controller is
        // returned so tests can later pause, stop and destroy it.
        return org.robolectric.Robolectric.buildActivity(type, intent).setup();
    }
}
