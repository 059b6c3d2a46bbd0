/*
 * Holds three failure-category int codes; they are not final, so they cannot serve as switch case
 * labels.
 */
package com.elvaro.giftbox.bean;

/**
 * 不同任务接口返回的的错误类型
 */
public class TaskResponseType {
    public static   int SERVER_IS_EXCEPTION = 1;//请求接口失败
    public static   int BUSINESS_IS_EXCEPTION = 0;//业务上返回失败
    public static   int OTHER_IS_EXCEPTION= 2;//其他失败
}
