/*
 * Field-less marker event whose class alone tells receivers what happened.
 */
package com.lorrevo.mobile.bahelper.data.event;

public class PersonalDataUpdateEvent {
    public PersonalDataUpdateEvent() {
    }
}
