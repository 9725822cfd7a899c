/*
 * Wraps a NetPagingData list in a ViewPager page. The constructor builds the adapter and
 * subscribes it to the paging data. onCreate inflates a refresh layout and wires the list, the
 * status view and optional page snapping, and onSelected loads the first page on demand. A
 * separate one-shot observer waits for the first paging model with non-empty top data, converts it
 * through onConvertTabData and passes it to onLoadTopDataSuccess. Views stay null until onCreate
 * runs, so getLayout and getView return null before then.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.Pager;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.shanrongzhilian.R;

import java.util.List;

/**
 * <p>描述：默认包含NetData生命周期绑定的列表容器组件</p>
 */
public abstract class BaseListWithTabPager<T, TAB> implements Pager{
    private final NetPagingData<T> netPagingData;
    private final LifecycleOwner lifecycleOwner;
    private final BaseAdapterX<T> adapter;
    private CustomRefreshLayout layout;
    private StatusLayout v_statusLayout;
    private RecyclerView v_list;
    private final String typeId;
    private final String typeName;
    private PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();

    /**
     * Must be set before onCreate, which reads it to pick the inflated layout and to decide
     * whether the snap helper is attached; changing it later has no effect.
     */
    private boolean isUsePageSnap = false;

    public BaseListWithTabPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<T> creator, NetPagingData<T> netPagingData){
        this.typeId = typeId;
        this.typeName = typeName;
        this.netPagingData = netPagingData;
        this.lifecycleOwner = lifecycleOwner;
        this.adapter = creator.onCreate(context, typeId);
        // Fixed at 15 for every pager built on this class.
        this.netPagingData.setPagingSize(15);
        this.netPagingData.observe(lifecycleOwner, new Observer<PagingModel<T>>() {
            @Override
            public void onChanged(PagingModel<T> pagingModel) {
                if(pagingModel != null){
                    // Null models are ignored, and a model with empty top data leaves this
                    // observer attached, so it keeps waiting.
                    if(pagingModel.getTopData().size() > 0){
                        onLoadTopDataSuccess(onConvertTabData(pagingModel));
                        // Removing itself makes the top-data callback fire only once per pager,
                        // even if later pages carry top data again.
                        BaseListWithTabPager.this.netPagingData.removeObserver(this);
                    }
                }
            }
        });

        this.netPagingData.observe(lifecycleOwner, adapter::insertPagingModelWithNotify);
    }

    public CustomRefreshLayout getLayout() {
        return layout;
    }

    public NetPagingData<T> getNetPagingData() {
        return netPagingData;
    }

    public interface AdapterCreator<T>{
        BaseAdapterX<T> onCreate(Context context, String typeId);
    }
    public BaseAdapterX<T> getAdapter() {
        return adapter;
    }

    @Override
    public String getPagerTitle() {
        return typeName;
    }

    @Override
    public String getPagerId() {
        return typeId;
    }

    @Override
    public View getView() {
        return layout;
    }

    public Pager setUsePageSnap(boolean usePageSnap) {
        isUsePageSnap = usePageSnap;
        return this;
    }

    private void initView(){
        v_statusLayout = layout.findViewById(R.id.v_statusLayout);
        v_list = layout.findViewById(com.norlerio.enterprise.R.id.v_list);
    }

    /**
     * Depends on initView having run, because v_list and v_statusLayout come from the inflated
     * layout. A NorlerioRecyclerView keeps its own adapter and layout manager, and this adapter is
     * appended to it.
     */
    private void initData(){
        if(v_list instanceof NorlerioRecyclerView){
            ((NorlerioRecyclerView) v_list).getAdapter().addAdapter(adapter);
        }else{
            v_list.setLayoutManager(new LinearLayoutManager(v_list.getContext()));
            v_list.setAdapter(adapter);
        }

        netPagingData.bindSmartRefreshLayout(lifecycleOwner, layout);
        netPagingData.bindErrorView(lifecycleOwner, v_statusLayout);

        if(isUsePageSnap){
            pagerSnapHelper.attachToRecyclerView(v_list);
            v_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        // The velocity arguments are half the screen width and height in pixels,
                        // not the speed of the scroll that just ended; on a 1080 by 1920 display
                        // that is 540 and 960.
                        int 滑动到的位置 = pagerSnapHelper.findTargetSnapPosition(v_list.getLayoutManager(), ContextUtil.getDisplayMetrics().widthPixels / 2, ContextUtil.getDisplayMetrics().heightPixels / 2);
                        // The snap position indexes the adapter's data list directly, and the hook
                        // receives the item at that position.
                        onPagerSnapHelperChanged(滑动到的位置, adapter.getData().get(滑动到的位置));
                    }
                }
            });

        }
    }

    public void onPagerSnapHelperChanged(int position, T t){
    }

    @Override
    public void onCreate(Context context) {
        // The inflated root must be a CustomRefreshLayout, or the cast throws ClassCastException;
        // no parent is given, so nothing is attached here.
        layout = (CustomRefreshLayout)(LayoutInflater.from(context).inflate(isUsePageSnap ? com.norlerio.enterprise.R.layout.pager_normal_list_support : com.norlerio.enterprise.R.layout.pager_normal_list, null, false));
        initView();
        initData();
    }

    @Override
    public void onSelected() {
        // Only an empty list triggers refresh, so reselecting a tab that already holds data does
        // not reload it.
        if(netPagingData.getAllData().size() == 0){
            netPagingData.refresh();
        }
    }

    @Override
    public void onInstantiate() {
    }

    @Override
    public void onRecyclerGC() {
        // Passes lifecycleOwner, the owner that both constructor observers were registered with.
        netPagingData.removeObservers(lifecycleOwner);
    }

    @Override
    public void onDestroy() {
    }

    protected void onLoadTopDataSuccess(List<TAB> topData){}
    /**
     * Package-private, so only subclasses in this package can implement it; it is called only with
     * models whose top data is non-empty.
     */
    abstract List<TAB> onConvertTabData(PagingModel<T> pagingModel);
}
