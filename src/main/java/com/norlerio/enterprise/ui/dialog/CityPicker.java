/*
 * Wraps the library CityPickerView so that opening the picker also hides the soft keyboard, using
 * the context stored at construction.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;

import com.norlerio.android.framework.utils.SoftKeyboardUtil;
import com.lljjcoder.style.citypickerview.CityPickerView;

public class CityPicker extends CityPickerView {

    private Context context;

    public CityPicker(Context context) {
        this.context = context;
    }

    @Override
    public void showCityPicker() {
        super.showCityPicker();
        SoftKeyboardUtil.hideKeyboard(context);
    }
}
