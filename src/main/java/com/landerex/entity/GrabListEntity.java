/*
 * One customer group in the grab list, together with its TaskListEntity items. TaskList starts as
 * an empty ArrayList, so a new instance returns a usable list instead of null. Day, OrderType and
 * OrderCount are kept as strings, and Loe is the only field with a setter.
 */
package com.landerex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抢单的一组：一个客户及其任务（Day：0 今天，1 明天，2 后天，3 急修）
 */
public class GrabListEntity implements Serializable {

    private String CustomerName;
    private String Day;
    private String OrderType;
    private String OrderCount;
    private String Lae;
    private String Loe;
    private List<TaskListEntity> TaskList = new ArrayList<TaskListEntity>();

    public String getCustomerName() {
        return CustomerName;
    }

    public String getDay() {
        return Day;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public String getLae() {
        return Lae;
    }

    public String getLoe() {
        return Loe;
    }

    public void setLoe(String loe) {
        Loe = loe;
    }

    public List<TaskListEntity> getTaskList() {
        return TaskList;
    }
}
