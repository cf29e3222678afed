/*
 * Shows each TodayHot.ListEntity as a row in the item_main layout with its title, view count,
 * creation time and a picture, by overriding the BaseRecyclerAdapter hooks onCreate and onBind.
 * The guess rows resize the picture in this same layout, but here it keeps the size the layout
 * gives it.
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
import com.jm.bzy.entity.TodayHot;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TodayHotAdapter extends BaseRecyclerAdapter<TodayHot.ListEntity> {

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
	    // A null root drops the row root's layout_ attributes, so the next line sets full width
	    // and wrapped height itself.
	    View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, null);
	    contactView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//item布局必须要设置

	    return new ItemViewHolder(contactView);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, TodayHot.ListEntity data) {
	    
	    if(viewHolder instanceof ItemViewHolder){
	        ItemViewHolder holder = (ItemViewHolder) viewHolder;
	        holder.tv_title.setText(data.getTitle());
	        // The count gets the prefix "浏览：", so 12 views reads "浏览：12".
	        holder.tv_view.setText("浏览："+data.getViews());
	        holder.tv_time.setText(data.getCreate_time());
	        ImageLoader.getInstance().displayImage(data.getImage(),holder.iv_pic);
	    }
	    
	}

	class ItemViewHolder extends Holder {
	    ImageView iv_pic;
	    TextView tv_title;
	    TextView tv_view;
	    TextView tv_time;
	    public ItemViewHolder(View view) {
	        super(view);
	        tv_title = (TextView) view.findViewById(R.id.tv_title);
	        tv_view = (TextView) view.findViewById(R.id.tv_view);
	        tv_time = (TextView) view.findViewById(R.id.tv_time);
	        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
	    }

	}

}
