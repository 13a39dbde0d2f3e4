/*
 * Single-method callback that gives an implementer the path of something saved.
 */
package com.lorrevo.mobile.bahelper.utils;

public interface SaveListener {
    void onSaved(String path);
}
