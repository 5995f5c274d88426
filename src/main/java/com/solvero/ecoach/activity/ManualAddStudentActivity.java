/*
 * Screen where a coach fills in a new student's details, picks a sign-up date and a class, and
 * submits them to the server. onCreate binds the views, reads the school and coach ids from the
 * "system" preferences, builds the date picker and starts a silent class load. OnClick dispatches
 * taps by view id. The class row opens the chooser dialog when classes are loaded, or reloads them
 * and opens the dialog once that succeeds. Save copies the inputs, checks the required ones in
 * order, and calls AddStudents. class_id, sign_time, classModel and is_class carry state between
 * these steps.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.ClassTypeModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 手动添加学员信息
 */
public class ManualAddStudentActivity extends BaseActivity
{
    /**
     * Filled by the ViewBinder from traceroute_rootview; a tap on it hides the keyboard.
     */
    LinearLayout rootLayout;

    /**
     * Set to this in onCreate and used for toasts, dialogs and the network check.
     */
    private Context mcontext;
    private SharedPreferences preferences;
    /**
     * Read from preferences, defaulting to 0 when the key is absent, and sent with both the class
     * request and the add request.
     */
    private int school_id;  //驾校ID
    private int coach_id;  //教练ID
    /**
     * Index into classModel.getData() set by row taps in the chooser; it starts at 0, so
     * confirming without a tap takes the first class.
     */
    private int select_position;
    /**
     * 0 means no class chosen yet. The save check rejects 0, and a successful class load
     * overwrites it with the first class's id, if there is one.
     */
    private int class_id = 0;  //班型id
    /**
     * Stays 0 until a date is picked; save refuses 0. The picker callback stores Util.getTime of
     * the date divided by 1000.
     */
    private int sign_time = 0;  //报名时间
    /**
     * Built in initDatePicker during onCreate, before any tap can reach show.
     */
    private CustomDatePicker customDatePicker;
    /**
     * A new Dialog is created on each call to ClassTypeChooseDialog; its confirm button dismisses
     * the current one.
     */
    private Dialog mDialog;
    /**
     * Replaced by the body of every 200 response, even when the status is not "0"; the chooser
     * dialog reads its list.
     */
    private ClassTypeModel classModel;  // 班型实体
    /**
     * Set true only after a 200 response with status "0"; every other outcome sets it false, so
     * the next tap on the class row loads again.
     */
    private boolean is_class = false;  //获取班型是否成功

