package com.norlerio.enterprise.utils;

import android.text.TextUtils;

import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.obj.Person;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the context_data and organization_data arrays that the submit forms send.
 */
public class ContextDataUtils {

    /**
     * True when there is nothing to send (no rows yet), or, with a toast naming it, at the first
     * row whose needflag is 1 and whose value is null or empty.
     */
    public static boolean hasNone(List<Person.PersonMessage> datas) {
        if (datas == null || datas.isEmpty()) {
            return true;
        }
        for (Person.PersonMessage data : datas) {
            if (data.getNeedflag() == 1 && TextUtils.isEmpty(data.getValue())) {
                CustomToast.showShort(String.format("请完善%s", data.getName()));
                return true;
            }
        }
        return false;
    }

    /**
     * One {"name","field","value"} object per row, in list order. A row that throws
     * JSONException is left out; a null value leaves out its key.
     */
    public static JSONArray makeContextData(List<Person.PersonMessage> datas) {
        JSONArray jsonArray = new JSONArray();
        for (Person.PersonMessage data : datas) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", data.getName());
                jsonObject.put("field", data.getField());
                jsonObject.put("value", data.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * One {"title","sn","flag"} object per chosen organization, in list order.
     */
    public static JSONArray makeOrganizationData(List<Person.Organization> organizations) {
        JSONArray jsonArray = new JSONArray();
        for (Person.Organization organization : organizations) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", organization.getTitle());
                jsonObject.put("sn", organization.getSn());
                jsonObject.put("flag", organization.getFlag());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}
