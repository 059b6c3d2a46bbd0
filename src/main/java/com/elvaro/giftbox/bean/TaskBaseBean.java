/*
 * Holds one task entry: display strings, an amount, a type code and a remaining time, plus a
 * nested list of further TaskBaseBean entries, so one instance can be the root of a task tree.
 * Every field is private and reached only through a matching getter and setter, and nothing keeps
 * any field consistent with another. Java serialization of a tree requires the runtime list inside
 * each node to be serializable as well, or it fails with NotSerializableException. The no-argument
 * constructor leaves every int at 0, remain_time at 0 and every reference null, so callers reading
 * a bean that was filled only in part must expect nulls.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务Bean
 */
public class TaskBaseBean implements Serializable {
    private int task_pannel_id;
    private int task_id;
    private int task_type_id;
    private String task_name;
    private String task_icon;
    private String task_tags_icon;
    private String task_desc;
    private int task_amount;
    private int task_is_dir;
    /**
     * Kept separately from task_childrens: no code here sets it from the list size, so the two can
     * disagree.
     */
    private int task_childs_imp_size;
    private int task_show_more;
    /**
     * Recursive field that makes the bean a tree node; it is null unless set, and it is stored and
     * returned as the same reference, so changes made through the getter's list alter this bean.
     */
    private List<TaskBaseBean> task_childrens;
    /**
     * A long, unlike the int fields, and never read or adjusted by any other member here.
     */
    private long remain_time;
    private String task_ad_pid;
    private String task_title_tips;

    public TaskBaseBean() {
    }

    /**
     * Assigns each argument to the field of the same name in parameter order; several int
     * parameters sit next to each other, so swapped arguments such as task_id and task_type_id
     * still compile and go unnoticed.
     */
    public TaskBaseBean(int task_pannel_id, int task_id, int task_type_id, String task_name, String task_icon, String task_tags_icon, String task_desc, int task_amount, int task_is_dir, int task_childs_imp_size, int task_show_more, List<TaskBaseBean> task_childrens, long remain_time, String task_ad_pid, String task_title_tips) {
        this.task_pannel_id = task_pannel_id;
        this.task_id = task_id;
        this.task_type_id = task_type_id;
        this.task_name = task_name;
        this.task_icon = task_icon;
        this.task_tags_icon = task_tags_icon;
        this.task_desc = task_desc;
        this.task_amount = task_amount;
        this.task_is_dir = task_is_dir;
        this.task_childs_imp_size = task_childs_imp_size;
        this.task_show_more = task_show_more;
        this.task_childrens = task_childrens;
        this.remain_time = remain_time;
        this.task_ad_pid = task_ad_pid;
        this.task_title_tips = task_title_tips;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(int task_type_id) {
        this.task_type_id = task_type_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_icon() {
        return task_icon;
    }

    public void setTask_icon(String task_icon) {
        this.task_icon = task_icon;
    }

    public String getTask_tags_icon() {
        return task_tags_icon;
    }

    public void setTask_tags_icon(String task_tags_icon) {
        this.task_tags_icon = task_tags_icon;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public int getTask_amount() {
        return task_amount;
    }

    public void setTask_amount(int task_amount) {
        this.task_amount = task_amount;
    }

    public int getTask_is_dir() {
        return task_is_dir;
    }

    public void setTask_is_dir(int task_is_dir) {
        this.task_is_dir = task_is_dir;
    }

    public int getTask_childs_imp_size() {
        return task_childs_imp_size;
    }

    public void setTask_childs_imp_size(int task_childs_imp_size) {
        this.task_childs_imp_size = task_childs_imp_size;
    }

    public int getTask_show_more() {
        return task_show_more;
    }

    public void setTask_show_more(int task_show_more) {
        this.task_show_more = task_show_more;
    }

    /**
     * Returns the stored list itself, not a copy; it may be null.
     */
    public List<TaskBaseBean> getTask_childrens() {
        return task_childrens;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show through this bean.
     */
    public void setTask_childrens(List<TaskBaseBean> task_childrens) {
        this.task_childrens = task_childrens;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    public int getTask_pannel_id() {
        return task_pannel_id;
    }

    public void setTask_pannel_id(int task_pannel_id) {
        this.task_pannel_id = task_pannel_id;
    }

    public String getTask_ad_pid() {
        return task_ad_pid;
    }

    public void setTask_ad_pid(String task_ad_pid) {
        this.task_ad_pid = task_ad_pid;
    }

    public String getTask_title_tips() {
        return task_title_tips;
    }

    public void setTask_title_tips(String task_title_tips) {
        this.task_title_tips = task_title_tips;
    }

    /**
     * Prints the children through List.toString, which calls each child's toString in turn, so a
     * deep tree gives long output, and the children must not form a cycle back to this bean or the
     * recursion never ends. String fields are wrapped in single quotes, so a null name prints as
     * 'null', the same as the text "null".
     */
    @Override
    public String toString() {
        return "TaskBaseBean{" +
                "task_pannel_id=" + task_pannel_id +
                ", task_id=" + task_id +
                ", task_type_id=" + task_type_id +
                ", task_name='" + task_name + '\'' +
                ", task_icon='" + task_icon + '\'' +
                ", task_tags_icon='" + task_tags_icon + '\'' +
                ", task_desc='" + task_desc + '\'' +
                ", task_amount=" + task_amount +
                ", task_is_dir=" + task_is_dir +
                ", task_childs_imp_size=" + task_childs_imp_size +
                ", task_show_more=" + task_show_more +
                ", task_childrens=" + task_childrens +
                ", remain_time=" + remain_time +
                ", task_ad_pid='" + task_ad_pid + '\'' +
                ", task_title_tips='" + task_title_tips + '\'' +
                '}';
    }
}
