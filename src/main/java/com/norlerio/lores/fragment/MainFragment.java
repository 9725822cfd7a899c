package com.norlerio.lores.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.norlerio.enterprise.AppConfig;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnImUnreadMsgNumEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.obj.MODE_ID;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.view.CustomBottomNavigationBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.Arrays;
import java.util.List;

public class MainFragment extends BaseFragment {

    /**
     * Tab indices that switch the bottom bar to dark mode; only tab 1 does.
     */
    private static final List<Integer> extPageNavIndexList = Arrays.asList(1);

    /**
     * Fallback model ids for tabs 2 and 1, used for both the label and the navigation argument.
     */
    private static final String defaultTabModelId_four = "121";
    private static final String defaultTabModelId_two = "125";

    /*底部选项卡*/
    private CustomBottomNavigationBar navigationBar;

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.lores_fragment_main);
        }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navigationBar = (CustomBottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        initData();
    }


    private NavController navController;

    private void initData() {
        // Runs from onViewCreated because the nav host view must already exist.
        navController = Navigation.findNavController(findViewById(R.id.v_NavHostFragment));

        // Keeps the bar in step when the found page is reached without a tab tap; it reselects tab
        // 0 only if it is not already selected.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (destination.getId() == R.id.fragment_found) {
                if (navigationBar.currentSelectedItem() != 0) {
                    navigationBar.selectItem(0);
                    navigationBar.useDarkMode(false);
                }
            }
        });

        // Tab order: 0 found, 1 tab2, 2 tab4, 3 user center, 4 messages.
        navigationBar.setOnItemSelectedListener(item -> {
            applyNavBarUI(item);
            if (item == 0){
                Bundle bundle = new Bundle();
                bundle.putString("model_id", "126");
                navController.navigate(R.id.action_found, bundle);
            } else if (item == 1){
                Bundle bundle = new Bundle();
                bundle.putString("model_id", AppConfig.home_footer_menu_two.getValue(defaultTabModelId_two));
                navController.navigate(R.id.action_tab2, bundle);
            } else if (item == 2){
                Bundle bundle = new Bundle();
                bundle.putString("model_id", AppConfig.home_footer_menu_four.getValue(defaultTabModelId_four));
                navController.navigate(R.id.action_tab4, bundle);
            } else if (item == 3){
                navController.navigate(R.id.action_userCenter);
            } else if (item == 4){
                if (UserHelper.hasLogin()) {
                    navController.navigate(R.id.action_im);
                } else {
                    LoginActivity.startThis(getContext());
                }
            }
            return true;
        });

        // Tab 0 label comes from the same fixed id "126" that tab 0 navigates with.
        navigationBar.setTabText(0, MODE_ID.Util.nameString(requireContext(), "126"));

        // Observers are tied to the view lifecycle, so they end with the view; the direct call
        // sets labels from current values.
        AppConfig.home_footer_menu_two.observe(getViewLifecycleOwner(), s -> resetTabs());
        AppConfig.home_footer_menu_four.observe(getViewLifecycleOwner(), s -> resetTabs());
        resetTabs();

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnImUnreadMsgNumEvent event) {
                navigationBar.setUnreadMessageCount(event.getNum());
            }
        });
    }

    private void applyNavBarUI(int item) {
        // The status bar font is always light, whatever the tab.
        setDarkStatusBarFont(false);
        navigationBar.useDarkMode(extPageNavIndexList.contains(item));
    }

    private void resetTabs(){
        navigationBar.setTabText(1, MODE_ID.Util.nameString(requireContext(), AppConfig.home_footer_menu_two.getValue(defaultTabModelId_two)));
        navigationBar.setTabText(2, MODE_ID.Util.nameString(requireContext(), AppConfig.home_footer_menu_four.getValue(defaultTabModelId_four)));
    }
}
