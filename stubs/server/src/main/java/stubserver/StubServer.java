package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's PHP server, used by the app's tests and start command.
 * This is NOT the real server: it is a small in-memory stand-in that answers the same
 * PHP script URLs, working from its seed data and from what the app has sent it.
 *
 * <p>The app reaches it as an HTTP proxy ({@code http.proxyHost=127.0.0.1},
 * {@code http.proxyPort=<port>}), so requests arrive with an absolute URI such as
 * {@code http://pos-server.example/api-pos8/api-base-path.php}. Only the URI path is used
 * for routing (the host is ignored): its last segment is the script name.
 *
 * <p>State is seeded from {@code seed.json} on the classpath at every {@link #start(int)};
 * whatever the app uploads is kept in memory and served back by later calls. POS sale invoices
 * are kept per store (the signed-in user's profile {@code storeId}, whatever store the app names),
 * seeded from {@code pos_invoices}; product stock left is the seed's less what uploaded invoices
 * sold. Restaurant table tokens, kitchen print statuses and the cash ledger rows the app posts are
 * kept in memory too, and so are the stock transfers between locations (a user's location is its
 * profile's {@code selected_location}; they move the stock left there) and the cash transfers.
 * Parking invoices (entries and exits), seeded from {@code parking.invoices} with their in_time
 * relative to the start, are kept in memory too; exits post their balance to the cash statement.
 * The banking rows (cash transfers, cash withdrawn, cheques received and issued), seeded from
 * {@code banking}, keep the status their actions give them; bank balances and statements follow them, cash account
 * balances are their cash statements. Customers' and suppliers' balances, seeded from
 * {@code parties}, follow the payments received and made, which are posted to the cash statement.
 * Online orders, seeded from {@code online_orders}, keep the state their shipping, cancelling and
 * payment give them; cash payments are posted to the cash statement.
 * The retail products, seeded from {@code new_retail_products}, keep the publish status (ms_status)
 * that publish_product.php gives them.
 * Support tickets, seeded from {@code support.tickets}, are kept per customer with those filed.
 * New scripts are added with {@link #addHandler(String, Handler)}.
 */
public final class StubServer {

    /** Handles one PHP script. Returns the JSON response body. */
    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Every request received, in order: its address (path and query string) and its params. */
    private final List<Map.Entry<String, Map<String, String>>> requests = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject seed;
    private final List<Map<String, String>> accounts = new ArrayList<>();
    /** POS invoice heads, each with its "lines", per store id, in the order they were stored. */
    private final Map<String, List<JsonObject>> invoices = new LinkedHashMap<>();
    /** Seeded POS customers plus those saved through customer_save.php. */
    private final List<JsonObject> customers = new ArrayList<>();
    /** The users (company/user_name) that received their route assignment. */
    private final Set<String> received = new HashSet<>();
    /** Restaurant table tokens of every store (each with its "store"); status 1 = in use. */
    private final List<JsonObject> tokens = new ArrayList<>();
    /** Per store, automation_id to the print status set through update_kitchen.php. */
    private final Map<String, Map<String, String>> kitchen = new HashMap<>();
    /** Per user (company/user_name), the automation_id of the head last sent to pos_invoice_upload.php. */
    private final Map<String, String> lastHead = new HashMap<>();
    /** Cash statement rows posted through pos_invoice_co_ledger_upload.php, after the seed's rows. */
    private final List<JsonObject> ledger = new ArrayList<>();
    /** Stock transfers by transfer id (unique across locations), each head with its "details". */
    private final Map<Integer, JsonObject> transfers = new LinkedHashMap<>();
    /**
     * The seeded banking cash transfers, then those saved through cash_transfer_upload_post.php, in
     * order, less the deleted ones (guarded by ledger).
     */
    private final List<JsonObject> cashTransfers = new ArrayList<>();
    /** The last cash transfer id given out, and the number of cash transfers uploaded (vouchers CT-n). Guarded by ledger. */
    private int lastCashTransferId;
    private int cashTransferUploads;
    /** The seeded banking rows of cash_withdrawn, cheques_received and cheques_issued, by list (guarded by ledger). */
    private final Map<String, List<JsonObject>> bankingRows = new LinkedHashMap<>();
    /** Customers and suppliers of every store (each with its store_id and type) and their balances (guarded by ledger). */
    private final List<JsonObject> parties = new ArrayList<>();
    /** The number of payments and expenses recorded through invoice_receive_action.php (guarded by ledger). */
    private int payments;
    /** Parking invoices of every store (seller_id), in the order they were stored; also guards parkingMembers. */
    private final List<JsonObject> parkingInvoices = new ArrayList<>();
    /** The seeded parking members, whose space_use, in_time, out_time, hour and bills follow their entries and exits. */
    private final List<JsonObject> parkingMembers = new ArrayList<>();
    /** The seeded online orders of every company, each with its "lines", in their state (also the lock). */
    private final List<JsonObject> onlineOrders = new ArrayList<>();
    /** The seeded retail products, each with the publish status (ms_status) last set for it. */
    private final List<JsonObject> retailProducts = new ArrayList<>();
    /** Support tickets per customer (an outlet_id), oldest first: the seeded then those filed. */
    private final Map<String, List<JsonObject>> tickets = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private StubServer() {
        seed = loadSeed();
        List<Map<String, String>> seeded = GSON.fromJson(seed.get("accounts"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        if (seeded != null) {
            for (Map<String, String> a : seeded) {
                accounts.add(new LinkedHashMap<>(a));
            }
        }
        for (JsonElement element : seed.getAsJsonArray("pos_invoices")) {
            JsonObject head = element.getAsJsonObject().deepCopy();
            String store = head.remove("store_id").getAsString();
            invoices.computeIfAbsent(store, k -> new ArrayList<>()).add(head);
        }
        for (JsonElement element : seed.getAsJsonArray("pos_customers")) {
            customers.add(element.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : seed.getAsJsonArray("pos_tokens")) {
            tokens.add(element.getAsJsonObject().deepCopy());
        }
        JsonObject parking = seed.getAsJsonObject("parking");
        for (JsonElement element : parking.getAsJsonArray("invoices")) {
            // A seeded vehicle came in_minutes_ago before the start, so its bill does not depend on the day.
            JsonObject invoice = element.getAsJsonObject().deepCopy();
            String inTime = LocalDateTime.now().minusMinutes((long) num(invoice, "in_minutes_ago")).format(TIME);
            invoice.addProperty("in_time", inTime);
            invoice.addProperty("entry_time", inTime);
            parkingInvoices.add(invoiceRow(invoice));
        }
        for (JsonElement element : parking.getAsJsonArray("members")) {
            parkingMembers.add(element.getAsJsonObject().deepCopy());
        }
        JsonObject banking = seed.getAsJsonObject("banking");
        for (JsonElement element : banking.getAsJsonArray("cash_transfers")) {
            JsonObject transfer = element.getAsJsonObject().deepCopy();
            lastCashTransferId = Math.max(lastCashTransferId, transfer.get("id").getAsInt());
            cashTransfers.add(transfer);
        }
        for (String list : new String[] {"cash_withdrawn", "cheques_received", "cheques_issued"}) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : banking.getAsJsonArray(list)) {
                rows.add(element.getAsJsonObject().deepCopy());
            }
            bankingRows.put(list, rows);
        }
        for (JsonElement element : seed.getAsJsonArray("parties")) {
            parties.add(element.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : seed.getAsJsonArray("online_orders")) {
            onlineOrders.add(element.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : seed.getAsJsonArray("new_retail_products")) {
            retailProducts.add(element.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : seed.getAsJsonObject("support").getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject().deepCopy();
            tickets.computeIfAbsent(ticket.remove("customer").getAsString(), k -> new ArrayList<>()).add(ticket);
        }
        addHandler("api-base-path.php", this::apiBasePath);
        addHandler("registration.php", this::registration);
        addHandler("login.php", this::login);
        addHandler("dashboard_data.php", this::dashboardData);
        addHandler("accounting_data.php", this::accountingData);
        addHandler("rtm_assignment_download.php", this::rtmAssignment);
        addHandler("rtm_customer_list_download.php", this::rtmCustomerList);
        addHandler("stock_adjustment.php", this::stockAdjustment);
        addHandler("pos_product_download.php", this::posProductDownload);
        addHandler("customer_save.php", this::customerSave);
        addHandler("pos_invoice_download.php", this::posInvoiceDownload);
        addHandler("pos_invoice_details_download.php", this::posInvoiceDetailsDownload);
        addHandler("invoicing_invoice_upload.php", this::invoiceUpload);
        addHandler("sync_invoice_data.php", this::syncInvoiceData);
        addHandler("invoicing_invoice_update.php", this::invoicingUpdate);
        addHandler("void_product_upload.php", this::voidProductUpload);
        addHandler("pos_invoice_pay_later_payment.php", this::payLaterPayment);
        addHandler("pos_chef_download.php", this::chefDownload);
        addHandler("update_kitchen.php", this::updateKitchen);
        addHandler("pos_invoice_upload.php", this::posInvoiceUpload);
        addHandler("pos_invoice_details_upload.php", this::posInvoiceDetailsUpload);
        addHandler("pos_invoice_co_ledger_upload.php", this::coLedgerUpload);
        addHandler("stock_transfer_upload.php", this::stockTransferUpload);
        addHandler("invoice_assignment_download.php", this::invoiceAssignmentDownload);
        addHandler("cash_transfer_upload_post.php", this::cashTransferUpload);
        addHandler("parking_allotment.php", this::parkingAllotment);
        addHandler("parking_invoice.php", this::parkingEntry);
        addHandler("parking_exit_list.php", this::parkingExitList);
        addHandler("parking_bill_calculate.php", this::parkingBillCalculate);
        addHandler("parking_exit.php", this::parkingExit);
        addHandler("parking_data_sync.php", this::parkingDataSync);
        addHandler("parking_exit_history.php", this::parkingExitHistory);
        addHandler("parking_exit_data_sync.php", this::parkingExitDataSync);
        addHandler("bank_list_download.php", this::bankListDownload);
        addHandler("banking_cash_transfer2.php", this::bankingCashTransfer);
        addHandler("banking_cash_withdrawn.php", this::bankingCashWithdrawn);
        addHandler("banking_cheque_received.php", this::bankingChequeReceived);
        addHandler("banking_cheque_issued.php", this::bankingChequeIssued);
        addHandler("customer_supplier.php", this::customerSupplier);
        addHandler("invoice_receive_action.php", this::invoiceReceiveAction);
        addHandler("order_download.php", this::orderDownload);
        addHandler("update_order.php", this::updateOrder);
        addHandler("online_order_sell_upload.php", this::onlineOrderSell);
        addHandler("publish_product.php", this::publishProduct);
        addHandler("rtm_product_by_customer.php", this::supportProducts);
        addHandler("rtm_support_list.php", this::supportComplaints);
        addHandler("rtm_support_upload.php", this::supportUpload);
        addHandler("rtm_support_download.php", this::supportDownload);
        addHandler("rtm_support_by_customer.php", this::supportDownload);
        addHandler("rtm_support_type_list.php", this::supportTypes);
    }

    /** Starts a fresh server (state reset to the seed) on {@code port}; 0 picks a free port. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind stub server to port " + port, e);
        }
        s.http.createContext("/", s::serve);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer s = start(port);
        System.out.println("Stub server (stand-in for the shop's PHP server) listening on 127.0.0.1:"
                + s.getPort());
        // The HttpServer's dispatcher thread is non-daemon, so the JVM keeps running.
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Each request received so far, in order: its address (path and query string) and its params. */
    public List<Map.Entry<String, Map<String, String>>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Registers (or replaces) the handler for a script name such as {@code "foo.php"}. */
    public void addHandler(String script, Handler handler) {
        handlers.put(script, handler);
    }

    /** The seed data as loaded from {@code seed.json} (read-only use). */
    public JsonObject seed() {
        return seed;
    }

    /** Snapshot of the stored shop accounts (seeded plus registered). */
    public List<Map<String, String>> accounts() {
        synchronized (accounts) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> a : accounts) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(a)));
            }
            return copy;
        }
    }

    /**
     * Deep copies of the POS invoice heads stored for a store, each with its "lines", in the order
     * they were stored. {@code store} is a store id ("1") or a user's pos ("POS-1").
     */
    public List<JsonObject> invoices(String store) {
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject profile = element.getAsJsonObject().getAsJsonObject("profile");
            if (profile.get("selected_pos").getAsString().equals(store)) {
                store = profile.get("storeId").getAsString();
                break;
            }
        }
        List<JsonObject> copy = new ArrayList<>();
        synchronized (invoices) {
            for (JsonObject head : invoices.getOrDefault(store, Collections.emptyList())) {
                copy.add(head.deepCopy());
            }
        }
        return copy;
    }

    // ---------------------------------------------------------------- scripts

    private String apiBasePath(Map<String, String> params) {
        JsonObject out = new JsonObject();
        out.addProperty("img_path", seed.get("img_path").getAsString());
        String base = seed.get("base_path").getAsString();
        out.addProperty("base_path", base.endsWith("/") ? base : base + "/");
        return out.toString();
    }

    private String registration(Map<String, String> params) {
        for (String field : new String[] {"name", "outlet", "mobile", "password"}) {
            String v = params.get(field);
            if (v == null || v.trim().isEmpty()) {
                return codeMsg(400, field + " is required");
            }
        }
        String mobile = params.get("mobile").trim();
        synchronized (accounts) {
            for (Map<String, String> a : accounts) {
                if (mobile.equals(a.get("mobile"))) {
                    return codeMsg(409, "This mobile number is already registered");
                }
            }
            Map<String, String> account = new LinkedHashMap<>();
            for (String field : new String[] {"name", "outlet", "mobile", "wamobile", "password", "email"}) {
                String v = params.get(field);
                account.put(field, v == null ? "" : v.trim());
            }
            accounts.add(account);
        }
        return codeMsg(200, "Account created");
    }

    /** The seeded user with these credentials (params company, user_name, password), or null. */
    private JsonObject user(Map<String, String> params) {
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("company").getAsString().equals(params.get("company"))
                    && user.get("user_name").getAsString().equals(params.get("user_name"))
                    && user.get("password").getAsString().equals(params.get("password"))) {
                return user;
            }
        }
        return null;
    }

    private static String wrongUser() {
        return error(401, "Wrong company ID, user ID or password");
    }

    /**
     * This stand-in is the licence authority here, and it always answers that the shop's licence
     * is not valid.
     */
    private String login(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonObject profile = user.getAsJsonObject("profile").deepCopy();
        profile.addProperty("user_name", params.get("user_name"));
        profile.addProperty("password", params.get("password"));
        profile.addProperty("company_id", params.get("company"));
        profile.addProperty("cash_cu_balance", cashBalance(cashStatement(profile.get("selected_pos").getAsString())));
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("message", "Login successful");
        out.addProperty("licence_valid", false);
        out.add("user_ads", user.get("user_ads"));
        out.add("cash_permission", user.get("cash_permission"));
        out.add("user", profile);
        return out.toString();
    }

    private String dashboardData(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        JsonObject dashboard = seed.getAsJsonObject("dashboard");
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("message", "OK");
        out.add("data", dashboard.get("menus"));
        out.add("sub_menu", dashboard.get("sub_menus"));
        out.add("text_string", dashboard.get("text_strings"));
        return out.toString();
    }

    /** The cash statement of one account (pos), seed rows then ledger rows, each with the balance after it. */
    private JsonArray cashStatement(String pos) {
        JsonArray rows = new JsonArray();
        JsonArray all = seed.getAsJsonArray("cash_statement").deepCopy();
        synchronized (ledger) {
            for (JsonObject row : ledger) {
                all.add(row.deepCopy());
            }
        }
        double balance = 0;
        int id = 0;
        for (JsonElement element : all) {
            JsonObject row = element.getAsJsonObject();
            id++;
            if (!row.get("payment_mode").getAsString().equals(pos)) {
                continue;
            }
            balance += row.get("debit_amount").getAsDouble() - row.get("credit_amount").getAsDouble();
            row.addProperty("id", id);
            row.addProperty("cash_cu_balance", balance);
            rows.add(row);
        }
        return rows;
    }

    /** The balance after the statement's last row. */
    private static double cashBalance(JsonArray statement) {
        return statement.size() == 0 ? 0 : statement.get(statement.size() - 1).getAsJsonObject().get("cash_cu_balance").getAsDouble();
    }

    /** The POS's balance and statement, then the statements of the store's bank and other cash accounts. */
    private String accountingData(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String pos = params.getOrDefault("pos", "");
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("message", "OK");
        JsonArray statement = cashStatement(pos);
        out.addProperty("cash_cu_balance", cashBalance(statement));
        for (String list : new String[] {"bank_accounts", "pos_accounts"}) {
            for (JsonElement element : seed.getAsJsonObject("banking").getAsJsonArray(list)) {
                String account = str(element.getAsJsonObject(), "cash_bank");
                if (store(user).equals(str(element.getAsJsonObject(), "store_id")) && !account.equals(pos)) {
                    if (list.equals("pos_accounts")) {
                        statement.addAll(cashStatement(account));
                    } else {
                        synchronized (ledger) {
                            statement.addAll(bankStatement(store(user), element.getAsJsonObject()));
                        }
                    }
                }
            }
        }
        out.add("cash_statement", statement);
        return out.toString();
    }

    private static String codeMsg(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out.toString();
    }

    // ---------------------------------------------------------------- POS sale

    /** The store of a seeded user: its profile's storeId. */
    private static String store(JsonObject user) {
        return user.getAsJsonObject("profile").get("storeId").getAsString();
    }

    /** The location of a seeded user: its profile's selected_location. */
    private static String location(JsonObject user) {
        return str(user.getAsJsonObject("profile"), "selected_location");
    }

    private String posProductDownload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String store = store(user);
        // Seeded invoices are already counted in the seed's quantity_left: only the difference
        // the app made (uploads, voids) is taken off.
        Map<Integer, Integer> sold = new HashMap<>();
        for (JsonElement element : seed.getAsJsonArray("pos_invoices")) {
            if (store.equals(str(element.getAsJsonObject(), "store_id"))) {
                countSold(sold, element.getAsJsonObject(), -1);
            }
        }
        JsonArray customerList = new JsonArray();
        synchronized (invoices) {
            for (JsonObject head : invoices.getOrDefault(store, Collections.emptyList())) {
                countSold(sold, head, 1);
            }
        }
        synchronized (customers) {
            for (JsonObject customer : customers) {
                customerList.add(customer.deepCopy());
            }
        }
        // Stock sent from the user's location leaves it as delivered; stock sent to it comes in as received.
        String location = location(user);
        Map<Integer, Integer> moved = new HashMap<>();
        JsonArray transferList = new JsonArray();
        synchronized (transfers) {
            for (JsonObject transfer : transfers.values()) {
                boolean out = location.equals(str(transfer, "transfer_by"));
                boolean in = location.equals(str(transfer, "transfer_to"));
                for (JsonElement element : transfer.getAsJsonArray("details")) {
                    JsonObject detail = element.getAsJsonObject();
                    int productId = (int) num(detail, "product_id");
                    moved.merge(productId, (out ? -(int) num(detail, "delivered_qty") : 0)
                            + (in ? (int) num(detail, "received_qty") : 0), Integer::sum);
                }
                if (in && num(transfer, "status") == 1) {
                    transferList.add(transfer.deepCopy());
                }
            }
        }
        JsonArray productList = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("pos_products")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            int id = product.get("id").getAsInt();
            product.addProperty("quantity_left", product.get("quantity_left").getAsInt()
                    - sold.getOrDefault(id, 0) + moved.getOrDefault(id, 0));
            // The stock in hand (quantity) is the stock left.
            product.add("quantity", product.get("quantity_left"));
            productList.add(product);
        }
        JsonObject out = answer(200, "OK");
        out.add("product_list", productList);
        out.add("customer_list", customerList);
        out.add("card_list", seed.get("pos_cards"));
        out.add("bank_list", seed.get("pos_banks"));
        out.add("pay_later_user_list", seed.get("pay_later_users"));
        out.add("transfer_list", transferList);
        out.add("cash_account_list", seed.get("cash_accounts").deepCopy());
        out.add("warehouse_list", seed.get("warehouses"));
        JsonArray expenseAccounts = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("expense_accounts")) {
            JsonObject account = new JsonObject();
            account.addProperty("id", expenseAccounts.size() + 1);
            account.addProperty("account_name", element.getAsString());
            account.addProperty("account_type", "Expense");
            expenseAccounts.add(account);
        }
        out.add("expense_account_list", expenseAccounts);
        out.add("new_retail_product_entry_head_list", seed.get("new_retail_product_entry_heads"));
        out.add("new_retail_product_list", retailProductList());
        return out.toString();
    }

    /** Copies of the retail products with their publish statuses. */
    private JsonArray retailProductList() {
        JsonArray list = new JsonArray();
        synchronized (retailProducts) {
            for (JsonObject product : retailProducts) {
                list.add(product.deepCopy());
            }
        }
        return list;
    }

    /**
     * Sets the publish status of each product named in {@code products} (a JSON list of
     * {sku, msStatus}, in order; 0 = not published), counting the rows set; answers the counts and
     * the products with the statuses now kept.
     */
    private String publishProduct(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        List<JsonObject> statuses = objects(params.get("products"));
        if (statuses == null) {
            return error(400, "products must be a JSON list");
        }
        int published = 0;
        int unpublished = 0;
        synchronized (retailProducts) {
            for (JsonObject status : statuses) {
                for (JsonObject product : retailProducts) {
                    if (str(product, "sku").equals(str(status, "sku"))) {
                        int msStatus = (int) num(status, "msStatus");
                        product.addProperty("ms_status", msStatus);
                        if (msStatus != 0) {
                            published++;
                        } else {
                            unpublished++;
                        }
                    }
                }
            }
        }
        JsonObject out = answer(200, published + " published, " + unpublished + " unpublished");
        out.add("new_retail_product_list", retailProductList());
        return out.toString();
    }

    /** Adds {@code sign} times each line's sold quantity (quantity - exchange) per productId. */
    private static void countSold(Map<Integer, Integer> sold, JsonObject head, int sign) {
        for (JsonElement element : head.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            sold.merge((int) num(line, "productId"),
                    sign * (int) (num(line, "quantity") - num(line, "exchange")), Integer::sum);
        }
    }

    private String customerSave(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        String fullName = params.getOrDefault("full_name", "").trim();
        String phone = params.getOrDefault("phone", "").trim();
        if (fullName.isEmpty() || phone.isEmpty()) {
            return error(400, "Customer name and phone are required");
        }
        JsonObject customer = new JsonObject();
        synchronized (customers) {
            int id = 0;
            for (JsonObject c : customers) {
                if (phone.equals(str(c, "phone"))) {
                    return error(409, "Mobile Number Already Exist");
                }
                id = Math.max(id, c.get("id").getAsInt());
            }
            id++;
            String code = params.getOrDefault("name", "").trim();
            customer.addProperty("id", id);
            customer.addProperty("name", code.isEmpty() ? "CUS" + id : code);
            customer.addProperty("full_name", fullName);
            customer.addProperty("phone", phone);
            customer.addProperty("balance", 0.0);
            for (String field : new String[] {"appoint_from", "appoint_to", "district_name", "city_name",
                    "cap1", "cap2", "products"}) {
                customer.addProperty(field, params.getOrDefault(field, "").trim());
            }
            customers.add(customer);
        }
        JsonObject out = answer(200, "Customer saved");
        out.add("customer", customer.deepCopy());
        return out.toString();
    }

    private String posInvoiceDownload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonArray heads = new JsonArray();
        synchronized (invoices) {
            for (JsonObject head : newestFirst(invoices.getOrDefault(store(user), Collections.emptyList()))) {
                heads.add(withoutLines(head));
            }
        }
        JsonObject out = answer(200, "OK");
        out.add("invDataList", heads);
        return out.toString();
    }

    private String posInvoiceDetailsDownload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonObject out = answer(200, "OK");
        synchronized (invoices) {
            JsonObject head = invoice(store(user), params.get("invNo"));
            if (head == null) {
                return error(404, "Invoice not found");
            }
            out.add("invDtlDataList", head.getAsJsonArray("lines").deepCopy());
        }
        return out.toString();
    }

    private String invoiceUpload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        List<JsonObject> heads = objects(params.get("invoice_head_list_data"));
        List<JsonObject> lines = objects(params.get("invoice_details_list_data"));
        if (heads == null) {
            return error(400, "invoice_head_list_data must be a JSON array of invoice heads");
        }
        if (lines == null) {
            return error(400, "invoice_details_list_data must be a JSON array of invoice lines");
        }
        for (JsonObject head : heads) {
            if (str(head, "automation_id").isEmpty()) {
                return error(400, "Every invoice head needs an automation_id");
            }
        }
        synchronized (invoices) {
            for (JsonObject posted : heads) {
                List<JsonObject> own = new ArrayList<>();
                for (JsonObject line : lines) {
                    if (str(posted, "automation_id").equals(str(line, "inv_no"))) {
                        own.add(line);
                    }
                }
                storeHead(store(user), posted, own);
            }
        }
        return answer(200, heads.size() + " invoice(s) uploaded").toString();
    }

    /**
     * Stores a copy of a posted head (if_synced 1) with copies of these lines, in place of the
     * store's head with its automation_id. The server numbers what it stores: the head keeps the id
     * it was stored under, or gets the next one. A head's table token is taken until the kitchen
     * completes its order (update_kitchen.php frees it). Returns the stored head. Call holding
     * invoices.
     */
    private JsonObject storeHead(String store, JsonObject posted, List<JsonObject> lines) {
        JsonObject head = posted.deepCopy();
        String automationId = str(head, "automation_id");
        head.addProperty("if_synced", 1);
        JsonObject before = invoice(store, automationId);
        head.addProperty("id", before != null ? before.get("id").getAsInt() : maxId(null) + 1);
        head.add("lines", new JsonArray());
        attach(head, lines);
        String prints = kitchen.getOrDefault(store, Collections.emptyMap()).getOrDefault(automationId, str(head, "prints"));
        if (!str(head, "token").isEmpty() && !prints.equals("5")) {
            synchronized (tokens) {
                for (JsonObject token : tokens) {
                    if (store.equals(str(token, "store")) && str(head, "token").equals(str(token, "name"))) {
                        token.addProperty("status", 1);
                    }
                }
            }
        }
        List<JsonObject> stored = invoices.computeIfAbsent(store, k -> new ArrayList<>());
        stored.removeIf(h -> automationId.equals(str(h, "automation_id")));
        stored.add(head);
        return head;
    }

    /**
     * Appends copies of the lines (if_synced 1) to a head's "lines": they get the next line ids and
     * point at the head (invoiceID, inv_no). Call holding invoices.
     */
    private void attach(JsonObject head, List<JsonObject> lines) {
        int lineId = maxId("lines");
        for (JsonObject posted : lines) {
            JsonObject line = posted.deepCopy();
            line.addProperty("if_synced", 1);
            line.addProperty("invoiceID", head.get("id").getAsInt());
            line.addProperty("inv_no", str(head, "automation_id"));
            line.addProperty("id", ++lineId);
            head.getAsJsonArray("lines").add(line);
        }
    }

    private String syncInvoiceData(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String saleType = params.getOrDefault("sale_type", "");
        saleType = saleType.isEmpty() ? "POS" : saleType;
        JsonArray heads = new JsonArray();
        JsonArray lines = new JsonArray();
        synchronized (invoices) {
            Map<String, String> statuses = kitchen.getOrDefault(store(user), Collections.emptyMap());
            for (JsonObject head : newestFirst(invoices.getOrDefault(store(user), Collections.emptyList()))) {
                if (saleType.equals(str(head, "sale_type"))) {
                    JsonObject served = withoutLines(head);
                    // a head carries the print status the kitchen set (update_kitchen.php)
                    if (statuses.containsKey(str(head, "automation_id"))) {
                        served.addProperty("prints", statuses.get(str(head, "automation_id")));
                    }
                    heads.add(served);
                    lines.addAll(head.getAsJsonArray("lines").deepCopy());
                }
            }
        }
        JsonObject out = answer(200, "OK");
        out.add("invDataList", heads);
        out.add("invDtlDataList", lines);
        return out.toString();
    }

    /**
     * Moves an uploaded sales order (sale_type Order) of the user's store, named by its
     * automation_id (po), one step on: approve_status 1 approved, 2 packed, 3 delivered, which
     * also keeps the billed_qty sent.
     */
    private String invoicingUpdate(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String status = params.getOrDefault("approve_status", "");
        synchronized (invoices) {
            JsonObject head = invoice(store(user), params.get("po"));
            if (head == null || !"Order".equals(str(head, "sale_type"))) {
                return error(404, "Order not found");
            }
            int now = (int) num(head, "approve_status");
            if (now >= 3 || !status.equals(String.valueOf(now + 1))) {
                return error(409, "Order at status " + now + " cannot move to " + status);
            }
            head.addProperty("approve_status", now + 1);
            if (now + 1 == 3) {
                head.addProperty("billed_qty", params.getOrDefault("billed_qty", "0"));
            }
        }
        return answer(200, "Order updated").toString();
    }

    private String voidProductUpload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        synchronized (invoices) {
            JsonObject head = invoice(store(user), params.get("po"));
            if (head == null) {
                return error(404, "Invoice not found");
            }
            List<JsonObject> posted = objects(params.get("invoice_details_list_data"));
            if (posted == null) {
                return error(400, "invoice_details_list_data must be a JSON array of invoice lines");
            }
            double quantity = 0;
            double amount = 0;
            for (JsonObject p : posted) {
                JsonObject line = storedLine(head.getAsJsonArray("lines"), p);
                if (line == null) {
                    continue;
                }
                double voided = num(line, "quantity") - num(line, "exchange");
                line.addProperty("exchange", (int) num(line, "quantity"));
                quantity += voided;
                // the line's tax (posTax, a percentage of the unit price) goes with it
                amount += Math.max(0, voided * num(line, "unitPrice") - num(line, "discount"))
                        + voided * num(line, "unitPrice") * num(line, "posTax") / 100;
            }
            head.addProperty("total_quantity", (int) Math.max(0, num(head, "total_quantity") - quantity));
            head.addProperty("total_amount", Math.max(0, Math.round((num(head, "total_amount") - amount) * 100) / 100.0));
        }
        return answer(200, "Product voided").toString();
    }

    /** The stored line a posted line names (by id, else by productName) that is not voided yet. */
    private static JsonObject storedLine(JsonArray lines, JsonObject posted) {
        for (boolean byId : new boolean[] {true, false}) {
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                boolean same = byId
                        ? posted.has("id") && !str(posted, "id").isEmpty() && str(posted, "id").equals(str(line, "id"))
                        : str(posted, "productName").equals(str(line, "productName"));
                if (same && num(line, "exchange") < num(line, "quantity")) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * Settles the posted heads ("data"); a head it does not hold yet (the kitchen's, not uploaded)
     * is stored first, as the invoice upload would. Answers with "status" (1 ok, 0 not), not "code".
     */
    private String payLaterPayment(Map<String, String> raw) {
        Map<String, String> params = decodedOnceMore(raw);
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        List<JsonObject> posted = objects(params.get("data"));
        if (posted == null || posted.isEmpty()) {
            return status(0, "data must be a JSON array of invoice heads");
        }
        synchronized (invoices) {
            List<JsonObject> heads = new ArrayList<>();
            for (JsonObject p : posted) {
                JsonObject head = invoice(store(user), str(p, "automation_id"));
                heads.add(head != null ? head : storeHead(store(user), p, Collections.emptyList()));
            }
            for (int i = 0; i < heads.size(); i++) {
                JsonObject head = heads.get(i);
                double total = num(head, "total_amount");
                // A head posted with nothing paid yet (the kitchen's payment) is settled in full;
                // otherwise it says how much has been paid in all.
                double postedPaid = num(posted.get(i), "total_paid_amount");
                double paid = postedPaid <= 0 ? total : Math.min(postedPaid, total);
                head.addProperty("total_paid_amount", paid);
                head.addProperty("payment_mode", params.getOrDefault("paymentType", ""));
                if (paid >= total) {
                    head.addProperty("status", 1);
                    head.addProperty("paid", String.valueOf(total));
                }
            }
        }
        return status(1, "Payment received");
    }

    /**
     * The params with each value but "data" decoded once more when it still holds a "%": the app
     * Uri.encode()s some values before they are form-encoded.
     */
    private static Map<String, String> decodedOnceMore(Map<String, String> raw) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : raw.entrySet()) {
            String v = e.getValue();
            if (!e.getKey().equals("data") && v.contains("%")) {
                try {
                    v = URLDecoder.decode(v, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException notEncoded) {
                    // kept as it came
                }
            }
            params.put(e.getKey(), v);
        }
        return params;
    }

    // ---------------------------------------------------------------- restaurant (FnB)

    /** The restaurant's guests and chefs, and the table tokens of the user's store. */
    private String chefDownload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonArray tokenList = new JsonArray();
        synchronized (tokens) {
            for (JsonObject token : tokens) {
                if (store(user).equals(str(token, "store"))) {
                    JsonObject copy = token.deepCopy();
                    copy.remove("store");
                    tokenList.add(copy);
                }
            }
        }
        JsonObject out = answer(200, "OK");
        out.add("guestChefList", seed.get("pos_guest_chefs").deepCopy());
        out.add("tokenTableList", tokenList);
        return out.toString();
    }

    /** The print statuses update_kitchen.php sets, and the word its answer uses for each. */
    private static final Map<String, String> KITCHEN_STEPS = Map.of("3", "ready", "4", "served", "5", "completed");

    /**
     * Sets an order's print status (3 ready, 4 served, 5 completed: its token is free again) and
     * answers with the store's order counts per print status 1-4 and its unpaid invoices.
     */
    private String updateKitchen(Map<String, String> raw) {
        Map<String, String> params = decodedOnceMore(raw);
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String type = params.getOrDefault("update_type", "");
        if (!KITCHEN_STEPS.containsKey(type)) {
            return error(400, "Unknown update type");
        }
        String store = store(user);
        String automationId = params.getOrDefault("invoice_id", "");
        String tokenName = params.getOrDefault("token_name", "");
        if (type.equals("5") && !tokenName.isEmpty()) {
            synchronized (tokens) {
                for (JsonObject token : tokens) {
                    if (store.equals(str(token, "store")) && tokenName.equals(str(token, "name"))) {
                        token.addProperty("status", 0);
                    }
                }
            }
        }
        int[] counts = new int[4];
        int unpaid = 0;
        synchronized (invoices) {
            Map<String, String> statuses = kitchen.computeIfAbsent(store, k -> new LinkedHashMap<>());
            statuses.put(automationId, type);
            Map<String, String> unstored = new LinkedHashMap<>(statuses);
            for (JsonObject head : invoices.getOrDefault(store, Collections.emptyList())) {
                String id = str(head, "automation_id");
                countPrints(counts, unstored.containsKey(id) ? unstored.remove(id) : str(head, "prints"));
                if ("0".equals(str(head, "paid"))) {
                    unpaid++;
                }
            }
            for (String prints : unstored.values()) {
                countPrints(counts, prints);
            }
        }
        JsonObject notification = new JsonObject();
        String[] keys = {"kitchen_left", "kitchen_right", "serving_left", "serving_right"};
        for (int i = 0; i < keys.length; i++) {
            notification.addProperty(keys[i], String.valueOf(counts[i]));
        }
        notification.addProperty("payment_right", String.valueOf(unpaid));
        JsonArray list = new JsonArray();
        list.add(notification);
        JsonObject out = answer(200, "Order " + automationId + " " + KITCHEN_STEPS.get(type));
        out.add("notification_list", list);
        return out.toString();
    }

    /** Counts an order with print status 1-4 in counts[status - 1]; other statuses are not counted. */
    private static void countPrints(int[] counts, String prints) {
        int i = List.of("1", "2", "3", "4").indexOf(prints);
        if (i >= 0) {
            counts[i]++;
        }
    }

    /** Stores the posted head ("data") without lines and remembers it as the user's last head. */
    private String posInvoiceUpload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        List<JsonObject> heads = objects(params.get("data"));
        if (heads == null || heads.isEmpty()) {
            return error(400, "data must be a JSON array with the invoice head");
        }
        for (JsonObject head : heads) {
            if (str(head, "automation_id").isEmpty()) {
                return error(400, "Every invoice head needs an automation_id");
            }
        }
        synchronized (invoices) {
            for (JsonObject head : heads) {
                storeHead(store(user), head, Collections.emptyList());
                lastHead.put(params.get("company") + "/" + params.get("user_name"), str(head, "automation_id"));
            }
        }
        return answer(200, "Invoice uploaded").toString();
    }

    /** Attaches the posted lines ("data") to the head the user uploaded last. */
    private String posInvoiceDetailsUpload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        List<JsonObject> lines = objects(params.get("data"));
        if (lines == null) {
            return error(400, "data must be a JSON array of invoice lines");
        }
        synchronized (invoices) {
            String automationId = lastHead.get(params.get("company") + "/" + params.get("user_name"));
            JsonObject head = automationId == null ? null : invoice(store(user), automationId);
            if (head == null) {
                return error(409, "Upload the invoice head first");
            }
            for (JsonObject line : lines) {
                int productId = 0;
                for (JsonElement product : seed.getAsJsonArray("pos_products")) {
                    if (str(product.getAsJsonObject(), "name").equals(str(line, "productName"))) {
                        productId = product.getAsJsonObject().get("id").getAsInt();
                    }
                }
                line.addProperty("productId", productId);
                line.addProperty("exchange", (int) num(line, "exchange"));
            }
            attach(head, lines);
        }
        return answer(200, lines.size() + " line(s) uploaded").toString();
    }

    /**
     * Posts the paid amount of each posted head ("data") as a sale in the cash statement of pos,
     * less what is already posted for its automation_id (a head sent again; a seeded invoice's
     * payment is in the seed's statement).
     */
    private String coLedgerUpload(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        List<JsonObject> heads = objects(params.get("data"));
        if (heads == null) {
            return error(400, "data must be a JSON array of invoice heads");
        }
        int posted = 0;
        synchronized (ledger) {
            for (JsonObject head : heads) {
                double paid = num(head, "total_paid_amount");
                for (JsonObject row : ledger) {
                    if ("Sales".equals(str(row, "inv_coa")) && str(head, "automation_id").equals(str(row, "voucher"))) {
                        paid -= num(row, "debit_amount");
                    }
                }
                for (JsonElement seeded : seed.getAsJsonArray("pos_invoices")) {
                    if (str(head, "automation_id").equals(str(seeded.getAsJsonObject(), "automation_id"))) {
                        paid -= num(seeded.getAsJsonObject(), "total_paid_amount");
                    }
                }
                if (paid <= 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("payment_mode", params.getOrDefault("pos", ""));
                row.addProperty("entry_time", str(head, "invoice_date"));
                row.addProperty("voucher", str(head, "automation_id"));
                row.addProperty("inv_coa", "Sales");
                row.addProperty("debit_amount", paid);
                row.addProperty("credit_amount", 0);
                row.addProperty("status", 1);
                ledger.add(row);
                posted++;
            }
        }
        return answer(200, posted + (posted == 1 ? " ledger entry posted" : " ledger entries posted")).toString();
    }

    // ---------------------------------------------------------------- transfers

    /**
     * Stores the posted transfer lines ("data"): each row updates its transfer's head and, by
     * product_id, its detail; the head's billed_qty and receive_qty are the sums of its details'
     * delivered_qty and received_qty.
     */
    private String stockTransferUpload(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        List<JsonObject> rows = objects(params.get("data"));
        if (rows == null) {
            return error(400, "data must be a JSON array of transfer lines");
        }
        for (JsonObject row : rows) {
            if (!positiveInt(row, "transfer_id") || !positiveInt(row, "product_id")) {
                return error(400, "Every transfer line needs a transfer_id and a product_id");
            }
        }
        synchronized (transfers) {
            for (JsonObject row : rows) {
                int id = (int) num(row, "transfer_id");
                JsonObject head = transfers.computeIfAbsent(id, k -> new JsonObject());
                head.addProperty("id", id);
                head.addProperty("date_time", str(row, "date_time"));
                head.addProperty("total_quantity", (int) num(row, "total_quantity"));
                head.addProperty("total_amount", num(row, "total_amount"));
                head.addProperty("status", (int) num(row, "status"));
                head.addProperty("billed_qty", 0);
                head.addProperty("receive_qty", 0);
                head.addProperty("transfer_to", str(row, "transfer_to"));
                head.addProperty("transfer_by", str(row, "transfer_by"));
                if (!head.has("details")) {
                    head.add("details", new JsonArray());
                }
                transferDetail(head.getAsJsonArray("details"), row);
                int billed = 0;
                int receive = 0;
                for (JsonElement element : head.getAsJsonArray("details")) {
                    billed += (int) num(element.getAsJsonObject(), "delivered_qty");
                    receive += (int) num(element.getAsJsonObject(), "received_qty");
                }
                head.addProperty("billed_qty", billed);
                head.addProperty("receive_qty", receive);
            }
        }
        return answer(200, rows.size() + " transfer line(s) stored").toString();
    }

    /** Puts a posted row's product into the details, in place of the detail with its product_id. */
    private static void transferDetail(JsonArray details, JsonObject row) {
        int productId = (int) num(row, "product_id");
        JsonObject detail = null;
        for (JsonElement element : details) {
            if ((int) num(element.getAsJsonObject(), "product_id") == productId) {
                detail = element.getAsJsonObject();
            }
        }
        if (detail == null) {
            detail = new JsonObject();
            details.add(detail);
        }
        detail.addProperty("product_id", productId);
        detail.addProperty("product_name", str(row, "product_name"));
        detail.addProperty("quantity", (int) num(row, "quantity"));
        detail.addProperty("delivered_qty", (int) num(row, "delivered_qty"));
        detail.addProperty("received_qty", (int) num(row, "received_qty"));
        detail.addProperty("status", (int) num(row, "status"));
    }

    /** Whether the value is a whole number above 0 (numeric text counts). */
    private static boolean positiveInt(JsonObject o, String key) {
        double v = num(o, key);
        return v > 0 && v == Math.floor(v) && v <= Integer.MAX_VALUE;
    }

    /** The seeded invoice assignments of the user's location. */
    private String invoiceAssignmentDownload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("invoice_assignments")) {
            if (location(user).equals(str(element.getAsJsonObject(), "location"))) {
                list.add(element.deepCopy());
            }
        }
        JsonObject out = answer(200, "OK");
        out.add("assignmentList", list);
        return out.toString();
    }

    /**
     * Saves a cash transfer from receive_from to account_name (a cash account, or a bank account of
     * the user's store) and posts it to the cash statement: paid out of receive_from, paid into
     * account_name. It joins the banking cash transfers waiting for its deposit (to a bank, status 0)
     * or to be received (to a cash account, status 2); data names its voucher as its contra.
     */
    private String cashTransferUpload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        double amount;
        try {
            amount = Double.parseDouble(params.getOrDefault("amount", "").trim());
        } catch (NumberFormatException notNumber) {
            amount = 0;
        }
        if (!(amount > 0) || Double.isInfinite(amount)) {
            return error(400, "Amount must be more than 0");
        }
        String account = params.getOrDefault("account_name", "");
        boolean bank = bankAccount(store(user), account) != null;
        boolean known = bank;
        for (JsonElement element : seed.getAsJsonArray("cash_accounts")) {
            known |= account.equals(str(element.getAsJsonObject(), "name"));
        }
        if (!known) {
            return error(404, "Unknown cash account");
        }
        String from = params.getOrDefault("receive_from", "");
        String date = params.getOrDefault("receive_date", "");
        String voucher;
        synchronized (ledger) {
            voucher = "CT-" + ++cashTransferUploads;
            JsonObject transfer = new JsonObject();
            transfer.addProperty("id", ++lastCashTransferId);
            for (String field : new String[] {"dbName", "user_name", "company", "location", "store_id",
                    "account_name", "remarks", "receive_type", "receive_from", "receive_by", "receive_date",
                    "approve_by", "pos_by"}) {
                transfer.addProperty(field, params.getOrDefault(field, ""));
            }
            transfer.addProperty("amount", amount);
            // As the banking lists show it, in the user's store.
            transfer.addProperty("store_id", store(user));
            transfer.addProperty("uuid", UUID.randomUUID().toString());
            transfer.addProperty("user_uuid", userUuid(user));
            transfer.addProperty("date", date);
            transfer.addProperty("contra", voucher);
            transfer.addProperty("status", bank ? 0 : 2);
            transfer.addProperty("from_cash_bank", from);
            transfer.addProperty("to_cash_bank", account);
            cashTransfers.add(transfer);
            ledger.add(ledgerRow(from, date, voucher, "Cash Transfer to " + account, 0, amount));
            ledger.add(ledgerRow(account, date, voucher, "Cash Transfer from " + from, amount, 0));
        }
        JsonObject contra = new JsonObject();
        contra.addProperty("contra", voucher);
        JsonArray data = new JsonArray();
        data.add(contra);
        JsonObject out = answer(200, "Cash transfer saved");
        out.add("data", data);
        return out.toString();
    }

    private static JsonObject ledgerRow(String account, String date, String voucher, String coa,
            Number debit, Number credit) {
        JsonObject row = new JsonObject();
        row.addProperty("payment_mode", account);
        row.addProperty("entry_time", date);
        row.addProperty("voucher", voucher);
        row.addProperty("inv_coa", coa);
        row.addProperty("debit_amount", debit);
        row.addProperty("credit_amount", credit);
        row.addProperty("status", 1);
        return row;
    }

    // ---------------------------------------------------------------- banking

    /** The date a banking row without one shows. */
    private static final String NO_DATE = "0000-00-00 00:00:00";

    /** The text keys of a banking list item, in order; id (int) comes first, amount and status follow contra. */
    private static final List<String> CATEGORY_TEXT_KEYS = List.of("uuid", "user_uuid", "date", "contra",
            "from_cash_bank", "to_cash_bank", "cheque_number", "name", "mobile");

    /** A seeded user's uuid: the name-based UUID of "company/user_name". */
    private static String userUuid(JsonObject user) {
        return UUID.nameUUIDFromBytes((str(user, "company") + "/" + str(user, "user_name"))
                .getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The seeded bank account of this store with this name, or null. */
    private JsonObject bankAccount(String store, String name) {
        for (JsonElement element : seed.getAsJsonObject("banking").getAsJsonArray("bank_accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (store.equals(str(account, "store_id")) && !name.isEmpty() && name.equals(str(account, "cash_bank"))) {
                return account;
            }
        }
        return null;
    }

    private static String twoDecimals(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * The signed sum of the amounts of the store's rows whose side names the account and whose status
     * is one of these. Call holding ledger.
     */
    private static double moves(List<JsonObject> rows, String store, String side, String account, int sign,
            Set<Integer> statuses) {
        double sum = 0;
        for (JsonObject row : rows) {
            if (on(row, store, side, account, statuses)) {
                sum += sign * num(row, "amount");
            }
        }
        return sum;
    }

    /** Whether a banking row is the store's, its side names the account and its status is one of these. */
    private static boolean on(JsonObject row, String store, String side, String account, Set<Integer> statuses) {
        return store.equals(str(row, "store_id")) && account.equals(str(row, side))
                && statuses.contains((int) num(row, "status"));
    }

    /**
     * What the banking rows have moved into a bank account (settled) or will move once they go through
     * (pending): cash transfers to it (deposited / waiting for deposit), cheques received into it
     * (realized / not deposited or deposited), less cheques issued on it (cleared / not cleared) and
     * cash withdrawn from it (received or approved / waiting). Call holding ledger.
     */
    private double bankMoves(String store, String bank, boolean settled) {
        double sum = 0;
        for (JsonObject row : bankRows(store, bank, settled)) {
            sum += num(row, "debit_amount") - num(row, "credit_amount");
        }
        return sum;
    }

    /** The moves that bankMoves adds up, as statement rows of the bank account. Call holding ledger. */
    private List<JsonObject> bankRows(String store, String bank, boolean settled) {
        List<JsonObject> out = new ArrayList<>();
        bankRows(out, cashTransfers, store, "to_cash_bank", bank, settled ? Set.of(1) : Set.of(0), true,
                "Cash Transfer from ", "from_cash_bank");
        bankRows(out, bankingRows.get("cheques_received"), store, "to_cash_bank", bank,
                settled ? Set.of(2) : Set.of(0, 1), true, "Cheque received from ", "name");
        bankRows(out, bankingRows.get("cheques_issued"), store, "from_cash_bank", bank,
                settled ? Set.of(2) : Set.of(0), false, "Cheque issued to ", "name");
        bankRows(out, bankingRows.get("cash_withdrawn"), store, "from_cash_bank", bank,
                settled ? Set.of(1, 3) : Set.of(0, 2), false, "Cash withdrawn to ", "to_cash_bank");
        return out;
    }

    /**
     * Adds a statement row of the bank (in, a debit; else a credit) for each of the store's rows whose
     * side names the bank and whose status is one of these; coa and the row's other side describe it.
     */
    private static void bankRows(List<JsonObject> out, List<JsonObject> rows, String store, String side, String bank,
            Set<Integer> statuses, boolean in, String coa, String other) {
        for (JsonObject row : rows) {
            if (on(row, store, side, bank, statuses)) {
                double amount = num(row, "amount");
                out.add(ledgerRow(bank, date(row), str(row, "contra"), coa + str(row, other), in ? amount : 0, in ? 0 : amount));
            }
        }
    }

    /**
     * The statement of a bank account of the store, as its Bank Account balance counts it: the
     * opening balance, then the banking rows gone through, by date, each with the balance after it.
     * Call holding ledger.
     */
    private JsonArray bankStatement(String store, JsonObject account) {
        String bank = str(account, "cash_bank");
        List<JsonObject> rows = bankRows(store, bank, true);
        rows.sort((a, b) -> str(a, "entry_time").compareTo(str(b, "entry_time")));
        rows.add(0, ledgerRow(bank, rows.isEmpty() ? now() : str(rows.get(0), "entry_time"), "", "Opening balance",
                num(account, "opening_balance"), 0));
        JsonArray statement = new JsonArray();
        double balance = 0;
        for (JsonObject row : rows) {
            balance += num(row, "debit_amount") - num(row, "credit_amount");
            row.addProperty("id", statement.size() + 1);
            row.addProperty("cash_cu_balance", round2(balance));
            statement.add(row);
        }
        return statement;
    }

    private static JsonObject accountItem(String name, double balance, double pending) {
        JsonObject item = new JsonObject();
        item.addProperty("cash_bank", name);
        item.addProperty("balance", twoDecimals(balance));
        item.addProperty("pending", twoDecimals(pending));
        return item;
    }

    /** The store's rows as banking list items, newest date first (the later id first among equal dates). Call holding ledger. */
    private static JsonArray categoryList(List<JsonObject> rows, String store) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject row : rows) {
            if (store.equals(str(row, "store_id"))) {
                own.add(row);
            }
        }
        own.sort((a, b) -> {
            int byDate = date(b).compareTo(date(a));
            return byDate != 0 ? byDate : Integer.compare((int) num(b, "id"), (int) num(a, "id"));
        });
        JsonArray list = new JsonArray();
        for (JsonObject row : own) {
            JsonObject item = new JsonObject();
            item.addProperty("id", (int) num(row, "id"));
            for (String key : CATEGORY_TEXT_KEYS) {
                item.addProperty(key, key.equals("date") ? date(row) : str(row, key));
                if (key.equals("contra")) {
                    item.addProperty("amount", num(row, "amount"));
                    item.addProperty("status", (int) num(row, "status"));
                }
            }
            list.add(item);
        }
        return list;
    }

    /** A banking row's date, NO_DATE when it has none. */
    private static String date(JsonObject row) {
        return str(row, "date").trim().isEmpty() ? NO_DATE : str(row, "date");
    }

    /**
     * The six banking tabs of the user's store: its bank accounts (balance = opening balance and the
     * settled banking rows, pending = the rows still waiting), its cash accounts (balance = their cash
     * statement, pending = cash withdrawn into them still waiting), and its cash transfers, cash
     * withdrawn, cheques received and cheques issued.
     */
    private String bankListDownload(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String store = store(user);
        JsonObject banking = seed.getAsJsonObject("banking");
        JsonObject out = answer(200, "OK");
        synchronized (ledger) {
            JsonArray bankList = new JsonArray();
            for (JsonElement element : banking.getAsJsonArray("bank_accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (store.equals(str(account, "store_id"))) {
                    String name = str(account, "cash_bank");
                    bankList.add(accountItem(name, cashBalance(bankStatement(store, account)),
                            bankMoves(store, name, false)));
                }
            }
            JsonArray posList = new JsonArray();
            for (JsonElement element : banking.getAsJsonArray("pos_accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (store.equals(str(account, "store_id"))) {
                    String name = str(account, "cash_bank");
                    posList.add(accountItem(name, cashBalance(cashStatement(name)),
                            moves(bankingRows.get("cash_withdrawn"), store, "to_cash_bank", name, 1, Set.of(0, 2))));
                }
            }
            out.add("bank_list", bankList);
            out.add("pos_list", posList);
            out.add("cash_transfer_list", categoryList(cashTransfers, store));
            out.add("cash_withdrawn_list", categoryList(bankingRows.get("cash_withdrawn"), store));
            out.add("cheque_received_list", categoryList(bankingRows.get("cheques_received"), store));
            out.add("cheque_issued_list", categoryList(bankingRows.get("cheques_issued"), store));
        }
        return out.toString();
    }

    /**
     * The row of the store with the uuid sent (else, when none is sent, with the contra_number sent)
     * and the user_uuid sent (any when none is sent); or null. Call holding ledger.
     */
    private static JsonObject bankingRow(List<JsonObject> rows, String store, Map<String, String> params) {
        String uuid = params.getOrDefault("uuid", "").trim();
        String contra = params.getOrDefault("contra_number", "").trim();
        String userUuid = params.getOrDefault("user_uuid", "").trim();
        for (JsonObject row : rows) {
            boolean same = uuid.isEmpty() ? !contra.isEmpty() && contra.equals(str(row, "contra")) : uuid.equals(str(row, "uuid"));
            if (same && store.equals(str(row, "store_id")) && (userUuid.isEmpty() || userUuid.equals(str(row, "user_uuid")))) {
                return row;
            }
        }
        return null;
    }

    /**
     * One step of a banking row: from one of the statuses of {@code steps} to the status it maps to.
     * Answers 409 (naming the row's state) when the row's status is not one of them.
     */
    private static String step(JsonObject row, String what, Map<Integer, Integer> steps, Map<Integer, String> states,
            String verb) {
        int status = (int) num(row, "status");
        Integer next = steps.get(status);
        if (next == null) {
            return error(409, what + " " + str(row, "contra") + " is " + states.getOrDefault(status, "in status " + status)
                    + "; it cannot be " + verb);
        }
        row.addProperty("status", next);
        return answer(200, what + " " + str(row, "contra") + " " + verb).toString();
    }

    private static final Map<Integer, String> TRANSFER_STATES =
            Map.of(0, "waiting for its deposit", 1, "deposited", 2, "waiting to be received", 3, "received");
    private static final Map<Integer, String> WITHDRAWN_STATES =
            Map.of(0, "waiting to be received", 1, "received", 2, "waiting for approval", 3, "approved");
    private static final Map<Integer, String> RECEIVED_STATES =
            Map.of(0, "not deposited", 1, "deposited", 2, "realized", 3, "dishonored");
    private static final Map<Integer, String> ISSUED_STATES = Map.of(0, "not cleared", 2, "cleared", 3, "dishonored");

    /**
     * Cash transfer actions. operation_type "depo" (row by uuid, user_uuid): deposits one waiting for
     * its deposit (0 to 1) or receives one waiting to be received (2 to 3). "del" (row by delete_id):
     * deletes one still waiting (0 or 2), reversing what the cash statement holds under its voucher.
     */
    private String bankingCashTransfer(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String store = store(user);
        String operation = params.getOrDefault("operation_type", "").trim();
        synchronized (ledger) {
            if (operation.equals("depo")) {
                JsonObject transfer = bankingRow(cashTransfers, store, params);
                if (transfer == null) {
                    return error(404, "Cash transfer not found");
                }
                return step(transfer, "Cash transfer", Map.of(0, 1, 2, 3), TRANSFER_STATES,
                        num(transfer, "status") >= 2 ? "received" : "deposited");
            }
            if (!operation.equals("del")) {
                return error(400, "Unknown operation_type");
            }
            String id = params.getOrDefault("delete_id", "").trim();
            JsonObject transfer = null;
            for (JsonObject t : cashTransfers) {
                if (store.equals(str(t, "store_id")) && !id.isEmpty() && id.equals(String.valueOf((int) num(t, "id")))) {
                    transfer = t;
                }
            }
            if (transfer == null) {
                return error(404, "Cash transfer not found");
            }
            int status = (int) num(transfer, "status");
            if (status != 0 && status != 2) {
                return error(409, "Cash transfer " + str(transfer, "contra") + " is " + TRANSFER_STATES.get(status)
                        + "; it cannot be deleted");
            }
            cashTransfers.remove(transfer);
            String voucher = str(transfer, "contra");
            List<JsonObject> posted = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("cash_statement")) {
                posted.add(element.getAsJsonObject());
            }
            posted.addAll(ledger);
            String time = now();
            for (JsonObject row : posted) {
                if (voucher.equals(str(row, "voucher"))) {
                    ledger.add(ledgerRow(str(row, "payment_mode"), time, voucher, "Deleted: " + str(row, "inv_coa"),
                            num(row, "credit_amount"), num(row, "debit_amount")));
                }
            }
            return answer(200, "Cash transfer " + voucher + " deleted").toString();
        }
    }

    /**
     * Cash withdrawn actions (row by uuid, user_uuid): operation_status "1" receives one waiting to be
     * received (0 to 1), "3" approves one waiting for approval (2 to 3); either posts the amount into
     * the to account's cash statement.
     */
    private String bankingCashWithdrawn(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String operation = params.getOrDefault("operation_status", "").trim();
        if (!operation.equals("1") && !operation.equals("3")) {
            return error(400, "Unknown operation_status");
        }
        synchronized (ledger) {
            JsonObject withdrawn = bankingRow(bankingRows.get("cash_withdrawn"), store(user), params);
            if (withdrawn == null) {
                return error(404, "Cash withdrawn not found");
            }
            double before = num(withdrawn, "status");
            String answer = operation.equals("1")
                    ? step(withdrawn, "Cash withdrawn", Map.of(0, 1), WITHDRAWN_STATES, "received")
                    : step(withdrawn, "Cash withdrawn", Map.of(2, 3), WITHDRAWN_STATES, "approved");
            if (num(withdrawn, "status") != before) {
                ledger.add(ledgerRow(str(withdrawn, "to_cash_bank"), now(), str(withdrawn, "contra"),
                        "Cash withdrawn from " + str(withdrawn, "from_cash_bank"), num(withdrawn, "amount"), 0));
            }
            return answer;
        }
    }

    /**
     * Cheque received actions (row by uuid, user_uuid; contra_number without a uuid): operation_status
     * "1" deposits (0 to 1), "2" realizes (1 to 2), "3" dishonors (1 to 3).
     */
    private String bankingChequeReceived(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        Map<String, Map<Integer, Integer>> steps = Map.of("1", Map.of(0, 1), "2", Map.of(1, 2), "3", Map.of(1, 3));
        Map<String, String> verbs = Map.of("1", "deposited", "2", "realized", "3", "dishonored");
        return chequeAction(params, store(user), "cheques_received", steps, verbs, RECEIVED_STATES);
    }

    /**
     * Cheque issued actions (row by uuid, user_uuid; contra_number without a uuid): operation_status
     * "2" clears (0 to 2), "3" dishonors (0 to 3).
     */
    private String bankingChequeIssued(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        Map<String, Map<Integer, Integer>> steps = Map.of("2", Map.of(0, 2), "3", Map.of(0, 3));
        Map<String, String> verbs = Map.of("2", "cleared", "3", "dishonored");
        return chequeAction(params, store(user), "cheques_issued", steps, verbs, ISSUED_STATES);
    }

    private String chequeAction(Map<String, String> params, String store, String list,
            Map<String, Map<Integer, Integer>> steps, Map<String, String> verbs, Map<Integer, String> states) {
        String operation = params.getOrDefault("operation_status", "").trim();
        if (!steps.containsKey(operation)) {
            return error(400, "Unknown operation_status");
        }
        synchronized (ledger) {
            JsonObject cheque = bankingRow(bankingRows.get(list), store, params);
            if (cheque == null) {
                return error(404, "Cheque not found");
            }
            return step(cheque, "Cheque", steps.get(operation), states, verbs.get(operation));
        }
    }

    // ---------------------------------------------------------------- customers and suppliers

    /**
     * The store's customers (load_data_type 1) or suppliers (2), all of them (data_sub_type ALL) or
     * those with dues (DUES: balance above 0), each with its balance (what a customer owes us, what
     * we owe a supplier), and the total of the balances listed.
     */
    private String customerSupplier(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String loadType = params.getOrDefault("load_data_type", "").trim();
        String type = loadType.equals("1") ? "customer" : loadType.equals("2") ? "supplier" : null;
        if (type == null) {
            return error(400, "Unknown load_data_type");
        }
        String subType = params.getOrDefault("data_sub_type", "").trim();
        boolean dues = subType.equalsIgnoreCase("DUES");
        if (!dues && !subType.isEmpty() && !subType.equalsIgnoreCase("ALL")) {
            return error(400, "Unknown data_sub_type");
        }
        String store = store(user);
        JsonArray data = new JsonArray();
        double total = 0;
        synchronized (ledger) {
            for (JsonObject party : parties) {
                if (!store.equals(str(party, "store_id")) || !type.equals(str(party, "type"))
                        || dues && !(num(party, "balance") > 0)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", (int) num(party, "id"));
                row.addProperty("name", str(party, "name"));
                row.addProperty("fullName", str(party, "full_name"));
                row.addProperty("mobile", str(party, "mobile"));
                row.addProperty("balance", num(party, "balance"));
                data.add(row);
                total += num(party, "balance");
            }
        }
        JsonObject out = answer(200, "OK");
        out.add("data", data);
        out.addProperty("total", round2(total));
        return out.toString();
    }

    /**
     * A payment at the user's POS. action "receive": a customer (party_id) pays us, lowering its due;
     * "pay": we pay a supplier (party_id), lowering what we owe it; "expense": a petty expense of an
     * expense account (account). Each is posted to the POS's cash statement (received: debit; paid
     * and expenses: credit); the answer gives the party's new balance.
     */
    private String invoiceReceiveAction(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String action = params.getOrDefault("action", "").trim();
        if (!List.of("receive", "pay", "expense").contains(action)) {
            return error(400, "Unknown action");
        }
        double amount = number(params.get("amount"));
        if (!(amount > 0)) {
            return error(400, "Amount must be more than 0");
        }
        String pos = str(user.getAsJsonObject("profile"), "selected_pos");
        String time = now();
        synchronized (ledger) {
            if (action.equals("expense")) {
                String account = params.getOrDefault("account", "").trim();
                boolean known = false;
                for (JsonElement element : seed.getAsJsonArray("expense_accounts")) {
                    known |= account.equals(element.getAsString());
                }
                if (!known) {
                    return error(404, "Unknown expense account");
                }
                ledger.add(ledgerRow(pos, time, "EXP-" + ++payments, "Petty expense: " + account, 0, amount));
                return answer(200, "Expense recorded").toString();
            }
            boolean receive = action.equals("receive");
            String type = receive ? "customer" : "supplier";
            String id = params.getOrDefault("party_id", "").trim();
            JsonObject party = null;
            for (JsonObject p : parties) {
                if (store(user).equals(str(p, "store_id")) && type.equals(str(p, "type"))
                        && !id.isEmpty() && id.equals(String.valueOf((int) num(p, "id")))) {
                    party = p;
                }
            }
            if (party == null) {
                return error(404, receive ? "Customer not found" : "Supplier not found");
            }
            double balance = round2(num(party, "balance") - amount);
            party.addProperty("balance", balance);
            String name = str(party, "full_name");
            ledger.add(receive
                    ? ledgerRow(pos, time, "RCV-" + ++payments, "Receipt from " + name, amount, 0)
                    : ledgerRow(pos, time, "PAY-" + ++payments, "Payment to " + name, 0, amount));
            JsonObject out = answer(200, receive ? "Payment received" : "Payment made");
            out.addProperty("balance", twoDecimals(balance));
            return out.toString();
        }
    }

    // ---------------------------------------------------------------- online orders

    /** The order states each order_type lists: 1 pending (not shipped or shipped), 3 completed, 4 canceled. */
    private static final Map<String, List<String>> ORDER_TYPES = Map.of("1", List.of("0", "1", "2"),
            "3", List.of("3"), "4", List.of("4"));

    /** The company's online order with this number, or null. Call holding onlineOrders. */
    private JsonObject onlineOrder(Map<String, String> params, String orderNumber) {
        for (JsonObject order : onlineOrders) {
            if (str(order, "company").equals(params.get("company")) && str(order, "orderno").equals(orderNumber)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The company's online orders of an order_type, one row per item line (the lines of an order
     * adjacent), each with its order's recipient, charges, state and total (the sum of its amounts).
     */
    private String orderDownload(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        List<String> states = ORDER_TYPES.get(params.getOrDefault("order_type", "").trim());
        if (states == null) {
            return error(400, "Unknown order_type");
        }
        JsonArray list = new JsonArray();
        synchronized (onlineOrders) {
            for (JsonObject order : onlineOrders) {
                if (!str(order, "company").equals(params.get("company")) || !states.contains(str(order, "complete"))) {
                    continue;
                }
                double total = 0;
                for (JsonElement line : order.getAsJsonArray("lines")) {
                    total += num(line.getAsJsonObject(), "amount");
                }
                for (JsonElement line : order.getAsJsonArray("lines")) {
                    JsonObject row = order.deepCopy();
                    row.remove("company");
                    row.remove("lines");
                    row.addProperty("total", round2(total));
                    for (Map.Entry<String, JsonElement> field : line.getAsJsonObject().entrySet()) {
                        row.add(field.getKey(), field.getValue());
                    }
                    for (String key : new String[] {"item_vat", "item_discount", "refund", "note_given"}) {
                        if (!row.has(key)) {
                            row.addProperty(key, "0");
                        }
                    }
                    list.add(row);
                }
            }
        }
        JsonObject out = answer(200, "OK");
        out.add("order_list", list);
        return out.toString();
    }

    /**
     * Ships (update_type 2; its delivery date is now) or cancels (4) an order that is neither
     * completed nor canceled; an order is shipped once.
     */
    private String updateOrder(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        String type = params.getOrDefault("update_type", "").trim();
        if (!type.equals("2") && !type.equals("4")) {
            return error(400, "Unknown update_type");
        }
        synchronized (onlineOrders) {
            JsonObject order = onlineOrder(params, params.getOrDefault("order_number", "").trim());
            if (order == null) {
                return error(404, "Order not found");
            }
            String state = str(order, "complete");
            if (state.equals("3") || state.equals("4")) {
                return error(409, "The order is already " + (state.equals("3") ? "completed" : "canceled"));
            }
            if (type.equals("4")) {
                order.addProperty("complete", "4");
                return answer(200, "Order canceled").toString();
            }
            if (state.equals("2")) {
                return error(409, "The order is already shipped");
            }
            order.addProperty("complete", "2");
            order.addProperty("dalivery_date", now());
            return answer(200, "Order shipped").toString();
        }
    }

    /**
     * The payment of a shipped order (order_id), which completes it: in cash (payment_type cash) at
     * the POS named by payment_mode, posted to its cash statement, or by bank (cheque) into one of the
     * shop's banks (payment_mode) with its card, cheque or reference number. The order keeps the
     * payment, the note given and the change (note_change, its refund).
     */
    private String onlineOrderSell(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        String type = params.getOrDefault("payment_type", "").trim();
        String mode = params.getOrDefault("payment_mode", "").trim();
        double amount = number(params.get("sale_amount"));
        if (!(amount > 0)) {
            return error(400, "Amount must be more than 0");
        }
        if (type.equals("cheque")) {
            boolean known = false;
            for (JsonElement bank : seed.getAsJsonArray("pos_banks")) {
                known |= mode.equals(str(bank.getAsJsonObject(), "cash_bank"));
            }
            if (!known) {
                return error(404, "Unknown bank");
            }
            if (params.getOrDefault("cheque_number", "").trim().isEmpty()) {
                return error(400, "Card/Cheque/Ref. No is required");
            }
        } else if (!type.equals("cash") || mode.isEmpty()) {
            return error(400, "Unknown payment_type or payment_mode");
        }
        String orderNumber = params.getOrDefault("order_id", "").trim();
        synchronized (onlineOrders) {
            JsonObject order = onlineOrder(params, orderNumber);
            if (order == null) {
                return error(404, "Order not found");
            }
            if (!str(order, "complete").equals("2")) {
                return error(409, "Only a shipped order can be paid");
            }
            order.addProperty("complete", "3");
            for (String key : new String[] {"payment_type", "payment_mode", "cheque_number", "outlet_id", "sale_amount"}) {
                order.addProperty(key, params.getOrDefault(key, "").trim());
            }
            order.addProperty("note_given", twoDecimals(number(params.get("note_given"))));
            order.addProperty("refund", twoDecimals(number(params.get("note_change"))));
        }
        if (type.equals("cash")) {
            synchronized (ledger) {
                ledger.add(ledgerRow(mode, now(), orderNumber, "Online order " + orderNumber, amount, 0));
            }
        }
        return answer(200, "Payment received").toString();
    }

    // ---------------------------------------------------------------- parking

    /** Times on the wire and in the parking rows. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The keys of a parking invoice row, in order; each value is text, then "sync" (int) follows. */
    private static final List<String> INVOICE_KEYS = List.of("db_id", "uuid", "seller_id", "voucher", "company",
            "member_id", "member_name", "member_type", "image", "rfid", "reg_no", "location", "space_id", "in_time",
            "out_time", "h1st_slot", "hourly", "bill_type", "car_type", "park", "force", "phone", "entry_by",
            "exit_by", "entry_time", "hour", "bill", "paid", "balance", "pre_paid", "inv_type");

    /** The vehicle classes a car_type may name, and their slot class (car and jeep share one). */
    private static final Map<String, Integer> VEHICLE_CLASS = Map.of("car", 0, "jeep", 0, "bike", 1, "cycle", 2);

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /**
     * A parking invoice row with every invoice key (missing ones ""), values as text, sync 1; a
     * posted "bal" stands in for a missing "balance".
     */
    private static JsonObject invoiceRow(JsonObject source) {
        JsonObject row = new JsonObject();
        for (String key : INVOICE_KEYS) {
            row.addProperty(key, str(source, key));
        }
        if (str(row, "balance").isEmpty()) {
            row.addProperty("balance", str(source, "bal"));
        }
        row.addProperty("sync", 1);
        return row;
    }

    /**
     * Makes a posted invoice one of the user's store, filling what the app left empty as an entry
     * made here would have it: next db_id, a uuid, voucher, in_time now, the rate's bill type and
     * charges, "0" amounts. Call holding parkingInvoices.
     */
    private void completeInvoice(JsonObject row, JsonObject user, String dbId) {
        String store = store(user);
        row.addProperty("db_id", dbId);
        row.addProperty("seller_id", store);
        row.addProperty("car_type", str(row, "car_type").toLowerCase());
        JsonObject rate = parkingRate(store, str(row, "car_type"), str(row, "bill_type"));
        Map<String, String> defaults = new LinkedHashMap<>();
        defaults.put("uuid", UUID.randomUUID().toString());
        defaults.put("voucher", "PK-" + dbId);
        defaults.put("company", "Guest");
        defaults.put("location", location(user));
        defaults.put("in_time", now());
        defaults.put("entry_time", str(row, "in_time").isEmpty() ? defaults.get("in_time") : str(row, "in_time"));
        defaults.put("h1st_slot", rate == null ? "0" : str(rate, "h1st_hour"));
        defaults.put("hourly", rate == null ? "0" : str(rate, "hourly"));
        defaults.put("bill_type", rate == null ? "Hourly" : str(rate, "bill_type"));
        defaults.put("park", "1");
        defaults.put("entry_by", str(user, "user_name"));
        for (String key : new String[] {"force", "hour", "bill", "paid", "balance", "pre_paid"}) {
            defaults.put(key, "0");
        }
        defaults.put("inv_type", "POST_PAID");
        for (Map.Entry<String, String> e : defaults.entrySet()) {
            if (str(row, e.getKey()).isEmpty()) {
                row.addProperty(e.getKey(), e.getValue());
            }
        }
    }

    /** The slot class of a vehicle type (0 car/jeep, 1 bike, 2 cycle), or -1. */
    private static int vehicleClass(String type) {
        return VEHICLE_CLASS.getOrDefault(type.trim().toLowerCase(), -1);
    }

    /** The rows of a seeded parking list ("rates", "capacity", ...) of one store. */
    private JsonArray parkingSeed(String list, String store) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : seed.getAsJsonObject("parking").getAsJsonArray(list)) {
            if (store.equals(str(element.getAsJsonObject(), "seller_id"))) {
                rows.add(element.deepCopy());
            }
        }
        return rows;
    }

    /**
     * The store's seeded parking company (company_name, company_address, rules); the user's
     * profile company name and no rules when none is seeded.
     */
    private JsonObject parkingCompany(JsonObject user) {
        JsonArray companies = parkingSeed("companies", store(user));
        if (companies.size() > 0) {
            return companies.get(0).getAsJsonObject();
        }
        JsonObject company = new JsonObject();
        company.addProperty("company_name", str(user.getAsJsonObject("profile"), "company_name"));
        company.addProperty("company_address", str(user.getAsJsonObject("profile"), "address1"));
        company.add("rules", new JsonArray());
        return company;
    }

    /**
     * The store's first rate for this vehicle type with a minimum bill, of that bill type (any when
     * empty), or null.
     */
    private JsonObject parkingRate(String store, String vehicleType, String billType) {
        for (JsonElement element : parkingSeed("rates", store)) {
            JsonObject rate = element.getAsJsonObject();
            if (str(rate, "vehicle_type").equalsIgnoreCase(vehicleType)
                    && (billType.isEmpty() || str(rate, "bill_type").equalsIgnoreCase(billType))
                    && !"0".equals(str(rate, "minimum_bill").trim())) {
                return rate;
            }
        }
        return null;
    }

    /** Started hours from one time to another: the exact difference rounded up, at least 0. */
    private static long parkedHours(String from, String to) {
        try {
            long seconds = Duration.between(LocalDateTime.parse(from.trim(), TIME), LocalDateTime.parse(to.trim(), TIME))
                    .getSeconds();
            return Math.max(0, (seconds + 3599) / 3600);
        } catch (RuntimeException badTime) {
            return 0;
        }
    }

    /**
     * The bill of a stay: the rate's minimum bill covers its first h1st_hour hours, each started
     * hour after them costs its hourly; 0 without a rate.
     */
    private long parkingBill(String store, String vehicleType, String billType, long hours) {
        JsonObject rate = parkingRate(store, vehicleType, billType);
        if (rate == null) {
            return 0;
        }
        return Math.round(num(rate, "minimum_bill"))
                + Math.max(0, hours - Math.round(num(rate, "h1st_hour"))) * Math.round(num(rate, "hourly"));
    }

    /** The store's open (parked) invoice with this card, the newest by in_time; or null. Call holding parkingInvoices. */
    private JsonObject openInvoice(String store, String rfid) {
        JsonObject newest = null;
        for (JsonObject invoice : parkingInvoices) {
            if (store.equals(str(invoice, "seller_id")) && "1".equals(str(invoice, "park"))
                    && !rfid.isEmpty() && rfid.equalsIgnoreCase(str(invoice, "rfid"))
                    && (newest == null || str(invoice, "in_time").compareTo(str(newest, "in_time")) >= 0)) {
                newest = invoice;
            }
        }
        return newest;
    }

    /** The store's invoice with this uuid, else with this db_id (empty values match nothing); or null. Call holding parkingInvoices. */
    private JsonObject storedInvoice(String store, String uuid, String dbId) {
        for (String[] by : new String[][] {{"uuid", uuid}, {"db_id", dbId}}) {
            for (JsonObject invoice : parkingInvoices) {
                if (store.equals(str(invoice, "seller_id")) && !by[1].isEmpty() && by[1].equals(str(invoice, by[0]))) {
                    return invoice;
                }
            }
        }
        return null;
    }

    /** The next invoice db_id (one above the highest stored), as text. Call holding parkingInvoices. */
    private String nextInvoiceId() {
        long max = 0;
        for (JsonObject invoice : parkingInvoices) {
            max = Math.max(max, Math.round(num(invoice, "db_id")));
        }
        return String.valueOf(max + 1);
    }

    /** The store's member with this card, or null. Call holding parkingInvoices. */
    private JsonObject parkingMember(String store, String rfid) {
        for (JsonObject member : parkingMembers) {
            if (store.equals(str(member, "seller_id")) && !rfid.isEmpty() && rfid.equalsIgnoreCase(str(member, "rfid"))) {
                return member;
            }
        }
        return null;
    }

    /** An invoice as a vehicleList item (ParkingVehicle keys). */
    private static JsonObject vehicle(JsonObject invoice) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(invoice, "db_id"));
        for (String key : new String[] {"image", "company", "reg_no", "entry_time", "rfid", "member_name", "car_type",
                "location", "hour", "pre_paid", "bill_type"}) {
            item.addProperty(key, str(invoice, key));
        }
        item.addProperty("sync", 1);
        item.addProperty("park", str(invoice, "park"));
        item.addProperty("unParkFromApp", "1".equals(str(invoice, "park")) ? 1 : 0);
        item.addProperty("invType", str(invoice, "inv_type"));
        return item;
    }

    /** The store's invoices with this park value ("1" parked, "0" exited) as vehicleList items, in stored order. */
    private JsonArray vehicles(String store, String park) {
        JsonArray list = new JsonArray();
        synchronized (parkingInvoices) {
            for (JsonObject invoice : parkingInvoices) {
                if (store.equals(str(invoice, "seller_id")) && park.equals(str(invoice, "park"))) {
                    list.add(vehicle(invoice));
                }
            }
        }
        return list;
    }

    /**
     * Slot counts per class: allotment = the store's seeded capacity, occupied = its parked
     * invoices; vehicleList = the parked vehicles whose card or reg number is sc_number.
     */
    private String parkingAllotment(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String store = store(user);
        String scNumber = params.getOrDefault("sc_number", "").trim();
        int[] allotment = new int[3];
        for (JsonElement element : parkingSeed("capacity", store)) {
            int c = vehicleClass(str(element.getAsJsonObject(), "vehicle_type"));
            if (c >= 0) {
                allotment[c] += (int) num(element.getAsJsonObject(), "qty");
            }
        }
        int[] occupied = new int[3];
        JsonArray list = new JsonArray();
        synchronized (parkingInvoices) {
            for (JsonObject invoice : parkingInvoices) {
                if (!store.equals(str(invoice, "seller_id")) || !"1".equals(str(invoice, "park"))) {
                    continue;
                }
                int c = vehicleClass(str(invoice, "car_type"));
                if (c >= 0) {
                    occupied[c]++;
                }
                if (!scNumber.isEmpty() && (scNumber.equalsIgnoreCase(str(invoice, "rfid"))
                        || scNumber.equalsIgnoreCase(str(invoice, "reg_no")))) {
                    list.add(vehicle(invoice));
                }
            }
        }
        JsonObject out = answer(200, "OK");
        String[] classes = {"CarJeep", "Bike", "Cycle"};
        for (int i = 0; i < classes.length; i++) {
            out.addProperty("allotment" + classes[i], allotment[i]);
        }
        for (int i = 0; i < classes.length; i++) {
            out.addProperty("occupied" + classes[i], occupied[i]);
        }
        out.add("vehicleList", list);
        return out.toString();
    }

    /**
     * Records an entry. A Member is the store's member with the card sc_number (the invoice takes
     * its company, name and car_type); anyone else is a Guest of the class vehicle_type whose card
     * is sc_number, or the reg number without one. A vehicle already parked is refused.
     */
    private String parkingEntry(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String store = store(user);
        String userType = params.getOrDefault("user_type", "").trim();
        String regNumber = params.getOrDefault("reg_number", "").trim();
        String scNumber = params.getOrDefault("sc_number", "").trim();
        String location = params.getOrDefault("location", "").trim();
        String time = now();
        JsonObject invoice = new JsonObject();
        synchronized (parkingInvoices) {
            JsonObject member = null;
            if ("Member".equalsIgnoreCase(userType)) {
                member = parkingMember(store, scNumber);
                if (member == null) {
                    return error(404, "Member not found");
                }
                if (openInvoice(store, str(member, "rfid")) != null) {
                    return error(409, "This Vehicle already parked!");
                }
                for (String key : new String[] {"company", "member_id", "member_name", "member_type", "image", "rfid", "space_id"}) {
                    invoice.addProperty(key, str(member, key));
                }
                invoice.addProperty("reg_no", regNumber.isEmpty() ? str(member, "reg_no") : regNumber);
                invoice.addProperty("car_type", str(member, "car_type").toLowerCase());
                invoice.addProperty("phone", str(member, "mobile"));
            } else {
                String type = params.getOrDefault("vehicle_type", "").trim();
                type = (type.isEmpty() ? userType : type).toLowerCase();
                if (vehicleClass(type) < 0) {
                    return error(400, "Unknown vehicle type");
                }
                String rfid = scNumber.isEmpty() ? regNumber : scNumber;
                if (rfid.isEmpty()) {
                    return error(400, "Card or registration number is required");
                }
                for (JsonObject parked : parkingInvoices) {
                    if (store.equals(str(parked, "seller_id")) && "1".equals(str(parked, "park"))
                            && (rfid.equalsIgnoreCase(str(parked, "rfid"))
                                || !regNumber.isEmpty() && regNumber.equalsIgnoreCase(str(parked, "reg_no")))) {
                        return error(409, "This Vehicle already parked!");
                    }
                }
                invoice.addProperty("company", "Guest");
                invoice.addProperty("member_type", "Guest");
                invoice.addProperty("rfid", rfid);
                invoice.addProperty("reg_no", regNumber);
                invoice.addProperty("car_type", type);
            }
            JsonObject rate = parkingRate(store, str(invoice, "car_type"), "");
            String dbId = nextInvoiceId();
            invoice.addProperty("db_id", dbId);
            invoice.addProperty("uuid", UUID.randomUUID().toString());
            invoice.addProperty("seller_id", store);
            invoice.addProperty("voucher", "PK-" + dbId);
            invoice.addProperty("location", location.isEmpty() ? location(user) : location);
            invoice.addProperty("in_time", time);
            invoice.addProperty("h1st_slot", rate == null ? "0" : str(rate, "h1st_hour"));
            invoice.addProperty("hourly", rate == null ? "0" : str(rate, "hourly"));
            invoice.addProperty("bill_type", rate == null ? "Hourly" : str(rate, "bill_type"));
            invoice.addProperty("park", "1");
            invoice.addProperty("force", "0");
            invoice.addProperty("entry_by", params.get("user_name"));
            invoice.addProperty("entry_time", time);
            for (String key : new String[] {"hour", "bill", "paid", "balance", "pre_paid"}) {
                invoice.addProperty(key, "0");
            }
            invoice.addProperty("inv_type", "POST_PAID");
            invoice = invoiceRow(invoice);
            parkingInvoices.add(invoice);
            if (member != null) {
                member.addProperty("space_use", "1");
                member.addProperty("in_time", time);
                member.addProperty("out_time", "");
            }
        }
        JsonObject company = parkingCompany(user);
        JsonObject out = answer(200, "Vehicle in");
        out.addProperty("company_name", str(company, "company_name"));
        out.addProperty("entry_time", time);
        JsonArray rules = company.getAsJsonArray("rules");
        for (int i = 0; i < 5; i++) {
            out.addProperty("rules" + (i + 1), rules != null && i < rules.size() ? rules.get(i).getAsString() : "");
        }
        return out.toString();
    }

    /** The store's parked vehicles. */
    private String parkingExitList(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonObject out = answer(200, "OK");
        out.add("vehicleList", vehicles(store(user), "1"));
        return out.toString();
    }

    /** The store's exited vehicles. */
    private String parkingExitHistory(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonObject out = answer(200, "OK");
        out.add("vehicleList", vehicles(store(user), "0"));
        return out.toString();
    }

    /**
     * The bill, now, of the vehicle parked with the card rfid: by the store's rate for its car_type
     * and bill_type (the one asked for, else the invoice's).
     */
    private String parkingBillCalculate(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String store = store(user);
        String out = now();
        String inTime;
        long hours;
        long total;
        synchronized (parkingInvoices) {
            JsonObject invoice = openInvoice(store, params.getOrDefault("rfid", "").trim());
            if (invoice == null) {
                return error(404, "No parked vehicle with this card");
            }
            String billType = params.getOrDefault("bill_type", "").trim();
            inTime = str(invoice, "in_time");
            hours = parkedHours(inTime, out);
            total = parkingBill(store, str(invoice, "car_type"), billType.isEmpty() ? str(invoice, "bill_type") : billType, hours);
        }
        JsonObject answer = answer(200, "OK");
        answer.addProperty("total_bill", String.valueOf(total));
        answer.addProperty("hour_difference", String.valueOf(hours));
        answer.addProperty("in_time", inTime);
        answer.addProperty("out_time", out);
        return answer.toString();
    }

    /**
     * Closes a parked invoice (park "0") with these values, frees its member's space and posts the
     * balance to the cash statement of payment_mode. Call holding parkingInvoices.
     */
    private void closeInvoice(JsonObject invoice, String outTime, String hour, String bill, String paid,
            String balance, String exitBy, String paymentMode) {
        invoice.addProperty("park", "0");
        invoice.addProperty("out_time", outTime);
        invoice.addProperty("hour", hour);
        invoice.addProperty("bill", bill);
        invoice.addProperty("paid", paid);
        invoice.addProperty("balance", balance);
        invoice.addProperty("exit_by", exitBy);
        invoice.addProperty("sync", 1);
        JsonObject member = str(invoice, "member_id").isEmpty() ? null
                : parkingMember(str(invoice, "seller_id"), str(invoice, "rfid"));
        if (member != null) {
            member.addProperty("space_use", "0");
            member.addProperty("out_time", outTime);
            member.addProperty("hour", hour);
            member.addProperty("bill", bill);
            member.addProperty("total_bill", bill);
        }
        double amount = number(balance);
        if (amount != 0 && !paymentMode.isEmpty()) {
            synchronized (ledger) {
                ledger.add(ledgerRow(paymentMode, outTime, str(invoice, "voucher"), "Parking",
                        Math.max(0, amount), Math.max(0, -amount)));
            }
        }
    }

    /** A text as a number (0 when it is not one). */
    private static double number(String s) {
        try {
            double v = Double.parseDouble(s == null ? "" : s.trim());
            return Double.isFinite(v) ? v : 0;
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }

    /** A param's trimmed value, or the fallback when it is missing or empty. */
    private static String param(Map<String, String> params, String key, String fallback) {
        String v = params.getOrDefault(key, "").trim();
        return v.isEmpty() ? fallback : v;
    }

    /**
     * Exits the parked vehicle of invoice_id (its db_id), or without one of the card rfid, with the
     * hour, bill, paid and bal sent (each left out: the hours and, for a Guest, the bill now; the
     * pre-paid; bill less paid).
     */
    private String parkingExit(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        String store = store(user);
        String invoiceId = params.getOrDefault("invoice_id", "").trim();
        String outTime = now();
        synchronized (parkingInvoices) {
            JsonObject invoice = null;
            if (invoiceId.isEmpty()) {
                invoice = openInvoice(store, params.getOrDefault("rfid", "").trim());
            } else {
                JsonObject stored = storedInvoice(store, "", invoiceId);
                invoice = stored != null && "1".equals(str(stored, "park")) ? stored : null;
            }
            if (invoice == null) {
                return error(404, "No parked vehicle with this card");
            }
            long hours = parkedHours(str(invoice, "in_time"), outTime);
            String hour = param(params, "hour", String.valueOf(hours));
            String bill = param(params, "bill", "Guest".equalsIgnoreCase(str(invoice, "company"))
                    ? String.valueOf(parkingBill(store, str(invoice, "car_type"), str(invoice, "bill_type"), hours)) : "0");
            String paid = param(params, "paid", str(invoice, "pre_paid").isEmpty() ? "0" : str(invoice, "pre_paid"));
            String balance = param(params, "bal", String.valueOf(Math.round(number(bill) - number(paid))));
            closeInvoice(invoice, outTime, hour, bill, paid, balance, params.get("user_name"),
                    params.getOrDefault("payment_mode", "").trim());
        }
        JsonObject company = parkingCompany(user);
        JsonObject out = answer(200, "Vehicle out");
        out.addProperty("company_name", str(company, "company_name"));
        out.addProperty("company_address", str(company, "company_address"));
        return out.toString();
    }

    /**
     * The invoices of parking_invoice_list_data, or an error answer (as a String) when it is not a
     * JSON array of invoices with a known car_type.
     */
    private static Object postedInvoices(Map<String, String> params) {
        List<JsonObject> posted = objects(params.get("parking_invoice_list_data"));
        if (posted == null) {
            return error(400, "parking_invoice_list_data must be a JSON array of parking invoices");
        }
        for (JsonObject invoice : posted) {
            if (!str(invoice, "car_type").isEmpty() && vehicleClass(str(invoice, "car_type")) < 0) {
                return error(400, "Unknown car_type: " + str(invoice, "car_type"));
            }
        }
        return posted;
    }

    /**
     * Stores the posted invoices (in place of the store's invoice with the same uuid, else db_id,
     * unless that one has exited; new ones get the next db_id), then answers with everything the app keeps offline: the store's
     * invoices, capacity (used = its parked vehicles of that type), members and rates.
     */
    @SuppressWarnings("unchecked")
    private String parkingDataSync(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        Object posted = postedInvoices(params);
        if (posted instanceof String) {
            return (String) posted;
        }
        String store = store(user);
        JsonArray invoiceList = new JsonArray();
        JsonArray memberList = new JsonArray();
        JsonArray capacityList = parkingSeed("capacity", store);
        synchronized (parkingInvoices) {
            for (JsonObject p : (List<JsonObject>) posted) {
                JsonObject row = invoiceRow(p);
                JsonObject before = storedInvoice(store, str(row, "uuid"), str(row, "db_id"));
                if (before != null && "0".equals(str(before, "park"))) {
                    continue; // exited already: a posted entry does not park it again
                }
                if (before != null && str(row, "uuid").isEmpty()) {
                    row.addProperty("uuid", str(before, "uuid"));
                }
                completeInvoice(row, user, before != null ? str(before, "db_id") : nextInvoiceId());
                if (before != null) {
                    parkingInvoices.set(parkingInvoices.indexOf(before), row);
                } else {
                    parkingInvoices.add(row);
                }
            }
            Map<String, Integer> used = new HashMap<>();
            for (JsonObject invoice : parkingInvoices) {
                if (store.equals(str(invoice, "seller_id"))) {
                    invoiceList.add(invoice.deepCopy());
                    if ("1".equals(str(invoice, "park"))) {
                        used.merge(str(invoice, "car_type").toLowerCase(), 1, Integer::sum);
                    }
                }
            }
            for (JsonElement element : capacityList) {
                JsonObject capacity = element.getAsJsonObject();
                capacity.addProperty("used", String.valueOf(used.getOrDefault(str(capacity, "vehicle_type").toLowerCase(), 0)));
            }
            for (JsonObject member : parkingMembers) {
                if (store.equals(str(member, "seller_id"))) {
                    memberList.add(member.deepCopy());
                }
            }
        }
        JsonArray rateList = parkingSeed("rates", store);
        JsonObject out = answer(200, "OK");
        out.addProperty("invoiceCount", invoiceList.size());
        out.addProperty("memberCount", memberList.size());
        out.addProperty("rateCount", rateList.size());
        out.addProperty("capacityCount", capacityList.size());
        out.add("invoiceList", invoiceList);
        out.add("capacityList", capacityList);
        out.add("memberList", memberList);
        out.add("rateList", rateList);
        return out.toString();
    }

    /**
     * Applies exits made offline: each posted invoice closes the store's invoice with its uuid, else
     * db_id, with its out_time, hour, bill, paid, balance and exit_by (one not stored yet is stored
     * as exited; one exited already is left as it is). Answers with the stored rows.
     */
    @SuppressWarnings("unchecked")
    private String parkingExitDataSync(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        Object posted = postedInvoices(params);
        if (posted instanceof String) {
            return (String) posted;
        }
        String store = store(user);
        String paymentMode = params.getOrDefault("payment_mode", "").trim();
        JsonArray invoiceList = new JsonArray();
        synchronized (parkingInvoices) {
            for (JsonObject p : (List<JsonObject>) posted) {
                JsonObject exit = invoiceRow(p);
                JsonObject invoice = storedInvoice(store, str(exit, "uuid"), str(exit, "db_id"));
                if (invoice == null) {
                    invoice = exit.deepCopy();
                    invoice.addProperty("park", "1");
                    completeInvoice(invoice, user, nextInvoiceId());
                    parkingInvoices.add(invoice);
                }
                if ("1".equals(str(invoice, "park"))) {
                    String outTime = str(exit, "out_time").isEmpty() ? now() : str(exit, "out_time");
                    closeInvoice(invoice, outTime,
                            str(exit, "hour").isEmpty() ? String.valueOf(parkedHours(str(invoice, "in_time"), outTime)) : str(exit, "hour"),
                            str(exit, "bill").isEmpty() ? "0" : str(exit, "bill"),
                            str(exit, "paid").isEmpty() ? "0" : str(exit, "paid"),
                            str(exit, "balance").isEmpty() ? "0" : str(exit, "balance"),
                            str(exit, "exit_by").isEmpty() ? params.get("user_name") : str(exit, "exit_by"),
                            paymentMode);
                }
                invoiceList.add(invoice.deepCopy());
            }
        }
        JsonObject out = answer(200, "OK");
        out.addProperty("invoiceCount", invoiceList.size());
        out.add("invoiceList", invoiceList);
        return out.toString();
    }

    /** The stored head of this store with that automation_id, or null. Call holding invoices. */
    private JsonObject invoice(String store, String automationId) {
        for (JsonObject head : invoices.getOrDefault(store, Collections.emptyList())) {
            if (str(head, "automation_id").equals(automationId)) {
                return head;
            }
        }
        return null;
    }

    /** The heads newest first: by invoice_date, the later stored first among equal dates. */
    /**
     * The user's pending route assignment: the products assigned to them, the route's outlets and
     * the texts of the route screens. With receive=1 it is handed over and no longer pending.
     */
    private String rtmAssignment(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonObject assignment = seed.getAsJsonObject("rtm_assignment");
        JsonArray products = new JsonArray();
        for (JsonElement product : assignment.getAsJsonArray("products")) {
            if (params.get("user_name").equals(str(product.getAsJsonObject(), "order_permission"))) {
                products.add(product.deepCopy());
            }
        }
        String who = params.get("company") + "/" + params.get("user_name");
        synchronized (received) {
            if (products.size() == 0 || received.contains(who)) {
                return error(404, "No pending assignment");
            }
            if ("1".equals(params.get("receive"))) {
                received.add(who);
            }
        }
        JsonObject out = answer(200, "Assignment of " + products.size() + " products");
        out.add("product_list", products);
        out.add("outlet_list", assignment.get("outlets").deepCopy());
        out.add("text_string", assignment.get("text_strings").deepCopy());
        return out.toString();
    }

    /**
     * The route's outlets (those of the assignment) as the outlet list of the route screens: name is
     * the outlet_id, full_name the outlet's name and sup its status ("1" or "2"); every value is text.
     */
    private String rtmCustomerList(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonObject("rtm_assignment").getAsJsonArray("outlets")) {
            JsonObject outlet = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("name", str(outlet, "outlet_id"));
            row.addProperty("full_name", str(outlet, "outlet_name"));
            for (String field : new String[] {"mobile", "address", "address2", "point", "route", "section", "sup"}) {
                row.addProperty(field, str(outlet, field));
            }
            list.add(row);
        }
        JsonObject out = answer(200, "OK");
        out.add("rtm_list", list);
        return out.toString();
    }

    /** The seeded stock at one outlet (customer_id = its outlet_id), each value as text. */
    private String stockAdjustment(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        JsonElement stock = seed.getAsJsonObject("outlet_stock").get(params.getOrDefault("customer_id", ""));
        if (stock == null) {
            return error(404, "No stock for this outlet");
        }
        JsonObject out = answer(200, "OK");
        out.add("stock_list", stock.deepCopy());
        return out.toString();
    }

    // ---------------------------------------------------------------- support

    /** Whether a customer id is one of the route's outlets. */
    private boolean routeCustomer(String id) {
        for (JsonElement element : seed.getAsJsonObject("rtm_assignment").getAsJsonArray("outlets")) {
            if (str(element.getAsJsonObject(), "outlet_id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The products a customer (customer_id) bought, with their batch, warranty and service. */
    private String supportProducts(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        String customer = params.getOrDefault("customer_id", "");
        if (!routeCustomer(customer)) {
            return error(404, "Unknown customer");
        }
        JsonElement products = seed.getAsJsonObject("support").getAsJsonObject("products").get(customer);
        JsonObject out = answer(200, "OK");
        out.add("product_list", products == null ? new JsonArray() : products.deepCopy());
        return out.toString();
    }

    /** The complaints a ticket may tick, as one text joined by ";". */
    private String supportComplaints(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        List<String> complaints = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonObject("support").getAsJsonArray("complaints")) {
            complaints.add(element.getAsString());
        }
        JsonObject out = answer(200, "OK");
        out.addProperty("support_list", String.join(";", complaints));
        return out.toString();
    }

    /**
     * Files a ticket (support "1", sent and first priority now) for a customer: a product (or
     * "General Query") with its details, and the ticked complaints or a comment.
     */
    private String supportUpload(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        String customer = params.getOrDefault("customer", "");
        if (!routeCustomer(customer)) {
            return error(404, "Unknown customer");
        }
        String product = params.getOrDefault("product", "");
        String complaints = params.getOrDefault("complaint_list", "");
        String comments = params.getOrDefault("comments", "");
        if (product.isEmpty()) {
            return error(400, "Please select a product");
        }
        if (complaints.isEmpty() && comments.isEmpty()) {
            return error(400, "Please select a check box or put your comment");
        }
        String details = params.getOrDefault("product_details", "");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("support", "1");
        ticket.addProperty("product_detail", details.isEmpty() ? product : details);
        ticket.addProperty("complaint_list", complaints);
        ticket.addProperty("message", comments);
        ticket.addProperty("priority1", now());
        ticket.addProperty("priority2", NO_DATE);
        ticket.addProperty("priority3", NO_DATE);
        ticket.addProperty("sent", now());
        synchronized (tickets) {
            tickets.computeIfAbsent(customer, k -> new ArrayList<>()).add(ticket);
        }
        return answer(200, "Complaint sent").toString();
    }

    /** A customer's tickets, oldest first; with a support_type, those of that type (product_detail) only. */
    private String supportDownload(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        String customer = params.getOrDefault("customer_id", "");
        if (!routeCustomer(customer)) {
            return error(404, "Unknown customer");
        }
        String type = params.getOrDefault("support_type", "");
        JsonArray list = new JsonArray();
        synchronized (tickets) {
            for (JsonObject ticket : tickets.getOrDefault(customer, Collections.emptyList())) {
                if (type.isEmpty() || type.equals(str(ticket, "product_detail"))) {
                    list.add(ticket.deepCopy());
                }
            }
        }
        JsonObject out = answer(200, "OK");
        out.add("support_list", list);
        return out.toString();
    }

    /** The support types of a customer's tickets: each product_detail once, numbered from 1. */
    private String supportTypes(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        String customer = params.getOrDefault("customer_id", "");
        if (!routeCustomer(customer)) {
            return error(404, "Unknown customer");
        }
        Set<String> types = new LinkedHashSet<>();
        synchronized (tickets) {
            for (JsonObject ticket : tickets.getOrDefault(customer, Collections.emptyList())) {
                types.add(str(ticket, "product_detail"));
            }
        }
        JsonArray list = new JsonArray();
        for (String type : types) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(list.size() + 1));
            row.addProperty("product_detail", type);
            list.add(row);
        }
        JsonObject out = answer(200, "OK");
        out.add("support_type_list", list);
        return out.toString();
    }

    /** The highest id of the stored heads (lines == null) or of their lines. */
    private int maxId(String lines) {
        int max = 0;
        for (List<JsonObject> heads : invoices.values()) {
            for (JsonObject head : heads) {
                if (lines == null) {
                    max = Math.max(max, head.get("id").getAsInt());
                } else if (head.has(lines)) {
                    for (JsonElement line : head.getAsJsonArray(lines)) {
                        max = Math.max(max, line.getAsJsonObject().get("id").getAsInt());
                    }
                }
            }
        }
        return max;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> heads) {
        List<JsonObject> sorted = new ArrayList<>(heads);
        Collections.reverse(sorted);
        sorted.sort((a, b) -> str(b, "invoice_date").compareTo(str(a, "invoice_date")));
        return sorted;
    }

    private static JsonObject withoutLines(JsonObject head) {
        JsonObject copy = head.deepCopy();
        copy.remove("lines");
        return copy;
    }

    /** The JSON objects of a JSON array text, or null when it is missing, not JSON or not such an array. */
    private static List<JsonObject> objects(String json) {
        if (json == null) {
            return null;
        }
        try {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(element.getAsJsonObject());
            }
            return list;
        } catch (RuntimeException badJson) {
            return null;
        }
    }

    /** A value as text ("" when missing, null or not a plain value). */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** A value as a number (0 when missing or not a number, numeric text counts). */
    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }

    private static JsonObject answer(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    private static String status(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out.toString();
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        int status;
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            String script = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            Handler h = handlers.get(script);
            if (h == null) {
                status = 404;
                body = error(404, "Unknown script: " + script);
            } else {
                status = 200;
                Map<String, String> params = params(ex);
                requests.add(new AbstractMap.SimpleEntry<>(ex.getRequestURI().getRawPath() + "?" + ex.getRequestURI().getRawQuery(), params));
                body = h.handle(params);
            }
        } catch (Exception e) {
            status = 500;
            body = error(500, "Stub server error: " + e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out.toString();
    }

    /** Query-string params merged with form-urlencoded body params (body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean form = type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded");
        try (InputStream in = ex.getRequestBody()) {
            byte[] raw = in.readAllBytes();
            if (form && raw.length > 0) {
                parseForm(new String(raw, StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject loadSeed() {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found on the classpath");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
    }
}
