/*
 * Picks which of an offer's video files to play, based on how fast the device's connection looks.
 * It returns null when the offer has no files or there is no connected active network. Otherwise
 * it maps the bandwidth estimate from the connection-class library, or the active network type
 * when that estimate is UNKNOWN, to an index from 0 (lowest) to 3 (highest) into the
 * adgate_video_qualities string array. findVideoForQuality then returns a file whose quality
 * string matches that entry or a lower one, falling back to the first file.
 */
package com.ixtevel.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixtevel.resources.R;
import com.ixtevel.sdk.model.VideoData;
import com.ixtevel.sdk.model.VideoFile;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.HashMap;
import java.util.Map;

public class VideoSelector {

    public static VideoFile selectVideo(final Context context, final VideoData videoData) {
        if (videoData.files == null || videoData.files.length == 0) {
            AdLogger.error("Offer does not have videos");
            return null;
        }

        final NetworkInfo networkInfo = getActiveNetworkInfo(context);

        if (!isConnected(context, networkInfo)) {
            AdLogger.error("Device is not connected to internet");
            return null;
        }

        // Indexes up to 3 are used below, so this resource array needs at least four entries,
        // ordered from lowest to highest quality.
        final String qualities[] = context.getResources().getStringArray(R.array.adgate_video_qualities);
        // Stays 0 for POOR bandwidth, for the slow mobile types listed below and for any mobile
        // subtype the switch does not list.
        int desiredQuality = 0;
        final ConnectionQuality quality = ConnectionClassManager.getInstance().getCurrentBandwidthQuality();

        // A known bandwidth estimate takes precedence; the network type is only consulted when the
        // library reports UNKNOWN.
        if (quality != ConnectionQuality.UNKNOWN) {
            switch (quality) {
                case EXCELLENT: {
                    desiredQuality = 3;
                    break;
                }
                case GOOD: {
                    desiredQuality = 2;
                    break;
                }
                case MODERATE: {
                    desiredQuality = 1;
                    break;
                }
                case POOR:
                default: {
                    desiredQuality = 0;
                    break;
                }
            }
        } else {
            if (isWifiConnected(context, networkInfo)) {
                AdLogger.info("Device is connected to a wi-fi network");
                desiredQuality = 3; // Best quality
            } else {
                // Choose video quality based on connection type for mobile network
                AdLogger.info("Device is connected to mobile network");

                // networkInfo is non-null here because isConnected already returned true for it.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP: {
                        desiredQuality = 3;
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD: {
                        desiredQuality = 2;
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA: {
                        desiredQuality = 1;
                        break;
                    }
                    // These slow types keep desiredQuality at 0 and only add a warning; the video
                    // is still selected.
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        AdLogger.warning("Internet connection could be too slow to display a video");
                        break;
                    }
                }
            }
        }

        AdLogger.info("Desired video quality: " + qualities[desiredQuality]);
        return findVideoForQuality(qualities, desiredQuality, videoData);
    }

    /**
     * Files are keyed by their quality string, so if two files share a quality the later one in
     * the array wins.
     */
    private static VideoFile findVideoForQuality(final String[] qualities, int desiredQuality, final VideoData data) {
        final Map<String, VideoFile> videoFiles = new HashMap<>();

        for (final VideoFile videoFile : data.files) {
            videoFiles.put(videoFile.quality, videoFile);
        }

        // Searches downward only, e.g. desired 2 with files for qualities[0] and qualities[3]
        // returns the qualities[0] file, never a higher one.
        for (int i = desiredQuality; i >= 0; i--) {
            final VideoFile videoFile = videoFiles.get(qualities[i]);

            if (videoFile != null) {
                return videoFile;
            }
        }

        AdLogger.warning("No video with quality " + qualities[desiredQuality] + " available");
        // When no file matches any quality at or below the desired one, the first file in array
        // order is used; selectVideo has already ensured the array is non-empty.
        return data.files[0];
    }

    private static NetworkInfo getActiveNetworkInfo(final Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    private static boolean isConnected(final Context context, final NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected();
    }

    private static boolean isWifiConnected(final Context context, final NetworkInfo networkInfo) {
        // Wi-Fi counts only when the network is also connected, so a null networkInfo yields
        // false.
        return isConnected(context, networkInfo) && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
