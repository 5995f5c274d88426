/*
 * Lays posters out two per ListView row. getCount rounds half the list up, and row n shows posters
 * 2n and 2n+1; the right slot is hidden when the list has an odd length. Taps go to the
 * OnItemClickListener given at construction, with the poster and its index in the full list.
 * addDate replaces or appends posters and clearData empties them; both refresh the view.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvero.ecoach.R;
import com.solvero.ecoach.model.CoachShareIndexModel.PosterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 招生海报列表：每行两张海报（缩略图和标题），最后一行的右边可以为空。
 */
public class EnrollAdapter extends BaseAdapter {

    /**
     * Left and right taps have separate callbacks. In both, the index is the poster's place in the
     * flat list, not the row number.
     */
    public interface OnItemClickListener {
        void onItemLeftClick(PosterBean item, int position);

        void onItemRightClick(PosterBean item, int position);
    }

    private Context context;
    private OnItemClickListener listener;
    private List<PosterBean> list = new ArrayList<>();
    private DisplayImageOptions options;

    public EnrollAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Thumbnails use the default drawable while loading, for an empty URL and on failure, and
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    // isRefresh true replaces the posters, false appends them
    public void addDate(List<PosterBean> posters, boolean isRefresh) {
        if (isRefresh) {
            list.clear();
        }
        list.addAll(posters);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count rounds up: 5 posters make 3 rows, 4 make 2, and 0 make none.
        return (list.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's left poster, at twice the row index.
        return list.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.enroll_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.left = convertView.findViewById(R.id.enroll_item_left);
            holder.leftImg = (ImageView) convertView.findViewById(R.id.enroll_item_left_img);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.enroll_item_left_title);
            holder.right = convertView.findViewById(R.id.enroll_item_right);
            holder.rightImg = (ImageView) convertView.findViewById(R.id.enroll_item_right_img);
            holder.rightTitle = (TextView) convertView.findViewById(R.id.enroll_item_right_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position passed on is the poster's index in the whole list
        final int leftIndex = position * 2;
        final PosterBean left = list.get(leftIndex);
        ImageLoader.getInstance().displayImage(left.getRecruit_abbreviation_img2(), holder.leftImg, options);
        holder.leftTitle.setText(left.getRecruit_title());
        // The listener is set again on every bind, so a recycled row reports the poster it now
        // shows.
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemLeftClick(left, leftIndex);
            }
        });

        final int rightIndex = leftIndex + 1;
        // In row 2 of 5 posters, leftIndex is 4 and rightIndex 5 is past the end, so the right
        // slot is hidden.
        if (rightIndex < list.size()) {
            final PosterBean right = list.get(rightIndex);
            holder.right.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(right.getRecruit_abbreviation_img2(), holder.rightImg, options);
            holder.rightTitle.setText(right.getRecruit_title());
            holder.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemRightClick(right, rightIndex);
                }
            });
        } else {
            holder.right.setVisibility(View.INVISIBLE);
            // Clearing the listener releases the poster that the recycled row's right slot showed
            // before.
            holder.right.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        View left, right;
        ImageView leftImg, rightImg;
        TextView leftTitle, rightTitle;
    }
}
