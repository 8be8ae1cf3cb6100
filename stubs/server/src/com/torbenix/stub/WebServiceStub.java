// Stands in for the company web service: webservice/deviceService/*.php, AdvanceReport summary, store page, item images.
package com.torbenix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class WebServiceStub {
    static final String BAD_LOGIN = "Invalid username or password";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Path dataFile = Path.of("stubs/server/data.json");
    private final byte[] placeholder;
    private JsonObject data;
    private final Map<String, JsonObject> uploads = new LinkedHashMap<>();
    private final Map<String, Integer> nextNumbers = new HashMap<>();
    private final Map<String, String> b2bDocNos = new HashMap<>();
    private final Map<String, Integer> historyIds = new HashMap<>();

    record User(String db, JsonObject d, JsonObject u) {
        String name() { return s(u, "username"); }
        boolean b2b() { return s(u, "UserType").equals("C"); }
        String type() { return b2b() ? "C" : "S"; }
        JsonObject customer() {
            return list(d, "Customer").stream().filter(c -> s(c, "Code").equals(s(u, "CustCode")) && comp(c).equals(s(u, "CompanyID")))
                    .findFirst().orElse(new JsonObject());
        }
        List<JsonObject> salesmen() {
            String agent = b2b() ? s(customer(), "Agent") : s(u, "Agent");
            return list(d, "Salesman Info").stream().filter(r -> s(r, "Code").equals(agent) && (!b2b() || comp(r).equals(s(u, "CompanyID")))).toList();
        }
        List<String> companies() { return b2b() ? List.of(s(u, "CompanyID")) : salesmen().stream().map(WebServiceStub::comp).toList(); }
        String salesId(String company) {
            return b2b() ? s(u, "ID") : salesmen().stream().filter(r -> comp(r).equals(company)).map(r -> s(r, "ID")).findFirst().orElse("");
        }
    }

    private WebServiceStub(int port) throws IOException {
        // Every image or catalog path whose file name matches an item's imgPath in the named
        // database is answered with this same 64-pixel grey square PNG, built once here, not with
        // the item's own picture as the real image server would send; any other path gets a 404
        // with an empty body.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xB0BEC5));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        placeholder = png.toByteArray();
        reset();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        WebServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("WebServiceStub listening on http://127.0.0.1:" + stub.port() + "/");
    }

    public static WebServiceStub start(int port) throws IOException {
        WebServiceStub stub = new WebServiceStub(port);
        stub.server.start();
        return stub;
    }

    public void stop() { server.stop(0); }

    public int port() { return server.getAddress().getPort(); }

    /** Stored uploads of a kind (QT SO IV CN DO PM Customer ST KO CC CheckIn CheckInPhoto Opening Token Demo SyncDate Logout). */
    public synchronized List<JsonObject> uploads(String kind) {
        return uploads.values().stream().filter(r -> s(r, "kind").equals(kind)).map(JsonObject::deepCopy).toList();
    }

    /** Forgets every upload and reloads data.json. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        uploads.clear();
        nextNumbers.clear();
        b2bDocNos.clear();
        historyIds.clear();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        f.putAll(type.startsWith("multipart/") ? multipart(body, type) : form(new String(body, UTF_8)));
        log(path, f);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/images/") || path.startsWith("/webservice/catalog/")) {
            String rest = path.substring(path.startsWith("/images/") ? 8 : 20);
            int slash = rest.indexOf('/');
            JsonObject d = slash < 0 ? null : db(rest.substring(0, slash));
            boolean known = d != null && list(d, "Item").stream().anyMatch(i -> s(i, "imgPath").equals(rest.substring(slash + 1)));
            send(ex, known ? 200 : 404, "image/png", known ? placeholder : new byte[0]);
        } else if (path.equals("/store/apps/details")) {
            // For an id listed under data.json's "store" object, the page carries a fixed title
            // and heading plus that version in the softwareVersion div, and no other detail of a
            // real Google Play listing; an id that is not listed gets a 404 whose body reads "Item
            // not found.".
            JsonElement version = data.getAsJsonObject("store").get(f.getOrDefault("id", ""));
            send(ex, version == null ? 404 : 200, "text/html; charset=utf-8", (version == null ? "<html><body>Item not found.</body></html>"
                    : "<html><head><title>Sales Hero</title></head><body><h1>Sales Hero</h1><div>Current Version</div><div itemprop=\"softwareVersion\">"
                    + version.getAsString() + "</div></body></html>").getBytes(UTF_8));
        } else if (path.endsWith("/AdvanceReport/SalesInv/summary.php")) {
            String page = summary(f);
            send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "<html><body>Unknown database</body></html>" : page).getBytes(UTF_8));
        } else {
            String out = null;
            if (path.startsWith("/webservice/deviceService/")) {
                try {
                    out = service(name, f);
                } catch (RuntimeException e) {
                    out = fail(name, e.getMessage());
                }
            }
            send(ex, out == null ? 404 : 200, name.equals("getCheckInImg.php") ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                    out == null ? new byte[0] : (out + "\n").getBytes(UTF_8));
        }
    }

    String service(String name, Map<String, String> f) {
        if (name.equals("sendEmailDemo.php")) return demoRequest(f);
        if (name.equals("getCheckInImg.php")) return photo(f);
        User me = login(f.get("username"), f.get("password"), name.equals("saveDeviceToken.php") ? null : f.getOrDefault("db", ""));
        if (me == null) return fail(name, BAD_LOGIN);
        JsonObject d = me.d();
        return switch (name) {
            case "getJsonSO.php", "getJsonSOB2B.php" -> postDocument(me, f);
            case "getJsonStatus.php" -> cancel(me, json(f));
            case "getJsonStockTransfer.php" -> stockTransfer(me, f);
            case "getJSONCNKO.php" -> knockOff(me, f);
            case "getJsonCallCard.php" -> callCard(me, f);
            case "getCheckInData.php" -> checkIn(me, f);
            case "getStockLocationQty.php" -> opening(me, f);
            case "WSMenu.php" -> obj("Modules", typed(me, "Modules"), "Menu", typed(me, "Menu")).toString();
            case "WSCustomerInfo.php" -> {
                need(me.b2b(), "Not a customer account");
                yield obj("User", obj("Customer Info", List.of(obj("ID", s(me.u(), "ID"), "Code", s(me.u(), "Code"), "CustCode", s(me.u(), "CustCode"),
                        "Agent", s(me.customer(), "Agent"), "HidePrice", s(me.u(), "HidePrice"))), "Salesman Info", me.salesmen(),
                        "Company", ofCompany(me, "Company"), "docformat", docFormats(me))).toString();
            }
            case "WSSalesmanInfo.php" -> {
                need(!me.b2b(), "Not a salesman account");
                yield obj("User", obj("Salesman Info", me.salesmen(), "Company", ofCompany(me, "Company"), "docformat", docFormats(me),
                        "Salesman_disc", ofCompany(me, "Salesman_disc"))).toString();
            }
            case "WSRole.php" -> obj("Ipad Role", typed(me, "Ipad Role")).toString();
            case "WSClientInfo.php" -> obj("Info List", obj("Agent", ofCompany(me, "Agent"), "BankAcc", ofCompany(me, "BankAcc"),
                    "Location", ofCompany(me, "Location"), "Term", ofCompany(me, "Term"), "Tax", ofCompany(me, "Tax"))).toString();
            case "WSSyncInfo.php" -> obj("Sync_Info", syncInfo(me)).toString();
            case "WSAccountModule.php" -> obj("AccountModule", list(d, "AccountModule")).toString();
            case "WSStockOpening.php" -> obj("Date", LocalDate.now().toString(), "StockTransfer", ofCompany(me, "StockTransfer")).toString();
            case "WSStockList.php", "WSStockListB2B.php" -> itemList(me).toString();
            case "WSItemImg.php" -> {
                String since = f.getOrDefault("modifydatetime", "").trim();
                yield obj("ImgPath", items(me).stream().filter(i -> !s(i, "imgPath").isEmpty() && (since.isEmpty() || s(i, "ModifyDate").compareTo(since) > 0))
                        .map(i -> obj("Itemcode", s(i, "Code"), "imgPath", s(i, "imgPath"), "modifydatetime", s(i, "ModifyDate"))).toList()).toString();
            }
            case "WSGroupBundle.php" -> obj("Group_Bundle", ofCompany(me, "Group_Bundle")).toString();
            case "WSItemPackage.php", "WSItemPackageB2B.php" -> {
                List<JsonObject> packages = ofCompany(me, "IPackage");
                Set<String> codes = packages.stream().map(p -> comp(p) + "|" + s(p, "package_code")).collect(Collectors.toSet());
                yield obj("Package_List", obj("IPackage", packages, "IPDetail",
                        ofCompany(me, "IPDetail").stream().filter(p -> codes.contains(comp(p) + "|" + s(p, "package_code"))).toList())).toString();
            }
            case "WSPromotionPackage.php" -> {
                String today = LocalDate.now().toString();
                List<JsonObject> hdr = ofCompany(me, "packages_hdr").stream().filter(p -> s(p, "status").equals("Active")
                        && date10(s(p, "package_promotion_start_date")).compareTo(today) <= 0 && date10(s(p, "package_promotion_end_date")).compareTo(today) >= 0).toList();
                Set<String> ids = hdr.stream().map(p -> s(p, "package_id")).collect(Collectors.toSet());
                yield obj("packages_hdr", hdr, "packages_dtl", ofCompany(me, "packages_dtl").stream().filter(p -> ids.contains(s(p, "package_id"))).toList()).toString();
            }
            case "WSCustomerListOnly.php", "WSCustomerB2B.php" -> customerList(me).toString();
            case "WSCustomerHistory.php" -> {
                long maxID = Long.parseLong(f.getOrDefault("maxID", "0").trim());
                List<JsonObject> rows = history(me).stream().filter(h -> comp(h).equals(f.get("compID")) && (long) num(h, "History_ID") > maxID)
                        .limit(data.get("historyPageSize").getAsInt()).toList();
                yield obj("CustomerHistory", obj("Count", obj("HistorySize", rows.size()), "History", rows)).toString();
            }
            case "WSCustomerList.php" -> {
                List<JsonObject> rows = history(me).stream().filter(h -> comp(h).equals(f.get("compID"))).toList();
                yield obj("CustomerList", obj("Count", obj("CustomerHistory", rows.size()), "History", rows)).toString();
            }
            case "WSAgingReport.php" -> {
                List<JsonObject> aging = aging(me, null, null), so = outstandingSO(me);
                yield obj("Aging Report", obj("Count", obj("Aging Report", aging.size(), "Outstanding SO Report", so.size()),
                        "Aging Report", aging, "Outstanding SO Report", so)).toString();
            }
            case "WSAgingReportOneCust.php" -> obj("Aging Report", obj("Aging Report", aging(me, f.get("custcode"), f.get("companyid")))).toString();
            case "WSKnockOffIV.php" -> obj("KnockOffIV", obj("KnockOffIV", knockOffIV(me, null, null))).toString();
            case "WSKnockOffIV_Cust.php" -> obj("KnockOffIV", obj("KnockOffIV", knockOffIV(me, f.get("custcode"), f.get("companyid")))).toString();
            case "WSKnockOffCN.php" -> obj("CnKnockOff", knockOffCN(me)).toString();
            case "WSUdf.php" -> obj("udf", obj("udfHeader", list(d, "udfHeader"), "udfDetail", ofCompany(me, "udfDetail"))).toString();
            case "WSUpdateSyn.php" -> {
                String when = f.getOrDefault("lastsyndate", "").trim();
                LocalDateTime.parse(when, STAMP);
                store("SyncDate", me.db(), me.name(), me.name(), obj("lastsyndate", when), false);
                yield obj("Status", "T", "Info", "Last sync " + when + " saved").toString();
            }
            case "getlogoutStatus.php" -> {
                String udid = f.getOrDefault("udid", "").trim();
                need(!udid.isEmpty(), "udid missing");
                store("Logout", me.db(), me.name(), me.name() + "|" + udid, obj("udid", udid, "time", now()), false);
                if (uploads.values().removeIf(r -> s(r, "kind").equals("Token") && s(r, "db").equals(me.db()) && s(r, "username").equals(me.name())))
                    System.out.println(now() + " REMOVED Token " + me.db() + " " + me.name());
                yield obj("Logout", obj("Status", "T")).toString();
            }
            case "saveDeviceToken.php" -> {
                String token = f.getOrDefault("token", "").trim();
                need(!token.isEmpty() && !token.equals("null"), "No device token");
                store("Token", me.db(), me.name(), token, obj("token", token, "type", f.getOrDefault("type", "")), false);
                yield obj("Status", "T", "Info", "Token saved").toString();
            }
            case "WsNotification.php" -> obj("Status", "T", "Info", "", "Notification", list(d, "Notification").stream()
                    .filter(n -> s(n, "target").equals("All") || s(n, "target").equals(me.name())).toList()).toString();
            case "wssohdrs.php" -> {
                long start = System.nanoTime();
                String from = f.getOrDefault("from", ""), to = f.getOrDefault("to", "");
                List<JsonObject> hdrs = ofCompany(me, "SOHdr").stream().filter(h -> date10(s(h, "DOCDATE")).compareTo(from) >= 0 && date10(s(h, "DOCDATE")).compareTo(to) <= 0)
                        .map(h -> {
                            JsonObject c = h.deepCopy();
                            c.addProperty("DOCTOTALITEM", String.valueOf(list(d, "SODtl").stream().filter(l -> s(l, "DocNo").equals(s(h, "DOCNO"))).count()));
                            return c;
                        }).toList();
                yield obj("status", "200", "success", obj("total_so_hdrs", hdrs.size(), "elapsed_time",
                        String.format(Locale.ROOT, "%.3f sec", (System.nanoTime() - start) / 1e9)), "SOHdr", hdrs).toString();
            }
            case "wssodtls.php" -> {
                String docNo = f.getOrDefault("docno", "");
                if (ofCompany(me, "SOHdr").stream().noneMatch(h -> s(h, "DOCNO").equals(docNo))) yield obj("status", "404", "message", "Order " + docNo + " not found").toString();
                List<JsonObject> lines = list(d, "SODtl").stream().filter(l -> s(l, "DocNo").equals(docNo)).map(l -> {
                    JsonObject c = l.deepCopy();
                    c.addProperty("imgPath", list(d, "Item").stream().filter(i -> s(i, "Code").equals(s(l, "ITEMCODE"))).map(i -> s(i, "imgPath")).findFirst().orElse(""));
                    return c;
                }).toList();
                yield obj("status", "200", "success", obj("total_so_dtls", lines.size()), "SODtl", lines).toString();
            }
            default -> null;
        };
    }

    static String fail(String name, String message) {
        return switch (name) {
            case "getJsonStatus.php" -> obj("status", "F", "message", message).toString();
            case "getJsonCallCard.php" -> obj("Status", "F", "message", message).toString();
            case "getlogoutStatus.php" -> obj("Logout", obj("Status", "F", "Info", message)).toString();
            case "wssohdrs.php", "wssodtls.php" -> obj("status", "401", "message", message).toString();
            case "getCheckInImg.php" -> message;
            default -> obj("Status", "F", "Info", message).toString();
        };
    }

    User login(String name, String password, String db) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("databases").entrySet())
            if (db == null || e.getKey().equals(db))
                for (JsonObject u : list(e.getValue().getAsJsonObject(), "users"))
                    if (s(u, "username").equals(name) && s(u, "password").equals(password)) return new User(e.getKey(), e.getValue().getAsJsonObject(), u);
        return null;
    }

    JsonObject db(String name) {
        JsonElement d = data.getAsJsonObject("databases").get(name);
        return d == null ? null : d.getAsJsonObject();
    }

    // ---- uploads

    String postDocument(User me, Map<String, String> f) {
        JsonObject j = json(f);
        List<String> saved = new ArrayList<>();
        JsonObject reply = obj("Status", "T");
        if (j.has("SO Header")) {
            JsonObject h = first(j, "SO Header");
            String kind = docKind(f.getOrDefault("doctype", ""), s(h, "OrderType")), company = s(h, "CompanyID"), docNo = s(h, "DocNo");
            need(kind != null, "Unknown document type " + f.getOrDefault("doctype", s(h, "OrderType")));
            need(j.has("SO Details"), "SO Details missing");
            company(me, company);
            if (me.b2b()) {
                docNo = b2bDocNo(me, company, kind, f.getOrDefault("dockey", ""));
                h.addProperty("DocNo", docNo);
                reply.addProperty("Dockey", docNo);
            }
            need(!docNo.isEmpty() && !docNo.equals("-"), "DocNo missing");
            saved.add(docNo + (store(kind, me.db(), me.name(), docNo, j, s(h, "Cancelled").equals("T")) ? " saved" : " updated"));
            bump(me, company, kind, f.get("nextnumber"));
        }
        if (j.has("PM Header")) {
            JsonObject h = first(j, "PM Header");
            need(j.has("PM Details"), "PM Details missing");
            company(me, s(h, "companyid"));
            need(!s(h, "DocNo").isEmpty(), "Payment DocNo missing");
            saved.add(s(h, "DocNo") + (store("PM", me.db(), me.name(), s(h, "DocNo"), obj("PM Header", j.get("PM Header"), "PM Details", j.get("PM Details")),
                    s(h, "Cancelled").equals("T")) ? " saved" : " updated"));
            bump(me, s(h, "companyid"), "PM", f.get("pmnextnumber"));
        }
        for (JsonObject c : list(j, "New Customer")) saved.add(newCustomer(me, c));
        need(!saved.isEmpty(), "No document in jsondata");
        reply.addProperty("Info", String.join(", ", saved));
        return reply.toString();
    }

    String newCustomer(User me, JsonObject c) {
        company(me, s(c, "CompanyID"));
        need(!s(c, "CustCode").isEmpty(), "CustCode missing");
        return "Customer " + s(c, "CustCode") + (store("Customer", me.db(), me.name(), s(c, "CustCode"), c, false) ? " saved" : " updated");
    }

    String cancel(User me, JsonObject j) {
        List<String> done = new ArrayList<>();
        for (JsonObject doc : list(j, "Document")) {
            need(s(doc, "Status").equals("Cancel"), "Unknown status " + s(doc, "Status"));
            JsonObject r = uploads.get(s(doc, "Description") + "|" + me.db() + "|" + s(doc, "DocNo"));
            if (r == null) return obj("status", "F", "message", "Document " + s(doc, "DocNo") + " not found").toString();
            done.add(s(doc, "DocNo") + (live(r) ? " cancelled" : " was already cancelled"));
            markCancelled(r);
            if (s(r, "kind").equals("IV"))
                for (JsonObject pm : records(me.db(), "PM"))
                    if (list(body(pm), "PM Details").stream().anyMatch(p -> s(p, "DocNo").equals(s(doc, "DocNo")))) markCancelled(pm);
        }
        need(!done.isEmpty(), "No document to cancel");
        return obj("status", "T", "message", String.join(", ", done)).toString();
    }

    void markCancelled(JsonObject r) {
        if (!live(r)) return;
        r.addProperty("Cancelled", "T");
        System.out.println(now() + " CANCELLED " + s(r, "kind") + " " + s(r, "db") + " " + s(r, "key"));
    }

    String stockTransfer(User me, Map<String, String> f) {
        JsonObject j = json(f), h = first(j, "ST Header");
        need(j.has("ST Details"), "ST Details missing");
        company(me, s(h, "CompanyID"));
        String key = f.getOrDefault("docno", s(h, "STNo"));
        need(!key.isEmpty(), "docno missing");
        boolean isNew = store("ST", me.db(), me.name(), key, j, s(h, "IsCancel").equals("T"));
        bump(me, s(h, "CompanyID"), "ST", f.get("nextnumber"));
        return obj("Status", "T", "Info", key + (isNew ? " saved" : " updated")).toString();
    }

    String knockOff(User me, Map<String, String> f) {
        JsonObject j = json(f);
        List<JsonObject> rows = koRows(j);
        need(!rows.isEmpty(), "No knock-off lines (CNDocNo) in jsondata");
        company(me, comp(rows.get(0)));
        for (JsonObject r : rows) need(num(r, "KOAmt") > 0, "Knock-off amount of " + s(r, "CNDocNo") + " must be above zero");
        String key = f.getOrDefault("dockey", "");
        need(!key.isEmpty(), "dockey missing");
        boolean isNew = store("KO", me.db(), me.name(), key, j, s(rows.get(0), "Cancelled").equals("T"));
        bump(me, comp(rows.get(0)), "KO", f.get("nextnumber"));
        return obj("Status", "T", "Info", key + (isNew ? " saved" : " updated")).toString();
    }

    String callCard(User me, Map<String, String> f) {
        JsonObject j = json(f), h = first(j, "Card Header");
        need(j.has("Card Details"), "Card Details missing");
        company(me, s(h, "compID"));
        String key = f.getOrDefault("docno", s(h, "cardNo"));
        need(!key.isEmpty(), "docno missing");
        boolean isNew = store("CC", me.db(), me.name(), key, j, false);
        bump(me, s(h, "compID"), "CC", f.get("nextnumber"));
        return obj("Status", "T", "message", key + (isNew ? " saved" : " updated")).toString();
    }

    String checkIn(User me, Map<String, String> f) {
        JsonObject j = json(f), h = first(j, "CK Header");
        company(me, s(h, "CompanyID"));
        String key = f.getOrDefault("dockey", s(h, "chkInDocKey"));
        need(!key.isEmpty(), "dockey missing");
        List<String> saved = new ArrayList<>(List.of("Check in " + key + (store("CheckIn", me.db(), me.name(), key, j, false) ? " saved" : " updated")));
        for (JsonObject c : list(j, "New Customer")) saved.add(newCustomer(me, c));
        return obj("Status", "T", "Info", String.join(", ", saved)).toString();
    }

    String opening(User me, Map<String, String> f) {
        JsonObject h = first(json(f), "Daily Header");
        company(me, s(h, "CompanyID"));
        need(!me.b2b() && s(h, "Agent").equals(s(me.u(), "Agent")), "Agent " + s(h, "Agent") + " is not " + me.name());
        String key = s(h, "Agent") + "|" + s(h, "Date") + "|" + s(h, "CompanyID");
        if (uploads.containsKey("Opening|" + me.db() + "|" + key)) return obj("Status", "T", "Info", "Opening for " + s(h, "Date") + " was already sent").toString();
        store("Opening", me.db(), me.name(), key, h, false);
        return obj("Status", "T", "Info", "Opening for " + s(h, "Date") + " saved").toString();
    }

    String photo(Map<String, String> f) {
        String db = f.getOrDefault("db", ""), file = f.getOrDefault("fileToUpload[]", ""), name = f.getOrDefault("fileToUpload[]filename", "");
        if (db(db) == null) return "Unknown database " + db;
        byte[] jpeg = file.getBytes(ISO_8859_1);
        if (jpeg.length < 3 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) return "Not a JPEG image";
        name = name.substring(name.lastIndexOf('/') + 1);
        store("CheckInPhoto", db, "", name, obj("file", name, "size", jpeg.length, "jpeg", Base64.getEncoder().encodeToString(jpeg)), false);
        return "Successfully";
    }

    String demoRequest(Map<String, String> f) {
        String name = f.getOrDefault("name", "").trim(), email = f.getOrDefault("email", "").trim(), contact = f.getOrDefault("contact_no", "").trim();
        need(!name.isEmpty() && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && !contact.isEmpty(), "Please fill in your name, a valid email and a contact number");
        store("Demo", "", "", email, obj("name", name, "email", email, "contact_no", contact, "device", f.getOrDefault("device", "")), false);
        return obj("Status", "T", "Info", "Thank you " + name + ", we will contact you soon").toString();
    }

    boolean store(String kind, String db, String user, String key, JsonElement json, boolean cancelled) {
        String id = kind + "|" + db + "|" + key;
        JsonObject old = uploads.get(id);
        JsonObject r = obj("kind", kind, "db", db, "username", user, "key", key, "received", now(), "Cancelled", cancelled ? "T" : "F", "data", json);
        if (kind.equals("SO") || kind.equals("IV"))
            r.add("hid", old != null ? old.get("hid") : new JsonPrimitive(nextHistoryId(db, list(json.getAsJsonObject(), "SO Details").size())));
        uploads.put(id, r);
        System.out.println(now() + " STORED " + kind + " " + db + " " + key + (old == null ? " (new)" : " (replaced)") + (cancelled ? " cancelled" : ""));
        return old == null;
    }

    int nextHistoryId(String db, int lines) {
        int last = historyIds.computeIfAbsent(db, k -> list(db(db), "History").stream().mapToInt(h -> (int) num(h, "History_ID")).max().orElse(0));
        historyIds.put(db, last + lines);
        return last + 1;
    }

    static String docKind(String doctype, String orderType) {
        if (List.of("QT", "SO", "IV", "CN", "DO").contains(doctype.trim())) return doctype.trim();
        return switch (orderType) {
            case "Quotation" -> "QT";
            case "Sales Order" -> "SO";
            case "Invoice", "DInvoice" -> "IV";
            case "Credit Note" -> "CN";
            default -> null;
        };
    }

    void company(User me, String company) { need(me.companies().contains(company), "Company " + company + " is not open to " + me.name()); }

    JsonObject format(User me, String company, String kind) {
        return list(me.d(), "docformat").stream().filter(r -> s(r, "doctype").equals(kind) && comp(r).equals(company) && s(r, "SalesID").equals(me.salesId(company)))
                .findFirst().orElse(null);
    }

    int current(User me, String company, String kind) {
        JsonObject r = format(me, company, kind);
        return nextNumbers.getOrDefault(me.db() + "|" + me.salesId(company) + "|" + company + "|" + kind, r == null ? 1 : (int) num(r, "NextNumber"));
    }

    void bump(User me, String company, String kind, String next) {
        if (next == null || next.isBlank()) return;
        int n = Integer.parseInt(next.trim());
        if (n > current(me, company, kind)) nextNumbers.put(me.db() + "|" + me.salesId(company) + "|" + company + "|" + kind, n);
    }

    String b2bDocNo(User me, String company, String kind, String dockey) {
        return b2bDocNos.computeIfAbsent(me.db() + "|" + dockey, k -> {
            JsonObject r = format(me, company, kind);
            int n = current(me, company, kind);
            nextNumbers.put(me.db() + "|" + me.salesId(company) + "|" + company + "|" + kind, n + 1);
            return r == null ? dockey : s(r, "docheader") + String.format("%0" + Math.max(1, (int) num(r, "digit")) + "d", n);
        });
    }

    // ---- downloads

    List<JsonObject> docFormats(User me) {
        return list(me.d(), "docformat").stream().filter(r -> me.companies().contains(comp(r)) && s(r, "SalesID").equals(me.salesId(comp(r)))).map(r -> {
            JsonObject c = r.deepCopy();
            c.addProperty("NextNumber", String.valueOf(current(me, comp(r), s(r, "doctype"))));
            return c;
        }).toList();
    }

    List<JsonObject> syncInfo(User me) {
        String synced = records(me.db(), "SyncDate").stream().filter(r -> s(r, "key").equals(me.name())).map(r -> s(body(r), "lastsyndate")).findFirst().orElse(null);
        return ofCompany(me, "Sync_Info").stream().map(r -> {
            JsonObject c = r.deepCopy();
            if (synced != null) c.addProperty("SyncDate", synced);
            if (s(r, "Module").equals("Item"))
                list(me.d(), "Item").stream().filter(i -> comp(i).equals(comp(r))).map(i -> s(i, "ModifyDate")).max(Comparator.naturalOrder())
                        .ifPresent(m -> c.addProperty("LastSyncDate", m));
            return c;
        }).toList();
    }

    List<JsonObject> items(User me) {
        Map<String, Double> sold = new HashMap<>();
        for (JsonObject r : records(me.db(), "IV"))
            if (live(r)) for (JsonObject l : list(body(r), "SO Details"))
                sold.merge(s(first(body(r), "SO Header"), "CompanyID") + "|" + s(l, "ItemCode"), num(l, "Qty") * (s(l, "Rate").isEmpty() ? 1 : num(l, "Rate")), Double::sum);
        return ofCompany(me, "Item").stream().map(i -> {
            JsonObject c = i.deepCopy();
            Double out = sold.get(comp(i) + "|" + s(i, "Code"));
            if (out != null && !s(i, "BalQty").equals("null"))
                c.addProperty("BalQty", BigDecimal.valueOf(num(i, "BalQty") - out).stripTrailingZeros().toPlainString());
            return c;
        }).toList();
    }

    JsonObject itemList(User me) {
        List<JsonObject> groups = ofCompany(me, "Group"), categories = ofCompany(me, "Category"), items = items(me), prices = ofCompany(me, "IPrice"),
                rules = list(me.d(), "PRules"), tags = ofCompany(me, "PriceTag");
        if (me.b2b()) {
            String priceTag = s(me.customer(), "PriceTag");
            tags = tags.stream().filter(t -> s(t, "CustNo").equals(s(me.u(), "CustCode")) || !priceTag.isEmpty() && s(t, "PriceTag").equals(priceTag)).toList();
        }
        return obj("Item List", obj("Count", obj("Group", groups.size(), "Category", categories.size(), "Item", items.size(), "ItemPricing", prices.size(),
                "PriceRules", rules.size(), "PriceTag", tags.size()), "Group", groups, "Category", categories, "Item", items, "Batch", ofCompany(me, "Batch"),
                "IPrice", prices, "PRules", rules, "PriceTag", tags));
    }

    List<JsonObject> customersRaw(User me) {
        List<JsonObject> all = new ArrayList<>(list(me.d(), "Customer"));
        for (JsonObject r : records(me.db(), "Customer")) {
            JsonObject c = body(r);
            all.add(obj("Code", s(c, "CustCode"), "Name", s(c, "CustName"), "Name2", "", "Area", "", "Agent", s(c, "Agent"), "CreditTerm", s(c, "BTerm"),
                    "CreditLimit", "0.00", "TaxCode", s(c, "CustTaxCode"), "TaxRate", s(c, "CustTaxRate"), "CompanyID", s(c, "CompanyID"), "Email", s(c, "BEmail"),
                    "PriceTag", "", "RegNo", s(c, "CustRegNo"), "GSTNo", s(c, "CustGSTNo"), "Rmk", "", "CurrencyCode", s(c, "CurrencyCode")));
        }
        return all.stream().filter(c -> me.companies().contains(comp(c))
                && (me.b2b() ? s(c, "Code").equals(s(me.u(), "CustCode")) : s(c, "Agent").equals(s(me.u(), "Agent")))).toList();
    }

    Set<String> owned(User me) { return customersRaw(me).stream().map(c -> comp(c) + "|" + s(c, "Code")).collect(Collectors.toSet()); }

    JsonObject customerList(User me) {
        List<JsonObject> ledger = ledger(me), customers = new ArrayList<>(), route = new ArrayList<>();
        String day = LocalDate.now().getDayOfWeek().name().substring(0, 3);
        Set<String> today = list(me.d(), "Route").stream().filter(r -> s(r, "Agent").equals(s(me.u(), "Agent")) && s(r, "Days").contains(day))
                .map(r -> comp(r) + "|" + s(r, "Code")).collect(Collectors.toSet());
        for (JsonObject c : customersRaw(me)) {
            JsonObject x = c.deepCopy();
            String key = comp(c) + "|" + s(c, "Code");
            double outstanding = 0, overdue = 0;
            for (JsonObject e : ledger)
                if (key.equals(comp(e) + "|" + s(e, "Code"))) {
                    boolean invoice = !s(e, "Type").equals("CN");
                    outstanding += invoice ? num(e, "Left") : -num(e, "Left");
                    if (invoice && num(e, "Left") > 0 && day(s(e, "DueDate")).isBefore(LocalDate.now())) overdue += num(e, "Left");
                }
            x.addProperty("Outstanding", money(outstanding));
            x.addProperty("Overdue", overdue > 0 ? "T" : "F");
            x.addProperty("OverdueAmt", money(overdue));
            (today.contains(key) ? route : customers).add(x);
        }
        Set<String> codes = owned(me);
        List<JsonObject> info = new ArrayList<>(list(me.d(), "Customer Info"));
        for (JsonObject r : records(me.db(), "Customer"))
            for (String p : List.of("B", "S")) {
                JsonObject c = body(r);
                info.add(obj("Code", s(c, "CustCode"), "BranchType", p.equals("B") ? "B" : "D", "BranchName", p.equals("B") ? "Billing" : "Delivery",
                        "Address1", s(c, p + "Address1"), "Address2", s(c, p + "Address2"), "Address3", s(c, p + "Address3"), "Address4", s(c, p + "Address4"),
                        "Attention", s(c, p + "Attention"), "Phone1", s(c, p + "Phone"), "Phone2", "", "Fax1", s(c, p + "Fax"), "Fax2", "",
                        "Email", s(c, p + "Email"), "CompanyID", s(c, "CompanyID")));
            }
        info = info.stream().filter(i -> codes.contains(comp(i) + "|" + s(i, "Code"))).toList();
        if (me.b2b()) {
            List<JsonObject> history = history(me);
            return obj("CustomerList", obj("Count", obj("Cust", customers.size(), "CustomerDtl", info.size(), "CustomerHistory", history.size()),
                    "Customer", customers, "Customer Info", info, "History", history));
        }
        List<JsonObject> currency = ofCompany(me, "Info_Currency");
        return obj("CustomerList", obj("Count", obj("Cust", customers.size(), "CustomerDtl", info.size(), "Info_Currency", currency.size()),
                "Customer", customers, "Customer Info", info, "Route_Customer_Ready", route, "Info_Currency", currency));
    }

    List<JsonObject> history(User me) {
        Set<String> own = owned(me);
        List<JsonObject> all = new ArrayList<>(list(me.d(), "History"));
        for (String kind : List.of("SO", "IV"))
            for (JsonObject r : records(me.db(), kind)) {
                if (!live(r)) continue;
                JsonObject h = first(body(r), "SO Header");
                int id = r.get("hid").getAsInt();
                for (JsonObject l : list(body(r), "SO Details")) {
                    all.add(obj("ID", String.valueOf(id), "Code", s(h, "CustCode"), "ItemCode", s(l, "ItemCode"), "Price", s(l, "UnitPrice"),
                            "Docdate", date10(s(h, "DocCreateTime")), "Qty", s(l, "Qty"), "UOM", s(l, "UOM"), "Agent", s(h, "Agent"), "Docno", s(r, "key"),
                            "CompanyID", s(h, "CompanyID"), "LastDisc", s(l, "Disc"), "History_ID", String.valueOf(id)));
                    id++;
                }
            }
        return all.stream().filter(x -> own.contains(comp(x) + "|" + s(x, "Code"))).sorted(Comparator.comparingDouble(x -> num(x, "History_ID"))).toList();
    }

    /** Invoices and credit notes (data + sent) with "Left" = amount not yet paid / applied. Not filtered by user. */
    List<JsonObject> ledger(String db, JsonObject d) {
        Map<String, Double> used = new HashMap<>();
        for (JsonObject r : records(db, "PM"))
            if (live(r)) for (JsonObject p : list(body(r), "PM Details")) used.merge("IV|" + s(p, "DocNo"), num(p, "Pay"), Double::sum);
        for (JsonObject r : records(db, "KO"))
            if (live(r)) for (JsonObject k : koRows(body(r))) {
                used.merge("IV|" + s(k, "KnockOffIV"), num(k, "KOAmt"), Double::sum);
                used.merge("CN|" + s(k, "CNDocNo"), num(k, "KOAmt"), Double::sum);
            }
        List<JsonObject> all = new ArrayList<>();
        for (String k : List.of("Invoices", "CreditNotes")) list(d, k).forEach(e -> all.add(e.deepCopy()));
        for (String kind : List.of("IV", "CN"))
            for (JsonObject r : records(db, kind)) {
                if (!live(r)) continue;
                JsonObject h = first(body(r), "SO Header");
                String date = day(s(h, "DocCreateTime")).toString();
                int days = list(d, "Term").stream().filter(t -> s(t, "Code").equals(s(h, "Term")) && comp(t).equals(s(h, "CompanyID")))
                        .mapToInt(t -> (int) num(t, "TermDay")).findFirst().orElse(0);
                all.add(obj("Type", kind, "DocNo", s(r, "key"), "DocDate", date, "DueDate", LocalDate.parse(date).plusDays(days).toString(), "Code", s(h, "CustCode"),
                        "Name", s(h, "CustName"), "CompanyID", s(h, "CompanyID"), "Agent", s(h, "Agent"), "DocAmt", s(h, "DocAmt"), "Paid", "0",
                        "UpdatedDate", s(r, "received"), "CurrencyCode", s(h, "CurrencyCode")));
            }
        for (JsonObject e : all) e.addProperty("Left", money(num(e, "DocAmt") - num(e, "Paid") - used.getOrDefault(s(e, "Type") + "|" + s(e, "DocNo"), 0.0)));
        return all;
    }

    List<JsonObject> ledger(User me) {
        Set<String> own = owned(me);
        return ledger(me.db(), me.d()).stream().filter(e -> own.contains(comp(e) + "|" + s(e, "Code"))).toList();
    }

    List<JsonObject> aging(User me, String cust, String company) {
        String[] buckets = {"OneMonth", "TwoMonth", "ThreeMonth", "FourthMonth", "FiveMonth", "SixMonthAbove"};
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> ledger = ledger(me);
        for (int n = 0; n < ledger.size(); n++) {
            JsonObject e = ledger.get(n);
            if (num(e, "Left") <= 0 || cust != null && !(s(e, "Code").equals(cust) && comp(e).equals(company))) continue;
            double left = s(e, "Type").equals("CN") ? -num(e, "Left") : num(e, "Left");
            int bucket = (int) Math.max(0, Math.min(5, ChronoUnit.DAYS.between(day(s(e, "DocDate")), LocalDate.now()) / 30));
            JsonObject r = obj("id", String.valueOf(n + 1), "DocDate", s(e, "DocDate"), "Code", s(e, "Code"), "Type", s(e, "Type"), "CustomerName", s(e, "Name"),
                    "CompanyID", comp(e), "DocNo", s(e, "DocNo"), "Agent", s(e, "Agent"), "PDC", "0.00", "UploadStatus", "T", "PDCDate", "");
            for (int b = 0; b < 6; b++) r.addProperty(buckets[b], b == bucket ? money(left) : "0.00");
            rows.add(r);
        }
        return rows;
    }

    List<JsonObject> knockOffIV(User me, String cust, String company) {
        List<JsonObject> ledger = ledger(me), rows = new ArrayList<>();
        for (int n = 0; n < ledger.size(); n++) {
            JsonObject e = ledger.get(n);
            if (!s(e, "Type").equals("CN") && num(e, "Left") > 0 && (cust == null || s(e, "Code").equals(cust) && comp(e).equals(company)))
                rows.add(obj("id", String.valueOf(n + 1), "DocDate", s(e, "DocDate"), "Code", s(e, "Code"), "Type", s(e, "Type"), "CompanyID", comp(e),
                        "DocNo", s(e, "DocNo"), "UploadStatus", "T", "DueDate", s(e, "DueDate"), "UpdatedDate", s(e, "UpdatedDate"),
                        "oriAmt", money(num(e, "DocAmt")), "outstanding", s(e, "Left")));
        }
        return rows;
    }

    List<JsonObject> knockOffCN(User me) {
        List<JsonObject> ledger = ledger(me), rows = new ArrayList<>();
        for (int n = 0; n < ledger.size(); n++) {
            JsonObject e = ledger.get(n);
            if (s(e, "Type").equals("CN") && num(e, "Left") > 0)
                rows.add(obj("id", String.valueOf(n + 1), "CompanyID", comp(e), "DocNo", s(e, "DocNo"), "DocDate", s(e, "DocDate"), "Code", s(e, "Code"),
                        "Name", s(e, "Name"), "Type", "CN", "DocAmt", money(num(e, "DocAmt")), "UnappliedAmt", s(e, "Left"), "UploadStatus", "T",
                        "UpdatedDate", s(e, "UpdatedDate"), "CurrencyCode", s(e, "CurrencyCode"), "CurrencyRate", list(me.d(), "Info_Currency").stream()
                                .filter(c -> comp(c).equals(comp(e)) && s(c, "CurrencyCode").equals(s(e, "CurrencyCode"))).map(c -> s(c, "CurrencyRate")).findFirst().orElse("1")));
        }
        return rows;
    }

    List<JsonObject> outstandingSO(User me) {
        Set<String> own = owned(me);
        List<JsonObject> all = new ArrayList<>(list(me.d(), "OutstandingSO"));
        for (JsonObject r : records(me.db(), "SO")) {
            if (!live(r)) continue;
            JsonObject h = first(body(r), "SO Header");
            for (JsonObject l : list(body(r), "SO Details"))
                all.add(obj("id", s(r, "key") + "-" + s(l, "Seq"), "CompanyID", s(h, "CompanyID"), "DocNo", s(r, "key"), "Code", s(h, "CustCode"), "Name", s(h, "CustName"),
                        "DocDate", date10(s(h, "DocCreateTime")), "ItemCode", s(l, "ItemCode"), "UOM", s(l, "UOM"), "SoQty", s(l, "Qty"), "TransferQty", "0",
                        "OutstandingQty", s(l, "Qty"), "OutstandingAmt", s(l, "SubTotal"), "LastUploadDateTime", s(r, "received"), "UploadStatus", "T",
                        "itemDescription", s(l, "Desc1"), "agentcode", s(h, "Agent")));
        }
        return all.stream().filter(x -> own.contains(comp(x) + "|" + s(x, "Code"))).toList();
    }

    String summary(Map<String, String> q) {
        String dbName = q.getOrDefault("db", ""), agent = q.getOrDefault("agent", ""), company = q.getOrDefault("companyid", "");
        JsonObject d = db(dbName);
        if (d == null) return null;
        List<String[]> rows = new ArrayList<>();
        for (JsonObject e : ledger(dbName, d))
            if (s(e, "Agent").equals(agent) && comp(e).equals(company))
                rows.add(new String[]{s(e, "Type"), s(e, "DocNo"), s(e, "DocDate"), s(e, "Code") + " " + s(e, "Name"), money(num(e, "DocAmt")), s(e, "Left")});
        for (String kind : List.of("QT", "SO", "DO"))
            for (JsonObject r : records(dbName, kind)) {
                JsonObject h = first(body(r), "SO Header");
                if (live(r) && s(h, "Agent").equals(agent) && s(h, "CompanyID").equals(company))
                    rows.add(new String[]{kind, s(r, "key"), date10(s(h, "DocCreateTime")), s(h, "CustCode") + " " + s(h, "CustName"), money(num(h, "DocAmt")), ""});
            }
        for (JsonObject r : records(dbName, "PM")) {
            JsonObject h = first(body(r), "PM Header");
            if (live(r) && s(h, "Agent").equals(agent) && s(h, "companyid").equals(company))
                rows.add(new String[]{"PM", s(r, "key"), date10(s(h, "DocDate")), s(h, "CustomerCode") + " " + s(h, "CustomerName"), money(num(h, "LocalDocAmount")), ""});
        }
        Map<String, double[]> totals = new TreeMap<>();
        for (String[] r : rows) {
            double[] t = totals.computeIfAbsent(r[0], k -> new double[2]);
            t[0]++;
            t[1] += Double.parseDouble(r[4]);
        }
        String companyName = list(d, "Company").stream().filter(c -> comp(c).equals(company)).map(c -> s(c, "CompanyName")).findFirst().orElse(company);
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Summary Report</title></head><body><h2>Summary Report</h2><p>")
                .append(esc(companyName)).append(" &ndash; agent ").append(esc(agent)).append(" &ndash; ").append(LocalDate.now())
                .append("</p><table border=\"1\"><tr><th>Type</th><th>Documents</th><th>Total</th></tr>");
        totals.forEach((k, t) -> b.append("<tr><td>").append(k).append("</td><td>").append((int) t[0]).append("</td><td>").append(money(t[1])).append("</td></tr>"));
        b.append("</table><h3>Documents</h3><table border=\"1\"><tr><th>Type</th><th>Doc No</th><th>Date</th><th>Customer</th><th>Amount</th><th>Outstanding</th></tr>");
        for (String[] r : rows) {
            b.append("<tr>");
            for (String c : r) b.append("<td>").append(esc(c)).append("</td>");
            b.append("</tr>");
        }
        return b.append("</table></body></html>").toString();
    }

    // ---- helpers

    List<JsonObject> records(String db, String kind) {
        return uploads.values().stream().filter(r -> s(r, "kind").equals(kind) && s(r, "db").equals(db)).toList();
    }

    static boolean live(JsonObject r) { return !s(r, "Cancelled").equals("T"); }

    static JsonObject body(JsonObject r) { return r.getAsJsonObject("data"); }

    static List<JsonObject> koRows(JsonObject j) {
        List<JsonObject> rows = new ArrayList<>();
        for (String k : j.keySet()) for (JsonObject r : list(j, k)) if (r.has("CNDocNo")) rows.add(r);
        return rows;
    }

    static JsonElement typed(User me, String key) { return me.d().getAsJsonObject(key).get(me.type()); }

    static List<JsonObject> ofCompany(User me, String key) { return list(me.d(), key).stream().filter(r -> me.companies().contains(comp(r))).toList(); }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) l.add(x.getAsJsonObject());
        return l;
    }

    static JsonObject first(JsonObject j, String key) {
        List<JsonObject> l = list(j, key);
        need(!l.isEmpty(), key + " missing");
        return l.get(0);
    }

    static JsonObject json(Map<String, String> f) { return JsonParser.parseString(f.getOrDefault("jsondata", "")).getAsJsonObject(); }

    static void need(boolean ok, String message) { if (!ok) throw new IllegalArgumentException(message); }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String comp(JsonObject o) {
        for (String k : List.of("CompanyID", "Companyid", "companyid", "company_id", "Company_ID", "compID")) if (o.has(k)) return s(o, k);
        return "";
    }

    static double num(JsonObject o, String key) {
        String v = s(o, key).trim().replace(",", "");
        return v.isEmpty() || v.equals("null") ? 0 : Double.parseDouble(v);
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static String now() { return LocalDateTime.now().format(STAMP); }

    static String date10(String v) { return v.length() >= 10 ? v.substring(0, 10) : v; }

    static LocalDate day(String v) {
        try {
            return LocalDate.parse(date10(v));
        } catch (DateTimeParseException e) {
            return LocalDate.now();
        }
    }

    static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Collection<?> c) {
                JsonArray a = new JsonArray();
                for (Object x : c) a.add(x instanceof JsonElement e ? e : GSON.toJsonTree(x));
                o.add((String) kv[i], a);
            } else o.add((String) kv[i], v instanceof JsonElement e ? e : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Form fields the way PHP reads them: split on & and the first =, then %XX and + decoded (stray % kept). */
    static Map<String, String> form(String text) {
        Map<String, String> f = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return f;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            f.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return f;
    }

    static String decode(String v) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < v.length() && Character.digit(v.charAt(i + 1), 16) >= 0 && Character.digit(v.charAt(i + 2), 16) >= 0) {
                b.write(Character.digit(v.charAt(i + 1), 16) * 16 + Character.digit(v.charAt(i + 2), 16));
                i += 2;
            } else if (Character.isHighSurrogate(c) && i + 1 < v.length()) {
                b.writeBytes(v.substring(i, i + 2).getBytes(UTF_8));
                i++;
            } else b.writeBytes(String.valueOf(c).getBytes(UTF_8));
        }
        return b.toString(UTF_8);
    }

    /** multipart/form-data parts; file contents kept byte for byte as ISO-8859-1 text, file names under NAME + "filename". */
    static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> f = new LinkedHashMap<>();
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) f.put(name.group(1) + "filename", file.group(1));
            f.put(name.group(1), content);
        }
        return f;
    }

    static void log(String path, Map<String, String> f) {
        StringBuilder b = new StringBuilder(now()).append(' ').append(path);
        f.forEach((k, v) -> b.append(' ').append(k).append('=').append(k.equals("password") ? "***"
                : k.equals("fileToUpload[]") ? "<" + v.length() + " bytes>" : (v.length() > 300 ? v.substring(0, 300) + "..." : v).replaceAll("[\r\n]+", " ")));
        System.out.println(b);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
