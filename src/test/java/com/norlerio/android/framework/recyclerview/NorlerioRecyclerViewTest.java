/*
 * Checks a BaseAdapter section inside a NorlerioRecyclerView: the section shows no more rows than
 * its max count, deleteItem removes the row of an equal item, and a capped section placed before
 * another keeps the shown order right as rows are inserted and deleted. Each test adds Rows
 * sections to the view's adapter, measures and lays the view out at a fixed size, then reads the
 * texts of the TextViews that the layout made.
 */
package com.norlerio.android.framework.recyclerview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NorlerioRecyclerViewTest {

    /**
     * A section of one linear column whose rows are plain TextViews, each showing the string at
     * the row's position in getData().
     */
    static class Rows extends BaseAdapter<String> {
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getData().get(position));
        }
    }

    @Test
    public void sectionShowsAtMostMaxCountRowsAndDeletesByItem() {
        NorlerioRecyclerView list = new NorlerioRecyclerView(RuntimeEnvironment.getApplication());
        // Without an item animator, removed rows are not kept as children while they animate out,
        // so getChildCount counts only the rows shown.
        list.setItemAnimator(null);
        Rows rows = new Rows();
        rows.setMaxCount(2);
        rows.setData(Arrays.asList("a", "b", "c"));
        list.getAdapter().addAdapter(rows);
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(1)).getText().toString());

        // Trace: a zero cap and the removal of "a" leave b and c, and the unknown item leaves the
        // data as it is, so the asserts expect two rows with "c" second.
        rows.setMaxCount(0);
        rows.deleteItem("a");
        rows.deleteItem("absent");
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("c", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void cappedSectionStaysConsistentWhenRowsComeAndGo() {
        NorlerioRecyclerView list = new NorlerioRecyclerView(RuntimeEnvironment.getApplication());
        list.setItemAnimator(null);
        Rows capped = new Rows();
        capped.setMaxCount(2);
        capped.setData(new ArrayList<>(Arrays.asList("a", "b")));
        Rows next = new Rows();
        next.setData(Arrays.asList("x", "y"));
        list.getAdapter().addAdapter(capped);
        list.getAdapter().addAdapter(next);
        layout(list);
        // The data becomes a, b, c, but the cap of 2 shows only a and b, so the column reads a, b,
        // x, y.
        capped.insertDataWithNotify(Arrays.asList("c"));
        layout(list);
        assertEquals("abxy", texts(list));
        // With a gone, b and c fit the cap of 2 and x, y still follow them.
        capped.deleteItem("a");
        layout(list);
        assertEquals("bcxy", texts(list));
    }

    private static String texts(ViewGroup list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) s.append(((TextView) list.getChildAt(i)).getText());
        return s.toString();
    }

    /**
     * Measures and lays out at exactly 480 by 800 pixels; a RecyclerView makes its row views only
     * during layout, so without this there are no children to read.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }
}
