/*
 * Runs the task screens' server requests, keeps the task list cached and reports each outcome
 * through the listener interfaces declared below. Each public request method stores its listener
 * and context in fields, then queues an AwardApi call through ThreadUtils.execute, passing one of
 * the TaskListCallback fields. When a callback receives its request parameters, it builds an
 * endpoint URL, sends it with ApiRequest, parses the reply and calls whichever listener is stored
 * at that moment. The task list is kept as raw JSON under the "task_offers" key in SpUtils; the
 * preload, load and check paths write it, and loadTasks and the check read it back. Ad and
 * offer-wall requests skip the server and go straight to the ad managers.
 */
package com.elvaro.giftbox.task.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.adsdk.AdManager;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.analytics.Analytics;
import com.elvaro.giftbox.bean.DailyAttendanceBean;
import com.elvaro.giftbox.bean.DailyDetailBean;
import com.elvaro.giftbox.bean.FixedTimeReceiveGoldBean;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.LoopMeBean;
import com.elvaro.giftbox.bean.ProtocolHeader;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.bean.TaskResponseType;
import com.elvaro.giftbox.bean.TaskType;
import com.elvaro.giftbox.bean.TasksBean;
import com.elvaro.giftbox.common.InstanceCache;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.task.manager.LoopMeManager;
import com.elvaro.giftbox.task.manager.RewardVideoHelper;
import com.elvaro.giftbox.task.manager.SignManager;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiRequest.RequestParam;
import com.elvaro.giftbox.utils.ApiRequest.ResponseCallback;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.wall.bean.WallTaskBean;
import com.elvaro.giftbox.wall.manager.WallManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one listener per kind of request. If a second call of the same kind comes
 * before the first reply, the earlier reply goes to the newer listener. mContext likewise holds
 * the context of the last call of any kind.
 */
public class TaskModelImpl implements TaskModel {

    /**
     * Set by preLoadTasks and called only when a preload reply parses with a success status; it
     * stays null until preLoadTasks runs.
     */
    private TaskStatusListener mListener;

    private Context mContext;
    private CheckTasksListener mCheckTasksListener;
    private DailyAttendanceListener mOnDailyAttendanceListener;
    private FbLoginListener mOnFbLoginListener;
    private DailyDetailListener mDaliyDetailListener;
    private LoadTasksListener mOnLoadTasksListener;
    private FixedTimeReceiveGoldListener mFixReceiveGoldListener;
    private LoopMeListener mLoopMeListener;
    private FbInstallListener mOnFbInstallListener;
    /**
     * Written by dailyAttendance, fbLogin and fbInstall but read only when a daily attendance
     * reply succeeds. The value passed to onAttendanceSuccess is therefore whichever of those
     * three calls ran last.
     */
    private int amount;

    public TaskModelImpl() {
    }

