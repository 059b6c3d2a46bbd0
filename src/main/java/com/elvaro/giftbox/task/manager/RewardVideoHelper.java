/*
 * Plays a reward video for a task type, building a new RewardVideoPlayer on each call. Its close
 * and reward callbacks go to a TaskModelImpl listener, and failures are not passed on.
 */
package com.elvaro.giftbox.task.manager;

import android.content.Context;

import com.elvaro.giftbox.task.model.TaskModelImpl;
import com.elvaro.giftbox.video.RewardVideoListener;
import com.elvaro.giftbox.video.RewardVideoPlayer;

public class RewardVideoHelper {

    private Context context;

    private static RewardVideoHelper instance;

    private RewardVideoHelper(Context context) {
        this.context = context;
    }

    public static RewardVideoHelper getInstance(Context context){
        if (instance == null){
            instance = new RewardVideoHelper(context);
        }
        return instance;
    }

    /**
     * Uses the context argument, not the stored field, for both the player and the reward
     * callback.
     */
    public void playRewardVideo(Integer taskType, final Context context, final TaskModelImpl.VideoRewardListener listener){
        RewardVideoPlayer helper = new RewardVideoPlayer(taskType, context, new RewardVideoListener() {
            @Override
            public void onVideoClosed() {
                listener.onVideoClosed();
            }

            @Override
            public void onVideoFailed() {
            }

            @Override
            public void onVideoReward(String milliseconds) {
                // Passes the milliseconds string from the player together with the context given
                // to playRewardVideo.
                listener.onVideoReward(context,milliseconds);
            }
        });
        helper.play();
    }
}
