/*
 * Field-less marker event, where posting the instance is the whole signal.
 */
package com.lorrevo.mobile.bahelper.data.event;

public class TaskShareEvent {
    public TaskShareEvent() {
    }
}
