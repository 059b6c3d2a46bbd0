/*
 * Runs a repeating check, about every two minutes, that turns ready offers into notifications.
 * scheduleOpenCheck either sends the check broadcast at once or sets an alarm for whatever remains
 * of the two minutes since the last check. The inner receiver handles that broadcast by asking
 * DelayOpenOfferStore for ready offers, notifying and removing them, then saving the check time
 * and scheduling again. The broadcasts are handled here only after registerReceiver and until
 * unregisterReceiver.
 */
package com.elvaro.giftbox.wall.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvaro.giftbox.common.NotificationHelper;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.wall.bean.DelayOpenAppOffer;

import java.util.List;

public class DelayOpenScheduler {

	private Context context;
	private AlarmManager alarmManager;
	private OpenOfferReceiver receiver;

	DelayOpenScheduler(Context context) {
		this.context = context;
		this.alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);
		this.receiver = new OpenOfferReceiver();
	}

	private static DelayOpenScheduler instance;

	/**
	 * Lazily creates one shared scheduler, which keeps the first context it is given.
	 */
	public static DelayOpenScheduler getInstance(Context context) {
		if (DelayOpenScheduler.instance == null) {
			DelayOpenScheduler.instance = new DelayOpenScheduler(context);
		}
		return DelayOpenScheduler.instance;
	}

	public void registerReceiver() {
		// A receiver dropped by unregisterReceiver is made anew.
		if (this.receiver == null) {
			this.receiver = new OpenOfferReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.delay.open.offer");
		this.context.registerReceiver(this.receiver, intentFilter);

	}

	public void scheduleOpenCheck() {
		try {
			long currentTime = System.currentTimeMillis();
			long lastTime = this.getCheckTime();
			long interval = 0;

			// Example: a last check 50000 ms ago gives an alarm in 70000 ms, and one 150000 ms ago
			// sends the broadcast at once. With no saved time, the first check waits the full two
			// minutes.
			if (lastTime == 0) { // 第一次
				interval = 120000;
			} else {
				if ((currentTime - lastTime) >= 120000) { // 超过指定延时
					interval = 0;
				} else {
					interval = 120000 - (currentTime - lastTime);
				}
			}

			Intent intent = new Intent("com.delay.open.offer");
			if (interval == 0) {
				this.context.sendBroadcast(intent);
			} else {
				long triggerAtTime = System.currentTimeMillis() + interval;
				// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a new
				// alarm replaces any pending one instead of adding a second.
				PendingIntent pending = PendingIntent.getBroadcast(context, 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime,
						pending);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取上次检查的时间.
	private long getCheckTime() {
		return SpUtils.getLong(context, "check_time_key");
	}

	// 记录当前时间.
	private void saveCheckTime() {
		SpUtils.putLong(context, "check_time_key",
				System.currentTimeMillis());
	}

	public void unregisterReceiver() {
		if (this.receiver != null) {
			this.context.unregisterReceiver(this.receiver);
			this.receiver = null;
		}
	}

	class OpenOfferReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug("wss", "监听到广播");
			if ("com.delay.open.offer".equals(action)) {
				List<DelayOpenAppOffer> delayOpenAppOffers = DelayOpenOfferStore
						.getInstance(context).getReadyOffers();
				if (delayOpenAppOffers != null) {
					int size = delayOpenAppOffers.size();
					DelayOpenHelper.getInstance(DelayOpenScheduler.this.context).prepare();
					Logger.debug("wss", "app安装个数" + size);
					for (int i = 0; i < size; i++) {
						// getReadyOffers returns at most two offers. The first, the newest stored
						// one, gets notification id 257 and the second gets 258, so each has its
						// own notification slot.
						if (i == 0) {
							Logger.debug(
									"wss",
									"delayOpenAppOffers.get(i).getPkgName() = "
											+ delayOpenAppOffers.get(i)
													.getPkgName());
							//发送通知
							NotificationHelper.showNotification(
									context,
									257,
									delayOpenAppOffers.get(i)
											.getPkgName(),
									"",
									"Earn Cash",
									"The more tasks you complete, the more money you will make! please click me and complete task!");
						} else if (i == 1) {
							NotificationHelper.showNotification(
									context,
									258,
									delayOpenAppOffers.get(i)
											.getPkgName(),
									"",
									"Earn Cash",
									"The more tasks you complete, the more money you will make! please click me and complete task!");
						}
						// 移除已显示tip的应用
						DelayOpenOfferStore.getInstance(context).removeOffer(
								delayOpenAppOffers.get(i).getCampId());
					}
				}

				// 设置新的定时器
				DelayOpenScheduler.this.saveCheckTime();
				// Saving the time first makes the next interval nearly the full 120000 ms, so the
				// loop does not fire again at once.
				DelayOpenScheduler.this.scheduleOpenCheck();
			}
		}
	}

}
