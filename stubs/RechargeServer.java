// Stand-in for the app's recharge and money-transfer server, which can't be had here. It keeps its
// users, plans, customers, banks and OTPs in memory and answers the app's form posts with JSON
// computed from them. Start: java stubs/RechargeServer.java [port] (8085, ApiConstants.BASE_URL).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class RechargeServer {
    private final HttpServer server;
    private final Map<String, Double> userBalances = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> plans = new HashMap<>();
    private final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
    private final List<Map<String, Object>> banks = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        start(port);
        System.out.println("RechargeServer listening on port " + port);
    }

    public static RechargeServer start(int port) throws IOException {
        return new RechargeServer(port);
    }

    private RechargeServer(int port) throws IOException {
        userBalances.put("U1001", 1000.0);
        userBalances.put("U1002", 50.0);
        plans.put("ADT", new ArrayList<>(List.of(
                plan("ADT-1", "Alpha HD Box", "Alpha HD Box with 1 month pack", "Family Pack: 250 channels", "299"),
                plan("ADT-2", "Alpha SD Box", "Alpha SD Box with 1 month pack", "Basic Pack: 150 channels", "199"))));
        plans.put("BDS", new ArrayList<>(List.of(
                plan("BDS-1", "Beta Smart Box", "Beta Smart Box with 3 month pack", "Sports Pack: 180 channels", "899"))));
        banks.add(map("Bank_Name", "State Bank", "bank_code", "SBIN", "bank_id", "1",
                "NEFT_availability", "1", "IMPS_availability", "1", "Account_VerficationAvailable", "1"));
        banks.add(map("Bank_Name", "City Bank", "bank_code", "CITY", "bank_id", "2",
                "NEFT_availability", "1", "IMPS_availability", "0", "Account_VerficationAvailable", "0"));
        addCustomer("9000000001", "Ravi Kumar");
        addCustomer("9000000002", "Asha Devi");
        recipients("9000000001").add(map("recipient_id", "R1", "recipient_mobile", "9100000001",
                "recipient_name", "Mohan Lal", "bank", "State Bank", "account", "11112222", "ifsc", "SBIN0000001"));
        recipients("9000000001").add(map("recipient_id", "R2", "recipient_mobile", "9100000002",
                "recipient_name", "Sita Ram", "bank", "City Bank", "account", "33334444", "ifsc", "CITY0000002"));
        for (Map<String, Object> recipient : recipients("9000000001")) {
            recipient.putAll(map("is_verified", "1", "is_otp_required", "0", "recipient_id_type", "ACCOUNT",
                    "allowed_channel", "0", "is_self_account", "0", "is_rblbc_recipient", "0", "ifsc_status", "2",
                    "channel", "2", "is_imps_scheduled", "0", "available_channel", "0", "account_type", "SAVINGS"));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP last sent to this customer, as the customer would read it from the SMS. */
    public synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        Object reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/dth/plans": reply = planInfo(form); break;
            case "/dth/recharge": reply = recharge(form); break;
            case "/customer/details": reply = customerDetails(form); break;
            case "/customer/register": reply = register(form); break;
            case "/recipient/list": reply = recipientList(form); break;
            case "/recipient/delete": reply = recipientDelete(form); break;
            case "/otp/send": reply = sendOtp(form); break;
            case "/otp/verify": reply = verifyOtp(form); break;
            case "/account/verify": reply = accountVerify(form); break;
            case "/banks": reply = banks; break;
            default: exchange.sendResponseHeaders(404, -1); exchange.close(); return;
        }
        byte[] body = json(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object planInfo(Map<String, String> form) {
        String operator = form.getOrDefault("operator_code", "");
        if (!userBalances.containsKey(form.get("user_id"))) {
            return map("status", "1", "message", "Unknown user " + form.get("user_id"));
        }
        List<Map<String, Object>> list = plans.get(operator);
        if (list == null) {
            return map("status", "2", "message", "No plans available for operator " + operator);
        }
        return map("status", "0", "message", list.size() + " plans found", "data", list);
    }

    private Object recharge(Map<String, String> form) {
        String user = form.get("user_id"), operator = form.getOrDefault("operator_code", "");
        String mobile = form.getOrDefault("mobile", ""), planId = form.get("plan_id");
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        String error = !userBalances.containsKey(user) ? "Unknown user " + user
                : !plans.containsKey(operator) ? "Unknown operator " + operator
                : plans.get(operator).stream().noneMatch(p -> p.get("plan_id").equals(planId)) ? "Unknown plan " + planId
                : !(amount > 0) ? "Invalid amount " + form.get("amount")
                : !mobile.matches("\\d{10,}") ? "Invalid mobile " + mobile
                : !form.getOrDefault("customer_info", "").matches("[^|]+\\|[^|]+\\|[^|]+\\|") ? "Customer info needs pin, name and address"
                : null;
        if (error != null) {
            return map("status", "ERROR", "message", error);
        }
        double balance = userBalances.get(user);
        if (amount > balance) {
            return map("status", "FAILED", "message", "Insufficient balance for recharge of " + format(amount),
                    "balance", format(balance));
        }
        userBalances.put(user, balance - amount);
        return map("status", "SUCCESS", "message", "Recharge of " + format(amount) + " for " + mobile + " successful",
                "balance", format(balance - amount));
    }

    private Object customerDetails(Map<String, String> form) {
        Map<String, Object> customer = customers.get(form.get("customer_id"));
        if (customer == null) {
            return unknownCustomer(form);
        }
        Map<String, Object> data = new LinkedHashMap<>(customer);
        data.remove("recipients");
        return reply("0", "Customer found", "33", data);
    }

    private Object register(Map<String, String> form) {
        String mobile = form.getOrDefault("customer_id", "");
        if (customers.containsKey(mobile)) {
            return map("status", "302", "message", "Customer " + mobile + " is already registered");
        }
        if (!mobile.matches("\\d{10}")) {
            return map("status", "1", "message", "Invalid mobile " + mobile);
        }
        addCustomer(mobile, form.getOrDefault("name", ""));
        return map("status", "0", "message", "Customer " + mobile + " registered");
    }

    private Object recipientList(Map<String, String> form) {
        List<Map<String, Object>> list = recipients(form.get("customer_id"));
        return list == null ? unknownCustomer(form)
                : reply("0", list.size() + " recipients", "23", map("recipient_list", list));
    }

    private Object recipientDelete(Map<String, String> form) {
        List<Map<String, Object>> list = recipients(form.get("customer_id"));
        if (list == null) {
            return unknownCustomer(form);
        }
        if (!list.removeIf(r -> r.get("recipient_id").equals(form.get("recipient_id")))) {
            return map("status", "464", "message", "Unknown recipient " + form.get("recipient_id"),
                    "response_type_id", "-1", "response_status_id", "1");
        }
        return reply("0", "Recipient " + form.get("recipient_id") + " deleted", "27", null);
    }

    private Object sendOtp(Map<String, String> form) {
        String mobile = form.get("customer_id");
        if (!customers.containsKey(mobile)) {
            return unknownCustomer(form);
        }
        otps.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return reply("0", "OTP sent to " + mobile, "327", null);
    }

    private Object verifyOtp(Map<String, String> form) {
        String otp = otps.get(form.get("customer_id"));
        return otp != null && otp.equals(form.get("otp")) ? reply("0", "OTP verified", "74", null)
                : map("status", "1", "message", "OTP does not match", "response_type_id", "75", "response_status_id", "1");
    }

    private Object accountVerify(Map<String, String> form) {
        Map<String, Object> bank = null;
        for (Map<String, Object> b : banks) {
            if (b.get("bank_id").equals(form.get("bank_id"))) {
                bank = b;
            }
        }
        if (bank == null) {
            return map("status", "1", "message", "Unknown bank " + form.get("bank_id"),
                    "response_type_id", "-1", "response_status_id", "1");
        }
        String account = form.getOrDefault("account", ""), holder = "";
        for (Map<String, Object> customer : customers.values()) {
            for (Map<String, Object> r : recipients((String) customer.get("mobile"))) {
                if (r.get("account").equals(account) && r.get("bank").equals(bank.get("Bank_Name"))) {
                    holder = (String) r.get("recipient_name");
                }
            }
        }
        boolean ifscMatches = form.getOrDefault("ifsc", "").startsWith((String) bank.get("bank_code"));
        String channels = ("1".equals(bank.get("IMPS_availability")) ? "IMPS," : "") + ("1".equals(bank.get("NEFT_availability")) ? "NEFT" : "");
        return reply("0", holder.isEmpty() ? "Account holder not known" : "Account holder " + holder, "466",
                map("isverificationavailable", bank.get("Account_VerficationAvailable"),
                        "ifsc_status", ifscMatches ? "2" : "4", "name", holder, "code", bank.get("bank_code"),
                        "available_channels", channels));
    }

    private void addCustomer(String mobile, String name) {
        List<Map<String, Object>> limits = new ArrayList<>();
        limits.add(map("name", "IMPS", "pipe", "1", "priority", "1", "status", "1", "used", "0.00", "remaining", "25000.00"));
        limits.add(map("name", "NEFT", "pipe", "2", "priority", "2", "status", "1", "used", "0.00", "remaining", "50000.00"));
        customers.put(mobile, map("limit", limits, "balance", "0.00", "name", name, "state", "1",
                "customer_id_type", "MOBILE", "customer_id", mobile, "state_desc", "Verified", "currency", "INR",
                "mobile", mobile, "recipients", new ArrayList<Map<String, Object>>()));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> recipients(String mobile) {
        Map<String, Object> customer = customers.get(mobile);
        return customer == null ? null : (List<Map<String, Object>>) customer.get("recipients");
    }

    private static Object unknownCustomer(Map<String, String> form) {
        return map("status", "463", "message", "Customer " + form.get("customer_id") + " not found",
                "response_type_id", "-1", "response_status_id", "1");
    }

    private static Map<String, Object> reply(String status, String message, String type, Object data) {
        Map<String, Object> reply = map("status", status, "message", message, "response_type_id", type, "response_status_id", "0");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static Map<String, Object> plan(String id, String boxName, String boxDesc, String packDesc, String amount) {
        return map("plan_id", id, "box_name", boxName, "box_desc", boxDesc, "pack_desc", packDesc, "amount", amount);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String format(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            StringJoiner fields = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) value).forEach((k, v) -> fields.add(json(k) + ":" + json(v)));
            return fields.toString();
        }
        if (value instanceof List) {
            StringJoiner items = new StringJoiner(",", "[", "]");
            ((List<?>) value).forEach(v -> items.add(json(v)));
            return items.toString();
        }
        for (char c : String.valueOf(value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + out + "\"";
    }
}
