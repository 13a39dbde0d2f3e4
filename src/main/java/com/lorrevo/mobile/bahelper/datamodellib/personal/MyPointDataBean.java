/*
 * Serializable holder for a user's points data: the current points, the total points, and a float
 * defeat rate. Each has a plain getter and setter.
 */
package com.lorrevo.mobile.bahelper.datamodellib.personal;

import java.io.Serializable;

public class MyPointDataBean implements Serializable{

    private  long point;
    private  long point_total;
    private  float defeat_rate;

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public long getPoint_total() {
        return point_total;
    }

    public void setPoint_total(long point_total) {
        this.point_total = point_total;
    }

    public float getDefeat_rate() {
        return defeat_rate;
    }

    public void setDefeat_rate(float defeat_rate) {
        this.defeat_rate = defeat_rate;
    }
}
