/*
 * Lists students' driving exam records. clearDates and addDatas keep the backing list, and getView
 * binds each record into a recycled row. A row shows name, phone, a pending, absent, pass or fail
 * status with a colored score for the last two, and exam details: subject, vehicle type, attempt
 * count, booking and exam dates, venue and session. An empty booking or exam date is shown as a
 * dash.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.KaowuModel;

import java.util.ArrayList;
import java.util.List;

public class KaowuAdapter extends BaseAdapter {

    /**
     * Created at declaration and never reassigned; clearDates and addDatas change only its
     * contents.
     */
    private ArrayList<KaowuModel.ListDataBean> mDatas = new ArrayList<KaowuModel.ListDataBean>();
    private Context mContext;

    public KaowuAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 清空数据
     */
    public void clearDates() {
        // Clears the list without notifying it; a following addDatas call sends the notification
        // that redraws it.
        if (mDatas.size() != 0) {
            mDatas.clear();
        }
    }

    public void addDatas(List<KaowuModel.ListDataBean> datas) {
        // Always appends; replacing the contents needs a clearDates call first.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows inflate and build a holder; the tag read just below then works for new and
        // recycled rows alike, because the holder is stored here.
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_kaowu_item, parent, false);

            viewHolder.name = ((TextView) convertView.findViewById(R.id.name));
            viewHolder.phone = ((TextView) convertView.findViewById(R.id.phone));
            viewHolder.score = (TextView) convertView.findViewById(R.id.score);
            viewHolder.scoreTxt = (TextView) convertView.findViewById(R.id.scoreTxt);
            viewHolder.scoreUnit = (TextView) convertView.findViewById(R.id.scoreUnit);
            viewHolder.kscx = (TextView) convertView.findViewById(R.id.kscx);
            viewHolder.kskm = (TextView) convertView.findViewById(R.id.kskm);
            viewHolder.kscs = (TextView) convertView.findViewById(R.id.kscs);
            viewHolder.yyrq = (TextView) convertView.findViewById(R.id.yyrq);
            viewHolder.ksrq = (TextView) convertView.findViewById(R.id.ksrq);
            viewHolder.kscd = (TextView) convertView.findViewById(R.id.kscd);
            viewHolder.kscc = (TextView) convertView.findViewById(R.id.kscc);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        KaowuModel.ListDataBean data = mDatas.get(position);
        holder.name.setText(data.getName());
        holder.phone.setText(data.getStudentPhone());

        // A null result counts as 0, which also keeps the Integer from being unboxed while null.
        int result;
        if (data.getResult() == null) {
            result = 0;
        } else {
            result = data.getResult();
        }

        // Score and unit are hidden first and shown again only for results 1 and 2, so a recycled
        // row that showed a score does not keep it for a pending or absent exam.
        holder.score.setVisibility(View.GONE);
        holder.scoreUnit.setVisibility(View.GONE);
        //无结果或0为待考试，3为弃考，1为合格，2为不合格
        if (result == 0) {
            holder.scoreTxt.setText("待考试");
        } else if (result == 3) {
            holder.scoreTxt.setText("弃考");
        } else if (result == 1) {
            holder.score.setVisibility(View.VISIBLE);
            holder.scoreUnit.setVisibility(View.VISIBLE);
            holder.scoreTxt.setText("合格");
            holder.score.setText(data.getCj());
            // Pass and fail share the score views and differ only in label and color:
            // kaowo_kemu_sel for a pass and kaowu_cj_red for a fail.
            holder.score.setTextColor(mContext.getResources().getColor(R.color.kaowo_kemu_sel));
        } else if (result == 2) {
            holder.score.setVisibility(View.VISIBLE);
            holder.scoreUnit.setVisibility(View.VISIBLE);
            holder.scoreTxt.setText("不合格");
            holder.score.setText(data.getCj());
            holder.score.setTextColor(mContext.getResources().getColor(R.color.kaowu_cj_red));
        }

        holder.kskm.setText("考试科目：" + data.getKskm());
        holder.kscx.setText("考试车型：" + data.getKscx());
        holder.kscs.setText("已考次数：" + data.getNums());
        // TextUtils.isEmpty covers both null and "", so a missing date shows as "预约时间：-" instead
        // of a blank or the word null.
        holder.yyrq.setText("预约时间：" + (TextUtils.isEmpty(data.getYyrq()) ? "-" : data.getYyrq()));
        holder.ksrq.setText("考试时间：" + (TextUtils.isEmpty(data.getKsrq()) ? "-" : data.getKsrq()));
        holder.kscd.setText("考试场地：" + data.getKscd());
        holder.kscc.setText("考试场次：" + data.getKscc());

        return convertView;
    }

    static class ViewHolder {
        TextView name, phone; //姓名、手机号
        TextView score, scoreTxt, scoreUnit;//成绩、是否合格
        TextView kscx;//考试车型
        TextView kskm;//考试科目
        TextView kscs;     //考试次数
        TextView yyrq;     //预约考试日期
        TextView ksrq;    //考试日期
        TextView kscd;         //考试场地
        TextView kscc;            //考试场次

    }
}
