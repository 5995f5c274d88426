// Stand-in for the app's backend server: wallet, cards, payment password, red packet, bonus, insurance and share-order endpoints.
package backend;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static backend.BackendServer.DT;
import static backend.BackendServer.fail;
import static backend.BackendServer.filter;
import static backend.BackendServer.m;
import static backend.BackendServer.map;
import static backend.BackendServer.num;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.sha256;

/** Endpoints of gaps/money.md section 6. */
final class MoneyRoutes {

    /** The app's DES key for the payment password (PaymentCodeActivity). */
    private static final byte[] KEY = "CHANGEME".getBytes(StandardCharsets.US_ASCII);

    private MoneyRoutes() {
    }

    static void add(BackendServer s) {
        Seed db = s.db;

        s.on("schedule/getCoachBankList.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            return ok("查询成功", "data", map(filter(db.cards, x -> x.coach_id == c.coach_id), x -> m("id", x.id,
                    "card_num", x.card_num, "bank", x.bank, "account_name", x.account_name, "log", bank(db, x.bank_id).log)));
        });

        s.on("schoolSpecial/bankList/getBankList.action", r -> ok("查询成功", "data", map(db.school.banks,
                b -> m("id", b.bank_id, "bank", b.bank, "log", b.log))));

        s.on("schedule/addCoachBankCard.action", r -> {
            Seed.Coach c = s.coach(r, "member_id");
            String num = r.t("card_num").replace(" ", "");
            if (!num.matches("\\d{12,19}")) {
                throw fail(1, "银行卡号格式不正确");
            }
            if (r.t("account_name").isEmpty() || r.t("id_card").isEmpty()) {
                throw fail(1, "请填写持卡人姓名和身份证号");
            }
            Seed.Bank bank = bank(db, r.i("bank_id"));
            if (bank == null) {
                throw fail(1, "请选择开户银行");
            }
            int id = 0;
            for (Seed.Card x : db.cards) {
                if (x.card_num.equals(num)) {
                    throw fail(1, "该银行卡已绑定");
                }
                id = Math.max(id, x.id);
            }
            Seed.Card card = new Seed.Card();
            card.id = id + 1;
            card.coach_id = c.coach_id;
            card.bank_id = bank.bank_id;
            card.bank = bank.bank;
            card.card_num = num;
            card.account_name = r.t("account_name");
            card.id_card = r.t("id_card");
            db.cards.add(card);
            return ok("添加成功");
        });

        s.on("schedule/delCoachBankCard.action", r -> {
            Seed.Coach c = s.coach(r, "member_id");
            if (!db.cards.removeIf(x -> x.id == r.i("id") && x.coach_id == c.coach_id)) {
                throw fail(1, "银行卡不存在");
            }
            return ok("解绑成功");
        });

        s.on("schedule/getAvailablePredeposit.action", r -> ok("查询成功", "data", s.coach(r, "coachId").balance));

        // The day of the month, as a string of digits.
        s.on("school/getCurrentDateStr", r -> ok("查询成功", "data", String.valueOf(s.today().getDayOfMonth())));

        s.on("schedule/getWithdrawals.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            double money = r.d("money");
            Seed.Card card = null;
            for (Seed.Card x : db.cards) {
                if (String.valueOf(x.id).equals(r.t("user_bank_id")) && x.coach_id == c.coach_id) {
                    card = x;
                }
            }
            if (card == null) {
                throw fail(1, "请选择到账银行卡");
            }
            if (s.today().getDayOfMonth() > 5) {
                throw fail(1, "结算日为每月1-5号，请在结算日提现");
            }
            if (money <= 0) {
                throw fail(1, "提现金额须大于0");
            }
            if (money > c.balance) {
                throw fail(1, "您的余额不足");
            }
            s.credit(c, -money, "提现到" + card.bank + "(" + card.card_num.substring(card.card_num.length() - 4) + ")");
            return ok("提现申请已提交");
        });

        s.on("schedule/getCoachBalanceRecord.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            List<Seed.Record> list = filter(db.records, x -> x.coach_id == c.coach_id);
            Collections.reverse(list);
            list = page(list, r);
            return ok(list.isEmpty() ? "暂无更多数据" : "查询成功", "data", map(list, x -> m("type", x.type, "money", x.money,
                    "available_predeposit", x.available_predeposit, "info", x.info, "create_time", x.create_time)));
        });

        // Payment password; the field "studentId" carries the coach id.
        s.on("schoolSpecial/bankList/getCode.action", r -> {
            Seed.Coach c = s.coach(r, "studentId");
            if (!c.coach_phone.equals(r.t("phone"))) {
                throw fail(1, "请输入账号绑定的手机号");
            }
            s.sendCode(c.coach_phone);
            return ok("验证码已发送");
        });

        s.on("schoolSpecial/bankList/checkCode.action", r -> {
            s.coach(r, "studentId");
            if (!s.useCode(r.t("phone"), r.t("code"))) {
                throw fail(1, "验证码错误或已过期");
            }
            return ok("验证成功");
        });

        s.on("schoolSpecial/bankList/queryPayPwdNew.action", r -> {
            Seed.Coach c = s.coach(r, "studentId");
            checkPwd(c, r.t("payPwd"), 1);
            return ok("支付密码正确");
        });

        s.on("schoolSpecial/bankList/insertPayPwdNew.action", r -> {
            Seed.Coach c = s.coach(r, "studentId");
            if (c.pay_pwd != null) {
                throw fail(1, "已设置过支付密码");
            }
            c.pay_pwd = sha256(newPwd(r.t("payPwd")));
            return ok("支付密码设置成功");
        });

        s.on("schoolSpecial/bankList/updatePayPwdNew.action", r -> {
            Seed.Coach c = s.coach(r, "studentId");
            c.pay_pwd = sha256(newPwd(r.t("payPwd")));
            return ok("支付密码修改成功");
        });

        // Pays a pending insurance order from the wallet; status 2 = wrong password.
        s.on("schoolSpecial/jf/payOrderByWallet.action", r -> {
            Seed.Coach c = s.coach(r, "studentId");
            checkPwd(c, r.t("payPwd"), 2);
            for (Seed.PlanOrder o : db.planOrders) {
                if (o.order_sn.equals(r.t("order_sn")) && o.state.equals("0")) {
                    if (o.money > c.balance) {
                        throw fail(1, "您的余额不足");
                    }
                    s.credit(c, -o.money, "支付订单" + o.order_sn);
                    o.state = "2";
                    return ok("支付成功");
                }
            }
            throw fail(1, "订单不存在或已支付");
        });

        s.on("schedule/getConfirmRedpacketList.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            List<Seed.Packet> list = filter(db.packets, p -> p.coach_id == c.coach_id);
            list.sort(Comparator.comparingInt((Seed.Packet p) -> p.id).reversed());
            return ok("查询成功", "data", map(list, p -> m("id", p.id, "money", num(p.money), "isReceive", p.isReceive,
                    "isExpired", expired(s, p) ? 1 : 0, "expiredTime", p.expiredTime)));
        });

        s.on("schedule/receiveConfirmRedpacket.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            for (Seed.Packet p : db.packets) {
                if (p.id == r.i("packet_id") && p.coach_id == c.coach_id) {
                    if (p.isReceive == 1) {
                        throw fail(1, "红包已领取");
                    }
                    if (expired(s, p)) {
                        throw fail(1, "红包已过期");
                    }
                    p.isReceive = 1;
                    s.credit(c, p.money, "确认上课红包");
                    return ok("领取成功");
                }
            }
            throw fail(1, "红包不存在");
        });

        s.on("studentList/rewardManage.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            List<Seed.Student> list = page(ScheduleRoutes.mine(db, c), r);
            return ok(list.isEmpty() ? "暂无学员" : "查询成功", "data", map(list, st -> ScheduleRoutes.studentRow(s, c, st)));
        });

        // Rewards for students this student brought in; reward_state 2 can be claimed.
        s.on("studentList/getRewardList.action", r -> {
            int student = r.i("studentId"), coach = r.i("coachId");
            List<Seed.Reward> list = filter(db.rewards, w -> w.share_student_id == student && w.reward_coach == coach);
            list.sort(Comparator.comparingInt((Seed.Reward w) -> w.id).reversed());
            boolean reviews = db.bookings.stream().anyMatch(b -> b.student_id == student && b.log != null);
            return ok(list.isEmpty() ? "暂无有效奖金" : "查询成功", "data", m("look_evaluate", reviews ? 1 : 0,
                    "deal_batch", list.stream().anyMatch(w -> w.reward_state == 2) ? 1 : 0,
                    "rewardList", map(page(list, r), w -> m("id", w.id, "order_sn", w.order_sn,
                            "reward_coach", w.reward_coach, "share_student_id", w.share_student_id, "pay_type", w.pay_type,
                            "order_student_state", w.order_student_state, "reward_state", w.reward_state,
                            "true_name", w.true_name, "image", w.image, "money", w.money, "reward_money", w.reward_money,
                            "order_student_id", w.order_student_id, "pay_time", (int) w.pay_time,
                            "pay_time_str", LocalDateTime.ofInstant(Instant.ofEpochSecond(w.pay_time), s.clock.getZone()).format(DT)))));
        });

        // type 2: one reward by id; type 1: every claimable reward of the student.
        s.on("studentList/receiveReward.action", r -> {
            List<Seed.Reward> list = r.i("type") == 2 ? filter(db.rewards, w -> w.id == r.i("id"))
                    : filter(db.rewards, w -> w.share_student_id == r.i("studentId") && w.reward_coach == r.i("coachId"));
            list = filter(list, w -> w.reward_state == 2);
            if (list.isEmpty()) {
                throw fail(1, "暂无可领取的奖金");
            }
            double sum = 0;
            for (Seed.Reward w : list) {
                w.reward_state = 3;
                s.credit(s.findCoach(w.reward_coach), w.reward_money, "推荐奖金-" + w.true_name);
                sum += w.reward_money;
            }
            return ok("领取成功，" + num(sum) + "元已存入钱包");
        });

        s.on("insuranceType/getInsuranceType.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            return ok("查询成功", "data", map(page(db.plans, r), p -> m("id", p.id, "name", p.name, "company", p.company,
                    "school_sell", p.school_sell, "coach_sell", db.sells.get(c.coach_id + ":" + p.id), "period", p.period,
                    "makeup", p.makeup, "restudy", p.restudy, "times", p.times,
                    "share_url", s.base + "share.html?coach_id=" + c.coach_id + "&plan=" + p.id,
                    "qrcode", s.base + "wx/getCoachUrlQR?coach_id=" + c.coach_id + "&plan=" + p.id)));
        });

        s.on("insuranceType/setMySell.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            for (Seed.Plan p : db.plans) {
                if (p.id.equals(r.t("type_school_id"))) {
                    if (r.oi("coach_sell") == null) {
                        throw fail(1, "请输入零售价");
                    }
                    if (r.i("coach_sell") < Double.parseDouble(p.school_sell)) {
                        throw fail(1, "设置的零售价需大于等于市场价");
                    }
                    db.sells.put(c.coach_id + ":" + p.id, String.valueOf(r.i("coach_sell")));
                    return ok("设置成功");
                }
            }
            throw fail(1, "保险不存在");
        });

        // state absent = all, 0 pending, 1 cancelled, 2 paid.
        s.on("insuranceType/getTypeOrders.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            String state = r.t("state");
            List<Seed.PlanOrder> list = filter(db.planOrders, o -> o.coach_id == c.coach_id && (state.isEmpty() || o.state.equals(state)));
            list.sort(Comparator.comparing((Seed.PlanOrder o) -> o.create_time).reversed());
            return ok("查询成功", "data", map(page(list, r), o -> m("order_sn", o.order_sn, "state", o.state,
                    "insurance_type_name", plan(db, o.plan_id), "money", num(o.money), "user_name", o.user_name,
                    "create_time_str", o.create_time)));
        });

        // Question-bank share orders of the coach's link.
        s.on("schedule/studentPaid", r -> tiku(s, r, "paid"));
        s.on("schedule/studentUnpaid", r -> tiku(s, r, "unpaid"));

        s.on("schedule/coachOrderTotal", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            int paid = filter(db.tikuOrders, o -> o.coach_id == c.coach_id && o.paymentStatus.equals("paid")).size();
            return ok("查询成功", "data", m("totalCash", String.valueOf(Math.round(paid * c.tiku_commission)),
                    "totalOrder", String.valueOf(paid)));
        });

        // The cash reward of one order, as a number.
        s.on("schedule/coachOrderCommission", r -> ok("查询成功", "data", s.coach(r, "coachId").tiku_commission));

        s.on("school/getAdList", r -> ok("查询成功", "data", m("loadingAd", s.base + "img/ad_loading.png",
                "shareWin", s.base + "img/bg_share.png")));
    }

    private static Object tiku(BackendServer s, BackendServer.Req r, String status) {
        Seed.Coach c = s.coach(r, "coachId");
        List<Seed.TikuOrder> list = filter(s.db.tikuOrders, o -> o.coach_id == c.coach_id && o.paymentStatus.equals(status));
        list.sort(Comparator.comparing((Seed.TikuOrder o) -> o.createDt).reversed());
        list = page(list, r);
        return ok(list.isEmpty() ? "已全部加载完毕" : "查询成功", "data", map(list, o -> m("student_name", o.student_name,
                "student_phone", o.student_phone, "paymentStatus", o.paymentStatus, "createDt", o.createDt,
                "paymentDt", o.paymentDt == null ? "" : o.paymentDt, "coachCommission", num(c.tiku_commission))));
    }

    private static Seed.Bank bank(Seed db, int id) {
        for (Seed.Bank b : db.school.banks) {
            if (b.bank_id == id) {
                return b;
            }
        }
        return null;
    }

    private static String plan(Seed db, String id) {
        for (Seed.Plan p : db.plans) {
            if (p.id.equals(id)) {
                return p.name;
            }
        }
        return "";
    }

    private static boolean expired(BackendServer s, Seed.Packet p) {
        return LocalDateTime.parse(p.expiredTime, DT).isBefore(s.now());
    }

    /** Base64 of DES/ECB/PKCS5 under the app's key -> the plain password. */
    private static String decode(String payPwd) {
        try {
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
            return new String(des.doFinal(Base64.getMimeDecoder().decode(payPwd)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw fail(1, "支付密码格式有误");
        }
    }

    private static String newPwd(String payPwd) {
        String pwd = decode(payPwd);
        if (!pwd.matches("\\d{6}")) {
            throw fail(1, "支付密码须为6位数字");
        }
        return pwd;
    }

    private static void checkPwd(Seed.Coach c, String payPwd, int wrongStatus) throws Exception {
        if (c.pay_pwd == null) {
            throw fail(1, "您还未设置支付密码");
        }
        if (!c.pay_pwd.equals(sha256(decode(payPwd)))) {
            throw fail(wrongStatus, "支付密码错误");
        }
    }
}
