/*
 * Holds the version the country database was upgraded from, -1 until CountryDbHelper.onUpgrade
 * sets it.
 */
package com.elvaro.giftbox.reward.db;

public class DbVersion {
	public static int upgradeFromVersion = -1;
}
