/*
 * Drives a coach's student list: each row shows a student's portrait, name, phone, ID card number
 * and bound lessons, and offers calling, lesson editing and, in delete mode, unbinding and
 * multi-selection. Data enters through addGroup; getView binds rows and records each row's tick
 * image in imgView, and ItemOnClick dispatches taps by a numeric type code. Selection lives in
 * three shared structures, studentIdkList (student ids), checkList (positions) and imgView
 * (position to tick image), which setImgSelected updates together with the check-all image. Lesson
 * edits go through a dialog backed by the inner DialogListviewAdapter, whose chosen codes
 * Redact_km joins and sends to the server before asking the host activity to reload. deleteStudent
 * removes a row only after the server reports status 0.
 */
package com.solvero.ecoach.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.SearchStudentsActivity;
import com.solvero.ecoach.activity.StudentsBindingActivity;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.StudentsBindingModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class StudentsBindingAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    /**
     * Backing rows. getCount, getItem and every tap handler index this list by adapter position,
     * so a stored position refers to whichever row sits there when the handler runs.
     */
    private ArrayList<StudentsBindingModel.DataBean> studentsbinding_list;
    /**
     * True after the check-all row switched to select-all. Deselecting any single row in
     * setImgSelected sets it back to false, so the next check-all tap selects everything again
     * rather than clearing.
     */
    public boolean is_check_all = false;
    /**
     * Image loader settings shared by every row: the default drawable while loading, for an empty
     * URI and on failure, memory and disc caching, and a rounded displayer with a corner radius of
     * 300 pixels.
     */
    private DisplayImageOptions options;
    /**
     * Student ids currently selected. getView shows a row's tick only when its student id is in
     * this list, so selection survives row recycling; callers read it through getStudentIdkList.
     */
    public ArrayList<Integer> studentIdkList;
    /**
     * Maps an adapter position to the select_img last bound there, so a tap reaches the row that
     * shows it. The map is cleared only by addGroup with isReset.
     */
    public HashMap<Integer, ImageView> imgView;
    /**
     * The "system" preferences file, read for coach_id and school_id (each defaulting to 0) before
     * every server call.
     */
    private SharedPreferences preferences;

    /**
     * Check-all image passed to the first constructor, and null with the short one. It is set back
     * to the unchecked drawable whenever a selection is removed or any HTTP 200 unbind reply
     * arrives.
     */
    private ImageView check_all_img;
    /**
     * 弹窗
     */
    private Dialog mDialog;
    /**
     * 等待dia
     */
    private Dialog dialog = null;
    /**
     * Replaced on every addGroup call. When false, rows hide the delete button and neither it nor
     * the row is clickable, so taps never reach selection. When true, a row tap toggles selection
     * and the delete button opens the unbind confirmation.
     */
    private boolean is_delete_btn;

    public ArrayList<Integer> getStudentIdkList() {
        return studentIdkList;
    }

    public void setStudentIdkList(ArrayList<Integer> studentIdkList) {
        this.studentIdkList = studentIdkList;
    }

    public boolean is_check_all() {
        return is_check_all;
    }

    public void setIs_check_all(boolean is_check_all) {
        this.is_check_all = is_check_all;
    }

    /**
     * Full constructor for the selectable list. It creates the three selection structures and
     * wires check_all_lin so each tap flips is_check_all, then either selects every loaded student
     * (setImgSelected(-1)) or clears the selection (-2), and swaps check_all_img to match.
     */
    public StudentsBindingAdapter(final Activity context, LinearLayout check_all_lin, final ImageView check_all_img) {
        this.context = context;
        this.check_all_img = check_all_img;
        studentsbinding_list = new ArrayList<StudentsBindingModel.DataBean>();
        this.imgView = new HashMap<Integer, ImageView>();
        this.checkList = new ArrayList<Integer>();
        this.studentIdkList = new ArrayList<Integer>();
        inflater = LayoutInflater.from(context);
        preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
        check_all_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_check_all) {
                    is_check_all = false;
                    setImgSelected(-2);
                    check_all_img.setImageResource(R.drawable.gouselect);
                } else {
                    is_check_all = true;
                    setImgSelected(-1);
                    check_all_img.setImageResource(R.drawable.gouselected);
                }
            }
        });
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(300))
                .build();
    }

    /**
     * Short constructor for a display-only list. imgView, checkList, studentIdkList and
     * check_all_img stay null, so getView records no tick images, every tick stays invisible, and
     * setImgSelected ignores a per-row toggle because checkList is null.
     */
    public StudentsBindingAdapter(Activity context) {
        this.context = context;
        studentsbinding_list = new ArrayList<StudentsBindingModel.DataBean>();
        inflater = LayoutInflater.from(context);
        preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(300))
                .build();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (studentsbinding_list != null && studentsbinding_list.size() != 0) {
            return studentsbinding_list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (studentsbinding_list != null && studentsbinding_list.size() != 0) {
            return studentsbinding_list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        StudentsBindingModel.DataBean students_binding_bean = (StudentsBindingModel.DataBean) this.getItem(position);
        // getItem returns null only when there are no rows; in that case no row view is built and
        // null is returned.
        if (students_binding_bean == null) {
            return null;
        }
        // Reuses the recycled row and its ViewHolder when the ListView offers one, which is why
        // every field below is rebound on each call.
        if (convertView == null) {
            view = inflater.inflate(R.layout.students_binding_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Tick visibility is derived from the selected student ids rather than from the recycled
        // view, so a reused row never keeps another student's tick.
        if (this.studentIdkList != null && this.studentIdkList.size() > 0) {
            if (this.studentIdkList.contains(students_binding_bean.getStudent_id())) {
                viewHolder.select_img.setVisibility(View.VISIBLE);
            } else {
                viewHolder.select_img.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.select_img.setVisibility(View.INVISIBLE);
        }
        // With recycling, one ImageView can end up stored under several positions; only the
        // position it was last bound to is actually on screen.
        if (imgView != null) {
            imgView.put(position, viewHolder.select_img);
        }


        String imagePath = students_binding_bean.getStudent_image();
        // The loader shows the default drawable for a null or empty image path as well as while
        // loading.
        ImageLoader.getInstance().displayImage(imagePath, viewHolder.protrait_img, options);
        viewHolder.students_name.setText(students_binding_bean.getStudent_name());
        viewHolder.students_phone.setText(students_binding_bean.getStudent_phone());
        viewHolder.card_number_txt.setText(students_binding_bean.getStudent_idcard());

        // Counts bound lessons, so the placeholder below is added only when none is bound.
        int kemu_num = 0;
        // Removes the lesson labels left by this recycled row's previous binding before new ones
        // are added.
        viewHolder.binding_kemu_lin.removeAllViews();
        if (students_binding_bean.getLesson_list() != null) {
            for (int i = 0; i < students_binding_bean.getLesson_list().size(); i++) {
                // Only lessons with is_binded equal to 1 get a label. For example, three lessons
                // with is_binded 1, 0, 1 give two labels and kemu_num 2.
                if ((students_binding_bean.getLesson_list().get(i).getIs_binded() == 1)) {
                    View view_item = View.inflate(context, R.layout.binding_kemu_item, null);
                    TextView binding_state_txt = (TextView) view_item.findViewById(R.id.binding_state_txt);
                    binding_state_txt.setText("已绑" + students_binding_bean.getLesson_list().get(i).getLesson_name());
                    viewHolder.binding_kemu_lin.addView(view_item);
                    kemu_num++;
                }
            }
        }

        // With no lesson list, or no lesson whose is_binded is 1, a single placeholder label is
        // shown instead.
        if (kemu_num <= 0) {
            View view_item = View.inflate(context, R.layout.binding_kemu_item, null);
            TextView binding_state_txt = (TextView) view_item.findViewById(R.id.binding_state_txt);
            binding_state_txt.setText("待绑科目");
            viewHolder.binding_kemu_lin.addView(view_item);
        }

        viewHolder.binding_kume.setText("编辑科目");

        // Delete mode decides both the delete button and whether a row tap toggles selection.
        // Listeners are attached only in delete mode; otherwise the button and the row are made
        // non-clickable.
        if (!is_delete_btn) {
            viewHolder.delete_txt.setVisibility(View.GONE);
            viewHolder.delete_txt.setClickable(false);
            viewHolder.students_binding_lin.setClickable(false);
        } else {
            viewHolder.delete_txt.setClickable(true);
            viewHolder.delete_txt.setVisibility(View.VISIBLE);
            // ItemOnClick type codes: 3 opens the delete confirmation and 5 toggles selection. The
            // phone and edit buttons below use 4 and 1 in every mode.
            viewHolder.delete_txt.setOnClickListener(new ItemOnClick(position, 3));
            viewHolder.students_binding_lin.setClickable(true);
            viewHolder.students_binding_lin.setOnClickListener(new ItemOnClick(position, 5));
        }

        viewHolder.students_phone_btn.setOnClickListener(new ItemOnClick(position, 4));
        viewHolder.binding_kume.setOnClickListener(new ItemOnClick(position, 1));

        return view;
    }

    /**
     * Caches a row's child views once per inflated row, so recycled rows skip findViewById.
     */
    public class ViewHolder {

        ImageView select_img;
        RelativeLayout students_binding_lin;
        ImageView protrait_img;
        TextView students_name;
        TextView students_phone;
        ImageButton students_phone_btn;
        LinearLayout binding_kemu_lin;
        TextView card_number_txt;
        TextView binding_kume;
        TextView delete_txt;


        public ViewHolder(View convertView) {
            students_binding_lin = (RelativeLayout) convertView.findViewById(R.id.students_binding_lin);
            select_img = (ImageView) convertView.findViewById(R.id.select_img);
            protrait_img = (ImageView) convertView.findViewById(R.id.protrait_img);
            students_name = (TextView) convertView.findViewById(R.id.students_name);
            students_phone = (TextView) convertView.findViewById(R.id.students_phone);
            students_phone_btn = (ImageButton) convertView.findViewById(R.id.students_phone_btn);
            binding_kemu_lin = (LinearLayout) convertView.findViewById(R.id.binding_kemu_lin);
            card_number_txt = (TextView) convertView.findViewById(R.id.card_number_txt);
            binding_kume = (TextView) convertView.findViewById(R.id.binding_kume);
            delete_txt = (TextView) convertView.findViewById(R.id.delete_txt);
        }

    }

    /**
     * Click handler keyed by a row position and a type code: 4 dials the student's phone, 1 or 2
     * opens the lesson editor, 5 toggles selection and 3 asks to confirm unbinding; any other code
     * does nothing. The list is read at tap time, using the position fixed when the row was bound.
     */
    public class ItemOnClick implements View.OnClickListener {
        private int position;
        private int Click_type;

        public ItemOnClick(int position, int Click_type) {
            this.position = position;
            this.Click_type = Click_type;
        }


        @Override
        public void onClick(View v) {
            if (Click_type == 4) {
                Util.callPhone(studentsbinding_list.get(position).getStudent_phone(), context);
            } else if (Click_type == 1 || Click_type == 2) {
                EditorDialog(studentsbinding_list.get(position).getLesson_list(), studentsbinding_list.get(position).getStudent_id());
            } else if (Click_type == 5) {
                setImgSelected(position);
            } else if (Click_type == 3) {
                deleteDialog(position);
            }
        }
    }

    /**
     * Appends a page of students. With isReset it first empties every selection structure and the
     * list, so positions in imgView and checkList start fresh. The delete-mode flag is replaced
     * and the list redrawn even when studentsbinding is null or empty.
     */
    public void addGroup(List<StudentsBindingModel.DataBean> studentsbinding, boolean isReset, boolean is_delete_btn) {
        if (isReset) {
            if (this.imgView != null) {
                this.imgView.clear();
            }

            if (this.checkList != null) {
                this.checkList.clear();
            }

            if (this.studentIdkList != null) {
                this.studentIdkList.clear();
            }
            this.clearGroup();
        }
        this.is_delete_btn = is_delete_btn;
        if (studentsbinding != null && studentsbinding.size() > 0) {
            studentsbinding_list.addAll(studentsbinding);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Empties the rows without touching selection state; addGroup clears that state first when it
     * resets.
     */
    public void clearGroup() {
        studentsbinding_list.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Positions of selected rows, kept beside studentIdkList. When it becomes empty after a
     * single-row toggle, the check-all image is reset.
     */
    private ArrayList<Integer> checkList;

    /**
     * Selection entry point with sentinel positions: -1 selects every loaded row, -2 clears
     * everything, and any position from 0 up toggles that one row. Ticks are changed directly on
     * the stored images rather than through notifyDataSetChanged, while studentIdkList keeps the
     * ids so later getView calls redraw ticks correctly.
     */
    public void setImgSelected(int position) {
        if (position == -1) {//切换全选状态
            if (this.checkList != null) {
                this.checkList.clear();
            }

            if (this.studentIdkList != null) {
                this.studentIdkList.clear();
            }


            // Every loaded student's id is added, but ticks and checkList entries only for
            // positions below imgView.size(). For example, with 20 students and rows bound at keys
            // 0 to 7, positions 0 to 7 get ticks and checkList entries, while all 20 ids go into
            // studentIdkList.
            for (int i = 0; i < studentsbinding_list.size(); i++) {
                if (i < imgView.size()) {
                    if (imgView.get(i) != null) {
                        imgView.get(i).setVisibility(View.VISIBLE);
                    }
                    if (this.checkList != null) {
                        this.checkList.add(i);
                    }
                }
                this.studentIdkList.add(Integer.valueOf(studentsbinding_list.get(i).getStudent_id()));
            }
        } else if (position == -2) {
            // Hides each recorded tick for loaded positions. checkList and studentIdkList are
            // cleared inside the loop, so an empty row list leaves them unchanged.
            for (int i = 0; i < studentsbinding_list.size(); i++) {
                if (i < imgView.size()) {
                    if (imgView.get(i) != null) {
                        imgView.get(i).setVisibility(View.INVISIBLE);
                    }
                    if (this.checkList != null) {
                        this.checkList.clear();
                    }
                }
                this.studentIdkList.clear();
            }
        } else {
            if (this.checkList != null) {
                // Membership is decided by student id, not position. A selected student is
                // deselected (tick hidden, position and id removed, check-all turned off); an
                // unselected one is selected.
                if (this.studentIdkList.contains(studentsbinding_list.get(position).getStudent_id())) {

                    if (position < imgView.size() && imgView.get(position) != null) {
                        imgView.get(position).setVisibility(View.INVISIBLE);
                    }

                    // Integer.valueOf makes indexOf search for the position as a value, and remove
                    // then takes the int index it returns. For example, with checkList [0, 2, 4]
                    // and position 2, the guard passes (2 < 3), indexOf gives 1 and the list
                    // becomes [0, 4].
                    if (position < checkList.size()) {
                        checkList.remove(checkList.indexOf(Integer.valueOf(position)));
                    }
                    // Same value lookup for the student id; if the id appears twice, only its
                    // first entry is removed.
                    this.studentIdkList.remove(studentIdkList.indexOf(Integer.valueOf(studentsbinding_list.get(position).getStudent_id())));
                    this.setIs_check_all(false);
                    check_all_img.setImageResource(R.drawable.gouselect);
                } else {
                    if (position < imgView.size() && imgView.get(position) != null) {
                        imgView.get(position).setVisibility(View.VISIBLE);
                    }
                    this.checkList.add(position);
                    this.studentIdkList.add(Integer.valueOf(studentsbinding_list.get(position).getStudent_id()));
                }
                // Resets the check-all image once no position remains selected. Adding a selection
                // never switches it to the checked drawable.
                if (this.checkList.size() <= 0) {
                    check_all_img.setImageResource(R.drawable.gouselect);
                }
            }
        }
    }

    /**
     * 删除学员确认弹窗
     *
     * @param position
     */
    private void deleteDialog(final int position) {
        // Each call builds a new confirmation dialog in mDialog. Confirming starts deleteStudent
        // for the captured position and then dismisses; cancelling or touching outside only
        // dismisses.
        mDialog = new Dialog(context, R.style.my_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.kong);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.delete_dialog_layout, null);
        view.findViewById(R.id.cancel_btn_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.yes_btn_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStudent(position);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialogstyle);
        // Centred window, offset by y = -20 from the centre, as wide as the screen and as tall as
        // its content.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -20;
        // 设置显示位置
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wl.alpha = 9.0f; // 透明度
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window.setAttributes(wl);
        mDialog.show();
    }

    //解绑学员
    public void deleteStudent(final int position) {
        // Always creates and shows a fresh loading dialog; every outcome below dismisses it and
        // clears the field.
        dialog = null;
        if (dialog == null) {
            dialog = Util.createLoadingDialog(context, "正在处理，请稍后");
            dialog.show();
        }
        // When offline, the loading dialog is dismissed at once and no request is sent.
        if (Util.CheckNetwork(context)) {
            int coach_id = preferences.getInt("coach_id", 0);
            int school_id = preferences.getInt("school_id", 0);
            // The student id is sent as a string, with coach_id and school_id taken from
            // preferences (0 when absent). The row is looked up at the position captured when the
            // confirm dialog opened.
            com.solvero.ecoach.api.Retrofit.getApiService().unbundStudent(coach_id, "" + studentsbinding_list.get(position).getStudent_id(), school_id).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // Only an HTTP 200 shows the server's message. The row is removed only when
                    // the body status is 0, while the check-all image is reset for any 200 reply.
                    // If the list is empty afterwards, StudentsBindingActivity is told through
                    // setWuStudent.
                    if (response.code() == 200) {
                        MyToast.showToast(context, response.body().getMsg());
                        if (response.body().getStatus() == 0) {
                            // Removing by index shifts later rows up by one; notifyDataSetChanged
                            // then rebinds their listeners to the new positions.
                            studentsbinding_list.remove(position);
                            notifyDataSetChanged();
                            if (studentsbinding_list.size() <= 0) {
                                if (context instanceof StudentsBindingActivity) {
                                    ((StudentsBindingActivity) context).setWuStudent();
                                }
                            }
                        }
                        if (check_all_img != null) {
                            check_all_img.setImageResource(R.drawable.gouselect);
                        }
                    } else {
                        MyToast.showToast(context, "操作失败，请稍后重试");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    MyToast.showToast(context, "操作失败，请稍后重试");
                }
            });
        } else {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            MyToast.showToast(context, "网络未连接，请检查网络");
        }
    }

    /**
     * 绑定科目编辑
     *
     * @param kumu_li
     * @param student_id
     */
    private void EditorDialog(final List<StudentsBindingModel.DataBean.LessonListBean> kumu_li, final int student_id) {
        // Opens the lesson picker over one student's own lesson list. The picker adapter collects
        // lesson codes; confirming joins them and passes them to Redact_km.
        mDialog = new Dialog(context, R.style.my_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.kong);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_editor_layout, null);

        TextView dialog_title_txt = (TextView) view.findViewById(R.id.dialog_title_txt);
        dialog_title_txt.setText("请选择学员所学科目");

        final DialogListviewAdapter dialogListviewAdapter = new DialogListviewAdapter(context, kumu_li);
        ListView dialog_kemu_listview = (ListView) view.findViewById(R.id.dialog_kemu_listview);
        dialog_kemu_listview.setAdapter(dialogListviewAdapter);

        // Read once when the picker opens. A lesson with is_binded 1 can be toggled only when its
        // bind_coach_id equals this coach_id; any other lesson can always be toggled.
        final int coach_id = preferences.getInt("coach_id", 0);
        dialog_kemu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ((kumu_li.get(position).getIs_binded() == 1)) {
                    if (coach_id == kumu_li.get(position).getBind_coach_id()) {
                        dialogListviewAdapter.setkmImgSelecteds(position);
                    }
                } else {
                    dialogListviewAdapter.setkmImgSelecteds(position);
                }
            }
        });

        view.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the chosen codes with commas in selection order, so ["3_1", "5_2"] becomes
                // "3_1,5_2". An empty selection keeps the picker open and shows a prompt.
                ArrayList<String> kmcheckList = dialogListviewAdapter.getKmcheckList();
                if (kmcheckList.size() <= 0) {
                    MyToast.showToast(context, "请选择科目");
                } else {
                    String kemu_str = "";
                    for (int i = 0; i < kmcheckList.size(); i++) {
                        if ("".equals(kemu_str)) {
                            kemu_str = kmcheckList.get(i);
                        } else {
                            kemu_str = kemu_str + "," + kmcheckList.get(i);
                        }
                    }
                    // The picker closes before the request starts; Redact_km shows its own loading
                    // dialog.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Redact_km(kemu_str, student_id);
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -20;
        // 设置显示位置
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wl.alpha = 9.0f; // 透明度
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window.setAttributes(wl);
        mDialog.show();
    }

    /**
     * Sends the joined lesson codes for one student. On status 0 it calls getStudents on
     * StudentsBindingActivity or getSearchStudents on SearchStudentsActivity, whichever hosts the
     * adapter.
     */
    private void Redact_km(String lesson_id, final int student_id) {
        dialog = null;
        if (dialog == null) {
            dialog = Util.createLoadingDialog(context, "正在处理，请稍后");
            dialog.show();
        }
        int coach_id = preferences.getInt("coach_id", 0);
        int school_id = preferences.getInt("school_id", 0);
        // When offline, the loading dialog is dismissed and nothing is sent.
        if (Util.CheckNetwork(context)) {
            com.solvero.ecoach.api.Retrofit.getApiService().editorStudentLesson(coach_id, student_id, lesson_id, school_id).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // Any HTTP 200 shows the server's message; a non-200 reply or a transport
                    // failure only shows a retry message.
                    if (response.code() == 200) {
                        BaseModel baseModel = response.body();
                        String msg = baseModel.getMsg();

                        MyToast.showToast(context, msg);
                        if (baseModel.getStatus() == 0) {
                            if (context instanceof StudentsBindingActivity) {
                                ((StudentsBindingActivity) context).getStudents();
                            }

                            if (context instanceof SearchStudentsActivity) {
                                ((SearchStudentsActivity) context).getSearchStudents();
                            }
                        }
                    } else {
                        MyToast.showToast(context, "操作失败，请稍后重试");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    MyToast.showToast(context, "获取数据失败，请稍后重试");
                }
            });
        } else {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            MyToast.showToast(context, "网络未连接，请检查网络");
        }
    }


    /**
     * Adapter for the lesson picker. It binds lesson names, marks lessons with is_binded 1 with
     * the yuangou drawable, and keeps the codes of toggled lessons in kmcheckList, which
     * EditorDialog reads on confirm.
     */
    public class DialogListviewAdapter extends BaseAdapter {

        private List<StudentsBindingModel.DataBean.LessonListBean> kumu_list;
        private Context mcontext;
        private LayoutInflater inflaters;
        /**
         * Holds, at each row position, the tick image last bound there; setkmImgSelecteds indexes
         * it by row position.
         */
        private ArrayList<View> views;

        /**
         * Codes of toggled lessons: the lesson_id plus _1 when its is_binded is 0, or _2
         * otherwise. A second toggle removes the code, so each lesson appears at most once.
         */
        private ArrayList<String> kmcheckList;

        /**
         * Both lists start empty; kumu_list is the lesson list from the student's row data.
         */
        public DialogListviewAdapter(Context mcontext, List<StudentsBindingModel.DataBean.LessonListBean> kumu_list) {
            this.mcontext = mcontext;
            this.kumu_list = kumu_list;
            inflaters = LayoutInflater.from(mcontext);
            this.views = new ArrayList<View>();
            views.clear();
            this.kmcheckList = new ArrayList<String>();
            kmcheckList.clear();
        }

        @Override
        public int getCount() {
            // A null lesson list gives an empty picker.
            return kumu_list == null ? 0 : kumu_list.size();
        }

        @Override
        public Object getItem(int position) {
            return kumu_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolders viewHolder;
            if (convertView == null) {
                view = inflaters.inflate(R.layout.kemu_list_item, null);
                viewHolder = new ViewHolders(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolders) view.getTag();
            }
            // Pads views with nulls up to this position so set() stays within bounds. For example,
            // with views of size 2 and position 4, three nulls are added and then index 4 is set.
            while (views.size() <= position) {
                views.add(null);
            }
            views.set(position, viewHolder.kumu_selected_img);
            // Lessons with is_binded 1 start out showing the yuangou drawable.
            if (kumu_list.get(position).getIs_binded() == 1) {
                viewHolder.kumu_selected_img.setBackgroundResource(R.drawable.yuangou);
            }
            viewHolder.kumu_name_txt.setText(kumu_list.get(position).getLesson_name());
            return view;
        }

        //设置点击状态
        public void setkmImgSelecteds(int position) {
            // Toggles one lesson's code and flips its image relative to its starting state. An
            // unbound lesson shows yuangou when chosen and gouselect when unchosen; a bound one
            // shows gouselect when chosen and yuangou when unchosen. For example, lesson 7 with
            // is_binded 0: the first tap adds "7_1" and shows yuangou, and the second removes it
            // and shows gouselect.
            if (this.kmcheckList != null) {
                String kemu_str;
                if (kumu_list.get(position).getIs_binded() == 0) {
                    kemu_str = kumu_list.get(position).getLesson_id() + "_1";
                } else {
                    kemu_str = kumu_list.get(position).getLesson_id() + "_2";

                }
                if (this.kmcheckList.contains(kemu_str)) {
                    if (kumu_list.get(position).getIs_binded() == 0) {
                        views.get(position).setBackgroundResource(R.drawable.gouselect);
                    } else {
                        views.get(position).setBackgroundResource(R.drawable.yuangou);
                    }
                    kmcheckList.remove(kmcheckList.indexOf(kemu_str));
                } else {
                    if (kumu_list.get(position).getIs_binded() == 0) {
                        kemu_str = kumu_list.get(position).getLesson_id() + "_1";
                        views.get(position).setBackgroundResource(R.drawable.yuangou);
                    } else {
                        kemu_str = kumu_list.get(position).getLesson_id() + "_2";
                        views.get(position).setBackgroundResource(R.drawable.gouselect);
                    }
                    this.kmcheckList.add(kemu_str);
                }
            }
        }

        /**
         * Returns the adapter's own list, which EditorDialog reads when the confirm button is
         * tapped.
         */
        public ArrayList<String> getKmcheckList() {
            return kmcheckList;
        }

        public void setKmcheckList(ArrayList<String> kmcheckList) {
            this.kmcheckList = kmcheckList;
        }

        /**
         * Holds a picker row's tick image and lesson name, looked up once per inflated row.
         */
        public class ViewHolders {
            public ViewHolders(View view_item) {
                kumu_selected_img = (ImageView) view_item.findViewById(R.id.kumu_selected_img);
                kumu_name_txt = (TextView) view_item.findViewById(R.id.kumu_name_txt);
            }

            ImageView kumu_selected_img;
            TextView kumu_name_txt;
        }
    }
}
