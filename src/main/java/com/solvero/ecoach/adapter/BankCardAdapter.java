/*
 * Feeds a ListView of the coach's bank cards from a list that the caller fills through addGroup or
 * empties through clearGroup; both refresh the view. getView reuses rows through a ViewHolder kept
 * in the row's tag, loads the bank logo from getLog() with Universal Image Loader, and masks the
 * number with lastFour. ChooseBankCardAdapter calls lastFour as well.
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
import com.solvero.ecoach.model.BankCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡列表：银行图标、银行名、"**** **** **** 后四位"。
 */
public class BankCardAdapter extends BaseAdapter {

    private Context context;
    private List<BankCardModel.DataBean> list = new ArrayList<>();
    private DisplayImageOptions options;

    public BankCardAdapter(Context context) {
        this.context = context;
        // For logos, the default drawable shows while loading, for an empty URL and on failure.
        // Images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    // replace true drops the cards shown before
    public void addGroup(List<BankCardModel.DataBean> cards, boolean replace) {
        if (replace) {
            list.clear();
        }
        list.addAll(cards);
        notifyDataSetChanged();
    }

    public void clearGroup() {
        list.clear();
        notifyDataSetChanged();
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
        // A new row is inflated and its views are looked up once. A recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bank_card_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.bank_card_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.bank_card_item_name);
            holder.number = (TextView) convertView.findViewById(R.id.bank_card_item_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankCardModel.DataBean card = list.get(position);
        ImageLoader.getInstance().displayImage(card.getLog(), holder.logo, options);
        holder.name.setText(card.getBank());
        // Only the last four digits are shown; the rest of the number is replaced by fixed
        // asterisk groups.
        holder.number.setText("**** **** **** " + lastFour(card.getCard_num()));
        return convertView;
    }

    /**
     * Null gives an empty string, and a number of four or fewer characters comes back whole. For
     * example, "1234567890123456" gives "3456" and "123" gives "123".
     */
    static String lastFour(String cardNum) {
        if (cardNum == null) {
            return "";
        }
        return cardNum.length() > 4 ? cardNum.substring(cardNum.length() - 4) : cardNum;
    }

    static class ViewHolder {
        ImageView logo;
        TextView name, number;
    }
}
