/*
 * RecyclerView adapter that shows each KitchenPo as a card with a chef image, a speciality tag, a
 * title, the chef's name and an address. onCreateViewHolder inflates the card and also sets up the
 * DisplayTool, and onBindViewHolder uses that tool to size the bottom strip from the screen
 * height. Item clicks go to an optional OnItemClickListener, which is attached to a row when it is
 * bound.
 */
package com.welnotix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.R;
import com.welnotix.app.Constant;
import com.welnotix.model.KitchenPo;
import com.welnotix.ui.utils.DisplayTool;
import com.welnotix.utils.ImageUtil;

import java.util.List;

public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.CardViewHolder> {

    private Context context;
    private List<KitchenPo> kitchenPoList;
    /**
     * Created in onCreateViewHolder and read in onBindViewHolder, which RecyclerView only calls
     * after creating at least one holder.
     */
    private DisplayTool displayTool;

    //监听被点击的item
    private OnItemClickListener mOnItemClickListener;

    //自定义OnItemClickListener接口，需要外界调用的实现
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Only rows bound after this call get the click handler, so set the listener before the list
     * is shown.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public CardViewAdapter(Context context, List<KitchenPo> kitchenPoList) {
        this.context = context;
        this.kitchenPoList = kitchenPoList;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_main_card_view_top_content)
        RelativeLayout rlTopContent;
        @Bind(R.id.ll_main_card_view_bottom_content)
        LinearLayout llBottomContent;
        @Bind(R.id.tv_main_card_view_tag)
        TextView tvTag;
        @Bind(R.id.iv_main_card_view_img)
        ImageView ivChefImg;
        @Bind(R.id.tv_main_card_view_chef_name)
        TextView tvChefName;
        @Bind(R.id.tv_main_card_view_intro)
        TextView tvIntro;
        @Bind(R.id.tv_main_card_view_address)
        TextView tvAddress;

        public CardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public CardViewAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建CardViewHolder实例
        CardViewAdapter.CardViewHolder cardViewHolder = new CardViewAdapter.CardViewHolder(
                LayoutInflater.from(context).inflate(R.layout.main_card_view_item, null));
        displayTool = new DisplayTool(context);
        return cardViewHolder;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        //绑定item视图
        KitchenPo kitchenPo = kitchenPoList.get(position);
        int w = displayTool.getwScreen();
        int h = displayTool.gethScreen();
        //按屏幕比例设置BottomContent高度
        ViewGroup.LayoutParams lParams = holder.llBottomContent.getLayoutParams();
        // The strip gets 214/1334 of the screen height in integer arithmetic, e.g. h = 1920 gives
        // 410880 / 1334 = 308 px; its width is set to the full screen width.
        lParams.height = h * 214 / 1334;
        lParams.width = w;
        holder.llBottomContent.setLayoutParams(lParams);
        //设置厨房图片地址
        String url = Constant.PIC + kitchenPo.getImageid() + ".jpg";
        ImageLoader.getInstance().displayImage(url, holder.ivChefImg, ImageUtil.getDisplayImageOptions());
        //设置item的Tag
        holder.tvTag.setText(kitchenPo.getSpeciality());
        //设置item的介绍
        holder.tvIntro.setText(kitchenPo.getTitle());
        //设置item厨房厨师名
        holder.tvChefName.setText(kitchenPo.getChefname());
        //设置item厨房地址
        holder.tvAddress.setText(kitchenPo.getAddress());

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // clicks still report the right row after items move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return kitchenPoList.size();
    }


}
