/*
 * Shows a list of kitchens, each with a 16:9 image sized to the screen width, the chef name, an
 * honour line and the meals offered. onCreateViewHolder inflates the row and creates the
 * DisplayTool that onBindViewHolder reads the screen width from. onBindViewHolder picks an image
 * URL by that width and loads it through the shared ImageLoader with lazily built options. The
 * data list is the caller's own list, and addItems prepends to it and notifies the inserted range.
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

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Read at bind time, so a listener set after rows are bound reaches only rows bound later.
     */
    private OnItemClickListener mOnItemClickListener;
    private DisplayTool displayTool;
    private DisplayImageOptions options;
    /**
     * Replaced by the list passed to the constructor, so the adapter and the caller share one
     * list.
     */
    private List<KitchenPo> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    public MainAdapter(Context context, List<KitchenPo> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder mainViewHolder = new MainViewHolder(mInflater.inflate(
                R.layout.main_list_item, parent, false));
        // Replaced on every holder creation; binding can use it because RecyclerView creates a
        // holder before binding it.
        displayTool = new DisplayTool(context);
        return mainViewHolder;
    }


    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        // A position outside the list leaves the holder as it was.
        if (position < mDatas.size()) {
            final KitchenPo kitchenPo = mDatas.get(position);
            int width = displayTool.getwScreen();
            // Example: width 1080 gives 1080 * 9 / 16.0 = 607.5, truncated to 607.
            int height = (int) (width * 9 / 16.0);
            ViewGroup.LayoutParams params = holder.nivImg.getLayoutParams();
            params.height = height;
            holder.nivImg.setLayoutParams(params);
            String imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() +
                    ".jpg@!1080w";
            // Exactly one branch matches any width: over 720 uses the 1080w variant, 641-720 uses
            // 720w, 481-640 uses 640w and 480 or less uses 480w.
            if (width > 720) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() +
                        ".jpg@!1080w";
            } else if (width <= 720 && width > 640) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() +
                        ".jpg@!720w";
            } else if (width <= 640 && width > 480) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() +
                        ".jpg@!640w";
            } else if (width <= 480) {
                imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() +
                        ".jpg@!480w";
            }

            ImageLoader.getInstance().displayImage(imageUrls,
                    holder.nivImg, getDisplayImageOptions());
            holder.tvCookName.setText(kitchenPo.getChefname());
            holder.tvBrief.setText(kitchenPo.getHonour());
            String types = "提供";
            // contains matches substrings, so "1,2" yields "提供午餐 晚餐"; a null openmeals throws
            // NullPointerException.
            if (kitchenPo.getOpenmeals().contains("1")) {
                types = types + "午餐 ";
            }
            if (kitchenPo.getOpenmeals().contains("2")) {
                types = types + "晚餐";
            }
            holder.tvType.setText(types);
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured, so the index
                        // stays right after items are inserted above.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }
    }

    /**
     * Builds the options once and reuses them: a gray color placeholder while loading, for empty
     * URIs and on failure, with memory and disk caching.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        if (options == null) {
            options = new DisplayImageOptions
                    .Builder()
                    .showStubImage(R.color.cccccc)
                    .showImageForEmptyUri(R.color.cccccc)
                    .showImageOnFail(R.color.cccccc)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }
        return options;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<KitchenPo> getDataList() {
        return mDatas;
    }

    public void addItems(List<KitchenPo> items) {
        if (items != null) {
            // Inserts at index 0, so new items appear above the existing ones in their given
            // order; null is ignored.
            mDatas.addAll(0, items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_main_item_img)
        ImageView nivImg;
        @Bind(R.id.tv_main_item_cook_name)
        TextView tvCookName;
        @Bind(R.id.tv_main_item_brief)
        TextView tvBrief;
        @Bind(R.id.tv_main_list_item_type)
        TextView tvType;

        public MainViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
