/*
 * Backs a single-choice list of bank cards. addGroup loads the cards together with the chosen
 * index, and setItemState moves the choice; both refresh the view. getView checks the radio button
 * only on the row whose position equals selectedIndex. Each row is labelled with the bank name and
 * the last four digits from BankCardAdapter.lastFour.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvero.ecoach.R;
import com.solvero.ecoach.model.BankCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择到账银行卡：每行 "银行（后四位）"，选中的一行打勾。
 */
public class ChooseBankCardAdapter extends BaseAdapter {

    private Context context;
    private List<BankCardModel.DataBean> list = new ArrayList<>();
    /**
     * -1 means no card is chosen. Any index outside the list also leaves every row unchecked.
     */
    private int selectedIndex = -1;
    private DisplayImageOptions options;

    public ChooseBankCardAdapter(Context context) {
        this.context = context;
        // Logos use the default drawable while loading, for an empty URL and on failure, and are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    // replace true drops the cards shown before; selectedIndex is the row marked as chosen
    public void addGroup(List<BankCardModel.DataBean> cards, boolean replace, int selectedIndex) {
        if (replace) {
            list.clear();
        }
        list.addAll(cards);
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Only one index is stored, so choosing a row unchecks the previous one when the list redraws.
     */
    public void setItemState(int position) {
        selectedIndex = position;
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
        // A new row is inflated and its views are looked up once; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_bank_card_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.choose_bank_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.choose_bank_item_name);
            holder.check = (RadioButton) convertView.findViewById(R.id.choose_bank_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankCardModel.DataBean card = list.get(position);
        ImageLoader.getInstance().displayImage(card.getLog(), holder.logo, options);
        // A card ending 1234567890123456 is labelled with its bank name followed by （3456）.
        holder.name.setText(card.getBank() + "（" + BankCardAdapter.lastFour(card.getCard_num()) + "）");
        // The checked state is set on every bind, true or false, so a recycled row does not keep
        // the mark of the row it showed before.
        holder.check.setChecked(position == selectedIndex);
        return convertView;
    }

    static class ViewHolder {
        ImageView logo;
        TextView name;
        RadioButton check;
    }
}
