/*
 * Lists visitors with an avatar, a phone number, a share-type tag, a time and a call button.
 * addDate appends or replaces rows and clearData empties the list, each followed by a refresh.
 * getView inflates or reuses a row, keeping its VisitorViewHolder in the view tag, then hands the
 * binding to onBindViewHolder. That method loads the avatar through the shared ImageLoader with
 * the display options built in the constructor.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.VisitorModel;
import com.solvero.ecoach.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends BaseAdapter {
    private List<VisitorModel.DataBean> list;
    private Context context;
    private DisplayImageOptions mOptions;

    public VisitorAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // One options object is shared by every row: img_default stands in while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk, and
        // RoundedBitmapDisplayer(200) draws them with a corner radius of 200.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200))
                .build();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * clear true replaces the rows; false appends them. Either way, one notify follows.
     */
    public void addDate(List<VisitorModel.DataBean> visitors, boolean clear) {
        if (clear) {
            list.clear();
        }
        list.addAll(visitors);
        notifyDataSetChanged();
    }

    /**
     * Called from getView for every row, reused ones included, so each field it sets is written
     * again for the new position.
     */
    public void onBindViewHolder(VisitorViewHolder holder, int position) {
        final VisitorModel.DataBean dataBean = list.get(position);
        // An empty avatar URL skips the load and shows the default image, so a recycled row does
        // not keep the previous visitor's avatar.
        if (!TextUtils.isEmpty(dataBean.getWeixin_headportrait())) {
            ImageLoader.getInstance().displayImage(dataBean.getWeixin_headportrait(),
                    holder.headImg, mOptions);
        } else {
            holder.headImg.setImageResource(R.drawable.img_default);
        }
        holder.txt_phone.setText(dataBean.getStudent_phone());
        // share_type 0 gets the orange 招生海报 tag and 1 the blue 招生段子 tag; other values leave the
        // tag's text and colors unchanged.
        if (dataBean.getShare_type() == 0) {
            holder.txt_tag.setBackgroundColor(context.getResources().getColor(
                    R.color.light_orange));
            holder.txt_tag.setTextColor(context.getResources().getColor(
                    R.color.orange));
            holder.txt_tag.setText("招生海报");

        } else if (dataBean.getShare_type() == 1) {
            holder.txt_tag.setBackgroundColor(context.getResources().getColor(
                    R.color.light_blue));
            holder.txt_tag.setTextColor(context.getResources().getColor(
                    R.color.blue));
            holder.txt_tag.setText("招生段子");
        }
        // Each bind sets a new listener, which replaces the earlier one; it captures this row's
        // dataBean, so on a reused row the button dials the current visitor's phone.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.callPhone(dataBean.getStudent_phone(), context);
            }

        });

        holder.txt_time.setText(dataBean.getUpdate_time());
    }

    @Override
    public int getCount() {
        if (null == list) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitorViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // without adding the row to it; the row is returned for the list to place.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.visitor_item, parent, false);
            viewHolder = new VisitorViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VisitorViewHolder) convertView.getTag();
        }
        onBindViewHolder(viewHolder, position);

        return convertView;
    }

    public class VisitorViewHolder {
        public final ImageView headImg;
        public final TextView txt_phone;
        public final TextView txt_time;
        public final ImageView img_call;
        public final TextView txt_tag;

        public VisitorViewHolder(View convertView) {
            headImg = (ImageView) convertView.findViewById(R.id.headImg);
            txt_phone = (TextView) convertView.findViewById(R.id.txt_phone);
            txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
            txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            img_call = (ImageView) convertView.findViewById(R.id.img_call);
        }
    }


}
