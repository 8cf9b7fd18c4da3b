/*
 * A NumberPicker whose values are indices into the adapter's texts. User scrolls arrive through
 * onValueChange and setCurrentItem reports its own changes; both pass old and new index to every
 * listener added with addChangingListener. setViewAdapter rebuilds the range and labels without
 * notifying anyone.
 */
package com.mobile.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts (years, months, days) for the file manager's advanced search.
 */
public class SeniorSearchDateWheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {
	/**
	 * Listeners are called in the order added; there is no way to remove one.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public SeniorSearchDateWheelView(Context context) {
		this(context, null);
	}

	public SeniorSearchDateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without wrapping, scrolling stops at the first and last item; blocking descendant focus
		// keeps the picker's text editor from taking focus.
		setWrapSelectorWheel(false);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(this);
	}

	/** Replaces the items; the current item is kept when the new list still has it. */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		int current = getValue();
		String[] texts = adapter.getTexts();
		// The old labels are cleared before min and max change, so the picker never pairs the old
		// array with the new range.
		setDisplayedValues(null);
		setMinValue(0);
		// An empty list still leaves one value, 0, with no labels.
		setMaxValue(Math.max(0, texts.length - 1));
		setDisplayedValues(texts.length == 0 ? null : texts);
		// The old index is kept but capped: index 30 with 28 new items becomes 27.
		setValue(Math.min(current, getMaxValue()));
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		// The index is held to 0..max, and listeners are told only when the value actually
		// changed, as setValue does not fire onValueChange.
		setValue(Math.max(0, Math.min(index, getMaxValue())));
		if (old != getValue()) {
			notifyChanged(old, getValue());
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		notifyChanged(oldVal, newVal);
	}

	private void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public interface OnWheelChangedListener {
		void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue);
	}

	/** The wheel's items. */
	public class ArrayWheelAdapter<T> {
		private T[] items;

		public ArrayWheelAdapter(Context context, T[] items) {
			this.items = items;
		}

		/**
		 * A null item array gives no texts; each item goes through String.valueOf, so a null
		 * element shows as "null".
		 */
		String[] getTexts() {
			String[] texts = new String[items == null ? 0 : items.length];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = String.valueOf(items[i]);
			}
			return texts;
		}
	}
}
