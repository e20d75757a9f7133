/*
 * Stand-in for the wallet server (stubs/, not the real service): a small HTTP server on loopback
 * that answers the app's receiver_*.php calls as ../shared/API.md lists them. It keeps members,
 * access tokens, addresses with private keys and balances, transactions, backups and contact
 * threads in memory for one run, and reads announcements, contact subjects, contracts, payment
 * options, tokens and currency rates from wallet-data.json. It does not check signatures or the
 * placeholder access values. TAC codes and reset passwords are "mailed" by printing them to
 * standard output. Setting: -Dstub.startBalance=N gives each new address N coins (0 unless set).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes each HTTP request by path: paths ending in .png and receiver_trend.php calls get the
 * loaded placeholder image, other receiver_ calls have their query and any POST body merged into
 * one parameter map and passed to answer under the server's lock, and any other path gets a small
 * HTML page, all with status 200. answer dispatches on the type parameter; the sign-up and login
 * types run first without a session, while every other type needs a known user_id and, when an
 * access_token is sent, the one pinLogin last issued. Replies are built with ok (status_code 100)
 * or error (the call's own code), and a RuntimeException becomes a 500 reply. shared() creates and
 * starts one instance; start must run before absolute, item or checkBalance, since they build URLs
 * from url.
 */
public class WalletServer {
    static final String QR_PREFIX = "https://chart.googleapis.com/chart?chs=225x225&chld=L|2&cht=qr&chl=";
    static final String[] CURRENCIES = {"USD", "MYR", "RMB", "IDR", "TWD", "HKD", "THB", "JPY", "MOP", "AUD", "ZAR", "BDT",
            "PKR", "CHF", "AED", "RUB", "NZD", "PHP", "MMK", "KRW", "VND", "GBP", "SGD", "CAD", "INR", "EUR"};
    // the app's backup keys (v2_function.BFc_EncryptionKey): uni.encrypt writes what the app decrypts
    static final String BACKUP_PUBLIC_KEY = "unihash_backup_public_key", BACKUP_PRIVATE_KEY = "unihash_backup_private_key";
    static final int PAGE = 10;

    static class Member {
        String id, email, password, pin, secWord, token = "";
        boolean forcePass, forcePin, readNotices;
        final List<String> backups = new ArrayList<>();
    }

    static class Address {
        String address, key, coin, owner;
        BigDecimal balance;
    }

    static class Tx {
        String id, coin, from, to, remark, date, txId;
        BigDecimal amount, fee;
    }

    static class Conversation {
        String id, userId, subjectId, title, date;
        final List<String[]> messages = new ArrayList<>(); // content, date, user_type
    }

    private static WalletServer shared;

    final SecureRandom random = new SecureRandom();
    final JsonObject data;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> tacs = new HashMap<>();
    final Map<String, String> mails = new HashMap<>();
    Map<String, String> lastCall = new HashMap<>();
    final List<String> pictures = java.util.Collections.synchronizedList(new ArrayList<>());
    final List<String> queries = java.util.Collections.synchronizedList(new ArrayList<>());
    final Map<String, Address> addresses = new LinkedHashMap<>();
    final List<Tx> txs = new ArrayList<>();
    final List<Conversation> threads = new ArrayList<>();
    final byte[] placeholderPng;
    HttpServer http;
    String url;

