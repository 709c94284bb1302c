/*
 * Shows the coupons usable for an order, lets the user redeem a code into that list, and hands the
 * chosen coupon back to the caller as an activity result. onCreate binds views, reads the order
 * details from the intent extras and fetches the list. Each fetch reply replaces llContent's
 * children with either the RecyclerView or an empty-state view, and a successful redeem runs the
 * same fetch again. The back icon, back key, no-use button and item clicks all end in
 * chooseDone(), which packs positionId, privilegeId and privilegeInfo into the result intent and
 * finishes.
 */
package com.welnotix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.welnotix.model.ListPo;
import com.welnotix.model.PrivilegePo;
import com.welnotix.ui.utils.FullyLinearLayoutManager;
import com.welnotix.utils.CommonUtils;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoosePrivilege extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These views are bound as optional, but onCreate and the handlers call methods on them with
     * no null checks, so the layout must provide every one.
     */
    @Nullable
    @Bind(R.id.et_input_privilege_code)
    EditText etInput;
    @Nullable
    @Bind(R.id.rv_choose_privilege)
    RecyclerView mRecyclerView;
    @Nullable
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Nullable
    @Bind(R.id.ll_choose_privilege_content)
    LinearLayout llContent;
    @Nullable
    @Bind(R.id.btn_choose_privilege_no_use)
    Button btnNoUse;
    /**
     * Created once in initEvent over privilegePosList, so any change to that list needs
     * notifyDataSetChanged() to reach the screen.
     */
    private PromoAdapter mAdapter;

    /**
     * Shared with the adapter. getPrivilege's success handler clears and refills it, and onRefresh
     * clears it.
     */
    private List<PrivilegePo> privilegePosList = new ArrayList<>();

    /**
     * Sent to the server and used by chooseDone to pick the destination: "1" goes to PerAvgPay and
     * "0" to PayActivity.
     */
    private String type;
    /**
     * These order details come from the intent extras in initView and are passed as request
     * parameters by getPrivilege.
     */
    private String kitchenId;
    private String content;
    private String guestNum;
    private String meal;
    private String repastTime;

    /**
     * These fields are public, so code outside this class can change them. chooseDone reads them
     * when building the result.
     */
    public String privilegeInfo = "";
    public String privilegeId = "";
    public String state = "";
    public String valid = "";
    /**
     * A value of -1 means no position is chosen; it is also the default when the extra is missing.
     */
    public int positionId = -1;

    @Nullable
    @OnClick(R.id.btn_choose_privilege_no_use)
    void noUse() {
        // Clearing the selection makes chooseDone return privilegeId "", positionId -1 and empty
        // info.
        positionId = -1;
        privilegeId = "";
        privilegeInfo = "";
        chooseDone();
    }

    @Nullable
    @OnClick(R.id.btn_privilege_exchange)
    void exchange() {
        // The text is read before the double-click check, and a rapid second tap sends no request.
        String code = etInput.getText().toString();
        if (!CommonUtils.isFastDoubleClick()) {
            exchangePrivilegeCode(code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_privilege);
        initView();
        initEvent();
        // The refresh listener and colours are set after initEvent has already started the first
        // fetch.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_blue_dark, android.R.color.holo_orange_dark);
    }

    private void initView() {
        // Binding must come before any view field is used below.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvTitle.setText("\u9009\u62e9\u4f18\u60e0\u5238");
        tvRight.setVisibility(View.GONE);

        // getExtras() is used without a null check, so the caller must supply extras. A missing
        // string extra gives null, which chooseDone's TextUtils.isEmpty treats as empty.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        kitchenId = bundle.getString("kitchenId");
        content = bundle.getString("content");
        guestNum = bundle.getString("guestNum");
        meal = bundle.getString("meal");
        repastTime = bundle.getString("repastTime");
        positionId = bundle.getInt("positionId", -1);
        privilegeId = bundle.getString("privilegeId");
        privilegeInfo = bundle.getString("privilegeInfo");
    }

    private void initEvent() {
        // The back icon returns a result through chooseDone instead of just finishing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDone();
            }
        });

        swipeRefreshLayout.isRefreshing();
        getPrivilege();

        // The check keeps a single adapter, which stays tied to privilegePosList.
        if (mAdapter == null) {
            mAdapter = new PromoAdapter(this, privilegePosList, true);
            mRecyclerView.setAdapter(mAdapter);
        }
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // An item click finishes at once. This listener doesn't touch the selection fields, so
        // chooseDone returns whatever they hold at that moment.
        mAdapter.setOnItemClickListener(new PromoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chooseDone();
            }
        });
    }

    /**
     * 兑换优惠码
     */
    private void exchangePrivilegeCode(String code) {
        // An empty code only shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("\u4f18\u60e0\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else {
            RequestParams params = new RequestParams();
            params.put("code", code);
            AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        BaseData baseData = JsonTools.jsonToBaseDate(result);
                        // A state of "1" means the redeem worked, and the list is reloaded so the
                        // new coupon can appear. Any other state shows the server's message. An
                        // empty body or an unparseable one shows nothing.
                        if (baseData != null && baseData.getState().equals("1")) {
                            getPrivilege();// 刷新数据
                            etInput.setText("");// 清空输入框
                        } else if (baseData != null) {
                            ToastUtil.show(baseData.getMessage());
                        }
                    }
                    // The input is cleared and the keyboard hidden after every reply, whatever its
                    // state.
                    etInput.setText("");// 清空输入框
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    // A failed request also clears the input and hides the keyboard, but shows no
                    // message.
                    etInput.setText("");// 清空输入框
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                }
            };

            API.post("https://api.service.example/user/getPrivilegeByCode.shtml", params, responseHandler);
        }
    }

    private void getPrivilege() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("kitchenid", kitchenId);
        params.put("content", content);
        params.put("guestnum", guestNum);
        params.put("meal", meal);

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The old list is cleared here only when a body comes back, so a failed redeem
                    // reload leaves the earlier coupons on screen (a pull to refresh has already
                    // emptied it).
                    privilegePosList.clear();
                    // A null listPo means the body couldn't be parsed. The list then stays empty,
                    // the adapter is told, and an error toast appears.
                    ListPo<PrivilegePo> listPo = JsonTools.jsonToPrivilegeList(result);
                    if (listPo != null) {
                        privilegePosList.addAll(listPo.getList());

                        if (privilegePosList.size() > 0) {
                            // The RecyclerView is put back as the only child of llContent, since
                            // the empty branch may have replaced it earlier.
                            llContent.removeAllViews();
                            llContent.addView(mRecyclerView);
                            mAdapter.notifyDataSetChanged();
                            btnNoUse.setVisibility(View.VISIBLE);
                        } else {
                            // With no coupons, an empty-state view with an icon replaces the
                            // content. btnNoUse's visibility isn't changed in this branch.
                            llContent.removeAllViews();
                            View noneView = LayoutInflater.from(ChoosePrivilege.this).inflate(R.layout.none_state, null);
                            TextView tv = (TextView) noneView.findViewById(R.id.tv_none_state_text);
                            tv.setText("\u6682\u65e0\u53ef\u7528\u4f18\u60e0\u52b5");
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_me_promo_none);// 空状态图标
                            // 设置图片宽高
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            // setCompoundDrawables draws with the bounds set above; without them
                            // the icon would have zero size.
                            tv.setCompoundDrawables(null, drawable, null, null);
                            llContent.setGravity(Gravity.CENTER);
                            llContent.addView(noneView);

                            ToastUtil.show("\u5f53\u524d\u6ca1\u6709\u53ef\u7528\u4f18\u60e0\u52b5");
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.show("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        };

        API.post("https://api.service.example/user/getValidPrivilegeListForOrder.shtml", params, responseHandler);
    }

    @Override
    public void onRefresh() {
        // 刷新逻辑， 获取最新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 3000 ms delay the list is emptied and shown empty before the new fetch
                // starts. The spinner stops right away, not when the reply arrives.
                privilegePosList.clear();
                mAdapter.notifyDataSetChanged();
                getPrivilege();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 3000); // 3秒后执行
    }

    /**
     * Every path that leaves this screen ends here.
     */
    private void chooseDone() {
        Intent intent = new Intent();
        // If type is neither "1" nor "0", the intent carries no target class, but the result is
        // still set.
        if (TextUtils.equals(type, "1")) {
            intent.setClass(this, PerAvgPay.class);
        } else if (TextUtils.equals(type, "0")) {
            intent.setClass(this, PayActivity.class);
        }
        // Both branches put the same positionId and privilegeInfo; they differ only in
        // privilegeId. For example, when privilegeInfo is null from the extras, privilegeId is
        // sent as "" even if a stale id is still held.
        if (!TextUtils.isEmpty(privilegeInfo)) {
            intent.putExtra("privilegeId", privilegeId);
            intent.putExtra("positionId", positionId);
            intent.putExtra("privilegeInfo", privilegeInfo);
        } else {
            intent.putExtra("privilegeId", "");
            intent.putExtra("positionId", positionId);
            intent.putExtra("privilegeInfo", privilegeInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = true;
        // The back key is consumed (true is returned) and routed to chooseDone so a result is
        // always set. Other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                chooseDone();
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session resume here pairs with the pause call in onPause.
        MobclickAgent.onResume(ChoosePrivilege.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(ChoosePrivilege.this);
    }

}
