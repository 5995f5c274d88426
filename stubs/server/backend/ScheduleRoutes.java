// Stand-in for the app's backend server: schedule, task, student-list and exam endpoints.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.DT;
import static backend.BackendServer.day;
import static backend.BackendServer.fail;
import static backend.BackendServer.filter;
import static backend.BackendServer.m;
import static backend.BackendServer.map;
import static backend.BackendServer.num;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.within;

/** Endpoints of gaps/schedule.md section 6. */
final class ScheduleRoutes {

    private static final String[] STATES = {"", "待上课", "待点评", "已点评", "已取消", "缺勤"};

    private ScheduleRoutes() {
    }

    static void add(BackendServer s) {
        Seed db = s.db;

        s.on("coachSchedule/coachScheduling.action", r -> ok("查询成功", "data", s.coach(r, "coachId").schedule_mode));

        // Old mode: the day's slots with their bookings; task_type 1 all (全部), 2 booked (待上课),
        // 3 attended, not yet reviewed (待点评), 4 reviewed or absent (已完成).
        s.on("coachSchedule/SchedulingNewOne.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            int tab = r.i("task_type");
            List<Object> data = new ArrayList<>();
            for (Seed.Slot sl : slotsOn(db, c, day(r.s("day")))) {
                List<Seed.Booking> orders = filter(active(db, sl), b -> tab == 2 ? b.order_state == 1
                        : tab == 3 ? b.order_state == 2 : tab != 4 || b.order_state == 3 || b.order_state == 5);
                data.add(m("km_name", s.lessonName(sl.lesson_id), "schedule_course_id", sl.id,
                        "rest_number", num(restLeft(db, sl)), "rest_number_repeat", num(sl.rest_total),
                        "pre_exam_number", num(preLeft(db, sl)), "pre_exam_number_repeat", num(sl.pre_total),
                        "is_close", String.valueOf(sl.is_close), "start_end_time", sl.time,
                        "order_list", map(orders, b -> orderRow(s, b))));
            }
            return ok(data.isEmpty() ? "您今天暂无排班" : "查询成功", "data", data);
        });

