/*
 * Shows the chat conversation list under a title bar whose plus icon opens a popup of contact and
 * chat actions. The title bar is installed as the activity's support action bar and options menus
 * are enabled, so onCreateOptionsMenu adds its single icon item to that bar. Tapping the icon
 * builds the popup on first use and toggles it; dismissing clears menuView so the next tap builds
 * a new one. The conversation list reloads on every resume, and tapping a row opens the chat for
 * that conversation.
 */
package com.norlerio.enterprise.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.framework.im.IM_AddFriendsActivity;
import com.norlerio.enterprise.framework.im.widget.IM_ConversationView;
import com.norlerio.enterprise.ui.activity.MainActivity;
import com.norlerio.enterprise.ui.activity.MyContactListActivity;
import com.norlerio.enterprise.ui.activity.TitleBarCaptureActivity;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.ContextUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class HomeIMFragment extends BaseFragment {

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_im_conversation_list);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        initView();
        initData();
    }

    private IM_ConversationView v_conversation;
    private TitleBar v_title;

    private void initView() {
        v_title = findViewById(R.id.v_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(v_title);
        v_conversation = findViewById(R.id.v_conversation);
    }

    private void initData() {
        v_title.setTitleTextColor(Color.WHITE);
        // The back button is turned off only when the host is a FullScreenActivity other than
        // MainActivity.
        if (!(requireActivity() instanceof MainActivity) && requireActivity() instanceof FullScreenActivity) {
            v_title.showBackButton(false);
        }
        v_conversation.getAdapter().setOnItemClickListener((view, position, info) -> IMHelper.startChatActivity(view.getContext(), info));
        // Registers an otto-annotated subscriber for IM logout events, tied to this fragment.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnIMLogoutEvent event) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects chats changed on other screens.
        v_conversation.reload();
    }

    //region 右加号
    BasePopupView menuView;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // An empty title makes the item icon-only, and SHOW_AS_ACTION_ALWAYS keeps it out of the
        // overflow menu.
        MenuItem item_search = menu.add("");
        item_search.setIcon(R.mipmap.message_choose);
        item_search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item_search.setOnMenuItemClickListener(item -> {
            if (menuView == null) {
                menuView = new XPopup.Builder(getContext())
                        .atView(v_title)
                        .hasShadowBg(false)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                        .asCustom(new BasePopupView(getContext()) {
                            @Override
                            protected void onDismiss() {
                                super.onDismiss();
                                // Clearing the reference here makes the next tap build a fresh
                                // popup instead of reusing a dismissed one.
                                menuView = null;
                            }

                            @Override
                            protected void applyOffset() {
                                super.applyOffset();
                                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                    ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = ContextUtil.statusBarSize + ContextUtil.getActionBarSize(getContext().getTheme());
                                }
                            }

                            @Override
                            protected void onCreate() {
                                super.onCreate();
                                // Each of the five rows starts its screen from the hosting
                                // activity and then dismisses the popup.
                                findViewById(R.id.toolbar_r_1).setOnClickListener(v -> {
                                    IM_AddFriendsActivity.startThis(HomeIMFragment.this.getActivity());
                                    dismiss();
                                });
                                findViewById(R.id.toolbar_r_2).setOnClickListener(v -> {
                                    IMHelper.startCreateGroupChatActivity(HomeIMFragment.this.getActivity());
                                    dismiss();
                                });
                                findViewById(R.id.toolbar_r_3).setOnClickListener(v -> {
                                    IMHelper.startContactListActivity(HomeIMFragment.this.getActivity());
                                    dismiss();
                                });
                                findViewById(R.id.toolbar_r_4).setOnClickListener(v -> {
                                    MyContactListActivity.startThis(HomeIMFragment.this.getActivity());
                                    dismiss();
                                });
                                findViewById(R.id.toolbar_r_5).setOnClickListener(v -> {
                                    // The scan starts from the activity with a custom capture
                                    // screen, so the scan result returns to that activity rather
                                    // than to this fragment.
                                    IntentIntegrator integrator = new IntentIntegrator(HomeIMFragment.this.getActivity());
                                    integrator.setCaptureActivity(TitleBarCaptureActivity.class);
                                    integrator.initiateScan();
                                    dismiss();
                                });
                            }

                            @Override
                            protected int getPopupLayoutId() {
                                return R.layout.view_home_im_popu_menu;
                            }
                        });
            }
            menuView.toggle();
            // Returning false leaves the click unconsumed, so normal menu selection handling still
            // runs.
            return false;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
    //endregion

}
