/*
 * Lists the user's past coupons in a pull-to-refresh list with the redeem row hidden. initView
 * binds views, creates the adapter over privilegePoList and starts the first fetch. A pull to
 * refresh repeats the fetch, while a load-more pull only redraws the current list after a
 * one-second pause. Each fetch reply either refills the shared list and scrolls to the top, or
 * swaps llContent's children for an empty-state view.
 */
package com.welnotix.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.adapter.PromoAdapter;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.model.ListPo;
import com.welnotix.model.PrivilegePo;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;
import com.welnotix.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

public class DiscountHistory extends BaseActivity {

    /**
     * These views are bound as optional, but initView and the reply handler use them without null
     * checks.
     */
    @Nullable
    @Bind(R.id.privilege_pull)
    PullLoadMoreRecyclerView mRecyclerView;
    @Nullable
    @Bind(R.id.ll_me_promo_content)
    LinearLayout llContent;
    @Nullable
    @Bind(R.id.rl_exchange)
    RelativeLayout rlExchange;

    private PromoAdapter promoAdapter;

    /**
     * Shared with promoAdapter. getPrivilege clears and refills it, and the load-more task hands
     * it back unchanged.
     */
    private List<PrivilegePo> privilegePoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_promo);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvTitle.setText("\u5386\u53f2\u4f18\u60e0\u5238");
        tvRight.setText("");
        rlExchange.setVisibility(View.GONE);

        // The check keeps one adapter, tied to privilegePoList.
        if (promoAdapter == null) {
            promoAdapter = new PromoAdapter(DiscountHistory.this, privilegePoList, false);
            mRecyclerView.setAdapter(promoAdapter);
        }
        // The spinner is turned on before the first fetch, and setPullLoadMoreCompleted() ends it
        // on every reply but an empty body.
        mRecyclerView.setRefreshing(true);
        getPrivilege();
        mRecyclerView.setLinearLayout();
        // Both pull directions end through setPullLoadMoreCompleted(), either in the fetch
        // handlers or in the task's onPostExecute.
        mRecyclerView.setPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getPrivilege();
            }

            @Override
            public void onLoadMore() {
                new LoadMoreAsyncTask(true).execute();
            }
        });
    }

    /**
     * This task fetches nothing; it only waits and then ends the load-more state.
     */
    class LoadMoreAsyncTask extends AsyncTask<Void, Void, List<PrivilegePo>> {

        private Boolean isRefresh;

        public LoadMoreAsyncTask(Boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        protected List<PrivilegePo> doInBackground(Void... params) {
            try {
                // The one-second pause runs off the main thread. If interrupted, the exception is
                // only printed and the list is returned anyway.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The same shared list object is returned, and onPostExecute ignores it and just
            // notifies the adapter.
            return privilegePoList;
        }

        @Override
        protected void onPostExecute(List<PrivilegePo> privilegePos) {
            promoAdapter.notifyDataSetChanged();
            mRecyclerView.setPullLoadMoreCompleted();
        }
    }

    private void getPrivilege() {
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // Only a non-empty body is handled. An empty body leaves the spinner running.
                if (result != null && result.length() > 0) {
                    // The list is cleared before parsing, so an unparseable body leaves it empty.
                    privilegePoList.clear();
                    ListPo<PrivilegePo> listPo = JsonTools.jsonToPrivilegeList(result);
                    // A null listPo, a null list and an empty list all lead to the empty-state
                    // branch.
                    List<PrivilegePo> list = listPo != null ? listPo.getList() : null;
                    if (list != null && list.size() > 0) {
                        privilegePoList.addAll(list);
                        promoAdapter.notifyDataSetChanged();
                        // After refilling the list, it scrolls back to the first item.
                        mRecyclerView.scrollToTop();
                        mRecyclerView.setPullLoadMoreCompleted();// 下拉刷新结束
                    } else {
                        // Removing the children of llContent drops the list view for good. Later
                        // refreshes can't show items again.
                        llContent.removeAllViews();
                        View noneView = LayoutInflater.from(DiscountHistory.this).inflate(R.layout.none_state, null);
                        TextView tv = (TextView) noneView.findViewById(R.id.tv_none_state_text);
                        tv.setText("\u6682\u65e0\u5386\u53f2\u4f18\u60e0\u52b5");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_me_promo_none);// 空状态图标
                        // 设置图片宽高
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tv.setCompoundDrawables(null, drawable, null, null);
                        llContent.setGravity(Gravity.CENTER);
                        llContent.addView(noneView);
                        mRecyclerView.setPullLoadMoreCompleted();// 下拉刷新结束
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A failed request ends the spinner but keeps the list as it was.
                mRecyclerView.setPullLoadMoreCompleted();// 下拉刷新结束
            }
        };

        // 获取历史优惠券列表
        API.post("https://api.service.example/user/getPrivilegesHistory.shtml", responseHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session resume here pairs with the pause call in onPause.
        MobclickAgent.onResume(DiscountHistory.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(DiscountHistory.this);
    }

}
