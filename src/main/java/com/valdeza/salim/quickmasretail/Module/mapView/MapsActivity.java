/*
 * Only sets the activity_maps layout in onCreate; it holds no data, listeners or state, so
 * everything shown comes from that layout.
 */
package com.valdeza.salim.quickmasretail.Module.mapView;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.R;

/**
 * The order card's map screen. No map host is built in, so it is titled Map and says that the map
 * is not available; back returns to the order list beneath it.
 */
public class MapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
    }
}
