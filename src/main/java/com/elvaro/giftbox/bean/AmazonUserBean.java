package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * The user's figures on the Amazon tasks: orders accepted and coins earned with them.
 */
public class AmazonUserBean implements Serializable {
    private int order_count;
    private int coins;
}
