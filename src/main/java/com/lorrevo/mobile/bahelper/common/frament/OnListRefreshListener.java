/*
 * A single callback, onRefresh, which BaseListFragment stores as refreshListener.
 */
package com.lorrevo.mobile.bahelper.common.frament;

public interface OnListRefreshListener
{
	public void onRefresh();
}
