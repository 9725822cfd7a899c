/*
 * Shows one service provider's detail as a single vlayout recycler built from stacked
 * sub-adapters: a header, a company card, contact properties, a sticky five-tab bar, one section
 * per tab and a bottom cap. onCreate finds the views, then initData builds the adapter chain,
 * registers the network observer and sends the detail request. The response is stored in
 * contentDetail, which drives every section's count and binding. The chosen tab is kept in
 * selectedTabIndex, and resetDetailTab hides every tab section except that one. CommentAdapter in
 * the same package reads contentDetail and the intent's service id directly.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.bumptech.glide.Glide;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.android.framework.utils.IntentUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.recyclerview.NorlerioSingleAdapter;
import com.norlerio.enterprise.framework.recyclerview.NorlerioVisibilityAdapter;
import com.norlerio.enterprise.framework.xpopup.ImageLoaderX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;
import com.norlerio.enterprise.ui.adapter.ServiceDataAdapter;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.TextDrawableUtil;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商详情
 */
public class ServiceProviderDetailActivity extends BaseActivity {

    private StatusLayout v_statusLayout;
    private TitleBar v_title;
    private NorlerioRecyclerView v_content;

    private static final boolean IS_IN_TEST_MODE = false;
    /**
     * Intent extra keys. All three values are read back whenever the detail request is created.
     */
    private static final String ID = "mode_id";
    private static final String SERVICE_ID = "service_ch_id";
    private static final String PROJECT_ID = "project_id";

    /**
     * Opens the screen in the caller's task, passing the three ids through unchanged as extras.
     */
    public static void startThis(Context context, String id, String serviceId, String projectId) {
        startThis(context, false, id, serviceId, projectId);
    }

