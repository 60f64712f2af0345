/*
 * Startup screen that decides how to reach the main screen. When a network is available, it
 * fetches two server paths, img_path and base_path, saves them through PreferencesManager and
 * moves on. Offline, it moves on only if both values are already stored in preferences; otherwise
 * it runs the connection check. A failed or malformed response leaves the user on this screen with
 * an error toast.
 */
package com.valdeza.salim.quickmasretail;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Keeps the activity itself so that the anonymous HttpResponse callback can pass it to
     * PreferencesManager and Apps.redirect.
     */
    private SplashActivity context;
    private ProgressBar pbApiLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pbApiLoader = findViewById(R.id.pb_api_loader);
        context = this;

        if (NetworkConfiguration.isNetworkAvailable(this)) {
            getBasePath();
        } else {
            String image_path = Apps.getPreferencesItem("img_path");
            String base_path = Apps.getPreferencesItem("base_path");

            // Both stored values must be non-empty; if either one is empty, the screen does not
            // move on offline and only the connection check runs.
            if (image_path.isEmpty() || base_path.isEmpty()) {
                pbApiLoader.setVisibility(View.GONE);
                NetworkConfiguration.checkIfInternetOn(context);
            } else {
                pbApiLoader.setVisibility(View.GONE);
                Apps.redirect(context, MainActivity.class, true);
            }
        }
    }

    private void getBasePath() {
        String url = "http://pos-server.example/api-pos8/api-base-path.php";
        HttpRequest.GET(context, url, null, new HttpResponse() {
            @Override
            public void onSuccess(String strObject) {
                try {
                    JSONObject jsonObject = new JSONObject(strObject);
                    // getString throws JSONException if either key is missing, which skips both
                    // saves and the redirect and drops into the error branch.
                    String image_path = jsonObject.getString("img_path");
                    String base_path = jsonObject.getString("base_path");
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    preferencesManager.putString("img_path", image_path);
                    preferencesManager.putString("base_path", base_path);

                    pbApiLoader.setVisibility(View.GONE);
                    Apps.redirect(context, MainActivity.class, true);
                } catch (JSONException e) {
                    pbApiLoader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                pbApiLoader.setVisibility(View.GONE);
                // Unlike the success path there is no retry or redirect, so the spinner disappears
                // and the screen stays open.
                Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Left empty so that the back button does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }
}
