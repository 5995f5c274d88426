// Stand-in for the app's backend server: order-robbing, student binding and sharing endpoints.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.day;
import static backend.BackendServer.fail;
import static backend.BackendServer.filter;
import static backend.BackendServer.isMobile;
import static backend.BackendServer.m;
import static backend.BackendServer.map;
import static backend.BackendServer.mask;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.within;

/** Endpoints of gaps/students.md section 6. */
final class StudentRoutes {

    private StudentRoutes() {
    }

    static void add(BackendServer s) {
        Seed db = s.db;

        // type 1 open to rob, 2 robbed by me, 3 missed (expired or taken by another coach).
        s.on("coachRobOrder/robbedOrders.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            int type = r.i("type");
            long now = s.epoch();
            List<Seed.RobOrder> list = filter(db.robOrders, o -> type == 2 ? o.robbed_by == c.coach_id
                    : o.released_to.contains(c.coach_id) && (type == 1 ? o.robbed_by == 0 && o.rob_end > now
                    : type == 3 && (o.robbed_by == 0 ? o.rob_end <= now : o.robbed_by != c.coach_id)));
            list.sort(Comparator.comparingLong((Seed.RobOrder o) -> type == 2 ? o.rob_time : o.release_time).reversed());
            return ok("查询成功", "data", m("list", map(page(list, r), o -> row(s, o, c)),
                    "lx_list", map(robbed(db), o -> row(s, o, null))));
        });

