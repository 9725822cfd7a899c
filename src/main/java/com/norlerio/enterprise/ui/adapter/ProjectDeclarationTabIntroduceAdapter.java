/*
 * Builds the single introduction view of a project declaration from a ContextNormal. Four labelled
 * rows are each hidden when their field is empty, an HTML notice is hidden when its text is empty,
 * and a no-data view appears only when all five are empty. setData only replaces the object, and
 * onBindView reads it whenever EasyLinearLayout binds the view.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ProjectDeclaraDetail;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.utils.StringUtils;

public class ProjectDeclarationTabIntroduceAdapter implements EasyLinearLayout.Adapter {

    /**
     * Starts as an empty object, so a bind before setData works against it instead of a null
     * reference.
     */
    private ProjectDeclaraDetail.ContextNormal data = new ProjectDeclaraDetail.ContextNormal();

    @Override
    public View onCreateView(Context context, int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_project_declaration_tab_instroduce1, null, false);
    }

    public void setData(ProjectDeclaraDetail.ContextNormal data) {
        this.data = data;
    }

    @Override
    public void onBindView(int position, View vContent) {
        // The row pairing comes from the view ids, not the getter names: found_date fills the
        // progress row, company_num the prop row, company_context the cooperation-way row and
        // company_patent the cooperation-price row.
        TextView tvIntroduceProgress = vContent.findViewById(R.id.tv_introduce_progress);
        TextView tvIntroduceProp = vContent.findViewById(R.id.tv_introduce_prop);
        TextView tvIntroduceCooperationWay = vContent.findViewById(R.id.tv_introduce_cooperationWay);
        TextView tvIntroduceCooperationPrice = vContent.findViewById(R.id.tv_introduce_cooperationPrice);
        HtmlTextView tvNotice = vContent.findViewById(R.id.tv_notice);


        // 成果介绍
        // 阶段进度 （时间）
        if (StringUtils.isEmpty(data.getFound_date())) {
            // The row's container is hidden here, not just its text, so the label disappears
            // together with the value.
            vContent.findViewById(R.id.ll_introduce_progress).setVisibility(View.GONE);
        } else {
            vContent.findViewById(R.id.ll_introduce_progress).setVisibility(View.VISIBLE);
            tvIntroduceProgress.setText(StringUtils.filterEmpty(data.getFound_date(), "暂无"));
        }


        // 知识产权情况
        if (StringUtils.isEmpty(data.getCompany_num())) {
            vContent.findViewById(R.id.ll_introduce_prop).setVisibility(View.GONE);
        } else {
            vContent.findViewById(R.id.ll_introduce_prop).setVisibility(View.VISIBLE);
            tvIntroduceProp.setText(StringUtils.filterEmpty(data.getCompany_num(), "暂无"));
        }


        // 合作方式
        if (StringUtils.isEmpty(data.getCompany_context())) {
            vContent.findViewById(R.id.ll_introduce_cooperationWay).setVisibility(View.GONE);
        } else {
            vContent.findViewById(R.id.ll_introduce_cooperationWay).setVisibility(View.VISIBLE);
            tvIntroduceCooperationWay.setText(StringUtils.filterEmpty(data.getCompany_context(), "暂无"));
        }

        // 合作价格
        if (StringUtils.isEmpty(data.getCompany_patent())) {
            vContent.findViewById(R.id.ll_introduce_cooperationPrice).setVisibility(View.GONE);
        } else {
            vContent.findViewById(R.id.ll_introduce_cooperationPrice).setVisibility(View.VISIBLE);
            tvIntroduceCooperationPrice.setText(StringUtils.filterEmpty(data.getCompany_patent(), "暂无"));
        }


        // The notice is HTML and is passed to setHtml without a fallback; an empty value hides the
        // view.
        if (StringUtils.isEmpty(data.getContext())) {
            tvNotice.setVisibility(View.GONE);
        } else {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setHtml(data.getContext());
        }

        // This repeats the five emptiness checks above, e.g. if only company_patent is set, the
        // price row shows and the no-data view stays hidden.
        if (StringUtils.isEmpty(data.getFound_date()) && StringUtils.isEmpty(data.getCompany_num()) && StringUtils.isEmpty(data.getCompany_context()) && StringUtils.isEmpty(data.getCompany_patent()) && StringUtils.isEmpty(data.getContext())) {
            vContent.findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
        } else {
            vContent.findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        }


    }


    @Override
    public int getCount() {
        // This adapter always produces exactly one view.
        return 1;
    }
}
