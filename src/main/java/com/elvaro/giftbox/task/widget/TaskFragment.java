/*
 * Shows the task screen: a header of three fixed tasks above a list of bonus tasks, both filled
 * when the presenter calls back into showTasks or showError after loadTasks. Each click, from the
 * header or the adapter, goes through onTaskClicked, which dispatches on the task type. It first
 * stores the task's id and amount in fields that later asynchronous callbacks read: Facebook login
 * and share results, the install monitor and onActivityResult. A static remainTime drives a
 * one-second countdown for the timed gold task. On the first successful load, a chain of up to
 * three guide dialogs runs while guide mode is on.
 */
package com.elvaro.giftbox.task.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.DailyAttendanceBean;
import com.elvaro.giftbox.bean.FixedTimeReceiveGoldBean;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.bean.TaskResponseType;
import com.elvaro.giftbox.bean.TaskType;
import com.elvaro.giftbox.invitation.widget.InvitationActivity;
import com.elvaro.giftbox.lottery.widget.LotteryActivity;
import com.elvaro.giftbox.main.task.FirstGuideDialog;
import com.elvaro.giftbox.main.task.GuideHelper;
import com.elvaro.giftbox.main.task.SecondGuideDialog;
import com.elvaro.giftbox.main.task.ThirdGuideDialog;
import com.elvaro.giftbox.reward.monitor.NetStateListener;
import com.elvaro.giftbox.reward.monitor.NetStateObserver;
import com.elvaro.giftbox.reward.view.BounceListView;
import com.elvaro.giftbox.reward.view.DotsTextView;
import com.elvaro.giftbox.reward.view.TaskHeadView;
import com.elvaro.giftbox.share.presenter.SharePresenter;
import com.elvaro.giftbox.share.presenter.SharePresenterImpl;
import com.elvaro.giftbox.share.view.ShareView;
import com.elvaro.giftbox.task.FacebookLoginOrInstallDialog;
import com.elvaro.giftbox.task.TaskListAdapter;
import com.elvaro.giftbox.task.monitor.FacebookInstallMonitor;
import com.elvaro.giftbox.task.presenter.TaskPresenter;
import com.elvaro.giftbox.task.manager.DailySignLauncher;
import com.elvaro.giftbox.task.manager.SignManager;
import com.elvaro.giftbox.task.view.TaskView;
import com.elvaro.giftbox.ticket.TicketDetailsActivity;
import com.elvaro.giftbox.utils.BalanceStore;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.utils.ToastUtils;
import com.elvaro.giftbox.wall.bean.WallTaskBean;
import com.elvaro.giftbox.wall.manager.WallManager;
import com.elvaro.giftbox.wall.widget.LoadingView;

import java.util.Arrays;
import java.util.List;