    public WalletServer() {
        try (InputStream in = WalletServer.class.getResourceAsStream("/wallet-data.json");
             InputStream png = WalletServer.class.getResourceAsStream("/placeholder.png")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            placeholderPng = png.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The one server of this JVM, started on first use. */
    public static synchronized WalletServer shared() {
        if (shared == null) {
            shared = new WalletServer();
            shared.start();
        }
        return shared;
    }

    /** Listens on a free loopback port; url() gives its base URL. */
    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "wallet-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        System.out.println("[wallet stand-in] listening on " + url);
    }

    public String url() {
        return url;
    }

    // ---------------------------------------------------------------- http

    void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith(".png") || path.startsWith("/receiver_trend.php")) {
            pictures.add(exchange.getRequestURI().toString());
            body = placeholderPng;
            type = "image/png";
        } else if (path.startsWith("/receiver_")) {
            queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            JsonObject reply;
            synchronized (this) {
                try {
                    reply = answer(p);
                } catch (RuntimeException e) {
                    reply = error(500, "Server error: " + e);
                }
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            // the pages the app opens in its web view or browser
            body = ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null) return p;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---------------------------------------------------------------- calls

    /** The last mail sent to this address, as its owner reads it. */
    public synchronized String lastMail(String email) {
        return mails.get(email);
    }

    /** The params of the last call that reached the server. */
    public synchronized Map<String, String> lastCall() {
        return lastCall;
    }

    /** The query strings of the calls so far, as a server's access log keeps them. */
    public List<String> queries() {
        return queries;
    }

    /** The picture URLs asked for so far. */
    public List<String> pictures() {
        return pictures;
    }

    /** The backups the server keeps for this member. */
    public synchronized List<String> backups(String email) {
        return byEmail(email).backups;
    }

    /** What the server's staff do: the member must change the PIN at the next login. */
    public synchronized void forcePinChange(String email) {
        byEmail(email).forcePin = true;
    }

    void mail(String email, String text) {
        mails.put(email, text);
        System.out.println("[wallet stand-in] mail to " + email + ": " + text);
    }

    /** Answers one call: the params of a receiver_*.php request. */
    public synchronized JsonObject answer(Map<String, String> p) {
        lastCall = p;
        String type = p.getOrDefault("type", "");
        switch (type) {
            case "uni.request_tac": return requestTac(p);
            case "uni.member_register": return register(p);
            case "uni.member_login": return memberLogin(p);
            case "uni.sec_login": return secLogin(p);
            case "uni.pin_login": return pinLogin(p);
            case "uni.tac_login": return tacLogin(p);
            case "uni.forget_password": return forgetPassword(p);
        }
        Member m = members.get(p.getOrDefault("user_id", ""));
        if (m == null) return error(801, "Member not found");
        if (p.containsKey("access_token") && !m.token.equals(p.get("access_token"))) {
            return error(800, "Session expired, please log in again");
        }
        switch (type) {
            case "uni.edit_password": return editPassword(m, p);
            case "uni.edit_pin": return editPin(m, p);
            case "uni.pin_verify": return m.pin.equals(p.get("pin")) ? ok("PIN verified") : error(805, "Wrong PIN");
            case "uni.check_balance": return checkBalance(m, p);
            case "uni.address_balance": return addressBalance(m, p);
            case "uni.receive_balance": return receiveBalance(m, p);
            case "uni.receive_amt_coin": return receiveAmount(m, p);
            case "uni.new_address": return newAddressReply(m, p.getOrDefault("coin", "uni.main"), "");
            case "uni.check_amount": return checkAmount(m, p);
            case "uni.send_coin":
            case "uni.send_btc": return send(m, p);
            case "uni.send_history": return history(m, p, tx -> owns(m, tx.from), true);
            case "uni.receive_history": return history(m, p, tx -> owns(m, tx.to), true);
            case "uni.check_history": return history(m, p, tx -> owns(m, tx.from) || owns(m, tx.to), false);
            case "uni.history_detail": return historyDetail(m, p);
            case "uni.scanner_selection": return scannerSelection(m);
            case "uni.auto_encrypt":
            case "uni.auto_backup": m.backups.add(p.getOrDefault("content", "")); return ok("Backup saved");
            case "uni.encrypt": return encrypt(m, p);
            case "uni.decrypt": return decrypt(p);
            case "uni.get_contract": return listReply(absolute(data.getAsJsonArray("contracts")));
            case "uni.get_notice": return notices(m, p);
            case "uni.contact_list": return contactList(m);
            case "uni.contact_detail": return contactDetail(m, p);
            case "uni.send_message": return sendMessage(m, p);
            default: return error(404, "Unknown type " + type);
        }
    }

    JsonObject requestTac(Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        if ("signup_member".equals(p.get("tac_type")) && byEmail(email) != null) return error(802, "Email already registered");
        String tac = String.valueOf(100000 + random.nextInt(900000));
        tacs.put(email, tac);
        mail(email, "your TAC is " + tac);
        return ok("TAC sent to " + email);
    }

    JsonObject register(Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        if (byEmail(email) != null) return error(802, "Email already registered");
        if (!p.getOrDefault("tac", "").equals(tacs.get(email))) return error(803, "Invalid TAC");
        tacs.remove(email);
        Member m = new Member();
        m.id = String.valueOf(1001 + members.size());
        m.email = email;
        m.password = p.get("password");
        m.pin = p.get("pin");
        m.secWord = p.get("sec_word");
        members.put(m.id, m);
        return ok("Registration successful");
    }

    JsonObject memberLogin(Map<String, String> p) {
        Member m = byEmail(p.getOrDefault("email", ""));
        if (m == null) return error(801, "Email not registered");
        JsonObject reply = ok("Welcome");
        JsonObject result = new JsonObject();
        result.addProperty("user_id", m.id);
        result.addProperty("sec_word", m.secWord);
        reply.add("result", result);
        return reply;
    }

    JsonObject secLogin(Map<String, String> p) {
        Member m = members.get(p.getOrDefault("user_id", ""));
        if (m == null) return error(801, "Member not found");
        return m.password.equals(p.get("password")) ? ok("Password accepted") : error(804, "Wrong password");
    }

    JsonObject pinLogin(Map<String, String> p) {
        Member m = members.get(p.getOrDefault("user_id", ""));
        if (m == null) return error(801, "Member not found");
        String token = p.getOrDefault("access_token", "");
        if (!token.isEmpty() && !token.equals(m.token)) return error(800, "Session expired, please log in again");
        if (!m.email.equals(p.get("email")) || !m.password.equals(p.get("password"))) return error(804, "Wrong password");
        if (!m.pin.equals(p.get("pin"))) return error(805, "Wrong PIN");
        m.token = hex(16);
        JsonObject reply = ok("Login successful");
        JsonObject result = new JsonObject();
        result.addProperty("access_token", m.token);
        result.addProperty("user_force_change_pass", m.forcePass ? "3" : "0");
        result.addProperty("user_force_change_sec_pass", m.forcePin ? "3" : "0");
        result.addProperty("authorize_btc", "1");
        result.addProperty("key", hex(8));
        result.addProperty("test_api_url", "");
        reply.add("result", result);
        return reply;
    }

    JsonObject tacLogin(Map<String, String> p) {
        Member m = members.get(p.getOrDefault("user_id", ""));
        if (m == null) return error(801, "Member not found");
        if (!p.getOrDefault("tac", "").equals(tacs.get(m.email))) return error(803, "Invalid TAC");
        tacs.remove(m.email);
        return ok("TAC verified");
    }

    JsonObject forgetPassword(Map<String, String> p) {
        Member m = byEmail(p.getOrDefault("email", ""));
        if (m == null) return error(801, "Email not registered");
        m.password = hex(4);
        m.forcePass = true;
        mail(m.email, "your new password is " + m.password);
        return ok("A new password has been sent to " + m.email);
    }

    JsonObject editPassword(Member m, Map<String, String> p) {
        if (!m.password.equals(p.get("old_password"))) return error(804, "Wrong old password");
        m.password = p.get("new_password");
        m.forcePass = false;
        return ok("Password changed");
    }

    JsonObject editPin(Member m, Map<String, String> p) {
        if (!m.pin.equals(p.get("old_pin"))) return error(805, "Wrong old PIN");
        m.pin = p.get("new_pin");
        m.forcePin = false;
        return ok("PIN changed");
    }

    JsonObject checkBalance(Member m, Map<String, String> p) {
        String currency = p.getOrDefault("currency", "");
        BigDecimal uni = total(m, split(p.get("uni_address")), "uni.main");
        JsonObject result = new JsonObject();
        for (String c : CURRENCIES) result.addProperty("UNI_2_" + c, rate(c).toPlainString());
        for (String c : CURRENCIES) result.addProperty("BTC_2_" + c, data.getAsJsonObject("btc_rates").get(c).getAsString());
        result.addProperty("uni.main", coins(uni));
        result.addProperty("uni.main.rate", money(uni.multiply(rate(currency.isEmpty() ? "USD" : currency))));
        result.addProperty("unigram.main", coins(BigDecimal.ZERO));
        result.addProperty("unigram_send_url", url + "/unigram/send");
        result.addProperty("unigram_receive_url", url + "/unigram/receive");
        result.addProperty("explorer_url", url + "/explorer");
        result.addProperty("ann_unread", m.readNotices ? "n" : "y");
        result.addProperty("cont_unread", "n");
        JsonObject reply = ok("Balance");
        reply.add("result", result);
        JsonArray subjects = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("subjects")) subjects.add(s);
        reply.add("msg_subject", subjects);
        JsonArray tokens = new JsonArray();
        for (JsonElement t : absolute(data.getAsJsonArray("tokens"))) {
            JsonObject token = t.getAsJsonObject();
            token.addProperty("balance", coins(BigDecimal.ZERO));
            token.addProperty("curBalance", money(BigDecimal.ZERO));
            tokens.add(token);
        }
        reply.add("tokens", tokens);
        return reply;
    }

