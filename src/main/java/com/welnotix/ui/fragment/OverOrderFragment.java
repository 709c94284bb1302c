/*
 * Lists the signed-in user's orders from a second order endpoint in a pull-to-refresh list.
 * onCreateView inflates the layout and binds the two views, and onActivityCreated calls initView.
 * initView loads the session, sets the refresh listener, fires the first request and creates the
 * adapter. Every request asks for page 1 at 50 per page. A "200" reply swaps meOrderPoList into
 * the adapter and, when the result is empty, places a placeholder in llContent. A row tap opens
 * MeOrderDetail with the tapped order's state and id.
 */
package com.welnotix.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.adapter.MeOrderAdapter;
import com.welnotix.app.API;
import com.welnotix.model.MeOrderPo;
import com.welnotix.ui.activity.MeOrderDetail;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OverOrderFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView; these fields are null until that runs.
     */
    @Nullable
    @Bind(R.id.pull_load_more_rv_me_order)
    PullLoadMoreRecyclerView mRecyclerView;
    @Nullable
    @Bind(R.id.ll_me_order_content)
    LinearLayout llContent;
    private MeOrderAdapter mAdapter;
    /**
     * The initial empty list gives the adapter data before any reply. Each successful reply
     * assigns a new list here, and the click handler indexes this field, so it has to match what
     * the adapter displays.
     */
    private List<MeOrderPo> meOrderPoList = new ArrayList<>();
    private String session;
    private String state;
    private String orderId;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_me_order, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    private void initView() {

        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        // Read once; the same session goes out as sid on the initial request and on every refresh.
        session = preferencesUtil.getSession();
        mRecyclerView.setLinearLayout();
        // Turns the spinner on for the first request; onSuccess and onFailure both turn it off.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getOverOrderList();
            }

            @Override
            public void onLoadMore() {
                // Since no page past 1 is fetched, load-more just closes its indicator
                // immediately.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
        // The response arrives asynchronously, so the adapter built just below is in place before
        // onSuccess touches it.
        getOverOrderList();

        if (mAdapter == null) {
            mAdapter = new MeOrderAdapter(getActivity(), meOrderPoList);
            mRecyclerView.setAdapter(mAdapter);
            //Item点击事件
            mAdapter.setOnItemClickListener(new MeOrderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Looks up the tapped position in meOrderPoList. For example, a tap on
                    // position 0 passes the first order's state and id as the "state" and
                    // "orderId" extras.
                    state = meOrderPoList.get(position).getState();
                    orderId = meOrderPoList.get(position).getId();
                    Intent intent = new Intent(getActivity(), MeOrderDetail.class);
                    intent.putExtra("state", state);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            });
        }
    }

    private void getOverOrderList() {

        RequestParams param = new RequestParams();
        // A fixed page 1, so pull-to-refresh refetches the same page rather than adding more rows.
        param.put("curpage", "1");
        param.put("sid", session);
        param.put("nperpage", "50");

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                Log.e("OverOrder", content);
                // The user may have left the screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                Map<String, Object> map = JsonTools.parseJSON2Map(content);
                // A null map or a code other than "200" leaves the current rows untouched, though
                // the spinner is still ended below.
                if (map != null && TextUtils.equals(map.get("rspCode").toString(), "200")) {
                    meOrderPoList = JsonTools.jsonToMeOrderPoNewList(map.get("result").toString());
                    if (meOrderPoList.size() < 1) {
                        // Removing existing children first keeps one placeholder even after
                        // several empty replies.
                        llContent.removeAllViews();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.none_state, null);
                        TextView noText = (TextView) view.findViewById(R.id.tv_none_state_text);
                        noText.setText("暂无订单");
                        Drawable noImage = getResources().getDrawable(R.mipmap.ic_me_order_none);
                        // setCompoundDrawables relies on the drawable's bounds, so they are set to
                        // its intrinsic width and height to make the icon visible.
                        noImage.setBounds(0, 0, noImage.getIntrinsicWidth(), noImage.getIntrinsicHeight());
                        noText.setCompoundDrawables(null, noImage, null, null); //设置顶部图标
                        llContent.setGravity(Gravity.CENTER);
                        llContent.addView(view);
                    }
                    // Points the adapter at the same list the click handler reads.
                    mAdapter.setData(meOrderPoList);
                    mAdapter.notifyDataSetChanged();
                }
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The toast depends on connectivity: a retry message if a network is up, a
                // no-network message if not.
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("更新失败，请重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
                mRecyclerView.setPullLoadMoreCompleted();
            }
        };
        API.post("https://api.shop.example/order/isOverOrder.shtml", param, responseHandler);
    }
}
