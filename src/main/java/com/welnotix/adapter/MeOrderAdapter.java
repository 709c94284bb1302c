/*
 * RecyclerView adapter that lists the user's orders, each with the chef's avatar, name and
 * address, a meal time line, the arrival time and a status label. onBindViewHolder reads the order
 * and its kitchen, builds the time text from the repast date and meal code, and maps the state
 * code to a label. setData replaces the contents and item clicks go to an optional listener
 * attached at bind time.
 */
package com.welnotix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.R;
import com.welnotix.app.Constant;
import com.welnotix.model.MeOrderPo;
import com.welnotix.utils.ImageUtil;
import com.welnotix.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MeOrderAdapter extends RecyclerView.Adapter<MeOrderAdapter.MeOrderViewHolder1> {

    private Context context;
    /**
     * The constructor swaps this for the caller's list, so setData later clears and refills that
     * same list object.
     */
    private List<MeOrderPo> meOrderList = new ArrayList<MeOrderPo>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * Rows bound before this call get no click handler.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //自定义OnItemClickListener接口，需要外界调用的实现
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    public MeOrderAdapter(Context context, List<MeOrderPo> meOrderList) {
        this.context = context;
        this.meOrderList = meOrderList;
    }

    class MeOrderViewHolder1 extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_me_order_item_chef_avatar)
        ImageView ivChefAvatar;
        @Bind(R.id.tv_me_order_item_repast_time)
        TextView tvRepastTime;
        @Bind(R.id.tv_me_order_item_reach_time)
        TextView tvReachTime;
        @Bind(R.id.tv_me_order_item_chef_name)
        TextView tvChefName;
        @Bind(R.id.tv_me_order_item_address)
        TextView tvAddress;
        @Bind(R.id.tv_me_order_item_state)
        TextView tvState;

        public MeOrderViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public MeOrderViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the parent's layout params to the
        // row.
        return new MeOrderViewHolder1(LayoutInflater.
                from(context).inflate(R.layout.me_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MeOrderViewHolder1 holder, int position) {
        MeOrderPo meOrderPo = meOrderList.get(position);
        // The avatar address is Constant.PIC, the kitchen's chef image id and a fixed suffix,
        // loaded asynchronously by ImageLoader.
        String url = Constant.PIC + meOrderPo.getKitchen().getChefimageid() + ".jpg@!360hw";
        ImageLoader.getInstance().displayImage(url, holder.ivChefAvatar, ImageUtil.getDisplayImageOptions());
        holder.tvChefName.setText(meOrderPo.getKitchen().getChefname());
        holder.tvAddress.setText(meOrderPo.getKitchen().getAddress());
        String repastTime;
        if (meOrderList.size() > 0) {
            repastTime = "";
            // An empty repast time leaves only the meal word, e.g. meal "2" shows just "晚餐".
            if (!TextUtils.isEmpty(meOrderPo.getRepasttime())) {
                repastTime = TimeUtil.getYMDTimeDotFormat(meOrderPo.getRepasttime());
            }
            // The formatted date gets "午餐" for meal "1" or "晚餐" for "2"; any other code adds
            // nothing, and a null meal throws NullPointerException.
            if (meOrderPo.getMeal().equals("1")) {
                repastTime = repastTime + "午餐";
            } else if (meOrderPo.getMeal().equals("2")) {
                repastTime = repastTime + "晚餐";
            }
            holder.tvRepastTime.setText(repastTime);
            // The arrival time is shown wrapped in parentheses, e.g. "(12:00)".
            holder.tvReachTime.setText("(" + meOrderPo.getArrivaltime() + ")");
            String state = meOrderPo.getState();
            //根据状态设置相应文字
            if (TextUtils.equals(state, "0")) {
                holder.tvState.setText("未支付");
            } else if (TextUtils.equals(state, "1") || TextUtils.equals(state, "2")) {
                holder.tvState.setText("已支付");
            } else if (TextUtils.equals(state, "3")) {
                holder.tvState.setText("待确认");
            } else if (TextUtils.equals(state, "4")) {
                holder.tvState.setText("已关闭");
            } else if (TextUtils.equals(state, "5")) {
                holder.tvState.setText("已确认");
            } else if (TextUtils.equals(state, "6")) {
                holder.tvState.setText("已取消");
            } else if (TextUtils.equals(state, "7")) {
                holder.tvState.setText("协商中");
            } else if (TextUtils.equals(state, "8")) {
                holder.tvState.setText("已提现");
            }
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time, so it stays right after the list
                    // changes.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return meOrderList.size();
    }

    /**
     * clear runs before addAll, so passing the adapter's own list leaves it empty; the caller must
     * call notifyDataSetChanged afterwards because this method doesn't.
     */
    public void setData(List<MeOrderPo> meOrderList) {
        this.meOrderList.clear();
        this.meOrderList.addAll(meOrderList);
    }
}
