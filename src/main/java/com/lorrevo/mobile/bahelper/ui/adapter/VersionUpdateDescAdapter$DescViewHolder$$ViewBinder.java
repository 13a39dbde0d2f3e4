/*
 * Connects VersionUpdateDescAdapter.DescViewHolder to its layout. bind finds the required
 * item_version_update_desc view in the source, casts it into the holder's itemVersionUpdateDesc
 * field and returns an unbinder. Unbinding sets that field to null and drops the held target, so a
 * second unbind throws IllegalStateException.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class VersionUpdateDescAdapter$DescViewHolder$$ViewBinder<T extends VersionUpdateDescAdapter.DescViewHolder>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.item_version_update_desc, "field 'itemVersionUpdateDesc'");
		target.itemVersionUpdateDesc = finder.castView(view, R.id.item_version_update_desc, "field 'itemVersionUpdateDesc'");
		return unbinder;
	}

	/**
	 * A subclass can override this to return an unbinder that releases more fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends VersionUpdateDescAdapter.DescViewHolder> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if(target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}else {
				this.releaseFields(target);
				target = null;
			}
		}

		protected void releaseFields(T target) {
			target.itemVersionUpdateDesc = null;
		}
	}
}
