/*
 * Shows KitchenPo entries as RecyclerView rows, each with a full-size picture whose height follows
 * the entry's width-to-height ratio, a chef avatar, the chef name and a row of skill labels parsed
 * from a JSON array. onCreateViewHolder inflates the row and refreshes the shared DisplayTool,
 * which onBindViewHolder then needs for the screen width and dp sizes. Skill labels are rebuilt
 * from scratch on each bind. Clicks go to an OnItemClickListener set before binding.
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
import com.welnotix.api.Constant;
import com.welnotix.model.KitchenPo;
import com.welnotix.ui.utils.DisplayTool;
import com.welnotix.ui.widget.CircleImageView;
import com.welnotix.utils.ImageUtil;
import com.welnotix.utils.JsonToObject;

import java.util.ArrayList;
import java.util.List;

public class PerAvgAdapter1 extends RecyclerView.Adapter<PerAvgAdapter1.PerAvgHolder> {

    private Context context;
    private List<KitchenPo> kitchenPoList = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private DisplayTool displayTool;

    public PerAvgAdapter1(Context context, List<KitchenPo> kitchenPoList) {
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
        PerAvgHolder holder = new PerAvgHolder(mInflater.inflate(R.layout.per_avg_list_item1, parent, false));
        // Replaced on every new holder; binding reads this one shared field.
        displayTool = new DisplayTool(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PerAvgHolder holder, int position) {
        // Positions at or past the list end leave the row untouched.
        if (position < kitchenPoList.size()) {
            KitchenPo kitchenPo = kitchenPoList.get(position);
            int width = displayTool.getwScreen();
            // Without a ratio, the picture is 1.5 times as tall as the screen is wide, e.g. 1080
            // px gives 1620 px.
            int height = (int) (width * 1.5);
            // A non-zero ratio divides the width, e.g. ratio 2 on a 1080 px screen gives 540 px; a
            // zero ratio is skipped, which also keeps the division from running on it.
            if (kitchenPo.getWidthHeightRatio() != 0){
                height = (int) (width / kitchenPo.getWidthHeightRatio());
            }
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            params.height = height;
            if (position == kitchenPoList.size()) {
                holder.ivImg.setPadding(0,0,0,displayTool.dip2px(20));
            }
            holder.ivImg.setLayoutParams(params);

            // No width suffix is added here, so the picture is requested at its stored size.
            String imageUrls = Constant.RECIPE_PIC + kitchenPo.getImageid() + ".jpg";
            ImageLoader.getInstance().displayImage(imageUrls, holder.ivImg, ImageUtil.getDisplayImageOptions());
            RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, displayTool.dip2px(200));
            tagParams.setMargins(0,displayTool.dip2px(140),0,0);
            tagParams.height = displayTool.dip2px(33);
            // The earlier skill views of a recycled row are always cleared; only a non-null list
            // adds new ones.
            List<String> skillList = JsonToObject.jsonArrayToList(kitchenPo.getSkills());
            holder.llSkillList.removeAllViews();
            if (skillList != null) {
                // Each skill becomes a white TextView added in list order; an empty list leaves
                // the container empty.
                int length = skillList.size();
                for (int i = 0; i < length; i++) {
                    TextView tvSkill = new TextView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(displayTool.dip2px(10), 0, 0, 0);
                    tvSkill.setText(skillList.get(i));
                    tvSkill.setTextColor(context.getResources().getColor(R.color.white));
                    // Only the first label gets the 10 dp left margin, and only when there are two
                    // or more skills; e.g. for three skills the first is offset and the other two
                    // keep default layout params.
                    if (i == 0 && length > 1) {
                        tvSkill.setLayoutParams(lp);
                    }
                    holder.llSkillList.addView(tvSkill);
                }
            }

            imageUrls = Constant.RECIPE_PIC + kitchenPo.getChefimageid() + ".jpg@!360hw";
            ImageLoader.getInstance().displayImage(imageUrls, holder.civAvatar, ImageUtil.getDisplayImageOptions());
            holder.tvChefName.setText(kitchenPo.getChefname());
            // Attached only if a listener exists at bind time; the click reads getLayoutPosition
            // then, so a moved row reports its current position.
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

    @Override
    public int getItemCount() {
        return kitchenPoList.size();
    }

    class PerAvgHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_per_avg_item_img)
        ImageView ivImg;
        @Bind(R.id.circle_iv_per_avg_item_avatar)
        CircleImageView civAvatar;
        @Bind(R.id.tv_per_avg_item_chef_name)
        TextView tvChefName;
        @Bind(R.id.ll_per_avg_item_skill_list)
        LinearLayout llSkillList;

        public PerAvgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
