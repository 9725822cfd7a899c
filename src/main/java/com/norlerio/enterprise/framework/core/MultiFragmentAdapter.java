/*
 * Shows one fragment at a time in the container with the given id, with each fragment chosen by a
 * string key. put registers a Creator for a key. On first use, setCurrentItem builds the fragment
 * with that Creator, caches it in items and puts it in the container in place of the current one.
 * resetCurrentItem discards a cached fragment so the next selection builds a new one. The save and
 * restore methods keep the selected key across instance-state round trips.
 */
package com.norlerio.enterprise.framework.core;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Hashtable;

public class MultiFragmentAdapter {
    private static final String KEY_CURRENT_SELECTED_INDEX = "currentSelectedIndex";
    private final FragmentManager fragmentManager;
    private final Hashtable<String, BaseFragment> items = new Hashtable<>();
    private final Hashtable<String, Creator> creators = new Hashtable<>();
    private final int id;
    /**
     * Holds the last key passed to setCurrentItem. It is null before the first call and after
     * resetCurrentItem clears the fragment on show.
     */
    private String currentSelectedKey = null;

    public interface Creator {
        BaseFragment onCreate(String key);
    }

    public MultiFragmentAdapter(FragmentManager fragmentManager, int id) {
        this.fragmentManager = fragmentManager;
        this.id = id;
    }

    public MultiFragmentAdapter put(String key, Creator creator) {
        this.creators.put(key, creator);
        return this;
    }

    /**
     * The tag depends only on the key: the key "home" gives "MultiFragmentAdapter_home_".
     */
    private String getTag(String key, Fragment fragment) {
        return String.format("MultiFragmentAdapter_%s_%s", key + "", "");
    }

    public MultiFragmentAdapter resetCurrentItem(String key) {
        return resetCurrentItem(key, false);
    }

    /**
     * Does nothing unless the key has both a creator and a cached fragment. The fragment is
     * removed and dropped from the cache. If the container still reports it as current, the
     * selection is cleared so that setCurrentItem does not return early and shows a newly created
     * instance.
     */
    public MultiFragmentAdapter resetCurrentItem(String key, boolean immediately) {
        synchronized (this.items) {
            if(!creators.containsKey(key) || !this.items.containsKey(key)) {
                return this;
            }
            Fragment fragment = this.items.get(key);
            if(fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                if (immediately) {
                    fragmentTransaction.commitNowAllowingStateLoss();
                } else {
                    fragmentTransaction.commit();
                }
                this.items.remove(key);
                Fragment currentFragment = fragmentManager.findFragmentById(this.id);
                if(currentFragment == fragment) {
                    this.currentSelectedKey = null;
                    setCurrentItem(key, immediately);
                }
            }
            return this;
        }
    }
    public MultiFragmentAdapter setCurrentItem(String key) {
        return setCurrentItem(key, false);
    }

    /**
     * Returns at once when the key is already selected. With immediately true, the transaction
     * runs synchronously and may lose state; otherwise commit schedules it. currentSelectedKey is
     * updated even when no creator matches the key.
     */
    public MultiFragmentAdapter setCurrentItem(String key, boolean immediately) {
        Log.e("MultiFragmentAdapter", "setCurrentItem:"+key);
        if(key.equals(this.currentSelectedKey)) {
            return this;
        }
        synchronized (this.items) {
            if (creators.containsKey(key)) {
                fragmentManager.findFragmentById(this.id);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                BaseFragment fragment;
                String tag;
                if (!this.items.containsKey(key)) {
                    this.items.put(key, fragment = creators.get(key).onCreate(key));
                    tag = getTag(key, fragment);
                } else {
                    tag = getTag(key, fragment = this.items.get(key));
                }
                fragmentTransaction.replace(id, fragment, tag);
                if(immediately) {
                    fragmentTransaction.commitNowAllowingStateLoss();
                } else {
                    fragmentTransaction.commit();
                }
            }
            this.currentSelectedKey = key;
            return this;
        }
    }

    /**
     * Creators must be registered before this runs, because setCurrentItem acts only on keys that
     * have a creator. A new adapter has no cached fragments, so the fragment for the saved key is
     * built anew.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            String savedKey = savedInstanceState.getString(KEY_CURRENT_SELECTED_INDEX, null);
            if (savedKey != null) {
                this.setCurrentItem(savedKey);
            }
            Log.i("onRestoreInstanceState", "savedInstanceState:" + savedInstanceState.toString());
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CURRENT_SELECTED_INDEX, this.currentSelectedKey);
    }
}