    JsonObject addressBalance(Member m, Map<String, String> p) {
        Address a = addresses.get(p.getOrDefault("address", ""));
        if (a == null || !a.owner.equals(m.id)) return error(806, "Invalid address");
        JsonArray rows = new JsonArray();
        rows.add(row("name", a.coin.equals("btc.main") ? "BTC" : "UNI", "balance", coins(a.balance),
                "currency", a.coin.equals("btc.main") ? "BTC" : "UNIH", "url", ""));
        for (JsonElement t : absolute(data.getAsJsonArray("tokens"))) {
            JsonObject token = t.getAsJsonObject();
            rows.add(row("name", token.get("name").getAsString(), "balance", coins(BigDecimal.ZERO),
                    "currency", token.get("currency").getAsString(), "url", token.get("url").getAsString()));
        }
        JsonObject reply = ok("Address balance");
        reply.add("result", rows);
        return reply;
    }

    JsonObject receiveBalance(Member m, Map<String, String> p) {
        String currency = p.getOrDefault("currency", "");
        JsonObject result = new JsonObject();
        JsonArray result2 = new JsonArray();
        for (String address : split(p.get("uni_address"))) {
            Address a = addresses.get(address);
            if (a == null || !a.owner.equals(m.id)) continue;
            result.addProperty(address, coins(a.balance));
            result2.add(row("address", address, "balance", coins(a.balance),
                    "curBalance", money(a.balance.multiply(rate(currency.isEmpty() ? "USD" : currency)))));
        }
        JsonObject reply = ok("Balance");
        reply.add("result", result);
        reply.add("result2", result2);
        return reply;
    }