    @Override
    public void preLoadTasks(Context context, TaskStatusListener listener) {
        // The runnable reads the mContext field rather than the argument. If another method
        // replaces mContext before it runs, the load uses that newer context.
        mContext = context;
        this.mListener = listener;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Passing PreLoadHeadCompleteListener means the reply only refreshes the cache and
                // tells mListener; no task list listener is called.
                AwardApi.loadAward(mContext, PreLoadHeadCompleteListener, 0);
            }
        });
    }


    /**
     * Serves the task list from the "task_offers" cache when one is stored and falls back to the
     * network otherwise. A cached answer reaches the listener on the caller's thread before this
     * method returns. A network answer arrives later through taskHeadCompleteListener, which also
     * fills the cache.
     */
    @Override
    public void loadTasks(final Context context, LoadTasksListener listener) {
        mOnLoadTasksListener = listener;
        mContext = context;
        String tasksJson = SpUtils.getString(context, "task_offers");
        // A stored value of "" or a single space counts as no cache, the same as null; any other
        // string is parsed as task JSON.
        if (tasksJson != null && !tasksJson.equals("") && !tasksJson.equals(" ")) {
            TasksBean bean = deserialize(tasksJson);
            //local data
            mOnLoadTasksListener.onTasksLoaded(bean.getTop_task_list(), bean.getBottom_task_list());
        } else {
            //take net
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    AwardApi.loadAward(context, taskHeadCompleteListener, 0);
                }
            });
        }

    }


    /**
     * The listener argument is never used; this only asks the WallManager instance for the given
     * context to load.
     */
    public void loadWall(Context context, WallListener listener) {
        WallManager.getInstance(context).load();
    }


    /**
     * Each type listed in the switch logs an analytics event named for the kind of placement
     * ("Watch_Video", "Offer_Wall" or "Survey") with the network as channel_id. It then asks the
     * shared AdManager from InstanceCache to load the matching AdType. Only the default branch
     * uses context and videoRewardListener, handing any other type to RewardVideoHelper to play.
     * Example: TaskType.IRONSRC_OFFER_WALL logs "Offer_Wall" with channel "Ironsrc" and loads
     * IRONSOURCE_OFFER_WALL.
     */
    @Override
    public void loadVideo(Integer vtype, Context context, VideoRewardListener videoRewardListener) {
        // vtype is unboxed for the switch, so a null Integer throws NullPointerException here.
        switch (vtype) {
            case TaskType.TAPJOY_AD:
                Analytics.logEvent("Watch_Video", "channel_id", "Tapjoy");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.TAPJOY_VIDEO);
                break;
            case TaskType.TAPJOY_OFFER_WALL:
                Analytics.logEvent("Offer_Wall", "channel_id", "Tapjoy");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.TAPJOY_OFFER_WALL);
                break;
            case TaskType.IRONSRC_AD:
                Analytics.logEvent("Watch_Video", "channel_id", "Ironsrc");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.IRONSOURCE_VIDEO);
                break;
            case TaskType.IRONSRC_OFFER_WALL:
                Analytics.logEvent("Offer_Wall", "channel_id", "Ironsrc");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.IRONSOURCE_OFFER_WALL);
                break;
            case TaskType.PERSONALY_VIDEO:
                Analytics.logEvent("Watch_Video", "channel_id", "Personaly");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.PERSONALY_VIDEO);
                break;
            case TaskType.PERSONALY_OFFER_WALL:
                Analytics.logEvent("Offer_Wall", "channel_id", "Personaly");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.PERSONALY_OFFER_WALL);
                break;
            case TaskType.ADGATE_OFFER_WALL:
                Analytics.logEvent("Offer_Wall", "channel_id", "Adgate");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.ADGATE_OFFER_WALL);
                break;
            case TaskType.ADGATE_VIDEO:
                Analytics.logEvent("Watch_Video", "channel_id", "Adgate");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.ADGATE_VIDEO);
                break;
            case TaskType.MOBPOWER_VIDEO:
                Analytics.logEvent("Watch_Video", "channel_id", "Mobpower");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.MOBPOWER_VIDEO);
                break;
            case TaskType.POLLISH_SURVEY:
                Analytics.logEvent("Survey", "channel_id", "Pollfish");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.POLLISH_SURVEY);
                break;
            case TaskType.ADCOLONY_VIDEO:
                Analytics.logEvent("Watch_Video", "channel_id", "Adcolony");
                InstanceCache.getInstance(AdManager.class).loadAd(AdType.ADCLONY_VIDEO);
                break;
            default:
                RewardVideoHelper.getInstance(context).playRewardVideo(vtype, context, videoRewardListener);
                break;
        }
    }


    /**
     * Sends the sign-in request with the given action code; the reply reaches the stored listener
     * through dailyDetailCompleteListener.
     */
    @Override
    public void dailyDetailSign(final Context context, DailyDetailListener listener, final int action) {
        mDaliyDetailListener = listener;
        mContext = context;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.requestAction(context, dailyDetailCompleteListener, action);
            }
        });
    }


    /**
     * Sends the action through the "getDailyAttendance" endpoint. The amount is not sent with the
     * request; it is kept in the field and handed back to the listener on success.
     */
    @Override
    public void dailyAttendance(final Context context, DailyAttendanceListener listener, final int action, int amount) {
        mOnDailyAttendanceListener = listener;
        this.mContext = context;
        this.amount = amount;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.requestAction(context, dailyHeadCompleteListener, action);
            }
        });
    }


    /**
     * Uses the same "getDailyAttendance" endpoint as dailyAttendance. It differs in the action
     * code and in reporting the returned balance to a FbLoginListener, and the login path never
     * reads the stored amount.
     */
    @Override
    public void fbLogin(final Context context, FbLoginListener listener, final int action, int amount) {
        mOnFbLoginListener = listener;
        this.mContext = context;
        this.amount = amount;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.requestAction(context, fbLoginHeadCompleteListener, action);
            }
        });
    }

    /**
     * Same flow as fbLogin, but the reply is reported to a FbInstallListener.
     */
    @Override
    public void fbInstall(final Context context, FbInstallListener listener, final int action, int amount) {
        mOnFbInstallListener = listener;
        this.mContext = context;
        this.amount = amount;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.requestAction(context, fbInstallHeadCompleteListener, action);
            }
        });
    }


    /**
     * Compares the server's current task list with the cached one. The listener hears nothing when
     * there is no cache, when the device is offline or when the request fails.
     */
    @Override
    public void checkTaskValid(final Context context, CheckTasksListener listener) {
        this.mCheckTasksListener = listener;
        this.mContext = context;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.loadAward(mContext, checkTasksCompleteListener, 0);
            }
        });
    }


    /**
     * cycle and action go to AwardApi.requestFixedTimeGold along with fixedTimeReceiveGoldListener
     * as the callback. The runnable can capture cycle because it is never reassigned.
     */
    @Override
    public void fixedTimeReceiveGold(final Context context, int action,
                                     int cycle, FixedTimeReceiveGoldListener listener) {
        mFixReceiveGoldListener = listener;
        mContext = context;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.requestFixedTimeGold(mContext, cycle, action, fixedTimeReceiveGoldListener);
            }
        });
    }

    /**
     * LoopMeManager is obtained with the application context here and in loadLoopMeVideo, so the
     * caller's own context is not handed to it.
     */
    public void initLoopme(Context context) {
        LoopMeManager.getInstance(context.getApplicationContext()).init();
    }

    public void loadLoopMeVideo(Context context, LoopMeManager.LoopMeLoadListener listener) {
        LoopMeManager.getInstance(context.getApplicationContext()).load(listener);
    }

    public void initAdmix(Context context) {
        SignManager.getInstance(context).start();
    }

    /**
     * Only registers the listener on SignManager; no load is started by this call.
     */
    public void loadAdmixVideo(Context context, SignManager.SignListener loadListener) {
        SignManager.getInstance(context).setListener(loadListener);
    }

    /**
     * Only sets the callback on SignManager; nothing is shown by this call.
     */
    public void showAdmixOfferWall(Context context, SignManager.SignCallback loadListener) {
        SignManager.getInstance(context).setCallback(loadListener);
    }


    /**
     * Goes through AwardApi.loadCommonParams rather than loadAward. The reply only signals ready
     * or failed to the LoopMeListener.
     */
    public void postLoopMe(final Context context, LoopMeListener listener) {
        mLoopMeListener = listener;
        mContext = context;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.loadCommonParams(mContext, loopMeCompleteListener);
            }
        });
    }


    /**
     * The raw response is cached only once it parses into both task lists with a status of 1, so
     * an error body never replaces "task_offers".
     */
    private TaskListCallback PreLoadHeadCompleteListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {
            String url = ApiUrlBuilder.build("getTaskList");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    // A null body is ignored without any callback. Because onFailure below is
                    // empty, a failed preload leaves mListener uncalled and the cache untouched.
                    if (json != null) {
                        Log.i("data", "36=" + json);
                        Logger.debug("zzb", "36=:after pre " + json);
                        TasksBean bean = deserialize(json);

                        // The bottom list is filled after the top list, so a non-null bottom list
                        // also means the top list was parsed.
                        if (bean.getBottom_task_list() != null && bean.getResult().getStatus() == JsonStatusType.REQUEST_SUCCESS) {
                            SpUtils.putString(mContext, "task_offers", json);
                            // mListener receives the status value, which on this path is always
                            // the success status.
                            mListener.onPreloaded(bean.getResult().getStatus());
                        }
                    }
                }

                @Override
                public void onFailure(String s) {

                }
            };
            ApiRequest.request(mContext, url, callback, reqList);
        }

    };

    /**
     * The listener is notified before the response is cached. If onTasksLoaded throws, the new
     * list is not stored. A body without both task lists is reported as a failure and not stored.
     */
    TaskListCallback taskHeadCompleteListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {
            String url = ApiUrlBuilder.build("getTaskList");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.i("data", "36=" + json);
                    // Unlike the preload path, the result header's status is not checked. A body
                    // with both lists but a non-success status is still delivered and cached.
                    TasksBean tasksBean = deserialize(json);
                    if (tasksBean.getBottom_task_list() == null) {
                        // The bad body goes through the same failure path as a transport error, so
                        // the listener receives SERVER_IS_EXCEPTION with the raw body as its
                        // message.
                        onFailure(json);
                        return;
                    }
                    mOnLoadTasksListener.onTasksLoaded(tasksBean.getTop_task_list(), tasksBean.getBottom_task_list());
                    SpUtils.putString(mContext, "task_offers", json);
                }

                @Override
                public void onFailure(String json) {
                    mOnLoadTasksListener.onTasksFailed(TaskResponseType.SERVER_IS_EXCEPTION, json);
                }
            };
            ApiRequest.request(mContext, url, callback, reqList);
        }
    };

    /**
     * The only task list callback that checks network availability before sending its request.
     */
    TaskListCallback checkTasksCompleteListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {

            // Read when the parameters arrive, not when checkTaskValid was called. Unlike
            // loadTasks, an empty string here still counts as a cache and is compared.
            final String tasksJson = SpUtils.getString(mContext, "task_offers");
            if (tasksJson == null || !NetworkUtils.isNetworkAvailable(mContext)) {
                return;
            }

            String url = ApiUrlBuilder.build("getTaskList");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.i("data", "36=" + json);
                    // This is an exact string comparison of the raw bodies. A difference only in
                    // whitespace or field order still counts as a change and rewrites the cache.
                    // A body without both task lists is dropped.
                    if (needUpdateTasks(tasksJson, json)) {
                        TasksBean tasksBean = deserialize(json);
                        if (tasksBean.getBottom_task_list() == null) {
                            return;
                        }
                        // The listener is told before the cache is rewritten, the same order as on
                        // loadTasks' network path.
                        mCheckTasksListener.onTasksChecked(true, tasksBean.getTop_task_list(), tasksBean.getBottom_task_list());
                        SpUtils.putString(mContext, "task_offers", json);
                    } else {
                        // With no change both lists are passed as null, so listeners must check
                        // isChanged before touching them.
                        mCheckTasksListener.onTasksChecked(false, null, null);
                    }
                }

                @Override
                public void onFailure(String json) {

                }
            };
            ApiRequest.request(mContext, url, callback, reqList);
        }
    };

    /**
     * Serves dailyAttendance. This and the next two callbacks post to "getDailyAttendance" with
     * the same parse and status handling, differing in listener and response codes.
     */
    TaskListCallback dailyHeadCompleteListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {
            String url = ApiUrlBuilder.build("getDailyAttendance");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.i("data", "5=" + json);
                    try {
                        // A JsonSyntaxException from this parse is reported as SERVER_IS_EXCEPTION
                        // with the generic message in the catch below.
                        DailyAttendanceBean dailyBean = JsonUtils.fromJson(json, DailyAttendanceBean.class);
                        int statusCode = dailyBean.getStatus();
                        // Status codes other than the success and server-exception values fall
                        // through both branches, and the listener gets no callback.
                        if (statusCode == JsonStatusType.REQUEST_SUCCESS) {
                            mOnDailyAttendanceListener.onAttendanceSuccess(mContext, dailyBean, amount);
                        } else if (statusCode == JsonStatusType.SERVER_IS_EXCEPTION) {
                            String message = null;
                            int responseCode;
                            // A server exception on a DAILY_ATTENDANCE task is taken as a repeat
                            // attendance. It is reported with the localized already_attendancy
                            // string and BUSINESS_IS_EXCEPTION. Any other task type gets the
                            // generic server message and SERVER_IS_EXCEPTION.
                            if (dailyBean.getTasktype() == TaskType.DAILY_ATTENDANCE) {
                                message = mContext.getResources().getString(R.string.already_attendancy);
                                responseCode = TaskResponseType.BUSINESS_IS_EXCEPTION;
                            } else {
                                message = JsonStatusType.SERVER_EXCEPTION;
                                responseCode = TaskResponseType.SERVER_IS_EXCEPTION;
                            }
                            mOnDailyAttendanceListener.onAttendanceFailed(responseCode, message);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        mOnDailyAttendanceListener.onAttendanceFailed(TaskResponseType.SERVER_IS_EXCEPTION, JsonStatusType.SERVER_EXCEPTION);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String json) {
                    mOnDailyAttendanceListener.onAttendanceFailed(TaskResponseType.SERVER_IS_EXCEPTION, json);
                }

            };
            ApiRequest.request(mContext, url, callback, reqList);
        }
    };

    TaskListCallback fbLoginHeadCompleteListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {
            String url = ApiUrlBuilder.build("getDailyAttendance");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.i("data", "5=" + json);
                    try {
                        DailyAttendanceBean dailyBean = JsonUtils.fromJson(json, DailyAttendanceBean.class);
                        int statusCode = dailyBean.getStatus();
                        if (statusCode == JsonStatusType.REQUEST_SUCCESS) {
                            // onLoginSuccess receives the balance from the reply as its reward,
                            // not the amount stored by fbLogin.
                            mOnFbLoginListener.onLoginSuccess(dailyBean.getBalance());
                        } else if (statusCode == JsonStatusType.SERVER_IS_EXCEPTION) {
                            // Every failure on this path is reported as OTHER_IS_EXCEPTION,
                            // whether it is a server status, bad JSON or a transport error. Only
                            // the transport error passes the raw body as the message.
                            mOnFbLoginListener.onLoginFailed(TaskResponseType.OTHER_IS_EXCEPTION, JsonStatusType.SERVER_EXCEPTION);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        mOnFbLoginListener.onLoginFailed(TaskResponseType.OTHER_IS_EXCEPTION, JsonStatusType.SERVER_EXCEPTION);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String json) {
                    mOnFbLoginListener.onLoginFailed(TaskResponseType.OTHER_IS_EXCEPTION, json);
                }
            };
            ApiRequest.request(mContext, url, callback, reqList);
        }
    };

    TaskListCallback fbInstallHeadCompleteListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {
            String url = ApiUrlBuilder.build("getDailyAttendance");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.i("data", "5=" + json);
                    try {
                        DailyAttendanceBean dailyBean = JsonUtils.fromJson(json, DailyAttendanceBean.class);
                        int statusCode = dailyBean.getStatus();
                        if (statusCode == JsonStatusType.REQUEST_SUCCESS) {
                            // As on the login path, the returned balance is reported as the
                            // reward.
                            mOnFbInstallListener.onInstallSuccess(dailyBean.getBalance());
                        } else if (statusCode == JsonStatusType.SERVER_IS_EXCEPTION) {
                            mOnFbInstallListener.onInstallFailed(TaskResponseType.OTHER_IS_EXCEPTION, JsonStatusType.SERVER_EXCEPTION);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        mOnFbInstallListener.onInstallFailed(TaskResponseType.OTHER_IS_EXCEPTION, JsonStatusType.SERVER_EXCEPTION);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String json) {
                    mOnFbInstallListener.onInstallFailed(TaskResponseType.OTHER_IS_EXCEPTION, json);
                }
            };
            ApiRequest.request(mContext, url, callback, reqList);
        }
    };

    TaskListCallback loopMeCompleteListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {
            String url = ApiUrlBuilder.build("21");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.i("data", "21" + "=" + json);
                    // A null bean or any non-success status produces onLoopMeFailed. Each callback
                    // is skipped when no LoopMeListener has been set.
                    LoopMeBean dailyBean = JsonUtils.fromJson(json, LoopMeBean.class);
                    if (dailyBean == null || dailyBean.getStatus() != JsonStatusType.REQUEST_SUCCESS) {
                        if (mLoopMeListener != null) {
                            mLoopMeListener.onLoopMeFailed();
                        }
                    } else {
                        if (mLoopMeListener != null) {
                            mLoopMeListener.onLoopMeReady();
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    if (mLoopMeListener != null) {
                        mLoopMeListener.onLoopMeFailed();
                    }
                }
            };
            ApiRequest.request(mContext, url, callback, reqList);
        }
    };

    /**
     * Serves dailyDetailSign through the "signIn" endpoint.
     */
    TaskListCallback dailyDetailCompleteListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {

            String url = ApiUrlBuilder.build("signIn");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    try {
                        Log.i("data", "23=" + json);
                        DailyDetailBean tempBean = JsonUtils.fromJson(json, DailyDetailBean.class);
                        int statusCode = tempBean.getStatus();
                        // The bean is delivered whatever its status, so onDailyDetailLoaded must
                        // inspect the status itself. Only a JSON syntax error or a transport error
                        // reaches onDailyDetailFailed.
                        mDaliyDetailListener.onDailyDetailLoaded(mContext, tempBean);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        mDaliyDetailListener.onDailyDetailFailed(json);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String json) {
                    mDaliyDetailListener.onDailyDetailFailed(json);
                }
            };
            ApiRequest.request(mContext, url, callback, reqList);
        }
    };

    /**
     * Serves fixedTimeReceiveGold, posting to the "44" endpoint.
     */
    TaskListCallback fixedTimeReceiveGoldListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<RequestParam> reqList) {
            String url = ApiUrlBuilder.build("44");
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.i("data", "44=" + json);
                    try {
                        // With no listener set, the reply is not even parsed.
                        if (mFixReceiveGoldListener != null) {
                            FixedTimeReceiveGoldBean fixedTimeReceiveGoldBean = JsonUtils.fromJson(json, FixedTimeReceiveGoldBean.class);
                            if (fixedTimeReceiveGoldBean != null && fixedTimeReceiveGoldBean.getResult().getStatus()
                                    == JsonStatusType.REQUEST_SUCCESS) {
                                mFixReceiveGoldListener.onReceiveGoldSuccess(fixedTimeReceiveGoldBean);
                            } else {
                                // A null bean or a non-success status is reported with an empty
                                // message. The transport failure below passes the raw body
                                // instead.
                                mFixReceiveGoldListener.onReceiveGoldFailed("");
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Parse and resource errors are only printed; the listener receives
                        // neither success nor failure.
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String json) {
                    mFixReceiveGoldListener.onReceiveGoldFailed(json);
                }
            };
            ApiRequest.request(mContext, url, callback, reqList);
        }
    };


    /**
     * Returns true only when a cached string exists and differs from the new one. Example: cached
     * "A" with fresh "A" gives false, cached "A" with fresh "B" gives true, and a null cache gives
     * false whatever arrives. A null json2 with a non-null json1 gives true, since equals(null) is
     * false.
     */
    public boolean needUpdateTasks(String json1, String json2) {
        return (json1 == null || json1.equals(json2)) ? false : true;
    }

    /**
     * Builds the bean by hand with org.json instead of binding it directly. The data must contain
     * a "result" object and both task arrays. Data that is not JSON or lacks one of them throws a
     * JSONException, and the bean is returned with only the fields set before it; the bottom list,
     * set last, is then null.
     */
    private TasksBean deserialize(String data) {
        TasksBean bean = new TasksBean();
        JSONObject obj = null;
        try {
            obj = new JSONObject(data);
            ProtocolHeader result = JsonUtils.fromJson(obj.getJSONObject("result").toString(),
                    ProtocolHeader.class);
            bean.setResult(result);
            bean.setTop_task_list(deserializeArray(obj.getJSONArray("top_task_list")));
            bean.setBottom_task_list(deserializeArray(obj.getJSONArray("bottom_task_list")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Copies each object field by field with org.json's opt getters. A missing number becomes 0
     * and a missing string becomes the empty string, and remain_time is read as a long. Example:
     * {"task_id":7} gives task_id 7, task_amount 0 and task_name "".
     */
    private List<TaskBaseBean> deserializeArray(JSONArray jsonArray) throws JSONException {
        List<TaskBaseBean> dataList = new ArrayList<TaskBaseBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            TaskBaseBean taskBaseBean = new TaskBaseBean();
            JSONObject tempObj = jsonArray.optJSONObject(i);
            taskBaseBean.setTask_pannel_id(tempObj.optInt("task_pannel_id"));
            taskBaseBean.setTask_id(tempObj.optInt("task_id"));
            taskBaseBean.setTask_type_id(tempObj.optInt("task_type_id"));
            taskBaseBean.setTask_name(tempObj.optString("task_name"));
            taskBaseBean.setTask_icon(tempObj.optString("task_icon"));
            taskBaseBean.setTask_tags_icon(tempObj.optString("task_tags_icon"));
            taskBaseBean.setTask_desc(tempObj.optString("task_desc"));
            taskBaseBean.setTask_amount(tempObj.optInt("task_amount"));
            taskBaseBean.setTask_is_dir(tempObj.optInt("task_is_dir"));
            taskBaseBean.setTask_childs_imp_size(tempObj.optInt("task_childs_imp_size"));
            taskBaseBean.setTask_show_more(tempObj.optInt("task_show_more"));
            // Children are parsed through a Gson TypeToken into WallTaskBean objects, then copied
            // into a List<TaskBaseBean>. The addAll compiles because WallTaskBean is a subtype of
            // TaskBaseBean, so the children keep their WallTaskBean fields at runtime.
            List<WallTaskBean> childTaskBeanList = JsonUtils.fromJson(tempObj.optJSONArray("task_childrens").toString(),
                    new TypeToken<List<WallTaskBean>>() {
                    }.getType());
            List<TaskBaseBean> childrenTempList = new ArrayList<TaskBaseBean>();
            childrenTempList.addAll(childTaskBeanList);
            taskBaseBean.setTask_childrens(childrenTempList);
            taskBaseBean.setRemain_time(tempObj.optLong("remain_time"));
            taskBaseBean.setTask_ad_pid(tempObj.optString("task_ad_pid"));
            taskBaseBean.setTask_title_tips(tempObj.optString("task_title_tips"));
            dataList.add(taskBaseBean);
        }
        return dataList;
    }

    /**
     * Receives the server's "top_task_list" and "bottom_task_list" as separate lists.
     * onTasksFailed gets a TaskResponseType code and the raw body or error text.
     */
    public interface LoadTasksListener {

        void onTasksLoaded(List<TaskBaseBean> top, List<TaskBaseBean> bottom);

        void onTasksFailed(int status, String json);

    }

    /**
     * isChanged is true only when a fresh, parseable list differs from the cache; then both lists
     * are filled, otherwise both are null.
     */
    public interface CheckTasksListener {

        void onTasksChecked(boolean isChanged, List<TaskBaseBean> top, List<TaskBaseBean> bottom);

    }


    /**
     * Has no methods; loadWall accepts one but never calls it.
     */
    public interface WallListener {

    }


    /**
     * Passed only to RewardVideoHelper, for types the switch in loadVideo does not list.
     */
    public interface VideoRewardListener {

        void onVideoReward(Context context, String reward);

        void onVideoClosed();

    }

    /**
     * amount is the value given to dailyAttendance, echoed back on success; status is a
     * TaskResponseType code.
     */
    public interface DailyAttendanceListener {

        void onAttendanceSuccess(Context context, DailyAttendanceBean bean, int amount);

        void onAttendanceFailed(int status, String json);

    }


    /**
     * reward carries the balance field of the server's reply.
     */
    public interface FbLoginListener {

        void onLoginSuccess(int reward);

        void onLoginFailed(int status, String json);

    }


    public interface FbInstallListener {

        void onInstallSuccess(int reward);

        void onInstallFailed(int status, String json);

    }

    /**
     * onDailyDetailLoaded receives every parseable reply, including ones with a non-success
     * status.
     */
    public interface DailyDetailListener {

        void onDailyDetailLoaded(Context context, DailyDetailBean bean);

        void onDailyDetailFailed(String json);

    }


    /**
     * onReceiveGoldFailed gets an empty string for a rejected reply and the raw body for a
     * transport failure.
     */
    public interface FixedTimeReceiveGoldListener {

        void onReceiveGoldSuccess(FixedTimeReceiveGoldBean bean);

        void onReceiveGoldFailed(String json);

    }


    /**
     * Neither callback takes arguments, so the reply body is not forwarded.
     */
    public interface LoopMeListener {
        void onLoopMeReady();

        void onLoopMeFailed();
    }


    /**
     * onPreloaded fires only after a preload reply has been cached, carrying that reply's status.
     */
    public interface TaskStatusListener {
        void onPreloaded(int status);
    }


}
