/*
 * Shows a list of students, each row with a name, phone, class name and round portrait, plus an
 * expandable panel of lesson-hour progress. Tapping the phone area places a call through
 * Util.callPhone, and tapping the record label starts TrainRecordActivity with the row's item as
 * the "data" extra. The expanded state lives on each item's is_down flag, which the toggle button
 * flips and getView reads, so it survives scrolling and view recycling. Rows are supplied through
 * addGroup, which can clear the list first, and clearGroup empties it; both refresh the view.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.TrainRecordActivity;
import com.solvero.ecoach.model.ScheduleListModel;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.GradientProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {
	private ArrayList<ScheduleListModel.DataBean> mDatas = new ArrayList<>();
	private Context mcontext;
	private DisplayImageOptions mOptions;
	/**
	 * Display options: default image while loading or on failure, caching in memory and on disk,
	 * stretched scaling and a circular displayer.
	 */
	public SearchListAdapter(Context mcontext) {
		this.mcontext = mcontext;
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new CircleBitmapDisplayer(70)).build();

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
		// Item ids are positions, so they change whenever the list is cleared or refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ScheduleListModel.DataBean data = getItem(position);
		ViewHolder viewHolder = null;
		// A final copy of the holder is needed because the toggle listener below captures it, and
		// viewHolder is assigned in two branches.
		final ViewHolder  holder ;
		if (convertView == null) {
			viewHolder =  new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.schedule_item, parent, false);
			viewHolder.schedule_layout=(RelativeLayout) convertView.findViewById(R.id.schedule_layout);
			viewHolder.rv_phone=(RelativeLayout) convertView.findViewById(R.id.rv_phone);
			viewHolder.tv_class_name=(TextView) convertView.findViewById(R.id.tv_class_name);
			viewHolder.mPortrait = (ImageView) convertView.findViewById(R.id.iv_protrait);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.mPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.mLookRecord = (TextView) convertView.findViewById(R.id.tv_look_record);
			viewHolder.setting_down = (ImageButton) convertView.findViewById(R.id.setting_down);
			viewHolder.simulate_list_lin = (LinearLayout) convertView.findViewById(R.id.simulate_list_lin);
			convertView.setTag(viewHolder);
		}else {
			 viewHolder = (ViewHolder) convertView.getTag();
		}
		holder = viewHolder;
		if (data != null) {
			holder.mName.setText(data.getTrue_name());
			holder.mPhone.setText(data.getStudent_phone());
			holder.tv_class_name.setText(data.getClass_name());
			// These listeners capture this row's item, so a recycled view acts on the item it
			// currently shows.
			holder.rv_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Util.callPhone(data.getStudent_phone(), mcontext);
				}
			});
			holder.mLookRecord.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mcontext, TrainRecordActivity.class);
					mIntent.putExtra("data",data);
					mcontext.startActivity(mIntent);
				}
			});
			//加载头像
			String student_image = data.getStudent_image();
			// When the image address is empty, no load starts and the portrait shows the default
			// image.
			if (!TextUtils.isEmpty(student_image))
				ImageLoader.getInstance().displayImage(student_image, holder.mPortrait, mOptions);
			else
				holder.mPortrait.setImageResource(R.drawable.img_default);
		}
		// The expanded state is stored on the data item through is_down, not on the view. The
		// coachselect icon marks an expanded row and coachselected marks a collapsed one.
		// A recycled row shows its own item's state.
		holder.setting_down.setImageResource(data.is_down() ? R.drawable.coachselect : R.drawable.coachselected);
		holder.simulate_list_lin.setVisibility(data.is_down() ? View.VISIBLE : View.GONE);
		// Flips both the item's flag and the visible views at once, so the row changes without a
		// full refresh and keeps the same state when it is bound again.
		holder.setting_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
		// Clears the lesson-hour rows left from any earlier bind; without this, a recycled row
		// would keep adding rows for every item it showed.
		holder.simulate_list_lin.removeAllViews();
		if (data.getLessonHourList() != null) {
			for (int i = 0; i < data.getLessonHourList().size(); i++) {
				// One child row is built for each lesson entry on every bind, whether the panel is
				// expanded or not.
				View schedule_item = LayoutInflater.from(mcontext).inflate(R.layout.schedule_hour_item, null);
				LinearLayout simulate_lin = (LinearLayout) schedule_item.findViewById(R.id.simulate_lin);
				GradientProgressBar doughnutView = (GradientProgressBar) schedule_item.findViewById(R.id.simulate_doughnutView);
				TextView simulate_percentage_txt = (TextView) schedule_item.findViewById(R.id.simulate_percentage_txt);
				TextView simulate_kemu_name = (TextView) schedule_item.findViewById(R.id.simulate_kemu_name);
				TextView simulate_kemu_num = (TextView) schedule_item.findViewById(R.id.simulate_kemu_num);
				TextView simulate_learn_num = (TextView) schedule_item.findViewById(R.id.simulate_learn_num);
				TextView simulate_remaining_num = (TextView) schedule_item.findViewById(R.id.simulate_remaining_num);
				simulate_percentage_txt.setText(data.getLessonHourList().get(i).getPercentStr());
				simulate_kemu_name.setText(data.getLessonHourList().get(i).getLesson_name()+"：");
				simulate_kemu_num.setText(data.getLessonHourList().get(i).getAll_hour()+"");
				simulate_learn_num.setText(data.getLessonHourList().get(i).getUsed_hour()+"");
				simulate_remaining_num.setText(data.getLessonHourList().get(i).getRemind_hour()+"");

				// Above 50 percent uses style 2 with the kemu_txt_xiao color, and 50 or below uses
				// style 1 with kemu_txt_da, so for example 51 and 50 land on different sides.
				if (data.getLessonHourList().get(i).getPercent() > 50) {
					doughnutView.setPercent(data.getLessonHourList().get(i).getPercent(), 2);
					simulate_kemu_name.setTextColor(mcontext.getResources().getColor(R.color.kemu_txt_xiao));
				}else {
					doughnutView.setPercent(data.getLessonHourList().get(i).getPercent(), 1);
					simulate_kemu_name.setTextColor(mcontext.getResources().getColor(R.color.kemu_txt_da));
				}
				holder.simulate_list_lin.addView(schedule_item);
			}
		}
		return convertView;
	}


	/**
	 * When isclear is true the list is emptied first, which refreshes once; the new items are then
	 * appended and the view is refreshed again.
	 */
	public void addGroup(List<ScheduleListModel.DataBean> units,boolean isclear) {
		if (isclear){
			clearGroup();
		}
		this.mDatas.addAll(units);
		notifyDataSetChanged();
	}


	public void clearGroup() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView mPortrait;
		TextView mName;
		TextView mPhone;
		TextView mLookRecord;
		RelativeLayout schedule_layout,rv_phone;
		ImageButton setting_down;
		LinearLayout simulate_list_lin;
		TextView tv_class_name;
	}

}