    JsonObject receiveAmount(Member m, Map<String, String> p) {
        String coin = p.getOrDefault("coin", "uni.main");
        String address = p.getOrDefault("address", "").replace("\"", "");
        String amount = p.getOrDefault("amount", "");
        if (address.isEmpty() && coin.equals("btc.main")) {
            for (Address held : addresses.values()) {
                if (held.owner.equals(m.id) && held.coin.equals(coin)) return addressReply(held, amount, "Your BTC address");
            }
        }
        if (address.isEmpty()) return newAddressReply(m, coin, amount);
        Address a = addresses.get(address);
        if (a == null || !a.owner.equals(m.id)) return error(806, "Invalid address");
        return addressReply(a, amount, "QR updated");
    }

    JsonObject newAddressReply(Member m, String coin, String amount) {
        Address a = new Address();
        a.coin = coin;
        a.owner = m.id;
        a.address = (coin.equals("btc.main") ? "1" : "U") + base58(33);
        a.key = hex(32);
        a.balance = new BigDecimal(System.getProperty("stub.startBalance", "0"));
        addresses.put(a.address, a);
        return addressReply(a, amount, "New address created");
    }

    JsonObject addressReply(Address a, String amount, String msg) {
        JsonObject reply = ok(msg);
        // status 2 locks the amount the QR gives; 0 (nothing locked) leaves a missing amount to the payer
        String status = amount.isEmpty() || amount.equals("0") ? "0" : "2";
        String text = a.coin.equals("btc.main") ? "bitcoin:" + a.address + "?amount=" + (amount.isEmpty() ? "0" : amount)
                : "unihash:" + a.address + "?" + amount + ";%26" + status + "@^";
        reply.add("result", row("qr_code", QR_PREFIX + text, "address", a.address, "pri_key", a.key));
        return reply;
    }

