/*
 * Coupon screen: it shows the available coupons in a pull-to-refresh list and lets the user redeem
 * a code. Creation binds views, sets the title and a history button, attaches PromoAdapter to
 * privilegePoList, turns on the refresh spinner and fetches the list; pull-to-refresh repeats the
 * fetch, and so does a redemption the server accepts. privilegePoList is the one list shared by
 * the adapter, the fetch callback and the load-more task, and it is only changed in place. The
 * content container switches between the list and an empty-state view according to the latest
 * fetch result.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.adapter.PromoAdapter;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.model.BaseData;
import com.welnotix.model.PrivilegePo;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;
import com.welnotix.utils.CommonUtils;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 优惠券
 */
public class MePromoActivity extends BaseActivity {
    @Nullable
    @Bind(R.id.privilege_pull)
    PullLoadMoreRecyclerView mRecyclerView;//下拉刷新的RecyclerView
    /**
     * The same instance is handed to PromoAdapter, and the code only changes it with clear and
     * addAll followed by notifyDataSetChanged.
     */
    private List<PrivilegePo> privilegePoList = new ArrayList<>();
    private PromoAdapter promoAdapter;//优惠券Adapter
    /**
     * Parent whose only child is switched by getPrivilege between mRecyclerView and the inflated
     * empty-state view.
     */
    @Nullable
    @Bind(R.id.ll_me_promo_content)
    LinearLayout llContent;
    @Nullable
    @Bind(R.id.et_input_privilege_code)
    EditText etInput;//获得优惠券输入的号

