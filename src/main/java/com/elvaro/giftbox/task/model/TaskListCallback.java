/*
 * Receives a loaded task list as ApiRequest request parameters.
 */
package com.elvaro.giftbox.task.model;

import com.elvaro.giftbox.utils.ApiRequest;

import java.util.List;

public interface TaskListCallback {
    void onTaskListLoaded(List<ApiRequest.RequestParam> params);
}
