// Stand-in for the app's backend server: its in-memory state, read from seed.json.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The whole state of the server; field names are the keys of seed.json. */
class Seed {
    School school;
    List<Coach> coaches = new ArrayList<>();
    List<Student> students = new ArrayList<>();
    List<Slot> slots = new ArrayList<>();
    List<Booking> bookings = new ArrayList<>();
    List<RobOrder> robOrders = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Card> cards = new ArrayList<>();
    List<Packet> packets = new ArrayList<>();
    List<Record> records = new ArrayList<>();
    List<Reward> rewards = new ArrayList<>();
    List<Plan> plans = new ArrayList<>();
    List<PlanOrder> planOrders = new ArrayList<>();
    List<Exam> exams = new ArrayList<>();
    List<JsonObject> posters = new ArrayList<>();
    List<JsonObject> stories = new ArrayList<>();
    List<Visitor> visitors = new ArrayList<>();
    List<Share> shares = new ArrayList<>();
    List<TikuOrder> tikuOrders = new ArrayList<>();
    List<String> feedback = new ArrayList<>();
    List<String> avails = new ArrayList<>();
    /** A coach's retail price of an insurance plan, keyed "coachId:planId". */
    Map<String, String> sells = new HashMap<>();

    static class School {
        int school_id, exam_manage, add_student_port, update_type;
        String school_name, school_address, version, update_content;
        double confirm_packet;
        List<Lesson> lessons = new ArrayList<>();
        List<Klass> classes = new ArrayList<>();
        List<Bank> banks = new ArrayList<>();
    }

    static class Lesson {
        int lesson_id;
        double hours;
        String lesson_name;
    }

    static class Klass {
        int class_id;
        String class_name;
    }

    static class Bank {
        int bank_id;
        String bank, log;
    }

    static class Coach {
        int coach_id, coach_sex, coach_year, coach_score, area_id, last_login, freeze_predeposit;
        int schedule_mode, rob_order, reward;
        String coach_phone, coach_password, coach_name, car_num, self_evaluation, coach_image_new;
        String authxcid, device_token, pay_pwd;
        double balance, tiku_commission;
    }

    static class Student {
        int student_id, class_id, xc_state, bind_request, pay_time;
        String true_name, phone, idcard, image, student_no, remarks, referee, money;
        List<StudentLesson> lessons = new ArrayList<>();
    }

    /** One subject of a student; coach_id 0 = not bound. */
    static class StudentLesson {
        int lesson_id, coach_id;
        double all_hour, used_hour;
    }

    /** A schedule slot; date yyyy-MM-dd, time HH:mm-HH:mm, totals of both kinds of seat. */
    static class Slot {
        int id, coach_id, class_id, lesson_id, is_visible, is_close;
        String date, time;
        double rest_total, pre_total;
    }

    /** A booking of a slot; order_state 1 booked, 2 attended, 3 reviewed, 4 cancelled, 5 absent. */
    static class Booking {
        int order_id, slot_id, student_id, pre, order_state;
        String order_sn, order_time, log, log_time;
        double money;
    }

    static class RobOrder {
        int id, release_times, robbed_by;
        Integer is_deal;
        String order_sn, name, drive_type, phone;
        long release_time, rob_end, rob_time;
        List<Integer> released_to = new ArrayList<>();
    }

    static class Message {
        int id, coach_id, classType, readState;
        String title, content, url;
    }

    static class Card {
        int id, coach_id, bank_id;
        String card_num, bank, account_name, id_card;
    }

    static class Packet {
        int id, coach_id, isReceive;
        double money;
        String expiredTime;
    }

    /** A balance change; type 1 credit, -1 debit. */
    static class Record {
        int coach_id, type;
        double money, available_predeposit;
        String info, create_time;
    }

    static class Reward {
        int id, reward_coach, share_student_id, order_student_id, order_student_state, pay_type, reward_state;
        long pay_time;
        String order_sn, true_name, image;
        double money, reward_money;
    }

    static class Plan {
        String id, name, company, school_sell, period, makeup, restudy, times;
    }

    static class PlanOrder {
        int coach_id;
        String order_sn, plan_id, state, user_name, create_time;
        double money;
    }

    static class Exam {
        int coach_id, km;
        Integer result;
        String name, studentPhone, cj, kscx, nums, yyrq, ksrq, kscd, kscc;
    }

    static class Visitor {
        int coach_id, share_type;
        String weixin_headportrait, student_phone, time;
    }

    /** Share counts of one student on one day. */
    static class Share {
        int coach_id, student_id, share_num, visit_people_num, visit_people_time, dj_num;
        String date;
    }

    static class TikuOrder {
        int coach_id;
        String student_name, student_phone, paymentStatus, createDt, paymentDt;
    }
}
