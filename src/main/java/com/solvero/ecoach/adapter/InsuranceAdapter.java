/*
 * Backs a list of insurance plans. setData replaces or appends plan beans, and getView binds each
 * one into a recycled row showing name, company, an optional selling price and coverage limits.
 * Clicks on each row's pay-code and set-price views go through this adapter as one shared listener
 * to the Callback given at construction. The row position is stored as each of those views' tag,
 * so the callback can look the plan up with getItem.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.InsurancePlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one instance serves every row's two action views, instead of a new
 * listener being created on each bind.
 */
public class InsuranceAdapter extends BaseAdapter implements View.OnClickListener {
    private InsuranceAdapter.Callback mCallback;
    private Context context;
    /**
     * Created empty in the constructor and changed only in place by setData; getCount and getItem
     * read it directly.
     */
    private List<InsurancePlan.DataBean> mData;

    /**
     * 构造函数
     *
     * @param context
     * @param mCallback
     */
    public InsuranceAdapter(Context context, Callback mCallback) {
        this.context = context;
        this.mCallback = mCallback;
        mData = new ArrayList<>();
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setData(List<InsurancePlan.DataBean> datas, boolean isRefresh) {
        // With isRefresh true, old rows are dropped before the new batch is added: 10 shown plus 5
        // new gives 5 rows, while false gives 15.
        if (isRefresh) {
            mData.clear();
            notifyDataSetChanged();
        }
        // ArrayList.addAll throws NullPointerException on a null list, so an empty result must be
        // passed as an empty list.
        mData.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public InsurancePlan.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsurancePlan.DataBean model = getItem(position);

        CouponsViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.insurance_management_list_item, null);
            holder = new CouponsViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtUnit = (TextView) convertView.findViewById(R.id.txtUnit);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.txtTimeLimit = (TextView) convertView.findViewById(R.id.txtTimeLimit);
            holder.txtBuKao = (TextView) convertView.findViewById(R.id.txtBuKao);
            holder.txtChongXue = (TextView) convertView.findViewById(R.id.txtChongXue);
            holder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
            holder.txtPayCode = (TextView) convertView.findViewById(R.id.txtPayCode);
            holder.txtSetPrice = (TextView) convertView.findViewById(R.id.txtSetPrice);
            convertView.setTag(holder);
        } else {
            holder = (CouponsViewHolder) convertView.getTag();
        }
        holder.txtName.setText(model.getName());
        holder.txtUnit.setText(model.getCompany());
        // The price text is cleared when there is no price, so a recycled row does not keep the
        // price of the plan it showed before.
        if (model.getCoach_sell() != null) {
            holder.txtPrice.setText("我的售价: ￥" + model.getCoach_sell());
        } else {
            holder.txtPrice.setText("");
        }
        holder.txtTimeLimit.setText("保障年限: " + model.getPeriod());
        holder.txtBuKao.setText("补考保障上限: ￥" + model.getMakeup());
        holder.txtChongXue.setText("重学保障上限: ￥" + model.getRestudy());
        holder.txtNumber.setText("保障次数限制: " + model.getTimes());

        // The position tags are set again on every bind because a recycled view still carries the
        // tag of the row it last showed.
        holder.txtPayCode.setOnClickListener(this);
        holder.txtSetPrice.setOnClickListener(this);
        holder.txtPayCode.setTag(position);
        holder.txtSetPrice.setTag(position);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Passes the clicked view on unchanged; the receiver can tell pay code from set price by
        // view id and read the row position from its tag.
        mCallback.click(v);
    }

    class CouponsViewHolder {
        TextView txtName;
        TextView txtUnit;
        TextView txtPrice;
        TextView txtTimeLimit;
        TextView txtBuKao;
        TextView txtChongXue;
        TextView txtNumber;
        TextView txtPayCode;
        TextView txtSetPrice;
    }

    /**
     * 供Activity或Fragment实现回调
     */
    public interface Callback {
        /**
         * 二维码/设置售价点击
         *
         * @param view
         */
        void click(View view);
    }
}
