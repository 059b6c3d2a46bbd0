package com.elvaro.giftbox.task.presenter;

import com.elvaro.giftbox.task.view.TaskView;

/**
 * The task tab's presenter: TaskPresenter speaking to a TaskView.
 */
public class TaskPresenterImpl extends TaskPresenter {

    public TaskPresenterImpl(TaskView view) {
        super(view);
    }
}
