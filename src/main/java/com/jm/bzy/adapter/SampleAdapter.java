/*
 * Builds a RecyclerView with one header row, one row per Guess and a footer row at the end, so the
 * count is always the item count plus two. getItemViewType picks the row kind from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the header,
 * using the first GoldenResult in headerList. headerList starts empty and is replaced through
 * setHeaderList, so it must hold at least one entry by the time the header is bound.
 */
package com.jm.bzy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.bzy.R;
import com.jm.bzy.entity.GoldenResult;
import com.jm.bzy.entity.Guess;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币结果列表RecyclerView适配器（头部、列表项、底部）
 */
public class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**数据列表*/
    private List<Guess> itemList;
    /**
     * Only index 0 is read, because the header always sits at position 0.
     */
    private List<GoldenResult> headerList;

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder tests.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public List<Guess> getItemList(){
        return itemList;
    }

    public List<GoldenResult> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<GoldenResult> headerList) {
        this.headerList = headerList;
    }

    /**
     * The Guess list is kept by reference, so getItemList hands back the same list the caller
     * passed in.
     */
    public SampleAdapter(List<Guess> mList) {
        this.itemList = mList;
        this.headerList = new ArrayList<>();
    }
    //第一条为头部，最后一条为底部，其余为列表项
    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 5: position 0 is the header, 4 is the footer, and 1 to 3 are
        // items. With 0 items the count is 2: the header and the footer.
        return position==0 ? TYPE_HEADER : position+1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }


    /**创建数据*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Stays null only for a type other than the three codes, and getItemViewType never returns
        // one.
        RecyclerView.ViewHolder holder = null;

        if (type == TYPE_HEADER) {
            // Each branch inflates with a null root, which drops the layout root's layout_
            // attributes, so the params are set by hand to full width and wrapped height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_golden_result, null);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));//item布局必须要设置
            holder = new HeaderViewHolder(view);

        } else if(type == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guess, null);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));//item布局必须要设置
            holder = new ItemViewHolder(view);
        } else if (type == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, null);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));//item布局必须要设置
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**绑定数据*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            // The header takes position 0, so item i sits at position i + 1. The value read is never
            // bound to the views.
            Guess ent = itemList.get(position - 1);
        }else if(holder instanceof HeaderViewHolder){
            // Position is 0 here, so the first GoldenResult is used; a golden_num of "5" reads
            // "5个金币" in tv_golden_num and "手气不错，砸到5个金币" in tv_golden_desc.
            String golden_num = headerList.get(position).getGolden_num();
            ((HeaderViewHolder) holder).tv_golden_num.setText(golden_num+"个金币");
            ((HeaderViewHolder) holder).tv_golden_desc.setText("手气不错，砸到"+golden_num+"个金币");
        }
    }

    /**
     * Holds the two header texts that onBindViewHolder writes the golden number into.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_golden_num;
        TextView tv_golden_desc;

        public HeaderViewHolder(View view) {
            super(view);
            tv_golden_num = (TextView) view.findViewById(R.id.tv_golden_num);
            tv_golden_desc = (TextView) view.findViewById(R.id.tv_golden_desc);
        }
    }

    @Override
    public int getItemCount() {
        // The header and the footer besides the items; a null itemList throws NullPointerException here.
        return itemList.size()+2;
    }
    class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Footer rows carry no bound data and show the layout as inflated.
         */
        public FooterViewHolder(View view) {
            super(view);
        }
    }
    /**每一项数据ViewHolder*/
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_pic;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
