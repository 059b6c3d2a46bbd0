/*
 * Keeps a JSON list of app offers in shared preferences and decides which ones are ready to
 * announce. addOffer and removeOffer each load the whole list, change it and write it back, while
 * createOffer only builds an offer without saving it. getReadyOffers looks at the two newest
 * entries and returns those that are inside their time window and pass the daily quota. The quota
 * is a saved day marker plus a counter, both kept in shared preferences, and an offer that passes
 * the quota check uses up a slot.
 */
package com.elvaro.giftbox.wall.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.wall.bean.DelayOpenAppOffer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DelayOpenOfferStore {

	private Context context;

	private DelayOpenOfferStore(Context context) {
		this.context = context;
	}

	// 类对象的单例模式实现.
	private static DelayOpenOfferStore instance;

	/**
	 * Lazily builds the one shared store; a context given after the first call is ignored, so
	 * every preference read and write goes through the first context.
	 */
	public static synchronized DelayOpenOfferStore getInstance(Context context) {
		if (DelayOpenOfferStore.instance == null) {
			DelayOpenOfferStore.instance = new DelayOpenOfferStore(context);
		}
		return DelayOpenOfferStore.instance;
	}

	// 序列化广告列表, 空列表返回null.
	public String serializeOffers(List<DelayOpenAppOffer> offers) {
		return offers == null || offers.size() <= 0 ? null : JsonUtils.toJson(offers);
	}

	// 保存序列化后的数据.
	public void saveOffers(String text) {
		// A null text from serializeOffers is passed straight through, so removing the last offer
		// writes null under the key.
		SpUtils.putString(this.context,
				"delay_open_offer",
				text);
	}

	/**
	 * Returns null when nothing is stored or the JSON cannot be parsed; the exception is only
	 * printed, so callers check for null.
	 */
	public List<DelayOpenAppOffer> loadOffers() {
		try {
			String text = SpUtils.getString(context,
					"delay_open_offer");
			if (text != null) {
				// The anonymous TypeToken keeps the generic element type for Gson, which a plain
				// List.class would lose.
				Type dataType = new TypeToken<List<DelayOpenAppOffer>>() {
				}.getType();
				return JsonUtils.fromJson(text,
						dataType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 删除指定广告.
	public void removeOffer(String camId) {
		List<DelayOpenAppOffer> offers = this.loadOffers();
		if (offers != null) {
			// Only the first offer with a matching id is removed; breaking right after the removal
			// keeps the for-each loop from throwing ConcurrentModificationException on the changed
			// list.
			for (DelayOpenAppOffer offer : offers) {
				if (offer.getCampId().equals(camId)) {
					offers.remove(offer);
					this.saveOffers(this.serializeOffers(offers));
					break;
				}
			}
		}
	}

	// 增加指定广告.
	public void addOffer(DelayOpenAppOffer offer) {
		List<DelayOpenAppOffer> offers = this.loadOffers();
		if (offers == null) {
			offers = new ArrayList<DelayOpenAppOffer>();
		}

		// Both branches append and save; the size check only skips the duplicate scan when the
		// list is empty. An offer whose campId is already stored is dropped without writing.
		if (offers.size() > 0) {
			for (DelayOpenAppOffer item : offers) {
				if (item.getCampId().equals(offer.getCampId())) {
					return;
				}
			}
			offers.add(offer);
			this.saveOffers(this.serializeOffers(offers));
		} else {
			offers.add(offer);
			this.saveOffers(this.serializeOffers(offers));
		}
	}

	public static DelayOpenAppOffer createOffer(String camId, String pkgName,
			long installTime, boolean isDisplayed) {
		DelayOpenAppOffer offer = new DelayOpenAppOffer();

		offer.setCampId(camId);
		offer.setPkgName(pkgName);
		offer.setInstallTime(installTime);
		offer.setIsDisplayed(isDisplayed);

		return offer;
	}

	// 获取当前可展示的延时应用.
	public List<DelayOpenAppOffer> getReadyOffers() {

		List<DelayOpenAppOffer> result = null;
		List<DelayOpenAppOffer> offers = this.loadOffers();

		if (offers == null) {
			result = null;
		} else {
			// Null means nothing is stored; an empty list means offers exist but none is ready
			// yet.
			result = new ArrayList<DelayOpenAppOffer>();

			// Only the last two stored offers are checked. One installed under two minutes ago is
			// kept for a later check, and any other that is not shown (past its hour, displayed, or
			// over today's limit) is removed. Only an offer in its window is counted for the day.
			if (offers.size() == 1) {
				DelayOpenAppOffer offer = offers.get(0);
				if (this.isInInstallWindow(offer) && isDisplayableToday(offer)) {
					result.add(offer);
				} else if (System.currentTimeMillis() - offer.getInstallTime() >= 120000) {
					removeOffer(offer.getCampId());
				}
			} else if (offers.size() > 1) {
				// addOffer appends, so the end of the list holds the most recently added offer.
				DelayOpenAppOffer firstRequestOffer = offers.get(offers.size() - 1); // 缓存中的最后一个数据
				DelayOpenAppOffer secondRequestOffer = offers.get(offers.size() - 2);

				// 处理最后两个广告的时间有效性和当天是否已展示的次数问题.
				if (isInInstallWindow(firstRequestOffer)
						&& isDisplayableToday(firstRequestOffer)) {
					result.add(firstRequestOffer);
				} else if (System.currentTimeMillis() - firstRequestOffer.getInstallTime() >= 120000) {
					// removeOffer reloads and rewrites the stored list; the local offers list is
					// unchanged, so the second offer below is still read from it.
					removeOffer(firstRequestOffer.getCampId());
				}

				if (isInInstallWindow(secondRequestOffer)
						&& isDisplayableToday(secondRequestOffer)) {
					result.add(secondRequestOffer);
				} else if (System.currentTimeMillis() - secondRequestOffer.getInstallTime() >= 120000) {
					removeOffer(secondRequestOffer.getCampId());
				}

			}

		}
		return result;
	}

	// 判断安装后的时间是否在可显示的时间段内, 且未显示过.
	private boolean isInInstallWindow(DelayOpenAppOffer offer) {
		long installTimeMillis = offer.getInstallTime();
		long currentMillis = System.currentTimeMillis();

		long duration = currentMillis - installTimeMillis;

		// Example: an undisplayed offer installed 1800000 ms ago passes; one installed 90000 ms
		// ago or more than 3600000 ms ago fails.
		return duration <= 3600000 && duration >= 120000
				&& !offer.isDisplayed();
	}

	// 记录当天首次安装应用的时间.
	public void saveDayInstallTime(long currentDayInstallTime) {
		SpUtils.putLong(context,
				"current_day_install_time",
				currentDayInstallTime);
	}

	// 获取当天首次安装应用的时间.
	private long getDayInstallTime() {
		return SpUtils
				.getLong(context, "current_day_install_time");
	}

	// 判断当天已显示的次数是否超过上限, 未超过则计数加一.
	private boolean tryConsumeDailyDisplay() {
		boolean dailyDisplayLimit = false;

		int displayTimes = SpUtils
				.getInt(context,
						"current_day_display_time");
		// Counts 0 to 3 pass and are raised by one. After a new day starts the count at 1, three
		// more offers pass and the next check fails, so at most four pass per saved day.
		if (displayTimes > 3) {
			dailyDisplayLimit = true;
		} else {
			displayTimes++;
			SpUtils.putInt(context,
					"current_day_display_time",
					displayTimes);
		}
		return dailyDisplayLimit;
	}

	// 判断当前广告是否可在当天显示.
	private boolean isDisplayableToday(DelayOpenAppOffer offer) {
		Calendar calendar = Calendar.getInstance();

		boolean displayable = true;
		calendar.setTimeInMillis(offer.getInstallTime());
		// A day is its year times 1000 plus its day of the year, so a later day is larger. An offer
		// of the saved day or an earlier one counts against the saved day. With no saved day
		// time, 0 is used.
		int offerInstallDay = calendar.get(calendar.YEAR) * 1000 + calendar.get(calendar.DAY_OF_YEAR);
		Logger.debug("wss", "offerday = " + offerInstallDay);
		calendar.setTimeInMillis(getDayInstallTime());
		int dayOfInstall = calendar.get(calendar.YEAR) * 1000 + calendar.get(calendar.DAY_OF_YEAR);
		Logger.debug("wss", "installDay =" + dayOfInstall);

		if (offerInstallDay <= dayOfInstall) {
			if (tryConsumeDailyDisplay()) {
				displayable = false;
			}
		} else { // 记录新的一天首次记录时间，已经广告曝光次数
			// A later day moves the marker to this offer's install time rather than to now, and
			// sets the counter to 1 so this offer is the day's first display.
			saveDayInstallTime(offer.getInstallTime());
			SpUtils.putInt(context,
					"current_day_display_time",
					1);
		}

		return displayable;
	}
}
