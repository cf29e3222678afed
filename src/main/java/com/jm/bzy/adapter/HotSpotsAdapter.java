/*
 * Shows each HotSpots.NewsListEntity as a row with its content as the title and its add time, plus
 * a picture only when one is given. onCreate inflates item_hot_spots into an ItemViewHolder;
 * onBind fills it, loads the picture with the options passed to the constructor, and sizes the
 * picture to a third of the screen width.
 */
package com.jm.bzy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jm.bzy.R;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.entity.HotSpots;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 热点
 * 
 */
public class HotSpotsAdapter extends BaseRecyclerAdapter<HotSpots.NewsListEntity> {

	private DisplayImageOptions options;
	private Context context;

	/**
	 * onBind loads images with these options.
	 */
	public HotSpotsAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.options = options;
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		// A null root drops the row root's layout_ attributes, hence the explicit full width and
		// wrapped height below.
		View contactView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_hot_spots, null);
		contactView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));// item布局必须要设置

		return new ItemViewHolder(contactView);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition,
			HotSpots.NewsListEntity data) {
		if (viewHolder instanceof ItemViewHolder) {
			ItemViewHolder holder = (ItemViewHolder) viewHolder;
			holder.tv_title.setText(data.getContent());
			holder.tv_time.setText(data.getAdd_time());

			String workImage = data.getPic();
			// Only a non-empty address that starts with "http" is loaded; any other value hides
			// the picture.
			if (!TextUtils.isEmpty(workImage) && workImage.startsWith("http")) {
				ImageLoader.getInstance().displayImage(workImage,
						holder.iv_faxing, options);// 加载图片

				// The cast needs iv_faxing's parent in item_hot_spots to be a LinearLayout; with a
				// screen width of 1080 the picture is 360 by 260.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_faxing
						.getLayoutParams();
				int w = BaseApplication.getScreenWidth() / 3;
				int h = BaseApplication.getScreenWidth() / 3 - 100;
				layoutParams.width = w;
				layoutParams.height = h;
				holder.iv_faxing.setLayoutParams(layoutParams);
				holder.iv_faxing.setVisibility(View.VISIBLE);
			} else {
				// Hiding the view and clearing its bitmap keep a recycled holder from showing the
				// picture of the row it held before.
				holder.iv_faxing.setVisibility(View.GONE);
				holder.iv_faxing.setImageBitmap(null);
			}

		}

	}

	class ItemViewHolder extends Holder {
		View ll_item;
		ImageView iv_faxing;
		TextView tv_title;
		TextView tv_time;

		public ItemViewHolder(View view) {
			super(view);
			ll_item = view.findViewById(R.id.ll_item);
			iv_faxing = (ImageView) view.findViewById(R.id.iv_faxing);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
		}

	}
}
