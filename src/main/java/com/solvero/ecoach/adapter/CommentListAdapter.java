/*
 * Adapts comment records to a ListView. addDatas replaces or appends rows according to its mode,
 * and getView binds each record's avatar, name, time and text into a recycled row. Avatars load
 * through Universal Image Loader, with a default drawable and rounded corners.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvero.ecoach.R;
import com.solvero.ecoach.model.CommentListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评记录列表：每行一条点评（头像、姓名、时间、内容）。
 */
public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private List<CommentListModel.DataBean> list = new ArrayList<>();
    private DisplayImageOptions options;

    public CommentListAdapter(Context context) {
        this.context = context;
        // RoundedBitmapDisplayer(300) rounds avatars with a 300 px corner radius. The default
        // image shows while loading, for an empty URL and on failure, and images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(300))
                .build();
    }

    // mode 1 replaces the rows (refresh), 2 appends them (load more)
    public void addDatas(List<CommentListModel.DataBean> datas, int mode) {
        // Any mode other than 1 appends, not only 2.
        if (mode == 1) {
            list.clear();
        }
        list.addAll(datas);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four views are looked up once. A recycled row brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.comment_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentListModel.DataBean comment = list.get(position);
        // The image loader fills the avatar with the default drawable until this URL loads, or
        // permanently if it fails.
        ImageLoader.getInstance().displayImage(comment.getImage(), holder.img, options);
        holder.name.setText(comment.getTrue_name());
        holder.time.setText(comment.getCreate_time());
        holder.content.setText(comment.getContent());
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name, time, content;
    }
}
