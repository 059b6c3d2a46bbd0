package com.elvaro.giftbox.announcement.listener;

import com.elvaro.giftbox.bean.AnnouncementBean;

import java.util.List;

/**
 * Told the server's announcements and how often (seconds) they are asked for.
 */
public interface AnnouncementListener {
    void showAnnouncements(List<AnnouncementBean> announcements, int interval);
}
