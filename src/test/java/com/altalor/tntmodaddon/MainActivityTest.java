/*
 * Checks, through a real tap on the row at position 1, that MainActivity targets AdLoadingActivity
 * and passes that row's values from all five arrays.
 */
package com.altalor.tntmodaddon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void choosingAnItemOpensItsScreenWithItsFiveExtras() {
        Intent intent = Screens.itemIntent(1);
        assertEquals(AdLoadingActivity.class.getName(), intent.getComponent().getClassName());
        // Position 1 carries id "2", so ids are not row positions. They come from the item_ids
        // array.
        assertEquals("2", intent.getStringExtra("krx5uxrj6vkk7a4g"));
        assertEquals("Rainbow TNT", intent.getStringExtra("D4mufomk74bhjg"));
        assertEquals("Explodes into a shower of coloured wool.", intent.getStringExtra("tmd6cvmjdw9"));
        assertEquals("Behaviour pack, 1 file", intent.getStringExtra("mpywwctyh9kest"));
        assertEquals("rainbow_tnt.mcaddon", intent.getStringExtra("g5ichx2jif3"));
    }
}
