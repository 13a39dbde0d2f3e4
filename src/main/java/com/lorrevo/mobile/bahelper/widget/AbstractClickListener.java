/*
 * Click listener base that carries a position, 0 unless set, so a subclass can tell which item it
 * was attached to.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.view.View;

public abstract class AbstractClickListener implements View.OnClickListener{

    int position;

    public AbstractClickListener(int position) {
        this.position = position;
    }

    public AbstractClickListener() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