        // New mode: the coach's own slots of the day.
        s.on("coachSchedule/SchedulingNewTwo.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            return ok("查询成功", "data", map(slotsOn(db, c, day(r.s("day"))), sl -> m("schedule_course_id", sl.id,
                    "lesson_name", s.lessonName(sl.lesson_id), "schedule_date_time", sl.time, "is_visible", sl.is_visible,
                    "is_close", sl.is_close, "rest_number_repeat", sl.rest_total, "rest_number", restLeft(db, sl),
                    "pre_exam_number_repeat", sl.pre_total, "pre_exam_number", preLeft(db, sl))));
        });

        s.on("schedule/getScheduleInfo.action", r -> {
            Seed.Slot sl = slot(db, r.i("schedule_course_id"));
            if (sl == null) {
                throw fail(1, "课程不存在");
            }
            return ok("查询成功", "classScheduleInfo", m("lesson_name", s.lessonName(sl.lesson_id),
                    "class_name", s.className(sl.class_id), "schedule_date", sl.date, "schedule_date_time", sl.time,
                    "rest_number_repeat", num(sl.rest_total), "rest_number", num(restLeft(db, sl)),
                    "pre_exam_number_repeat", num(sl.pre_total), "pre_exam_number", num(preLeft(db, sl)),
                    "class_id", sl.class_id, "lesson_id", sl.lesson_id),
                    "list", map(active(db, sl), b -> {
                        Seed.Student st = s.student(b.student_id);
                        return m("studentId", st.student_id, "orderSn", b.order_sn, "orderState", b.order_state,
                                "trueName", st.true_name, "tel", st.phone, "student_image", st.image);
                    }));
        });

        s.on("schedule/cancelClassOrder", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            Seed.Booking b = null;
            for (Seed.Booking x : db.bookings) {
                if (x.order_sn.equals(r.t("order_sn")) && x.student_id == r.i("student_id")) {
                    b = x;
                }
            }
            if (b == null || slot(db, b.slot_id).coach_id != c.coach_id) {
                throw fail(1, "预约不存在");
            }
            if (b.order_state != 1) {
                throw fail(1, "该预约不能取消");
            }
            if (!start(slot(db, b.slot_id)).isAfter(s.now())) {
                throw fail(1, "课程已开始，不能取消");
            }
            b.order_state = 4;
            return ok("取消预约成功");
        });

        s.on("schedule/stopClass.action", r -> {
            Seed.Slot sl = own(db, s.coach(r, "coach_id"), r.i("schedule_course_id"));
            if (!active(db, sl).isEmpty()) {
                throw fail(1, "已有学员预约，不能停课");
            }
            if (!start(sl).isAfter(s.now())) {
                throw fail(1, "课程已开始，不能停课");
            }
            sl.is_close = 1;
            return ok("停课成功");
        });

        s.on("schedule/getClassKm.action", r -> ok("查询成功",
                "km", map(db.school.lessons, l -> m("lesson_id", l.lesson_id, "lesson_name", l.lesson_name)),
                "class", map(db.school.classes, k -> m("class_id", k.class_id, "class_name", k.class_name))));

        s.on("coachSchedule/addSchedule.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            String time = time(r.t("schedule_time"));
            List<LocalDate> days = new ArrayList<>();
            for (String d : r.t("days").split(",")) {
                if (!d.trim().isEmpty()) {
                    LocalDate x = day(d);
                    if (x == null) {
                        throw fail(2, "课程日期不正确");
                    }
                    days.add(x);
                }
            }
            if (days.isEmpty()) {
                throw fail(2, "请选择课程日期");
            }
            for (LocalDate d : days) {
                if (d.isBefore(s.today())) {
                    throw fail(2, "不能在今天之前排课");
                }
            }
            double rest = r.d("rest_number"), pre = r.d("pre_exam_number");
            if (s.lessonName(r.i("lesson_id")).equals("其他") || r.i("lesson_id") == 0) {
                throw fail(2, "必须指定科目");
            }
            if (rest < 0 || pre < 0 || rest + pre <= 0) {
                throw fail(2, "普通名额或者考前名额必须大于0");
            }
            Map<String, Object> clash = clash(db, c, days, time, 0, r.i("firstOrSecond"));
            if (clash != null) {
                return clash;
            }
            int id = 0;
            for (Seed.Slot x : db.slots) {
                id = Math.max(id, x.id);
            }
            for (LocalDate d : days) {
                Seed.Slot sl = new Seed.Slot();
                sl.id = ++id;
                sl.coach_id = c.coach_id;
                sl.date = d.format(BackendServer.D);
                sl.time = time;
                sl.class_id = r.i("class_id");
                sl.lesson_id = r.i("lesson_id");
                sl.rest_total = rest;
                sl.pre_total = pre;
                sl.is_visible = r.oi("is_visible") == null ? 1 : r.i("is_visible");
                db.slots.add(sl);
            }
            return m("status", "0", "msg", "创建成功，共" + days.size() + "天", "continue", 0);
        });

        // The quota fields are changes to add; the slot opens again if it was stopped.
        s.on("coachSchedule/updateSchedule.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            Seed.Slot sl = own(db, c, r.i("schedule_course_id"));
            String time = time(r.t("schedule_time"));
            double rest = sl.rest_total + r.d("c_rest_number"), pre = sl.pre_total + r.d("c_pre_exam_number");
            List<Seed.Booking> booked = active(db, sl);
            if (rest < filter(booked, b -> b.pre == 0).size() || pre < filter(booked, b -> b.pre == 1).size()) {
                return m("status", "1", "msg", "名额不能少于已预约人数", "continue", 0);
            }
            if (rest + pre <= 0) {
                throw fail(2, "普通名额或者考前名额必须大于0");
            }
            List<LocalDate> days = new ArrayList<>();
            days.add(day(sl.date));
            Map<String, Object> clash = clash(db, c, days, time, sl.id, r.i("firstOrSecond"));
            if (clash != null) {
                return clash;
            }
            sl.time = time;
            sl.class_id = r.i("class_id");
            if (r.i("lesson_id") > 0) {
                sl.lesson_id = r.i("lesson_id");
            }
            sl.rest_total = rest;
            sl.pre_total = pre;
            sl.is_close = 0;
            sl.is_visible = r.oi("is_visible") == null ? sl.is_visible : r.i("is_visible");
            return m("status", "0", "msg", "修改成功", "continue", 0);
        });

        // task_type 2 = bookings still to attend, 5 = all; sort 1 newest first, 2 oldest first.
        s.on("taskList/getRecordNew.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            int type = r.i("task_type");
            List<Seed.Booking> list = filter(db.bookings, b -> b.order_state != 4
                    && slot(db, b.slot_id).coach_id == c.coach_id && (type != 2 || b.order_state == 1));
            Comparator<Seed.Booking> order = Comparator.comparing((Seed.Booking b) -> start(slot(db, b.slot_id)));
            list.sort(r.i("sort") == 2 ? order : order.reversed());
            return ok("查询成功", "data", map(page(list, r), b -> {
                Map<String, Object> row = orderRow(s, b);
                row.put("class_name", s.className(slot(db, b.slot_id).class_id));
                return row;
            }));
        });

        // type 1 attended (a confirmation red packet follows), 2 absent.
        s.on("taskList/taskOperate.action", r -> {
            Seed.Booking b = booking(db, r.i("order_id"));
            int type = r.i("type");
            if (type != 1 && type != 2) {
                throw fail(1, "操作类型错误");
            }
            if (b.order_state != 1) {
                throw fail(2, "该预约已处理过，请刷新后查看");
            }
            if (type == 2) {
                b.order_state = 5;
                return ok("修改成功");
            }
            b.order_state = 2;
            Seed.Slot sl = slot(db, b.slot_id);
            Seed.StudentLesson l = lesson(s.student(b.student_id), sl.lesson_id);
            if (l != null) {
                l.used_hour = Math.min(l.all_hour, l.used_hour + hours(sl));
            }
            Object packet = null;
            if (db.school.confirm_packet > 0) {
                Seed.Packet p = new Seed.Packet();
                for (Seed.Packet x : db.packets) {
                    p.id = Math.max(p.id, x.id);
                }
                p.id++;
                p.coach_id = sl.coach_id;
                p.money = db.school.confirm_packet;
                p.expiredTime = s.now().plusDays(7).format(DT);
                db.packets.add(p);
                packet = m("packet_id", p.id, "money", num(p.money), "str", "感谢您及时确认学员到课，请领取确认红包");
            }
            return ok("修改成功", "data", packet);
        });

        s.on("taskList/createTaskLog.action", r -> {
            Seed.Booking b = booking(db, r.i("order_id"));
            if (b.order_state != 2) {
                throw fail(1, b.order_state == 3 ? "该课程已点评" : "学员还未确认到课");
            }
            if (r.t("description").isEmpty()) {
                throw fail(1, "请填写教学内容");
            }
            b.log = r.t("description");
            b.log_time = r.t("startTime") + "-" + r.t("endTime");
            b.order_state = 3;
            return ok("发布成功");
        });

        s.on("taskList/readTaskLog.action", r -> {
            Seed.Booking b = booking(db, r.i("order_id"));
            if (b.log == null) {
                throw fail(1, "暂无教学日志");
            }
            Seed.Student st = s.student(b.student_id);
            return ok("查询成功", "data", m("student_name", st.true_name, "student_phone", st.phone,
                    "real_time", slot(db, b.slot_id).date + " " + b.log_time, "order_time", b.order_time,
                    "description", b.log));
        });

        // getList (xcState 0 learning / 1 passed / 2 history, paged) or getSearchList (searchName).
        s.on("studentList/getList.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            List<Seed.Student> list = mine(db, c);
            if (r.s("searchName") != null) {
                String key = r.t("searchName");
                list = filter(list, st -> st.true_name.contains(key) || st.phone.contains(key));
            } else {
                list = page(filter(list, st -> st.xc_state == r.i("xcState")), r);
            }
            return ok(list.isEmpty() ? "暂无学员" : "查询成功", "data", map(list, st -> studentRow(s, c, st)));
        });

        s.on("studentList/passStudent.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            Seed.Student st = s.student(r.i("studentId"));
            if (st == null || !mine(db, c).contains(st) || st.xc_state != 0) {
                throw fail(1, "该学员不在学");
            }
            st.xc_state = 1;
            for (Seed.StudentLesson l : st.lessons) {
                if (l.coach_id == c.coach_id) {
                    l.used_hour = l.all_hour;
                }
            }
            return ok("操作成功");
        });

        // Attended or missed lessons of a student; km_type 2, 3 or 99 (other subjects).
        s.on("studentList/studentStudyRecord.action", r -> {
            int km = r.i("km_type");
            List<Seed.Booking> list = filter(db.bookings, b -> {
                int lesson = slot(db, b.slot_id).lesson_id;
                return b.student_id == r.i("studentId") && b.order_state > 1 && b.order_state != 4
                        && (km == 99 ? lesson != 2 && lesson != 3 : lesson == km);
            });
            list.sort(Comparator.comparing((Seed.Booking b) -> start(slot(db, b.slot_id))).reversed());
            return ok("查询成功", "data", map(page(list, r), b -> {
                Seed.Slot sl = slot(db, b.slot_id);
                return m("dateStr", sl.date, "timeStr", sl.time, "state_description", STATES[b.order_state],
                        "km_type", String.valueOf(sl.lesson_id), "lesson_name", s.lessonName(sl.lesson_id));
            }));
        });

        // The coach's lesson reviews of a student (written by createTaskLog).
        s.on("studentList/evaluateList.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            List<Seed.Booking> list = filter(db.bookings, b -> b.student_id == r.i("studentId") && b.log != null
                    && slot(db, b.slot_id).coach_id == c.coach_id);
            list.sort(Comparator.comparing((Seed.Booking b) -> start(slot(db, b.slot_id))).reversed());
            list = page(list, r);
            return ok(list.isEmpty() ? "暂无数据" : "查询成功", "data", map(list, b -> {
                Seed.Student st = s.student(b.student_id);
                return m("true_name", st.true_name, "image", st.image, "content", b.log,
                        "create_time", slot(db, b.slot_id).date + " " + b.log_time);
            }));
        });

        // start_day/end_day bound the exam date, start_day1/end_day1 the booking date; result 0 = waiting (or none).
        s.on("coachCenter/coachGetExamResult.action", r -> {
            Integer km = r.oi("km"), result = r.oi("result"), coach = r.oi("coachId");
            LocalDate f = day(r.s("start_day")), t = day(r.s("end_day")), f1 = day(r.s("start_day1")), t1 = day(r.s("end_day1"));
            String key = r.t("student_info");
            List<Seed.Exam> list = filter(db.exams, e -> (coach == null || e.coach_id == coach)
                    && (km == null || e.km == km) && (result == null || (e.result == null ? 0 : e.result) == result)
                    && within(e.ksrq, f, t) && within(e.yyrq, f1, t1)
                    && (e.name.contains(key) || e.studentPhone.contains(key)));
            list.sort(Comparator.comparing((Seed.Exam e) -> e.ksrq).reversed());
            return ok("查询成功", "data", m("list", map(page(list, r), e -> m("name", e.name, "studentPhone", e.studentPhone,
                    "result", e.result, "cj", e.cj, "kskm", s.lessonName(e.km), "kscx", e.kscx, "nums", e.nums,
                    "yyrq", e.yyrq, "ksrq", e.ksrq, "kscd", e.kscd, "kscc", e.kscc)), "dataNum", list.size()));
        });

        s.on("coachCenter/coachGetExamPassRate.action", r -> {
            Integer coach = r.oi("coachId");
            LocalDate f = day(r.s("start_day")), t = day(r.s("end_day"));
            List<Seed.Exam> list = filter(db.exams, e -> (coach == null || e.coach_id == coach) && within(e.ksrq, f, t));
            Set<Seed.Student> students = new LinkedHashSet<>();
            for (Seed.Coach c : db.coaches) {
                if (coach == null || c.coach_id == coach) {
                    students.addAll(mine(db, c));
                }
            }
            int[] pass = new int[4], notPass = new int[4];
            for (Seed.Exam e : list) {
                if (e.result != null && e.result == 1) {
                    pass[0]++;
                    pass[e.km]++;
                } else if (e.result != null && e.result == 2) {
                    notPass[0]++;
                    notPass[e.km]++;
                }
            }
            return ok("查询成功", "data", m("allStudent", String.valueOf(students.size()),
                    "totalStudent", String.valueOf(list.size()), "passTotalStudent", String.valueOf(pass[0]),
                    "notPassTotalStudent", String.valueOf(notPass[0]), "passRateStr", rate(pass[0], notPass[0]),
                    "km2PassRateStr", rate(pass[2], notPass[2]) + "%", "km3PassRateStr", rate(pass[3], notPass[3]) + "%",
                    "km2PassStudent", pass[2], "notKm2PassStudent", notPass[2],
                    "km3PassStudent", pass[3], "notKm3PassStudent", notPass[3]));
        });

        s.on("coach_avail/create.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            long ms = Long.parseLong(r.t("start_time"));
            if (r.t("price").isEmpty() || r.t("km_type").isEmpty()) {
                throw fail(1, "请选择课程类型和价格");
            }
            db.avails.add(c.coach_id + "," + ms + "," + r.t("km_type") + "," + r.t("price"));
            return ok("上架成功");
        });
    }

    static Seed.Slot slot(Seed db, int id) {
        for (Seed.Slot x : db.slots) {
            if (x.id == id) {
                return x;
            }
        }
        return null;
    }

    private static Seed.Slot own(Seed db, Seed.Coach c, int id) {
        Seed.Slot sl = slot(db, id);
        if (sl == null || sl.coach_id != c.coach_id) {
            throw fail(1, "课程不存在");
        }
        return sl;
    }

    private static Seed.Booking booking(Seed db, int id) {
        for (Seed.Booking b : db.bookings) {
            if (b.order_id == id) {
                return b;
            }
        }
        throw fail(1, "订单不存在");
    }

    /** The coach's slots of a day, by start time. */
    private static List<Seed.Slot> slotsOn(Seed db, Seed.Coach c, LocalDate d) {
        List<Seed.Slot> list = filter(db.slots, x -> x.coach_id == c.coach_id && day(x.date).equals(d));
        list.sort(Comparator.comparing((Seed.Slot x) -> x.time));
        return list;
    }

    /** Bookings of a slot that are not cancelled. */
    static List<Seed.Booking> active(Seed db, Seed.Slot sl) {
        return filter(db.bookings, b -> b.slot_id == sl.id && b.order_state != 4);
    }

    private static double restLeft(Seed db, Seed.Slot sl) {
        return sl.rest_total - filter(active(db, sl), b -> b.pre == 0).size();
    }

    private static double preLeft(Seed db, Seed.Slot sl) {
        return sl.pre_total - filter(active(db, sl), b -> b.pre == 1).size();
    }

    private static LocalDateTime start(Seed.Slot sl) {
        return day(sl.date).atTime(LocalTime.parse(sl.time.substring(0, 5)));
    }

    private static double hours(Seed.Slot sl) {
        String[] t = sl.time.split("-");
        return (LocalTime.parse(t[1]).toSecondOfDay() - LocalTime.parse(t[0]).toSecondOfDay()) / 3600.0;
    }

    /** Checks "HH:mm-HH:mm" with the end after the start. */
    private static String time(String t) {
        if (!t.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d") || t.substring(6).compareTo(t.substring(0, 5)) <= 0) {
            throw fail(2, "上课时间不正确");
        }
        return t;
    }

    /**
     * The conflict answer of addSchedule/updateSchedule, or null to go on: a clash with a booked
     * slot blocks (continue 0); a clash with an empty slot asks first and passes on the second try.
     */
    private static Map<String, Object> clash(Seed db, Seed.Coach c, List<LocalDate> days, String time, int self, int attempt) {
        List<Seed.Slot> clash = filter(db.slots, x -> x.coach_id == c.coach_id && x.id != self && x.is_close == 0
                && days.contains(day(x.date)) && x.time.substring(0, 5).compareTo(time.substring(6)) < 0
                && time.substring(0, 5).compareTo(x.time.substring(6)) < 0);
        if (clash.isEmpty()) {
            return null;
        }
        for (Seed.Slot x : clash) {
            if (!active(db, x).isEmpty()) {
                return m("status", "1", "msg", x.date + " " + x.time + " 的课程已有学员预约，时间冲突，不能保存", "continue", 0);
            }
        }
        if (attempt == 2) {
            return null;
        }
        return m("status", "1", "msg", "与已有的" + clash.size() + "节课程时间冲突，是否继续保存？", "continue", 1);
    }

    static Seed.StudentLesson lesson(Seed.Student st, int lessonId) {
        for (Seed.StudentLesson l : st.lessons) {
            if (l.lesson_id == lessonId) {
                return l;
            }
        }
        return null;
    }

    /** Students with at least one subject bound to the coach. */
    static List<Seed.Student> mine(Seed db, Seed.Coach c) {
        return filter(db.students, st -> st.lessons.stream().anyMatch(l -> l.coach_id == c.coach_id));
    }

    /** A booking as AssociateModel.OrderListBean / TaskListModel.DataBean. */
    private static Map<String, Object> orderRow(BackendServer s, Seed.Booking b) {
        Seed.Slot sl = slot(s.db, b.slot_id);
        Seed.Student st = s.student(b.student_id);
        Seed.StudentLesson l = lesson(st, sl.lesson_id);
        double used = l == null ? 0 : l.used_hour, all = l == null ? 0 : l.all_hour;
        return m("student_name", st.true_name, "school_id", s.db.school.school_id, "km_used_hour", used,
                "order_time", b.order_time, "student_phone", st.phone, "order_state", b.order_state,
                "class_id", sl.class_id, "km_type", sl.lesson_id, "order_id", b.order_id, "month_day", sl.date,
                "start_end_time", sl.time, "student_image", st.image, "order_sn", b.order_sn,
                "km_name", s.lessonName(sl.lesson_id), "schedule_course_id", sl.id, "student_no", st.student_no,
                "km_remind_hour", all - used, "state_description", STATES[b.order_state],
                "schedule_date_time", sl.time, "money", b.money);
    }

    /** A student as ScheduleListModel.DataBean, with the hours of the subjects bound to the coach. */
    static Map<String, Object> studentRow(BackendServer s, Seed.Coach c, Seed.Student st) {
        List<Object> hours = new ArrayList<>();
        double[] used = new double[4];
        for (Seed.StudentLesson l : st.lessons) {
            if (l.coach_id != c.coach_id) {
                continue;
            }
            used[l.lesson_id == 2 || l.lesson_id == 3 ? l.lesson_id : 1] += l.used_hour;
            int percent = l.all_hour == 0 ? 0 : (int) (l.used_hour * 100 / l.all_hour);
            hours.add(m("lesson_name", s.lessonName(l.lesson_id), "percent", percent, "percentStr", percent + "%",
                    "all_hour", num(l.all_hour), "remind_hour", num(l.all_hour - l.used_hour), "used_hour", num(l.used_hour)));
        }
        int shares = 0;
        for (Seed.Share x : s.db.shares) {
            shares += x.student_id == st.student_id ? x.share_num : 0;
        }
        int success = filter(s.db.rewards, w -> w.share_student_id == st.student_id && w.reward_coach == c.coach_id).size();
        double all = used[1] + used[2] + used[3];
        return m("student_id", st.student_id, "school_id", s.db.school.school_id, "student_image", st.image,
                "true_name", st.true_name, "student_phone", st.phone,
                "km2_used_hours", (int) used[2], "km3_used_hours", (int) used[3], "qt_used_hours", (int) used[1],
                "all_used_hours", (int) all, "km2_used_description", "科目二已学" + num(used[2]) + "学时",
                "km3_used_description", "科目三已学" + num(used[3]) + "学时", "qt_used_description", "其他已学" + num(used[1]) + "学时",
                "all_used_description", "共已学" + num(all) + "学时", "shareNums", shares,
                "havePassStudent", st.xc_state == 0 ? 1 : 0, "class_name", s.className(st.class_id),
                "successNums", success, "lessonHourList", hours);
    }

    private static String rate(int pass, int notPass) {
        return pass + notPass == 0 ? "0" : num(Math.round(pass * 10000.0 / (pass + notPass)) / 100.0);
    }
}
