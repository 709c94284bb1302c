/*
 * Lists the dishes of a payment with a small image, title, unit price and ordered count, reading
 * each row straight from the caller's RecipePo list.
 */
package com.welnotix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.R;
import com.welnotix.api.Constant;
import com.welnotix.model.RecipePo;
import com.welnotix.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {
    /**
     * Replaced by the constructor's list, which the adapter shares with the caller.
     */
    private List<RecipePo> payData = new ArrayList<>();
    private Context context;

    public PayAdapter(Context ctx, List<RecipePo> datas) {
        context = ctx;
        payData = datas;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // adds the view itself.
        return new PayViewHolder(LayoutInflater.from(
                context).inflate(R.layout.pay_dish_item, parent,
                false));
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        RecipePo recipePo = payData.get(position);
        // Requests the 180hw image variant and loads it with the options shared through ImageUtil.
        String imageUrls = Constant.RECIPE_PIC + recipePo.getImageid() +
                ".jpg@!180hw";
        ImageLoader.getInstance().displayImage(imageUrls,
                holder.ivDishImg, ImageUtil.getDisplayImageOptions());
        holder.tvDishName.setText(recipePo.getTitle());
        // Example: price 25 and count 2 show "25元/份" and "2份".
        holder.tvPrice.setText(recipePo.getPrice() + "元/份");
        holder.tvNum.setText(recipePo.getCounts() + "份");
    }

    @Override
    public int getItemCount() {
        return payData.size();
    }

    class PayViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pay_dish_img)
        ImageView ivDishImg;
        @Bind(R.id.tv_pay_dish_name)
        TextView tvDishName;
        @Bind(R.id.tv_pay_price)
        TextView tvPrice;
        @Bind(R.id.tv_pay_dish_num)
        TextView tvNum;

        public PayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
