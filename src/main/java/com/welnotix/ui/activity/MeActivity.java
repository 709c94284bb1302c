/*
 * Profile screen. On creation it binds views, registers itself with the app controller, labels the
 * three menu rows from parallel resource arrays, and posts a request for the account info, then
 * fills the avatar, gender tag and name from the parsed reply. A tap on the avatar opens the
 * user-info screen for a result, and a RESULT_OK return starts a fresh download so that edits show
 * up here; the other rows each start their own screen with no result. userInfoPo holds the latest
 * parsed reply and is replaced on each successful download.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.app.Constant;
import com.welnotix.model.UserInfoPo;
import com.welnotix.ui.widget.CircleImageView;
import com.welnotix.utils.ImageUtil;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.ToastUtil;

import java.util.List;

/**
 * 描述: 我
 */
public class MeActivity extends BaseActivity {
    @Nullable
    @Bind(R.id.iv_me_user_avatar)
    CircleImageView civAvatar;//用户头像
    @Nullable
    @Bind(R.id.iv_me_user_sex)
    ImageView ivUserSex;//用户性别
    @Nullable
    @Bind(R.id.tv_me_username)
    TextView tvUserName;//用户姓名
    @Nullable
    @Bind({R.id.i_me_order,R.id.i_me_discount,R.id.i_me_setting})
    List<RelativeLayout> rlMeContent;
    /**
     * Request code given to startActivityForResult and matched in onActivityResult; only its
     * equality between those two calls matters.
     */
    private static final int SET_USER_INFO = 0;//提交个人信息数据标记

    /**
     * Overwritten by every successful response, and set to null when parsing yields nothing;
     * imageId and titleId below are read in step with rlMeContent, in the order order, discount,
     * setting.
     */
    private UserInfoPo userInfoPo;//用户信息
    //设置图片资源
    private int[] imageId = {R.mipmap.ic_me_order,R.mipmap.ic_me_discount,R.mipmap.ic_me_setting};
    //设置文字信息资源
    private int[] titleId = {R.string.me_order_text,R.string.me_privilege_text,R.string.me_setting_text};

    @Nullable
    @OnClick(R.id.iv_me_user_avatar)
    void showUserInfo(){
        Intent intent = new Intent(this,UserInfoActivity.class);
        intent.putExtra("fromPage","MePage");
        // Started for a result so that onActivityResult can reload the profile once the user comes
        // back with RESULT_OK.
        startActivityForResult(intent, SET_USER_INFO);//打开UserInfoActivity
    }

    @Nullable
    @OnClick(R.id.i_me_order)
    void order(){
        Intent intent = new Intent(this,MeOrderActivity.class);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.i_me_discount)
    void privilege(){
        Intent intent = new Intent(this,MePromoActivity.class);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.i_me_setting)
    void setting(){
        Intent intent = new Intent(this,MeSettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_layout);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run after setContentView, because the bound ids are looked up in the layout it
        // inflated and the views are used right after this call.
        ButterKnife.bind(this);
        //注册Activity到manager
        AppController.getInstance().addActivity(this);
        //设置Title
        tvTitle.setText("个人中心");
        //隐藏tv_right
        tvRight.setVisibility(View.GONE);
        //设置内容
        for (int i = 0; i < rlMeContent.size() ; i++){
            //icon
            ImageView ivMyListImg = (ImageView)rlMeContent.get(i).findViewById(R.id.me_list_item_icon);
            // i runs over rlMeContent, so that list must not be longer than imageId or titleId;
            // row 0 gets the order icon and text, row 1 the discount ones, row 2 the setting ones.
            ivMyListImg.setImageResource(imageId[i]);
            //text
            TextView tvMyListTitle = (TextView)rlMeContent.get(i).findViewById(R.id.me_list_item_name);
            tvMyListTitle.setText(titleId[i]);
        }
        //下载用户信息
        downloadUserInfo();
    }

    /**
     * 下载用户信息
     */
    private void downloadUserInfo() {
        // onSuccess parses the body and fills the header views; onFailure only shows a toast, so
        // after a failure the avatar and name shown before stay on screen.
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {//开始请求
                super.onStart();

            }
            //请求成功，给json赋值
            @Override
            public void onSuccess(String s) {
                //json->userInfo
                userInfoPo = JsonTools.jsonToUserInfoPo(s);
                //赋值控件
                if (userInfoPo != null){
                    //设置头像
                    if (TextUtils.isEmpty(userInfoPo.getImageid())) {//头像为空
                        // A null or empty image id falls back to the bundled avatar; otherwise the
                        // URL is Constant.PIC followed by the id and ".jpg", e.g. id abc gives
                        // Constant.PIC + "abc.jpg".
                        civAvatar.setImageResource(R.mipmap.ic_default_avatar);
                    } else {//头像不为空
                        //全路径
                        String uriImage = Constant.PIC + userInfoPo.getImageid() + ".jpg";
                        //加载图片
                        ImageLoader.getInstance().displayImage(uriImage,civAvatar,ImageUtil.getDisplayImageOptions());
                    }
                    //设置性别
                    String userSex = userInfoPo.getSex();
                    // "0" shows the male tag and "1" the female tag; any other value, null
                    // included, leaves ivUserSex showing whatever it had before.
                    if (TextUtils.equals(userSex,"0")){//男
                        ivUserSex.setImageResource(R.mipmap.ic_male_tag);
                    } else if (TextUtils.equals(userSex,"1")){//女
                        ivUserSex.setImageResource(R.mipmap.ic_female_tag);
                    }
                    //设置用户名
                    tvUserName.setText(userInfoPo.getFamilyname());
                } else {//没有用户信息，显示默认头像
                    // With no parsed info only the avatar is reset; the name and gender tag are
                    // left unchanged.
                    civAvatar.setImageResource(R.mipmap.ic_default_avatar);
                }
            }
            //请求失败
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                //检查网络是否连接
                if (NetUtil.isNetConnected()){
                    // The network state is checked after the failure, to tell a failed request on
                    // a live connection from having no connection at all.
                    ToastUtil.show("获取数据失败，请稍后重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
            }
        };
        // Posted without parameters.
        API.post("https://api.service.example/user/getAccountInfo.shtml",asyncHttpResponseHandler);//请求
    }

    //函数返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the avatar request is handled: RESULT_OK reloads the info, while RESULT_CANCELED
        // and any other result code leave the screen as it is.
        if (requestCode == SET_USER_INFO){
            switch (resultCode){
                case RESULT_OK:
                    downloadUserInfo();
                    break;
                case RESULT_CANCELED:
                    break;
            }
        }
    }
}
