/*
 * Shows each Goods.ListEntity as a withdrawal option: the gold it needs, its amount with a
 * currency prefix chosen from the constructor's type, and a picture that is the same for every
 * row. The context is used to read the format string, and type and imgRes are set only in the
 * constructor.
 */
package com.jm.bzy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.bzy.R;
import com.jm.bzy.entity.Goods;
import com.nostra13.universalimageloader.core.ImageLoader;

/**提现列表适配器*/
public class WithdrawListAdapter extends BaseRecyclerAdapter<Goods.ListEntity> {

    private Context mContext;
    private final int imgRes;
    private String type;

    public WithdrawListAdapter(Context context,String type,int imgRes){
        this.mContext = context;
        this.type = type;
        this.imgRes = imgRes;
    }

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
	    // A null root drops the row root's layout_ attributes, so full width and wrapped height
	    // are set by hand.
	    View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_list, null);
	    contactView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//item布局必须要设置

	    return new ItemViewHolder(contactView);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Goods.ListEntity data) {
	    
	    if(viewHolder instanceof ItemViewHolder){
	        ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // getMoney fills the withdraw_need_golden string resource, which must carry a format
            // specifier that matches it.
            String format = String.format(mContext.getString(R.string.withdraw_need_golden),data.getMoney());
	        holder.tv_golden_num.setText(format); //300个金币
            // Type "1" gives a Q币 prefix, and any other value, null included, gives ￥: a goods
            // name of "10" reads "Q币10" or "￥10".
            if("1".equals(type)){
                holder.tv_num_money.setText("Q币"+data.getGoods_name());
            }else{
                holder.tv_num_money.setText("￥"+data.getGoods_name());
            }
            ImageLoader.getInstance().displayImage("drawable://" + imgRes, holder.iv_pic);
	    }
	    
	}

	class ItemViewHolder extends Holder {
	    ImageView iv_pic;
	    TextView tv_num_money;
	    TextView tv_golden_num;
	    public ItemViewHolder(View view) {
	        super(view);
	        tv_num_money = (TextView) view.findViewById(R.id.tv_num_money);
	        tv_golden_num = (TextView) view.findViewById(R.id.tv_golden_num);
	        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
	    }

	}

}
