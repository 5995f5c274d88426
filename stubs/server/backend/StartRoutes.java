// Stand-in for the app's backend server: login, profile, messages and version endpoints.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static backend.BackendServer.fail;
import static backend.BackendServer.isMobile;
import static backend.BackendServer.m;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;

/** Endpoints of gaps/start.md section 6. */
final class StartRoutes {

    private StartRoutes() {
    }

    static void add(BackendServer s) {
        Seed db = s.db;

        s.on("coach/login", r -> {
            Seed.Coach c = byPhone(db, r.t("coach_phone"));
            if (c == null) {
                throw fail(1, "账号不存在");
            }
            if (!c.coach_password.equals(r.s("coach_password"))) {
                throw fail(1, "密码错误");
            }
            c.device_token = r.s("device_token");
            c.authxcid = UUID.randomUUID().toString().replace("-", "");
            c.last_login = (int) s.epoch();
            s.lastCoach = c;
            return ok("登录成功", "data", m("coach_id", c.coach_id, "available_predeposit", c.balance,
                    "area_id", c.area_id, "authxcid", c.authxcid, "coach_image_new", c.coach_image_new,
                    "car_num", c.car_num, "coach_name", c.coach_name, "coach_phone", c.coach_phone,
                    "coach_score", c.coach_score, "coach_year", c.coach_year, "coach_sex", c.coach_sex,
                    "last_login", c.last_login, "school_address", db.school.school_address,
                    "freeze_predeposit", c.freeze_predeposit, "school_id", db.school.school_id,
                    "school_name", db.school.school_name, "self_evaluation", c.self_evaluation));
        });

        s.on("coach/logoutC.action", r -> {
            for (Seed.Coach c : db.coaches) {
                if (c.device_token != null && c.device_token.equals(r.s("device_token"))) {
                    c.device_token = null;
                }
            }
            return ok("已退出登录");
        });

        s.on("coach/change_password.action", r -> {
            Seed.Coach c = byPhone(db, r.t("coach_phone"));
            if (c == null) {
                throw fail(1, "账号不存在");
            }
            if (!c.coach_password.equals(r.s("coach_password"))) {
                throw fail(1, "原密码错误");
            }
            if (r.t("new_password").length() < 6) {
                throw fail(1, "新密码不能少于6位");
            }
            c.coach_password = r.t("new_password");
            return ok("密码修改成功");
        });

        s.on("coachCenter/smsCode.action", r -> {
            if (!isMobile(r.t("phone"))) {
                throw fail(1, "手机号格式不正确");
            }
            s.sendCode(r.t("phone"));
            return ok("验证码已发送");
        });

        s.on("coachCenter/updatePhone.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            String phone = r.t("phone");
            if (!isMobile(phone)) {
                throw fail(1, "手机号格式不正确");
            }
            Seed.Coach other = byPhone(db, phone);
            if (other != null && other != c) {
                throw fail(1, "该手机号已被使用");
            }
            if (!s.useCode(phone, r.t("smsCode"))) {
                throw fail(1, "验证码错误或已过期");
            }
            c.coach_phone = phone;
            return ok("手机号修改成功");
        });

        // Three forms: car_num, image or self_evaluation (and sex/year); only the fields sent change.
        s.on("coachCenter/updateCoach.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            if (r.s("image") != null) {
                String img = r.t("image");
                c.coach_image_new = img.startsWith("http") ? img : s.base + "img/" + img;
            }
            if (r.s("car_num") != null) {
                c.car_num = r.t("car_num");
            }
            if (r.s("self_evaluation") != null) {
                c.self_evaluation = r.t("self_evaluation");
            }
            if (r.oi("coach_sex") != null) {
                c.coach_sex = r.i("coach_sex");
            }
            if (r.oi("coach_year") != null) {
                c.coach_year = r.i("coach_year");
            }
            return ok("修改成功");
        });

        s.on("coachCenter/addSchoolFeedback.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            if (r.t("content").isEmpty()) {
                throw fail(1, "请输入反馈内容");
            }
            db.feedback.add(c.coach_id + ": " + r.t("content"));
            return ok("感谢您的反馈");
        });

        s.on("coachCenter/classTypeList.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            List<Seed.Message> list = mine(db, c);
            list.sort(Comparator.comparingInt((Seed.Message x) -> x.id).reversed());
            return ok(list.isEmpty() ? "暂无消息" : "查询成功", "data", map(page(list, r), x -> m("id", x.id, "title", x.title,
                    "content", x.content, "url", x.url, "classType", x.classType, "readState", x.readState)));
        });

        // readState is the operation: 1 mark id read, 2 delete id, -1 mark all read.
        s.on("coachCenter/info.action", r -> {
            Seed.Coach c = s.coach(r, "coach_id");
            int op = r.i("readState");
            if (op == -1) {
                for (Seed.Message x : mine(db, c)) {
                    x.readState = 1;
                }
                return ok("已全部标为已读");
            }
            Seed.Message msg = null;
            for (Seed.Message x : mine(db, c)) {
                if (x.id == r.i("id")) {
                    msg = x;
                }
            }
            if (msg == null || (op != 1 && op != 2)) {
                throw fail(1, "消息不存在");
            }
            if (op == 2) {
                db.messages.remove(msg);
                return ok("删除成功");
            }
            msg.readState = 1;
            return ok("已读");
        });

        s.on("coachCenter/coachIsHaveExamManage.action", r -> {
            if (r.i("schoolId") != db.school.school_id || db.school.exam_manage != 1) {
                throw fail(1, "驾校未开通考务管理");
            }
            return ok("已开通考务管理");
        });

        s.on("coachCenter/coachIsHaveAddStudentPort.action", r -> {
            if (r.i("schoolId") != db.school.school_id || db.school.add_student_port != 1) {
                throw fail(1, "驾校未开通添加学员");
            }
            return ok("已开通添加学员");
        });

        s.on("upgrade/getVersion.action", r -> {
            if (compare(db.school.version, r.t("version_name")) <= 0) {
                throw fail(1, "已是最新版本");
            }
            return ok("发现新版本" + db.school.version, "data", m("update_type", db.school.update_type,
                    "update_content", db.school.update_content,
                    "new_version_address", s.base + "download/ecoach-" + db.school.version + ".apk"));
        });

        s.on("coachRobOrder/clickRob.action", r -> {
            Seed.Coach c = s.coach(r, "coachId");
            return ok("查询成功", "data", m("reward", c.reward, "rob_order", c.rob_order));
        });
    }

    static Seed.Coach byPhone(Seed db, String phone) {
        for (Seed.Coach c : db.coaches) {
            if (c.coach_phone.equals(phone)) {
                return c;
            }
        }
        return null;
    }

    private static List<Seed.Message> mine(Seed db, Seed.Coach c) {
        List<Seed.Message> list = new ArrayList<>();
        for (Seed.Message x : db.messages) {
            if (x.coach_id == c.coach_id) {
                list.add(x);
            }
        }
        return list;
    }

    /** Compares dotted versions: 3.3.12 > 3.3.9. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
