/*
 * Lists students for a coach. addDatas replaces or appends student beans, and getView binds each
 * bean into a recycled row with name, phone, a round avatar, per-lesson hour totals and share and
 * activation counts. Each row wires three click targets: the phone icon dials through
 * Util.callPhone, and two record links start TrainRecordActivity or PerformanceRecordActivity with
 * the row's bean in the "data" extra. The image options built once in the constructor are shared
 * by every avatar load.
 */
package com.solvero.ecoach.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.PerformanceRecordActivity;
import com.solvero.ecoach.activity.TrainRecordActivity;
import com.solvero.ecoach.model.ScheduleListModel;
import com.solvero.ecoach.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励列表适配器
 *
 */
public class JiangjinListAdapter extends BaseAdapter {

    /**
     * Always non-null; only addDatas changes it, and getCount and getItem read it.
     */
    private ArrayList<ScheduleListModel.DataBean> mDatas = new
            ArrayList<ScheduleListModel.DataBean>();
    private Activity mActivity;
    private DisplayImageOptions mOptions;

    public JiangjinListAdapter(Activity activity) {
        mActivity = activity;
        // Avatars are cached in memory and on disk, EXIF orientation is honored, and images are
        // drawn as circles by CircleBitmapDisplayer(70); the default drawable shows while loading
        // and on failure.
        mOptions = new
                DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片拉伸
                .displayer(new CircleBitmapDisplayer(70))
                .build();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the click listeners created below can capture this row's bean.
        final ScheduleListModel.DataBean data = getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it; the list view attaches it itself.
            view = LayoutInflater.from(mActivity).inflate(R.layout.schedule_item_new, parent, false);
            viewHolder.mStudentImg = (ImageView) view.findViewById(R.id.students_img);
            viewHolder.mName = (TextView) view.findViewById(R.id.student_name);
            viewHolder.mPhone = (TextView) view.findViewById(R.id.student_phone);
            viewHolder.mPhoneBt = (ImageView) view.findViewById(R.id.student_phone_bt);
            viewHolder.mLessonDetail = (TextView) view.findViewById(R.id.student_lesson_detail);
            viewHolder.mShareDatail = (TextView) view.findViewById(R.id.student_share_count);
            viewHolder.mLessonRecord = (TextView) view.findViewById(R.id.student_lesson_record);
            viewHolder.mPerformanceRecord = (TextView) view.findViewById(R.id.student_performance_record);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        if(data!=null){
            //设置学员名
            viewHolder.mName.setText(data.getTrue_name());
            viewHolder.mPhone.setText(data.getStudent_phone()); //默认手机号码
            //拨号
            viewHolder.mPhoneBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.callPhone(data.getStudent_phone(),mActivity);
                }
            });
            //详细课时
            viewHolder.mLessonRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mActivity,TrainRecordActivity.class);
                    // The whole bean goes into the intent, so ScheduleListModel.DataBean must be
                    // Serializable or Parcelable for a putExtra overload to accept it.
                    intent.putExtra("data",data);
                    mActivity.startActivity(intent);
                }
            });
            //跳转绩效记录
            viewHolder.mPerformanceRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mActivity,PerformanceRecordActivity.class);
                    intent.putExtra("data",data);
                    mActivity.startActivity(intent);
                }
            });
            //设置头像
            String studentImage=data.getStudent_image();
            // A null or empty image URL skips loading and shows the default image instead.
            if(studentImage!=null&&!"".equals(studentImage)){
                ImageLoader.getInstance().displayImage(studentImage, viewHolder.mStudentImg, mOptions);
            }else{
                viewHolder.mStudentImg.setImageResource(R.drawable.img_default);
            }
        }

        // With a null lesson list, neither the lesson text nor the share text is updated.
        if(data.getLessonHourList()!=null){
            StringBuffer buffer=new StringBuffer();
            // Each lesson is added after a newline: lessons A with 3 used and 7 left and B with 0
            // used and 10 left give a newline, "A:已学3 剩余7", a newline, then "B:已学0 剩余10".
            for(int j=0;j<data.getLessonHourList().size();j++) {
                buffer.append("\n");
                buffer.append(data.getLessonHourList().get(j).getLesson_name());
                buffer.append(":");
                buffer.append("已学" + data.getLessonHourList().get(j).getUsed_hour());
                buffer.append(" ");
                buffer.append("剩余" + data.getLessonHourList().get(j).getRemind_hour());
            }
            // Always has the form "分享次数:N 促活次数:M"; for example, 4 shares and 2 activations give
            // "分享次数:4 促活次数:2".
            StringBuffer shareBuffer=new StringBuffer();
            shareBuffer.append("分享次数");
            shareBuffer.append(":");
            shareBuffer.append(data.getShareNums());
            shareBuffer.append(" ");
            shareBuffer.append("促活次数");
            shareBuffer.append(":");
            shareBuffer.append(data.getSuccessNums());

            // With an empty lesson list the buffer stays empty, and the lesson text is cleared.
            if(buffer.length()>0){
                // substring(1) removes the newline that the first lesson added in front of its
                // text.
                viewHolder.mLessonDetail.setText((buffer.toString().substring(1)));
            }else{
                viewHolder.mLessonDetail.setText("");
            }
            viewHolder.mShareDatail.setText(shareBuffer.toString());
        }

        return view;
    }

    @Override
    public ScheduleListModel.DataBean getItem(int position) {
        return mDatas.get(position);
    }
    /**
     * 更新数据，flag为1时刷新，为2时追加
     *
     * @param datas
     */
    public void addDatas(List<ScheduleListModel.DataBean> datas, int flag) {
        // Flag 1 replaces the contents and flag 2 appends; any other value changes nothing and
        // sends no notification.
        if (flag == 1) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        } else if (flag == 2) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        ImageView mStudentImg;   //学生图片
        TextView mName;        //学生名字
        TextView mPhone;       //学生电话
        ImageView mPhoneBt;     //学生电话按钮
        TextView mLessonDetail;  //课程详细信息
        TextView mShareDatail;  //分享促活信息
        TextView mLessonRecord;
        TextView mPerformanceRecord;
    }
}
