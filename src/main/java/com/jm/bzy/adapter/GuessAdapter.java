/*
 * Shows each Guess.ListEntity as a row with its title, view count, creation time and a picture
 * loaded by Universal Image Loader, by overriding the BaseRecyclerAdapter hooks onCreate and
 * onBind. On every bind the picture is resized from the screen width.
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
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.entity.Guess;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuessAdapter extends BaseRecyclerAdapter<Guess.ListEntity> {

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
	public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Guess.ListEntity data) {
	    
	    if(viewHolder instanceof ItemViewHolder){
	        ItemViewHolder holder = (ItemViewHolder) viewHolder;
	        holder.tv_title.setText(data.getTitle());
	        holder.tv_view.setText("浏览："+data.getViews());
	        holder.tv_time.setText(data.getCreate_time());
	        ImageLoader.getInstance().displayImage(data.getImage(),holder.iv_pic);

	        // The holder's own params are changed in place and then set back so the view lays out
	        // again; with a screen width of 1080 the picture is 270 wide and 170 high.
	        ViewGroup.LayoutParams layoutParams = holder.iv_pic.getLayoutParams();
	        layoutParams.width = BaseApplication.getScreenWidth()/4;
	        layoutParams.height = BaseApplication.getScreenWidth()/4-100;
	        holder.iv_pic.setLayoutParams(layoutParams);
	        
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