    public static void startThis(Context context, boolean isNewTask, String id, String serviceId, String projectId) {
        Intent intent = new Intent(context, ServiceProviderDetailActivity.class)
                .putExtra(ID, id)
                .putExtra(SERVICE_ID, serviceId)
                .putExtra(PROJECT_ID, projectId);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an activity,
        // which Android otherwise rejects.
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_detail);
        // The views must be found first, because initData uses the title bar and recycler right
        // away.
        initView();
        initData();
    }

    private void initView() {
        v_statusLayout = findViewById(R.id.v_statusLayout);
        v_title = findViewById(R.id.v_title);
        v_content = findViewById(R.id.v_content);
    }

    /**
     * Builds the request from the launch intent's three extras each time a request is created. The
     * bindErrorView and observe calls in initData attach the error view and the success handling.
     */
    private NetData<ServiceProviderDetail> detailNetData = new NetData<ServiceProviderDetail>() {
        @Override
        protected Call<ResponseBase<ServiceProviderDetail>> onRequestCreate() {
            return API.create(Init.class).serviceProviderDetail(
                    getIntent().getStringExtra(ID),
                    getIntent().getStringExtra(SERVICE_ID),
                    getIntent().getStringExtra(PROJECT_ID));
        }
    };

    /**
     * Null until the detail response arrives. It is package-visible so CommentAdapter can read it.
     * Every section either checks for null or has zero rows before it loads.
     */
    ServiceProviderDetail contentDetail;

    /**
     * Index of the chosen content tab, from 0 to 4. resetDetailTab maps each index to its section.
     */
    private int selectedTabIndex = 0;

    private void initData() {

        v_title.showBackButton();
        // Sections are added in display order: background, info card, contact props, sticky tab
        // bar, the five tab sections, then the bottom cap.
        v_content.getAdapter().addAdapter(new NorlerioSingleAdapter(R.layout.item_service_provider_detail_topbg) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });
        v_content.getAdapter().addAdapter(new NorlerioSingleAdapter(R.layout.item_service_provider_detail_info) {
            @Override
            public SingleLayoutHelper onCreateLayoutHelper(SingleLayoutHelper layoutHelper) {
                // The negative top margin pulls the info card 28dp up, so it overlaps the
                // background block above it.
                layoutHelper.setMarginTop(-ContextUtil.dip2px(28));
                layoutHelper.setMarginLeft(ContextUtil.dip2px(12));
                layoutHelper.setMarginRight(ContextUtil.dip2px(12));
                return super.onCreateLayoutHelper(layoutHelper);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView tv_tags = holder.itemView.findViewById(R.id.tv_tags);
                TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
                TextView tv_achievement = holder.itemView.findViewById(R.id.tv_achievement);
                AppCompatRatingBar tv_star = holder.itemView.findViewById(R.id.tv_star);
                if (contentDetail != null) {
                    // The tag texts are the names from check_data, in list order, passed to the
                    // tag helper with a single-space separator.
                    int size = contentDetail.getCheck_data().size();
                    String[] strings = new String[size];
                    for (int i = 0; i < size; i++) {
                        strings[i] = contentDetail.getCheck_data().get(i).getName();
                    }
                    TextDrawableUtil.setTagsWithSplit(tv_tags,
                            TextDrawableUtil.tagViewCreator1(Color.parseColor("#ffffff"), Color.parseColor("#5F9DFE")), " ", strings);
                    tv_name.setText(contentDetail.getCompany());
                    // The order count falls back to "0" when it is empty.
                    tv_achievement.setText(getString(R.string.ServiceProviderDetail_achievement, StringUtils.filterEmpty(contentDetail.getOrder_number(), "0")));
                    tv_star.setRating(contentDetail.getStar_number());
                }
            }
        });
        v_content.getAdapter().addAdapter(new NorlerioSingleAdapter(R.layout.item_service_provider_detail_props) {
            @Override
            public SingleLayoutHelper onCreateLayoutHelper(SingleLayoutHelper layoutHelper) {
                layoutHelper.setMarginTop(ContextUtil.dip2px(14));
                layoutHelper.setMarginLeft(ContextUtil.dip2px(12));
                layoutHelper.setMarginRight(ContextUtil.dip2px(12));
                return super.onCreateLayoutHelper(layoutHelper);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                PropsItemLiteView tv_address = holder.itemView.findViewById(R.id.tv_address);
                PropsItemLiteView tv_linkman = holder.itemView.findViewById(R.id.tv_linkman);
                PropsItemLiteView tv_phone = holder.itemView.findViewById(R.id.tv_phone);
                PropsItemLiteView tv_email = holder.itemView.findViewById(R.id.tv_email);
                if (contentDetail != null) {
                    tv_address.setValue(contentDetail.getAddress());
                    tv_email.setValue(contentDetail.getConnet_email());
                    tv_linkman.setValue(contentDetail.getConnet_people());
                    tv_phone.setValue(contentDetail.getConnet_tel());
                    // The listener reads the phone number from contentDetail when tapped, not when
                    // bound.
                    tv_phone.setOnClickListener(v -> {
                        IntentUtil.callPhone(v.getContext(), contentDetail.getConnet_tel());
                    });
                }
            }
        });


        v_content.getAdapter().addAdapter(new NorlerioVisibilityAdapter() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                // The sticky layout keeps the tab bar pinned at the top once the list scrolls past
                // it.
                return new StickyLayoutHelper();
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_service_provider_detail_content_top, null, false)) {
                    {
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TabLayout layout_contentTabs = holder.itemView.findViewById(R.id.layout_contentTabs);
                // Removing the old listeners first stops them piling up on each rebind. Selecting
                // the saved tab before the new listener is added keeps this restore from calling
                // resetDetailTab.
                layout_contentTabs.clearOnTabSelectedListeners();
                layout_contentTabs.getTabAt(selectedTabIndex).select();
                layout_contentTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Reads the position from the tab layout, then resetDetailTab shows only
                        // that tab's section.
                        selectedTabIndex = layout_contentTabs.getSelectedTabPosition();
                        resetDetailTab();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                if (contentDetail != null) {
                    // Tab 4 is the evaluation tab, and its title is filled with the evaluation
                    // count.
                    layout_contentTabs.getTabAt(4).setText(String.format("评价(%s)", contentDetail.getContext_evaluate_num()));
                }

            }
        });

        // Tab 1 section. The assignment inside addAdapter stores the field that resetDetailTab
        // toggles.
        v_content.getAdapter().addAdapter(tabAdapter_companyInformation = new NorlerioSingleAdapter(R.layout.item_service_provider_detail_content_tab_companyintroduce) {


            // A reused list that each bind clears and refills from context_data before handing it
            // to the inner adapter.
            private List<ServiceProviderDetail.ContextData> datas = new ArrayList<>();

            @Override
            public SingleLayoutHelper onCreateLayoutHelper(SingleLayoutHelper layoutHelper) {
                layoutHelper.setMarginLeft(ContextUtil.dip2px(12));
                layoutHelper.setMarginRight(ContextUtil.dip2px(12));
                return super.onCreateLayoutHelper(layoutHelper);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Nothing is bound until the detail has at least one context_data entry.
                if (contentDetail == null || !(contentDetail.getContext_data().size() > 0)) {
                    return;
                }
                RecyclerView rv = holder.itemView.findViewById(R.id.rv_introduce);
                datas.clear();
                datas.addAll(contentDetail.getContext_data());
                // Each bind sets a fresh vertical layout manager and a new ServiceDataAdapter on
                // the inner list.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ServiceProviderDetailActivity.this.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv.setLayoutManager(linearLayoutManager);
                rv.setAdapter(new ServiceDataAdapter(ServiceProviderDetailActivity.this, datas));
            }
        });

        // Tab 2 section, with one row per reward entry and zero rows before the detail loads.
        v_content.getAdapter().addAdapter(tabAdapter_companyReward = new NorlerioVisibilityAdapter() {
            @Override
            public int getCount() {
                if (contentDetail == null) {
                    return 0;
                }
                return contentDetail.getReward_data().size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_service_provider_detail_content_tab_reward, null, false)) {
                    {
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ServiceProviderDetail.RewardData data = contentDetail.getReward_data().get(position);
                ImageView v_img = holder.itemView.findViewById(R.id.v_img);
                TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
                Glide.with(v_img).load(data.getPic()).into(v_img);
                tv_name.setText(data.getName());
                // Tapping a row opens an XPopup image viewer for the same picture, anchored on the
                // thumbnail view.
                holder.itemView.setOnClickListener(v -> new XPopup.Builder(ServiceProviderDetailActivity.this.getContext()).asImageViewer(v_img, data.getPic(), new ImageLoaderX()).show());
            }

            @Override
            public LayoutHelper onCreateLayoutHelper() {
                LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
                linearLayoutHelper.setMarginLeft(ContextUtil.dip2px(12));
                linearLayoutHelper.setMarginRight(ContextUtil.dip2px(12));
                return linearLayoutHelper;
            }
        });

        // Tab 3 section. It shows HTML text fetched using the context of the first result_data
        // entry.
        v_content.getAdapter().addAdapter(tabAdapter_example = new NorlerioSingleAdapter(R.layout.item_service_provider_detail_content_tab_customintroduce) {

            // Cache of the fetched HTML. Once set, later binds render it without fetching again.
            private String html;

            @Override
            public SingleLayoutHelper onCreateLayoutHelper(SingleLayoutHelper layoutHelper) {
                layoutHelper.setMarginLeft(ContextUtil.dip2px(12));
                layoutHelper.setMarginRight(ContextUtil.dip2px(12));
                return super.onCreateLayoutHelper(layoutHelper);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                HtmlTextView tv_introduce = holder.itemView.findViewById(R.id.tv_introduce);
                if (contentDetail == null || !(contentDetail.getResult_data().size() > 0)) {
                    return;
                }
                if (StringUtils.isEmpty(html)) {
                    // The callback stores the text and renders it into the view captured at this
                    // bind.
                    API.getTXT(contentDetail.getResult_data().get(0).getContext(), html -> {
                        this.html = html;
                        tv_introduce.setHtml(html);
                    });
                } else {
                    tv_introduce.setHtml(html);
                }
            }
        });

        // Tab 0 section. It follows the same fetch-and-cache flow as tab 3, but uses the first
        // eco_data entry.
        v_content.getAdapter().addAdapter(tabAdapter_companyIntroduce = new NorlerioSingleAdapter(R.layout.item_service_provider_detail_content_tab_customintroduce) {
            private String html;

            @Override
            public SingleLayoutHelper onCreateLayoutHelper(SingleLayoutHelper layoutHelper) {
                layoutHelper.setMarginLeft(ContextUtil.dip2px(12));
                layoutHelper.setMarginRight(ContextUtil.dip2px(12));
                return super.onCreateLayoutHelper(layoutHelper);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                HtmlTextView tv_introduce = holder.itemView.findViewById(R.id.tv_introduce);
                if (contentDetail == null || !(contentDetail.getEco_data().size() > 0)) {
                    return;
                }
                if (StringUtils.isEmpty(html)) {
                    API.getTXT(contentDetail.getEco_data().get(0).getContext(), html -> {
                        this.html = html;
                        tv_introduce.setHtml(html);
                    });
                } else {
                    tv_introduce.setHtml(html);
                }
            }
        });

        // Tab 4 section: the comment list, which reads contentDetail through this activity.
        v_content.getAdapter().addAdapter(tabAdapter_evaluate = new CommentAdapter(this));

        // Closing block, with a 14dp bottom margin below whichever tab section is visible.
        v_content.getAdapter().addAdapter(new NorlerioSingleAdapter(R.layout.item_service_provider_detail_content_bottom) {
            @Override
            public SingleLayoutHelper onCreateLayoutHelper(SingleLayoutHelper layoutHelper) {
                layoutHelper.setMarginBottom(ContextUtil.dip2px(14));
                layoutHelper.setMarginLeft(ContextUtil.dip2px(12));
                layoutHelper.setMarginRight(ContextUtil.dip2px(12));
                return super.onCreateLayoutHelper(layoutHelper);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });

        // Hands the status layout to the request holder so it can show the request's error state.
        detailNetData.bindErrorView(this, v_statusLayout);

        // Each successful response replaces contentDetail and notifies the whole adapter chain, so
        // every section rebinds with the new data.
        detailNetData.observe(this, data -> {
            contentDetail = data;
            v_content.getAdapter().notifyDataSetChanged();
        });
        detailNetData.request();
        // This must run after all five tab adapter fields are assigned above, or it would
        // dereference null fields. Its first run leaves only tab 0 visible until the user picks
        // another tab.
        resetDetailTab();
    }

    // Shows only the section belonging to the selected tab
    private void resetDetailTab() {
        // Index mapping: 0 is the eco_data HTML, 1 the context_data list, 2 the rewards, 3 the
        // result_data HTML and 4 the comments. Every section except the selected one is ignored.
        tabAdapter_companyIntroduce.setIgnore(!(selectedTabIndex == 0));
        tabAdapter_companyInformation.setIgnore(!(1 == selectedTabIndex));
        tabAdapter_companyReward.setIgnore(!(2 == selectedTabIndex));
        tabAdapter_example.setIgnore(!(3 == selectedTabIndex));
        tabAdapter_evaluate.setIgnore(!(4 == selectedTabIndex));
        // Each section is notified so its new ignore flag takes effect in the layout.
        tabAdapter_companyIntroduce.notifyDataSetChanged();
        tabAdapter_companyInformation.notifyDataSetChanged();
        tabAdapter_companyReward.notifyDataSetChanged();
        tabAdapter_example.notifyDataSetChanged();
        tabAdapter_evaluate.notifyDataSetChanged();
    }

    private NorlerioSingleAdapter tabAdapter_companyIntroduce;
    private NorlerioSingleAdapter tabAdapter_example;
    private NorlerioVisibilityAdapter tabAdapter_companyReward;
    private NorlerioSingleAdapter tabAdapter_companyInformation;
    private NorlerioVisibilityAdapter tabAdapter_evaluate;

}