public class TaskFragment extends Fragment implements
        View.OnClickListener, ShareView,
        NetStateListener,
        FacebookLoginOrInstallDialog.LoginClickListener,
        TaskListAdapter.OnTaskClickListener, TaskListAdapter.TaskCallback, TaskView {
    /**
     * Set in onCreateView and used as the context for presenter and preference calls; it stays
     * null until the view is created.
     */
    private Context context;
    /**
     * One callback manager serves both the share dialog and the login manager; onActivityResult
     * must forward results to it or neither callback fires.
     */
    private CallbackManager callbackManager;
    private LoadingView loadingView;
    private TaskPresenter presenter;
    private SharePresenter sharePresenter;
    private Dialog loadingDialog;
    /**
     * Id and amount of the last clicked task, written in onTaskClicked and read later by the login
     * callback, the install monitor and onActivityResult.
     */
    private int taskId;
    private int taskAmount;
    private ShareDialog shareDialog;
    /**
     * Task id reported when a Facebook share succeeds; it is set only for the share and like-us
     * tasks.
     */
    private int pendingTaskId;
    private RelativeLayout refreshLayout;
    private ImageView refreshButton;
    private TaskHeadView headView;
    private BounceListView listView;
    private FacebookLoginOrInstallDialog loginDialog;
    private DotsTextView loadingText;
    private TaskListAdapter adapter;
    /**
     * Becomes true after the first showTasks call, so the guide chain starts only once per
     * fragment instance.
     */
    private boolean loaded;
    private List<TaskBaseBean> bonusTasks;
    private FacebookCallback shareCallback;
    private List<TaskBaseBean> tasks;

    private Handler handler = new Handler();
    /**
     * Milliseconds left before the timed gold task can be claimed. It is static, so every instance
     * of this fragment shares it, and it changes only when a load carries a task of that type.
     */
    public static long remainTime;
    private CountListener listener;
    // Counts the fixed-time reward down once per second and refreshes the list
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with 3000 the ticks give 2000, 1000 and 0, each redrawing the list. The
            // next tick gives -1000, which is clamped to 0 and ends the chain.
            remainTime -= 1000;
            if (remainTime < 0) {
                remainTime = 0;
                // No new post follows, so the chain stops here; showTasks restarts it when a later
                // load brings a positive time.
                handler.removeCallbacks(countdownRunnable);
            } else {
                adapter.notifyDataSetChanged();
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * The host activity gets this callback only if it implements it; onAttendanceFailed sends -1
     * through it in guide mode.
     */
    public interface CountListener {
        void onCountChanged(int time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        context = getContext();
        if (getActivity() instanceof CountListener) {
            listener = (CountListener) getActivity();
        }
        // initViews must run before any presenter callback, since showTasks, showLoading and
        // showError use the views and adapter it creates.
        initViews(view);
        registerRefreshReceiver();
        initFacebook();
        initLoading();

        // Paired with the stop call in onDestroy.
        SignManager.getInstance(getActivity()).reset();

        presenter = new TaskPresenter(this);
        // This load runs before sharePresenter exists, but it is read only later, from share
        // clicks and callbacks.
        presenter.loadTasks(context);
        sharePresenter = new SharePresenterImpl(this);
        return view;
    }

    private BroadcastReceiver refreshReceiver;

    private void registerRefreshReceiver() {
        // Listens for a single action and calls refreshLockerSwitch; it is unregistered in
        // onDestroy.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("refresh_task_locker_switch")) {
                        refreshLockerSwitch();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_task_locker_switch");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    public static TaskFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("task", "task");
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initFacebook() {
        Log.i("initfb", "begin: ");
        // On success the share is reported with pendingTaskId and the current taskAmount; cancel
        // and error are only logged.
        shareCallback = new FacebookCallback() {
            @Override
            public void onSuccess(Object result) {
                    handleShareResult((Sharer.Result) result);
            }
            public void handleShareResult(Sharer.Result result) {
                Log.i("initfb", "onSuccess: " + result);
                sharePresenter.reportShareSuccess(context, pendingTaskId, taskAmount);
            }

            @Override
            public void onCancel() {
                Log.i("initfb", "cancel: ");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("initfb", "error: " + error);
            }
        };
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // The request code given here is separate from the like-us code 2304, which
        // onActivityResult handles itself instead of passing it to the callback manager.
        shareDialog.registerCallback(callbackManager, shareCallback, 2306);

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginResult((LoginResult) o);
            }

            public void handleLoginResult(LoginResult loginResult) {
                // Uses taskId and taskAmount as left by the last onTaskClicked, since login starts
                // from a login task click.
                presenter.fbLogin(context, taskId, taskAmount);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

    }

    private void initLoading() {
        // Built at most once; hideLoadingDialog relies on both the dialog and its LoadingView
        // existing.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingView = new LoadingView(getActivity());
            loadingDialog.setContentView(loadingView);
        }
    }

    private void hideLoadingDialog() {
        loadingDialog.hide();
        loadingView.stop();
    }

    @Override
    public void onBalanceReset() {
        BalanceStore.getInstance().updateBalance(context, 0);
    }

    @Override
    public void onAttendanceSuccess(Context context, DailyAttendanceBean bean, int taskId) {
        BalanceStore.getInstance().updateBalance(context, bean.getBalance());
        // The dialog was shown only in guide mode, in the task type 4 branch, so it is hidden only
        // then.
        if (GuideHelper.isGuide(getActivity())) {
            hideLoadingDialog();
        }
    }

    @Override
    public void onAttendanceFailed(int reqId, String message) {
        // In guide mode the failure is not shown to the user; the loading dialog closes and the
        // host is sent -1 instead.
        if (GuideHelper.isGuide(getActivity())) {
            hideLoadingDialog();
            if (listener != null) {
                listener.onCountChanged(-1);
            }
        } else {
            showError(reqId, message);
        }
    }

    @Override
    public void onTaskStatus(int taskId) {
    }

    @Override
    public void onReceiveGoldSuccess(FixedTimeReceiveGoldBean bean) {
    }

    @Override
    public void onReceiveGoldFailed(String message) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onLoginSuccess(int taskAmount) {
        // Calling onResume again makes the presenter check the tasks once more after the reward.
        onResume();
        BalanceStore.getInstance().updateBalance(getContext(), taskAmount);
        ToastUtils.show(getContext(), getString(R.string.fb_login_success));
    }

    @Override
    public void onShareReward(int reward) {
        onResume();
        BalanceStore.getInstance().updateBalance(getContext(), reward);
    }

    /** The install's credit, with no login message. */
    @Override
    public void onInstallSuccess(int balance) {
        // Reuses the share reward path: the presenter rechecks the tasks and the balance is
        // updated.
        onShareReward(balance);
    }

    private void initViews(View view) {
        listView = (BounceListView) view.findViewById(R.id.listview);
        adapter = new TaskListAdapter(getActivity());
        adapter.setListener(this);
        adapter.setCallback(this);
        headView = new TaskHeadView(getActivity());
        headView.setOnClickListener(this);
        // The header is added before setAdapter; it takes the first three base tasks, which
        // onClick reaches by index.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        loadingText = (DotsTextView) view.findViewById(R.id.loading);
        refreshLayout = (RelativeLayout) view.findViewById(R.id.refresh_layout);
        refreshButton = (ImageView) view.findViewById(R.id.refresh_click);
        refreshButton.setOnClickListener(this);
        // Adds this fragment as a listener to the observer, which onDestroy then releases.
        NetStateObserver.getInstance(getActivity()).addListener(this);
        refreshLockerSwitch();
    }

    private void refreshLockerSwitch() {
    }

    @Override
    public void showLoading() {
        loadingText.setVisibility(View.VISIBLE);
        loadingText.start();
        // The list is disabled while loading so no task can be clicked until hideLoading enables
        // it again.
        listView.setEnabled(false);
    }

    @Override
    public void showTasks(List<TaskBaseBean> baseTasks, List<TaskBaseBean> bonusTasks) {
        // A successful load hides the refresh panel that showError may have shown and brings the
        // list back.
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
        // A null list leaves the header and tasks as they were; tasks must hold at least three
        // items for onClick and the guide chain.
        if (baseTasks != null) {
            tasks = baseTasks;
            headView.setTasks(baseTasks);
        }
        if (bonusTasks != null && bonusTasks.size() > 0) {
            this.bonusTasks = bonusTasks;
            // Filtering changes the list in place, so bonusTasks and the adapter both see the
            // filtered contents.
            filterHiddenTasks(bonusTasks);
            for (TaskBaseBean task : bonusTasks) {
                if (task.getTask_type_id() == TaskType.RECEIVE_GOLD_ACTIVE) {
                    // If several tasks have this type, the last one's time wins; with none,
                    // remainTime keeps its old value.
                    remainTime = task.getRemain_time();
                }
            }
            adapter.setTasks(bonusTasks);
        }
        if (!loaded) {
            showDailyOffer();
            loaded = true;
        }
        if (remainTime > 0) {
            // Removing first keeps a single countdown chain running; two chains would take two
            // seconds off every second.
            handler.removeCallbacks(countdownRunnable);
            handler.post(countdownRunnable);
        }
    }

    private void showDailyOffer() {
        if (GuideHelper.isGuide(getActivity())) {
            // The first guide uses header task 0. Its confirm and cancel both move on to the
            // second guide, while complete leaves guide mode.
            GuideHelper.showFirstGuide(tasks.get(0), new FirstGuideDialog.OnGuideListener() {
                @Override
                public void onComplete() {
                    GuideHelper.setGuide(getActivity(), false);
                    getActivity().sendBroadcast(new Intent("diaplay_balance"));
                }

                @Override
                public void onConfirm() {
                    showSecondPopup();
                }

                @Override
                public void onCancel() {
                    showSecondPopup();
                }
            });
        }
    }

    private void showSecondPopup() {
        if (GuideHelper.isGuide(getActivity())) {
            // Each later guide opens after 500 ms and runs only if guide mode is still on at the
            // moment of scheduling.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The second guide uses header task 2.
                    GuideHelper.showSecondGuide(tasks.get(2), new SecondGuideDialog.OnGuideListener() {
                        @Override
                        public void onComplete() {
                            GuideHelper.setGuide(getActivity(), false);
                            getActivity().sendBroadcast(new Intent("diaplay_balance"));
                        }

                        @Override
                        public void onConfirm() {
                            showThirdPopup();
                        }

                        @Override
                        public void onCancel() {
                            showThirdPopup();
                        }
                    });
                }
            }, 500);
        }
    }

    private void showThirdPopup() {
        if (GuideHelper.isGuide(getActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The third guide takes the whole bonus list and leaves guide mode whatever
                    // the user chooses.
                    GuideHelper.showThirdGuide(bonusTasks, new ThirdGuideDialog.OnGuideListener() {
                        @Override
                        public void onComplete() {
                            GuideHelper.setGuide(getActivity(), false);
                            getActivity().sendBroadcast(new Intent("diaplay_balance"));
                        }

                        @Override
                        public void onConfirm() {
                            GuideHelper.setGuide(getActivity(), false);
                            getActivity().sendBroadcast(new Intent("diaplay_balance"));
                        }

                        @Override
                        public void onCancel() {
                            GuideHelper.setGuide(getActivity(), false);
                            getActivity().sendBroadcast(new Intent("diaplay_balance"));
                        }
                    });
                }
            }, 500);
        }
    }

    @Override
    public void hideLoading() {
        loadingText.setVisibility(View.GONE);
        listView.setEnabled(true);
        loadingText.stop();
    }

    @Override
    public void showError(int reqId, String msg) {
        // Business errors keep the list visible and only log the message. Server errors swap the
        // list for the refresh panel, and only when the adapter has no items, so rows already
        // shown stay on screen. Any other reqId is ignored.
        if (reqId == TaskResponseType.BUSINESS_IS_EXCEPTION) {
            listView.setVisibility(View.VISIBLE);
            Logger.log(context, msg);
        } else if (reqId == TaskResponseType.SERVER_IS_EXCEPTION) {
            if (adapter != null) {
                if (adapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                    if (refreshLayout.getVisibility() == View.GONE) {
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void onTaskClicked(TaskBaseBean task) {
        int taskType = task.getTask_type_id();
        // These are stored before the switch because the login, install, share and result
        // callbacks read them later, not the task object.
        taskId = task.getTask_id();
        taskAmount = task.getTask_amount();
        switch (taskType) {
            case TaskType.VIDEO:
                presenter.loadVideo(1, context);
                break;
            case TaskType.DAILY_ATTENDANCE:
                DailySignLauncher.getInstance(context).openDailySign(taskId);
                break;
            // Type 4 runs the attendance request; the loading dialog is shown only in guide mode,
            // which matches where onAttendanceSuccess and onAttendanceFailed hide it.
            case 4:
                if (GuideHelper.isGuide(getActivity())) {
                    loadingDialog.show();
                    loadingView.start();
                }
                presenter.dailyAttendance(context, taskId, task.getTask_amount());
                break;
            case TaskType.FACEBOOK_SHARE:
                pendingTaskId = taskId;
                sharePresenter.requestShareContent();
                break;
            case TaskType.FACEBOOK_LIKE_US: {
                pendingTaskId = taskId;
                // Built with an app link and a web fallback; the result comes back to
                // onActivityResult with code 2304, which reports the task as shared.
                Intent intent = NetworkUtils.buildOpenIntent(getActivity(), "fb://page/1000000000000000", "https://www.facebook.com/example.page/");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 2304);
                break;
            }
            case 9:
                presenter.release(context);
                break;
            case TaskType.AMAZON_TASK:
                startActivity(new Intent(getActivity(), AmazonTasksActivity.class));
                break;
            case TaskType.INVITATION:
                getActivity().startActivity(new Intent(getActivity(), InvitationActivity.class));
                break;
            case TaskType.LOTTERY:
                getActivity().startActivity(new Intent(getActivity(), LotteryActivity.class));
                break;
            case 19:
                // The wall manager is called only for wall beans; other beans of this type do
                // nothing.
                if (task instanceof WallTaskBean) {
                    WallManager.getInstance(getActivity()).startTask((WallTaskBean) task);
                }
                break;
            case TaskType.RECEIVE_GOLD_ACTIVE:
                // The claim dialog opens only when the countdown has reached 0, which the runnable
                // ensures by clamping negatives; otherwise a wait message is shown.
                if (remainTime == 0) {
                    Intent intent = new Intent(getActivity(), FixReceiveGoldDialogActivity.class);
                    intent.putExtra("coins", task.getTask_amount());
                    intent.putExtra("taskId", taskId);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), context.getString(R.string.please_wait)
                    );
                }
                break;
            case TaskType.TICKET:
                context.startActivity(new Intent(context, TicketDetailsActivity.class));
                break;
            case TaskType.FACEBOOK_INSTALL:
                taskAmount = task.getTask_amount();
                if (loginDialog == null) {
                    loginDialog = new FacebookLoginOrInstallDialog(getActivity());
                }
                loginDialog.setLoginListener(this);
                // The dialog's type, 0 for install and 1 for login, comes back through
                // onLoginClick.
                loginDialog.bindType(0, task.getTask_amount());
                loginDialog.show();
                break;
            case TaskType.FACEBOOK_LOGIN:
                taskAmount = task.getTask_amount();
                // No reward to show: go straight to the Facebook login
                if (taskAmount == 0) {
                    onLoginClick(1);
                    break;
                }
                if (loginDialog == null) {
                    loginDialog = new FacebookLoginOrInstallDialog(getActivity());
                }
                loginDialog.setLoginListener(this);
                loginDialog.bindType(1, task.getTask_amount());
                loginDialog.show();
                break;
            case TaskType.TAPJOY_AD:
            case TaskType.IRONSRC_AD:
            case TaskType.TAPJOY_OFFER_WALL:
            case TaskType.IRONSRC_OFFER_WALL:
            case TaskType.MOBPOWER_VIDEO:
            case TaskType.POLLISH_SURVEY:
            case TaskType.ADGATE_VIDEO:
            case TaskType.ADGATE_OFFER_WALL:
            case TaskType.PERSONALY_OFFER_WALL:
            case TaskType.PERSONALY_VIDEO:
            case TaskType.ADCOLONY_VIDEO:
                // All these types share the presenter's video loader, keyed by the task type; the
                // plain video task above always passes 1.
                presenter.loadVideo(taskType, context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the direct calls made after a reward.
        presenter.checkTaskValid(getActivity());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates an adapter that is being cleared.
        handler.removeCallbacks(countdownRunnable);
        if (adapter != null) {
            adapter.clearTasks();
        }
        NetStateObserver.getInstance(getActivity());
        NetStateObserver.release();
        if (refreshReceiver != null) {
            // Matches the registration in onCreateView; refreshReceiver is null only if the view
            // was never created.
            getActivity().unregisterReceiver(refreshReceiver);
        }
        SignManager.getInstance(getActivity()).stop();
    }

    @Override
    public void onNetStateChanged(boolean isConnected) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_click:
                presenter.loadTasks(context);
                break;
            // The three header items map to base tasks 0, 1 and 2, so tasks must be loaded with at
            // least three items before these clicks.
            case R.id.daily_offer:
                onTaskClicked(tasks.get(0));
                break;
            case R.id.lucky_wheel:
                onTaskClicked(tasks.get(1));
                break;
            case R.id.friend:
                onTaskClicked(tasks.get(2));
                break;
        }
    }

    // Drops task types 10 and 11 when they are not available
    private void filterHiddenTasks(List<TaskBaseBean> beans) {
        if (!NetworkUtils.isExtraTaskEnabled(context)) {
            // Stepping i back after each removal rechecks the item that moved into that slot.
            // Example: types [10, 11, 5] become [11, 5] and then [5], with 5 checked last.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getTask_type_id() == TaskType.ADXMI_OFFERWALL_TYPE || beans.get(i).getTask_type_id() == TaskType.ADXMI_VIDEO_TYPE) {
                    beans.remove(beans.get(i));
                    i--;
                }
            }
        }
    }

    @Override
    public void showShareLink(ShareLinkContent content) {
        // If the SDK says a link share cannot be shown, nothing happens and no reward is reported.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(content);
        }
    }

    @Override
    public void onProductHistoryUpdate() {
        // Updates the balance with 0, then asks other screens by broadcast to refresh the product
        // history.
        BalanceStore.getInstance().updateBalance(getActivity(), 0);
        getActivity().sendBroadcast(new Intent("update_task_product_history"));
    }

    @Override
    public void onTaskClick(TaskBaseBean task) {
        onTaskClicked(task);
    }

    @Override
    public void onLoginClick(int type) {
        if (type == 0) {
            // Before the store page opens, the time and a flag are saved and the install monitor
            // gets the presenter with the current task id and amount, so the install can be
            // credited once the user comes back.
            SpUtils.putLong(context, "com.facebook.katana_time", System.currentTimeMillis());
            SpUtils.putBoolean(context, "com.facebook.katana", true);
            FacebookInstallMonitor.getInstance(getActivity())
                    .setInstallListener(presenter, taskId, taskAmount);
            NetworkUtils.openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.facebook.katana", true);
        } else if (type == 1) {
            // The login result comes back through onActivityResult to the callback manager, then
            // to the login callback registered in initFacebook.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2304 comes only from the like-us launch, and its result code is not checked; every
        // other code, including share and login results, goes to the Facebook callback manager.
        if (requestCode == 2304) {
            sharePresenter.reportShareSuccess(context, taskId, taskAmount);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
