/*
 * Renders each product name in the default single-line row and gives the row a click listener that
 * opens PurchaseActivity2 with slotchoice firstSlot plus the row's position.
 */
package com.solranex.blackcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The store's product rows; tapping a row opens PurchaseActivity2 for that product, numbered from
 * firstSlot.
 */
public class QSellAdapter extends ArrayAdapter<String> {

    final int firstSlot;

    public QSellAdapter(Context context, int firstSlot, List<String> products) {
        super(context, android.R.layout.simple_list_item_1, products);
        this.firstSlot = firstSlot;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent purchase = new Intent(getContext(), PurchaseActivity2.class);
                // E.g. with firstSlot 1, the third row (position 2) sends slotchoice 3; because
                // the listener is set on every getView, a recycled row always carries its current
                // position.
                purchase.putExtra("slotchoice", firstSlot + position);
                getContext().startActivity(purchase);
            }
        });
        return row;
    }
}
