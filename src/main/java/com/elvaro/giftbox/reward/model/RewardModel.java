package com.elvaro.giftbox.reward.model;

/**
 * Marker interface with no methods, implemented by RewardLoader so that it can be held by this
 * type.
 */
public interface RewardModel {
}
