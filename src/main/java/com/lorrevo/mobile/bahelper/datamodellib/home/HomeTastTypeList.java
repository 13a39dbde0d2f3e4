/*
 * Serializable holder for a list of HomeTastTypeBean entries kept in task_type, exposed through a
 * plain getter and setter.
 */
package com.lorrevo.mobile.bahelper.datamodellib.home;

import java.io.Serializable;
import java.util.List;

public class HomeTastTypeList implements Serializable {
    private List<HomeTastTypeBean> task_type;

    public List<HomeTastTypeBean> getTask_type() {
        return task_type;
    }

    public void setTask_type(List<HomeTastTypeBean> task_type) {
        this.task_type = task_type;
    }
}
