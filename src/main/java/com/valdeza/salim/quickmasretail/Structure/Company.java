/*
 * Splits a flat product list by company and then by category. Each public factory passes its
 * allowed categories to group, which skips other products, keeps companies in first-seen order and
 * hands each product to add. category() is the one place that maps a raw category to a bucket, and
 * both the filter and add use it, so the two always agree.
 */
package com.valdeza.salim.quickmasretail.Structure;

import com.valdeza.salim.quickmasretail.Model.RTM.Product;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Assigned products grouped by company, and within a company sorted by their category into
 * products, free, gifts, POSM, CRM and MI (an unknown category counts as a product).
 */
public class Company {

    private String company_name;
    private final ArrayList<Product> products = new ArrayList<>();
    private final ArrayList<Product> free = new ArrayList<>();
    private final ArrayList<Product> gifts = new ArrayList<>();
    private final ArrayList<Product> posm = new ArrayList<>();
    private final ArrayList<Product> crm = new ArrayList<>();
    private final ArrayList<Product> mi = new ArrayList<>();

    /**
     * One company per company name, in the order they first appear, each with all its products.
     */
    public static ArrayList<Company> getCompanyStruct(ArrayList<Product> productList) {
        return group(productList, "product", "free", "gift", "posm", "crm", "mi");
    }

    /**
     * The companies with products or gifts, holding only those.
     */
    public static ArrayList<Company> getCompanyStructOnlyProductAndGift(ArrayList<Product> productList) {
        return group(productList, "product", "gift");
    }

    /**
     * The companies with gifts, holding only those.
     */
    public static ArrayList<Company> getCompanyStructOnlyFreeProduct(ArrayList<Product> productList) {
        return group(productList, "gift");
    }

    /**
     * Every product in one Company, sorted by category.
     */
    public static Company getCompanyStructAllCompany(ArrayList<Product> productList) {
        Company all = new Company();
        all.company_name = "All";
        for (Product product : productList) all.add(product);
        return all;
    }

    private static ArrayList<Company> group(List<Product> productList, String... categories) {
        // A LinkedHashMap keeps companies in the order of their first product. A null company name
        // is a valid key here too and yields a Company whose name is null.
        Map<String, Company> companies = new LinkedHashMap<>();
        for (Product product : productList) {
            // The filter uses the normalized category, so a product tagged "Other" counts as
            // "product". With ("product", "gift"), the items X/gift, Y/Other and X/free give X
            // with one gift and Y with one product, and the free item is dropped.
            if (!List.of(categories).contains(category(product))) continue;
            Company company = companies.get(product.getCompany());
            if (company == null) {
                company = new Company();
                company.company_name = product.getCompany();
                companies.put(product.getCompany(), company);
            }
            company.add(product);
        }
        return new ArrayList<>(companies.values());
    }

    private static String category(Product product) {
        // Lower-casing makes the match case-insensitive, so "GIFT" becomes "gift". A null category
        // becomes "", which is not in the list and so falls to "product".
        String category = product.getCategory() == null ? "" : product.getCategory().toLowerCase();
        return List.of("free", "gift", "posm", "crm", "mi").contains(category) ? category : "product";
    }

    private void add(Product product) {
        switch (category(product)) {
            case "free":
                free.add(product);
                break;
            case "gift":
                gifts.add(product);
                break;
            case "posm":
                posm.add(product);
                break;
            case "crm":
                crm.add(product);
                break;
            case "mi":
                mi.add(product);
                break;
            default:
                products.add(product);
        }
    }

    public String getCompany_name() {
        return company_name;
    }

    /**
     * The getters return the live lists, not copies, so changes a caller makes show up in this
     * Company.
     */
    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<Product> getFree() {
        return free;
    }

    public ArrayList<Product> getGifts() {
        return gifts;
    }

    public ArrayList<Product> getPosm() {
        return posm;
    }

    public ArrayList<Product> getCrm() {
        return crm;
    }

    public ArrayList<Product> getMi() {
        return mi;
    }
}
