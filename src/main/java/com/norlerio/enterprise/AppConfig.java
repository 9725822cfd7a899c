package com.norlerio.enterprise;

import com.norlerio.enterprise.framework.core.OpenLiveData;

/**
 * Settings the server hands out at start (in the splash answer): the model ids of the second and
 * fourth tabs of the main screen.
 */
public final class AppConfig {

    public static final OpenLiveData<String> home_footer_menu_two = new OpenLiveData<>();
    public static final OpenLiveData<String> home_footer_menu_four = new OpenLiveData<>();

    private AppConfig() {
    }
}
