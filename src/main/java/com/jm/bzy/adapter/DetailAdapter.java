/*
 * Shows each TodayHot.ListEntity as a row that holds only its title, by overriding the
 * BaseRecyclerAdapter hooks: onCreate inflates item_detail into an ItemViewHolder, and onBind
 * writes the entry's title into that holder.
 */
package com.jm.bzy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jm.bzy.R;
import com.jm.bzy.entity.TodayHot;

public class DetailAdapter extends BaseRecyclerAdapter<TodayHot.ListEntity> {

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
	    // Inflating with a null root drops the layout_ attributes of the row's root view, which is
	    // why the next line sets match-parent width and wrap-content height itself.
	    View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail, null);
	    contactView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//item布局必须要设置

	    return new ItemViewHolder(contactView);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, TodayHot.ListEntity data) {
	    
	    if(viewHolder instanceof ItemViewHolder){
	        ItemViewHolder holder = (ItemViewHolder) viewHolder;
	        holder.tv_title.setText(data.getTitle());
	        
	    }
	    
	}

	class ItemViewHolder extends Holder {
	    TextView tv_title;
	    public ItemViewHolder(View view) {
	        super(view);
	        tv_title = (TextView) view.findViewById(R.id.tv_title);
	    }

	}

}
