/*
 * Lists exchange records in a RecyclerView from one ArrayList that the adapter owns; appendData
 * grows it, clear empties it and getList exposes it. Each bind reads the entry at the bound
 * position and passes it to RulerDetailHolder.setData, which splits its creation time into a day
 * field and a time field and shows its money and info. appendData and clear change only the list
 * and do not notify the RecyclerView, so the view refreshes only when the caller asks it to.
 */
package com.jm.bzy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jm.bzy.R;
import com.jm.bzy.entity.ExchangeRecord;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordAdapter extends RecyclerView.Adapter<ExchangeRecordAdapter.RulerDetailHolder> {

    private Context mContext;
    /**
     * Created empty in the constructor and handed out live by getList, so edits made through that
     * reference change what binds.
     */
    private List<ExchangeRecord.ListEntity> mList;

    public ExchangeRecordAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public RulerDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_record, parent,
                false);
        return new RulerDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(RulerDetailHolder holder, int position) {
        ExchangeRecord.ListEntity listEntity = mList.get(position);
        holder.setData(listEntity);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class RulerDetailHolder extends RecyclerView.ViewHolder {

        private TextView tv_today, tv_time, tv_money, tv_info;

        public RulerDetailHolder(View itemView) {
            super(itemView);
            tv_today = (TextView) itemView.findViewById(R.id.tv_today);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
        }

        public void setData(ExchangeRecord.ListEntity listEntity){
            // Expects a day part and a time part joined by a space: a value "D T" puts "D" in
            // tv_today and "T" in tv_time.
            String[] split = listEntity.getCreate_time().split(" ");
            tv_today.setText(split[0]);
            tv_time.setText(split[1]);
            tv_money.setText(listEntity.getMoney());
            tv_info.setText(listEntity.getInfo());
        }
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void appendData(List<ExchangeRecord.ListEntity> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }
    /**清空数据*/
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    public List<ExchangeRecord.ListEntity> getList() {
        return mList;
    }
}
