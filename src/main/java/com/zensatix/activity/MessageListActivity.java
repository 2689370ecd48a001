/*
 * Lists the signed-in user's conversations and opens a chosen one as a web page.
 * ConversationManager fetches the list for the stored "userId" and reports back through this
 * activity's callback methods. onShowLoading and onHideLoading toggle the progress bar. onSuccess
 * refills the list the adapter was built with, and onError shows an alert. Pull-to-refresh repeats
 * the request only when the network is available.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.MessageListAdapter;
import com.zensatix.managers.ConversationManager;
import com.zensatix.models.ConversationModel;
import com.zensatix.response.ConversationListResponse;
import com.zensatix.responsecallback.ConversationListResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MessageListActivity extends RootSlide implements ConversationListResponseCallback {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView noRecordText;
    ProgressBar progressBar7;
    MessageListAdapter messageListAdapter;
    ConversationManager conversationManager;
    /**
     * Created once and refilled in place by onSuccess. The adapter is then notified, so this
     * reference must not be replaced.
     */
    ArrayList<ConversationModel> conversationModels=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.template_common_recyclerview, commonContainer);
            setToolbarTitle(getString(R.string.messages));
            setNavigationBack();
            setBottomNavVisible(false);

            setLeftCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    finish();
                    return null;
                }
            });

            recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
            noRecordText=(TextView)findViewById(R.id.tvNoRecordFound);
            progressBar7=(ProgressBar)findViewById(R.id.progressBar);
            swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.simpleSwipeRefreshLayout);

            conversationManager=new ConversationManager();
            // The callback must be registered before the first getConversationList call at the end
            // of onCreate, or its result has nowhere to go.
            conversationManager.setResponseCallbackConversationList(this);

            messageListAdapter=new MessageListAdapter(this, conversationModels, new MessageListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ConversationModel item) {
                    // The chat page address is built from the conversation's id, with the stored
                    // "unique_id" added as the fromUser query value.
                    String webPage="https://www.app.example/user/ChatMessageList/"+item.convertsationGuidID+"?fromUser="+SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id");
                    Lib.openWebView(MessageListActivity.this,webPage,item.name);
                }
            });

            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if(Lib.isNetworkAvailable(MessageListActivity.this)){
                                conversationManager.getConversationList(MessageListActivity.this,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),"");
                            }
                            else{
                                // No request is made here, so no callback will stop the spinner;
                                // it has to be stopped here.
                                swipeRefreshLayout.setRefreshing(false);
                                CustomAlertDialog.showAlert(MessageListActivity.this,"Network is not available.");
                            }

                        }
                    }
            );
            RecyclerView.LayoutManager layoutManager= new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // With no item animator, notifyDataSetChanged redraws the list without change
            // animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(messageListAdapter);

        // The first load skips the network check that pull-to-refresh applies; a failure arrives
        // through onError.
        conversationManager.getConversationList(this,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),"");
    }



    @Override
    public void onShowLoading(String message) {
        progressBar7.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        progressBar7.setVisibility(View.GONE);

    }

    @Override
    public void onSuccess(ConversationListResponse response, String message) {
        // The refresh spinner is stopped on both success and error, whichever way the request
        // ended.
        swipeRefreshLayout.setRefreshing(false);
        // A null response leaves the current list and empty-state text as they were.
        if(response!=null){
            // Clearing before the size check means an empty response also removes the old rows,
            // leaving only the "no record" text.
            conversationModels.clear();
            if(response.conversationModelArrayList.size()>0){
                conversationModels.addAll(response.conversationModelArrayList);
                noRecordText.setVisibility(View.GONE);
                messageListAdapter.notifyDataSetChanged();
            }
            else {
                noRecordText.setVisibility(View.VISIBLE);
                messageListAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onError(String message, String statusCode) {
        // Existing rows stay visible; only the spinner stops and the message is shown.
        swipeRefreshLayout.setRefreshing(false);
        CustomAlertDialog.showAlert(this,message);
    }
}
