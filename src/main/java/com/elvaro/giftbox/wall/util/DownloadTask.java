package com.elvaro.giftbox.wall.util;

/**
 * One row of the request log (StatisticsDbHelper): the address of a wall request that failed and
 * how many times it was tried.
 */
class DownloadTask {
    private final String id;
    private final String msg;
    private final int times;

    DownloadTask(String id, String msg, int times) {
        this.id = id;
        this.msg = msg;
        this.times = times;
    }

    String getMsg() {
        return msg;
    }

    int getTimes() {
        return times;
    }
}
