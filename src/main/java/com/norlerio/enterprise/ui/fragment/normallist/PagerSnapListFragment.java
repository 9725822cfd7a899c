/*
 * Shows a vertically paging list of items for one model id, loaded page by page from the network,
 * with playback started and paused on the visible item. newInstance puts the model id and a
 * starting position into the arguments, and setArguments reads them back, possibly enlarging the
 * first page so that the starting position arrives in it. onViewCreated finds the views, then
 * initData binds the paging request to the status and refresh layouts, feeds each page into the
 * adapter, jumps to the starting position once, and fires the first refresh. A page-change
 * callback and onResume/onPause switch playback between view holders, and a right swipe opens the
 * current item through PushIntentHelper.
 */
package com.norlerio.enterprise.ui.fragment.normallist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.ViewPager2Compat;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.StayConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.StatefulFragment;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.adapter.ModelNormalListAdapter;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;

import java.util.Objects;

public class PagerSnapListFragment extends StatefulFragment<State> {
    /**
     * Argument keys: newInstance writes them and setArguments reads them back.
     */
    public static final String INTENT_MODEL_ID = "model_id";
    public static final String INTENT_SELECTED_POSITION = "selected_position";

    private StatusLayout v_statusLayout;
    private ViewPager2 v_content;
    private CustomRefreshLayout v_refreshLayout;

    private ModelNormalListAdapter adapterX;
    private String model_id;
    /**
     * Index to select when the first page arrives. It is reset to 0 after one use, so it applies
     * only once.
     */
    private int defaultSelectedPosition = 0;

    /**
     * Read only in initView, so setShowGoBackButton must be called before the view is created to
     * have any effect.
     */
    private boolean isShowGoBackButton = false;

    /**
     * 设置是否显示返回按钮
     */
    public PagerSnapListFragment setShowGoBackButton(boolean showGoBackButton) {
        isShowGoBackButton = showGoBackButton;
        return this;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // If the key is absent, model_id stays null. That value still reaches the adapter and
        // every page request.
        if (args.containsKey(INTENT_MODEL_ID)) {
            model_id = args.getString(INTENT_MODEL_ID);
        }
        // The page size becomes one more than the selected position when that position is 10 or
        // more. For example, position 25 gives page size 26 instead of the default 10.
        defaultSelectedPosition = args.getInt(INTENT_SELECTED_POSITION, defaultSelectedPosition);
        if (defaultSelectedPosition >= 10) {
            dataReq.setPagingSize(defaultSelectedPosition + 1);
        }
    }

