/*
 * Shows KitchenPo entries as RecyclerView rows with a 16:9 dish picture sized to the screen width,
 * a round chef avatar, the chef name and a brief line. onCreateViewHolder refreshes the shared
 * DisplayTool that onBindViewHolder needs. The dish picture uses this adapter's lazily built image
 * options, while the avatar uses ImageUtil's. addItems prepends entries to the same list the
 * caller passed in, and clicks reach an OnItemClickListener set before binding.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welnotix.R;
import com.welnotix.api.Constant;
import com.welnotix.model.KitchenPo;
import com.welnotix.ui.utils.DisplayTool;
import com.welnotix.ui.widget.CircleImageView;
import com.welnotix.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleMealAdapter extends RecyclerView.Adapter<SingleMealAdapter.SingleMealHolder> {

    private Context context;
    /**
     * Replaced by the constructor's list and kept by reference, so addItems also changes the
     * caller's list.
     */
    private List<KitchenPo> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private DisplayTool displayTool;
    /**
     * Built on first use by getDisplayImageOptions and reused for every later row.
     */
    private DisplayImageOptions options;

    public SingleMealAdapter(Context context, List<KitchenPo> kitchenPoList) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = kitchenPoList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public SingleMealHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SingleMealHolder holder = new SingleMealHolder(mInflater.inflate(R.layout.single_meal_list_item, parent, false));
        displayTool = new DisplayTool(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SingleMealHolder holder, int position) {
        // Positions at or past the list end leave the row as it was.
        if (position < mDatas.size()) {
            KitchenPo kitchenPo = mDatas.get(position);
            int width = displayTool.getwScreen();
            // E.g. a 720 px wide screen gives (int) 405.0 = 405 px.
            int height = (int) (width*9/16.0);
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            params.height = height;
            holder.ivImg.setLayoutParams(params);

            String imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!1080w";
            // Picks the size suffix by width: above 720 gives 1080w, 641 to 720 gives 720w, 481 to
            // 640 gives 640w, and 480 or less gives 480w; e.g. a 540 px screen asks for 640w.
            if (width > 720) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!1080w";
            } else if (width <= 720 && width > 640) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!720w";
            } else if (width <= 640 && width > 480) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!640w";
            } else if (width <= 480) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg@!480w";
            }
            ImageLoader.getInstance().displayImage(imageUrls, holder.ivImg, getDisplayImageOptions());

            imageUrls = Constant.RECIPE_PIC + kitchenPo.getChefimageid() + ".jpg@!360hw";
            ImageLoader.getInstance().displayImage(imageUrls, holder.civAvatar, ImageUtil.getDisplayImageOptions());
            holder.tvChefName.setText(kitchenPo.getChefname());
            holder.tvBrief.setText(kitchenPo.getHonour());

            // Attached only when a listener is set at bind time; the click reads getLayoutPosition
            // then, so moved rows report their current place.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }
    }

    /**
     * Returns the same options object after the first call; the loading, empty-URI and failure
     * images all use the cccccc colour resource.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.color.cccccc) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.color.cccccc) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.color.cccccc) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            return options;
        } else {
            return options;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class SingleMealHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_single_meal_item_img)
        ImageView ivImg;
        @Bind(R.id.circle_iv_single_meal_item_avatar)
        CircleImageView civAvatar;
        @Bind(R.id.tv_single_meal_item_chef_name)
        TextView tvChefName;
        @Bind(R.id.tv_single_meal_item_brief)
        TextView tvBrief;
        @Bind(R.id.tv_single_meal_item_address)
        TextView tvAddress;

        public SingleMealHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it need a notify call for the
     * rows to follow.
     */
    public List<KitchenPo> getDataList() {
        return this.mDatas;
    }

    /**
     * Inserts at the front and notifies that range, e.g. 3 new entries placed before 5 old ones
     * take positions 0 to 2 and the old ones move to 3 to 7; a null list changes nothing.
     */
    public void addItems(List<KitchenPo> list) {
        if (list != null) {
            this.mDatas.addAll(0, list);
            notifyItemRangeInserted(0, list.size());
        }
    }
}