    /**
     * These nine fields are assigned by the ViewBinder under the same names and set back to null
     * by unbind.
     */
    EditText students_name_edit;   //学员姓名
    EditText students_phone_edit;  //手机号码
    EditText students_card_edit;    //身份证号
    TextView sign_time_txt;     //报名时间
    EditText sign_money_edit;    //缴费金额
    TextView sign_classtype_txt;   //报名班型
    EditText student_number_edit;   //学号
    EditText student_referees_edit;    //推荐人
    EditText student_note_edit;      //备注
    /**
     * Copied from the edit fields on each save tap, before validation; AddStudents sends these
     * copies.
     */
    private String students_name;   //学员姓名
    private String students_phone;  //手机号码
    private String students_card;    //身份证号
    private String sign_money;    //缴费金额
    private String student_number;   //学号
    private String student_referees;    //推荐人
    private String student_note;      //备注

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_addstudent);
        // Binding has to come before getClassType, because its callback writes to
        // sign_classtype_txt.
        ButterKnife.bind(this);

        mcontext = this;
        preferences = mcontext.getSharedPreferences("system", Context.MODE_PRIVATE);
        school_id = preferences.getInt("school_id",0);

        coach_id = preferences.getInt("coach_id", 0);

        initDatePicker();

        // Type 0 keeps every failure silent; only a later tap on the class row reports errors.
        getClassType(0);  //获取全部班型
    }

    /**
     * Shared handler that the ViewBinder attaches to five views; it branches on the tapped view's
     * id.
     */
    public void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.traceroute_rootview:
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The tapped view's window token identifies the window whose keyboard is hidden.
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.sign_time_txt:    //报名时间
                customDatePicker.show("2000-01-01");
                break;
            case R.id.sign_classtype_rel:
                // When no class list is loaded yet, type 1 loads it and opens the dialog on
                // success, or shows a toast on failure.
                if (is_class)
                {
                    ClassTypeChooseDialog(); //班型选择dialog
                }
                else
                {
                    getClassType(1);
                }
                break;
            case R.id.save_txt:
                // All seven inputs are captured first, so the checks and the request see the same
                // values.
                students_name = students_name_edit.getText().toString();
                students_phone = students_phone_edit.getText().toString();
                students_card = students_card_edit.getText().toString();
                sign_money = sign_money_edit.getText().toString();
                student_number = student_number_edit.getText().toString();
                student_referees = student_referees_edit.getText().toString();
                student_note = student_note_edit.getText().toString();

                // Checks run in screen order, and the first one that fails shows a toast and
                // returns, so nothing is sent. Only an empty string counts as missing, so
                // whitespace passes. Student number, referee and note are not checked.
                if("".equals(students_name)){
                    MyToast.showToast(mcontext,"请输入学员姓名");
                    return;
                }
                if("".equals(students_phone)){
                    MyToast.showToast(mcontext, "请输入学员电话");
                    return;
                }
                if("".equals(students_card)){
                    MyToast.showToast(mcontext, "请输入学员身份证");
                    return;
                }
                if(sign_time == 0){
                    MyToast.showToast(mcontext, "请选择报名时间");
                    return;
                }
                if("".equals(sign_money)){
                    MyToast.showToast(mcontext, "请输入报名金额");
                    return;
                }
                if(class_id == 0){
                    MyToast.showToast(mcontext, "请选择所报班型");
                    return;
                }

                AddStudents();

                break;
        }
    }

    /**
     * 班型选择dialog
     */
    private void ClassTypeChooseDialog()
    {
        mDialog = new Dialog(mcontext, R.style.my_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.kong);  //这句可有可无
        LinearLayout dialog_rootView = (LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.dialog_editor_layout, null);

        TextView dialog_title_txt = (TextView) dialog_rootView.findViewById(R.id.dialog_title_txt);
        dialog_title_txt.setText("请选择学员所报班型");

        // The adapter wraps classModel.getData() directly, so classModel must already be set; both
        // callers run this only after a status "0" response.
        final ClassTypeListviewAdapter dialogListviewAdapter = new ClassTypeListviewAdapter(mcontext, classModel.getData());
        ListView dialog_kemu_listview = (ListView) dialog_rootView.findViewById(R.id.dialog_kemu_listview);
        dialog_kemu_listview.setAdapter(dialogListviewAdapter);
        dialog_kemu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only marks the row; confirm takes its name and id, so closing the dialog without
                // confirming keeps the class shown and sent.
                select_position = position;
                dialogListviewAdapter.setImgSelecteds(select_position);
            }
        });

        // Confirm copies the chosen class's name and id into the form; the next save sends that
        // class_id.
        dialog_rootView.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses select_position, which keeps its value from earlier openings of the dialog.
                // An empty class list has nothing to take.
                if (!classModel.getData().isEmpty())
                {
                    sign_classtype_txt.setText(classModel.getData().get(select_position).getClass_name());
                    class_id = classModel.getData().get(select_position).getClass_id();
                }
                if (mDialog != null)
                {
                    mDialog.dismiss();
                }
            }
        });

        mDialog.setContentView(dialog_rootView);
        mDialog.setCanceledOnTouchOutside(true);//外部点击取消

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置为居中
        dialogWindow.setWindowAnimations(R.style.dialogstyle);  //添加动画

        // With centred gravity, x and y are offsets from the centre, so y of -20 moves the dialog
        // up. The width is set to the full screen width.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;     //新位置X坐标
        lp.y = -20;     //新位置Y坐标
        lp.width = mcontext.getResources().getDisplayMetrics().widthPixels;    //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;     //高度
        lp.alpha = 9.0f;  //透明度

        dialog_rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Lists class names. It keeps each bound row's selection image in views, in the order the
     * images were first bound, and marks the row at selectedPosition as rows are bound.
     */
    public class ClassTypeListviewAdapter extends BaseAdapter
    {
        /**
         * The same list object as classModel.getData(), not a copy.
         */
        private List<ClassTypeModel.DataBean> kumu_list;
        private Context mcontext;
        private LayoutInflater inflaters;
        /**
         * Each distinct selection image that has been bound; contains() stops a recycled row from
         * being added twice.
         */
        private ArrayList<View> views;//这里是存储view的list
        /**
         * -1 matches no position, so every row starts with the yuan2 image.
         */
        private int selectedPosition = -1;

        public ClassTypeListviewAdapter(Context context, List<ClassTypeModel.DataBean> classTypeList)
        {
            this.mcontext = context;
            this.kumu_list = classTypeList;
            inflaters = LayoutInflater.from(context);
            views = new ArrayList<View>();
        }

        @Override
        public int getCount()
        {
            return kumu_list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return kumu_list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is its position; taps are resolved by position, not by class id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolders holder;
            // Only a newly inflated row gets a new holder; recycled rows reuse the holder stored
            // in their tag.
            if (convertView == null)
            {
                convertView = inflaters.inflate(R.layout.kemu_list_item, null);
                holder = new ViewHolders(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolders) convertView.getTag();
            }
            if (!views.contains(holder.kumu_selected_img))
            {
                views.add(holder.kumu_selected_img);
            }

            holder.kumu_name_txt.setText(kumu_list.get(position).getClass_name());
            // Both images are set on every bind, so a recycled row never keeps the mark from the
            // position it showed before.
            holder.kumu_selected_img.setBackgroundResource(position == selectedPosition ? R.drawable.yuangou : R.drawable.yuan2);

            return convertView;
        }

        /**
         * Resets every tracked image to yuan2, then has the rows bound again so the one at list
         * position selected shows yuangou. Row views are recycled, so they are not indexed by
         * position.
         */
        public void setImgSelecteds(int selected)
        {
            for (int j = 0; j < views.size(); j++)
            {
                views.get(j).setBackgroundResource(R.drawable.yuan2);
            }
            selectedPosition = selected;
            // notifyDataSetChanged makes the list call getView again for visible rows, and that is
            // where the row at selectedPosition gets yuangou.
            notifyDataSetChanged();
        }

        public class ViewHolders
        {
            ImageView kumu_selected_img;
            TextView kumu_name_txt;

            public ViewHolders(View itemView)
            {
                kumu_selected_img = (ImageView) itemView.findViewById(R.id.kumu_selected_img);
                kumu_name_txt = (TextView) itemView.findViewById(R.id.kumu_name_txt);
            }
        }
    }

    /**
     * 获取报名班型
     * type  0是初始化加载  1是选择数据
     */
    private void getClassType(final int type)
    {
        // Without a network the request is not sent: is_class becomes false, and only type 1 shows
        // a toast.
        if(Util.CheckNetwork(mcontext)){
            Log.e("school_id","=============="+school_id);
            // enqueue runs the request asynchronously; onResponse or onFailure runs later.
            com.solvero.ecoach.api.Retrofit.getApiService().getShareClass(school_id).enqueue(new Callback<ClassTypeModel>()
            {
                @Override
                public void onResponse(Response<ClassTypeModel> response, Retrofit retrofit)
                {
                    // The load runs without a dialog, so the screen may be gone by now.
                    if (isDestroyed()) return;
                    if(response.code()==200)
                    {
                        classModel = response.body();
                        // The class response's status is compared as the string "0", while
                        // AddStudents compares its status as the number 0.
                        if("0".equals(classModel.getStatus()))
                        {
                            is_class = true;
                            // Any successful load, retries included, resets the selection to the
                            // first class, if the school has one.
                            if (!classModel.getData().isEmpty())
                            {
                                sign_classtype_txt.setText(classModel.getData().get(0).getClass_name());
                                class_id= classModel.getData().get(0).getClass_id();
                            }
                            // Type 1 opens the chooser as soon as the list arrives, completing the
                            // tap that started the load.
                            if(type == 1){
                                ClassTypeChooseDialog();
                            }
                        }else
                        {
                            is_class = false;
                            if(type==1){
                                MyToast.showToast(mcontext,classModel.getMsg());
                            }
                        }
                    }
                    else
                    {
                        is_class = false;
                        if(type==1){
                            // A 502 gets its own busy message; any other code shows the HTTP
                            // reason phrase.
                            if(response.code()==502){
                                MyToast.showToast(mcontext, "服务器正忙，请稍后重试！");
                            }else{
                                MyToast.showToast(mcontext, response.message());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t)
                {
                    // A transport failure also clears is_class, so the next tap on the class row
                    // tries again.
                    is_class = false;
                    if(type==1){
                        MyToast.showToast(mcontext, "加载失败，请稍后重试 ...");
                    }
                }
            });
        }else{

            is_class = false;
            if(type==1){
                MyToast.showToast(mcontext, "网络未连接，请检查网络");
            }
        }
    }

    /**
     * 手动添加学员
     */
    private void AddStudents() {
        if(Util.CheckNetwork(mcontext)){
            // The progress dialog shown here is closed on every callback path before the toast
            // appears.
            showDialog("正在提交数据，请稍后");
            com.solvero.ecoach.api.Retrofit.getApiService().AddStudent(school_id,coach_id,class_id,
                    students_phone,students_name,student_number,student_note,student_referees,students_card,sign_money,sign_time)
                    .enqueue(new Callback<BaseModel>()
                    {
                        @Override
                        public void onResponse(Response<BaseModel> response, Retrofit retrofit)
                        {
                            if(response.code()==200)
                            {
                                closeDialog();
                                BaseModel model = response.body();
                                // The server's message is shown whatever the status.
                                MyToast.showToast(mcontext, model.getMsg());
                                // On status 0, name, phone, ID card and student number are
                                // cleared. Money, referee, note, date and class are kept, so the
                                // next student only needs the cleared fields filled in again.
                                if(model.getStatus()==0){
                                    students_name_edit.setText("");
                                    students_phone_edit.setText("");
                                    students_card_edit.setText("");
                                    student_number_edit.setText("");
                                }
                            }else{
                                closeDialog();
                                MyToast.showToast(mcontext, "添加失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t)
                        {
                            closeDialog();
                            MyToast.showToast(mcontext, "添加失败，请稍后重试");
                        }
                    });
        }else{
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After unbind the view fields are null.
        ButterKnife.unbind(this);
    }

    private void initDatePicker()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // nowTime uses the same pattern as the other time string passed to the picker constructor.
        String nowTime = sdf.format(new Date());

        // 选择报名时间
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler()
        {
            @Override
            public void handle(String time)
            { // 回调接口，获得选中的时间
                // The picker returns text in the yyyy-MM-dd HH:mm form; the part before the first
                // space is the yyyy-MM-dd date shown and stored.
                String[] st = time.split(" ");
                String sti = st[0];
                sign_time_txt.setTextColor(getResources().getColor(R.color.students_binding_pi));
                sign_time_txt.setText(sti);
                // Converts the chosen date into the value stored in sign_time; a non-zero result
                // lets the save check pass.
                sign_time = (int)(Util.getTime(sti)/1000);
            }
        }, "2010-01-01 00:00", nowTime);

        // Hours and minutes are hidden, so only the date is chosen.
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

}
