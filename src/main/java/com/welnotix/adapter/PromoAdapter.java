/*
 * Shows PrivilegePo entries as RecyclerView rows, each with the expiry date, a formatted value,
 * the title and a state mark. onCreateViewHolder inflates a row, whose holder binds its views, and
 * onBindViewHolder fills them from the list entry at the given position. When a click listener was
 * set before binding, a tap first copies the entry's title, id, state, valid value and bound
 * position into fields of the hosting ChoosePrivilege. It then reports the row's current layout
 * position to the listener. The list is kept by reference, so the item count follows the caller's
 * list.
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

import com.welnotix.R;
import com.welnotix.model.PrivilegePo;
import com.welnotix.ui.activity.ChoosePrivilege;
import com.welnotix.utils.TimeUtil;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    private List<PrivilegePo> list;
    private Context context;
    private LayoutInflater mInflater;
    private Boolean flag;
    private OnItemClickListener mOnItemClickListener;


    public PromoAdapter(Context context, List<PrivilegePo> list, Boolean flag) {
        this.list = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.flag = flag;
    }


    /**
     * Only rows bound after this call get a click handler, so set it before rows are bound or
     * notify the adapter afterward.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params for the row root.
        return new PromoViewHolder(
                mInflater.inflate(R.layout.discount_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PromoViewHolder holder, final int position) {

        final PrivilegePo po = list.get(position);

        String endTimes = TimeUtil.getYMDTimeDotFormat(po.getEndtime());
        String effectiveString = "有效期至  " + endTimes;
        holder.tvDate.setText(effectiveString);

        String privilegeType = po.getPrivilegetype();
        String price;
        // Types are matched by substring, with discount checked first. Value 8.5 of a discount
        // type shows "8.5 折", value 20 of a cash type shows "￥ 20", and any other type shows the
        // bare value.
        if (privilegeType.contains("discount")) {
            price = po.getValue() + " 折";
        } else if (privilegeType.contains("cash")) {
            price = "￥ " + po.getValue();
        } else {
            price = po.getValue();
        }

        holder.tvPrice.setText(price);
        holder.tvType.setText(po.getTitle());

        // The mark and the layout's colors are reset first, so state "0" (usable) shows plain even
        // in a recycled row; "1" is used and "-1" expired, each grayed with its own mark.
        holder.ivMark.setVisibility(View.GONE);
        holder.tvType.setTextColor(context.getResources().getColor(R.color.light_black));
        holder.tvDate.setTextColor(context.getResources().getColor(R.color.light_black));
        holder.tvPrice.setTextColor(context.getResources().getColor(R.color.red));
        // States other than "0", "1" and "-1" also keep the reset look.
        if (!TextUtils.equals((po.getState()), "0")) {
            if (TextUtils.equals((po.getState()), "1")) {//已使用
                holder.ivMark.setVisibility(View.VISIBLE);
                holder.ivMark.setImageResource(R.mipmap.ic_discount_used);
                holder.tvType.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tvDate.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.gray));
            } else if (TextUtils.equals((po.getState()), "-1")) {//已过期
                holder.ivMark.setVisibility(View.VISIBLE);
                holder.ivMark.setImageResource(R.mipmap.ic_discount_dated);
                holder.tvType.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tvDate.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }

        if (mOnItemClickListener != null) {
            // A new handler is set on every bind, replacing the one left by the row's previous
            // item, so the captured po and position belong to this binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag) {
                    }

                    // If the context is not a ChoosePrivilege the cast throws, the exception is
                    // dropped, and the listener is still called.
                    try {
                        ((ChoosePrivilege) context).privilegeInfo = po.getTitle();
                        ((ChoosePrivilege) context).privilegeId = po.getId();
                        ((ChoosePrivilege) context).state = po.getState();
                        ((ChoosePrivilege) context).valid = po.getValid();
                        ((ChoosePrivilege) context).positionId = position;
                    } catch (Exception e) {
                    }
                    // positionId holds the position captured at bind time, while the listener gets
                    // the layout position at click time. The two differ if items moved without the
                    // row being rebound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fields are non-private so that ButterKnife.bind in the constructor can assign them through
     * the row's view binder.
     */
    class PromoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_discount_item_price)
        TextView tvPrice;
        @Bind(R.id.tv_discount_item_type)
        TextView tvType;
        @Bind(R.id.tv_discount_item_date)
        TextView tvDate;
        @Bind(R.id.iv_discount_item_state_mark)
        ImageView ivMark;

        public PromoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

}
