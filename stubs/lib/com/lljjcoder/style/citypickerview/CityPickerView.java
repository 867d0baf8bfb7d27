package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in of the city picker: list dialogs for a province, a city, a district, from a small table. */
public class CityPickerView {

    private static final String[] TITLES = {"选择省份", "选择城市", "选择区县"};
    private static final String[][] TABLE = {
            {"广东省", "广州市", "天河区"}, {"广东省", "广州市", "越秀区"}, {"广东省", "深圳市", "南山区"},
            {"浙江省", "杭州市", "西湖区"}, {"浙江省", "宁波市", "海曙区"}, {"浙江省", "宁波市", "江北区"}};

    private Context context;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The config is ignored here, unlike the library, which applies it to its wheels.
     */
    public void setConfig(CityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        pick();
    }

    /** offers the names of the next level under those picked so far */
    private void pick(String... picked) {
        if (picked.length == TITLES.length) {
            listener.onSelected(new ProvinceBean(picked[0]), new CityBean(picked[1]), new DistrictBean(picked[2]));
            return;
        }
        List<String> names = new ArrayList<>();
        for (String[] row : TABLE) {
            String name = row[picked.length];
            if (Arrays.asList(row).subList(0, picked.length).equals(Arrays.asList(picked)) && !names.contains(name)) {
                names.add(name);
            }
        }
        new AlertDialog.Builder(context).setTitle(TITLES[picked.length])
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    String[] next = Arrays.copyOf(picked, picked.length + 1);
                    next[picked.length] = names.get(which);
                    pick(next);
                }).setOnCancelListener(dialog -> listener.onCancel()).show();
    }
}