    @Nullable
    @OnClick(R.id.btn_privilege_exchange)
    void exchange(){
        // The raw text is taken with no trimming or emptiness check, so an empty code is still
        // posted.
        String code = etInput.getText().toString();
        //检查点击频率
        if (!CommonUtils.isFastDoubleClick()){
            exchangePrivilegeCode(code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_promo);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Runs after setContentView, because the bound ids are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);
        //注册Activity到manager
        AppController.getInstance().addActivity(this);

        tvTitle.setText("优惠券");

        tvRight.setText("历史");
        // Bounds are set from the intrinsic size because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable that has no
        // bounds.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_discount_history);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvRight.setCompoundDrawables(drawable,null,null,null);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain start with no request code, so nothing comes back to this screen from
                // the history page.
                Intent intent = new Intent(MePromoActivity.this,DiscountHistory.class);
                startActivity(intent);
            }
        });
        //Adapter
        if (promoAdapter == null){
            promoAdapter = new PromoAdapter(this,privilegePoList,false);
            mRecyclerView.setAdapter(promoAdapter);
        }

        //进入页面后显示刷新动画
        mRecyclerView.setRefreshing(true);
        //获取数据
        getPrivilege();
        //RecyclerView应用线性布局
        mRecyclerView.setLinearLayout();
        //监听器
        mRecyclerView.setPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                //联网获取优惠券
                getPrivilege();
            }

            // Load more makes no request; the task waits about a second and then refreshes the
            // adapter with the list it already holds.
            @Override
            public void onLoadMore() {
                //后台运算的异步任务
                new LoadMoreAsyncTask(true).execute();
            }
        });
    }

    //获取优惠券的数据
    private void getPrivilege() {
        // On success with a non-empty body, the list is cleared before parsing. If the parse
        // returns no items, the content area is replaced by an empty-state view; items put the
        // list back in its place.
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {//开始请求
                super.onStart();
            }
            //请求成功，给json赋值
            @Override
            public void onSuccess(String s) {
                //json->数据
                if (s != null && s.length() > 0){
                    //清空
                    privilegePoList.clear();
                    //得到数据
                    List<PrivilegePo> data = JsonTools.jsonToPrivilegeList(s).getList();
                    //有数据的情况
                    if (data != null && data.size() > 0){
                        //有数据->添加
                        llContent.removeAllViews();
                        // Putting mRecyclerView back after removeAllViews undoes an earlier empty
                        // state; without it the list would stay detached once an empty result had
                        // been shown.
                        llContent.addView(mRecyclerView);
                        privilegePoList.addAll(data);
                        //更新
                        promoAdapter.notifyDataSetChanged();
                        //让界面回到顶部
                        mRecyclerView.scrollToTop();
                        //更新完成
                        mRecyclerView.setPullLoadMoreCompleted();
                    } else {//没有数据的情况
                        //获得父控件
                        llContent.removeAllViews();
                        //获得要展示的界面
                        View view = LayoutInflater.from(MePromoActivity.this).inflate(R.layout.none_state, null);
                        //获得文字
                        TextView tv = (TextView) view.findViewById(R.id.tv_none_state_text);
                        //内容
                        tv.setText("暂无优惠劵");
                        //获取图片
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_me_promo_none);
                        //设置显示图片大小
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        //设置上方图片
                        tv.setCompoundDrawables(null,drawable,null,null);
                        //居中显示
                        llContent.setGravity(Gravity.CENTER);
                        //添加到父控件
                        llContent.addView(view);
                        //更新完成
                        mRecyclerView.setPullLoadMoreCompleted();
                    }
                }
            }
            //请求失败
            @Override
            public void onFailure(Throwable throwable, String s) {
                // A failed fetch leaves the list and the container as they were and only stops the
                // refresh or load indicator.
                super.onFailure(throwable, s);
                //更新完成
                mRecyclerView.setPullLoadMoreCompleted();
            }
        };

        // Posted without parameters.
        API.post("https://api.service.example/user/getAvailablePrivileges.shtml",asyncHttpResponseHandler);
    }

    /**
     * 输入信息兑换优惠券编号
     * @param code 优惠券编号
     */
    private void exchangePrivilegeCode(String code){
        // The code goes out as the form parameter "code", exactly as typed.
        RequestParams params = new RequestParams();
        params.put("code",code);
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {//开始请求
                super.onStart();
            }
            //请求成功，给json赋值
            @Override
            public void onSuccess(String s) {
                //json->数据
                if (!TextUtils.isEmpty(s)){
                    //是否添加成功
                    BaseData baseData = JsonTools.jsonToBaseDate(s);
                    //接收数据
                    if (baseData != null){
                        //流转状态
                        String state = baseData.getState();
                        // State "1" means the code was accepted, and the list is fetched again so
                        // the new coupon appears; any other state shows the message from the
                        // response as a toast.
                        if (state.equals("1")) {//成功
                            //重新接收数据显示
                            getPrivilege();
                        } else {//失败,提示提示信息
                            ToastUtil.show(baseData.getMessage());
                        }
                    }
                }
                //清空输入框
                etInput.setText("");
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Success clears the input and hides the keyboard whatever the body held,
                // including an empty body or a null baseData, so the field is reset after every
                // answer.
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
            //请求失败
            @Override
            public void onFailure(Throwable throwable, String s) {
                // Unlike the success path, no toast is shown here; the user only sees the field
                // cleared and the keyboard closed.
                super.onFailure(throwable, s);
                //清空输入框
                etInput.setText("");
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        };
        API.post("https://api.service.example/user/getPrivilegeByCode.shtml",params,asyncHttpResponseHandler);
    }

    //     **********************************************************************
    //     1.继承AsyncTask实现异步任务
    //     2.重写doInBackground()和onPostExecute()方法
    //     **********************************************************************

    class LoadMoreAsyncTask extends AsyncTask<Void,Void,List<PrivilegePo>>{
        private Boolean isRefresh;

        public LoadMoreAsyncTask(Boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        /**
         * 模拟下拉刷新后台一段延时后的获取数据加载
         * @param params 参数
         * @return privilegePoList
         */
        @Override
        protected List<PrivilegePo> doInBackground(Void... params) {
            // Runs off the main thread; an interrupt only cuts the one-second wait short, and the
            // shared list is returned unchanged either way for onPostExecute to redraw.
            try {
                //模拟延时
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //AsyncTask中获取数据，返回privilegePoList
            return privilegePoList;
        }

        /**
         * UI操作
         * @param privilegePos
         */
        @Override
        protected void onPostExecute(List<PrivilegePo> privilegePos) {
            //更新
            promoAdapter.notifyDataSetChanged();
            //更新状态
            mRecyclerView.setPullLoadMoreCompleted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can record each period this
        // screen is in the foreground; both calls are needed for every visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
