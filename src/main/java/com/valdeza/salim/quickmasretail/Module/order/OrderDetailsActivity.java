/*
 * Shows the order-details screen with a header and a footer menu built from database rows.
 * onCreate opens the database, loads the system user row into a static field and binds the header
 * and footer views through ButterKnife. It then fills the header and builds the footer; both setup
 * methods read db and the bound fields, so they must run after those steps. Each footer row
 * becomes a tappable item that routes through CallBack, and back returns to ViewOrderActivity.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.util.ArrayList;

public class OrderDetailsActivity extends AppCompatActivity {

    // ================= Bottom footer menu ===============
    LinearLayout llFooterHolder;

    /*
    *  this image view use for setting the logo image
    * */
    ImageView homePageLogo;

    /*
    *  this image view use for setting application company image
    * */
    ImageView appLogo;

    /*
    * header top text
    * */
    TextView llHeaderText;
    /*
    * header top header image
    * */
    LinearLayout llHeaderImage;


    private Context context;
    /**
     * Static, so it is shared by every instance; each onCreate replaces it with the result of
     * select.
     */
    private static User cSystemInfo = new User();
    private DBInitialization db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        context = this;


        db = new DBInitialization(this, null, null, 1);
        // The condition 1=1 matches every row; the returned User supplies the app icon in
        // setupBottomMenu.
        cSystemInfo = cSystemInfo.select(db, "1=1");

        // Binding needs the layout from setContentView and must come before the setup calls, which
        // use the bound views.
        ButterKnife.bind(this);


        setupTopHeader();

        setupBottomMenu();

    }

    private void setupTopHeader(){
        // The header image comes from the dashboard row whose varname is dashboard_order_support,
        // while the title text is fixed.
        DashboardMenu o = DashboardMenu.selectByVarname(db, "dashboard_order_support");
        UIComponent.setLinearLayoutBackground(llHeaderImage, o.getImage(), this);
        llHeaderText.setTypeface(FontSettings.getFont(this));
        llHeaderText.setText("Order Details");
    }



    private void setupBottomMenu(){
        /*
         *  Setup application logo
         * */
        UIComponent.setImageView(this, appLogo, cSystemInfo.getApp_icon());
       /*
        * Select menu-button list that dashboard menu have
        * */
        DashboardMenu menuT = new DashboardMenu();
        ArrayList<DashboardMenu> menuBottom = menuT.select(db, "category='menu'");

        /*
         * Select menu-button list that dashboard footer have
         *
         * setup footer icon
         * */
        ArrayList<DashboardMenu> footer = menuT.select(db, "category='footer'");
        // Each footer row inflates one item view, passing llFooterHolder only for layout
        // parameters with attach set to false; addView at the end then appends the items in row
        // order.
        for (int k = 0; k < footer.size(); k++) {
            final DashboardMenu dmT = footer.get(k);
            LayoutInflater li = LayoutInflater.from(this);
            ViewGroup vg = (ViewGroup) li.inflate(R.layout.dashboard_footer_iteam, llFooterHolder, false);

            LinearLayout holder = (LinearLayout) vg.findViewById(R.id.layout_holder);
            ImageView image = (ImageView) vg.findViewById(R.id.image);
            TextView text = (TextView) vg.findViewById(R.id.text);

            text.setTypeface(FontSettings.getFont(this));
            text.setText(String.valueOf(dmT.getText()));

            // An image that fails to load is logged and left blank, so the rest of the footer
            // still builds.
            try{
                Bitmap bm = FileManagerSetting.getImageFromFile(dmT.getImage(), this);
                image.setImageBitmap(bm);
            }catch (Exception e){
                e.printStackTrace();
            }
            /**
             * A menu-name and menu-link object
             * */
            String link = new MenuNameLink(footer.get(k).getText(),
                    footer.get(k).getVarname()).getLink();

            /*
             * Redirection
             * */
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls CallBack with the dashboard path, the link from MenuNameLink and the
                    // row id as text; dmT and link are captured per iteration, so each item keeps
                    // its own row.
                    new CallBack("Module.Dashboard.MainActivity", link).
                            call(String.valueOf(dmT.getId()), context);
                }
            });
            llFooterHolder.addView(vg);
        }

        ArrayList<DashboardMenu> scCompanyLogo = menuT.select(db, "category='logo'");
        // Only the first logo row is used; if there is none, homePageLogo keeps whatever the
        // layout gives it.
        if (scCompanyLogo.size() > 0) {
            homePageLogo.setImageBitmap(FileManagerSetting.
                    getImageFromFile(scCompanyLogo.get(0).getImage(), this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new ViewOrderActivity and finishes this screen, in place of the
        // default back navigation.
        Intent intent=new Intent(this,ViewOrderActivity.class);
        startActivity(intent);
        finish();
    }
}
