/*
 * Hosts the app's home screen: a navigation drawer plus a three-page pager for the reward, earn
 * and more tabs, a balance header, unread-message badges and a seasonal gift icon. Setup runs in a
 * fixed chain from onCreate, and the presenter is attached on each resume and whenever the network
 * comes back, calling back into the MainView methods here with balance, notification and Christmas
 * data. Broadcasts, launch intents and the popupShown flag together decide whether a redirect is
 * followed or the delayed congratulation popup is shown. Ad lifecycle codes are forwarded to the
 * shared ad manager from each lifecycle callback, and receivers, timers and the ad manager are
 * released in onDestroy.
 */
package com.elvaro.giftbox.main.widget;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.adsdk.AdManager;
import com.elvaro.giftbox.adsdk.common.AdEventHandler;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.LoadingDialog;
import com.elvaro.giftbox.analytics.Analytics;
import com.elvaro.giftbox.ad.luck.LuckAdManager;
import com.elvaro.giftbox.application.App;
import com.elvaro.giftbox.attendance.listener.AttendanceListener;
import com.elvaro.giftbox.attendance.util.AttendanceNotifier;
import com.elvaro.giftbox.bean.ChristmasBean;
import com.elvaro.giftbox.bean.MessageBean;
import com.elvaro.giftbox.bean.NotificationInformationBean;
import com.elvaro.giftbox.bean.NotificationInformationsBean;
import com.elvaro.giftbox.common.InstanceCache;
import com.elvaro.giftbox.christmas.AwardActivity;
import com.elvaro.giftbox.christmas.view.AwardView;
import com.elvaro.giftbox.christmas.widget.ChristmasBeforeActivity;
import com.elvaro.giftbox.common.AppConstants;
import com.elvaro.giftbox.dialog.CongratulationDialog;
import com.elvaro.giftbox.event.BooleanFlag;
import com.elvaro.giftbox.history.widget.HistoryActivity;
import com.elvaro.giftbox.lottery.share.LotteryShareHandler;
import com.elvaro.giftbox.lottery.widget.LotteryActivity;
import com.elvaro.giftbox.main.adapter.MainPagerAdapter;
import com.elvaro.giftbox.main.task.GuideHelper;
import com.elvaro.giftbox.main.task.GiftCallback;
import com.elvaro.giftbox.main.presenter.MainPresenter;
import com.elvaro.giftbox.main.presenter.MainPresenterImpl;
import com.elvaro.giftbox.main.view.MainView;
import com.elvaro.giftbox.message.MessageActivity;
import com.elvaro.giftbox.reward.manager.RewardManager;
import com.elvaro.giftbox.reward.monitor.NetStateListener;
import com.elvaro.giftbox.reward.monitor.NetStateObserver;
import com.elvaro.giftbox.reward.view.RewardListFragment;
import com.elvaro.giftbox.task.DailySignActivity;
import com.elvaro.giftbox.task.widget.TaskFragment;
import com.elvaro.giftbox.ticket.TicketDetailsActivity;
import com.elvaro.giftbox.utils.ActivityHelper;
import com.elvaro.giftbox.utils.BalanceStore;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.ScreenTracker;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.utils.StatusBarTint;
import com.elvaro.giftbox.utils.ToastUtils;
import com.elvaro.giftbox.wall.IntegralwallActivity;
import com.elvaro.giftbox.wall.widget.WallFragment;
import com.zz.push.notification.PushManager;
import com.zz.push.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener, AdEventHandler, AttendanceListener, AwardView, MainView, NetStateListener, RewardListFragment.RefreshListener, TaskFragment.CountListener {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RiseNumberTextView balanceText;
    private View contentView;
    private ImageView christmasGiftView;
    private TextView totalCoinsText;
    private TextView versionText;
    private TextView dotMessageView;
    private TextView drawerDotView;
    private ToggleButton lockerSwitch;
    /**
     * Static so HomeKeyReceiver and the popup handler share it; it is set when the home or
     * recent-apps key closes system dialogs and cleared when the congratulation popup is shown.
     */
    public static boolean leftApp;
    /**
     * Milliseconds until the Christmas event, as sent by the presenter; the timer runs on its
     * absolute value, so a negative value counts down just as a positive one does.
     */
    private long christmasRemainTime;
    /**
     * Chooses the screen the gift icon opens; it becomes true from the server's christmas_day flag
     * or when the countdown finishes, and nothing here sets it back to false.
     */
    private boolean isChristmasDay;
    private boolean isFirstRun = true;
    private CountDownTimer christmasTimer;
    private CongratulationDialog popupDialog;
    /**
     * When true, showDefaultPage does not queue the congratulation popup; redirects that open
     * another screen set it, and ad event 306 and some redirects clear it.
     */
    private boolean popupShown;
    private MainPresenter mainPresenter;
    private RewardManager balanceManager;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ActionReceiver actionReceiver;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private long lastBackPressTime;
    private LoadingDialog loadingDialog;
    /**
     * Parallel to fragments: index 0 is reward, 1 is earn, 2 is more, and the adapter pairs them
     * by position.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments;
    private AdManager adManager;
    private MainPagerAdapter pagerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    private HomeKeyReceiver homeKeyReceiver;
    private View headerView;
    private int[] giftImages = {R.drawable.gift1, R.drawable.gift2, R.drawable.gift3, R.drawable.gift4, R.drawable.gift5, R.drawable.gift6, R.drawable.gift7, R.drawable.gift8, R.drawable.gift1};

    /**
     * Registered with the share dialog in initContent; a success result is cast to Sharer.Result
     * and passed to onResult, and none of the handlers act on the outcome.
     */
    private FacebookCallback shareCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object o) {
            onResult((Sharer.Result) o);
        }

        public void onResult(Sharer.Result result) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException e) {
        }
    };

    /**
     * Shows the congratulation popup for message 0, which only showDefaultPage posts, 800 ms after
     * the request.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    popupDialog = new CongratulationDialog(MainActivity.this).build();
                    popupDialog.show();
                    leftApp = false;
                    popupShown = true;
                    // Drops any other queued popup messages so that several quick resumes show the
                    // popup once; for example, two resumes 300 ms apart queue two messages, and
                    // handling the first removes the second.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the helper already knows this activity while the
        // framework restores state.
        ActivityHelper.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initStatusBar();
        initViews();
        // initContent must run before setupDrawerAndPager: it builds pagerAdapter and finds
        // christmasGiftView, and the next step uses both.
        initContent();
        setupDrawerAndPager();
        ScreenTracker.track(this, "open");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initStatusBar() {
        // The translucent status bar and tint run only above AppConstants.TRANSLUCENT_STATUS_SDK_INT.
        // The legacy adjustment below depends only on the API level being under 21, so both can
        // run.
        if (Build.VERSION.SDK_INT > AppConstants.TRANSLUCENT_STATUS_SDK_INT) {
            setTranslucentStatus(true);
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(android.R.color.transparent));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setupLegacyStatusBar();
        }
    }

    /**
     * Pre-Lollipop path: with FLAG_TRANSLUCENT_STATUS the content draws under the status bar, so a
     * leftover spacer child of the status bar height is removed and the next child's top margin is
     * reduced. For example, with a 24 px status bar, a first child 24 px tall is removed, and a
     * following child with topMargin 24 ends with topMargin 0.
     */
    private void setupLegacyStatusBar() {
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        View statusBarStubView = decorView.getChildAt(0);

        if (statusBarStubView != null) {
            // Stops the first content child from adding its own system-window padding on top of
            // the manual margin handling below.
            ViewCompat.setFitsSystemWindows(statusBarStubView, false);
        }

        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A first child exactly one status bar tall is treated as a spacer, removed, and replaced
        // by the next child for the margin step.
        if (statusBarStubView != null
                && statusBarStubView.getLayoutParams() != null
                && statusBarStubView.getLayoutParams().height == statusBarHeight) {
            decorView.removeView(statusBarStubView);
            statusBarStubView = decorView.getChildAt(0);
        }

        if (statusBarStubView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) statusBarStubView.getLayoutParams();
            // The margin is reduced only when it is at least one status bar tall, so it never goes
            // negative.
            if (lp != null && lp.topMargin >= statusBarHeight) {
                lp.topMargin -= statusBarHeight;
                statusBarStubView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving the other flags
     * unchanged.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        Menu drawerMenu = navigationView.getMenu();
        // The message badge and the locker switch live in the action views of their drawer menu
        // items, so they are found through the menu rather than the content layout.
        drawerDotView = (TextView) drawerMenu.findItem(R.id.menu_message).getActionView().findViewById(R.id.dot_message);
        lockerSwitch = (ToggleButton) drawerMenu.findItem(R.id.menu_locker).getActionView().findViewById(R.id.locker_switch);

        contentView = findViewById(R.id.content_main);
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        balanceText = (RiseNumberTextView) contentView.findViewById(R.id.balance);
        dotMessageView = (TextView) contentView.findViewById(R.id.dot_message);

        // Version and total-coin texts come from the first drawer header view, not from the
        // activity layout.
        headerView = navigationView.getHeaderView(0);
        versionText = (TextView) headerView.findViewById(R.id.version_code);
        totalCoinsText = (TextView) headerView.findViewById(R.id.total_coins);
        versionText.setText("V" + NetworkUtils.getVersionName(this));
        loadingDialog = new LoadingDialog(this);
    }

    private void initContent() {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        tabTitles.add(getString(R.string.tab_reward));
        tabTitles.add(getString(R.string.tab_earn));
        tabTitles.add(getString(R.string.tab_process));
        // The reward page's refresh requests call onRefresh, which moves the pager to the earn
        // tab.
        RewardListFragment rewardFragment = RewardListFragment.newInstance("");
        rewardFragment.setRefreshListener(this);
        fragments.add(rewardFragment);
        fragments.add(TaskFragment.newInstance());
        fragments.add(WallFragment.newInstance());
        // The receivers registered here stay active until onDestroy, including while the activity
        // is stopped.
        registerReceivers();

        ScreenTracker.track(this, MainActivity.class.getSimpleName());

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        ActivityHelper.setActive(true, this);

        mainPresenter = new MainPresenterImpl(this);
        balanceManager = RewardManager.getInstance(this);

        christmasGiftView = (ImageView) contentView.findViewById(R.id.christmas_gift);
        christmasGiftView.setOnClickListener(this);
        // Network changes reach onNetStateChanged, which attaches the presenter again once the
        // network is available.
        NetStateObserver.getInstance(this).addListener(this);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);

        String uid = SpUtils.getString(App.getInstance().getApplicationContext(), "giftbox_uid");
        // The ad manager comes from an instance cache, with this activity as both context and
        // event handler, and it is keyed by the stored user id; the lifecycle methods below
        // forward numbered events to it.
        adManager = InstanceCache.getInstance(AdManager.class).init(this, this).setAdId(uid);
    }

    private void setupDrawerAndPager() {
        setSupportActionBar(toolbar);

        // When the toggle reports the drawer opened but the layout does not count the start drawer
        // as open, the drawer is opened explicitly; any exception is logged rather than thrown.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    try {
                        drawerLayout.openDrawer(Gravity.START);
                    } catch (Exception e) {
                        Logger.error("drawer", e.getMessage());
                    }
                } else {
                    super.onDrawerOpened(drawerView);
                }
            }
        };
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);
        toolbar.setNavigationIcon(R.drawable.navigation_icon);

        // Every state in tintStates maps to white, so drawer item text and icons are white
        // whatever state they are in.
        ColorStateList state = new ColorStateList(tintStates, tintColors);
        navigationView.setItemTextColor(state);
        navigationView.setItemIconTintList(state);
        navigationView.setItemBackground(getResources().getDrawable(R.drawable.click_effect_transparent));

        navigationView.setBackgroundColor(Color.parseColor("#3F51B5"));
        navigationView.setNavigationItemSelectedListener(this);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is at least the two neighbours of any of the three pages, so all three
        // fragments stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        // The tabs take their titles from the adapter and follow the pager; the mode set last,
        // MODE_FIXED, is the one in effect.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The balance header is filled from the reward manager only when it is already
        // initialized; otherwise it waits for onBalanceChanged.
        if (balanceManager.isInitialized()) {
            SpUtils.putInt(this, "main_balance", balanceManager.getRewardPoints());
            balanceText.setText(String.valueOf(balanceManager.getRewardPoints()));
            totalCoinsText.setText(balanceManager.getRewardLimit() + "");
        }
        versionText.setText("V" + NetworkUtils.getVersionName(this));
        balanceText.setOnClickListener(this);

        refreshUnreadBadge();
        // Opens on the earn tab, position 1, whenever the activity is created.
        viewPager.setCurrentItem(1);
        lockerSwitch.setChecked(SpUtils.getBoolean(this, "locker_open", false));
        lockerSwitch.setOnClickListener(this);
        Animation bottom2top = AnimationUtils.loadAnimation(this, R.anim.gift_jump);
        // The jump animation starts even while the gift icon is hidden; the Christmas timer later
        // decides its visibility.
        christmasGiftView.startAnimation(bottom2top);
    }

    /**
     * Counts unread entries in the JSON message list stored under "messages" and shows the count
     * on both the toolbar and drawer badges, capped at "99+"; for example, 5 unread shows "5" and
     * 120 shows "99+". When the stored string is empty, both badges keep their current state; when
     * nothing is unread, both are hidden.
     */
    private void refreshUnreadBadge() {
        String messageListStr = SpUtils.getString(MainActivity.this, "messages");
        if (!TextUtils.isEmpty(messageListStr)) {
            List<MessageBean> messageList = JsonUtils.fromJson(messageListStr, new TypeToken<List<MessageBean>>() {
            }.getType());
            List<MessageBean> unreadList = new ArrayList<>();
            if (messageList != null && messageList.size() > 0) {
                for (MessageBean bean : messageList) {
                    if (!bean.isRead()) {
                        unreadList.add(bean);
                    }
                }
            }

            if (unreadList.size() > 0) {
                String badgeText;
                if (unreadList.size() > 99) {
                    badgeText = "99+";
                } else {
                    badgeText = unreadList.size() + "";
                }
                dotMessageView.setText(badgeText);
                dotMessageView.setVisibility(View.VISIBLE);

                drawerDotView.setText(badgeText);
                drawerDotView.setVisibility(View.VISIBLE);
            } else {
                dotMessageView.setVisibility(View.GONE);
                drawerDotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Besides the app actions, the activity listens for ACTION_CLOSE_SYSTEM_DIALOGS so
     * HomeKeyReceiver can record that the user left through the home or recent-apps key.
     */
    private void registerReceivers() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elvaro.giftcard.update.currency");
        filter.addAction("com.elvaro.giftbox.current.tab");
        filter.addAction("com.elvaro.giftbox_ad_luck");
        filter.addAction("go_to_history_offer");
        filter.addAction("go_to_history_reward");
        filter.addAction("from_notification");
        filter.addAction("diaplay_balance");
        filter.addAction("update_dot_message");
        filter.addAction("refresh_main_locker_switch");
        registerReceiver(actionReceiver, filter);

        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeKeyFilter);
    }

    /**
     * Each known drawer item starts its screen or action and logs a Home_Drawer event with its
     * channel id; unknown ids log nothing. The drawer is closed in every case, and returning true
     * marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String channelId;
        switch (item.getItemId()) {
            case R.id.menu_message:
                channelId = "Drawer_Notice";
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.menu_history:
                channelId = "Drawer_History";
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.menu_rate:
                channelId = "Drawer_Rate";
                NetworkUtils.openUrl(this, "https://play.google.com/store/apps/details?id=com.elvaro.giftbox", true);
                break;
            case R.id.menu_help:
                channelId = "Drawer_Help";
                String uid = SpUtils.getString(this, "giftbox_uid");
                String subject = "[EarnGift " + NetworkUtils.getVersionName(this) + " android feedback]";
                // Builds the feedback email body from the device brand, OS version, screen
                // density, app version and user id, with CRLF line breaks.
                StringBuilder builder = new StringBuilder("Device Brand:" + NetworkUtils.getDeviceInfo(this).getBrand());
                builder.append("\r\nOs Version:").append(DeviceInfo.getOsVersion(this));
                builder.append("\r\n\r\n\r\nSceen Density:").append(DeviceInfo.getScreenDensity(this));
                builder.append("\r\nVersion:").append((DeviceInfo.getAppVersion(this)));
                builder.append("\r\nUserId:").append(uid);

                Intent email = new Intent(Intent.ACTION_SEND);
                email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);

                // The builder always starts with the brand label, so the body text is always
                // attached.
                if (!TextUtils.isEmpty(builder)) {
                    email.putExtra(Intent.EXTRA_TEXT, builder.toString());
                }
                email.setType("text/plain");
                startActivity(email);
                break;
            case R.id.menu_faq:
                channelId = "Drawer_FAQ";
                NetworkUtils.openUrl(this, "http://support.example/faq.html", true);
                break;
            case R.id.menu_term:
                channelId = "Drawer_Term";
                NetworkUtils.openUrl(this, "http://support.example/termofservice.html", true);
                break;
            case R.id.menu_locker:
                channelId = "Drawer_Switch";
                // Flips the locker preference and switch here, then broadcasts so the task screen
                // can sync its own switch.
                toggleLocker();
                sendBroadcast(new Intent("refresh_task_locker_switch"));
                break;
            default:
                channelId = null;
                break;
        }

        if (channelId != null) {
            Analytics.logEvent("Home_Drawer", "channel_id", channelId);
        }

        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public void onBalanceChanged(int balance, int totalCoins, int todayCoins, int todayEarn) {
        RewardManager.getInstance(this).setRewardPoints(balance);
        balanceText.setText(String.valueOf(balance));
        totalCoinsText.setText(String.valueOf(totalCoins));
        BalanceStore.getInstance().setCoins(totalCoins);
        BalanceStore.getInstance().setBalance(balance);
        updateEarnings(todayEarn);
    }

    /**
     * Locked on the class object; an earn value of zero or less clears the enter_lottery_face
     * flag, which stops restoreLotteryBalance from overwriting the shown balance on resume.
     */
    public void updateEarnings(int earn) {
        synchronized (MainActivity.class) {
            Logger.debug("wss", "earn = " + earn);
            if (earn > 0) {
                if (!TextUtils.isEmpty(balanceText.getText().toString().trim())) {
                    Integer.valueOf(balanceText.getText().toString().trim());
                }
            } else {
                SpUtils.putBoolean(this, "enter_lottery_face", false);
            }
        }
    }

    @Override
    public void checkGuide() {
        boolean firstGuide = SpUtils.getBoolean(this, "guide_doing_pref", false);
        boolean displayGuide = SpUtils.hasKey(this, "giftbox_displayguide");
        if (firstGuide && displayGuide) {
            onCountChanged(-1);
        }
        if (SpUtils.getBoolean(this, "enter_lottery_face", false)) {
            SpUtils.putBoolean(this, "enter_lottery_face", false);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The EventBus subscription is paired with the unregister in onStop, so onEventLoading
        // only runs while the activity is started.
        EventBus.getDefault().register(this);
        // Each lifecycle callback forwards its own event code to the ad manager: 102 on start, 104
        // on resume, 103 on pause and 105 on stop.
        adManager.forwardEvent(102, null, null);
    }

    /**
     * Delivered on the main thread, so the loading dialog can be shown or hidden straight from the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoading(BooleanFlag flag) {
        if (flag.getEnabled()) {
            loadingDialog.show();
        } else {
            loadingDialog.hide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        adManager.forwardEvent(105, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.forwardEvent(104, null, null);
        // Restores the stored balance before the intent is handled, so a redirect screen starts
        // with the header already correct.
        restoreLotteryBalance();
        // A non-empty intent action is consumed here and the intent is cleared, so the extra
        // checks below then see null and are skipped for that same intent.
        handleIntentAction();

        // Each extra check clears the intent after acting, so only the first matching extra is
        // handled; for example, an intent with both reward and wall set only selects the reward
        // tab.
        if (getIntent() != null && getIntent().getBooleanExtra("reward", false)) {
            selectRewardTab();
            setIntent(null);
        }

        if (getIntent() != null && getIntent().getBooleanExtra("task", false)) {
            onRefresh();
            setIntent(null);
        }

        if (getIntent() != null && getIntent().getBooleanExtra("wall", false)) {
            selectMoreTab();
            setIntent(null);
        }

        if (getIntent() != null && getIntent().getBooleanExtra("more", false)) {
            setIntent(null);
        }
        // Attached last, after the tab choice, so presenter callbacks arrive on the final page
        // state.
        mainPresenter.attach(this);
    }

    /**
     * Records that the terms were accepted, then either moves to the earn tab while the guide is
     * pending or queues the congratulation popup 800 ms later unless one has already been shown or
     * suppressed.
     */
    private void showDefaultPage() {
        if (!SpUtils.getBoolean(this, "accept_terms", false)) {
            SpUtils.putBoolean(this, "accept_terms", true);
        }
        if (GuideHelper.isGuide(this)) {
            viewPager.setCurrentItem(1);
        } else {
            if (!popupShown) {
                delayHandler.sendEmptyMessageDelayed(0, 800);
            }
        }
    }

    /**
     * Maps a redirect action to a tab or a screen and sets popupShown to decide whether the
     * default popup may follow later. An intent with no action shows the default page only if no
     * popup is suppressed.
     */
    private void handleIntentAction() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction())) {
            if (getIntent().getAction().equals("redirect_reward")) {
                popupShown = false;
                selectRewardTab();
            } else if (getIntent().getAction().equals("redirect_dailyoffer")) {
                onRefresh();
                startActivity(new Intent(this, DailySignActivity.class));
                popupShown = true;
            } else if (getIntent().getAction().equals("redirect_wheel")) {
                onRefresh();
                startActivity(new Intent(this, LotteryActivity.class));
                popupShown = true;
            } else if (getIntent().getAction().equals("redirect_quickmobi")) {
                onRefresh();
                startActivity(new Intent(this, IntegralwallActivity.class));
                popupShown = true;
            } else if (getIntent().getAction().equals("redirect_amazontask_history")) {
                popupShown = false;
                // Goes through ActionReceiver, whose go_to_history_offer branch opens the history
                // screen.
                sendBroadcast(new Intent("go_to_history_offer"));
            } else if (getIntent().getAction().equals("redirect_reconnect")) {
                popupShown = false;
                selectMoreTab();
            } else if (getIntent().getAction().equals("redirect_bet_history")) {
                popupShown = true;
                onRefresh();
                Intent intent = new Intent(this, TicketDetailsActivity.class);
                intent.putExtra("redirect", "redirect_bet_history");
                startActivity(intent);
            }
            // Cleared after any non-empty action, matched or not, so the same action is not
            // handled again on the next resume.
            setIntent(null);
        } else {
            if (!popupShown) {
                showDefaultPage();
            }
        }
    }

    private void restoreLotteryBalance() {
        // Only after the lottery flow has set enter_lottery_face does the header show the string
        // balance stored under KEY_BALANCE; a null stored value leaves the header as it is.
        if (SpUtils.getBoolean(this, "enter_lottery_face", false)) {
            String balance = SpUtils.getString(this, AppConstants.KEY_BALANCE);
            if (balance != null) {
                balanceText.setText(balance);
            }
        }
    }

    private void selectRewardTab() {
        viewPager.setCurrentItem(0);
    }


    private void selectMoreTab() {
        viewPager.setCurrentItem(2);
    }

    /**
     * Used as the generic return to the earn tab, position 1, by redirects, broadcasts and
     * activity results.
     */
    @Override
    public void onRefresh() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onNetStateChanged(boolean available) {
        // Going offline does nothing here; the presenter is only attached again when the network
        // is available.
        if (available) {
            mainPresenter.attach(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Logs a Home_Tab event and tracks the screen as the tab title plus "Fragment"; a position
     * beyond 2 logs no event and tracks just "Fragment".
     */
    @Override
    public void onPageSelected(int position) {
        String channelId;
        String screenName = "";
        if (position == 0) {
            channelId = "Tab_Reward";
            screenName = getString(R.string.tab_reward);
        } else if (position == 1) {
            channelId = "Tab_Offer";
            screenName = getString(R.string.tab_earn);
        } else if (position == 2) {
            channelId = "Tab_More";
            screenName = getString(R.string.tab_process);
        } else {
            channelId = null;
        }

        if (channelId != null) {
            Analytics.logEvent("Home_Tab", "channel_id", channelId);
        }

        ScreenTracker.track(this, screenName + "Fragment");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onCountChanged(int count) {
        viewPager.setCurrentItem(0);
        if (GuideHelper.isGuide(this) && count != -1) {
            GuideHelper.showGuide(this, new GiftCallback() {
            });
            GuideHelper.setGuide(this, false);
        } else {
            new LotteryShareHandler(this).share(count, shareDialog);
        }
    }

    @Override
    public void onNotificationsLoaded(NotificationInformationsBean bean) {
        if (bean != null) {
            if (bean.getData().size() > 0) {
                for (NotificationInformationBean infomationBean : bean.getData()) {
                    if (PushManager.getInstance(this).getNotifier() != null) {
                        PushManager.getInstance(this).getNotifier().show(infomationBean.getNotification_id(), infomationBean.getRedirect_id() - 1023);
                    }
                    AttendanceNotifier.notifyAttendance(getApplicationContext(), infomationBean);
                }
            }
        }
    }

    @Override
    public void onStatusText(String text) {

    }

    @Override
    public void onChristmasInfo(final ChristmasBean bean) {
        if (bean.getChristmas_day() == 1) {
            isChristmasDay = true;
        }
        christmasRemainTime = bean.getChristmas_remain_time();
        if (christmasTimer != null) {
            christmasTimer.cancel();
        }
        // Ticks once per second; the gift icon is only ever made visible here, never hidden again.
        christmasTimer = new CountDownTimer(Math.abs(christmasRemainTime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // reveal the gift box once three days or less remain
                if (bean.getShow_box() == 1 && millisUntilFinished <= 259200000) {
                    if (christmasGiftView.getVisibility() == View.GONE) {
                        christmasGiftView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                // The countdown reaching zero marks Christmas day, so the next tap on the gift
                // opens the award screen.
                isChristmasDay = true;
            }
        };
        christmasTimer.start();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.hide();
    }

    @Override
    public boolean handleEvent(int code, AdParams input, AdParams output) {
        AdType adType = AdParams.getOrDefault(input, 1001, null);
        switch (code) {
            case 301:
                if (adType != null) {
                    adManager.showAd(adType);
                }
                break;
            case 305:
                ToastUtils.show(this, "Request Failed ~~");
                break;
            case 306:
                popupShown = false;
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the visible activity; clearing the field
        // lets the handler build a new one later.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        adManager.forwardEvent(103, null, null);
    }


    // Marks that the user left via the home or recent-apps key.
    private class HomeKeyReceiver extends BroadcastReceiver {
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the home-key and recent-apps reasons set leftApp; other reasons and a missing
            // reason leave it unchanged.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        leftApp = true;
                    }
                    if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        leftApp = true;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in initContent through registerReceivers, so their
        // broadcasts stop once the activity is gone.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        NetStateObserver.getInstance(this);
        NetStateObserver.release();
        // Drops any popup message still pending so the handler cannot build a dialog for a
        // destroyed activity.
        delayHandler.removeCallbacksAndMessages(null);
        if (christmasTimer != null) {
            christmasTimer.cancel();
            christmasTimer = null;
        }
        christmasGiftView.clearAnimation();
        adManager.release();
    }

    /**
     * Runs on the main thread and sends each app broadcast to the matching activity step; a null
     * action or an unlisted one does nothing.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.elvaro.giftcard.update.currency")) {
                // A currency update runs the whole resume sequence again, including the ad event,
                // intent handling and presenter attach.
                onResume();
            } else if (action != null && action.equals("com.elvaro.giftbox.current.tab")) {
                onRefresh();
            } else if (action != null && action.equals("com.elvaro.giftbox_ad_luck")) {
            } else if (action != null && action.equals("go_to_history_reward")) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            } else if (action != null && action.equals("go_to_history_offer")) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            } else if (action != null && action.equals("diaplay_balance")) {
                // diaplay_balance is the action string exactly as registered, and it leads to the
                // default page and popup logic.
                showDefaultPage();
            } else if (action != null && action.equals("update_dot_message")) {
                refreshUnreadBadge();
            } else if (action != null && action.equals("refresh_main_locker_switch")) {
                // Re-reads the locker preference so this switch matches a change made on another
                // screen.
                lockerSwitch.setChecked(SpUtils.getBoolean(MainActivity.this, "locker_open", false));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.christmas_gift:
                // Opens the award screen once Christmas day is reached and the pre-Christmas
                // screen before then.
                if (isChristmasDay) {
                    startActivity(new Intent(this, AwardActivity.class));
                } else {
                    startActivity(new Intent(this, ChristmasBeforeActivity.class));
                }

                break;
            case R.id.balance:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.gift:
                LuckAdManager.launch(this);
                break;
            case R.id.locker_switch:
                // By the time this runs the ToggleButton has already flipped itself; toggleLocker
                // then sets it from the flipped preference, so the two stay in step.
                toggleLocker();
                sendBroadcast(new Intent("refresh_task_locker_switch"));
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean exit;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            } else {
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime > 2000) {
                    ToastUtils.show(this, getResources().getString(R.string.one_more));
                    lastBackPressTime = now;
                } else {
                    System.exit(0);
                }
            }
            exit = true;
        } else {
            exit = super.onKeyUp(keyCode, event);
        }
        return exit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share callback manager sees the result first, so share-dialog results reach
        // shareCallback before the ad manager gets the request code, result code and data under
        // keys 102, 101 and 103.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        adManager.forwardEvent(111, AdParams.create()
                .put(102, requestCode)
                .put(101, resultCode)
                .put(103, data), null);
        // The refresh result code wins over the request code; request 2306 is passed only to the
        // fragment of the page shown right now.
        if (resultCode == AppConstants.RESULT_CODE_REFRESH) {
            onRefresh();
        } else if (requestCode == 2306) {
            pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The stored preference, not the switch's current state, decides the new value, and the switch
     * and the preference are always set to the same result.
     */
    private void toggleLocker() {
        if (SpUtils.getBoolean(this, "locker_open", false)) {
            lockerSwitch.setChecked(false);
            SpUtils.putBoolean(this, "locker_open", false);
        } else {
            lockerSwitch.setChecked(true);
            SpUtils.putBoolean(this, "locker_open", true);
        }
    }

    /**
     * A ColorStateList uses the first entry whose state set matches, and since every entry maps to
     * white the order here does not change the color.
     */
    int[][] tintStates = new int[][]{
            new int[]{android.R.attr.state_activated},   // on
            new int[]{android.R.attr.state_active},
            new int[]{android.R.attr.state_checked},   // on
            new int[]{android.R.attr.state_focused},
            new int[]{android.R.attr.state_enabled},   // on
            new int[]{-android.R.attr.state_enabled},  // off
            new int[]{-android.R.attr.state_checked}, // off
            new int[]{android.R.attr.state_pressed}  // on

    };
    /**
     * One color for each entry in tintStates; both arrays must keep the same length for the
     * ColorStateList built from them.
     */
    int[] tintColors = new int[]{
            Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};
}
