/*
 * Displays a product assignment in six sections, a company product list plus Free, Gift, POSM, CRM
 * and MI lists, each inside its own container with a RecyclerView and a title. onCreate takes its
 * products either from the static pendingProductLists, when the intent sets pending_status, or
 * from every product row in the database, and groups them into allCompany for the product section
 * and companyCount for the five categories. Empty sections are hidden; the seven tabs then switch
 * container visibility through onClick, toggleHolder and tabBGChanger. The receive label's text
 * acts as state that onClick reads to decide whether to open Dataloading.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.Assignment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Module.DataSync.DataDownload.Dataloading;
import com.valdeza.salim.quickmasretail.Module.RTM.Stock.adapter.ProductAdapter;
import com.valdeza.salim.quickmasretail.Module.RTM.Stock.adapter.ProductCategoryAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class AssignmentList extends AppCompatActivity implements View.OnClickListener{
    /**
     * Fields without an access modifier are package-private so that AssignmentList$$ViewBinder in
     * the same package can assign them; they stay null until ButterKnife.bind runs in onCreate.
     */
    TextView tvProductAll;
    TextView tvProductOnly;
    TextView tvProductFree;
    TextView tvProductGift;
    TextView tvProductPosm;
    TextView tvProductCrm;
    TextView tvProductMi;
    TextView tvProductTitle;
    RecyclerView rvProduct;
    RecyclerView rvFree;
    TextView tvFreeTitle;
    TextView tvFreeTotalTitle;
    TextView tvFreeOpeningTotal;
    TextView tvFreeSellTotal;
    TextView tvFreeClosingTotal;
    RecyclerView rvGift;
    TextView tvGiftTitle;
    TextView tvGiftTotalTitle;
    TextView tvGiftOpeningTotal;
    TextView tvGiftSellTotal;
    TextView tvGiftClosingTotal;
    RecyclerView rvPosm;
    TextView tvPosmTitle;
    TextView tvPosmTotalTitle;
    TextView tvPosmOpeningTotal;
    TextView tvPosmSellTotal;
    TextView tvPosmClosingTotal;
    RecyclerView rvCrm;
    TextView tvCrmTitle;
    TextView tvCrmTotalTitle;
    TextView tvCrmOpeningTotal;
    TextView tvCrmSellTotal;
    TextView tvCrmClosingTotal;
    RecyclerView rvMi;
    TextView tvMiTitle;
    TextView tvMiTotalTitle;
    TextView tvMiOpeningTotal;
    TextView tvMiSellTotal;
    TextView tvMiClosingTotal;
    LinearLayout llProductContainer;
    LinearLayout llFreeContainer;
    LinearLayout llGiftContainer;
    LinearLayout llPosmContainer;
    LinearLayout llCrmContainer;
    LinearLayout llMiContainer;
    TextView tvDataReceiveRoute;
    TextView tvDataReceivePeriod;
    TextView tvDataReceive;

    private Context context;

    private DBInitialization db;
    /**
     * Holds the per-category lists (getFree, getGifts, getPosm, getCrm, getMi) read by onCreate,
     * onClick and toggleHolder; together with allCompany it is set once in onCreate before any of
     * those read it.
     */
    private com.valdeza.salim.quickmasretail.Structure.Company companyCount;
    private ArrayList<Company> allCompany;
    /**
     * Public and static, so its contents outlive any one activity instance; onCreate reads it only
     * when the intent carries pending_status true, using whatever list is stored here at that
     * moment.
     */
    public static ArrayList<Product> pendingProductLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_list_2);

        this.context = this;
        // Binding must follow setContentView, because every lookup in the binder is required and
        // searches the layout set on the line before.
        ButterKnife.bind(this);
        db=new DBInitialization(this,null,null,1);



        // A missing extra reads as false, so an intent without pending_status shows the products
        // stored in the database.
        if(getIntent().getBooleanExtra("pending_status",false)){
            allCompany = Company.getCompanyStructOnlyProductAndGift(pendingProductLists);
            companyCount = Company.getCompanyStructAllCompany(pendingProductLists);
            // The exact text set here is what onClick compares later: Receive lets a tap open
            // Dataloading, while Received only shows a notice.
            tvDataReceive.setText("Receive");
            tvDataReceive.setBackgroundResource(R.drawable.tv_round_8);
        }else {
            // The condition 1=1 is always true, so it excludes no rows.
            ArrayList<Product> products=Product.select(db,"1=1");
            allCompany = Company.getCompanyStructOnlyProductAndGift(products);
            companyCount = Company.getCompanyStructAllCompany(products);
            tvDataReceive.setText("Received");
            tvDataReceive.setBackgroundResource(R.drawable.bg_round_orange);
        }




        tvProductAll.setOnClickListener(this);
        tvProductOnly.setOnClickListener(this);
        tvProductFree.setOnClickListener(this);
        tvProductGift.setOnClickListener(this);
        tvProductPosm.setOnClickListener(this);
        tvProductCrm.setOnClickListener(this);
        tvProductMi.setOnClickListener(this);
        tvDataReceive.setOnClickListener(this);

        // Each list gets its own LinearLayoutManager, since one layout manager can be attached to
        // only one RecyclerView; nested scrolling is turned off so the lists do not dispatch
        // nested scroll events to a parent.
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        rvProduct.setHasFixedSize(true);
        rvProduct.setNestedScrollingEnabled(false);

        rvFree.setLayoutManager(new LinearLayoutManager(this));
        rvFree.setHasFixedSize(true);
        rvFree.setNestedScrollingEnabled(false);

        rvGift.setLayoutManager(new LinearLayoutManager(this));
        rvGift.setHasFixedSize(true);
        rvGift.setNestedScrollingEnabled(false);

        rvPosm.setLayoutManager(new LinearLayoutManager(this));
        rvPosm.setHasFixedSize(true);
        rvPosm.setNestedScrollingEnabled(false);

        rvCrm.setLayoutManager(new LinearLayoutManager(this));
        rvCrm.setHasFixedSize(true);
        rvCrm.setNestedScrollingEnabled(false);

        rvMi.setLayoutManager(new LinearLayoutManager(this));
        rvMi.setHasFixedSize(true);
        rvMi.setNestedScrollingEnabled(false);


        // The product section is shown only when allCompany has entries; otherwise its container
        // is hidden here and the All tab keeps it hidden.
        if (allCompany.size()>0){
            ProductAdapter adapter=new ProductAdapter(getApplicationContext(),allCompany);
            rvProduct.setAdapter(adapter);
            FontSettings.setTextFont(tvProductTitle,context,db,"adaptar_acceptDataCompanyProductTitle");
        }else{
            llProductContainer.setVisibility(View.GONE);
        }
        // Each category block follows the same rule: with at least one product it gets a
        // ProductCategoryAdapter, title text and an opening total, and with none its container
        // goes GONE and takes no space.
        if (companyCount.getFree().size()>0){
            ProductCategoryAdapter adapter=new ProductCategoryAdapter(getApplicationContext(),companyCount.getFree());
            rvFree.setAdapter(adapter);
            FontSettings.setTextFont(tvFreeTitle,context,db,"Free");
            FontSettings.setTextFont(tvFreeTotalTitle,context,db,"adaptar_acceptDataCompanyTotalGift");
            // The opening total is the sum of total_sku over the Free list; for two products with
            // 3 and 5 the label shows 8.
            FontSettings.setTextFont(tvFreeOpeningTotal,context,String.valueOf(getQuantityCount(companyCount.getFree())));
        }else{
            llFreeContainer.setVisibility(View.GONE);
        }

        if (companyCount.getGifts().size()>0){
            ProductCategoryAdapter adapter=new ProductCategoryAdapter(getApplicationContext(),companyCount.getGifts());
            rvGift.setAdapter(adapter);
            FontSettings.setTextFont(tvGiftTitle,context,db,"adaptar_acceptDataCompanyGiftTitle");
            FontSettings.setTextFont(tvGiftTotalTitle,context,db,"adaptar_acceptDataCompanyTotalGift");
            FontSettings.setTextFont(tvGiftOpeningTotal,context,String.valueOf(getQuantityCount(companyCount.getGifts())));
        }else{
            llGiftContainer.setVisibility(View.GONE);
        }

        if (companyCount.getPosm().size()>0){
            ProductCategoryAdapter adapter=new ProductCategoryAdapter(getApplicationContext(),companyCount.getPosm());
            rvPosm.setAdapter(adapter);
            FontSettings.setTextFont(tvPosmTitle,context,db,"POSM");
            FontSettings.setTextFont(tvPosmTotalTitle,context,db,"adaptar_acceptDataCompanyTotalGift");
            FontSettings.setTextFont(tvPosmOpeningTotal,context,String.valueOf(getQuantityCount(companyCount.getPosm())));
        }else{
            llPosmContainer.setVisibility(View.GONE);
        }

        if (companyCount.getCrm().size()>0){
            ProductCategoryAdapter adapter=new ProductCategoryAdapter(getApplicationContext(),companyCount.getCrm());
            rvCrm.setAdapter(adapter);
            FontSettings.setTextFont(tvCrmTitle,context,db,"CRM");
            FontSettings.setTextFont(tvCrmTotalTitle,context,db,"adaptar_acceptDataCompanyTotalGift");
            FontSettings.setTextFont(tvCrmOpeningTotal,context,String.valueOf(getQuantityCount(companyCount.getCrm())));
        }else{
            llCrmContainer.setVisibility(View.GONE);
        }

        if (companyCount.getMi().size()>0){
            ProductCategoryAdapter adapter=new ProductCategoryAdapter(getApplicationContext(),companyCount.getMi());
            rvMi.setAdapter(adapter);
            FontSettings.setTextFont(tvMiTitle,context,db,"MI");
            FontSettings.setTextFont(tvMiTotalTitle,context,db,"adaptar_acceptDataCompanyTotalGift");
            FontSettings.setTextFont(tvMiOpeningTotal,context,String.valueOf(getQuantityCount(companyCount.getMi())));
        }else{
            llMiContainer.setVisibility(View.GONE);
        }



        // Selects the All tab as the default; it runs after the setup above and shows every
        // section that has items.
        onClick(tvProductAll);
        // Requires the first company to hold at least one product, since get(0) on an empty list
        // throws; route, section and frequency are joined with slashes, as A/B/C, and the period
        // reads from-date to to-date.
        if(allCompany.size()>0){
            Product productRoute=allCompany.get(0).getProducts().get(0);
            tvDataReceiveRoute.setText(productRoute.getRoute()+"/"+productRoute.getSection()+"/"+productRoute.getFrequency());
            tvDataReceivePeriod.setText(DateTimeCalculation.getDate(productRoute.getDate_from())+" to "+
                    DateTimeCalculation.getDate(productRoute.getDate_to()));
        }

    }

    private void setupTopHeader(){
        DashboardMenu syncMenu=DashboardMenu.selectByVarname(db,"dashboard_sync");
    }

    /**
     * Adds total_sku over the list in int arithmetic; an empty list gives 0. It feeds only the
     * opening total labels.
     */
    private int getQuantityCount(ArrayList<Product> delCompany){
        int qty=0;
        for(Product del:delCompany){
            qty+=del.getTotal_sku();
        }
        return qty;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each tab case first sets section visibility through
        // toggleHolder and then restyles the tabs, so the tab bar changes even when no section is
        // shown.
        switch (v.getId()) {
            case R.id.tv_product_all:
                // With allCompany empty, the All and Product tabs skip toggleHolder and only
                // restyle the tabs, leaving container visibility as it was.
                if(allCompany.size()>0){
                    toggleHolder(null,null,true,allCompany.get(0).getProducts());
                }
                tabBGChanger(tvProductAll);
                break;
            case R.id.tv_product_only:
                if(allCompany.size()>0){
                   toggleHolder(llProductContainer,tvProductTitle,false,allCompany.get(0).getProducts());
                }
                tabBGChanger(tvProductOnly);
                break;
            case R.id.tv_product_free:
                // Category tabs call toggleHolder even for an empty list, which hides every
                // container, so an empty category's tab shows nothing.
                toggleHolder(llFreeContainer,tvFreeTitle,false,companyCount.getFree());
                tabBGChanger(tvProductFree);
                break;
            case R.id.tv_product_gift:
                toggleHolder(llGiftContainer,tvGiftTitle,false,companyCount.getGifts());
                tabBGChanger(tvProductGift);
                break;
            case R.id.tv_product_posm:
                toggleHolder(llPosmContainer,tvPosmTitle,false,companyCount.getPosm());
                tabBGChanger(tvProductPosm);
                break;
            case R.id.tv_product_crm:
                toggleHolder(llCrmContainer,tvCrmTitle,false,companyCount.getCrm());
                tabBGChanger(tvProductCrm);
                break;

            case R.id.tv_product_mi:
                toggleHolder(llMiContainer,tvMiTitle,false,companyCount.getMi());
                tabBGChanger(tvProductMi);
                break;

            case R.id.tv_data_receive:
                // The comparison ignores case; any text other than Receive or Received falls
                // through to the generic notice.
                if(tvDataReceive.getText().toString().equalsIgnoreCase("Receive")) {
                    startActivity(new Intent(this, Dataloading.class));
                }else if(tvDataReceive.getText().toString().equalsIgnoreCase("Received")){
                    Toasty.info(getApplicationContext(), "Assignment List Already Received", Toast.LENGTH_SHORT, true).show();
                }else{
                    Toasty.info(getApplicationContext(), "Some Problem Happened", Toast.LENGTH_SHORT, true).show();
                }
                break;
        }
    }

    /**
     * With isAll the container, title and list are ignored and every section with items is shown;
     * otherwise only llContainer may become visible, and tadTitle must not be null.
     */
    private void toggleHolder(LinearLayout llContainer,TextView tadTitle,boolean isAll,List<Product> products){
        // The All view recomputes visibility from the data with the same emptiness tests onCreate
        // used, so sections hidden there stay hidden.
        if(isAll){
            llProductContainer.setVisibility(allCompany.size()>0 ? View.VISIBLE : View.GONE);
            llFreeContainer.setVisibility(companyCount.getFree().size()>0 ? View.VISIBLE : View.GONE);
            llGiftContainer.setVisibility(companyCount.getGifts().size()>0 ? View.VISIBLE : View.GONE);
            llPosmContainer.setVisibility(companyCount.getPosm().size()>0 ? View.VISIBLE : View.GONE);
            llCrmContainer.setVisibility(companyCount.getCrm().size()>0 ? View.VISIBLE : View.GONE);
            llMiContainer.setVisibility(companyCount.getMi().size()>0 ? View.VISIBLE : View.GONE);
        }else{
            llProductContainer.setVisibility(View.GONE);
            llFreeContainer.setVisibility(View.GONE);
            llGiftContainer.setVisibility(View.GONE);
            llPosmContainer.setVisibility(View.GONE);
            llCrmContainer.setVisibility(View.GONE);
            llMiContainer.setVisibility(View.GONE);
            // Resetting the five category title backgrounds before setting tadTitle lets the
            // chosen title keep tv_round_6 even when it is one of those five.
            tvFreeTitle.setBackgroundResource(R.drawable.tv_round_5);
            tvGiftTitle.setBackgroundResource(R.drawable.tv_round_5);
            tvPosmTitle.setBackgroundResource(R.drawable.tv_round_5);
            tvCrmTitle.setBackgroundResource(R.drawable.tv_round_5);
            tvMiTitle.setBackgroundResource(R.drawable.tv_round_5);
            tadTitle.setBackgroundResource(R.drawable.tv_round_6);
            // With an empty list every container stays GONE.
            if (products.size()>0){
                llContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * All seven tabs are reset to black on tv_round2 first, then the selected one turns white on
     * bg_round_orange; the reset has to come first because selectedTab is one of the seven.
     * tvDataReceive is not touched.
     */
    private void tabBGChanger(TextView selectedTab){
        tvProductAll.setTextColor(Color.BLACK);
        tvProductAll.setBackgroundResource(R.drawable.tv_round2);
        tvProductOnly.setTextColor(Color.BLACK);
        tvProductOnly.setBackgroundResource(R.drawable.tv_round2);
        tvProductFree.setTextColor(Color.BLACK);
        tvProductFree.setBackgroundResource(R.drawable.tv_round2);
        tvProductGift.setTextColor(Color.BLACK);
        tvProductGift.setBackgroundResource(R.drawable.tv_round2);
        tvProductPosm.setTextColor(Color.BLACK);
        tvProductPosm.setBackgroundResource(R.drawable.tv_round2);
        tvProductCrm.setTextColor(Color.BLACK);
        tvProductCrm.setBackgroundResource(R.drawable.tv_round2);
        tvProductMi.setTextColor(Color.BLACK);
        tvProductMi.setBackgroundResource(R.drawable.tv_round2);
        selectedTab.setTextColor(Color.WHITE);
        selectedTab.setBackgroundResource(R.drawable.bg_round_orange);
    }
}
