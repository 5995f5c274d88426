/*
 * Shows a read-only list of taken orders, one row for each record. Each row shows the order
 * number, the coach who took it, the student's name, license type and phone, and the time it was
 * taken. addDatas replaces or extends the list and tells the view to redraw. The rows have no
 * buttons wired and no timers.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.RobbedOrdersModel;
import com.solvero.ecoach.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListMoreAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Filled only by addDatas and read by getView through getItem.
     */
    private ArrayList<RobbedOrdersModel.DataBean.LxListBean> mDatas = new ArrayList<>();

    public OrderListMoreAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public RobbedOrdersModel.DataBean.LxListBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RobbedOrdersModel.DataBean.LxListBean data = getItem(position);
        ViewHolder holder;

        // A recycled row reuses the holder stored in its tag. Every text below is set again on
        // each bind, so no old order shows through.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item_more, parent, false);

            holder.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
            holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
            holder.student_class_type = (TextView) convertView.findViewById(R.id.student_class_type);
            holder.student_phone = (TextView) convertView.findViewById(R.id.student_phone);
            holder.order_confirm = (TextView) convertView.findViewById(R.id.order_confirm);
            holder.order_concel = (TextView) convertView.findViewById(R.id.order_concel);
            // The confirm, cancel and status views are looked up here, but getView never sets
            // them, so they keep whatever the layout defines.
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.jiedan_time = (TextView) convertView.findViewById(R.id.jiedan_time);
            holder.coach_name = (TextView) convertView.findViewById(R.id.coach_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null element skips binding and leaves the recycled row's old text.
        if (null != data) {

            String order_sn =  data.getOrder_sn();
            holder.order_sn.setText("接单单号:"+order_sn);
            holder.coach_name.setText("接单人:"+data.getCoach_name());
            holder.student_name.setText("姓名:" + data.getName());
            holder.student_class_type.setText("报考类型:" + data.getDrive_type());
            holder.student_phone.setText("电话:" + data.getPhone());
            // rob_time is passed to DateUtil.getDateBySecond to build the take-time text.
            holder.jiedan_time.setText("接单时间:" +  DateUtil.getDateBySecond(data.getRob_time()));



        }
        return convertView;
    }

    /**
     * tag 1 clears the list and loads the new page; tag 2 appends it, for loading more. Any other
     * tag changes nothing and does not redraw.
     */
    public void addDatas( List<RobbedOrdersModel.DataBean.LxListBean> datas, int tag) {
        if (tag == 1) {
            this.mDatas.clear();
            this.mDatas.addAll(datas);
            this.notifyDataSetChanged();
        } else if (tag == 2) {
            this.mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }



    static class ViewHolder {
        TextView order_sn;
        TextView student_name;
        TextView student_class_type;
        TextView student_phone;

        TextView order_confirm;
        TextView order_concel;
        TextView order_status;
        TextView jiedan_time;

        TextView coach_name;
    }
}
