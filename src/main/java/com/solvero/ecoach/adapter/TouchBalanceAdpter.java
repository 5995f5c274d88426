/*
 * Shows a list of balance entries: each row gets a signed amount, an optional running balance, a
 * source text and a timestamp. Rows come in through addGroup, which either appends a page or
 * replaces the whole list, and clearGroup empties it; both refresh the view afterwards. getView
 * reuses row views through ViewHolder tags, so the four TextViews are looked up only when a row is
 * first inflated.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.TouchBalanceModel;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class TouchBalanceAdpter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing rows, empty at construction, so getCount is 0 until addGroup supplies data; getView
     * reads it by position on every bind.
     */
    private ArrayList<TouchBalanceModel.DataBean> touchbalanceList;

    public TouchBalanceAdpter(Context context) {
        this.context = context;
        touchbalanceList = new ArrayList<>();
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return touchbalanceList.size();
    }

    @Override
    public Object getItem(int position) {
        return touchbalanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its ViewHolder
        // stored in the tag; a reused row gets its holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.touch_balance_item, null);
            holder =new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The sign comes from type, not from the money value: type -1 with money 20 shows "-20" in
        // black, while type 0 or above shows "+20" in the balance_jia color.
        if ( touchbalanceList.get(position).getType()<0){
            holder.balance_item_sum.setText(   "-"+ touchbalanceList.get(position).getMoney() );
            holder.balance_item_sum.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            holder.balance_item_sum.setTextColor(context.getResources().getColor(R.color.balance_jia));
            holder.balance_item_sum.setText(   "+"+   touchbalanceList.get(position).getMoney());
        }
        // A balance of exactly 0.0 shows an empty string, which also clears text left on a reused
        // row; a balance of 35.5 shows "账户余额：35.5元".
        if (touchbalanceList.get(position).getAvailable_predeposit() !=0.0){
            Logger.e(""+ touchbalanceList.get(position).getAvailable_predeposit());
            holder.balance_item_total.setText("账户余额：" +   touchbalanceList.get(position).getAvailable_predeposit()+"元"   );
        }else{
            holder.balance_item_total.setText("");
        }
        holder.balance_item_source.setText(  touchbalanceList.get(position).getInfo() );
        holder.balance_item_data.setText( touchbalanceList.get(position).getCreate_time() );
        return convertView;
    }

    public class ViewHolder{
        TextView balance_item_source;//来源
        TextView balance_item_data;//时间
        TextView balance_item_sum;//金额
        TextView balance_item_total;//账户余额
        public ViewHolder(View view){
            balance_item_source=(TextView)view.findViewById(R.id.balance_item_source);
            balance_item_data=(TextView)view.findViewById(R.id.balance_item_data);
            balance_item_sum=(TextView)view.findViewById(R.id.balance_item_sum);
            balance_item_total=(TextView)view.findViewById(R.id.balance_item_total);
        }

    }

    public void addGroup(List<TouchBalanceModel.DataBean> balanceList, boolean isRef) {
        // With isRef true, clearGroup runs first and notifies once, then the new rows are added
        // and a second notify follows; with false the rows are appended to the current list.
        if (isRef) {
            clearGroup();
        }
        touchbalanceList.addAll(balanceList);
        notifyDataSetChanged();
    }

    public  void clearGroup() {
        touchbalanceList.clear();
        notifyDataSetChanged();
    }
}
