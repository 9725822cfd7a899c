/*
 * Shows one article for one of three content kinds, chosen by the model id passed in the intent:
 * news, study material or policy. The model id sets the title, picks the detail endpoint, and is
 * passed to the checker bar, the favourite toggle and the share entity, together with the article
 * id. The detail request reads model_id, so initData must set that field before it calls request.
 * The observer fills the text views, and the HTML body is either loaded through API.getTXT or
 * replaced by a placeholder.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.NewsDetail;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.UserHelper;

public class NewsDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. The article id and the model id are both read in initData and again in
     * the detail request.
     */
    public final static String INTENT_ID = "newsId";
    public final static String INTENT_MODEL_ID = "model_id";

    private TitleBarWithShareAndFav v_title;
    private BottomCheckerBar v_checkerBar;

    private String model_id;//112-新闻资讯   110-学习教育   120-政策解读

    public static void startThis(Context context, String newsId, String modelId) {
        startThis(context, false, newsId, modelId);
    }

    /**
     * When requestNew is true, FLAG_ACTIVITY_NEW_TASK is set, which Android needs when the context
     * is not an activity.
     */
    public static void startThis(Context context, boolean requestNew, String newsId, String modelId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(INTENT_ID, newsId);
        intent.putExtra(INTENT_MODEL_ID, modelId);
        if (requestNew) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initView();
        initData();
    }

    private void initView() {
        v_checkerBar = findViewById(R.id.v_checkerBar);
        v_title = findViewById(R.id.v_title);
    }

    private void initData() {
        // Set before the switch and before detailNetData.request(), because onRequestCreate reads
        // this field.
        this.model_id = getIntent().getStringExtra(INTENT_MODEL_ID);

        // Only 110, 112 and 120 get a title. Any other model id leaves the title bar's title
        // unchanged.
        switch (model_id) {

            case "110":
                v_title.setTitle("学习教育");
                break;
            case "112":
                v_title.setTitle("新闻资讯");
                break;
            case "120":
                v_title.setTitle(R.string.home_policy_list_title);
                break;
        }

        v_title.showBackButton();
        v_checkerBar.init(model_id, getIntent().getStringExtra(INTENT_ID));
        // The favourite callback sends "0" when it receives true and "1" otherwise. The server's
        // favorites_flag is shown as favourited when it equals "0".
        v_title.initFav(this, isFav -> API.create(Common.class).collection(model_id, UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), isFav ? "0" : "1"))
                .initShareEntity(model_id, UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this);

        detailNetData.request();
        detailNetData.observe(this, model -> {
            // The check flag from the response sets the checker bar's state. The bar was already
            // initialised with the model id and article id.
            v_checkerBar.setStatus(model.getCheck_flag(), null);
            v_title.setDefaultFav("0".equals(model.getFavorites_flag()));
            ((TextView) findViewById(R.id.tv_title)).setText(model.getTitle());
            ((TextView) findViewById(R.id.tv_type)).setText(model.getType());
            ((TextView) findViewById(R.id.tv_time)).setText(model.getCeated_at());
            ((TextView) findViewById(R.id.tv_num)).setText(model.getHost());

            // With an empty context value the placeholder is shown at once. Otherwise the value
            // goes to API.getTXT, and its html result is rendered, falling back to the same
            // placeholder when empty.
            if (StringUtils.isEmpty(model.getContext_data().getContext())) {
                ((HtmlTextView) findViewById(R.id.tv_content)).setHtml("<center>暂无详情</center>");
            } else {
                API.getTXT(model.getContext_data().getContext(), html -> {
                    ((HtmlTextView) findViewById(R.id.tv_content))
                            .setHtml(StringUtils.filterEmpty(html, "<center>暂无详情</center>"));
                });
            }
        });
    }

    /**
     * Chooses the endpoint from model_id when request() is called. The user id goes through
     * filterEmpty with null as its fallback.
     */
    private NetData<NewsDetail> detailNetData = new NetData<NewsDetail>() {
        @Override
        protected Call<ResponseBase<NewsDetail>> onRequestCreate() {

            switch (model_id) {

                case "110":
                    return API.create(Init.class).studySpaceDetail(model_id, StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
                case "120":
                    return API.create(Init.class).policyDetail(model_id, StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
                // Any id other than 110 or 120 uses the news endpoint, and the literal "112" is
                // sent instead of the actual model id.
                case "112":
                default:
                    return API.create(Init.class).newsDetail("112", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
            }

        }
    };
}
