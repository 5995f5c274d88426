/*
 * Drives a two-level expandable list of a coach's tasks: each group is a day entry from
 * `GroupingTaskListModel.Data` showing its month/day text, and each child is one time slot showing
 * subject, time range, student count and a nested `ListView` of students. The nested rows come
 * from the inner `TaskStudentListAdapter`, which is built fresh for every child bind and maps each
 * student's `order_state` to a status label and action buttons. A click on a pending row goes
 * through `MyOnClickListener`, which posts `taskOperate` to the server, updates or removes the row
 * locally and refreshes the nested list. On success it opens the red-packet dialog through
 * `popupDialog`, and a tap on the packet image calls `ReceiveRedpacket`. `setData` has to be
 * called before the list asks for counts, since `lst` starts out null.
 */
package com.solvero.ecoach.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.LessonAboutRedEnvelopeActivity;
import com.solvero.ecoach.activity.PublicLogActivity;
import com.solvero.ecoach.activity.TaskListActivity;
import com.solvero.ecoach.activity.TeachLogActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.GetRedPacketModel;
import com.solvero.ecoach.model.GroupingTaskListModel;
import com.solvero.ecoach.model.QuerenModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class TaskListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Day groups in display order; held by reference from setData and null until then, so every
     * count and view method below depends on setData having run first.
     */
    private List<GroupingTaskListModel.Data> lst;
    private Activity context;
    /**
     * Red-packet dialog, built lazily on the first popupDialog call and reused afterwards; the
     * view fields below are its children, cached at that first build.
     */
    private Dialog mDialog;

    private LinearLayout getred_money_lin;

    /**
     * Body of the most recent receiveRedpacket response, overwritten on each successful HTTP 200
     * reply.
     */
    private GetRedPacketModel baseModel;

    private TextView red_dialog_gxi, getred_money_txt,
            getred_receive_txt;
    private ImageView getred_img;

    /**
     * Dialog shown when taskOperate answers with status 2; created once, then reused with a new
     * message text on each later status-2 reply.
     */
    private CustomDialog dialog;
    private TextView messageTxt;
    private TextView positiveButtonTxt;

    public List<GroupingTaskListModel.Data> getData() {
        return lst;
    }

    /**
     * Stores the caller's list without calling notifyDataSetChanged, so the caller has to refresh
     * the hosting list view after swapping data.
     */
    public void setData(List<GroupingTaskListModel.Data> lst) {
        this.lst = lst;
    }

    public TaskListAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return lst.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position at or past the end yields 0 children instead of throwing; for example,
        // with 3 days, position 3 returns 0.
        if (groupPosition < lst.size()) {
            // Both branches return the slot list's size, so an empty slot list gives 0; the slot
            // list itself is read without a null check.
            if (lst.get(groupPosition).getTime_quantum().size() > 0) {
                return lst.get(groupPosition).getTime_quantum().size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return lst.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lst.get(groupPosition).getTime_quantum().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, so the id of a day changes whenever the list is replaced
        // or reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the slot's position inside its group, so they are unique only within one
        // group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Standard view recycling: a new row is inflated and given a holder only when no recycled
        // view is offered; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.task_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Appending an empty string forces the String overload of setText, so a numeric month/day
        // value is shown as text rather than looked up as a resource id.
        holder.tasklist_data_txt.setText(lst.get(groupPosition).getMonth_day() + "");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.task_child_list_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        GroupingTaskListModel.Data.TimeQuantum kmItem = (GroupingTaskListModel.Data.TimeQuantum) getChild(groupPosition,
                childPosition);

        holder.tasklist_kemu_txt.setText(kmItem.getKm_name());
        holder.tasklist_time_txt.setText(kmItem.getStart_end_time());
        // Count comes from the slot's student list; a slot with 3 students shows the label
        // followed by 3.
        holder.tasklist_num_txt.setText("人数 " + kmItem.getStudent_list().size());

        // A new nested adapter is built on every bind, so a recycled child view always shows the
        // current slot's students and never a previous slot's.
        TaskStudentListAdapter adapter = new TaskStudentListAdapter(context,
                kmItem.getStudent_list());
        holder.tasklist_kemu_listview.setAdapter(adapter);

        return convertView;
    }

    /**
     * Shows the red-packet dialog for a successful task operation; a null payload shows nothing,
     * and the dialog and its views are built only on the first call and reused afterwards.
     */
    private void popupDialog(final QuerenModel.DataBean data) {
        if (data == null) {
            return;
        }

        // Only the first call builds the dialog; later calls skip straight to rebinding the image
        // click and showing it.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog);

            View view = LayoutInflater.from(context).inflate(
                    R.layout.getred_envelope_dialog, null);

            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            mDialog.setCanceledOnTouchOutside(false);
            // Tunes the window's attribute object: x offset 0, y offset -20, width equal to the
            // display width in pixels, height wrapping the content.
            android.view.WindowManager.LayoutParams lp = window
                    .getAttributes();
            lp.x = 0;
            lp.y = -20;
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.alpha = 9f;
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            red_dialog_gxi = (TextView) view
                    .findViewById(R.id.red_dialog_gxi);
            getred_receive_txt = (TextView) view
                    .findViewById(R.id.getred_receive_txt);
            getred_money_lin = (LinearLayout) view
                    .findViewById(R.id.getred_money_lin);
            getred_money_txt = (TextView) view
                    .findViewById(R.id.getred_money_txt);

            getred_receive_txt.setVisibility(View.VISIBLE);
            getred_money_lin.setVisibility(View.GONE);

            View getred_close_imgbtn = view
                    .findViewById(R.id.getred_close_imgbtn);
            // Closing only dismisses the dialog; no request is sent, and the same dialog instance
            // is shown again on the next popupDialog call.
            getred_close_imgbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });


            getred_img = (ImageView) view
                    .findViewById(R.id.getred_img);
            getred_img.setBackgroundResource(R.drawable.hongbao);


            // These settings run after the VISIBLE/GONE calls above, so after the first build the
            // greeting, the receive text and the amount row are all invisible and only the packet
            // image and the close button remain visible.
            red_dialog_gxi.setVisibility(View.INVISIBLE);
            getred_receive_txt.setVisibility(View.INVISIBLE);
            getred_money_lin.setVisibility(View.INVISIBLE);

        }
        // The listener is set again on every call, outside the one-time build, so tapping the
        // reused image always claims the packet from the data passed this time.
        getred_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The claim request is sent only when Util.isFastClick() returns true, so the
                // repeated taps it gates out start no second request.
                if (Util.isFastClick()) {
                    ReceiveRedpacket(data);
                }
            }
        });

        mDialog.show();

    }

    /**
     * Sends the coach id and the packet id to receiveRedpacket when Util.CheckNetwork passes, and
     * shows a toast otherwise. It reads getred_receive_txt, so it depends on popupDialog having
     * built the dialog; its only caller is the image listener set there.
     */
    private void ReceiveRedpacket(QuerenModel.DataBean data) {
        getred_receive_txt.setText("正在领取");
        if (Util.CheckNetwork(context)) {
            // Reads the coach id from MyApplication.coach, so a coach must already be stored there
            // when the packet is claimed.
            com.solvero.ecoach.api.Retrofit.getApiService()
                    .receiveRedpacket(MyApplication.coach.getCoach_id()
                            ,data.getPacket_id())
                    .enqueue(new Callback<GetRedPacketModel>() {
                        @Override
                        public void onResponse(Response<GetRedPacketModel> response, Retrofit retrofit) {
                            // On an HTTP 200 reply the dialog is dismissed before the body's
                            // status is checked, so a claim that the server rejects also closes
                            // the dialog and leaves only the toast.
                            if (response.code() == 200) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                baseModel = response.body();
                                // The status is compared as the string "0", and the comparison is
                                // written so that a null status falls to the toast branch without
                                // throwing.
                                if ("0".equals(baseModel.getStatus())) {
                                    Intent intent = new Intent(context,
                                            LessonAboutRedEnvelopeActivity.class);
                                    intent.putExtra("flag", "1");
                                    // The amount and text passed on come from the task-operation
                                    // payload given to popupDialog, not from the claim response;
                                    // the amount is turned into a string by concatenation.
                                    intent.putExtra("money", data.getMoney() + "");
                                    intent.putExtra("Str", data.getStr());
                                    context.startActivity(intent);
                                } else {
                                    MyToast.showToast(context, baseModel.getMsg());
                                }
                            } else {
                                MyToast.showToast(context, "服务器访问失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            MyToast.showToast(context, "网络访问失败");
                        }
                    });
        } else {
            MyToast.showToast(context, "网络未连接");
        }

    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Time-slot rows are not selectable; all interaction happens through the buttons inside
        // the nested student rows.
        return false;
    }

    public class ViewHolder {
        TextView tasklist_data_txt;

        public ViewHolder(View view) {
            tasklist_data_txt = (TextView) view.findViewById(R.id.tasklist_data_txt);
        }
    }

    public class ChildViewHolder {
        LinearLayout tasklist_kemu_lin;
        RelativeLayout tasklist_kemu_rel;
        TextView tasklist_kemu_txt;
        TextView tasklist_time_txt;
        TextView tasklist_num_txt;
        ListView tasklist_kemu_listview;

        public ChildViewHolder(View view) {
            tasklist_kemu_lin = (LinearLayout) view.findViewById(R.id.tasklist_kemu_lin);
            tasklist_kemu_rel = (RelativeLayout) view.findViewById(R.id.tasklist_kemu_rel);
            tasklist_kemu_txt = (TextView) view.findViewById(R.id.tasklist_kemu_txt);
            tasklist_time_txt = (TextView) view.findViewById(R.id.tasklist_time_txt);
            tasklist_num_txt = (TextView) view.findViewById(R.id.tasklist_num_txt);
            tasklist_kemu_listview = (ListView) view.findViewById(R.id.tasklist_kemu_listview);
        }

    }

    /**
     * A non-static inner class, so its rows can reach the outer adapter's context, popupDialog and
     * the shared dialog fields.
     */
    public class TaskStudentListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<GroupingTaskListModel.Data.TimeQuantum.StudentList> studList;
        private DisplayImageOptions options;
        private Activity mcontext;

        public TaskStudentListAdapter(Activity context, List<GroupingTaskListModel.Data.TimeQuantum.StudentList> list) {
            mcontext = context;
            studList = list;
            // Inflates from the outer adapter's context rather than the context passed to this
            // constructor; the passed one is kept in mcontext for the status-2 dialog.
            inflater = LayoutInflater.from(TaskListAdapter.this.context);
            // Avatar options: the same default drawable while loading, for an empty URI and on
            // failure, memory and disk caching, and rounded corners with radius 300.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_default)
                    .showImageForEmptyUri(R.drawable.img_default)
                    .showImageOnFail(R.drawable.img_default).cacheInMemory()
                    .cacheOnDisc()
                    .displayer(new RoundedBitmapDisplayer(300))
                    .build();
        }

        @Override
        public int getCount() {
            // Both branches give the list size, so an empty student list yields 0 rows.
            return studList.size() > 0 ? studList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return studList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TaskListAdapter.TaskStudentListAdapter.TowViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.task_student_list_item, null);
                holder = new TaskListAdapter.TaskStudentListAdapter.TowViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TaskListAdapter.TaskStudentListAdapter.TowViewHolder) convertView.getTag();
            }

            GroupingTaskListModel.Data.TimeQuantum.StudentList data = studList.get(position);
            String url = data.getStudent_image();
            // ImageLoader fills the avatar asynchronously into the recycled ImageView, showing the
            // default drawable until the image arrives.
            ImageLoader.getInstance().displayImage(url, holder.tasklist_head_img, options);

            // Maps order_state to label and buttons: 5 and 4 hide all actions; 1 shows the two
            // action buttons; 3 and 2 show the review button with different texts. Any other state
            // matches no branch, so a recycled row keeps the previous row's label and button
            // visibility.
            if (data.getOrder_state() == 5) {
                holder.tasklist_status_txt.setText("旷课");
                holder.tasklist_queren_txt.setVisibility(View.GONE);
                holder.tasklist_dianqin_txt.setVisibility(View.GONE);
                holder.tasklist_wei_txt.setVisibility(View.GONE);
            } else if (data.getOrder_state() == 1) {
                holder.tasklist_status_txt.setText("待上课");
                holder.tasklist_queren_txt.setVisibility(View.VISIBLE);
                holder.tasklist_dianqin_txt.setVisibility(View.GONE);
                holder.tasklist_wei_txt.setVisibility(View.VISIBLE);

                // Type 1 and type 2 are sent as the operation code; on success, type 1 turns the
                // row into state 2 and any other type turns it into state 5.
                holder.tasklist_queren_txt.setOnClickListener(new MyOnClickListener(position, 1));
                holder.tasklist_wei_txt.setOnClickListener(new MyOnClickListener(position, 2));
            } else if (data.getOrder_state() == 4) {
                holder.tasklist_status_txt.setText("已取消");
                holder.tasklist_queren_txt.setVisibility(View.GONE);
                holder.tasklist_dianqin_txt.setVisibility(View.GONE);
                holder.tasklist_wei_txt.setVisibility(View.GONE);
            } else if (data.getOrder_state() == 3) {
                holder.tasklist_status_txt.setText("已上课");
                holder.tasklist_queren_txt.setVisibility(View.GONE);
                holder.tasklist_dianqin_txt.setText("查看点评");
                holder.tasklist_dianqin_txt.setVisibility(View.VISIBLE);
                holder.tasklist_wei_txt.setVisibility(View.GONE);

                // Type 0 is passed here, but a click in state 3 or state 2 never uses the type; it
                // only opens a screen chosen by the state.
                holder.tasklist_dianqin_txt.setOnClickListener(new MyOnClickListener(position, 0));
            } else if (data.getOrder_state() == 2) {
                holder.tasklist_status_txt.setText("已上课");
                holder.tasklist_queren_txt.setVisibility(View.GONE);
                holder.tasklist_dianqin_txt.setText("教练点评");
                holder.tasklist_dianqin_txt.setVisibility(View.VISIBLE);
                holder.tasklist_wei_txt.setVisibility(View.GONE);

                holder.tasklist_dianqin_txt.setOnClickListener(new MyOnClickListener(position, 0));
            }

            holder.tasklist_name_txt.setText(data.getStudent_name());
            // The view ids are used as they stand: the phone view gets the class name and the
            // xuehao view gets the student's phone.
            holder.tasklist_phone_txt.setText(data.getClass_name());
            holder.tasklist_kemu_txt.setText(data.getKm_name());
            holder.tasklist_yixue_txt.setText("已学" + data.getKm_used_hour() + "课时");
            holder.tasklist_shengyu_txt.setText("剩余" + data.getKm_remind_hour() + "课时");
            holder.tasklist_xuehao_txt.setText(data.getStudent_phone());

            // The bottom divider is hidden only on the last row; with 4 students, only position 3
            // hides it.
            if (position == studList.size() - 1) {
                holder.line_bottom.setVisibility(View.GONE);
            } else {
                holder.line_bottom.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        public class TowViewHolder {
            ImageView tasklist_head_img;
            TextView tasklist_status_txt;
            TextView tasklist_name_txt;
            TextView tasklist_phone_txt;
            TextView tasklist_kemu_txt;
            TextView tasklist_yixue_txt;
            TextView tasklist_shengyu_txt;
            TextView tasklist_queren_txt;
            TextView tasklist_dianqin_txt;
            TextView tasklist_wei_txt;
            View line_bottom;
            LinearLayout tasklist_xuehao_lin;
            TextView tasklist_xuehao_txt;

            public TowViewHolder(View view) {
                tasklist_head_img = (ImageView) view.findViewById(R.id.tasklist_head_img);
                tasklist_status_txt = (TextView) view.findViewById(R.id.tasklist_status_txt);
                tasklist_name_txt = (TextView) view.findViewById(R.id.tasklist_name_txt);
                tasklist_phone_txt = (TextView) view.findViewById(R.id.tasklist_phone_txt);
                tasklist_kemu_txt = (TextView) view.findViewById(R.id.tasklist_kemu_txt);
                tasklist_yixue_txt = (TextView) view.findViewById(R.id.tasklist_yixue_txt);
                tasklist_shengyu_txt = (TextView) view.findViewById(R.id.tasklist_shengyu_txt);
                tasklist_queren_txt = (TextView) view.findViewById(R.id.tasklist_queren_txt);
                tasklist_dianqin_txt = (TextView) view.findViewById(R.id.tasklist_dianqin_txt);
                tasklist_wei_txt = (TextView) view.findViewById(R.id.tasklist_wei_txt);
                line_bottom = view.findViewById(R.id.line_bottom);
                tasklist_xuehao_lin = (LinearLayout) view.findViewById(R.id.tasklist_xuehao_lin);
                tasklist_xuehao_txt = (TextView) view.findViewById(R.id.tasklist_xuehao_txt);
            }
        }

        /**
         * Captures the student item at construction, so a click acts on the item that was bound
         * when the listener was created; position is kept for updating the list after the server
         * replies.
         */
        public class MyOnClickListener implements View.OnClickListener {
            GroupingTaskListModel.Data.TimeQuantum.StudentList data;
            private int type;
            private int position;

            public MyOnClickListener(int p, int type) {
                position = p;
                this.type = type;
                data = studList.get(position);
            }

            @Override
            public void onClick(View view) {

                // Branches on the item's state at click time, so a row whose state changed locally
                // after a successful operation opens a screen instead of posting again.
                if (data.getOrder_state() == 1) {//待上课

                    // Posts the order id together with the button's type code; the reply is
                    // handled on the callback thread supplied by Retrofit.
                    com.solvero.ecoach.api.Retrofit.getApiService().taskOperate(data.getOrder_id(), type)
                            .enqueue(new Callback<QuerenModel>() {
                                @Override
                                public void onResponse(Response<QuerenModel> response, Retrofit retrofit) {
                                    if (response.code() == 200) {
                                        // Status 0 means the operation succeeded: the local row is
                                        // updated and the red-packet dialog is offered with the
                                        // reply's payload.
                                        if (response.body().getStatus() == 0) {
                                            MyToast.showToast(context, "修改成功！");
                                            // The position is checked again because the list may
                                            // have shrunk since the click, for example through a
                                            // removal by another row; if it is out of range, the
                                            // local update is skipped but the dialog still opens.
                                            if (studList.size()>position) {
                                                // Example: a confirm tap (type 1) on a pending row
                                                // sets its state to 2, so the row re-binds with the
                                                // review button; type 2 sets it to 5.
                                                if (type == 1) {
                                                    studList.get(position).setOrder_state(2);
                                                } else {
                                                    studList.get(position).setOrder_state(5);
                                                }
                                                if (context instanceof TaskListActivity) {
                                                    // When the host is a TaskListActivity with sort type
                                                    // 2, the updated row is removed, which shifts the
                                                    // positions of every later row in this slot.
                                                    if (((TaskListActivity) context).getSort_type() == 2) {
                                                        studList.remove(position);
                                                    }
                                                }
                                                // This refreshes only this nested student list; the
                                                // outer slot's student count label keeps its old
                                                // number until the outer adapter re-binds.
                                                notifyDataSetChanged();
                                            }

                                            // popupDialog returns without showing anything when
                                            // the payload is null.
                                            popupDialog(response.body().getData());
                                        } else if (response.body().getStatus() == -10000) {
                                            // Status -10000 hands the activity to Util.setReLogin.
                                            Util.setReLogin(context);
                                        } else if (response.body().getStatus() == 2) {
                                            // Status 2 shows the server's message in a
                                            // CustomDialog that is built once and stored in the
                                            // outer adapter, so all slots share it.
                                            if (dialog == null) {
                                                dialog = new CustomDialog(mcontext,
                                                        R.style.Dialog);
                                                View contentView = inflater.inflate(
                                                        R.layout.dialog_queren, null);
                                                dialog.addContentView(contentView,
                                                        new RadioGroup.LayoutParams(
                                                                RadioGroup.LayoutParams.MATCH_PARENT,
                                                                RadioGroup.LayoutParams.WRAP_CONTENT));
                                                messageTxt = (TextView) contentView
                                                        .findViewById(R.id.message);
                                                positiveButtonTxt = (TextView) contentView
                                                        .findViewById(R.id.positiveButton);

                                            }
                                            messageTxt.setText(response.body().getMsg() + "");
                                            // The positive button only dismisses; the listener is
                                            // replaced on every status-2 reply.
                                            positiveButtonTxt.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            MyToast.showToast(context, response.body().getMsg());
                                        }
                                    } else if (response.code() == 502) {
                                        MyToast.showToast(context, "服务器正忙，请稍后重试！");
                                    } else {
                                        MyToast.showToast(context, response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {

                                }
                            });

                } else if (data.getOrder_state() == 2) {//教练点评
                    // State 2 opens PublicLogActivity with the whole student item passed as a
                    // Serializable under the "data" key.
                    Intent intent = new Intent(context, PublicLogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (data.getOrder_state() == 3) {//查看点评
                    // State 3 opens TeachLogActivity with only the order id, under the "orderid"
                    // key.
                    Intent intent = new Intent(context, TeachLogActivity.class);
                    intent.putExtra("orderid", data.getOrder_id());
                    context.startActivity(intent);
                }

            }
        }
    }

}
