/*
 * Builds the item list from five parallel string-array resources and turns a tap on a row into an
 * explicit intent for the next screen. The adapter shows only the headings, and the click listener
 * reads all five arrays at the tapped position.
 */
package com.altalor.tntmodaddon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The list of the items that the app ships. Choosing one opens AdLoadingActivity with the item's
 * five extras, under the keys that the item screens read.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The five arrays are parallel, because the listener indexes each of them with the same
        // row position. They must have the same length and order. Otherwise a tap hands over
        // another item's fields or throws ArrayIndexOutOfBoundsException. They are final so that
        // the anonymous listener can capture them.
        final String[] ids = getResources().getStringArray(R.array.item_ids);
        final String[] headings = getResources().getStringArray(R.array.item_headings);
        final String[] descriptions = getResources().getStringArray(R.array.item_descriptions);
        final String[] footers = getResources().getStringArray(R.array.item_footers);
        final String[] files = getResources().getStringArray(R.array.item_files);

        ListView itemList = findViewById(R.id.item_list);
        // Row positions equal array indexes only because the adapter is built straight from
        // headings, with no sorting or filtering.
        itemList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, headings));
        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, AdLoadingActivity.class);
                // The next screens read these five keys, and Screens.assertOpensWithSameExtras in
                // the tests checks the same five. A key changed here must change everywhere, or a
                // screen receives null for that extra.
                intent.putExtra("krx5uxrj6vkk7a4g", ids[position]);
                intent.putExtra("D4mufomk74bhjg", headings[position]);
                intent.putExtra("tmd6cvmjdw9", descriptions[position]);
                intent.putExtra("mpywwctyh9kest", footers[position]);
                intent.putExtra("g5ichx2jif3", files[position]);
                startActivity(intent);
            }
        });
    }
}
