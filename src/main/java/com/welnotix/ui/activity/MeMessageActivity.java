/*
 * Message list screen that loads messages from the server, marks as read any message whose id was
 * present in the previously cached response, and shows the result in a pull-to-refresh list. The
 * raw JSON of each non-empty response is saved through PreferencesUtil and becomes the cache
 * compared against on the next refresh. An empty server list replaces the content area with a "no
 * messages" view. A 403 failure opens the login screen. Load-more fetches nothing new and only
 * redraws the current list after a one-second wait.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.adapter.MessageListAdapter;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.model.MessageListItemPo;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;
import com.welnotix.utils.JsonToObject;
import com.welnotix.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MeMessageActivity extends AppCompatActivity{
    @Bind(R.id.toolbar_btn)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView titleTextVew;
    @Bind(R.id.tv_toolbar_right)
    TextView editTextView;
    @Bind(R.id.message_pull)
    PullLoadMoreRecyclerView mRecyclerView;
    @Bind(R.id.ll_me_message_content)
    LinearLayout llContent;
    /**
     * One list object is shared with the adapter, so it is changed in place and then the adapter
     * is notified.
     */
    private  List<MessageListItemPo> listItemPos=new ArrayList<>();
    private MessageListAdapter listAdapter;
    private PreferencesUtil preferencesUtil=new PreferencesUtil();

    @OnClick(R.id.btn_toolbar_back)
    void back(){
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_layout);
        // initToolbar has to run first because it binds the views that initView and initEvent use.
        initToolbar();
        initView();
        initEvent();

    }


    private void initToolbar() {
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        mToolbar.setTitle("");
        titleTextVew.setText("消息");
        editTextView.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
    }

    /**
     * 初始化事件
     */
    private  void initEvent(){
        // The adapter is created only once; the item click listener does nothing.
        if(listAdapter==null){
            listAdapter=new MessageListAdapter(this,listItemPos);
            mRecyclerView.setAdapter(listAdapter);
            listAdapter.setOnItemClickLitener(new MessageListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });

        }

    }

    /**
     * 初始化数据
     */
    private  void prepareData(){
        AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String s) {
                // Earlier entries are cleared before the list is rebuilt, so a refresh never shows
                // old and new messages together.
                if(listItemPos.size()>0){
                    listItemPos.clear();
                    listAdapter.notifyDataSetChanged();
                }
                if(s!=null&&s.length()>0){
                    String msItemCache=preferencesUtil.getMeMessage();
                    List<MessageListItemPo> listPos=new ArrayList<>();
                    List<MessageListItemPo> tempPoList= new ArrayList<>();
                    // The previous response's JSON from preferences is parsed only when it is
                    // non-empty, giving the ids already seen.
                    if(msItemCache!=null&&!"".equals(msItemCache)){
                        listPos.addAll(JsonToObject.jsonToMessageListItemPo(msItemCache).getList());
                    }
                    // A message whose id is also in the cached list gets status "1": with cached
                    // ids {a, b} and new ids {b, c}, b is marked read and c keeps its server
                    // status.
                    if((JsonToObject.jsonToMessageListItemPo(s).getList())!=null&&(JsonToObject.jsonToMessageListItemPo(s).getList().size())>0){
                        tempPoList.addAll(JsonToObject.jsonToMessageListItemPo(s).getList());
                        MessageListItemPo po=null;
                        MessageListItemPo oldPo =null;
                        for(int i=0;i<tempPoList.size();i++){
                            po=tempPoList.get(i);
                            // 已缓存过的消息标记为已读
                            for (int j=0;j<listPos.size();j++){
                                oldPo=listPos.get(j);
                                if(oldPo.getId()!=null&&po.getId()!=null&& (oldPo.getId()).equals(po.getId())){
                                    po.setStatus("1");
                                }

                            }
                            listItemPos.add(po);
                        }

                        listAdapter.notifyDataSetChanged();
                        // The raw new response replaces the cache, so the next refresh compares
                        // against this set of ids.
                        preferencesUtil.saveMeMessage(s);
                        mRecyclerView.scrollToTop();
                        mRecyclerView.setPullLoadMoreCompleted();
                    }else{
                        // With no messages, every child of the content layout is replaced by the
                        // "暂无消息" view, centered, with its icon drawn above the text.
                        llContent.removeAllViews();
                        View view= LayoutInflater.from(MeMessageActivity.this).inflate(R.layout.none_state,null);
                        TextView tv=(TextView)view.findViewById(R.id.tv_none_state_text);
                        tv.setText("暂无消息");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_me_message_none);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tv.setCompoundDrawables(null,drawable,null,null);
                        llContent.setGravity(Gravity.CENTER);
                        llContent.addView(view);
                        mRecyclerView.setPullLoadMoreCompleted();
                    }

                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mRecyclerView.setPullLoadMoreCompleted();
                // A failure body containing "HTTP Status 403" sends the user to the login screen;
                // other failures only stop the refresh indicator.
                if(s!=null&&s.indexOf("HTTP Status 403")>=0){
                    startActivity(new Intent(MeMessageActivity.this,LoginActivity.class));
                }

            }
        };
        API.post("https://api.service.example/user/getMessageList.shtml",responseHandler);

    }

    /**
     * 初始化视图
     */
    private void initView() {

        // The refresh indicator is shown before the first request, and setPullLoadMoreCompleted
        // hides it when a response arrives.
        mRecyclerView.setRefreshing(true);
        prepareData();
        mRecyclerView.setLinearLayout();
        mRecyclerView.setPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                prepareData();
            }

            @Override
            public void onLoadMore() {

                // Load-more calls no server; the task waits one second, returns the same list, and
                // then the adapter is redrawn and the indicator stopped.
                new LoadMoreAsyncTask(true).execute();
            }
        });
    }
    //上拉加载
    class LoadMoreAsyncTask extends AsyncTask<Void, Void, List<MessageListItemPo>>{

        /**
         * The flag is stored by the constructor but not read anywhere in the task.
         */
        private Boolean isRefash;

        public LoadMoreAsyncTask(Boolean isRefash) {
            this.isRefash = isRefash;
        }

        @Override
        protected List<MessageListItemPo> doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return listItemPos;
        }

        @Override
        protected void onPostExecute(List<MessageListItemPo> result) {
            listAdapter.notifyDataSetChanged();
            mRecyclerView.setPullLoadMoreCompleted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