    JsonObject checkAmount(Member m, Map<String, String> p) {
        BigDecimal total = total(m, split(p.get("sender")), p.getOrDefault("coin", "uni.main"));
        JsonObject reply = ok("Max amount");
        reply.add("result", row("max_amount", coins(total)));
        return reply;
    }

    JsonObject send(Member m, Map<String, String> p) {
        String coin = p.getOrDefault("coin", "uni.main");
        boolean btc = coin.equals("btc.main");
        List<Address> senders = new ArrayList<>();
        List<String> keys = split(p.get("sender"));
        for (Address a : addresses.values()) {
            // BTC sends name no keys: the member's BTC addresses pay
            if (a.owner.equals(m.id) && a.coin.equals(coin) && (keys.contains(a.key) || (btc && keys.isEmpty()))) senders.add(a);
        }
        if (senders.isEmpty()) return error(807, "No wallet to send from");
        Address to = addresses.get(p.getOrDefault("recipient", "").trim());
        if (to == null || !to.coin.equals(coin)) return error(808, "Invalid recipient address");
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return error(809, "Invalid amount");
        }
        if (amount.signum() <= 0) return error(809, "Invalid amount");
        JsonObject fees = data.getAsJsonObject(btc ? "btc_fees" : "uni_fees");
        if ("1".equals(p.get("suggest_fee"))) {
            JsonObject reply = ok("Fee");
            JsonObject result = new JsonObject();
            if (btc) {
                String level = p.getOrDefault("fee", "");
                result.addProperty("tx_fee", fees.get(fees.has(level) ? level : "low").getAsString());
            } else {
                result.addProperty("tx_fee1", fees.get("low").getAsString());
                result.addProperty("tx_fee2", fees.get("medium").getAsString());
                result.addProperty("tx_fee3", fees.get("high").getAsString());
                result.addProperty("remark_show", "1");
                result.addProperty("description", "");
                JsonArray options = new JsonArray();
                for (String level : new String[]{"low", "medium", "high"}) {
                    options.add(row("value", fees.get(level).getAsString(), "display", fees.get(level).getAsString() + " UNIH"));
                }
                reply.add("option_fee", options);
            }
            reply.add("result", result);
            return reply;
        }
        if (!m.pin.equals(p.get("pin"))) return error(805, "Wrong PIN");
        BigDecimal fee;
        try {
            String level = p.getOrDefault("fee", "");
            fee = new BigDecimal(fees.has(level) ? fees.get(level).getAsString() : level);
        } catch (NumberFormatException e) {
            return error(810, "Invalid fee");
        }
        BigDecimal due = amount.add(fee);
        BigDecimal held = BigDecimal.ZERO;
        for (Address a : senders) held = held.add(a.balance);
        if (held.compareTo(due) < 0) return error(843, "Insufficient balance");
        for (Address a : senders) {
            BigDecimal take = a.balance.min(due);
            a.balance = a.balance.subtract(take);
            due = due.subtract(take);
        }
        to.balance = to.balance.add(amount);
        Tx tx = new Tx();
        tx.id = String.valueOf(txs.size() + 1);
        tx.coin = coin;
        tx.from = senders.get(0).address;
        tx.to = to.address;
        tx.amount = amount;
        tx.fee = fee;
        tx.remark = p.getOrDefault("remark", "");
        tx.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        tx.txId = hex(32);
        txs.add(tx);
        JsonObject reply = ok("Sent successfully");
        reply.add("result", item(tx, m));
        return reply;
    }

    JsonObject history(Member m, Map<String, String> p, Predicate<Tx> mine, boolean paged) {
        String coin = p.getOrDefault("coin", "uni.main");
        List<Tx> list = new ArrayList<>();
        for (int i = txs.size() - 1; i >= 0; i--) {
            Tx tx = txs.get(i);
            if (tx.coin.equals(coin) && mine.test(tx)) list.add(tx);
        }
        int from = 0, to = list.size();
        if (paged) {
            int batch = Integer.parseInt(p.getOrDefault("batch", "0").isEmpty() ? "0" : p.get("batch"));
            from = Math.min(batch * PAGE, list.size());
            to = Math.min(from + PAGE, list.size());
        }
        JsonArray rows = new JsonArray();
        for (Tx tx : list.subList(from, to)) rows.add(item(tx, m));
        JsonObject reply = ok("History");
        reply.add("result", rows);
        return reply;
    }

    JsonObject historyDetail(Member m, Map<String, String> p) {
        for (Tx tx : txs) {
            if (tx.id.equals(p.get("bcy_id")) && (owns(m, tx.from) || owns(m, tx.to))) {
                JsonArray rows = new JsonArray();
                rows.add(item(tx, m));
                JsonObject reply = ok("Detail");
                reply.add("result", rows);
                return reply;
            }
        }
        return error(829, "Transaction not found");
    }

    JsonObject scannerSelection(Member m) {
        JsonArray rows = new JsonArray();
        for (JsonElement o : absolute(data.getAsJsonArray("payment_options"))) {
            JsonObject option = o.getAsJsonObject();
            String coin = option.get("coin").getAsString();
            BigDecimal held = BigDecimal.ZERO;
            for (Address a : addresses.values()) if (a.owner.equals(m.id) && a.coin.equals(coin)) held = held.add(a.balance);
            rows.add(row("name", option.get("name").getAsString(), "balance", coins(held),
                    "currency", option.get("currency").getAsString(), "url", option.get("url").getAsString()));
        }
        JsonObject reply = ok("Payment options");
        reply.add("result", rows);
        return reply;
    }

    JsonObject encrypt(Member m, Map<String, String> p) {
        if (!m.pin.equals(p.get("pin"))) return error(805, "Wrong PIN");
        try {
            Cipher cipher = backupCipher(Cipher.ENCRYPT_MODE, p.getOrDefault("key", ""));
            String text = Base64.getEncoder().encodeToString(cipher.doFinal(p.getOrDefault("content", "").getBytes(StandardCharsets.UTF_8)));
            JsonObject reply = ok("Backup generated");
            reply.add("result", row("content", text));
            return reply;
        } catch (Exception e) {
            return error(811, "Backup failed");
        }
    }

    JsonObject decrypt(Map<String, String> p) {
        try {
            Cipher cipher = backupCipher(Cipher.DECRYPT_MODE, p.getOrDefault("key", ""));
            String text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(p.getOrDefault("content", ""))), StandardCharsets.UTF_8);
            JsonObject reply = ok("Backup restored");
            reply.add("result", JsonParser.parseString(text).getAsJsonArray());
            return reply;
        } catch (Exception e) {
            return error(812, "Wrong backup password or content");
        }
    }

    /** AES/CBC/PKCS5Padding; key md5(md5(private key) + md5(password)), iv md5(public key), both as hex bytes. */
    static Cipher backupCipher(int mode, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(unhex(md5(md5(BACKUP_PRIVATE_KEY) + md5(password))), "AES"),
                new IvParameterSpec(unhex(md5(BACKUP_PUBLIC_KEY))));
        return cipher;
    }

    JsonObject notices(Member m, Map<String, String> p) {
        m.readNotices = true;
        JsonArray all = data.getAsJsonArray("announcements");
        int batch = Integer.parseInt(p.getOrDefault("batch", "0").isEmpty() ? "0" : p.get("batch"));
        JsonArray rows = new JsonArray();
        for (int i = batch * PAGE; i < Math.min(all.size(), batch * PAGE + PAGE); i++) rows.add(all.get(i));
        return listReply(rows);
    }

    JsonObject contactList(Member m) {
        JsonArray rows = new JsonArray();
        for (int i = threads.size() - 1; i >= 0; i--) {
            Conversation t = threads.get(i);
            if (t.userId.equals(m.id)) {
                rows.add(row("msg_id", t.id, "subject_id", t.subjectId, "title", t.title, "date_d", t.date, "status", "1"));
            }
        }
        return listReply(rows);
    }

    JsonObject contactDetail(Member m, Map<String, String> p) {
        Conversation t = thread(m, p.get("msg_id"));
        if (t == null) return error(829, "Conversation not found");
        int from = 0;
        try {
            from = Math.min(Integer.parseInt(p.getOrDefault("total", "0")), t.messages.size());
        } catch (NumberFormatException ignored) {
        }
        JsonArray rows = new JsonArray();
        for (String[] message : t.messages.subList(from, t.messages.size())) {
            rows.add(row("content", message[0], "date", message[1], "user_type", message[2]));
        }
        JsonObject reply = listReply(rows);
        reply.addProperty("total", String.valueOf(t.messages.size()));
        return reply;
    }

    JsonObject sendMessage(Member m, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) return error(813, "Please enter a message");
        Conversation t;
        if ("0".equals(p.getOrDefault("msg_id", "0"))) {
            t = new Conversation();
            t.id = String.valueOf(threads.size() + 1);
            t.userId = m.id;
            t.subjectId = p.getOrDefault("subject_id", "");
            t.title = t.subjectId;
            for (JsonElement s : data.getAsJsonArray("subjects")) {
                if (s.getAsJsonObject().get("subject_id").getAsString().equals(t.subjectId)) {
                    t.title = s.getAsJsonObject().get("subject_name").getAsString();
                }
            }
            t.date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            threads.add(t);
        } else {
            t = thread(m, p.get("msg_id"));
            if (t == null) return error(829, "Conversation not found");
        }
        String[] message = {content, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "u"};
        t.messages.add(message);
        JsonArray rows = new JsonArray();
        rows.add(row("content", message[0], "date", message[1], "user_type", message[2], "msg_id", t.id));
        return listReply(rows);
    }

    // ---------------------------------------------------------------- helpers

    Member byEmail(String email) {
        for (Member m : members.values()) if (m.email.equalsIgnoreCase(email)) return m;
        return null;
    }

    Conversation thread(Member m, String id) {
        for (Conversation t : threads) if (t.id.equals(id) && t.userId.equals(m.id)) return t;
        return null;
    }

    boolean owns(Member m, String address) {
        Address a = addresses.get(address);
        return a != null && a.owner.equals(m.id);
    }

    BigDecimal total(Member m, List<String> list, String coin) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String address : list) {
            Address a = addresses.get(address);
            if (a != null && a.owner.equals(m.id) && a.coin.equals(coin)) sum = sum.add(a.balance);
        }
        return sum;
    }

    BigDecimal rate(String currency) {
        JsonObject rates = data.getAsJsonObject("rates");
        return rates.has(currency) ? rates.get(currency).getAsBigDecimal() : BigDecimal.ZERO;
    }

    JsonObject item(Tx tx, Member m) {
        JsonObject o = row("type", owns(m, tx.from) ? "Send" : "Receive", "amount", coins(tx.amount), "from", tx.from,
                "to", tx.to, "date_d", tx.date.substring(0, 10), "date", tx.date, "confirmations", "6", "tx_id", tx.txId,
                "url", url + "/explorer/tx/" + tx.txId, "fee", coins(tx.fee), "remark", tx.remark, "status", "1",
                "bcy_id", tx.id, "contract_url", "null", "contract_icon", "");
        for (String c : CURRENCIES) {
            BigDecimal rate = tx.coin.equals("btc.main") ? data.getAsJsonObject("btc_rates").get(c).getAsBigDecimal() : rate(c);
            o.addProperty("amount_" + c.toLowerCase(), money(tx.amount.multiply(rate)));
        }
        return o;
    }

    /** A copy of the data rows with the server's own paths ("/img/...") made into full URLs. */
    JsonArray absolute(JsonArray rows) {
        JsonArray copy = rows.deepCopy();
        for (JsonElement row : copy) {
            for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                if (field.getValue().getAsString().startsWith("/")) field.setValue(new com.google.gson.JsonPrimitive(url + field.getValue().getAsString()));
            }
        }
        return copy;
    }

    static List<String> split(String joined) {
        List<String> list = new ArrayList<>();
        if (joined == null) return list;
        for (String s : joined.split("\\|")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    static JsonObject row(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 100);
        o.addProperty("message", "Success");
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject listReply(JsonArray rows) {
        JsonObject reply = ok("List");
        reply.add("result", rows);
        return reply;
    }

    static String coins(BigDecimal value) {
        return value.setScale(8, RoundingMode.DOWN).toPlainString();
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String base58(int length) {
        String alphabet = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return s.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] unhex(String text) {
        byte[] b = new byte[text.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
