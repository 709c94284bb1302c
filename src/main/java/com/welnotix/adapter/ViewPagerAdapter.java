/*
 * Builds one card page per KitchenPo in the constructor and then only adds and removes those
 * prebuilt views as the ViewPager asks. setCardViewData sizes each card from the screen
 * dimensions, starts loading its chef image through ImageLoader and fills the text fields. The
 * page count is the number of cards built, so later changes to the kitchen list add no pages.
 * Tapping a page writes the kitchen's id, address and location into fields of the hosting
 * activity, which must be a MainActivity. It then starts PerAvgIntro with those values plus the
 * status, chef name, chef image id and speciality as extras.
 */
package com.welnotix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.R;
import com.welnotix.app.Constant;
import com.welnotix.model.KitchenPo;
import com.welnotix.ui.activity.MainActivity;
import com.welnotix.ui.activity.PerAvgIntro;
import com.welnotix.ui.utils.BitmapUtils;
import com.welnotix.ui.utils.DisplayTool;
import com.welnotix.utils.ImageUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Activity mActivity;
    /**
     * Prebuilt page views, one per kitchen at the same index. destroyItem only detaches them, so a
     * returning page reuses its view.
     */
    private List<View> mViewList = new ArrayList<>();
    private List<Drawable> mDrawableList = new ArrayList<>();
    private List<KitchenPo> kitchenPoList;
    private DisplayTool displayTool;
    private int colorId;

    public ViewPagerAdapter(Activity activity, List<KitchenPo> list, int colorId) {
        mActivity = activity;
        kitchenPoList = list;
        this.colorId = colorId;
        displayTool = new DisplayTool(activity);
        // Must run after displayTool is assigned, since the card sizes come from it; cards are
        // built once here and never rebuilt.
        setCardViewData();
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is the
        // whole test.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {


        // The view stays in mViewList and is added again when the pager instantiates this
        // position.
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The handler is replaced each time the page is instantiated. position is the pager index,
        // used for both the id list and kitchenPoList.
        mViewList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PerAvgIntro.class);
                // kitchenIdStr is a comma-separated list read by page index: with "7,12,30", page
                // 1 sets kitchenId to "12". When it is empty or null, kitchenId keeps its earlier
                // value, and an index past the last id throws.
                if(!TextUtils.isEmpty(((MainActivity)mActivity).kitchenIdStr)){
                    ((MainActivity)mActivity).kitchenId=((MainActivity)mActivity).kitchenIdStr.split(",")[position];
                }
                KitchenPo kitchenPo = kitchenPoList.get(position);
                ((MainActivity)mActivity).address = kitchenPo.getAddress();
                String status = kitchenPo.getStatus();
                String chefName = kitchenPo.getChefname();
                ((MainActivity)mActivity).location = kitchenPo.getLocation();
                String chefImgId = kitchenPo.getChefimageid();
                String skill = kitchenPo.getSpeciality();
                // kitchenId, location and address are written to the activity first and read back
                // for the extras, so PerAvgIntro and MainActivity get the same values.
                intent.putExtra("kitchenId", ((MainActivity)mActivity).kitchenId);
                intent.putExtra("status", status);
                intent.putExtra("location", ((MainActivity)mActivity).location);
                intent.putExtra("address", ((MainActivity)mActivity).address);
                intent.putExtra("chefName", chefName);
                intent.putExtra("chefImgId", chefImgId);
                intent.putExtra("skill", skill);
                mActivity.startActivity(intent);
            }
        });
        container.addView(mViewList.get(position), 0);
        // Returning the view makes it the key later passed to isViewFromObject and destroyItem.
        return mViewList.get(position);
    }

    private void setCardViewData() {
        CardViewHolder holder;
        KitchenPo kitchenPo;

        // An empty list builds no cards, so getCount returns 0.
        int len = kitchenPoList.size();


        for (int i = 0; i < len; i++) {
            // Each kitchen gets its own inflated card, since one view can sit in only one parent.
            holder = new CardViewHolder(mActivity);

            kitchenPo = kitchenPoList.get(i);

            //上下内容高度比为4:1,宽为屏幕宽度-40dp,高为屏幕高度-statusBar高度-45dp

            int width = displayTool.getwScreen() - (displayTool.dip2px(40));
            // Card height is screen height minus status bar minus 45dp; e.g. 1920 - 75 - 135 at 3x
            // density gives 1710, split 1368 top and 342 bottom by the 4:1 ratio.
            int height = (displayTool.gethScreen() - (displayTool.getStatusBarHeight()))-displayTool.dip2px(45);

            ViewGroup.LayoutParams layoutParamsTop = holder.rlTopContent.getLayoutParams();
            // Integer division loses one pixel whenever the height is not a multiple of 5: height
            // 1711 gives 1368 top and 342 bottom, 1710 in all.
            layoutParamsTop.height = height * 4 / 5;
            layoutParamsTop.width = width;
            holder.rlTopContent.setLayoutParams(layoutParamsTop);
            holder.rlTopContent.setGravity(Gravity.CENTER);

            ViewGroup.LayoutParams layoutParamsBottom = holder.llBottomContent.getLayoutParams();
            layoutParamsBottom.height = height / 5;
            layoutParamsBottom.width = width;
            holder.llBottomContent.setLayoutParams(layoutParamsBottom);

            // The URL is Constant.PIC, then the image id, then ".jpg". ImageLoader loads it
            // asynchronously, so the card is listed before its picture arrives.
            String pictureUrl = Constant.PIC + kitchenPo.getImageid() + ".jpg";
            ImageLoader.getInstance().displayImage(pictureUrl, holder.ivChefImg, ImageUtil
                    .getDisplayImageOptions());
            holder.tvTag.setText(kitchenPo.getSpeciality());
            holder.tvIntro.setText(kitchenPo.getHonour());
            holder.tvChefName.setText(kitchenPo.getChefname());
            holder.tvAddress.setText(kitchenPo.getAddress());
            // Only the root is kept, and its index equals i, which the click handler relies on to
            // pair a page with its kitchen.
            mViewList.add(holder.view);
        }


    }

    /**
     * Inflates one card and holds its child views so setCardViewData can size and fill them.
     */
    class CardViewHolder {
        public View view;

        CardView cardView;

        RelativeLayout rlTopContent;
        LinearLayout llBottomContent;

        TextView tvTag, tvIntro, tvChefName, tvAddress;
        ImageView ivChefImg;

        public CardViewHolder(Activity activity) {
            // Inflated with no parent, so the root gets no layout params from the XML until the
            // pager adds it.
            view = LayoutInflater.from(activity).inflate(R.layout.main_card_view_item, null);

            cardView = (CardView) view.findViewById(R.id.main_card_view_item);

            rlTopContent = (RelativeLayout) view.findViewById(R.id.rl_main_card_view_top_content);
            llBottomContent = (LinearLayout) view.findViewById(R.id
                    .ll_main_card_view_bottom_content);

            tvTag = (TextView) view.findViewById(R.id.tv_main_card_view_tag);
            ivChefImg = (ImageView) view.findViewById(R.id.iv_main_card_view_img);
            tvChefName = (TextView) view.findViewById(R.id.tv_main_card_view_chef_name);
            tvIntro = (TextView) view.findViewById(R.id.tv_main_card_view_intro);
            tvAddress = (TextView) view.findViewById(R.id.tv_main_card_view_address);
        }

        /**
         * 异步下载图片并按目标尺寸采样后显示到厨师图片上
         */
        private void loadBigBitmap(String imgUrl, int reqWidth, int reqHeight) {
            new AsyncTask<String, String, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... params) {
                    try {
                        URL url = new URL(imgUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // The connection waits up to 5 seconds. A non-200 response, any exception
                        // or an OutOfMemoryError returns null, and onPostExecute then leaves the
                        // image as it was.
                        conn.setConnectTimeout(5000);//设置连接超时
                        conn.setRequestMethod("GET");//设置请求方式
                        if (conn.getResponseCode() == 200) {
                            InputStream is = conn.getInputStream();
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(is);
                            opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, reqWidth,
                                    reqHeight);
                            opts.inJustDecodeBounds = false;
                            return BitmapFactory.decodeStream(is);
                        }
                    } catch (Exception | OutOfMemoryError e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    if (bitmap != null) {
                        // onPostExecute runs on the UI thread, so the bitmap can be set on the
                        // view here.
                        ivChefImg.setImageBitmap(bitmap);
                    }
                }
            }.execute();
        }
    }

}
