// Stand-in for CityPickerView (lljjcoder): a bottom dialog of province/city/district wheels read from res/raw/lljjcoder_city_data.json.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each wheel lists the places under the one chosen on its left; the picker opens on the config's
 * province, city and district when they are in the data. The confirm button hands the three
 * choices (null where a level is empty) to the listener; cancel, back or a tap outside calls
 * onCancel.
 */
public class CityPickerView {

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private List<ProvinceBean> allProvinces = new ArrayList<>();
    private List<ProvinceBean> provinces = new ArrayList<>();
    private Dialog dialog;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    /** Reads the place data; call it once before showing the picker. */
    public void init(Context context) {
        this.context = context;
        allProvinces = load(context);
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        provinces = new ArrayList<>();
        for (int i = 0; i < allProvinces.size(); i++) {
            if (config.showGAT || !gatProvinces.contains(allProvinces.get(i))) provinces.add(allProvinces.get(i));
        }
        if (provinces.isEmpty()) return;
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        int pad = (int) (16 * dp);
        TextView cancel = text(config.cancelText, config.cancelTextColor, config.cancelTextSize);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dialog.cancel());
        TextView title = text(config.title, config.titleTextColor, config.titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(config.confirmText, config.confirmTextColor, config.confirmTextSize);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> onConfirm());
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(config.lineColor));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.lineHeight));

        LinearLayout wheels = new LinearLayout(context);
        // The config's wheelType is never read, so all three wheels always show, unlike
        // lljjcoder's picker, which shows one, two or three wheels by that setting.
        provinceWheel = wheel(wheels);
        cityWheel = wheel(wheels);
        districtWheel = wheel(wheels);
        root.addView(wheels);

        int p = Math.max(0, indexOf(provinces, config.defaultProvince));
        setValues(provinceWheel, names(provinces), p, config.provinceCyclic);
        showCities(indexOf(provinces.get(p).getCityList(), config.defaultCity), config.defaultDistrict);
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(0, null));
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> showDistricts(0));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        Window window = dialog.getWindow();
        dialog.show();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private void onConfirm() {
        ProvinceBean province = provinces.get(provinceWheel.getValue());
        CityBean city = at(province.getCityList(), cityWheel.getValue());
        DistrictBean district = city == null ? null : at(city.getCityList(), districtWheel.getValue());
        hide();
        if (listener != null) listener.onSelected(province, city, district);
    }

    private void showCities(int selected, String defaultDistrict) {
        List<CityBean> cities = provinces.get(provinceWheel.getValue()).getCityList();
        setValues(cityWheel, names(cities), Math.max(0, selected), config.cityCyclic);
        CityBean city = at(cities, cityWheel.getValue());
        showDistricts(city == null || defaultDistrict == null ? 0 : indexOf(city.getCityList(), defaultDistrict));
    }

    private void showDistricts(int selected) {
        CityBean city = at(provinces.get(provinceWheel.getValue()).getCityList(), cityWheel.getValue());
        List<DistrictBean> districts = city == null ? new ArrayList<>() : city.getCityList();
        setValues(districtWheel, names(districts), Math.max(0, selected), config.districtCyclic);
    }

    private static <T> T at(List<T> list, int index) {
        return index < list.size() ? list.get(index) : null;
    }

    private static int indexOf(List<?> places, String name) {
        String[] names = names(places);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) return i;
        }
        return -1;
    }

    private static String[] names(List<?> places) {
        String[] names = new String[places.size()];
        for (int i = 0; i < names.length; i++) {
            Object place = places.get(i);
            names[i] = place instanceof ProvinceBean ? ((ProvinceBean) place).getName()
                    : place instanceof CityBean ? ((CityBean) place).getName()
                    : ((DistrictBean) place).getName();
        }
        return names;
    }

    /** An empty level shows one blank row, and hands null to the listener. */
    private static void setValues(NumberPicker wheel, String[] values, int selected, boolean cyclic) {
        if (values.length == 0) values = new String[]{""};
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.min(selected, values.length - 1));
        wheel.setWrapSelectorWheel(cyclic);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setVerticalFadingEdgeEnabled(config.drawShadows);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private TextView text(String text, String color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(sizeSp);
        return view;
    }

    /** Provinces marked "gat" in the data (Hong Kong, Macau, Taiwan), listed only with setShowGAT(true). */
    private final List<ProvinceBean> gatProvinces = new ArrayList<>();

    private List<ProvinceBean> load(Context context) {
        List<ProvinceBean> result = new ArrayList<>();
        gatProvinces.clear();
        try (InputStream in = context.getResources().openRawResource(com.norlerio.enterprise.R.raw.lljjcoder_city_data)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONArray provinceArray = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceJson = provinceArray.getJSONObject(i);
                List<CityBean> cities = new ArrayList<>();
                JSONArray cityArray = provinceJson.getJSONArray("city");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityJson = cityArray.getJSONObject(j);
                    List<DistrictBean> districts = new ArrayList<>();
                    JSONArray areaArray = cityJson.getJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) districts.add(new DistrictBean(areaArray.getString(k)));
                    cities.add(new CityBean(cityJson.getString("name"), districts));
                }
                ProvinceBean province = new ProvinceBean(provinceJson.getString("name"), cities);
                result.add(province);
                if (provinceJson.optBoolean("gat")) gatProvinces.add(province);
            }
        } catch (Exception e) {
            throw new IllegalStateException("City data could not be read", e);
        }
        return result;
    }
}
