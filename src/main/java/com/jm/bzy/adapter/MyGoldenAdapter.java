/*
 * RecyclerView adapter over Goods.ListEntity entries that handles its list the same way as the
 * exchange record adapter: one owned ArrayList that appendData grows, clear empties and getList
 * exposes live. Rows reuse the item_exchange_record layout, and each bind passes the entry at its
 * position to RulerDetailHolder.setData. The list methods do not notify the RecyclerView; the
 * caller does that after changing the data.
 */
package com.jm.bzy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jm.bzy.R;
import com.jm.bzy.entity.Goods;

import java.util.ArrayList;
import java.util.List;

public class MyGoldenAdapter extends RecyclerView.Adapter<MyGoldenAdapter.RulerDetailHolder> {

    private Context mContext;
    /**
     * Never replaced after the constructor, so the reference that getList returns stays the one
     * being bound.
     */
    private List<Goods.ListEntity> mList;

    public MyGoldenAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public RulerDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's layout_ attributes and leaves
        // the attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_record, parent,
                false);
        return new RulerDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(RulerDetailHolder holder, int position) {
        Goods.ListEntity listEntity = mList.get(position);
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

        public void setData(Goods.ListEntity listEntity){
        }
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void appendData(List<Goods.ListEntity> list) {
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

    public List<Goods.ListEntity> getList() {
        return mList;
    }
}
