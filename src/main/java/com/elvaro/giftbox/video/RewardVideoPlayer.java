package com.elvaro.giftbox.video;

import android.app.Activity;
import android.content.Context;

import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.SpUtils;
import com.ixtevel.sdk.offerwall.OfferwallManager;
import com.ixtevel.sdk.storage.PreferencesStore;
import com.ixtevel.sdk.video.CompletionCallback;
import com.ixtevel.sdk.video.ErrorCallback;

import java.util.HashMap;

/**
 * Plays a rewarded video for a video task through the AdGate SDK: loads one for the user, plays it
 * at once, and rewards a video watched to its end with its length. The context must be an activity.
 */
public class RewardVideoPlayer {
    private final Integer taskType;
    private final Context context;
    private final RewardVideoListener listener;

    public RewardVideoPlayer(Integer taskType, Context context, RewardVideoListener listener) {
        this.taskType = taskType;
        this.context = context;
        this.listener = listener;
    }

    public void play() {
        final Activity activity = (Activity) context;
        // the task type travels as a sub id, so the video's offer can be told apart from the others
        HashMap<String, String> subIds = new HashMap<>();
        subIds.put("task_type", String.valueOf(taskType));
        OfferwallManager.getInstance().loadVideo(activity, subIds, AdUnitIds.getAdUnitId(AdType.ADGATE_VIDEO), SpUtils.getString(context, "giftbox_uid"),
                new ErrorCallback() {
                    @Override
                    public void onError(String msg) {
                        listener.onVideoFailed();
                    }
                }, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        OfferwallManager.getInstance().showVideo(activity, new OfferwallManager.VideoWatchedAndClosedListener() {
                            @Override
                            public void onVideoWatchedAndClosed() {
                                int seconds = PreferencesStore.getInstance(context).getSession().videoFile.duration;
                                listener.onVideoReward(String.valueOf(seconds * 1000L));
                                listener.onVideoClosed();
                            }
                        }, new OfferwallManager.UserLeftApplicationListener() {
                            @Override
                            public void onUserLeftApplication() {
                            }
                        });
                    }
                });
    }
}
