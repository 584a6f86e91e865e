/*
 * Shows a ListView of four fixed purchase labels, each a topic with its price, handed to
 * QSellAdapter when the activity is created.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

public class ExtraPActivity extends Activity {

    QSellAdapter sellAdapter;
    List<String> seller;

    {
        seller = Arrays.asList(
                "Language/Lingo - ($0.99)",
                "Science - ($0.99)",
                "Geography - ($0.99)",
                "All Of The Above - ($2.50)"
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_extra_p);

        ListView lv = (ListView) findViewById(R.id.listView);

        sellAdapter = new QSellAdapter(this,
                1,
                seller);

        Log.i("listviewset", "here");

        lv.setAdapter(sellAdapter);
    }
}
