/*
 * Builds an input row as a horizontal layout of an optional label, an EditText taking the
 * remaining width and a clear button, in that child order. Every constructor ends in
 * initAttributes, which creates the children, applies styled attributes and adds them. The view
 * itself listens to the EditText's text and focus and to the button's clicks. The clear button
 * shows while there is text, and after a focus change only while focused.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;

public class ClearableEditText extends LinearLayoutCompat implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
	private EditText editText;
	private ImageView clearButton;

	private TextView label;

	public ClearableEditText(Context context) {
		this(context, null);
	}

	public ClearableEditText(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClearableEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(HORIZONTAL);
		initAttributes(context, attrs);
	}

	public String getText() {
		// Returns the trimmed text, or null when it is empty or only spaces: "  ab " gives "ab", "
		// " gives null.
		return TextUtils.isEmpty(this.editText.getText().toString().trim()) ?
				null : this.editText.getText().toString().trim();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, including the setText("") from the clear button, which hides the
		// button again; unlike onFocusChange it ignores focus.
		if (TextUtils.isEmpty(s)) {
			clearButton.setVisibility(GONE);
		} else {
			clearButton.setVisibility(VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!TextUtils.isEmpty(editText.getText()) && hasFocus) {
			clearButton.setVisibility(VISIBLE);
		} else {
			clearButton.setVisibility(GONE);
		}
	}

	@Override
	protected boolean hasDividerBeforeChildAt(int i) {
		boolean result = false;
		// Only a divider before index 1, between the label and the EditText, is drawn. It needs a
		// visible label and SHOW_DIVIDER_BEGINNING set; all other divider positions are
		// suppressed.
		if (i == 1 && label.getVisibility() == VISIBLE) {
			result = (getShowDividers() & SHOW_DIVIDER_BEGINNING) != 0;
		}
		return result;
	}

	private void initAttributes(Context context, @Nullable AttributeSet attrs) {
		label = new TextView(context);
		label.setVisibility(GONE);

		editText = new EditText(context);
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);
		// Removes the EditText's own background so only this layout's background and dividers
		// show.
		editText.setBackgroundDrawable(null);

		clearButton = new ImageView(context);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(GONE);

		// Attributes are read by raw index into R.styleable.ClearableEditText, so the numbers must
		// match that generated array. Each read runs only when the attribute is present, leaving
		// platform defaults otherwise.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);

		// label
		if (a.hasValue(7)) {
			String labelText = a.getString(7);
			label.setText(labelText);
			label.setVisibility(VISIBLE);
		}
		if (a.hasValue(8)) {
			int labelColor = a.getColor(8, label.getCurrentTextColor());
			label.setTextColor(labelColor);
		}
		if (a.hasValue(9)) {
			float labelTextSize = a.getDimension(9,
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, editText.getTextSize(), getResources().getDisplayMetrics()));
			// getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to
			// avoid scaling it a second time.
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
		}

		// edit text
		if (a.hasValue(4)) {
			float textSize = a.getDimension(4,
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, editText.getTextSize(), getResources().getDisplayMetrics()));
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		if (a.hasValue(2)) {
			int hintTextColor = a.getColor(2, Color.GRAY);
			editText.setHintTextColor(hintTextColor);
		}
		if (a.hasValue(1)) {
			String hint = a.getString(1);
			editText.setHint(hint);
		}
		if (a.hasValue(3)) {
			int textColor = a.getColor(3, editText.getCurrentTextColor());
			editText.setTextColor(textColor);
		}
		if (a.hasValue(5)) {
			int maxLength = a.getInt(5, Integer.MAX_VALUE);
			// setFilters replaces any existing filters with this single length cap.
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
		if (a.hasValue(6)) {
			int inputType = a.getInt(6, InputType.TYPE_NULL);
			editText.setInputType(inputType);
		}

		// clear button
		if (a.hasValue(0)) {
			Drawable clearButtonDrawable = a.getDrawable(0);
			clearButton.setImageDrawable(clearButtonDrawable);
		}
		a.recycle();
		// Margins only appear when dividers are shown: if common_margin_small is 8 px, the label
		// gets 24 px on its right and the EditText 8 px on its left.
		int midMargin = getShowDividers() != SHOW_DIVIDER_NONE ?
				getResources().getDimensionPixelSize(R.dimen.common_margin_small) : 0;
		LayoutParams labelLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		labelLayoutParams.rightMargin = midMargin * 3;
		addView(label, labelLayoutParams);

		// Width 0 with weight 1 gives the EditText all space left after the label and clear button
		// are measured.
		LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		editParams.gravity = Gravity.CENTER_VERTICAL;
		editParams.leftMargin = midMargin;
		editParams.weight = 1;
		addView(editText, editParams);

		LayoutParams deleteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		deleteParams.gravity = Gravity.CENTER_VERTICAL;
		addView(clearButton, deleteParams);
	}
}
