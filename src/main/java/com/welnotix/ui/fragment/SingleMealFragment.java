/*
 * Shows a list of kitchens loaded in two POST steps. The first sends type "0" with city and
 * location and gets a comma-separated id string in the message field of its reply. The second
 * sends those ids and gets kitchen details, which replace the list, refresh the adapter and are
 * saved to their own preference slot. On start the saved reply fills an empty list while the first
 * request runs. A click opens an ordering screen with the whole kitchen as JSON, and load-more
 * waits about a second and refreshes without adding items.
 */
package com.welnotix.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.adapter.SingleMealAdapter;
import com.welnotix.app.API;
import com.welnotix.model.BaseData;
import com.welnotix.model.KitchenPo;
import com.welnotix.model.ListPo;
import com.welnotix.ui.activity.MainActivity1;
import com.welnotix.ui.activity.OrderActivity;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;
import com.welnotix.utils.JsonToObject;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleMealFragment extends Fragment {

    private View view;
    private SingleMealAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is changed only in place and the adapter is
     * notified after each change.
     */
    private List<KitchenPo> kitchenPoList = new ArrayList<>();
    /**
     * Holds the id string from the last first-step reply, which is then passed to
     * getKitchenListContent.
     */
    private String kitchenId;
    private String location;
    private String city;
    private PreferencesUtil preferencesUtil = new PreferencesUtil();
    /**
     * Replaced in onActivityCreated by the saved reply, which may be null or empty when nothing
     * was saved.
     */
    private String kitchenString = "";
    @Bind(R.id.rv_single_meal_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_single_meal, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initEvent();

        kitchenString = preferencesUtil.getSingleMealFragment();
        // Both null and empty skip the cache, as TextUtils.isEmpty would.
        if (kitchenString != null && kitchenString.length() > 0) {
            // The list field survives view re-creation, so the cache is appended only when the
            // list is still empty.
            if (kitchenPoList.size() == 0) {
                kitchenPoList.addAll(JsonToObject.jsonToKitchenPoList(kitchenString).getList());
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToTop();
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }
    }

    private void initView() {

        // Assumes the host is MainActivity1; city and location are read once here and reused by
        // every refresh.
        city = ((MainActivity1) getActivity()).city;
        location = (((MainActivity1) getActivity()).location);

        // The spinner stays until a response handler ends the pull state.
        mRecyclerView.setRefreshing(true);
        getSingleMealKitchenId("0", city, location);

        mRecyclerView.setLinearLayout();

        mRecyclerView.setPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getSingleMealKitchenId("0", city, location);
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches nothing new; the task only ends the load-more state after its
                // delay.
                new LoadMoreAsyncTask().execute();
            }
        });
    }

    private void initEvent() {

        if (mAdapter == null) {
            mAdapter = new SingleMealAdapter(getActivity(), kitchenPoList);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(new SingleMealAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                Gson gson = new Gson();
                // Gson turns the whole clicked kitchen into JSON, so the ordering screen gets all
                // its fields in one extra, with the id also sent on its own.
                String userMessage = gson.toJson(kitchenPoList.get(position));
                intent.putExtra("kitchenId", kitchenPoList.get(position).getId());
                intent.putExtra("userMessage", userMessage);
                // The city id read once in initView goes to the ordering screen.
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });

    }

    /**
     * Unlike its name, it sends the city under the key "city"; on a parseable reply it chains to
     * getKitchenListContent and leaves ending the pull state to that request.
     */
    public void getSingleMealKitchenId(String type, String city, String location) {

        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("city", city);
        params.put("location", location);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    BaseData baseData = JsonToObject.jsonToBaseDate(result);
                    // An unparseable reply is skipped and only ends the pull state.
                    if (baseData != null) {
                        kitchenId = baseData.getMessage();
                        getKitchenListContent(kitchenId);
                        return;
                    }
                }
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                if (NetUtil.isNetConnected()) {
                    // The toast text depends on connectivity: connected means the update failed,
                    // and not connected tells the user the network is off.
                    ToastUtil.show("更新失败，请重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
                mRecyclerView.setPullLoadMoreCompleted();
            }
        };
        API.post("https://api.kitchen-app.example/public/getHomeKitchenIds.shtml", params, responseHandler);
    }

    /**
     * kitchenId is the comma-separated id string; the parameter hides the field of the same name.
     */
    private void getKitchenListContent(String kitchenId) {

        RequestParams param = new RequestParams();
        param.put("kitchenIds", kitchenId);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The list is cleared before parsing, so a reply that fails to parse leaves
                    // the old items removed; the adapter is told at once.
                    if (kitchenPoList.size() > 0) {
                        kitchenPoList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    ListPo<KitchenPo> listPo = JsonToObject.jsonToKitchenPoList(result);
                    if (listPo != null) {
                        kitchenPoList.addAll(listPo.getList());
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.scrollToTop();
                        // The raw reply is stored so the next onActivityCreated can show it before
                        // the network answers.
                        preferencesUtil.saveSingleMealFragment(result);
                    }
                }
                // Reached on every success path, so the pull state also ends for an empty or
                // unparseable body.
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("更新失败，请重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
                // The pull state ends on failure as well, so the spinner does not stay up.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        };
        API.post("https://api.kitchen-app.example/public/getKitchenListByIds.shtml", param, responseHandler);
    }

    class LoadMoreAsyncTask extends AsyncTask<Void, Void, List<KitchenPo>> {

        /**
         * Sleeps about one second on a background thread and hands back the unchanged list; an
         * interrupt is printed and ignored.
         */
        @Override
        protected List<KitchenPo> doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return kitchenPoList;
        }

        @Override
        protected void onPostExecute(List<KitchenPo> kitchens) {
            // On the main thread, it notifies the adapter and ends the load-more state started by
            // the pull.
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setPullLoadMoreCompleted();
        }
    }

}
