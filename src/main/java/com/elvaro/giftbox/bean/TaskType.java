/*
 * Names int codes for kinds of task, from 1 up to 41 plus 10001. Because they are public static
 * final ints, they are compile-time constants, inlined into calling code and usable as switch case
 * labels, and a changed value only takes effect in callers once they are recompiled. All 35 values
 * are distinct, with gaps such as 15, 20 to 22, 27, 29 and 36 that have no name here.
 */
package com.elvaro.giftbox.bean;

/**
 * 任务类型
 */
public class TaskType {
    /**
     * 广告任务
     */
    public final static int AD = 10001;
    /**
     * 视频
     */
    public final static int VIDEO = 2;
    /**
     * Declarations are not in value order (31, 19, 34, 33 and so on), so a new code has to be
     * checked against the whole class to avoid reusing a value.
     */
    public final static int IRONSRC_AD = 31;
    public final static int QUICKMOBI_DETAIL = 19;
    public final static int MOBPOWER_VIDEO=34;//mobpower视频广告
    public final static int IRONSRC_OFFER_WALL = 33;//ironsrcofferwall
    public final static int POLLISH_SURVEY = 35;//pollish问卷
    public final static int TAPJOY_AD = 30;//Tapjoy视频广告
    public final static int TAPJOY_OFFER_WALL = 32;//Tapjoy积分墙
    public final static int FACEBOOK_SHARE = 5;
    public final static int FACEBOOK_LIKE_US = 6;
    public final static int TWITTER_SHARE = 7;
    public final static int TWITTER_LIKE_US = 8;
    public final static int ADGATE_VIDEO = 37;//ADGATE视频广告
    public final static int ADGATE_OFFER_WALL = 38;//ADGATE积分墙
    public final static int PERSONALY_OFFER_WALL = 39;//personaly积分墙
    public final static int PERSONALY_VIDEO = 40;//personaly视频广告
    public final static int ADCOLONY_VIDEO = 41;//ADCOLONY　视频
    /**
     * 积分墙
     */
    public final static int SCORE = 4;
    /**
     * 邀请好友
     */
    public final static int INVITATION = 16;

    /**
     * 签到
     */
    public final static int DAILY_ATTENDANCE = 3;

    /**
     * 接受礼包任务
     */
    public final static int OFFER = 1;
    /**
     * 超音速
     */
    public final static int SUPERSONIC_OFFERS = 9;

    /**
     * 活动
     */
    public final static int RECEIVE_GOLD_ACTIVE = 23;

    //抽奖券 type
    public final static int TICKET = 24;
    /**
     * Again out of order: 17, 28 and 18 sit among higher codes, and lower ones follow.
     */
    public final static int AMAZON_TASK = 17;
    public final static int CHRISTMAS_ACTIVE = 28;
    public final static int LOTTERY = 18;
    //adxmi视频type
    public final static int ADXMI_VIDEO_TYPE=10;
    //adxmi推荐墙type
    public final static int ADXMI_OFFERWALL_TYPE=11;
    //loopme视频
    public final static int LOOPME_VIDEO_TYPE = 12;
    //多盟视频
    public final static int DOMOB_VIDEO_TYPE = 13;
    //多盟积分墙
    public final static int DOMOB_OFFERWALL_TYPE = 14;
    /**
     * Facebook安装广告
     */
    public final static int FACEBOOK_INSTALL = 25;
    /**
     * Facebook登录激活
     */
    public final static int FACEBOOK_LOGIN = 26;
}