        s.on("coachRobOrder/robOrder.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            Seed.RobOrder o = null;
            for (Seed.RobOrder x : db.robOrders) {
                if (x.order_sn.equals(r.t("order_sn"))) {
                    o = x;
                }
            }
            if (o == null || !o.released_to.contains(c.coach_id)) {
                throw fail(1, "订单不存在");
            }
            if (o.robbed_by != 0) {
                throw fail(1, o.robbed_by == c.coach_id ? "您已接过该订单" : "手慢了，订单已被其他教练接走");
            }
            if (o.rob_end <= s.epoch()) {
                throw fail(1, "订单已过期");
            }
            if (r.oi("release_times") != null && r.i("release_times") != o.release_times) {
                throw fail(1, "订单已重新派发，请刷新后再接");
            }
            o.robbed_by = c.coach_id;
            o.rob_time = s.epoch();
            o.is_deal = 0;
            return ok("接单成功", "data", o.phone);
        });

        // type 1 the student will enroll, 2 no intention.
        s.on("coachRobOrder/dealOrder.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            int type = r.i("type");
            for (Seed.RobOrder o : db.robOrders) {
                if (o.id == r.i("id") && o.robbed_by == c.coach_id) {
                    if (o.is_deal != null && o.is_deal != 0) {
                        throw fail(1, "该订单已处理");
                    }
                    if (type != 1 && type != 2) {
                        throw fail(1, "操作类型错误");
                    }
                    o.is_deal = type;
                    return ok("操作成功");
                }
            }
            throw fail(1, "订单不存在");
        });

        s.on("coachRobOrder/robbedOrdersMore.action", r -> {
            s.coach(r, "coachId");
            return ok("查询成功", "data", map(page(robbed(db), r), o -> row(s, o, null)));
        });

        // type 1 bound to me, 2 asking me to bind, 3 search by name, phone or ID card.
        s.on("coachCenter/selectStudentForBind.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            int type = r.i("type");
            String key = r.t("search_key");
            List<Seed.Student> list = type == 1 ? ScheduleRoutes.mine(db, c)
                    : type == 2 ? filter(db.students, st -> st.bind_request == c.coach_id)
                    : key.isEmpty() ? new ArrayList<>() : filter(db.students, st -> st.true_name.contains(key)
                    || st.phone.contains(key) || st.idcard.contains(key));
            return ok("查询成功", "data", map(list, st -> m("student_id", st.student_id, "student_name", st.true_name,
                    "student_phone", st.phone, "student_idcard", st.idcard, "student_image", st.image,
                    "lesson_list", map(st.lessons, l -> m("lesson_id", l.lesson_id, "lesson_name", s.lessonName(l.lesson_id),
                            "is_binded", l.coach_id == 0 ? 0 : 1, "bind_coach_id", l.coach_id)))));
        });

        // editorStr "2_1,3_2": bind subject 2 to me, unbind subject 3.
        s.on("coachCenter/editorStudentLesson.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            Seed.Student st = s.student(r.i("studentId"));
            if (st == null) {
                throw fail(1, "学员不存在");
            }
            Map<Seed.StudentLesson, Integer> todo = new LinkedHashMap<>();
            for (String item : r.t("editorStr").split(",")) {
                String[] p = item.trim().split("_");
                Seed.StudentLesson l = p.length == 2 ? ScheduleRoutes.lesson(st, Integer.parseInt(p[0])) : null;
                if (l == null) {
                    throw fail(1, "请选择科目");
                }
                if (l.coach_id != 0 && l.coach_id != c.coach_id) {
                    throw fail(1, s.lessonName(l.lesson_id) + "已绑定其他教练");
                }
                todo.put(l, p[1].equals("1") ? c.coach_id : 0);
            }
            todo.forEach((l, coach) -> l.coach_id = coach);
            if (st.bind_request == c.coach_id && ScheduleRoutes.mine(db, c).contains(st)) {
                st.bind_request = 0;
            }
            return ok("科目修改成功");
        });

        s.on("coachCenter/unbundStudent.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            int n = 0;
            for (String id : r.t("studentId").split(",")) {
                Seed.Student st = id.trim().isEmpty() ? null : s.student(Integer.parseInt(id.trim()));
                if (st == null || !ScheduleRoutes.mine(db, c).contains(st)) {
                    continue;
                }
                for (Seed.StudentLesson l : st.lessons) {
                    if (l.coach_id == c.coach_id) {
                        l.coach_id = 0;
                    }
                }
                n++;
            }
            if (n == 0) {
                throw fail(1, "请选择要解绑的学员");
            }
            return ok("已解绑" + n + "名学员");
        });

        s.on("coachCenter/shareStudentImport.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            return ok("查询成功", "data", m("title", c.coach_name + "教练邀请您报名" + db.school.school_name,
                    "subtitle", "在线报名，专属教练一对一带教", "url", s.base + "share.html?coach_id=" + c.coach_id,
                    "image", s.base + "img/share_logo.png"));
        });

        s.on("coachCenter/getShareClass.action", r -> ok("查询成功", "data", map(db.school.classes, k -> m("class_id", k.class_id,
                "class_name", k.class_name, "school_id", db.school.school_id, "school_name", db.school.school_name))));

        // A new student of the school, with every subject bound to this coach.
        s.on("coachCenter/addStudentSubmit.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            String phone = r.t("phone"), card = r.t("identity_value");
            if (r.t("student_name").isEmpty() || card.isEmpty() || r.t("money").isEmpty()) {
                throw fail(1, "请填写完整的学员信息");
            }
            if (!isMobile(phone)) {
                throw fail(1, "手机号格式不正确");
            }
            if (s.className(r.i("class_id")).isEmpty()) {
                throw fail(1, "请选择班型");
            }
            int id = 0;
            for (Seed.Student x : db.students) {
                if (x.phone.equals(phone) || x.idcard.equalsIgnoreCase(card)) {
                    throw fail(1, x.phone.equals(phone) ? "该手机号已报名" : "该身份证号已报名");
                }
                id = Math.max(id, x.student_id);
            }
            Seed.Student st = new Seed.Student();
            st.student_id = id + 1;
            st.true_name = r.t("student_name");
            st.phone = phone;
            st.idcard = card;
            st.class_id = r.i("class_id");
            st.student_no = r.t("student_no");
            st.remarks = r.t("remarks");
            st.referee = r.t("referee_ren");
            st.money = r.t("money");
            st.pay_time = r.i("pay_time");
            st.image = s.base + "img/stu_" + st.student_id + ".png";
            for (Seed.Lesson l : db.school.lessons) {
                Seed.StudentLesson sl = new Seed.StudentLesson();
                sl.lesson_id = l.lesson_id;
                sl.coach_id = c.coach_id;
                sl.all_hour = l.hours;
                st.lessons.add(sl);
            }
            db.students.add(st);
            return ok("学员添加成功");
        });

        // type 0 today, 1 last 7 days, 2 all; the coach comes from the session header.
        s.on("coachShare/getLookRecord.action", r -> {
            Seed.Coach c = s.headerCoach(r);
            LocalDate today = s.today();
            List<Seed.Visitor> all = filter(db.visitors, v -> v.coach_id == c.coach_id);
            all.sort(Comparator.comparing((Seed.Visitor v) -> v.time).reversed());
            List<Seed.Visitor> day = filter(all, v -> day(v.time.substring(0, 10)).equals(today));
            List<Seed.Visitor> week = filter(all, v -> within(v.time, today.minusDays(6), today));
            int type = r.i("type");
            return ok("查询成功", "todayStudnet", day.size(), "sevenDayStudnet", week.size(), "totalStudent", all.size(),
                    "data", map(page(type == 0 ? day : type == 1 ? week : all, r), v -> m("weixin_headportrait",
                            v.weixin_headportrait, "student_phone", v.student_phone, "share_type", v.share_type,
                            "update_time", v.time)));
        });

        s.on("coachShare/getPosterPage.action", r -> {
            List<JsonObject> list = page(sorted(db.posters), r);
            return ok(list.isEmpty() ? "暂无更多招生海报" : "查询成功", "data", list);
        });

        s.on("coachShare/getStoryPage.action", r -> {
            List<JsonObject> list = page(sorted(db.stories), r);
            return ok(list.isEmpty() ? "暂无更多招生段子" : "查询成功", "data", list);
        });

        s.on("coachShare/getInfo.action", r -> ok("查询成功", "posterList", sorted(db.posters), "storyList", sorted(db.stories)));

        // The poster image with the name, phone and school sent, and a QR code of the coach's landing page.
        s.on("coachShare/getShareQRCode.action", r -> {
            Seed.Coach c = StartRoutes.byPhone(db, r.t("coach_phone"));
            if (c == null) {
                c = s.headerCoach(r);
            }
            String img = r.t("imgUrl");
            String link = s.base + "share.html?coach_id=" + c.coach_id + "&type=" + r.i("type") + "&recruit_id=" + r.t("recruit_id");
            return new BackendServer.Raw("image/png", BackendServer.picture(img.isEmpty() ? "poster" : img, 300, 480, link,
                    r.t("coach_name") + "  " + r.t("coach_phone"), r.t("school_name")));
        });

        // Per student: shares, distinct visitors, visits and registrations within the range.
        s.on("coachCenter/getShareStudent.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            LocalDate f = day(r.s("start_time")), t = day(r.s("end_time"));
            String name = r.t("student_name");
            Map<Integer, int[]> sums = new LinkedHashMap<>();
            for (Seed.Share x : shares(db, c, f, t)) {
                if (s.student(x.student_id).true_name.contains(name)) {
                    int[] v = sums.computeIfAbsent(x.student_id, k -> new int[4]);
                    v[0] += x.share_num;
                    v[1] += x.visit_people_num;
                    v[2] += x.visit_people_time;
                    v[3] += x.dj_num;
                }
            }
            List<Object> data = new ArrayList<>();
            sums.forEach((id, v) -> data.add(m("student_id", String.valueOf(id), "student_name", s.student(id).true_name,
                    "share_num", String.valueOf(v[0]), "visit_people_num", String.valueOf(v[1]),
                    "visit_people_time", String.valueOf(v[2]), "dj_num", String.valueOf(v[3]))));
            return ok("查询成功", "data", data);
        });

        s.on("coachCenter/getShareStudentDetail.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            Seed.Student st = s.student(r.i("studentId"));
            if (st == null) {
                throw fail(1, "学员不存在");
            }
            List<Seed.Share> list = filter(shares(db, c, day(r.s("start_time")), day(r.s("end_time"))),
                    x -> x.student_id == st.student_id);
            list.sort(Comparator.comparing((Seed.Share x) -> x.date).reversed());
            return ok("查询成功", "data", m("student_name", st.true_name, "class_name", s.className(st.class_id),
                    "student_phone", st.phone, "list", map(list, x -> m("share_time_str", x.date,
                            "visit_people_num", String.valueOf(x.visit_people_num),
                            "visit_people_time", String.valueOf(x.visit_people_time), "dj_num", String.valueOf(x.dj_num)))));
        });
    }

    /** An order as RobbedOrdersModel ListBean (me given) or LxListBean; the phone is masked unless me robbed it. */
    private static Map<String, Object> row(BackendServer s, Seed.RobOrder o, Seed.Coach me) {
        int left = (int) Math.max(0, o.rob_end - s.epoch());
        Seed.Coach robber = s.findCoach(o.robbed_by);
        Map<String, Object> row = m("id", o.id, "order_sn", o.order_sn, "rob_order_sn", o.robbed_by == 0 ? null : "R" + o.order_sn,
                "name", o.name, "drive_type", o.drive_type,
                "phone", me != null && o.robbed_by == me.coach_id ? o.phone : mask(o.phone),
                "release_time", (int) o.release_time, "release_times", o.release_times, "rob_end_time", (int) o.rob_end,
                "remind_time", left, "rob_time", o.robbed_by == 0 ? null : (int) o.rob_time,
                "coach_name", robber == null ? null : robber.coach_name, "is_deal", o.is_deal);
        if (me != null) {
            row.put("remind_timeStr", String.format("接单 %02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        }
        return row;
    }

    /** Robbed orders, newest first. */
    private static List<Seed.RobOrder> robbed(Seed db) {
        List<Seed.RobOrder> list = filter(db.robOrders, o -> o.robbed_by != 0);
        list.sort(Comparator.comparingLong((Seed.RobOrder o) -> o.rob_time).reversed());
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> list) {
        List<JsonObject> copy = filter(list, x -> x.get("is_del").getAsInt() == 0);
        copy.sort(Comparator.comparingInt((JsonObject x) -> x.get("recruit_sort").getAsInt()));
        return copy;
    }

    private static List<Seed.Share> shares(Seed db, Seed.Coach c, LocalDate from, LocalDate to) {
        return filter(db.shares, x -> x.coach_id == c.coach_id && within(x.date, from, to));
    }
}
