/*
 * Serves a JSON API over the JDK HttpServer on the loopback port and keeps every account in static
 * maps, so state lasts for the whole JVM and is shared between tests. handle parses the form body,
 * checks the signature under a class-wide lock, and passes the decoded parameters to answer, which
 * dispatches on the request path. If an exception occurs, it is printed and the exchange is
 * closed. start must run before any request and creates the server only once. addUser and the
 * public static fields let callers seed accounts, verification codes, the reported version and a
 * shifted clock.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wjt.extralib.core.SignUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;

/**
 * 后台服务器的替身（stubs/）：127.0.0.1:30088 上的内存服务器，只做应用发出的请求。
 * POST 表单，回答 JSON：code 0 成功，否则 code 和 msg（101 签名错误，102 参数错误）。
 * 签名：除 sign 外各参数值按顺序连接后的 SignUtil.sign（/share/text 不需要）。规则：
 * - 验证码 4 位，打印在控制台（代替短信）；注册送 30 分钟。
 * - 每个帐号每天签到一次，送 5 分钟；昨天签过则连续天数加一，否则为 1；连续每满 7 天送 1 天 VIP。
 * - 好评奖励每个帐号一次，10 分钟。每次赠送记一条返还记录，倒序每页 10 条。
 * - 邀请记下号码，排名 = 1 + 邀请人数比自己多的帐号数。没有计费：firstcharge 总是 0。
 */
public class BackendServer implements HttpHandler {

    public static final int PORT = 30088;
    // 最新的客户端版本；时钟偏移的天数（测试隔天签到用）；已发出未用的验证码
    public static String newestVersion = "1.0.0";
    public static int dayOffset;
    public static final Map<String, String> verifyCodes = new HashMap<String, String>();

    static class User {
        String phone, password, uid;
        int minutes, days, continuous, vipDays;
        long lastCheckinDay = -2;
        boolean rated;
        final List<JSONObject> records = new ArrayList<JSONObject>();
        final Set<String> invited = new HashSet<String>();
        final JSONArray notices = new JSONArray();
    }

