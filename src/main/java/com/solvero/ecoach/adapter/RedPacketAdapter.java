/*
 * Feeds a list view with red packet rows. addGroup and clearGroup fill or empty an in-memory list
 * and ask the view to redraw, and getView turns the item at a position into a row. Row views are
 * recycled through a ViewHolder stored as the view's tag. For states 0, 1 and 2, each bind
 * rewrites the margins, background, visibility, texts and colors that the state uses, so they do
 * not depend on what the recycled row showed before.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.RedPacketModel;
import com.solvero.ecoach.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing rows in display order. The list starts empty and changes only through addGroup and
     * clearGroup, so getCount is 0 until data is added.
     */
    private ArrayList<RedPacketModel.DataBean> redpacketList;
    private LayoutInflater inflater;

    /**
     * Keeps the context for the dp-to-pixel conversions and color lookups in getView; the inflater
     * is obtained once here and reused for every new row.
     */
    public RedPacketAdapter(Context context) {
        this.context=context;
        redpacketList=new ArrayList<>();
        inflater = LayoutInflater.from(context);//获取系统默认的布局填充器


    }
    @Override
    public int getCount() {
        return this.redpacketList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.redpacketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows are cleared or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is inflated; a recycled row brings its
        // ViewHolder back through the tag.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.red_packet_item,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }


        // The first row gets an 8dp top margin and later rows get 0 top with an 8dp bottom margin.
        // The gap between two rows is therefore just the previous row's 8dp bottom, not 16dp. Both
        // branches run on every bind because a recycled view that was once row 0 would otherwise
        // keep its top margin.
        if (position==0){

            int left= Util.dip2px(context,8);
            int top= Util.dip2px(context,8);
            int right= Util.dip2px(context,8);
            int bottom= Util.dip2px(context,8);
            // The cast needs red_packet_rel to sit directly inside a LinearLayout in
            // red_packet_item; with another parent type it throws ClassCastException.
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) viewHolder.red_packet_rel.getLayoutParams();
            // setMargins(int left, int top, int right, int bottom)
            params.setMargins(left, top, right, bottom);//，4个int型的参数依次为：左，上，右，下
            viewHolder.red_packet_rel.setLayoutParams(params);  //不要忘了这一步哟
        }else{

            int left= Util.dip2px(context,8);
            int top= 0;
            int right= Util.dip2px(context,8);
            int bottom= Util.dip2px(context,8);
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) viewHolder.red_packet_rel.getLayoutParams();
            // setMargins(int left, int top, int right, int bottom)
            params.setMargins(left, top, right, bottom);//，4个int型的参数依次为：左，上，右，下
            viewHolder.red_packet_rel.setLayoutParams(params);  //不要忘了这一步哟

        }

        RedPacketModel.DataBean groupBean=redpacketList.get(position);
        // State 0 shows the icon in place of the amount panel and keeps the expiry line visible.
        // States 1 and 2 swap that: they show the money amount and hide the expiry line. States 1
        // and 2 differ only in background drawable, colors and the action label.
        if (groupBean.getRedpacket_state()==0){//未领取
            viewHolder.red_packet_rel.setBackgroundResource(R.drawable.weilingqu);

            viewHolder.red_packet_img.setVisibility(View.VISIBLE);
            viewHolder.red_packet_lin.setVisibility(View.GONE);
            viewHolder.red_packet_name.setText("普通红包");
            viewHolder.red_packet_name.setTextColor(context.getResources().getColor(R.color.course));
            viewHolder.red_packet_youxiao.setText("有效期:"+groupBean.getExpiredTime());
            viewHolder.red_packet_youxiao.setTextColor(context.getResources().getColor(R.color.course));
            viewHolder.red_packet_youxiao.setVisibility(View.VISIBLE);
            viewHolder.red_packet_state.setText("立即领取");
            viewHolder.red_packet_state.setBackgroundResource(R.color.kong);
            viewHolder.red_packet_state.setTextColor(context.getResources().getColor(R.color.course));

            //未领取
        } else if(groupBean.getRedpacket_state()==1) {//已领取
            viewHolder.red_packet_rel.setBackgroundResource(R.drawable.lingqu);

            viewHolder.red_packet_img.setVisibility(View.GONE);
            viewHolder.red_packet_lin.setVisibility(View.VISIBLE);
            // Concatenating with an empty string hands setText a CharSequence whatever type
            // getMoney returns.
            viewHolder.red_packet_sum.setText(groupBean.getMoney()+"");
            viewHolder.red_packet_sum.setTextColor(context.getResources().getColor(R.color.packet_red_txt));
            viewHolder.red_packet_yuan.setText("元");
            viewHolder.red_packet_yuan.setTextColor(context.getResources().getColor(R.color.packet_red_txt));
            viewHolder.red_packet_name.setText("普通红包");
            viewHolder.red_packet_name.setTextColor(context.getResources().getColor(R.color.txt_0));
            viewHolder.red_packet_youxiao.setText("有效期:"+groupBean.getExpiredTime());
            viewHolder.red_packet_youxiao.setTextColor(context.getResources().getColor(R.color.my_school_txt));
            viewHolder.red_packet_youxiao.setVisibility(View.GONE);
            viewHolder.red_packet_state.setText("已领取");
            viewHolder.red_packet_state.setTextColor(context.getResources().getColor(R.color.packet_red_l));
            viewHolder.red_packet_state.setBackgroundResource(R.drawable.red_packet_bai);

        }else if(groupBean.getRedpacket_state()==2){
            viewHolder.red_packet_rel.setBackgroundResource(R.drawable.shixiao);

            viewHolder.red_packet_img.setVisibility(View.GONE);
            viewHolder.red_packet_lin.setVisibility(View.VISIBLE);
            viewHolder.red_packet_sum.setText(groupBean.getMoney()+"");
            viewHolder.red_packet_sum.setTextColor(context.getResources().getColor(R.color.simulate_txt));
            viewHolder.red_packet_yuan.setText("元");
            viewHolder.red_packet_yuan.setTextColor(context.getResources().getColor(R.color.simulate_txt));
            viewHolder.red_packet_name.setText("普通红包");
            viewHolder.red_packet_name.setTextColor(context.getResources().getColor(R.color.txt_0));
            viewHolder.red_packet_youxiao.setText("有效期:"+groupBean.getExpiredTime());
            viewHolder.red_packet_youxiao.setTextColor(context.getResources().getColor(R.color.my_school_txt));
            viewHolder.red_packet_youxiao.setVisibility(View.GONE);
            viewHolder.red_packet_state.setText("已失效");
            viewHolder.red_packet_state.setTextColor(context.getResources().getColor(R.color.simulate_txt));
            viewHolder.red_packet_state.setBackgroundResource(R.drawable.red_packet_bai);



        }



        return convertView;
    }
    /**
     * With isClear true the list is replaced by messageList; otherwise the new rows are appended
     * after the existing ones. For example, 10 rows plus a page of 10 gives 20 rows with isClear
     * false and 10 with isClear true. Clearing notifies once and the add notifies again. A null
     * messageList makes addAll throw NullPointerException after any clear has already run.
     */
    public void addGroup(List<RedPacketModel.DataBean> messageList, boolean isClear){
        if(isClear){

            clearGroup();
        }
        redpacketList.addAll(messageList);
        notifyDataSetChanged();

    }

    /**
     * Empties the list and redraws, leaving getCount at 0.
     */
    public void clearGroup(){

        redpacketList.clear();
        notifyDataSetChanged();

    }
    /**
     * 内部管理器类
     */
    public class ViewHolder{

        RelativeLayout red_packet_rel;//背景布局
        ImageView red_packet_img;
        LinearLayout red_packet_lin;//已领取布局
        TextView red_packet_sum;//数字
        TextView red_packet_yuan;//元
        TextView red_packet_name;//普通名称
        TextView red_packet_youxiao;//有效期
        TextView red_packet_state;//领取状态

        /**
         * Looks up each child once per inflated row. Each cast must match the view type in
         * red_packet_item, or it throws ClassCastException.
         */
        public ViewHolder(View convertView){
            red_packet_rel= (RelativeLayout) convertView.findViewById(R.id.red_packet_rel);
            red_packet_img= (ImageView) convertView.findViewById(R.id.red_packet_img);
            red_packet_lin= (LinearLayout) convertView.findViewById(R.id.red_packet_lin);
            red_packet_sum= (TextView) convertView.findViewById(R.id.red_packet_sum);
            red_packet_yuan= (TextView) convertView.findViewById(R.id.red_packet_yuan);
            red_packet_name= (TextView) convertView.findViewById(R.id.red_packet_name);
            red_packet_youxiao= (TextView) convertView.findViewById(R.id.red_packet_youxiao);
            red_packet_state= (TextView) convertView.findViewById(R.id.red_packet_state);
        }
    }
}
