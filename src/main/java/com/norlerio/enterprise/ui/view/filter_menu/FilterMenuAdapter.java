/*
 * Shows a row of filter columns, one for each FilterRule. Each column's text is its rule's current
 * choice. Tapping a column opens a ListPopupPicker anchored to it, and the adapter-wide
 * selectedIndex marks which column has its popup open. Picking an entry stores the index in the
 * rule, shows the chosen text and passes the matching entry from the rule's values to its
 * OnValueChange. Closing the popup resets the selection.
 */
package com.norlerio.enterprise.ui.view.filter_menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.ui.dialog.ListPopupPicker;

import java.util.Arrays;

public class FilterMenuAdapter extends BaseAdapterX<FilterMenuAdapter.FilterRule> {
    /**
     * Position whose popup is open, or -1 when none. All bound items share it, so at most one
     * shows the raised arrow after a rebind.
     */
    private int selectedIndex = -1;
    private ListPopupPicker picker;

    /**
     * The rules are shown in the order they are passed.
     */
    public FilterMenuAdapter(FilterRule... rules) {
        setData(Arrays.asList(rules));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Lays the rules out side by side in a single row on a white background.
        ColumnLayoutHelper helper = new ColumnLayoutHelper();
        helper.setHasHeader(true);
        helper.setHasFooter(true);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_filter, null, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterRule rule = getData().get(position);
        AppCompatTextView itemView = (AppCompatTextView) holder.itemView;
        refreshStatus(itemView, position, selectedIndex == position);
        String[] names = rule.getNames(itemView.getContext());
        String[] values = rule.getValues(itemView.getContext());
        // A tap on an item whose popup is not already open marks that item selected. It then
        // rebinds every item so the arrows update, and opens a picker seeded with the item's
        // current text and the names.
        itemView.setOnClickListener(view -> {
            if (selectedIndex != position) {
                selectedIndex = position;
                notifyDataSetChanged();
                picker = new ListPopupPicker(view.getContext(),
                        (popupPicker, index, value) -> {
                            // The picker reports an index into names, and the same index selects
                            // from values, so the two arrays must line up. With names {A,B} and
                            // values {a,b}, choosing index 1 sends "b".
                            rule.selectedIndex = index;
                            itemView.setText(value);
                            if (rule.onValueChange != null) {
                                rule.onValueChange.onChange(values[index]);
                            }
                        }, itemView.getText().toString(), names);
                // Dismissal clears the selection and turns only this item's arrow back down,
                // without a full rebind.
                picker.setOnDismissListener(() -> {
                    selectedIndex = -1;
                    refreshStatus(itemView, position, false);
                });
                picker.show(itemView);
            }
        });
        // rule.selectedIndex starts at 0, so an item shows its first name until a choice is made.
        itemView.setText(names[rule.selectedIndex]);
    }


    /**
     * Up arrow while selected, down otherwise. Every item except the last uses the divider
     * variant, so no divider follows the final column.
     */
    private void refreshStatus(AppCompatTextView view, int position, boolean selected) {
        if (position == getItemCount() - 1) {
            if (selected) {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, null, null, ContextCompat.getDrawable(view.getContext(), R.drawable.ic_spinner_right_15dp_up), null);
                view.setSelected(true);
            } else {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, null, null, ContextCompat.getDrawable(view.getContext(), R.drawable.ic_spinner_right_15dp_down), null);
                view.setSelected(false);
            }
        } else {
            if (selected) {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, null, null, ContextCompat.getDrawable(view.getContext(), R.drawable.ic_spinner_right_15dp_up_with_divider), null);
                view.setSelected(true);
            } else {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, null, null, ContextCompat.getDrawable(view.getContext(), R.drawable.ic_spinner_right_15dp_down_with_divider), null);
                view.setSelected(false);
            }
        }
    }

    public interface OnValueChange {
        void onChange(String value);
    }

    /**
     * One filter column: names are the labels shown, values are what onValueChange receives.
     */
    public static class FilterRule {
        private int namesId;
        private int valuesId;
        private int selectedIndex = 0;
        private OnValueChange onValueChange;
        protected String[] mNames;
        protected String[] mValues;

        public FilterRule(int namesId, OnValueChange onValueChange) {
            this(namesId, -1, onValueChange);
        }

        public FilterRule(int namesId, int valuesId, OnValueChange onValueChange) {
            this.namesId = namesId;
            this.valuesId = valuesId;
            this.onValueChange = onValueChange;
        }

        public FilterRule(String[] names, String[] values, OnValueChange onValueChange) {
            this.mNames = names;
            this.mValues = values;
            this.onValueChange = onValueChange;
        }

        /**
         * Resolution order: the explicit array first, then names when valuesId is -1 (the
         * two-argument constructor sets it), then the string-array resource.
         */
        public String[] getValues(Context context) {
            if (mValues != null) {
                return mValues;
            }
            if (valuesId == -1) {
                return getNames(context);
            }
            return context.getResources().getStringArray(valuesId);
        }

        public String[] getNames(Context context) {
            if (mNames != null) {
                return mNames;
            }
            return context.getResources().getStringArray(namesId);
        }
    }
}
