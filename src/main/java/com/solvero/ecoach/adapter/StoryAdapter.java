/*
 * Supplies a list of story items to a list view by reusing the row views and binding of a
 * FrameIndexAdapter, and wires each row's buttons to share, save, copy and enlarge actions. Data
 * enters through addDate, which fills the list and hands it to frameIndexAdapter before telling
 * the view to redraw, so both adapters see the same items by position. getView asks
 * frameIndexAdapter to create a holder for a new row, or takes it back from a recycled row's tag,
 * then binds it by position. Three of the actions request a QR share image for the row's story
 * from ShareHelper and use the returned bytes; the copy action turns the story's HTML text into
 * plain lines.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.util.ImageUtil;
import com.solvero.ecoach.util.SchoolHelper;
import com.solvero.ecoach.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoryAdapter extends BaseAdapter {

    /**
     * Rows in display order; getCount, getItem and getView all read it by position, and addDate
     * also passes it to frameIndexAdapter.
     */
    protected List<CoachShareIndexModel.StoryBean> list = new ArrayList<>();
    private Context context;
    private ShareHelper shareHelper;
    private SchoolHelper schoolHelper;
    private FrameIndexAdapter.OnItemClickListener onItemClickListener;
    /**
     * Creates and binds the row views for this adapter, so it needs the same list as this adapter
     * for position N to mean the same story in both.
     */
    private FrameIndexAdapter frameIndexAdapter;

    public StoryAdapter(Context context) {
        this.context = context;
        shareHelper = new ShareHelper(context);
        schoolHelper = new SchoolHelper(context);
        frameIndexAdapter = new FrameIndexAdapter(context);
    }

    public void setOnItemClickListener(FrameIndexAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Empties the rows and tells the list view to redraw with zero items.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * With isRefresh true the new items replace the old ones, otherwise they are appended; e.g. 10
     * rows plus a page of 10 gives 20 rows, while a refresh with 10 gives 10. A null lst throws
     * from addAll, after any clearing, before the view is notified.
     */
    public void addDate(List<CoachShareIndexModel.StoryBean> lst, boolean isRefresh) {
        if (isRefresh) {
            list.clear();
        }
        list.addAll(lst);
        frameIndexAdapter.setData(list);
        notifyDataSetChanged();
    }

    /**
     * Removes every span from '<' to the next '>' and trims the ends, so "<p> Hi <b>you</b></p>"
     * gives "Hi you"; a '<' with no later '>' stays in the text.
     */
    public static String delHTMLTag(String htmlStr) {
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); //过滤html标签

        return htmlStr.trim(); //返回文本字符串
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read before the branch so the click listener below can capture this row's story.
        final CoachShareIndexModel.StoryBean storyBean = list.get(position);
        FrameIndexAdapter.IndexViewHolder viewHolder = null;
        if (convertView == null) {

            // A new row gets its view from a holder built by frameIndexAdapter, and the holder is
            // stored as the tag so a recycled view hands it back in the else branch.
            viewHolder = frameIndexAdapter.onCreateViewHolder(parent, position);
            convertView=viewHolder.itemView;
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(FrameIndexAdapter.IndexViewHolder)convertView.getTag();
        }
        // Binding runs on both paths, so a recycled view is refilled with this position's data.
        frameIndexAdapter.onBindViewHolder(viewHolder, position);
        // A fresh listener is built on every call because it captures storyBean; a recycled view
        // keeping its old listener would act on the story that view last showed.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all four views, and the clicked view's id picks the action.
                switch (v.getId()) {
                    case R.id.txt_wxpyq_btn:
                        // Builds the share request from this story, asks for its QR image, and
                        // shares the returned bytes through shareWeiXingImage with the value 1.
                        shareHelper.getShareQRCode(shareHelper.getShareQRBeaan(storyBean), new ShareHelper.ShareQRCodeCallback() {
                            @Override
                            public void onSuccess(byte[] bitmap) {
                                shareHelper.shareWeiXingImage(1, bitmap);
                            }
                        });
                        break;
                    case R.id.txt_saveImg_btn:
                        shareHelper.getShareQRCode(shareHelper.getShareQRBeaan(storyBean), new ShareHelper.ShareQRCodeCallback() {
                            @Override
                            public void onSuccess(byte[] bitmap) {
                                // Decodes the returned bytes to a Bitmap, saves it to the gallery,
                                // then recycles it to free its pixel memory once the save call has
                                // returned.
                                Bitmap bm = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
                                ImageUtil.saveImageToGallery(context, bm);
                                bm.recycle();
                            }
                        });

                        break;
                    case R.id.txt_copy_btn:
                        // Strips exact lowercase "<p>", "</p>", "&nbsp;" and "\r", then turns each
                        // "<br>" into a line break. For example, "<p>a<br>b</p>" gives "a\nb\n".
                        // Trailing empty pieces are dropped by split, so "a<br><br>" gives "a\n".
                        // Other tag spellings such as "<BR>" or "<br/>" stay in the text.
                        String story_text = storyBean.getStory_text();
                        // Each piece gets a newline appended, and splitting an empty string gives
                        // one empty piece, so an empty story copies as a single newline.
                        String storyStr = "";
                        story_text = story_text.replace("<p>", "");
                        story_text = story_text.replace("</p>", "");
                        story_text = story_text.replace("&nbsp;", "");
                        story_text = story_text.replace("\r", "");
                        String[] lines = story_text.split("<br>");
                        for (int i = 0; i < lines.length; i++) {
                            storyStr += lines[i] + "\n";
                        }

                        ImageUtil.copyText(context, storyStr);
                        break;

                    case R.id.img:
                        // Requests the same QR share image and shows its bytes enlarged through
                        // schoolHelper.
                        shareHelper.getShareQRCode(shareHelper.getShareQRBeaan(storyBean), new ShareHelper.ShareQRCodeCallback() {
                            @Override
                            public void onSuccess(byte[] bitmap) {
                                schoolHelper.showStoryBigPic(bitmap);
                            }
                        });
                        break;


                    default:
                        break;
                }
            }
        };
        viewHolder.img.setOnClickListener(onClickListener);

        viewHolder.txt_copy_btn.setOnClickListener(onClickListener); //复制
        viewHolder.txt_saveImg_btn.setOnClickListener(onClickListener);
        viewHolder.txt_wxpyq_btn.setOnClickListener(onClickListener); //分享朋友圈
        return convertView;
    }
}
