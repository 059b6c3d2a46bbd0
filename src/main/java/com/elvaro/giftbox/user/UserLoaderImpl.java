/*
 * Loads the current user in two steps: loadUser runs AwardApi.loadCommonParams on a ThreadUtils
 * worker with this object as its TaskListCallback, and onTaskListLoaded then sends those
 * parameters to the getUserFunction endpoint. The response status decides between onSuccess and
 * onFailure on the stored callback. callback and context are instance fields, so a second loadUser
 * before the first finishes sends both results to the newer callback.
 */
package com.elvaro.giftbox.user;

import android.content.Context;
import android.util.Log;

import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.UserBean;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.Logger;

import java.util.List;

public class UserLoaderImpl implements UserLoader,TaskListCallback{
    private UserCallback callback;
    private Context context;

    @Override
    public void loadUser(Context context,UserCallback callback){
        this.callback=callback;
        this.context=context;
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                AwardApi.loadCommonParams(UserLoaderImpl.this.context,UserLoaderImpl.this);
            }
        };
        ThreadUtils.execute(runnable);
    }

    @Override
    public void onTaskListLoaded(List<ApiRequest.RequestParam> params) {
        String url= ApiUrlBuilder.build("getUserFunction");
        ApiRequest.ResponseCallback<String> responseCallback=new ApiRequest.ResponseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("data", "7="+response);
                UserBean userBean=JsonUtils.fromJson(response,UserBean.class);
                // Success passes uid, account id, test status and fresh flag; a server-exception
                // status reports -1, and any other status, like a transport failure, reports 0.
                if (userBean.getStatus() == JsonStatusType.REQUEST_SUCCESS) {
                    callback.onSuccess(userBean.getUid(),userBean.getAccount_id(),userBean.getTest_status(),userBean.is_fresh());
                }else if (userBean.getStatus() == JsonStatusType.SERVER_IS_EXCEPTION) {
                    callback.onFailure(-1);
                } else {
                   callback.onFailure(0);
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.debug("UserLoader","uid_error = "+error);
                callback.onFailure(0);
            }
        };
        ApiRequest.request(context,url,responseCallback,params);
    }

    public interface UserCallback{
         void onFailure(int status);
         void onSuccess(String uid,String account,int switchstatus,boolean is_fresh);

    }
}
