/*
 * Shows a list of kitchens fetched in two steps. A first POST returns a comma-separated id string
 * in the message field of its reply. A second POST sends those ids back, and the kitchen details
 * it returns replace the list, refresh the adapter and are saved to preferences. On start the
 * fragment sends the first request, then fills an empty list from the saved reply so that items
 * show before the network answers. A click opens a detail screen with fields of the clicked
 * kitchen, and load-more only ends the pull state without paging.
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.adapter.PerAvgAdapter1;
import com.welnotix.app.API;
import com.welnotix.model.BaseData;
import com.welnotix.model.KitchenPo;
import com.welnotix.model.ListPo;
import com.welnotix.ui.activity.MainActivity1;
import com.welnotix.ui.activity.PerAvgIntro;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;
import com.welnotix.utils.JsonToObject;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PerAvgFragment extends Fragment {

    private View view;
    private PerAvgAdapter1 mAdapter;
    /**
     * The adapter is built on this same list object, so it is only changed in place (clear,
     * addAll) and the adapter must be notified after each change.
     */
    private List<KitchenPo> kitchenPoList = new ArrayList<>();
    /**
     * Set on each item click to the clicked kitchen's id.
     */
    public String kitchenId;
    /**
     * Comma-separated ids of the shown list, set when that list arrives; item clicks index into it
     * by list position, so it must stay in the same order as kitchenPoList.
     */
    private String kitchenIdStr;
    /**
     * Starts as the host's city and is overwritten with the host's chosen city id on every
     * pull-to-refresh.
     */
    private String city;
    private String address = "";
    /**
     * Read once from the host activity and sent unchanged with every id request.
     */
    private String location;
    /**
     * Raw JSON of the last saved kitchen-list reply, or empty if none was saved.
     */
    private String localData;
    private PreferencesUtil preferencesUtil = new PreferencesUtil();
    @Bind(R.id.rv_set_meal_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_per_avg, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initEvent();

        // This runs after initView has already sent the request, whose reply arrives later on the
        // main thread, so the cached list fills the screen in the meantime.
        localData = preferencesUtil.getPerAvgFragment();
        if (!TextUtils.isEmpty(localData)) {
            // The fragment's fields outlive its view, so on a later onActivityCreated the list may
            // already hold items; this guard keeps the cached copy from being appended to them.
            if (kitchenPoList.size()==0) {
                kitchenPoList.addAll(JsonToObject.jsonToKitchenPoList(localData).getList());
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToTop();
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }
    }

    private void initView() {

        // Casting requires the host activity to be MainActivity1; any other host throws
        // ClassCastException here.
        city = ((MainActivity1) getActivity()).city;
        location = ((MainActivity1) getActivity()).location;

        // The spinner shows until a response handler ends the pull state.
        mRecyclerView.setRefreshing(true);
        // The first load sends type "1" and the literal cityId "1", not the city read just above.
        getPerAvgKitchenId("1", "1", location);

        mRecyclerView.setLinearLayout();

        mRecyclerView.setPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Re-reading the host's chosen city on each pull means a city picked since the
                // last load takes effect on the next refresh.
                city = ((MainActivity1) getActivity()).choseCityId;
                getPerAvgKitchenId("1", city, location);
            }

            @Override
            public void onLoadMore() {
                // Nothing more is fetched; the load-more state is ended at once.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void initEvent() {
        if (mAdapter == null) {
            mAdapter = new PerAvgAdapter1(getActivity(), kitchenPoList);
            mRecyclerView.setAdapter(mAdapter);
        }

        // The listener is set on every call, including when an existing adapter is kept.
        mAdapter.setOnItemClickListener(new PerAvgAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), PerAvgIntro.class);
                if (!TextUtils.isEmpty(kitchenIdStr)) {
                    // The id is picked by list position, for example kitchenIdStr "12,7,30" and
                    // position 1 give "7".
                    kitchenId = kitchenIdStr.split(",")[position];
                } else {
                    // The cached list shown before any reply has no id string; its items carry
                    // their ids.
                    kitchenId = kitchenPoList.get(position).getId();
                }
                if (kitchenPoList != null && kitchenPoList.size() > 0) {
                    address = kitchenPoList.get(position).getAddress();
                }
                String status = kitchenPoList.get(position).getStatus();
                String chefName = kitchenPoList.get(position).getChefname();
                // The clicked kitchen's location is kept apart from the location field that refresh
                // requests send.
                String location = kitchenPoList.get(position).getLocation();
                intent.putExtra("kitchenId", kitchenId);
                intent.putExtra("status", status);
                intent.putExtra("chefName", chefName);
                intent.putExtra("location", location);
                intent.putExtra("address", address);
                // The chef image id and speciality are read straight from the clicked item.
                intent.putExtra("chefImgId", kitchenPoList.get(position).getChefimageid());
                intent.putExtra("skill", kitchenPoList.get(position).getSpeciality());
                startActivity(intent);
            }
        });

    }

    /**
     * First step of the load: on a parseable reply it hands the id string to getKitchenListContent
     * and returns without ending the pull state, which the second request then ends.
     */
    public void getPerAvgKitchenId(String type, String cityId, String location) {

        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("cityId", cityId);
        params.put("location", location);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    BaseData baseData = JsonToObject.jsonToBaseDate(result);
                    if (baseData != null) {
                        // The id list comes back in the message field of the base reply, not as a
                        // separate field; kitchenIdStr takes it only once its list is shown.
                        getKitchenListContent(baseData.getMessage());
                        return;
                    }
                }
                // Reached when the body is empty or does not parse, so the pull state still ends.
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                // The toast text depends on connectivity: connected means the request itself
                // failed, and not connected asks the user to reconnect.
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("获取数据失败，请重试！");
                } else {
                    ToastUtil.show("网络异常，请连接后重试！");
                }
                // Both calls run so the spinner stops whether the failure came from the first load
                // or from a pull.
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }
        };
        API.post("https://api.kitchen-app.example/public/getHomeKitchenIds.shtml", params, responseHandler);
    }

    /**
     * Second step of the load; kitchenId here is the comma-separated id string from the first
     * reply.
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
                    if (kitchenPoList.size() > 0) {
                        // The list is cleared before parsing, so a reply that fails to parse
                        // leaves the list empty; the adapter is told at once.
                        kitchenPoList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    ListPo<KitchenPo> listPo = JsonToObject.jsonToKitchenPoList(result);
                    if (listPo != null) {
                        kitchenPoList.addAll(listPo.getList());
                        // The id string is stored only together with a parsed list, so click
                        // positions index into ids that match the shown items.
                        kitchenIdStr = kitchenId;
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.scrollToTop();
                        // The raw reply is saved so that the next onActivityCreated can rebuild
                        // the list from it.
                        preferencesUtil.savePerAvgFragment(result);
                    }
                }
                // Runs on every success path, including an empty or unparseable body.
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("获取数据失败，请重试！");
                } else {
                    ToastUtil.show("网络异常，请连接后重试！");
                }
                mRecyclerView.setPullLoadMoreCompleted();
            }
        };
        API.post("https://api.kitchen-app.example/public/getKitchenListByIds.shtml", param, responseHandler);
    }

//加载更多数据
    class LoadMoreAsyncTask extends AsyncTask<Void, Void, List<KitchenPo>> {

        /**
         * Waits about one second off the main thread and returns the same list object without
         * adding items; if interrupted it prints the trace and still returns the list.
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
            // Runs on the main thread, so it may touch the adapter and the view; it refreshes the
            // adapter and ends the load-more state.
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setPullLoadMoreCompleted();
        }
    }

}
