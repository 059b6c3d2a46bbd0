package com.elvaro.giftbox.application;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 应用入口代理
 */

public interface AppDelegate {

    /**
     * 初始化
     * @param context 上下文
     */
    public void onCreate(Context context);
    /*
     * 应用终止时调用
     */
    public void onTerminate();
    /*
     * 配置发生变化时调用
     */
    public void onConfigurationChanged(Configuration newConfig);

    /**
     * 初始化
     * @param baseContext 上下文
     */
    public void attachBaseContext(Context baseContext);


}
