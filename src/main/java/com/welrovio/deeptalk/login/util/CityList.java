/*
 * Builds the area-code list from a string resource and shows one text row per entry. It keeps the
 * parsed models in a parallel list, so a tapped row's position picks its model. That model is then
 * returned to the caller and the screen closes.
 */
package com.welrovio.deeptalk.login.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.login.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the country or region of a phone number: a tap returns it, with its area code ("+86"),
 * as the extra "cityModel" and RESULT_OK.
 */
public class CityList extends MainBaseAcitivity {

    /**
     * Filled in the same order as the adapter's rows, which is why the click position at 370
     * indexes the matching model.
     */
    private final List<CityModel> cities = new ArrayList<CityModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        setTitle(getString(R.string.city_list_title));
        setBackText(getString(R.string.city_list_back));
        hideMoreIcon();
        List<String> rows = new ArrayList<String>();
        // Each entry is split at its first '|', for example "China|+86" gives the name "China",
        // the code "+86" and the row "China  +86". An entry without '|' makes indexOf return -1,
        // and substring(0, -1) throws StringIndexOutOfBoundsException.
        for (String entry : getResources().getStringArray(R.array.city_list_codes)) {
            int split = entry.indexOf('|');
            CityModel model = new CityModel(entry.substring(0, split), entry.substring(split + 1));
            cities.add(model);
            rows.add(model.getCityName() + "  " + model.getAreaCode());
        }
        ListView listView = (ListView) findViewById(R.id.city_list_view);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // CityModel is Serializable, which is what lets putExtra carry the whole model.
                data.putExtra("cityModel", cities.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
