/*
 * Supplies student rows to a list view from a caller-owned list, inflating student_list_item once
 * per new row and caching its child views in a ViewHolder stored as the view's tag. getCount,
 * getItem and getItemId read that list by position, and getView reuses a recycled view's holder
 * instead of looking its children up again.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.StudentModel;

import java.util.ArrayList;

public class StudentAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<StudentModel> lst;

	public StudentAdapter(Context context, ArrayList<StudentModel> lst) {
		super();
		this.context = context;
		// Keeps the caller's list itself, so items the caller adds or removes change getCount; the
		// view only redraws after notifyDataSetChanged.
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
			holder = new ViewHolder();

			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.student_list_item, null);
			
			// 头像
			holder.mImageViewHeader = (ImageView)convertView.findViewById(R.id.img_header);
			// 学员姓名
			holder.mTextViewName = (TextView)convertView.findViewById(R.id.txt_student_name);
			// 电话号码
			holder.mTextViewPhone = (TextView)convertView.findViewById(R.id.txt_phone);
			// 拨打电话
			holder.mImageViewPhone = (ImageView)convertView.findViewById(R.id.img_phone);
			// 学习状态
			holder.mTextViewStatus = (TextView)convertView.findViewById(R.id.txt_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		return convertView;
	}
	
	class ViewHolder
	{
		ImageView mImageViewHeader;
		ImageView mImageViewPhone;
		TextView mTextViewName;
		TextView mTextViewPhone;
		TextView mTextViewStatus;
	}
	
	

}
