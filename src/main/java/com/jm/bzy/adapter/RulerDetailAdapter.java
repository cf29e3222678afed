/*
 * Shows a list of strings, one per row, each in the tv_item text of an item_ruler_detail row.
 */
package com.jm.bzy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jm.bzy.R;

import java.util.List;

public class RulerDetailAdapter extends RecyclerView.Adapter<RulerDetailAdapter.RulerDetailHolder> {

    private Context mContext;
    private List<String> mList;

    public RulerDetailAdapter(Context context, List<String> mList) {
        this.mContext = context;
        // Keeps the caller's list itself rather than a copy, so later changes to it show on the
        // next bind; a null list gives a count of zero.
        this.mList = mList;
    }

    @Override
    public RulerDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout_ attributes,
        // while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ruler_detail, parent,
                false);
        return new RulerDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(RulerDetailHolder holder, int position) {
        String str = mList.get(position);
        holder.setData(str);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class RulerDetailHolder extends RecyclerView.ViewHolder {

        private TextView tv_item;

        public RulerDetailHolder(View itemView) {
            super(itemView);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
        }

        public void setData(String str){
            tv_item.setText(str);
        }
    }
}
