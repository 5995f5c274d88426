/*
 * Supplies task history rows to a list view: lst sets how many rows there are, and each row is
 * inflated from task_history_item with its child views cached in a ViewHolder kept as the view's
 * tag. getView fills every row with the same literal text, so row content does not come from lst.
 * Each bind attaches new click listeners, and the two buttons carry a type code that
 * MyOnClickListener maps to starting TeachLogActivity or ComplaintActivity from the adapter's
 * context.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.ComplaintActivity;
import com.solvero.ecoach.activity.TeachLogActivity;
import com.solvero.ecoach.model.TaskListModel;

import java.util.List;

public class TaskHistoryAdapter extends BaseAdapter {

	/**
	 * Only its size shapes the rows getView draws; getItem returns its entries by position, and an
	 * empty list shows no rows.
	 */
	private List<TaskListModel> lst;
	private LayoutInflater inflater = null;
	private Context context;

	public TaskHistoryAdapter(List<TaskListModel> lst, Context context) {
		super();
		this.context = context;
		this.lst = lst;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return lst.size();
	}

	@Override
	public Object getItem(int position) {
		return lst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// A new row is inflated with a null parent, and its child views are looked up once
			// here.
			convertView = inflater.inflate(R.layout.task_history_item, null);
			holder = new ViewHolder();
			// 任务ID
			holder.mTextViewTaskNum = (TextView) convertView
					.findViewById(R.id.txt_task_num);
			// 上课状态
			holder.mTextViewClassStaus = (TextView) convertView
					.findViewById(R.id.txt_class_staus);
			// 学员姓名
			holder.mTextViewStudentName = (TextView) convertView
					.findViewById(R.id.txt_student_name);
			// 学员手机
			holder.mTextViewPhoneNum = (TextView) convertView
					.findViewById(R.id.txt_phone_num);
			// 打电话
			holder.mImageViewCallPhone = (ImageView) convertView
					.findViewById(R.id.img_call_phone);
			// 上课时间
			holder.mTextViewTime = (TextView) convertView
					.findViewById(R.id.txt_time);
			// 价格
			holder.mTextViewPrice = (TextView) convertView
					.findViewById(R.id.txt_price);
			// 小时
			holder.mTextViewTimes = (TextView) convertView
					.findViewById(R.id.txt_times);
			// 课程日志
			holder.mButtonClassLog = (Button) convertView
					.findViewById(R.id.btn_class_log);
			// 课程描述
			holder.mButtonClassDiscribe = (Button) convertView
					.findViewById(R.id.btn_class_describe);

			// Stored so a recycled view returns the same holder in the else branch below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// These values are fixed strings that ignore position, so every row shows identical text.
		holder.mTextViewTaskNum.setText("1234566789965");
		holder.mTextViewClassStaus.setText("上课中");
		holder.mTextViewStudentName.setText("李四");
		holder.mTextViewPhoneNum.setText("12347985565");
		// New listener objects are made on every bind, replacing any left on a recycled view.
		holder.mImageViewCallPhone.setOnClickListener(new MyPhoneOnClickListener());
		holder.mTextViewTime.setText("2015-03-22 10:00-12:00");
		holder.mTextViewPrice.setText("￥180");
		holder.mTextViewTimes.setText("3小时");
		// Code 0 opens the teaching log screen and code 1 the complaint screen, as mapped in
		// MyOnClickListener.onClick.
		holder.mButtonClassLog.setOnClickListener(new MyOnClickListener(0));
		holder.mButtonClassDiscribe.setOnClickListener(new MyOnClickListener(1));
     
		
		

		return convertView;
	}

	class ViewHolder {
		// 任务ID
		private TextView mTextViewTaskNum;
		// 上课状态
		private TextView mTextViewClassStaus;
		// 学员姓名
		private TextView mTextViewStudentName;
		// 学员手机
		private TextView mTextViewPhoneNum;
		// 打电话
		private ImageView mImageViewCallPhone;
		// 上课时间
		private TextView mTextViewTime;
		// 价格
		private TextView mTextViewPrice;
		// 小时
		private TextView mTextViewTimes;
		// 课程日志
		private Button mButtonClassLog;
		// 课程描述
		private Button mButtonClassDiscribe;

	}

	class MyPhoneOnClickListener implements View.OnClickListener {
		public MyPhoneOnClickListener() {
			
		}

		@Override
		public void onClick(View v) {

		}
		
	}

	/**
	 * Starts a screen chosen by type; the default of -1, or any code other than 0 or 1, starts
	 * nothing.
	 */
	class MyOnClickListener implements View.OnClickListener {
		int type = -1;

		public MyOnClickListener(int type) {
			super();
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Each click builds a new explicit Intent that names the target activity class.
			Intent itnt = new Intent();
			switch (type) {
			// 课程日志
			case 0:
				itnt.setClass(context, TeachLogActivity.class);
				context.startActivity(itnt);

				break;
			// 课程描述
			case 1:
				itnt.setClass(context, ComplaintActivity.class);
				context.startActivity(itnt);
				break;

			default:
				break;

			}
			

		}

	}

}
