/*
 * Shows a list of KitchenPo entries as RecyclerView rows, each with a 16:9 dish picture sized to
 * the screen width, an optional speciality tag, a round chef avatar and three text lines.
 * onCreateViewHolder inflates the row and refreshes the shared DisplayTool. onBindViewHolder then
 * uses that DisplayTool for the screen width and dp conversion, so binding relies on at least one
 * holder having been created. Clicks go to an OnItemClickListener, which must be set before rows
 * are bound to take effect on them.
 */
package com.welnotix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.R;
import com.welnotix.api.Constant;
import com.welnotix.model.KitchenPo;
import com.welnotix.ui.utils.DisplayTool;
import com.welnotix.ui.widget.CircleImageView;
import com.welnotix.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PerAvgAdapter extends RecyclerView.Adapter<PerAvgAdapter.PerAvgHolder> {

    private Context context;
    /**
     * Replaced by the constructor's list, which is kept by reference, so changes the caller makes
     * to it show here once the adapter is notified.
     */
    private List<KitchenPo> kitchenPoList = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private DisplayTool displayTool;

    public PerAvgAdapter(Context context, List<KitchenPo> kitchenPoList) {
        mInflater = LayoutInflater.from(context);
        this.kitchenPoList = kitchenPoList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public PerAvgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PerAvgHolder holder = new PerAvgHolder(mInflater.inflate(R.layout.per_avg_list_item, parent, false));
        // Replaced on every new holder; onBindViewHolder reads this one shared field, not a value
        // stored per holder.
        displayTool = new DisplayTool(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PerAvgHolder holder, int position) {
        // Positions at or past the list end leave the row as it was.
        if (position < kitchenPoList.size()) {
            KitchenPo kitchenPo = kitchenPoList.get(position);
            int width = displayTool.getwScreen();
            // Picture height is 9/16 of the screen width, e.g. 1080 px wide gives (int) 607.5 =
            // 607 px.
            int height = (int) (width*9/16.0);
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            params.height = height;
            holder.ivImg.setLayoutParams(params);

            String imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!1080w";
            // The size suffix follows the width: above 720 takes 1080w, 641 to 720 takes 720w, 481
            // to 640 takes 640w, and 480 or below takes 480w; e.g. a 700 px screen asks for the
            // 720w picture.
            if (width > 720) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!1080w";
            } else if (width <= 720 && width > 640) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!720w";
            } else if (width <= 640 && width > 480) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!640w";
            } else if (width <= 480) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!480w";
            }
            ImageLoader.getInstance().displayImage(imageUrls, holder.ivImg, ImageUtil.getDisplayImageOptions());
            // The tag sits 140 dp from the top, and because its height is then set to 33 dp, the
            // 200 dp passed here does not last.
            RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, displayTool.dip2px(200));
            tagParams.setMargins(0,displayTool.dip2px(140),0,0);
            tagParams.height = displayTool.dip2px(33);
            holder.tvDishTag.setPadding(displayTool.dip2px(7),0,displayTool.dip2px(7),0);
            holder.tvDishTag.setLayoutParams(tagParams);
            // A null speciality hides the tag, so a recycled row does not keep the previous
            // entry's text.
            if(kitchenPo.getSpeciality() != null) {
                holder.tvDishTag.setVisibility(View.VISIBLE);
                holder.tvDishTag.setText(kitchenPo.getSpeciality());
            } else {
                holder.tvDishTag. setVisibility(View.GONE);
            }

            imageUrls = Constant.RECIPE_PIC + kitchenPo.getChefimageid() + ".jpg@!360hw";
            ImageLoader.getInstance().displayImage(imageUrls, holder.civAvatar, ImageUtil.getDisplayImageOptions());
            holder.tvChefName.setText(kitchenPo.getChefname());
            holder.tvBrief.setText(kitchenPo.getHonour());
            holder.tvAddress.setText(kitchenPo.getTitle());
            // The listener is attached only when one is already set at bind time; rows bound
            // earlier get it on their next bind.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bind-time position, so
                        // rows moved since binding report where they are now.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return kitchenPoList.size();
    }

    class PerAvgHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_per_avg_item_img)
        ImageView ivImg;
        @Bind(R.id.tv_per_avg_dish_tag)
        TextView tvDishTag;
        @Bind(R.id.circle_iv_per_avg_item_avatar)
        CircleImageView civAvatar;
        @Bind(R.id.tv_per_avg_item_chef_name)
        TextView tvChefName;
        @Bind(R.id.tv_per_avg_item_brief)
        TextView tvBrief;
        @Bind(R.id.tv_per_avg_item_address)
        TextView tvAddress;
        public PerAvgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
