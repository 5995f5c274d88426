/*
 * Declares the server endpoints as a Retrofit interface. Retrofit generates the implementation at
 * runtime, and each method returns an unexecuted Call that the caller either runs synchronously or
 * enqueues. A Call can run only once, so a retry needs a clone. Every method is a form-url-encoded
 * POST whose relative path is resolved against the base URL of the Retrofit instance that built
 * the proxy. Model return types are parsed by that instance's converter, while ResponseBody
 * methods hand the raw reply to the caller. Several paths are declared more than once with
 * different return types or field sets; the methods share no state.
 */
package com.solvero.ecoach.api;

import com.solvero.ecoach.bean.SchedulingNewTwoModel;
import com.solvero.ecoach.model.AssociateModel;
import com.solvero.ecoach.model.AvailByDayModel;
import com.solvero.ecoach.model.AvailByMonth;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.ClassTypeModel;
import com.solvero.ecoach.model.ClickRobModel;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.model.EditLessonModel;
import com.solvero.ecoach.model.GetClassKModel;
import com.solvero.ecoach.model.GetRedPacketModel;
import com.solvero.ecoach.model.KaowuLvModel;
import com.solvero.ecoach.model.KaowuModel;
import com.solvero.ecoach.model.LoginResponse;
import com.solvero.ecoach.model.MessageListModel;
import com.solvero.ecoach.model.MessageYdModel;
import com.solvero.ecoach.model.NewModel;
import com.solvero.ecoach.model.PosterModel;
import com.solvero.ecoach.model.QuerenModel;
import com.solvero.ecoach.model.RedPacketModel;
import com.solvero.ecoach.model.ScheduleInfoModel;
import com.solvero.ecoach.model.ScheduleListModel;
import com.solvero.ecoach.model.ShareDataModel;
import com.solvero.ecoach.model.ShareImageModel;
import com.solvero.ecoach.model.StoryModel;
import com.solvero.ecoach.model.StudentsBindingModel;
import com.solvero.ecoach.model.TaskListModel;
import com.solvero.ecoach.model.TeachLogModel;
import com.solvero.ecoach.model.TiKuPayItemModel;
import com.solvero.ecoach.model.TiKuShareResultModel;
import com.solvero.ecoach.model.VersionupdateModel;
import com.solvero.ecoach.model.VisitorModel;
import com.squareup.okhttp.ResponseBody;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ApiService {

    /**
     * Phone, password, device type and token go in the POST body, not the URL. The int device_type
     * is written in decimal, so 1 becomes "device_type=1".
     */
    @FormUrlEncoded
    @POST("coach/login")
    Call<LoginResponse> login(@Field("coach_phone") String name, @Field("coach_password") String password,
            @Field("device_type") int device_type, @Field("device_token") String device_token);

    /**
     * Only the device token is sent. The reply is left as a raw body, so the caller decides what
     * counts as success.
     */
    @FormUrlEncoded
    @POST("coach/logoutC.action")
    Call<ResponseBody> logoutC(@Field("device_token") String device_token);

    /**
     * The day string is sent as given and form-encoded, so a space or '&' in it is percent-escaped
     * rather than splitting the body. SchedulingNewTwoTest posts the same fields to the same path
     * but returns the raw body.
     */
    @FormUrlEncoded
    @POST("coachSchedule/SchedulingNewTwo.action")
    Call<SchedulingNewTwoModel> SchedulingNewTwo(@Field("coachId")int coachId,@Field("day")String day);


    /**
     * ids is a single string, so any joining of several ids into it must be done by the caller.
     * The server receives one "ids" field.
     */
    @FormUrlEncoded
    @POST("coach_avail/cancel.action")
    Call<BaseModel> cancelClass(@Field("ids")String ids);



    //教练端----软件添加教学安排：开始
    @FormUrlEncoded
    @POST("coachSchedule/coachScheduling.action")
    Call<NewModel> coachScheduling(@Field("coachId")int coachId);

    //编辑添
    @FormUrlEncoded
    @POST("coachSchedule/updateSchedule.action")
    Call<EditLessonModel> updateSchedule(@Field("coachId")int coachId, @Field("schedule_course_id")int schedule_course_id, @Field("schedule_time")String schedule_time,
                                         @Field("class_id")int class_id, @Field("lesson_id")int lesson_id, @Field("c_rest_number")double c_rest_number, @Field("c_pre_exam_number")double c_pre_exam_number,
                                         @Field("firstOrSecond")int firstOrSecond, @Field("is_visible")int is_visible);

    //添加
    @FormUrlEncoded
    @POST("coachSchedule/addSchedule.action")
    Call<EditLessonModel> addSchedule(@Field("coachId")int coachId, @Field("days")String days, @Field("schedule_time")String schedule_time,
                                      @Field("class_id")int class_id, @Field("lesson_id")int lesson_id, @Field("rest_number")double rest_number,
                                      @Field("pre_exam_number")double pre_exam_number, @Field("firstOrSecond")int firstOrSecond, @Field("is_visible")int is_visible);

    //查询可预约参数
    @FormUrlEncoded
    @POST("coachSchedule/SchedulingNewOne.action")
    Call<AssociateModel> Scheduling(@Field("coachId")int coachId, @Field("task_type")int task_type, @Field("day")String day);

    //删除
    @FormUrlEncoded
    @POST("schedule/stopClass.action")
    Call<BaseModel> stopClass(@Field("schedule_course_id")int schedule_course_id, @Field("coach_id")int coach_id);


    //编辑 学员 课程
    @FormUrlEncoded
    @POST("coachCenter/editorStudentLesson.action")
    Call<BaseModel> editorStudentLesson(@Field("coach_id") int coach_id,@Field("studentId") int studentId,
                                        @Field("editorStr")String editorStr,
                                        @Field("schoolId") int schoolId);

    //教练端----软件添加教学安排：完毕






    //问题瀑布流  开始

    @FormUrlEncoded
    @POST("coach_order/get_undo.action")
    Call<TaskListModel> getUndo(@Field("coach_id") int coach_id,@Field("page")int page,@Field("rows")int rows);

    //问题瀑布流完毕

    @FormUrlEncoded
    @POST("coachCenter/info.action")
    Call<MessageYdModel> messageInfo(@Field("coach_id") int coach_id, @Field("id")int id, @Field("readState")int readState);


    /**
     * page and rows are ints sent as decimal text, so page 1 with 10 rows posts "page=1&rows=10".
     */
    @FormUrlEncoded
    @POST("coachCenter/classTypeList.action")
    Call<MessageListModel> messageList(@Field("coach_id") int coach_id,@Field("page")int page,@Field("rows")int rows);


    //**********************************   查询是否有考务管理权限  ***********************************************
    @FormUrlEncoded
    @POST("coachCenter/coachIsHaveExamManage.action")
    Call<BaseModel> coachIsHaveExamManage(@Field("schoolId") int schoolId);
    //**********************************   查询是否有添加学员权限  ***********************************************
    @FormUrlEncoded
    @POST("coachCenter/coachIsHaveAddStudentPort.action")
    Call<BaseModel> coachIsHaveAddStudentPort(@Field("schoolId") int schoolId);




    /**
     * All five fields are ints passed through unchanged, so the meaning of task_type and sort is
     * set by the server. getRecordTest declares the same request with a raw return.
     */
    @FormUrlEncoded
    @POST("taskList/getRecordNew.action")
    Call<TaskListModel> getRecord(@Field("coachId") int coachId,@Field("task_type") int task_type,@Field("sort")int sort,@Field("page")int page,@Field("rows")int rows);

    /**
     * This uses the same path and fields as getRecord but returns the body unparsed. A caller can
     * then read the exact server text where the typed converter would fail or drop fields.
     */
    @FormUrlEncoded
    @POST("taskList/getRecordNew.action")
    Call<ResponseBody> getRecordTest(@Field("coachId") int coachId,@Field("task_type") int task_type,@Field("sort")int sort,@Field("page")int page,@Field("rows")int rows);

    /**
     * startTime and endTime are plain strings, so their format is whatever the caller builds.
     * Nothing here checks their order.
     */
    @FormUrlEncoded
    @POST("taskList/createTaskLog.action")
    Call<BaseModel> createLog(@Field("order_id") int order_id, @Field("description") String description, @Field("startTime")String startTime, @Field("endTime")String endTime);

    /**
     * Only the phone is sent. updatePhone is the method that carries a smsCode field.
     */
    @FormUrlEncoded
    @POST("coachCenter/smsCode.action")
    Call<BaseModel> smsCode(@Field("phone")String phone);

    /**
     * The new phone, the smsCode text and the coach id travel in one body. An empty string is
     * still sent, as "smsCode=", while a null String is left out.
     */
    @FormUrlEncoded
    @POST("coachCenter/updatePhone.action")
    Call<BaseModel> updatePhone(@Field("phone")String phone,@Field("smsCode")String smsCode , @Field("coach_id")int coach_id);

    /**
     * The content is form-encoded as UTF-8, so multi-line or non-ASCII feedback is percent-escaped
     * rather than sent raw.
     */
    @FormUrlEncoded
    @POST("coachCenter/addSchoolFeedback.action")
    Call<BaseModel> addSchoolFeedback(@Field("content")String content,@Field("coach_id")int coach_id);

    //查看记录
    @FormUrlEncoded
    @POST("taskList/readTaskLog.action")
    Call<TeachLogModel> readTaskLog(@Field("order_id") int order_id);


    /**
     * 学员列表
     * @param coachId
     * @param xcState
     * @param page
     * @param rows
     * @return
     */
    @FormUrlEncoded
    @POST("studentList/getList.action")
    Call<ScheduleListModel> getList(@Field("coachId") int coachId,@Field("xcState") int xcState, @Field("page")String page, @Field("rows") String rows);
    /**
     * This uses the same path as getList but sends no xcState field, and the reply stays raw.
     */
    @FormUrlEncoded
    @POST("studentList/getList.action")
    Call<ResponseBody> getListTest(@Field("coachId") int coachId, @Field("page")String page, @Field("rows") String rows);
    /**
     * This reuses the student list path with only coachId and searchName. No page or rows are
     * sent, so any paging default is the server's.
     */
    @FormUrlEncoded
    @POST("studentList/getList.action")
    Call<ScheduleListModel> getSearchList(@Field("coachId") int coachId, @Field("searchName")String searchName);


    /**
     * page and rows are Strings here, so the caller formats the numbers itself, for example
     * String.valueOf(2) for the second page.
     */
    @FormUrlEncoded
    @POST("studentList/rewardManage.action")
    Call<ScheduleListModel> getJiangjinList(@Field("coachId") int coachId, @Field("page")String page, @Field("rows") String rows);

    @FormUrlEncoded
    @POST("studentList/receiveReward.action")
    Call<BaseModel> getReward(@Field("type") Integer type, @Field("id") Integer id, @Field("studentId") Integer studentId, @Field("coachId") Integer coachId);

    //我的评价接口
    @FormUrlEncoded
    @POST("studentList/evaluateList.action")
    Call<ResponseBody> evaluateList(@Field("studentId") int student_id, @Field("page") int page, @Field("rows") int rows, @Field("coachId") int coach_id);

    @FormUrlEncoded
    @POST("studentList/getRewardList.action")
    Call<ResponseBody> getRewardList(@Field("studentId") int student_id, @Field("page") int page, @Field("rows") int rows, @Field("coachId") int coach_id);

    /**
     * km_type is an int while page and rows are Strings, so km_type 2 with page "1" posts
     * "km_type=2&page=1". A null coach_name is omitted.
     */
    @FormUrlEncoded
    @POST("studentList/studentStudyRecord.action")
    Call<ResponseBody> studentStudyRecord(@Field("studentId") int student_id, @Field("coach_name") String coach_name, @Field("km_type") int km_type, @Field("page") String page, @Field("rows") String rows);

    /**
     * This shares its path with getSearchStudentForBind. The two requests differ only in whether a
     * search_key field is present.
     */
    @FormUrlEncoded
    @POST("coachCenter/selectStudentForBind.action")
    Call<StudentsBindingModel> getSelectStudentForBind(@Field("coach_id")int coach_id,@Field("type")int type,@Field("schoolId")int schoolId);

    /**
     * search_key is filled from the parameter named key. An empty string is sent as "search_key=",
     * whereas null omits the field.
     */
    @FormUrlEncoded
    @POST("coachCenter/selectStudentForBind.action")
    Call<StudentsBindingModel> getSearchStudentForBind(@Field("coach_id")int coach_id,@Field("type")int type,@Field("search_key")String key,@Field("schoolId")int schoolId);


    /**
     * 修改教练信息
     */
    @FormUrlEncoded
    @POST("coachCenter/updateCoach.action")
    Call<BaseModel> updateCoach(@Field("car_num") String car_num, @Field("coach_id") int coach_id);
     /**
      * This is one of four methods posting to updateCoach.action. Its request carries only image
      * and coach_id.
      */
     @FormUrlEncoded
    @POST("coachCenter/updateCoach.action")
    Call<BaseModel> MyupdateCoachImg(@Field("image") String image, @Field("coach_id") int coach_id);
    /**
     * The request carries only self_evaluation and coach_id to the shared update path.
     */
    @FormUrlEncoded
    @POST("coachCenter/updateCoach.action")
    Call<BaseModel> MyupdateCoach(@Field("self_evaluation") String self_evaluation, @Field("coach_id") int coach_id);

    /**
     * This overloads updateCoach with boxed fields, and any argument left null is dropped from the
     * form. For example, coach_sex 1 and coach_id 7 with every other argument null posts exactly
     * "coach_sex=1&coach_id=7".
     */
    @FormUrlEncoded
    @POST("coachCenter/updateCoach.action")
    Call<ResponseBody> updateCoach(@Field("image") String image,
                                   @Field("coach_sex") Integer coach_sex,
                                   @Field("coach_year") Integer coach_year,
                                   @Field("self_evaluation") String self_evaluation,
                                   @Field("car_num") String car_num,
                                   @Field("coach_id") Integer coach_id);

    /**
     * The current and new passwords are sent as plain form fields next to the phone. No coach id
     * is sent, so coach_phone is the only account key in this request.
     */
    @FormUrlEncoded
    @POST("coach/change_password.action")
    Call<BaseModel> change_password(@Field("coach_phone") String coach_phone,
                                    @Field("coach_password") String coach_password,
                                    @Field("new_password") String new_password);


    /**
     * 确认或拒接调度
     *
     * @param order_id
     * @param state
     * @return
     */
    @FormUrlEncoded
    @POST("taskList/taskOperate.action")
    Call<QuerenModel> taskOperate(@Field("order_id") int order_id, @Field("type") int state);

    /**
     * 读取消息后
     *
     * @param coach_id
     * @return
     */
    @FormUrlEncoded
    @POST("umengMessage/readOrDeleteMessage.action")
    Call<ResponseBody> readOrDeleteMessage(@Field("user_id") int coach_id, @Field("user_type") int user_type, @Field("ids") String ids, @Field("state") int state);

    /**
     * 版本更新
     */
    @FormUrlEncoded
    @POST("upgrade/getVersion.action")
     Call<ResponseBody> getVersion(@Field("version_name")String name,@Field("version_type")String type);

    /**
     * This uses the same path and fields as getVersion but is parsed into VersionupdateModel. The
     * two methods differ only in how the reply is read.
     */
    @FormUrlEncoded
    @POST("upgrade/getVersion.action")
    Call<VersionupdateModel> getVersionupdate(@Field("version_name")String name, @Field("version_type")String type);

    /**
     * The order is keyed by the order_sn string rather than an int id. getLog below takes the same
     * key.
     */
    @FormUrlEncoded
    @POST("coach_order/update_log.action")
     Call<ResponseBody> updateLog(@Field("order_sn")String order_sn,@Field("description")String description);

    /**
     * The body has a single field, and the reply is returned raw.
     */
    @FormUrlEncoded
    @POST("coach_order/get_log.action")
    Call<ResponseBody> getLog(@Field("order_sn")String order_sn);

    @FormUrlEncoded
    @POST(value = "studentList/passStudent.action")
    Call<BaseModel> passStudent(@Field("coachId") int coachId,@Field("studentId") int studentId);



    /**
     * 获取可预约日期
     */
    @FormUrlEncoded
    @POST("coach_avail/get_days_by_month.action")
    Call<AvailByMonth> getDaysByMonth(@Field("coach_id")int coach_id,@Field("month")String month);

    /**
     * day is a plain string, like the month string of getDaysByMonth. Both go out exactly as the
     * caller formats them.
     */
    @FormUrlEncoded
    @POST("coach_avail/get_avail_by_day.action")
    Call<AvailByDayModel> getAvailByDay(@Field("coach_id")int coach_id, @Field("day")String day);

    /**
     * 上架
     */
    @FormUrlEncoded
    @POST("coach_avail/create.action")
    Call<ResponseBody> coachAvailCreate(@Field("coach_id") int coach_id,
                                        @Field("start_time") String start_time,
                                        @Field("price") String price,
                                        @Field("km_type") String km_type);

    /**
     * 取消约课订单
     */
    @FormUrlEncoded
    @POST("schedule/cancelClassOrder")
    Call<BaseModel> cancelClassOrder(@Field("coach_id") int coach_id,
                                     @Field("student_id") int student_id,
                                     @Field("order_sn") String order_sn);

    //退保押金
    @FormUrlEncoded
    @POST("schedule/getCoachBankList.action")
    Call<ResponseBody> getUserBankList(@Field("coachId") int coachId);

    /**
     * money is a float sent in its decimal string form, so 100f becomes "money=100.0" and 0.1f
     * becomes "0.1". user_bank_id is a String, unlike the int ids elsewhere.
     */
    @FormUrlEncoded
    @POST("schedule/getWithdrawals.action")
    Call<BaseModel> getWithdrawals(@Field("coachId") int coachId, @Field("money") float money, @Field("user_bank_id") String user_bank_id);

    /**
     * Only coachId is sent, and the caller parses the raw reply.
     */
    @FormUrlEncoded
    @POST("schedule/getAvailablePredeposit.action")
    Call<ResponseBody> getAvailablePredeposit(@Field("coachId") int coachId);

    /**
     * The path has no .action suffix, and Retrofit appends none. The literal string is what is
     * resolved against the base URL.
     */
    @FormUrlEncoded
    @POST("school/getCurrentDateStr")
    Call<BaseModel> getCurrentDate(@Field("coachId") int coachId);

    //提款记录
    @FormUrlEncoded
    @POST("schedule/getCoachBalanceRecord.action")
    Call<ResponseBody> getBalanceDetailed(@Field("coachId") int coachId,@Field("page") int page,@Field("rows") int rows);

    //删除
    @FormUrlEncoded
    @POST("schedule/delCoachBankCard.action")
    Call<BaseModel> delBankCard(@Field("member_id") int member_id, @Field("id") int bank_id);

    //添加
    @FormUrlEncoded
    @POST("schedule/addCoachBankCard.action")
    Call<BaseModel> addBankCard(@Field("member_id") int member_id, @Field("card_num") String card_num,@Field("bank_id") int bank_id,@Field("bank") String bank, @Field("id_card") String id_card, @Field("idCard_Front") String idCard_Front,@Field("idCard_Back") String idCard_Back,@Field("account_name") String account_name);


    //抢单接口

    @FormUrlEncoded
    @POST("coachRobOrder/clickRob.action")
    Call<ClickRobModel> clickRob(@Field("coachId") int coachId);

    //交付认证

    @FormUrlEncoded
    @POST("coachRobOrder/dealOrder.action")
    Call<BaseModel> dealOrder(@Field("coachId")int coachId, @Field("id")int id, @Field("type")int type);

    //玩趣抢单
    @FormUrlEncoded
    @POST("coachRobOrder/robOrder.action")
    Call<ResponseBody> robOrder(@Field("coachId") int coachId, @Field("order_sn") String order_sn, @Field("release_times") Integer release_times);

    /**
     * Form fields follow parameter order, so the body reads "type=..&coachId=..&page=..&rows=..".
     */
    @FormUrlEncoded
    @POST("coachRobOrder/robbedOrders.action")
    Call<ResponseBody> robbedOrders(@Field("type")int type, @Field("coachId") int coachId, @Field("page")int page, @Field("rows")int rows);

    /**
     * This takes the same fields as robbedOrders minus type, on its own path.
     */
    @FormUrlEncoded
    @POST("coachRobOrder/robbedOrdersMore.action")
    Call<ResponseBody> robbedOrdersMore(@Field("coachId") int coachId, @Field("page")int page, @Field("rows")int rows);

    //保险相关接口
    //我卖的/卖我的

    @FormUrlEncoded
    @POST("insuranceType/getInsuranceType.action")
    Call<ResponseBody> getInsuranceType(@Field("coachId") int coachId,@Field("page")int page,@Field("rows")int rows);

    /**
     * state is a boxed Integer, so a null state sends only coachId, page and rows.
     */
    @FormUrlEncoded
    @POST("insuranceType/getTypeOrders.action")
    Call<ResponseBody> getTypeOrders(@Field("coachId") int coachId, @Field("state") Integer state, @Field("page") int page, @Field("rows") int rows);


    /**
     * Both type_school_id and coach_sell are boxed, and a null in either drops that field. coachId
     * is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("insuranceType/setMySell.action")
    Call<ResponseBody> setMySell(@Field("coachId")int coachId,@Field("type_school_id")Integer type_school_id,@Field("coach_sell")Integer coach_sell);

    //查询是否参加考证
    @FormUrlEncoded
    @POST("coachCenter/coachGetExamResult.action")
    Call<KaowuModel> coachGetExamResult(@Field("schoolId") Integer schoolId, @Field("coachId") Integer coachId, @Field("km") Integer km,
                                        @Field("start_day") String start_day, @Field("end_day") String end_day, @Field("start_day1") String start_day1,
                                        @Field("end_day1") String end_day1, @Field("result") Integer result, @Field("student_info") String student_info, @Field("page") int page, @Field("rows") int rows);


    /**
     * This takes one pair of date strings. coachGetExamResult above uses two pairs plus boxed
     * filters that are omitted when null.
     */
    @FormUrlEncoded
    @POST("coachCenter/coachGetExamPassRate.action")
    Call<KaowuLvModel> coachGetExamPassRate(@Field("schoolId") Integer schoolId, @Field("coachId") Integer coachId,
                                            @Field("start_day") String start_day,  @Field("end_day")String end_day);

    /**
     *代人登录更改手机密码
     * */

    @FormUrlEncoded
    @POST("student_login/newLoginSendYZM.action")
    Call<BaseModel>newLoginSendYZM(@Field("student_phone") String student_phone);


    /*捺印接口*/
    @FormUrlEncoded
    @POST("schoolSpecial/bankList/getCode.action")
    Call<BaseModel>getCode(@Field("studentId")int studentId, @Field("phone")String phone);
    /**
     * Only studentId is sent, and the reply is returned raw.
     */
    @FormUrlEncoded
    @POST("schoolSpecial/bankList/getBankList.action")
    Call<ResponseBody>getBankList(@Field("studentId")int studentId);
    /**
     * This adds a code field to the studentId and phone that getCode sends.
     */
    @FormUrlEncoded
    @POST("schoolSpecial/bankList/checkCode.action")
    Call<BaseModel>checkCode(@Field("studentId")int studentId,@Field("phone")String phone, @Field("code")String code);
    /**
     * queryPayPwd, insertPayPwd and updatePayPwd send the same two fields, studentId and payPwd,
     * to different paths. Which method is called decides the server action.
     */
    @FormUrlEncoded
    @POST("schoolSpecial/bankList/queryPayPwdNew.action")
    Call<BaseModel>queryPayPwd(@Field("studentId") int studentId, @Field("payPwd") String payPwd);
    /**
     * These are the same two fields as queryPayPwd, and payPwd goes into the form body as entered.
     */
    @FormUrlEncoded
    @POST("schoolSpecial/bankList/insertPayPwdNew.action")
    Call<BaseModel>insertPayPwd(@Field("studentId") int studentId, @Field("payPwd") String payPwd);
    /**
     * The same field pair is sent again. No field for a previous password exists on this path.
     */
    @FormUrlEncoded
    @POST("schoolSpecial/bankList/updatePayPwdNew.action")
    Call<BaseModel>updatePayPwd(@Field("studentId") int studentId, @Field("payPwd") String payPwd);

    /*约课购支*/
    @FormUrlEncoded
    @POST("schoolSpecial/yueke/payByWallet.action")
    Call<BaseModel>payByWallet(@Field("student_id")int studentId, @Field("order_sns")String orderSns,@Field("trade_type")int tradeType, @Field("trade_money")double tradeMoney);
    /*支付钱包支付接口*/
    @FormUrlEncoded
    @POST("schoolSpecial/jf/payOrderByWallet.action")
    Call<BaseModel>payOrderByWallet(@Field("studentId")int studentId, @Field("payPwd")String payPwd, @Field("order_sn")String orderSn);

    //押金
    @FormUrlEncoded
    @POST("schedule/studentPaid")
    Call<TiKuShareResultModel> getMyOrderPaidInfo(@Field("coachId") int coachId,
                                                  @Field("page") int page,
                                                  @Field("rows") int rows
    );

    /**
     * This mirrors getMyOrderPaidInfo on the studentUnpaid path, with the same return type and
     * paging fields.
     */
    @FormUrlEncoded
    @POST("schedule/studentUnpaid")
    Call<TiKuShareResultModel> getMyOrderNoPayInfo(@Field("coachId") int coachId,
                                                   @Field("page") int page,
                                                   @Field("rows") int rows
    );

    /**
     * There is no paging here; only coachId is sent.
     */
    @FormUrlEncoded
    @POST("schedule/coachOrderTotal")
    Call<TiKuPayItemModel> getMyOrderTotalInfo(@Field("coachId") int coachId);


    /**
     * Only coachId is sent, and the reply is read as the generic BaseModel used by many action
     * endpoints here.
     */
    @FormUrlEncoded
    @POST("schedule/coachOrderCommission")
    Call<BaseModel> getMyOrderOfMoney(@Field("coachId") int coachId);

    /**
     * 扫考班
     * @param schoolId
     * @return
     */

    @FormUrlEncoded
    @POST("coachCenter/shareStudentImport.action")
    Call<ShareDataModel> shareStudentImport(@Field("coach_id") int coach_id, @Field("schoolId") int schoolId);

    /**
     * studentId is a String here while most student ids in this interface are ints. Whatever value
     * the server expects must be formatted by the caller.
     */
    @FormUrlEncoded
    @POST("coachCenter/unbundStudent.action")
    Call<BaseModel> unbundStudent(@Field("coach_id") int coach_id,@Field("studentId")String studentId,@Field("schoolId") int schoolId);

    /**
     * Only schoolId is sent; no coach field.
     */
    @FormUrlEncoded
    @POST("coachCenter/getShareClass.action")
    Call<ClassTypeModel> getShareClass(@Field("schoolId") int schoolId);

    /**
     * Both time bounds and the name are strings. A null student_name is omitted, while an empty
     * one is sent as "student_name=".
     */
    @FormUrlEncoded
    @POST("coachCenter/getShareStudent.action")
    Call<ResponseBody> getShareStudent(@Field("coach_id") int coach_id,
                                       @Field("start_time") String start_time,
                                       @Field("end_time") String end_time,
                                       @Field("student_name") String student_name);

    /**
     * This sends the same time fields as getShareStudent, plus an int studentId for one student.
     */
    @FormUrlEncoded
    @POST("coachCenter/getShareStudentDetail.action")
    Call<ResponseBody> getShareStudentDetail(@Field("coach_id") int coach_id,
                                             @Field("studentId") int studentId,
                                             @Field("start_time") String start_time,
                                             @Field("end_time") String end_time);




    //分享考证
    @FormUrlEncoded
    @POST("coachShare/getInfo.action")
    Call<CoachShareIndexModel> getInfo(@Field("schoolId") int schoolId);

    /**
     * No coach or school field is sent; the request carries only type and paging.
     */
    @FormUrlEncoded
    @POST("coachShare/getLookRecord.action")
    Call<VisitorModel> getLookRecord(@Field("type") int type, @Field("page") int page, @Field("rows") int rows);


    /**
     * Only paging fields are sent. getStoryPage has the same shape on another path.
     */
    @FormUrlEncoded
    @POST("coachShare/getPosterPage.action")
    Call<PosterModel> getPosterPage(@Field("page") int page, @Field("rows") int rows);

    /**
     * This has the same page and rows shape as getPosterPage, on its own path.
     */
    @FormUrlEncoded
    @POST("coachShare/getStoryPage.action")
    Call<StoryModel> getStoryPage(@Field("page") int page, @Field("rows") int rows);

    /**
     * recruitId is a boxed Long, so null omits recruit_id. The camelCase Java names schoolId,
     * schoolName, coachName and coachPhone go out under snake_case keys.
     */
    @FormUrlEncoded
    @POST("coachShare/getShareQRCode.action")
    Call<ResponseBody> getShareQRCode(@Field("school_id") int schoolId,
                                          @Field("school_name") String schoolName,
                                          @Field("coach_name") String coachName,
                                          @Field("coach_phone") String coachPhone,
                                          @Field("recruit_id") Long recruitId,
                                          @Field("type") int type,
                                          @Field("imgUrl") String imgUrl);


    /**
     * Only coachId is sent to the ad list path, and the reply is parsed as ShareImageModel.
     */
    @FormUrlEncoded
    @POST("school/getAdList")
    Call<ShareImageModel> getBGImage(@Field("coachId") int coachId);



    /**
     * Only coachId is sent. receiveRedpacket below adds an int packet_id alongside the same
     * coachId.
     */
    @FormUrlEncoded
    @POST("schedule/getConfirmRedpacketList.action")
    Call<RedPacketModel> getRedpacketList(@Field("coachId") int coachId);
    /**
     * Both fields are primitive ints, so both are always present in the body.
     */
    @FormUrlEncoded
    @POST("schedule/receiveConfirmRedpacket.action")
    Call<GetRedPacketModel> receiveRedpacket(@Field("coachId") int coachId, @Field("packet_id") int packet_id);


    /**
     * This sends eleven fields. money is a String, so an amount must be formatted by the caller,
     * for example "1200.50". pay_time is an int sent as its decimal value.
     */
    @FormUrlEncoded
    @POST("coachCenter/addStudentSubmit.action")
    Call<BaseModel> AddStudent(@Field("schoolId") int schoolId,@Field("coach_id") int coach_id,
                               @Field("class_id") int class_id,@Field("phone") String phone,
                               @Field("student_name") String student_name, @Field("student_no") String student_no,
                               @Field("remarks") String remarks, @Field("referee_ren") String referee_ren,
                               @Field("identity_value") String identity_value,@Field("money") String money,@Field("pay_time") int pay_time);

    /**
     * This is the raw-body twin of SchedulingNewTwo, with the same path and fields.
     */
    @FormUrlEncoded
    @POST("coachSchedule/SchedulingNewTwo.action")
    Call<ResponseBody> SchedulingNewTwoTest(@Field("coachId")int coachId,@Field("day")String day);

    /**
     * This is the raw-body twin of Scheduling, with the same path and fields.
     */
    @FormUrlEncoded
    @POST("coachSchedule/SchedulingNewOne.action")
    Call<ResponseBody> SchedulingTest(@Field("coachId")int coachId, @Field("task_type")int task_type, @Field("day")String day);

    /**
     * This is the raw-body twin of addSchedule with an identical field list. A rest_number of 3 is
     * sent as "3.0" because it is a double.
     */
    @FormUrlEncoded
    @POST("coachSchedule/addSchedule.action")
    Call<ResponseBody> addScheduleTest(@Field("coachId")int coachId, @Field("days")String days, @Field("schedule_time")String schedule_time,
                                      @Field("class_id")int class_id, @Field("lesson_id")int lesson_id, @Field("rest_number")double rest_number,
                                      @Field("pre_exam_number")double pre_exam_number, @Field("firstOrSecond")int firstOrSecond, @Field("is_visible")int is_visible);

    /**
     * This sends the same three fields as cancelClassOrder, to a path ending in .action, and
     * returns the raw body.
     */
    @FormUrlEncoded
    @POST("schedule/cancelClassOrder.action")
    Call<ResponseBody> getTest(@Field("coach_id") int coachId,
                               @Field("student_id") int student_id,
                               @Field("order_sn") String order_sn);

    /**
     * The key is school_id with an underscore, unlike the schoolId key used by most methods here.
     */
    @FormUrlEncoded
    @POST("schedule/getClassKm.action")
    Call<GetClassKModel> getClassKm(@Field("school_id") int school_id);

    /**
     * A single schedule_course_id field is sent, the same key that updateSchedule and stopClass
     * use.
     */
    @FormUrlEncoded
    @POST("schedule/getScheduleInfo.action")
    Call<ScheduleInfoModel> getScheduleInfo(@Field("schedule_course_id") int schedule_course_id);
}