    /**
     * Created by a field initializer during construction, so it already exists when setArguments
     * changes its page size. onRequestCreate reads model_id when each request is built, not when
     * this object is created.
     */
    private NetPagingData<ContextDataInfo> dataReq = new NetPagingData<ContextDataInfo>() {
        {
            setPagingSize(10);
        }

        @Override
        protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int size) {
            // page and size are supplied by NetPagingData. size is 10 unless setArguments raised
            // it.
            return API.create(Init.class).pageList(model_id, "0", page, size);
        }
    };

    /**
     * Kept public because the fragment framework recreates fragments through a no-argument
     * constructor. Callers should use newInstance so that the arguments get set.
     */
    @Deprecated
    public PagerSnapListFragment() {
    }

    public static PagerSnapListFragment newInstance(String model_id) {
        return newInstance(model_id, 0);
    }

    /**
     * setArguments runs right away, so the page size is already adjusted before the first refresh
     * is sent.
     */
    public static PagerSnapListFragment newInstance(String model_id, int defaultSelectedPosition) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_MODEL_ID, model_id);
        bundle.putInt(INTENT_SELECTED_POSITION, defaultSelectedPosition);
        PagerSnapListFragment fragment = new PagerSnapListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        setContentView(R.layout.fragment_page_snap_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first, because initData uses the fields it assigns.
        initView();
        initData();
    }

    private void initView() {
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_content = findViewById(R.id.v_content);
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        // Visibility is decided once here from the current flag, and later changes to the flag do
        // not update it.
        findViewById(R.id.btn_goBack, (goBackButton) -> {
            goBackButton.setVisibility(isShowGoBackButton ? View.VISIBLE : View.GONE);
            if (isShowGoBackButton) {
                goBackButton.setOnClickListener((clickView) -> {
                    // Throws if the fragment is no longer attached to an activity.
                    Objects.requireNonNull(getActivity()).onBackPressed();
                });
            }
        });
    }

    private void initData() {
        v_content.setOrientation(ViewPager2.ORIENTATION_VERTICAL);    // 设置翻页方向
        v_statusLayout.enableDarkMode();
        v_refreshLayout.enableDarkMode();
        v_refreshLayout.setEnableOverScrollBounce(false);
        v_refreshLayout.setEnableOverScrollDrag(false);
        v_refreshLayout.setDisableContentWhenRefresh(true);
        v_refreshLayout.setDisableContentWhenLoading(true);
        v_refreshLayout.setEnableAutoLoadMore(false);

        adapterX = new ModelNormalListAdapter(model_id);

        // Both bindings are made before the first refresh below, so that request's errors and
        // refresh state are shown.
        dataReq.bindErrorView(this, v_statusLayout);
        dataReq.bindSmartRefreshLayout(this, v_refreshLayout);

        v_content.setOverScrollMode(View.OVER_SCROLL_NEVER);     // 禁止滑到末尾的模糊效果
        v_content.setAdapter(adapterX);
        // Keeps up to five pages laid out on each side. Holders for nearby positions therefore
        // stay bound, and ViewPager2Compat.getViewHolder can return them.
        v_content.setOffscreenPageLimit(5);

        dataReq.observeErrorFromData(this, (errorCode, message) -> {
        });
        dataReq.observeErrorFromNet(this, (throwable) -> {
        });
        // A page whose total count is 0 is not inserted, but its button still reaches the adapter.
        // For example, with defaultSelectedPosition 25 and a first page of 26 items, item 25 is
        // marked for auto-play, the data is inserted, and the pager jumps there without animation.
        dataReq.observe(getViewLifecycleOwner(), (pagingModel) -> {
            if (pagingModel.getTotalCount() != 0) {
                if (pagingModel.getCurrentPage() == 1) {
                    if (pagingModel.getInfo().size() > defaultSelectedPosition) {
                        // 自动播放默认选中项
                        adapterX.setAutoPlayOncePosition(defaultSelectedPosition);
                        adapterX.insertPagingModelWithNotify(pagingModel);
                        // 跳转到默认选中项
                        if (v_content.getCurrentItem() != defaultSelectedPosition) {
                            v_content.setCurrentItem(defaultSelectedPosition, false);
                        }
                        // After the reset, a later refresh of page 1 auto-plays item 0 and moves
                        // the pager back to item 0.
                        defaultSelectedPosition = 0;
                    } else {
                        adapterX.insertPagingModelWithNotify(pagingModel);
                    }
                } else {
                    adapterX.insertPagingModelWithNotify(pagingModel);
                }
            }
            adapterX.setButton(pagingModel.getButton_name(), pagingModel.getButton_icon());
        });
        // The flag is declared lower down and defaults to true. It is read only here, so
        // setSetSwipeOpenExtPage must be called before the view is created.
        if (setSwipeOpenExtPage) {
            v_content.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                // Set when the callback is registered, so it already matches the item the
                // first-page jump will select. That makes the first jump return early and not
                // pause and restart the same holder.
                private int lastPosition = defaultSelectedPosition;

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (lastPosition == position) {
                        return;
                    }
                    // 暂停播放上一个
                    ModelNormalListAdapter.VH lastViewHolder = (ModelNormalListAdapter.VH) ViewPager2Compat.getViewHolder(v_content, lastPosition);
                    // A holder is null when its position is not currently bound. In that case that
                    // step is skipped.
                    if (lastViewHolder != null) {
                        lastViewHolder.pausePlay();
                    }
                    // 开始播放
                    ModelNormalListAdapter.VH currentViewHolder = (ModelNormalListAdapter.VH) ViewPager2Compat.getViewHolder(v_content, position);
                    if (currentViewHolder != null) {
                        currentViewHolder.startPlay();
                    }
                    lastPosition = position;
                }
            });
        }

        // The pager is wrapped so that a swipe in the right direction, handled by StayConsumer,
        // triggers onSwipeOpened.
        SmartSwipe.wrap(v_content)
                .addConsumer(new StayConsumer())
                .enableRight()
                .addListener(new SimpleSwipeListener() {
                    @Override
                    public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                        // Returns when the current index falls outside the adapter's data, for
                        // example when nothing has loaded yet and the item count is 0.
                        if (adapterX.getItemCount() <= v_content.getCurrentItem() || v_content.getCurrentItem() <= -1) {
                            return;
                        }
                        // 打开详情向左滑动
                        ContextDataInfo bean = adapterX.getData().get(v_content.getCurrentItem());
                        // Opens the current item, identified by this fragment's model id and the
                        // item's data id.
                        PushIntentHelper.actionExec(requireContext(), false, model_id, "", bean.getData_id());
                    }
                });

        // The first request is sent only after all observers and bindings are in place.
        dataReq.refresh();
    }

    @Override
    protected State onCreateState() {
        return new State();
    }

    /**
     * Declared after the methods that use it. It defaults to true, so the page-change callback is
     * registered unless it is turned off beforehand.
     */
    private boolean setSwipeOpenExtPage = true;

    public PagerSnapListFragment setSetSwipeOpenExtPage(boolean openExtPage) {
        setSwipeOpenExtPage = openExtPage;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        setDarkStatusBarFont(false);
        // Resumes whichever holder is current. This is skipped when that position has no bound
        // holder, for example before any data has loaded.
        ModelNormalListAdapter.VH currentViewHolder = (ModelNormalListAdapter.VH) ViewPager2Compat.getViewHolder(v_content, v_content.getCurrentItem());
        if (currentViewHolder != null) {
            currentViewHolder.resumePlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current holder so that it does not keep playing while the fragment is paused.
        ModelNormalListAdapter.VH currentViewHolder = (ModelNormalListAdapter.VH) ViewPager2Compat.getViewHolder(v_content, v_content.getCurrentItem());
        if (currentViewHolder != null) {
            currentViewHolder.pausePlay();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
