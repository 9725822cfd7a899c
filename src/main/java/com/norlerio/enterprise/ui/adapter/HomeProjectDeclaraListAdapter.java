/*
 * Home section of project-declaration items, titled with a literal string, whose more button opens
 * the normal list for category "118". Rows inflate item_home_project_declara and pass each
 * ContextDataInfo to a ProjectDeclaraItemView. The row position, the root ConstraintLayout and the
 * content and bottom-spacer ids go to the base class's setSpaceOnConstraintLayout. No click
 * listener is attached to rows here.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.recyclerview.LayoutParams;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.NormalListActivity;
import com.norlerio.enterprise.ui.view.item.ProjectDeclaraItemView;

/**
 * 内容：项目申报列表
 */
public class HomeProjectDeclaraListAdapter extends BaseHomeListAdapter<ContextDataInfo> {

    /**
     * 构造方法
     */
    public HomeProjectDeclaraListAdapter(Context context) {
        super(context);
        setTitle("项目申报");
        setOnClickMoreListListener(v -> NormalListActivity.startThis(v.getContext(), "118"));
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own width and height, so full width
        // and wrap-content height are set here.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_project_declara, null, false)) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        };
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContextDataInfo item = getData().get(position);
        final ProjectDeclaraItemView itemView = holder.itemView.findViewById(R.id.v_content);
        // The cast requires the root of item_home_project_declara to be a ConstraintLayout,
        // otherwise binding throws ClassCastException.
        setSpaceOnConstraintLayout(position, (ConstraintLayout) holder.itemView, R.id.v_content, R.id.v_space_bottom);
        itemView.setItemData(item);
    }

}