    private static final Map<String, User> users = new LinkedHashMap<String, User>();
    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start();
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", new BackendServer());
            server.start();
        }
    }

    public static synchronized void addUser(String phone, String password) throws JSONException {
        User user = new User();
        user.phone = phone;
        user.password = password;
        user.uid = "" + (10000 + users.size());
        user.notices.put(new JSONObject().put("title", "欢迎").put("content", "每天签到可获赠通话时长"));
        users.put(phone, user);
    }

    static long now() {
        return System.currentTimeMillis() + dayOffset * 86400000L;
    }

    static long today() {
        return (now() + 8 * 3600000L) / 86400000L;
    }

    static void credit(User user, int minutes, String type) throws JSONException {
        user.minutes += minutes;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
        user.records.add(0, new JSONObject().put("timeRange", time).put("amount", minutes + "分钟").put("type", type));
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static JSONObject checkinState(User user) throws JSONException {
        return ok().put("today", user.lastCheckinDay == today())
                .put("total", user.minutes).put("table", user.days).put("vip", user.vipDays)
                .put("continuous", user.lastCheckinDay >= today() - 1 ? user.continuous : 0);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> params = new LinkedHashMap<String, String>();
            StringBuilder signText = new StringBuilder();
            for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    String value = URLDecoder.decode(kv[1], "UTF-8");
                    params.put(kv[0], value);
                    signText.append(kv[0].equals("sign") ? "" : value);
                }
            }
            String path = exchange.getRequestURI().getPath();
            JSONObject answer;
            synchronized (BackendServer.class) {
                if (!path.equals("/share/text") && !SignUtil.sign(signText.toString()).equals(params.get("sign"))) {
                    answer = error(101, "签名错误");
                } else {
                    answer = answer(path, params);
                }
            }
            byte[] bytes = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    static JSONObject answer(String path, Map<String, String> params) throws Exception {
        String phone = params.get("phone");
        if (path.equals("/version")) {
            return ok().put("version", newestVersion);
        }
        if (path.equals("/share/text")) {
            return ok().put("text", "我在用网络电话，注册送 30 分钟，每天签到还有赠送。（分享类型 " + params.get("type") + "）");
        }
        if (path.equals("/verify")) {
            String code = String.format("%04d", new Random().nextInt(10000));
            verifyCodes.put(phone, code);
            System.out.println("[backend] 验证码 " + phone + ": " + code);
            return error(0, "验证码已发送，请注意查收短信");
        }
        if (path.equals("/register")) {
            if (users.containsKey(phone)) {
                return error(1, "该号码已注册，请直接登录");
            }
            if (params.get("verify") == null || !params.get("verify").equals(verifyCodes.get(phone))) {
                return error(2, "验证码错误");
            }
            verifyCodes.remove(phone);
            addUser(phone, params.get("password"));
            credit(users.get(phone), 30, "注册赠送");
            return error(0, "注册成功，您的帐号是 " + phone);
        }
        User user = users.get(params.containsKey("username") ? params.get("username")
                : params.containsKey("uid") ? params.get("uid") : params.get("account"));
        if (user == null) {
            return error(3, "帐号不存在");
        }
        if (path.equals("/login")) {
            if (!user.password.equals(params.get("password"))) {
                return error(4, "密码错误");
            }
            return ok().put("account", user.phone).put("uid", user.uid).put("phone", user.phone)
                    .put("balance", "0.00").put("balanceValidTime", "").put("totalTime", "" + user.minutes)
                    .put("vipValidTime", user.vipDays == 0 ? "" : user.vipDays + "天").put("familyValidTime", "").put("displayValidTime", "")
                    .put("notices", user.notices);
        }
        if (path.equals("/orders/recharge/pay/checkfirstpay.php")) {
            return new JSONObject().put("code", 200).put("firstcharge", 0);
        }
        if (path.equals("/checkin/query")) {
            return checkinState(user);
        }
        if (path.equals("/checkin/do")) {
            if (user.lastCheckinDay == today()) {
                return error(5, "今天已经签到过了");
            }
            user.continuous = user.lastCheckinDay == today() - 1 ? user.continuous + 1 : 1;
            user.lastCheckinDay = today();
            user.days++;
            if (user.continuous % 7 == 0) {
                user.vipDays++;
            }
            credit(user, 5, "签到");
            return error(0, "签到成功");
        }
        if (path.equals("/checkin/result")) {
            return checkinState(user).put("message", "签到成功，获得 5 分钟，已连续签到 " + user.continuous + " 天");
        }
        if (path.equals("/rating")) {
            if (user.rated) {
                return error(6, "您已领取过好评奖励");
            }
            user.rated = true;
            credit(user, 10, "好评奖励");
            return ok().put("message", "感谢好评，奖励 10 分钟已到账");
        }
        if (path.equals("/invite")) {
            for (String number : params.get("phones").split(",")) {
                if (number.matches("^1[3-8]\\d{9}$")) {
                    user.invited.add(number);
                }
            }
            if (user.invited.isEmpty()) {
                return error(102, "没有有效的号码");
            }
            int rank = 1;
            for (User other : users.values()) {
                rank += other.invited.size() > user.invited.size() ? 1 : 0;
            }
            return ok().put("currentUser",
                    new JSONObject().put("rank", rank).put("total", user.invited.size()));
        }
        if (path.equals("/returns")) {
            int page = Integer.parseInt(params.get("page"));
            JSONArray records = new JSONArray();
            for (int i = (page - 1) * 10; i < Math.min(page * 10, user.records.size()); i++) {
                records.put(user.records.get(i));
            }
            return ok().put("records", records)
                    .put("hasMore", page * 10 < user.records.size());
        }
        return error(404, "没有这个接口");
    }
}
