package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * The user's figures on the Amazon tasks; the screens read none of them.
 */
public class AmazonUserBean implements Serializable {
}
