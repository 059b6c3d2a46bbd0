/*
 * Carries a ProtocolHeader result together with two separate lists of TaskBaseBean, top and
 * bottom, each entry of which may hold nested child tasks. Java serialization only succeeds if
 * ProtocolHeader and both runtime list objects are serializable.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tasks响应Bean
 */
public class TasksBean implements Serializable{
    /**
     * Null after the no-argument constructor until a value is set.
     */
    private ProtocolHeader result;
    /**
     * Both lists are stored and returned by reference with no copying, and either may be null.
     */
    private List<TaskBaseBean> top_task_list;
    private List<TaskBaseBean> bottom_task_list;

    public TasksBean() {
    }

    public TasksBean(ProtocolHeader result, List<TaskBaseBean> top_task_list, List<TaskBaseBean> bottom_task_list) {
        this.result = result;
        this.top_task_list = top_task_list;
        this.bottom_task_list = bottom_task_list;
    }

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }


    public List<TaskBaseBean> getTop_task_list() {
        return top_task_list;
    }

    public void setTop_task_list(List<TaskBaseBean> top_task_list) {
        this.top_task_list = top_task_list;
    }

    public List<TaskBaseBean> getBottom_task_list() {
        return bottom_task_list;
    }

    public void setBottom_task_list(List<TaskBaseBean> bottom_task_list) {
        this.bottom_task_list = bottom_task_list;
    }

    /**
     * Expands both lists, and through TaskBaseBean.toString every nested child, so output grows
     * with the whole tree.
     */
    @Override
    public String toString() {
        return "TasksBean{" +
                "result=" + result +
                ", top_task_list=" + top_task_list +
                ", bottom_task_list=" + bottom_task_list +
                '}';
    }
}
