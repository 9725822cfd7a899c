/*
 * Keeps a list of items sorted by the pinyin of a name for a RecyclerView, and drives a side bar
 * of letters that jumps the list to a letter and follows its scrolling. SortedAdapter sorts items
 * as they enter its SortedList. Each setData starts a background thread that maps each first
 * letter to the first position holding it, then posts that map back to the main thread, where it
 * is stored and its keys are sent to an optional acceptor. IndexedListHelper reads that map when a
 * bar letter is touched, and asks the adapter for the letter of the first visible row while
 * scrolling. A newer setData, or the lifecycle's destroy event, makes a running index build drop
 * its result.
 */
package com.norlerio.enterprise.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactListUtil<T> {

    /**
     * Pulls one string out of an item; the name getter feeds both the sort order and the index
     * keys.
     */
    public interface Getter<T> {
        String get(T obj);
    }

    private interface Callback {
        void onCall(String arg0, int arg1);
    }

    /**
     * Subclasses create and bind the views; this base owns the sorted items and the
     * letter-to-position index, and the index is only replaced on the main thread.
     */
    public abstract static class SortedAdapter<T> extends DelegateAdapter.Adapter {
        /**
         * Maps a first-letter key to the first adapter position with that key, in ascending
         * position order; it is empty from each setData until that build's result is posted.
         */
        private LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>();
        /**
         * Written by the destroy callback and read by index threads, so it is volatile.
         */
        private volatile boolean isRecycled = false;
        private boolean isNeedPinYinSort = true;
        private Handler ui = new Handler(Looper.getMainLooper());
        private final Getter<T> tNameGetter;
        private final Getter<T> tPhoneGetter;
        private SortedList<T> data;
        private SortedAdapter<T>.IndexCreator indexCreator;

        public SortedAdapter(Lifecycle lifecycle, final Class<T> clazz,
                             final Getter<T> tNameGetter,
                             final Getter<T> tPhoneGetter) {
            this.tNameGetter = tNameGetter;
            this.tPhoneGetter = tPhoneGetter;
            // The SortedListAdapterCallback passes each insert, remove and move in the SortedList
            // on to this adapter's notify methods.
            this.data = new SortedList<T>(clazz, new SortedListAdapterCallback<T>(SortedAdapter.this) {
                @Override
                public int compare(T v1, T v2) {
                    // With pinyin sort off, every pair compares as equal, so no name order is
                    // applied.
                    if (!isNeedPinYinSort) return 0;

                    Log.d("sort", tNameGetter.get(v1));
                    try {
                        // Both names are converted again on every comparison; a null name throws
                        // here and is caught below.
                        char[] a = Pinyin.toPinyin(tNameGetter.get(v1), "").toCharArray();
                        char[] b = Pinyin.toPinyin(tNameGetter.get(v2), "").toCharArray();
                        // The loop runs only up to the shorter pinyin, so an empty pinyin on
                        // either side skips it and the pair compares as equal.
                        for (int i = 0; i < a.length && i < b.length; i++) {
                            if (a[i] != b[i]) {
                                // Character-code difference, e.g. 'W' against 'Z' gives -3, so v1
                                // sorts first.
                                return a[i] - b[i];
                            } else {
                                // Same-length pinyin that match through the last character compare
                                // as equal.
                                if (a.length == b.length) {
                                    if (i < a.length - 1) continue;
                                    return 0;
                                }

                                // When one name's pinyin is a prefix of the other's, such as "LI"
                                // and "LIN", the loop stops at the shorter name's last
                                // character, and the shorter name sorts first.
                                if ((i < a.length - 1) &&
                                        (i < b.length - 1)) continue;

                                if ((i != a.length) && (i != b.length))
                                    return a.length - b.length;
                                else {
                                    if (a.length > b.length) {
                                        return 0;
                                    } else if (b.length > a.length) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return 0;
                }

                @Override
                public boolean areContentsTheSame(T v1, T v2) {
                    // Identity only, so replaceAll treats an equal-looking new object as a
                    // different item.
                    return v1 == v2;
                }

                @Override
                public boolean areItemsTheSame(T v1, T v2) {
                    return v1 == v2;
                }
            });
            // On destroy the observer removes itself and sets isRecycled, which stops a running
            // index thread and drops any result it posts later.
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroyed() {
                    lifecycle.removeObserver(this);
                    isRecycled = true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public T itemAt(int index) {
            return data.get(index);
        }

        /**
         * Returns -1 for a letter with no items, and for every letter while an index build is
         * still running.
         */
        public int getIndexByKey(String key) {
            if (indexMap.containsKey(key)) {
                return indexMap.get(key);
            } else {
                return -1;
            }
        }

        public String[] getIndexKeys() {
            return indexMap.keySet().toArray(new String[0]);
        }

        /**
         * Takes the first character of the name, converts that one character to pinyin and keeps
         * its first character; an empty or null name, or a bad index, gives "".
         */
        public String getKeyByIndex(int index) {
            try {
                return "" + Pinyin.toPinyin(tNameGetter.get(data.get(index)).charAt(0)).charAt(0);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public void setNeedPinYinSort(boolean needPinYinSort) {
            isNeedPinYinSort = needPinYinSort;
        }

        public boolean isNeedPinYinSort() {
            return isNeedPinYinSort;
        }

        private SortedList<T> getData() {
            return data;
        }

        /**
         * The items are replaced before the index is rebuilt, because the new IndexCreator copies
         * the current contents; the old creator is stopped first, so its late result is discarded.
         */
        public void setData(List<T> values) {
            getData().replaceAll(values);
            notifyDataSetChanged();
            if (this.indexCreator != null) {
                indexCreator.isStop = true;
            }
            this.indexCreator = new IndexCreator().createdIndex();
        }

        /**
         * One instance per setData call; its isStop flag is the only link from setData to the
         * thread it started.
         */
        private class IndexCreator {
            private Callback callback;
            private volatile boolean isStop = false;

            private IndexCreator createdIndex() {
                // The items are copied on the calling thread, so the worker never reads the
                // SortedList while it may change.
                final List<T> items = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    items.add(data.get(i));
                }
                // Clearing now keeps getIndexByKey from returning positions of the replaced items.
                indexMap.clear();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
                        for (int i = 0; i < items.size(); i++) {
                            T v = items.get(i);
                            // Checked before each item, so a destroy or a newer setData ends the
                            // scan early.
                            if (isRecycled || isStop) {
                                break;
                            }
                            String key;
                            try {
                                // Items whose key can't be made are skipped without a map entry.
                                key = "" + Pinyin.toPinyin(tNameGetter.get(v).charAt(0)).charAt(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            // Only the first position per key is kept, e.g. items starting A, A, B
                            // give {A:0, B:2}.
                            if (!map.containsKey(key)) {
                                map.put(key, i);
                            }
                        }

                        // The map and its keys are handed over on the main thread through ui,
                        // unless a destroy or a newer setData has come since.
                        ui.post(() -> {
                            if (isRecycled || isStop) {
                                return;
                            }
                            // The whole map is swapped in on the main thread, so readers see
                            // either the old empty map or the finished one.
                            indexMap = map;
                            if (indexKeysAcceptor != null) {
                                indexKeysAcceptor.accept(getIndexKeys());
                            }
                        });
                    }
                }.start();
                // Returned so setData can keep it and stop it on the next call.
                return this;
            }
        }

        /**
         * Gets the key array on the main thread after each index build that is not cancelled.
         */
        private Acceptor<String[]> indexKeysAcceptor;

        public void setIndexKeysAcceptor(Acceptor<String[]> indexKeysAcceptor) {
            this.indexKeysAcceptor = indexKeysAcceptor;
        }
    }

    /**
     * Links the list, a vertical bar of one-letter text views and a display view that shows the
     * touched letter: scrolling highlights the letter of the first visible row, and touching the
     * bar scrolls the list to that letter's first item.
     */
    public static class IndexedListHelper<T> {


        /**
         * Set by setData to the first bar child; show and the touch listener both rely on it being
         * non-null.
         */
        private AppCompatTextView selectedView = null;

        /**
         * Letters of the bar in child order, so a letter's position here is its child index.
         */
        private List<String> data = new ArrayList<>();

        private final NorlerioRecyclerView v_content;
        private final LinearLayout v_indexedList;
        private final AppCompatTextView v_indexedList_display;
        private final SortedAdapter<T> listAdapter;

        public IndexedListHelper(NorlerioRecyclerView v_content,
                                 LinearLayout v_indexedList,
                                 AppCompatTextView v_indexedList_display,
                                 SortedAdapter<T> listAdapter) {

            this.v_content = v_content;
            this.v_indexedList = v_indexedList;
            this.v_indexedList_display = v_indexedList_display;
            this.listAdapter = listAdapter;

            v_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // -1 until the first scroll event, which always updates the highlight.
                private int shownIndex = -1;
                private String shownKey = null;

                // Moves the highlight to the bar letter equal to shownKey; nothing happens for an
                // empty key.
                private void show() {
                    if (StringUtils.isEmpty(this.shownKey)) {
                        return;
                    }

                    int i = data.indexOf(this.shownKey);

                    // A key absent from the bar gives -1 here, and getChildAt returns null for it,
                    // which is logged below.
                    AppCompatTextView textView = (AppCompatTextView) v_indexedList.getChildAt(i);


                    if (selectedView != textView) {
                        if (textView == null) {
                            Log.e("textViewNull", this.shownKey + " : " + i);
                            return;
                        }
                        selectedView.setSelected(false);
                        textView.setSelected(true);
                        selectedView = textView;
                        v_indexedList_display.setText(selectedView.getText().toString());
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        int index = v_content.getLayoutManager().findFirstVisibleItemPosition();
                        // After the first event, a new key is looked up only when the first
                        // visible position changes, and the highlight moves only when the key
                        // changes.
                        if (shownIndex < 0) {
                            shownIndex = index;
                            shownKey = listAdapter.getKeyByIndex(index);
                            show();
                        } else if (shownIndex != index) {
                            shownIndex = index;
                            String key = listAdapter.getKeyByIndex(index);
                            // shownKey may be "" from a failed lookup, never null after the first
                            // event, so equals is called on it.
                            if (!shownKey.equals(key)) {
                                shownKey = key;
                                show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 65 + i gives 'A' to 'Z', 26 letters in all.
         */
        public void setDataDefault() {
            List<String> dataDefault = new ArrayList<>();
            for (int i = 0; i < 26; i++) {
                dataDefault.add("" + ((char) (65 + i)));
            }
            setData(dataDefault);
        }


        /**
         * The list is copied into this helper's own list before the bar is rebuilt from it; an
         * empty list leaves an empty bar and sets no touch listener.
         */
        public void setData(List<String> data) {
            this.data.clear();
            this.data.addAll(data);

            v_indexedList.removeAllViews();
            if (data.size() == 0) {
                return;
            }

            Context context = v_indexedList.getContext();
            int wordsCount = data.size();
            for (int i = 0; i < wordsCount; i++) {
                String word = data.get(i);
                AppCompatTextView view = (AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.item_my_contact_list_item_indexed,
                        null, false);
                // Each letter view is 16 dp square.
                view.setLayoutParams(new ViewGroup.LayoutParams(AppUtil.dip2px(16), AppUtil.dip2px(16)));
                view.setText(word);
                v_indexedList.addView(view);
            }

            // The first letter starts highlighted.
            this.selectedView = (AppCompatTextView) v_indexedList.getChildAt(0);
            selectedView.setSelected(true);
            v_indexedList.setOnTouchListener(new View.OnTouchListener() {
                // Height is read on the first touch, when the bar has been laid out, and kept for
                // later touches.
                private int totalHeight = -1;
                private float itemHeight = -1;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (totalHeight < 0) {
                        totalHeight = v_indexedList.getHeight();
                        itemHeight = (float) totalHeight / wordsCount;
                    }

                    // Maps the finger to a letter, e.g. a 416 px bar with 26 letters gives 16 px
                    // each, so y = 40 picks index 2; the clamp below keeps touches above or below
                    // the bar on the first or last letter.
                    int index = (int) (event.getY() / itemHeight);
                    if (index < 0) {
                        index = 0;
                    } else if (index > wordsCount - 1) {
                        index = wordsCount - 1;
                    }

                    AppCompatTextView textView = (AppCompatTextView) v_indexedList.getChildAt(index);
                    if (selectedView != textView) {

                        selectedView.setSelected(false);
                        textView.setSelected(true);
                        selectedView = textView;

                        v_indexedList_display.setText(selectedView.getText().toString());

                        // A letter with no items gives -1, and then the list doesn't scroll.
                        int i = listAdapter.getIndexByKey(selectedView.getText().toString());

                        if (i >= 0) {
                            // Offset 0 puts that letter's first item at the top of the list.
                            v_content.getLayoutManager().scrollToPositionWithOffset(i, 0);
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {//当手指按下或者移动时
                        v_indexedList_display.setVisibility(View.VISIBLE);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {//当手指松开时取消
                        v_indexedList_display.setVisibility(View.GONE);
                    } else {
                        Log.d("onTouch", event.toString());
                    }

                    // Consuming every event keeps MOVE and UP coming to this listener.
                    return true;
                }
            });
        }
    }
}
