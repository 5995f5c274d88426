/*
 * Shows insurance orders in a list. setData clears the list on refresh and then appends order
 * beans, and getView binds each bean into a recycled row with order number, state label, type
 * name, amount, insured person and order time.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.InsuranceList;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险订单列表
 */
public class InsuranceOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null: it is created empty in the constructor and changed only through setData.
     */
    private List<InsuranceList.DataBean> mData;

    /**
     * 构造函数
     *
     * @param context
     */
    public InsuranceOrderAdapter(Context context) {
        this.context = context;
        mData = new ArrayList<>();
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setData(List<InsuranceList.DataBean> datas, boolean isRefresh) {
        // A refresh empties the list first; a call without refresh appends to the rows already
        // shown.
        if (isRefresh) {
            mData.clear();
            notifyDataSetChanged();
        }
        mData.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public InsuranceList.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsuranceList.DataBean model = getItem(position);

        CouponsViewHolder holder;
        // New rows inflate the order item layout and cache their views in a holder; recycled rows
        // take that holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.insurance_order_list_item, null);
            holder = new CouponsViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
            holder.txtState = (TextView) convertView.findViewById(R.id.txtState);
            holder.txtApplicant = (TextView) convertView.findViewById(R.id.txtApplicant);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            convertView.setTag(holder);
        } else {
            holder = (CouponsViewHolder) convertView.getTag();
        }
        holder.txtNumber.setText(model.getOrder_sn());
        // The state arrives as a string and is compared as "0".equals(state), so a null state
        // matches no branch and throws nothing; 0 is awaiting payment, 1 cancelled and 2 paid.
        if ("0".equals(model.getState())) {
            holder.txtState.setText("待支付");
        } else if ("1".equals(model.getState())) {
            holder.txtState.setText("已取消");
        } else if ("2".equals(model.getState())) {
            holder.txtState.setText("已支付");

        }
        holder.txtName.setText(model.getInsurance_type_name());
        // Amount, insured name and order time are shown exactly as the bean returns them, with
        // only a currency sign or label in front.
        holder.txtPrice.setText("￥" + model.getMoney());
        holder.txtApplicant.setText("被保障人: " + model.getUser_name());
        holder.txtDate.setText("下单时间: " + model.getCreate_time_str());
        return convertView;
    }


    class CouponsViewHolder {
        TextView txtName;
        TextView txtPrice;
        TextView txtNumber;
        TextView txtState;
        TextView txtApplicant;
        TextView txtDate;
    }
}
