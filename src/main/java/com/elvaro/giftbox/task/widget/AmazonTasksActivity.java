/*
 * Shows a paged list of Amazon tasks and opens a detail screen for the row that is tapped.
 * onCreate wires the views, creates an AmazonTaskPresenter and asks it for the first page. The
 * presenter answers through the TasksView callbacks (showLoading, showTasks, hideLoading,
 * showError), which fill the shared tasks list and switch between the list, the empty image and
 * the loading dots. Scrolling to the bottom of a full page requests the next page, and an
 * "update_task_product" broadcast resets paging to page 1 and refreshes. The broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.elvaro.giftbox.task.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.bean.AmazonUserBean;
import com.elvaro.giftbox.reward.view.BounceListView;
import com.elvaro.giftbox.reward.view.DotsTextView;
import com.elvaro.giftbox.task.AmazonTaskAdapter;
import com.elvaro.giftbox.task.presenter.AmazonTaskContract;
import com.elvaro.giftbox.task.presenter.AmazonTaskPresenter;
import com.elvaro.giftbox.task.model.AmazonModelImpl;
import com.elvaro.giftbox.task.view.TasksView;
import com.elvaro.giftbox.utils.ImageLoader;
import com.elvaro.giftbox.utils.ToastUtils;
import com.elvaro.giftbox.utils.ScrollStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view half of the task presenter and as the click handler for both the header buttons
 * and the list rows.
 */
public class AmazonTasksActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TasksView {

    private BounceListView listView;
    private ImageView backButton;
    private ImageView questionButton;
    private ImageView emptyView;
    private TextView historyButton;
    private RelativeLayout container;
    private DotsTextView loadingView;
    private ImageView bannerView;
    private AmazonTaskAdapter adapter;
    private List<AmazonTaskBean> tasks;
    private BroadcastReceiver taskReceiver;
    private AmazonTaskContract presenter;
    /**
     * Number of the last page requested, starting at 1; the scroll check compares it with the row
     * count to decide whether another page can exist.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_amazon_task);

        // 任务更新的广播
        registerTaskReceiver();

        loadingView =  (DotsTextView) findViewById(R.id.loading);
        container = (RelativeLayout) findViewById(R.id.container);
        listView = (BounceListView) findViewById(R.id.amazon_tasks);
        // The same listener object is later passed to the adapter through setSpeedProvider, so it
        // must exist before the adapter is set up.
        ScrollStateListener listener = new ScrollStateListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // The last row in sight of full pages asks for the next page.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount == page * AmazonModelImpl.PAGE_SIZE) {
                    // page is raised before the request goes out, so later scroll events with the
                    // same row count no longer match page * PAGE_SIZE and do not repeat the
                    // request. For example, with a page size of 20, 40 rows at page 2 request page
                    // 3, after which 40 != 60 until more rows arrive. A short last page, say 35
                    // rows, never matches, so loading stops.
                    presenter.loadTaskPage(AmazonTasksActivity.this, ++page);
                }
            }
        };
        listView.setOnScrollListener(listener);
        bannerView = (ImageView) findViewById(R.id.banner);

        backButton = (ImageView) findViewById(R.id.iv_back);
        questionButton = (ImageView) findViewById(R.id.iv_question);
        historyButton = (TextView) findViewById(R.id.history);
        backButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        emptyView = (ImageView) findViewById(R.id.empty_view);

        // tasks is the list handed to the adapter; showTasks and onItemClick both work on this
        // same list object.
        tasks = new ArrayList<>();
        adapter = new AmazonTaskAdapter(tasks, this);
        adapter.setSpeedProvider(listener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The presenter is created only after every view field is set, because its callbacks touch
        // loadingView, container, listView and emptyView.
        presenter = new AmazonTaskPresenter(AmazonTasksActivity.this);
        presenter.loadTasks(this);
    }

    private void registerTaskReceiver(){
        taskReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the "update_task_product" action added to the filter below is acted on.
                if(action.equals("update_task_product")) {
                    // Paging restarts from the first page, so the scroll check counts full pages
                    // again from 1.
                    page = 1;
                    presenter.refreshTasks(AmazonTasksActivity.this);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("update_task_product");
        registerReceiver(taskReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_question:
                // The help text is shown in a plain dialog whose OK button has no listener and
                // just dismisses it.
                new AlertDialog.Builder(this).setMessage(R.string.amazon_task_help).setPositiveButton(android.R.string.ok, null).show();
                break;
            case R.id.history:
                // Other screens can react to "go_to_history_offer" by showing the history view;
                // this activity then closes itself.
                sendBroadcast(new Intent("go_to_history_offer"));
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(AmazonTasksActivity.this, AmazonTaskDetailActivity.class);
        // The row position is used directly as an index into tasks, and the task object travels as
        // the "amazonTask" extra.
        intent.putExtra("amazonTask", tasks.get(position));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(taskReceiver);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * 展示任务信息
     */
    @Override
    public void showTasks(int workNum, AmazonUserBean user, List<AmazonTaskBean> aTasks, String imageUrl) {
        container.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(this, bannerView, imageUrl, R.drawable.reward_card_default_bg, R.drawable.reward_card_default_bg);
        // The whole list is replaced by what the presenter sends, not appended to.
        if (tasks != null && tasks.size() > 0) tasks.clear();
        // A null or empty result hides the list and shows emptyView instead; workNum and user are
        // not used here.
        if (aTasks != null && aTasks.size() > 0) {
            tasks.addAll(aTasks);
            listView.requestLayout();
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserInfo(AmazonUserBean user) {}

    @Override
    public void onRewardChanged(int reward) {}

    @Override
    public void hideLoading() {
        // The visibility check makes a second hideLoading call a no-op.
        if(loadingView.getVisibility() == View.VISIBLE) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errMsg) {
        // Unlike hideLoading, this stops the dots without checking visibility and still shows the
        // container so the screen is not left blank.
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        ToastUtils.show(AmazonTasksActivity.this, errMsg);
    }
}
