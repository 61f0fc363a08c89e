/*
 * Parses the shop_items array once in the constructor into one String[] per row. The list then
 * only reads those arrays. getView reuses a recycled row when given one and fills the name, price
 * and description views, and a field missing from an entry shows as blank.
 */
package com.welrovio.deeptalk.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.view.ViewHolder;

/**
 * The shop's catalogue of meeting accessories (R.array.shop_items, "name|price|description"),
 * one row each.
 */
public class ShopAdapter extends BaseAdapter {

    private final Context context;
    private final String[][] items;

    public ShopAdapter(Context context) {
        this.context = context;
        String[] rows = context.getResources().getStringArray(R.array.shop_items);
        items = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            // The limit of 3 lets a description contain "|": "Pen|5|a|b" gives ["Pen", "5",
            // "a|b"], while "Pen" alone gives a one-element array.
            items[i] = rows[i].split("\\|", 3);
        }
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String[] getItem(int position) {
        // Returns the stored array itself, so changing it changes what that row shows.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
        }
        String[] item = getItem(position);
        TextView name = ViewHolder.get(convertView, R.id.shop_item_name);
        TextView price = ViewHolder.get(convertView, R.id.shop_item_price);
        TextView description = ViewHolder.get(convertView, R.id.shop_item_description);
        name.setText(item[0]);
        // These length checks keep short entries from throwing ArrayIndexOutOfBoundsException.
        price.setText(item.length > 1 ? item[1] : "");
        description.setText(item.length > 2 ? item[2] : "");
        return convertView;
    }
}
