/*
 * The callbacks the main screen's presenter drives: balance figures, the guide check, status text,
 * Christmas info and a loading indicator, on top of the attendance callbacks it inherits.
 */
package com.elvaro.giftbox.main.view;

import com.elvaro.giftbox.attendance.listener.AttendanceListener;
import com.elvaro.giftbox.bean.ChristmasBean;

/**
 * The main screen as its presenter sees it.
 */
public interface MainView extends AttendanceListener {
    void onBalanceChanged(int balance, int totalCoins, int todayCoins, int todayEarn);

    void checkGuide();

    void onStatusText(String text);

    void onChristmasInfo(ChristmasBean bean);

    void showLoading();

    void hideLoading();
}
