/*
 * Bottom-sheet single-choice picker built on a WheelView. showSimple fills the wheel with the item
 * titles, preselects the item whose value equals the given string, and shows the sheet. The ensure
 * button reports the chosen index back through DialogCallBack.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.view.WheelView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class SimpleSingleDialog extends BottomSheetDialog {
    /**
     * Items are cleared at the start of each showSimple call on the same instance.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Index in datas of the preselected item. It is reset to 0 on each showSimple call.
     */
    private int position = 0;
    private WheelView wheelView;
    private TextView titleTv;
    /**
     * Wheel index as reported by onSelected. It includes the offset padding, which is why offset
     * is subtracted before the callback.
     */
    private int selectPosition;
    private int offset;

    public SimpleSingleDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_single_choice);
        initView();
    }

    private void initView() {
        titleTv = findViewById(R.id.tv_title);
        wheelView = findViewById(R.id.wheelView);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // The listener is set once, so selectPosition follows the wheel across repeated
                // showSimple calls.
                selectPosition = selectedIndex;
            }
        });
    }

    public void showSimple(String title, final List<Person.SelectValue> arrays, String selected, DialogCallBack callBacks) {
        titleTv.setText(String.format("请选择%s", title));
        datas.clear();
        position = 0;
        for (int i = 0; i < arrays.size(); i++) {
            datas.add(arrays.get(i).getTitle());
            // If several values match, the last one wins. If none match, position stays 0.
            if (!TextUtils.isEmpty(selected) && selected.equals(arrays.get(i).getValue())) {
                position = i;
            }
        }
        if (datas.size() > 3) {
            // Example: with 5 items offset is 2; with 3 items it is 1.
            offset = 2;
        } else {
            offset = 1;
        }
        wheelView.setOffset(offset);
        wheelView.setItems(datas);
        // This seeds the value so that confirming without scrolling returns the preselected item.
        // With 5 items and a match at index 3, selectPosition is 5 and the callback gets 5 - 2 =
        // 3.
        selectPosition = position + offset;
        wheelView.setSeletion(position);
        // The ensure listener is replaced on each call, so it captures the latest arrays and
        // callBacks.
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list the button does nothing and the sheet stays open.
                if (arrays.size() == 0) {
                    return;
                }
                callBacks.selected(selectPosition - offset);
                dismiss();
            }
        });
        show();
    }

    public interface DialogCallBack {
        void selected(int position);
    }
}
