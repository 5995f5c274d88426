/*
 * Shows a list of story items in a RecyclerView, each row with the coach avatar and name read from
 * shared preferences, the story text rendered as HTML and an optional picture. setData replaces
 * the backing list and redraws every row. Clicks on the picture and the three buttons go through
 * the holder to one OnItemClickListener, along with the row position and its item. Each holder
 * copies the listener when it is created, so the listener should be set before rows are first
 * created.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FrameIndexAdapter extends RecyclerView.Adapter<FrameIndexAdapter.IndexViewHolder> {

    /**
     * Read only in onCreateViewHolder, so replacing it later affects only holders created after
     * the change.
     */
    private OnItemClickListener onItemClickListener;
    protected List<CoachShareIndexModel.StoryBean> list;
    private SharedPreferences preferences;
    private Context context;

    /**
     * Both option sets cache in memory and on disk and differ only in placeholder drawable: this
     * one is for the avatar, mOptionsImg for the story picture.
     */
    private DisplayImageOptions mOptions;
    private DisplayImageOptions mOptionsImg;

    public FrameIndexAdapter(Context context) {
        this.context = context;
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        mOptionsImg = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The avatar URL and coach name are read from this "system" file on every bind.
        preferences = context.getSharedPreferences("system",Context.MODE_PRIVATE);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list reference as is; holders read this same field on click, so it must stay
     * in step with what is displayed. A null list gives zero rows.
     */
    public void setData(List<CoachShareIndexModel.StoryBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public FrameIndexAdapter.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 这里加载的就是RecyclerView的每个item的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_index_item, parent,
                false);
       // Hands the current listener to the holder, which keeps it for its whole life.
       return new IndexViewHolder(view,onItemClickListener);
    }
    @Override
    public void onBindViewHolder(final FrameIndexAdapter.IndexViewHolder holder, int position) {
        final CoachShareIndexModel.StoryBean bean = list.get(position);
        // With no saved avatar the empty default URI makes the loader show img_default.
        ImageLoader.getInstance().displayImage(preferences.getString("coach_image_new",""),holder.headImg,mOptions);
        String coach_name = preferences.getString("coach_name","");
        holder.coach_name.setText(coach_name);
        //过滤转换文本内容;
        String content = bean.getStory_text();
        // Wraps the text in a paragraph unless it contains a 'p', a '<' and a '>' anywhere, not
        // necessarily as a tag. For example "Hello" becomes "<p>Hello</p>", and "a<b>" (no 'p') is
        // wrapped too, while "top <3 >" is left as is.
        if (!((bean.getStory_text().indexOf("p") != -1) && (bean.getStory_text().indexOf("<") != -1)
                && (bean.getStory_text().indexOf(">") != -1))){
            content = "<p>" + content + "</p>";
        }
        // Turns every paragraph into a font tag so Html.fromHtml renders it in #333, e.g.
        // "<p>Hi</p>" becomes "<font color=\"#333\">Hi</font>"; other tags pass through unchanged.
        content = content.replace("<p>","<font color=\"#333\">");
        content = content.replace("</p>","</font>");
        holder.content.setText(Html.fromHtml(content));

        // Visibility is set in both branches because holders are recycled; without GONE a reused
        // row would keep the previous story's picture.
        if(!TextUtils.isEmpty(bean.getStory_img2())){
            holder.img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getStory_img2(),holder.img,mOptionsImg,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Once the bitmap arrives, the width is fixed at 165dp and the height scaled
                    // to keep the bitmap's aspect ratio.
                    ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
                    layoutParams.width = Util.dp2px(context,165);
                    // Integer arithmetic: a 400x300 bitmap at a width of 330px gives 330*300/400 =
                    // 247px.
                    layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }else {
            holder.img.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against setData never having been called or being given null.
        return list == null ? 0 : list.size();
    }

    /**
     * Inner, not static, so onClick can read the adapter's current list.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener onItemClickListener;
        public final ImageView headImg;
        public final LinearLayout lay_top;
        public final TextView coach_name;
        public final TextView content;
        public final ImageView img;
        public final TextView txt_copy_btn;
        public final TextView txt_saveImg_btn;
        public final TextView txt_wxpyq_btn;

        public IndexViewHolder(View itemView,OnItemClickListener onItemClickListener) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            lay_top = (LinearLayout) itemView.findViewById(R.id.lay_top);
            coach_name = (TextView) itemView.findViewById(R.id.coach_name);
            content = (TextView) itemView.findViewById(R.id.content);
            img = (ImageView) itemView.findViewById(R.id.img);
            txt_copy_btn = (TextView) itemView.findViewById(R.id.txt_copy_btn);
            txt_saveImg_btn = (TextView) itemView.findViewById(R.id.txt_saveImg_btn);
            txt_wxpyq_btn = (TextView) itemView.findViewById(R.id.txt_wxpyq_btn);

            // The same holder handles all four views and tells them apart by id in onClick.
            this.onItemClickListener = onItemClickListener;
            //监听图片和各按钮的点击事件
            img.setOnClickListener(this);
            txt_copy_btn.setOnClickListener(this);
            txt_saveImg_btn.setOnClickListener(this);
            txt_wxpyq_btn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each case looks up the item at getLayoutPosition, the row's position as currently
            // laid out, and calls the matching callback only when a listener was set.
            switch (v.getId()){
                case R.id.img:
                    if (onItemClickListener != null){
                        onItemClickListener.onClickImage(v, getLayoutPosition(),list.get(getLayoutPosition()));
                    }
                    break;
                case R.id.txt_copy_btn:
                    if (onItemClickListener != null){
                        onItemClickListener.onCopyText(v, getLayoutPosition(),list.get(getLayoutPosition()));
                    }
                    break;
                case R.id.txt_saveImg_btn:
                    if (onItemClickListener != null){
                        onItemClickListener.onSaveImage(v, getLayoutPosition(),list.get(getLayoutPosition()));
                    }
                    break;
                case R.id.txt_wxpyq_btn:
                    if (onItemClickListener != null){
                        onItemClickListener.onShareWx(v, getLayoutPosition(),list.get(getLayoutPosition()));
                    }
                    break;
            }
        }
    }

    //创建一个回调接口
    public interface OnItemClickListener {
        /**
         * One callback per clickable view, each given the clicked view, the row position and that
         * row's item.
         */
        void onClickImage(View view, int position, CoachShareIndexModel.StoryBean item);
        void onCopyText(View view, int position, CoachShareIndexModel.StoryBean item);
        void onSaveImage(View view, int position, CoachShareIndexModel.StoryBean item);
        void onShareWx(View view, int position, CoachShareIndexModel.StoryBean item);
    }




}
