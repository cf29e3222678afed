/*
 * Shows each WithdrawEntity as a row with a title and a picture taken from a local drawable
 * resource, by overriding the BaseRecyclerAdapter hooks onCreate and onBind.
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
import com.jm.bzy.entity.WithdrawEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WithdrawAdapter extends BaseRecyclerAdapter<WithdrawEntity> {

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
	    // A null root drops the row root's layout_ attributes, so full width and wrapped height
	    // are set below.
	    View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw, null);
	    contactView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//item布局必须要设置

	    return new ItemViewHolder(contactView);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, WithdrawEntity data) {
	    
	    if(viewHolder instanceof ItemViewHolder){
	        ItemViewHolder holder = (ItemViewHolder) viewHolder;
	        ImageLoader.getInstance().displayImage("drawable://" + data.getImgRes(), holder.iv_pic);
	        holder.tv_title.setText(data.getTitle());
	    }
	    
	}

	class ItemViewHolder extends Holder {
	    ImageView iv_pic;
	    TextView tv_title;
	    TextView tv_desc;
	    public ItemViewHolder(View view) {
	        super(view);
	        tv_title = (TextView) view.findViewById(R.id.tv_title);
	        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
	        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
	    }

	}

}
