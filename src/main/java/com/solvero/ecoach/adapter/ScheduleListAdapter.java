/*
 * Binds a coach's student list. Each row shows the student's name, class, phone and avatar. From a
 * row the coach can call the student, open their training record, mark their lessons finished, or
 * expand a panel with one progress entry per lesson. Marking finished goes through popupDialog,
 * which reuses one CustomDialog. On confirmation, passStudent sends the request with Retrofit.
 * When the server answers status 0, it asks the ScheduleFragment to reload through onRefresh.
 */
package com.solvero.ecoach.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.TrainRecordActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.fragment.ScheduleFragment;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.ScheduleListModel;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.CustomDialog;
import com.solvero.ecoach.widget.GradientProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ScheduleListAdapter extends BaseAdapter {

    /**
     * Serves as the context for inflating, resources, toasts, starting activities and the dialog.
     */
    MainActivity mActivity;
    private ArrayList<ScheduleListModel.DataBean> mDatas;
    /**
     * Gets onRefresh once the server accepts a passStudent request.
     */
    private ScheduleFragment mScheduleFragment;
    private DisplayImageOptions mOptions;
    /**
     * Confirm button of the shared dialog. It is assigned once, when popupDialog first builds the
     * dialog, and its click listener is replaced on every call.
     */
    private Button btn_back_wallet;
    /**
     * Created on the first popupDialog call and reused for every later one.
     */
    private CustomDialog dialog;

    public ScheduleListAdapter(ScheduleFragment scheduleFragment,
                               MainActivity activity) {
        super();
        mScheduleFragment = scheduleFragment;
        mDatas = new ArrayList<>();
        this.mActivity = activity;
        // Avatars use a placeholder while loading and on failure, memory and disk caching, EXIF
        // orientation and a circle displayer.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(70))
                .build();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ScheduleListModel.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ScheduleListModel.DataBean data = getItem(position);
        final ViewHolder holder;
        // Child views are looked up only when a row is inflated; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.schedule_item, parent, false);
            holder.schedule_layout = (RelativeLayout) convertView
                    .findViewById(R.id.schedule_layout);
            holder.rv_phone = (RelativeLayout) convertView
                    .findViewById(R.id.rv_phone);
            holder.mPortrait = (ImageView) convertView
                    .findViewById(R.id.iv_protrait);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mClassName = (TextView) convertView
                    .findViewById(R.id.tv_class_name);
            holder.mPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.mLookRecord = (TextView) convertView
                    .findViewById(R.id.tv_look_record);
            holder.mKSstate = (TextView) convertView
                    .findViewById(R.id.tv_ks_state);
            holder.setting_down = (ImageButton) convertView
                    .findViewById(R.id.setting_down);
            holder.simulate_list_lin = (LinearLayout) convertView
                    .findViewById(R.id.simulate_list_lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            holder.mName.setText(data.getTrue_name());
            holder.mClassName.setText(data.getClass_name());
            holder.mPhone.setText(data.getStudent_phone());
            // Listeners are created on every bind, so each one captures this row's current data
            // item rather than the item the recycled view showed before.
            holder.rv_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Util.callPhone(data.getStudent_phone(), mActivity);
                }
            });

            holder.mLookRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,
                            TrainRecordActivity.class);
                    // putExtra with an object compiles only for a Serializable or Parcelable type.
                    // DataBean must stay one of those for TrainRecordActivity to receive it under
                    // the key data.
                    intent.putExtra("data", data);
                    mActivity.startActivity(intent);
                }
            });
            // havePassStudent is an Integer, and the null check avoids an unboxing
            // NullPointerException. Only the value 1 shows the finish button; null, 0 or any other
            // value hides it.
            if (data.getHavePassStudent() != null
                    && data.getHavePassStudent() == 1) {
                holder.mKSstate.setVisibility(View.VISIBLE);
                holder.mKSstate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Passes the student id of the item bound when the listener was set, so
                        // the dialog acts on that student.
                        popupDialog(data.getStudent_id());
                    }
                });
            } else {
                holder.mKSstate.setVisibility(View.GONE);
            }

            String url = data.getStudent_image();
            if (url != null && !"".equals(url)) {
                ImageLoader.getInstance().displayImage(url, holder.mPortrait,
                        mOptions);
            } else {
                holder.mPortrait.setImageResource(R.drawable.img_default);
            }
        }
        // The expanded flag is kept on the item through setIs_down. A click flips the arrow image
        // and the hours panel together.
        // A recycled row shows its own item's state.
        holder.setting_down.setImageResource(data.is_down() ? R.drawable.coachselect : R.drawable.coachselected);
        holder.simulate_list_lin.setVisibility(data.is_down() ? View.VISIBLE : View.GONE);
        holder.setting_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!data.is_down()) {
                    holder.setting_down.setImageResource(R.drawable.coachselect);
                    data.setIs_down(true);
                    holder.simulate_list_lin.setVisibility(View.VISIBLE);
                } else {
                    holder.setting_down.setImageResource(R.drawable.coachselected);
                    data.setIs_down(false);
                    holder.simulate_list_lin.setVisibility(View.GONE);
                }
            }
        });
        // A recycled row still holds the previous item's lesson entries, so the panel is emptied
        // before this item's entries are added; otherwise entries would pile up on each bind. The
        // entries are rebuilt even while the panel is collapsed.
        holder.simulate_list_lin.removeAllViews();// 移除所有item

        // A null lesson list leaves the panel empty; otherwise each lesson gets its own inflated
        // entry.
        if (data.getLessonHourList() != null) {
            for (int i = 0; i < data.getLessonHourList().size(); i++) {
                // Inflated without a parent and attached later with addView, so the root layout
                // attributes of schedule_hour_item are not applied and the panel's default layout
                // params are used.
                View mItem = LayoutInflater.from(mActivity).inflate(
                        R.layout.schedule_hour_item, null);
                LinearLayout simulate_lin = (LinearLayout) mItem
                        .findViewById(R.id.simulate_lin);
                GradientProgressBar simulate_doughnutView = (GradientProgressBar) mItem
                        .findViewById(R.id.simulate_doughnutView);
                TextView simulate_percentage_txt = (TextView) mItem
                        .findViewById(R.id.simulate_percentage_txt);
                TextView simulate_kemu_name = (TextView) mItem
                        .findViewById(R.id.simulate_kemu_name);
                TextView simulate_kemu_num = (TextView) mItem
                        .findViewById(R.id.simulate_kemu_num);
                TextView simulate_learn_num = (TextView) mItem
                        .findViewById(R.id.simulate_learn_num);
                TextView simulate_remaining_num = (TextView) mItem
                        .findViewById(R.id.simulate_remaining_num);
                simulate_percentage_txt.setText(data.getLessonHourList()
                        .get(i).getPercentStr());
                simulate_kemu_name.setText(data.getLessonHourList().get(i)
                        .getLesson_name() + "：");
                // The hour counts are turned into text by empty-string concatenation, so setText
                // gets a CharSequence.
                simulate_kemu_num.setText(data.getLessonHourList().get(i)
                        .getAll_hour() + "");
                simulate_learn_num.setText(data.getLessonHourList().get(i)
                        .getUsed_hour() + "");
                simulate_remaining_num.setText(data.getLessonHourList().get(i)
                        .getRemind_hour() + "");
                // A percent strictly above 50 uses mode 2 and the kemu_txt_xiao color; anything
                // else uses mode 1 and kemu_txt_da. For example, 50 goes to mode 1 and 51 to mode
                // 2.
                if (data.getLessonHourList().get(i).getPercent() > 50) {
                    simulate_doughnutView.setPercent(data.getLessonHourList()
                            .get(i).getPercent(), 2);
                    simulate_kemu_name
                            .setTextColor(mActivity.getResources().getColor(
                                    R.color.kemu_txt_xiao));
                } else {
                    simulate_doughnutView.setPercent(data.getLessonHourList()
                            .get(i).getPercent(), 1);
                    simulate_kemu_name
                            .setTextColor(mActivity.getResources().getColor(
                                    R.color.kemu_txt_da));
                }
                holder.simulate_list_lin.addView(mItem);
            }
        }
        return convertView;
    }

    /**
     * mLoadType 1 replaces the rows and 2 appends them after the current ones; other values change
     * nothing and do not notify. Expansion flags travel with the items, so each new item shows
     * whatever is_down it carries.
     */
    public void addDatas(List<ScheduleListModel.DataBean> mData, int mLoadType) {
        if (mLoadType == 1) {
            mDatas.clear();
            mDatas.addAll(mData);
            notifyDataSetChanged();
        } else if (mLoadType == 2) {
            mDatas.addAll(mData);
            notifyDataSetChanged();
        }

    }

    /**
     * Sends the finish request only when Util.CheckNetwork reports a connection; otherwise it
     * shows a toast. The coach id falls back to 0 when MyApplication.coach is null. The callback
     * runs later through enqueue: status 0 reloads the list through the fragment, any other status
     * shows the server message, and a transport failure shows a generic toast.
     */
    private void passStudent(int studentId) {
        if (Util.CheckNetwork(mActivity)) {
            int coachId = 0;
            if (MyApplication.coach != null) {
                coachId = MyApplication.coach.getCoach_id();
            }
            com.solvero.ecoach.api.Retrofit.getApiService()
                    .passStudent(coachId, studentId)
                    .enqueue(new Callback<BaseModel>() {
                        @Override
                        public void onResponse(Response<BaseModel> response,
                                               Retrofit retrofit) {
                            // A null body returns without showing any message or refreshing.
                            if (response.body() == null) {
                                return;
                            }
                            BaseModel model = response.body();
                            if (model.getStatus() == 0) {
                                mScheduleFragment.onRefresh();
                            } else {
                                Toast.makeText(mActivity, model.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Toast.makeText(mActivity,
                                    "加载失败，请稍后重试 ...",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(mActivity,
                    "请检查网络配置是否正常 ...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog, its content view, the prompt text and the cancel handler are set up only on the
     * first call and reused afterwards. The confirm listener is set on every call so it captures
     * the latest studentId. For example, opening for student 7 and then for student 9 makes
     * confirm act on 9. Confirm dismisses the dialog first and then starts passStudent.
     */
    public void popupDialog(final int studentId) {
        if (dialog == null) {
            dialog = new CustomDialog(mActivity, R.style.Dialog);
            View view = LayoutInflater.from(mActivity).inflate(
                    R.layout.common_dialog, null);
            // RadioGroup.LayoutParams serves here only as a LayoutParams with match-parent width
            // and wrap-content height.
            dialog.addContentView(view, new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView prompt_content_1 = (TextView) view
                    .findViewById(R.id.prompt_content_1);
            View btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            prompt_content_1.setText("确定要将该学员课时设置为已完成吗？");

            btn_back_wallet = (Button) view.findViewById(R.id.btn_back_wallet);

        }
        btn_back_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                passStudent(studentId);
            }
        });
        dialog.show();

    }

    /**
     * Static holder filled once per inflated row and stored as that row's tag.
     */
    static class ViewHolder {
        ImageView mPortrait;
        TextView mName;
        TextView mKSstate;
        TextView mClassName;
        TextView mPhone;
        TextView mLookRecord;
        RelativeLayout rv_phone;
        RelativeLayout schedule_layout;
        ImageButton setting_down;
        LinearLayout simulate_list_lin;
    }
}
