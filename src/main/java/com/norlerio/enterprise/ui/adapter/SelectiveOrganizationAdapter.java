/*
 * Backs a ListView of organizations, showing each one's title with a checkbox. The checkbox state
 * is read from the organization's isIscheck flag. Rows reuse convertView, storing a ViewHolder in
 * the view's tag so each row's views are looked up only once. Item ids are simply the positions.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.Person;

import java.util.List;
import java.util.Vector;

public class SelectiveOrganizationAdapter extends BaseAdapter{
    private Context context;
    private List<Person.Organization> organizationList;
    private Vector<Boolean> vector=new Vector<Boolean>();
    private int lastPosition=-1;
    /**
     * The list reference is stored, not copied, so later changes to it show after the list view
     * refreshes; a null list throws in the loop below.
     */
    public SelectiveOrganizationAdapter(Context context,List<Person.Organization> organizationList){
        this.context=context;
        this.organizationList=organizationList;
        for (int i=0;i<organizationList.size();i++){
            vector.add(false);
        }
    }
    @Override
    public int getCount() {
        return organizationList.size();
    }

    @Override
    public Object getItem(int position) {
        return organizationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as id means ids shift when organizations are inserted or removed.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating against the parent without attaching applies the list's layout params; the
        // holder goes into the tag so recycled views skip the findViewById calls.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_organization,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.nameTv.setText(organizationList.get(position).getTitle());
        // Set on every call so a recycled row never keeps the previous organization's check state;
        // this adapter does not write checkbox changes back to the model.
        holder.checkBox.setChecked(organizationList.get(position).isIscheck());
        return convertView;
    }

    /**
     * checkBox is public and typed as Checkable, so code holding the tag can toggle it without
     * knowing it is a CheckBox.
     */
    public class ViewHolder{
        private TextView nameTv;
        public Checkable checkBox;
        private ViewHolder(View view){
            nameTv=(TextView)view.findViewById(R.id.tv_title);
            checkBox=(CheckBox)view.findViewById(R.id.select);
        }
    }

}
