/*
 * Stand-in for the app's backend: one method per handler path that common/HttpRequest calls
 * (47 paths, numbered #1..#47 below), working on the Store.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stub.server.BackendServer.Req;
import stub.server.Store.Code;
import stub.server.Store.Company;
import stub.server.Store.Customer;
import stub.server.Store.Doc;
import stub.server.Store.Elevator;
import stub.server.Store.Feedback;
import stub.server.Store.Fitting;
import stub.server.Store.MoneyRecord;
import stub.server.Store.Task;
import stub.server.Store.User;

class Handlers {
    private static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Set<String> OPEN = Set.of("5", "10", "15");

    /** The reply envelope of every handler. */
    static class Reply {
        boolean success = true;
        String msg = "";
        String errorcode = "0";
        Object data;
        int total;
        String nowdate;
    }

    private interface H {
        Reply run(Req r);
    }

    private final Map<String, H> routes = new HashMap<>();
    private final Store s;

    Handlers(Store s) {
        this.s = s;
        on("UserService/LoginHandler.ashx", this::login);
        on("UserService/RegisterHandler.ashx", this::register);
        on("UserService/SendCodeHandler.ashx", this::sendCode);
        on("UserService/CodeJudgeHandler.ashx", this::codeJudge);
        on("UserService/UpdateUserHandler.ashx", this::updateUser);
        on("UserService/ImgHeadImgHandler.ashx", this::headImg);
        on("UserService/SearchUserHandler.ashx", this::searchUser);
        on("Elevator/GrabSingleListHandler.ashx", this::grabList);
        on("Company/GrabSingleListHandler.ashx", this::grabList);
        on("Elevator/GrabSingleHandler.ashx", this::grab);
        on("Company/AssignSingleHandler.ashx", this::assign);
        on("Elevator/TakeSignHandler.ashx", this::sign);
        on("Elevator/GrabSingleCompleteHandler.ashx", this::complete);
        on("Elevator/GrabSingleChargebackHandler.ashx", this::chargeback);
        on("Elevator/ElevatorExplainHandler.ashx", this::rule);
        on("Elevator/MyEngineerIdTakeListHandler.ashx", this::engineerTasks);
        on("Elevator/MyEngineerIdRecordListHandler.ashx", this::engineerRecords);
        on("Elevator/FittingSubmitHandler.ashx", this::fittingSubmit);
        on("Elevator/FittingListHandler.ashx", this::fittingList);
        on("Elevator/DocumentHandler.ashx", this::documents);
        on("Interface/DynamicUpdateHandler.ashx", r -> readCount(s.news(r.get("Id"))));
        on("Elevator/DocumentUpdateHandler.ashx", r -> readCount(s.document(r.get("Id"))));
        on("Elevator/DocumentCollectHandler.ashx", this::collect);
        on("Elevator/ElevatorBrandHandler.ashx", this::brands);
        on("SysService/ImgFileUpHandler.ashx", this::upload);
        on("Elevator/UserMoneyRecordHandler.ashx", this::money);
        on("Interface/MyElevatorIdTakeListHandler.ashx", this::elevatorHistory);
        on("Interface/FaultRankingHandler.ashx", r -> faults(r, false));
        on("Interface/FaultStatsHandler.ashx", r -> faults(r, true));
        on("Interface/OrderStatsHandler.ashx", this::orderStats);
        on("Interface/DynamicHandler.ashx", r -> page(newest(s.News, d -> d.CreateTime), r));
        on("Interface/DynamicDetailHandler.ashx", this::newsDetail);
        on("Interface/EngineerRankingHandler.ashx", this::engineerRanking);
        on("Interface/RevenueRankingHandler.ashx", this::revenueRanking);
        on("Interface/CompanyListHandler.ashx", this::companyTree);
        on("Customer/MyElevatorHandler.ashx", this::customerElevators);
        on("Customer/CEbSubmitHandler.ashx", this::faultReport);
        on("Customer/MyCustomerIdTakeListHandler.ashx", this::customerRepairs);
        on("Customer/GetEngineerLAOHandler.ashx", this::engineerLocation);
        on("Customer/ConfirmTakeHandler.ashx", this::confirm);
        on("Customer/UpTakeScoreHandler.ashx", this::score);
        on("Company/CustomerListHandler.ashx", this::customers);
        on("Company/EngineerListHandler.ashx", r -> engineers(r, false));
        on("Company/AssignSingleEngineerHandler.ashx", r -> engineers(r, true));
        on("Super/RepairSingleListHandler.ashx", this::superRepairs);
        on("Super/OverdueListHandler.ashx", this::overdue);
        on("SysService/SysFeedbackHandler.ashx", this::feedback);
    }

    private void on(String path, H h) {
        routes.put(path.toLowerCase(), h);
    }

    String call(String path, Req r) {
        H h = routes.get(path.toLowerCase());
        Reply reply = h == null ? fail("接口不存在") : h.run(r);
        reply.nowdate = s.nowText();
        return OUT.toJson(reply);
    }

    static String error() {
        return OUT.toJson(fail("服务器错误"));
    }

    // ---- replies

    private static Reply ok(Object data) {
        Reply r = new Reply();
        r.data = data;
        return r;
    }

    private static Reply fail(String msg) {
        return fail("1", msg);
    }

    private static Reply fail(String code, String msg) {
        Reply r = new Reply();
        r.success = false;
        r.errorcode = code;
        r.msg = msg;
        return r;
    }

    /** One page (PageIndex from 1, PageSize) of the rows; total = number of pages. */
    private static Reply page(List<?> rows, Req r) {
        int size = Math.max(1, r.num("PageSize", 10)), index = Math.max(1, r.num("PageIndex", 1));
        Reply reply = ok(new ArrayList<>(rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size))));
        reply.total = (rows.size() + size - 1) / size;
        return reply;
    }

    private static <T> List<T> newest(List<T> rows, Function<T, String> date) {
        List<T> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted); // equal times: the later added first
        sorted.sort(Comparator.comparing((T x) -> Store.time(date.apply(x))).reversed());
        return sorted;
    }

    private List<JsonObject> tasksJson(List<Task> tasks) {
        return tasks.stream().map(s::taskJson).collect(Collectors.toList());
    }

    /** The tasks of a comma list of ids; null stands for an unknown id. */
    private List<Task> tasks(String ids) {
        return Arrays.stream(ids.split(",")).map(String::trim).filter(id -> !id.isEmpty()).map(s::task).collect(Collectors.toList());
    }

    /** A company id as sent, or the company of the user whose id was sent instead (#15). */
    private String companyId(String id) {
        User u = s.user(id);
        return s.company(id) == null && u != null ? u.Cid : id;
    }

    private List<User> engineersWhere(Predicate<User> p) {
        return Store.all(s.Users, u -> "6".equals(u.Type) && p.test(u));
    }

    // ---- UserService

    /** #1 phone (or login name), password and role must match. */
    private Reply login(Req r) {
        String phone = r.get("Phone");
        User u = Store.find(s.Users, x -> (phone.equals(x.Phone) || phone.equals(x.LoginName))
                && x.Pwd.equals(r.get("Pwd")) && x.Type.equals(r.get("Type")));
        if (u == null) return fail("账号或密码错误");
        u.MobileCode = r.get("MobileCode");
        u.BDChannelId = r.get("BDChannelId");
        u.BDUserId = r.get("BDUserId");
        u.PaltForm = r.get("PaltForm");
        u.LoginNum++;
        u.LoginIp = "127.0.0.1";
        u.LogStringime = s.nowText();
        return ok(s.userJson(u));
    }

    /** #2 creates an engineer of the chosen company (approved at once). */
    private Reply register(Req r) {
        String phone = r.get("Phone");
        if (phone.isEmpty() || Store.find(s.Users, u -> phone.equals(u.Phone)) != null) return fail("该手机号已注册");
        Company c = s.company(r.get("Cid"));
        if (c == null) return fail("请选择所属公司");
        User u = new User();
        u.Id = s.newId("u");
        u.Type = "6";
        u.Cid = c.Id;
        u.Phone = u.LoginName = phone;
        u.Pwd = r.get("Pwd");
        u.UserName = r.get("Nickname");
        u.Email = r.get("Email");
        u.Sex = r.get("Sex").isEmpty() ? "0" : r.get("Sex");
        u.Detail = r.get("Detail");
        u.CardNum = r.get("CardNum");
        u.OperateNum = r.get("OperateNum");
        u.HeadImg = r.get("HeadImg");
        u.PaltForm = r.get("PaltForm");
        u.CreateTime = s.nowText();
        s.Users.add(u);
        return ok(null);
    }

    /** #3/#4 Type "0" register, "1" (or find=true) forgot password; data {"code":...}. */
    private Reply sendCode(Req r) {
        String phone = r.get("Phone"), type = "true".equals(r.get("find")) ? "1" : r.get("Type");
        if (phone.isEmpty()) return fail("请输入手机号");
        if (type.equals("0") && Store.find(s.Users, u -> phone.equals(u.Phone)) != null) return fail("该手机号已注册");
        if (type.equals("1") && Store.find(s.Users, u -> phone.equals(u.Phone) && "6".equals(u.Type)) == null) return fail("该手机号未注册");
        Code c = new Code();
        c.code = String.format("%06d", s.random.nextInt(1000000));
        c.expires = s.now().plusMinutes(10);
        s.codes.put(phone + "|" + type, c);
        JsonObject d = new JsonObject();
        d.addProperty("code", c.code);
        return ok(d);
    }

    /** #5 checks the latest code for (Phone, Type). */
    private Reply codeJudge(Req r) {
        Code c = s.codes.get(r.get("Phone") + "|" + r.get("Type"));
        if (c == null || !c.code.equals(r.get("Code"))) return fail("验证码错误");
        if (c.expires.isBefore(s.now())) return fail("验证码已过期");
        c.verified = true;
        return ok(null);
    }

    /** #6–#12 change the field that TypeInt names ("6": password when OldPwd/NewPwd are sent, else e-mail). */
    private Reply updateUser(Req r) {
        String typeInt = r.get("TypeInt");
        if (typeInt.equals("7")) {
            String phone = r.get("Phone"), type = r.get("Type").isEmpty() ? "6" : r.get("Type");
            User u = Store.find(s.Users, x -> phone.equals(x.Phone) && type.equals(x.Type));
            Code c = s.codes.get(phone + "|1");
            if (u == null) return fail("该手机号未注册");
            if (c == null || !c.verified) return fail("请先验证手机号");
            u.Pwd = r.get("Pwd");
            s.codes.remove(phone + "|1");
            return ok(null);
        }
        User u = s.user(r.get("UserId"));
        if (u == null) return fail("用户不存在");
        switch (typeInt) {
            case "3": u.Sex = r.get("Sex"); break;
            case "9": u.Loe = r.get("Loe"); u.Lae = r.get("Lae"); u.LocationTime = s.nowText(); break;
            case "10": u.Alipay = r.get("Alipay"); break;
            case "11": u.BDUserId = r.get("BDUserId"); u.BDChannelId = r.get("BDChannelId");
                u.MobileCode = r.get("MobileCode"); u.PaltForm = r.get("PaltForm"); break;
            case "6":
                if (!r.has("OldPwd") && !r.has("NewPwd")) {
                    u.Email = r.get("Email");
                } else if (!u.Pwd.equals(r.get("OldPwd"))) {
                    return fail("原密码错误");
                } else {
                    u.Pwd = r.get("NewPwd");
                }
                break;
            default: return fail("不支持的修改类型");
        }
        return ok(null);
    }

    /** Stores an uploaded part under Upload/<folder>/<yyyyMMdd>/ and returns its relative path. */
    private String save(String folder, String stem, Req.Part p) {
        String ext = p.fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? p.fileName.substring(p.fileName.lastIndexOf('.')) : ".jpg";
        String day = s.now().toLocalDate().toString().replace("-", "");
        String path = "Upload/" + folder + "/" + day + "/" + stem + "_" + s.newId("") + ext.toLowerCase();
        s.files.put(path, p.data);
        return path;
    }

    /** #30 the head image (part upload1) becomes the user's HeadImg; data = its path. */
    private Reply headImg(Req r) {
        User u = s.user(r.get("UserId"));
        Req.Part p = r.files.get("upload1");
        if (u == null) return fail("用户不存在");
        if (p == null || p.data.length == 0) return fail("请选择图片");
        u.HeadImg = save("HeadImg", u.Id, p);
        return ok(u.HeadImg);
    }

    /** #31 */
    private Reply searchUser(Req r) {
        User u = s.user(r.get("UserId"));
        return u == null ? fail("用户不存在") : ok(s.userJson(u));
    }

    // ---- Elevator (engineer work)

    /** #13/#16 the company's open orders due within three days, and urgent ones, in groups. */
    private Reply grabList(Req r) {
        String cid = companyId(r.get("CId"));
        return ok(s.groups(Store.all(s.Tasks, t -> t.Status.equals("0") && s.companyOf(t).Id.equals(cid) && !s.dayType(t).equals("4"))));
    }

    /** #14 */
    private Reply grab(Req r) {
        return take(r.get("TId"), s.user(r.get("EngineerId")));
    }

    /** #15 CId is the company or the dispatching user. */
    private Reply assign(Req r) {
        User e = s.user(r.get("EngineerId"));
        if (e != null && !companyId(r.get("CId")).equals(e.Cid)) return fail("该工程师不属于本公司");
        return take(r.get("TId"), e);
    }

    /** All or nothing: every order open and of the engineer's company ("-100" if not), within each day's quota. */
    private Reply take(String ids, User e) {
        if (e == null || !"6".equals(e.Type)) return fail("工程师不存在");
        List<Task> ts = tasks(ids);
        if (ts.isEmpty() || ts.contains(null) || ts.stream().anyMatch(t -> !t.Status.equals("0") || !s.companyOf(t).Id.equals(e.Cid))) {
            return fail("-100", "此单已被抢了");
        }
        int[] add = new int[5];
        for (Task t : ts) add[s.bucket(t)]++;
        for (int day = 0; day < add.length; day++) {
            if (add[day] > 0 && s.heldOn(e.Id, day) + add[day] > s.quota(e)) return fail(day == 0 ? "今天已抢够单数" : "当天已抢够单数");
        }
        for (Task t : ts) {
            t.Status = "5";
            t.EngineerId = e.Id;
            t.GrabTime = s.nowText();
        }
        return ok(null);
    }

    /** #53 the community's tag (or an elevator's) signs the engineer in: his orders there go 5 → 10; data = CustomerId. */
    private Reply sign(Req r) {
        String nfc = r.get("NFC"), eid = r.get("EngineerId");
        Customer c = Store.find(s.Customers, x -> !nfc.isEmpty() && nfc.equalsIgnoreCase(x.NFC));
        Elevator el = Store.find(s.Elevators, x -> !nfc.isEmpty() && nfc.equalsIgnoreCase(x.NFC_Code));
        if (c == null && el != null) c = s.customer(el.CustomerId);
        if (c == null) return fail("无法识别该NFC标签");
        String cid = c.Id;
        List<Task> ts = Store.all(s.Tasks, t -> t.Status.equals("5") && t.EngineerId.equals(eid) && s.customerOf(t).Id.equals(cid));
        if (ts.isEmpty()) return fail("该小区没有您的订单");
        for (Task t : ts) {
            t.Status = "10";
            t.SignTime = s.nowText();
        }
        return ok(cid);
    }

    /** #41 maintenance done (→ 20, paid, next date moved) or repair reported (→ 15, OrderType = fault class); repeat-safe. */
    private Reply complete(Req r) {
        Task t = s.task(r.get("TId"));
        if (t == null) return fail("订单不存在");
        if (t.Status.equals("20") || t.IsRepair && t.Status.equals("15")) return ok(null);
        if (!Store.held(t)) return fail("该订单还未被领取");
        t.CauseReason = r.get("CauseReason");
        t.CauseImg = r.get("CauseImg");
        t.MaintenanceTime = s.nowText();
        if (t.IsRepair) {
            t.Status = "15";
            t.OrderType = r.get("OrderType");
        } else {
            t.Status = "20";
            t.CompleteTime = t.MaintenanceTime;
            s.credit(t);
            s.elevator(t.CEId).NextTime = Store.fmt(s.now().plusDays(t.OrderType.equals("Y") ? 365 : 15));
        }
        return ok(null);
    }

    /** #54 gives held orders back to the pool; the engineer pays ΣPrice × ChargeBack. */
    private Reply chargeback(Req r) {
        List<Task> ts = tasks(r.get("TId"));
        if (ts.isEmpty() || ts.contains(null)) return fail("订单不存在");
        if (ts.stream().anyMatch(t -> !Store.held(t))) return fail("该订单不能退单");
        User e = s.user(ts.get(0).EngineerId);
        double penalty = ts.stream().mapToDouble(t -> Store.num(t.Price)).sum() * Store.num(s.chargeBack(e));
        if (penalty > 0) {
            Task t = ts.get(0);
            s.addMoney(e.Id, "0", -penalty, "退单扣款", s.customerOf(t).Name + " " + Store.label(t) + " " + ts.size() + "单", t.Id);
        }
        for (Task t : ts) {
            t.Status = "0";
            t.EngineerId = t.GrabTime = t.SignTime = "";
        }
        return ok(null);
    }

    /** #19 the company's grab rules (GrabRuleEntity). */
    private Reply rule(Req r) {
        Company c = s.company(companyId(r.get("CId")));
        if (c == null) return fail("未找到抢单规则");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("Id", "r" + c.Id);
        m.putAll(c.Rule);
        return ok(m);
    }

    /** #20 the engineer's open orders (5, 10, 15) in groups, a page of them. */
    private Reply engineerTasks(Req r) {
        String eid = r.get("EngineerId");
        return page(s.groups(Store.all(s.Tasks, t -> t.EngineerId.equals(eid) && OPEN.contains(t.Status))), r);
    }

    /** #18 the engineer's done orders: repairs (IsRepair=1, also 15) or maintenance of one OrderType. */
    private Reply engineerRecords(Req r) {
        String eid = r.get("EngineerId"), type = r.get("OrderType");
        boolean repair = r.get("IsRepair").equals("1");
        List<Task> ts = Store.all(s.Tasks, t -> t.EngineerId.equals(eid) && t.IsRepair == repair
                && (t.Status.equals("20") || repair && t.Status.equals("15")) && (repair || t.OrderType.equals(type)));
        return page(tasksJson(newest(ts, t -> t.MaintenanceTime)), r);
    }

    /** #22 a parts request, Status "1" (not handled). */
    private Reply fittingSubmit(Req r) {
        Fitting f = new Fitting();
        f.Id = s.newId("f");
        f.EngineerId = r.get("EngineerId");
        f.CId = r.get("CId");
        f.BrandName = r.get("BrandName");
        f.Name = r.get("Name");
        f.Model = r.get("Model");
        f.Spec = r.get("Spec");
        f.Num = r.get("Num");
        f.Img = r.get("img");
        f.Mark = r.get("Mark");
        f.CreateTime = s.nowText();
        s.Fittings.add(f);
        return ok(null);
    }

    /** #23 */
    private Reply fittingList(Req r) {
        return page(newest(Store.all(s.Fittings, f -> f.EngineerId.equals(r.get("EngineerId")) && f.Status.equals(r.get("Status"))),
                f -> f.CreateTime), r);
    }

    /** #24 documents of a brand ("" = all) whose name or model contains Name. */
    private Reply documents(Req r) {
        String brand = r.get("BrandId"), key = r.get("Name");
        return page(newest(Store.all(s.Documents, d -> (brand.isEmpty() || brand.equals(d.BrandId))
                && (d.Name.contains(key) || d.ModelName.contains(key))), d -> d.CreateTime), r);
    }

    /** #25 news / #27 documents: one more read of the item Id (of that kind only). */
    private Reply readCount(Doc d) {
        if (d == null) return fail("文章不存在");
        d.ReadNum++;
        return ok(null);
    }

    /** #26 (Id, UId, IsCollect 1/0) toggles a favourite; #36 (PageIndex, UId) lists them. */
    private Reply collect(Req r) {
        Set<String> mine = s.collects.computeIfAbsent(r.get("UId"), k -> new HashSet<>());
        if (!r.has("PageIndex")) {
            String id = r.get("Id");
            if (s.document(id) == null && s.news(id) == null) return fail("文章不存在");
            if (r.get("IsCollect").equals("0")) mine.remove(id);
            else mine.add(id);
            return ok(null);
        }
        List<Doc> docs = new ArrayList<>(Store.all(s.Documents, d -> mine.contains(d.Id)));
        docs.addAll(Store.all(s.News, d -> mine.contains(d.Id)));
        return page(newest(docs, d -> d.CreateTime), r);
    }

    /** #28 every brand (name filter when given). */
    private Reply brands(Req r) {
        return ok(Store.all(s.Brands, b -> b.Name.contains(r.get("name"))));
    }

    /** #29 stores file0..fileN under TypeImg; data = their paths in file order. */
    private Reply upload(Req r) {
        String folder = r.get("TypeImg").replaceAll("[^A-Za-z0-9]", "");
        List<String> names = new ArrayList<>(r.files.keySet());
        names.sort(Comparator.comparingInt((String n) -> n.replaceAll("\\D", "").isEmpty() ? 0 : Integer.parseInt(n.replaceAll("\\D", ""))));
        List<String> paths = new ArrayList<>();
        for (String n : names) {
            Req.Part p = r.files.get(n);
            if (p.data.length > 0) paths.add(save(folder.isEmpty() ? "Img" : folder, n, p));
        }
        return ok(paths);
    }

    /** #32 */
    private Reply money(Req r) {
        return page(newest(s.moneyOf(r.get("UId")), m -> m.CreateTime), r);
    }

    // ---- Interface (content, rankings, statistics)

    /** #17 an elevator's done orders. */
    private Reply elevatorHistory(Req r) {
        List<Task> ts = Store.all(s.Tasks, t -> t.CEId.equals(r.get("CEId")) && t.Status.equals("20"));
        return page(tasksJson(newest(ts, t -> t.MaintenanceTime)), r);
    }

    private static String percent(long part, long whole) {
        return whole == 0 ? "0" : BigDecimal.valueOf(part * 100.0 / whole).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** #33 per brand, or #34 per (brand, model, elevator type): elevators, repairs and fault rate %, highest first. */
    private Reply faults(Req r, boolean byModel) {
        Map<String, List<Elevator>> groups = new LinkedHashMap<>();
        for (Elevator e : s.Elevators) {
            groups.computeIfAbsent(byModel ? e.BrandId + "|" + e.Model + "|" + e.ElevatorType : e.BrandId, k -> new ArrayList<>()).add(e);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<Elevator> els : groups.values()) {
            Elevator e = els.get(0);
            Store.Brand b = s.brand(e.BrandId);
            long repairs = s.Tasks.stream().filter(t -> t.IsRepair && els.contains(s.elevator(t.CEId))).count();
            JsonObject o = new JsonObject();
            Store.put(o, "BrandName", b.Name, "BrandImage", b.Img, "Model", byModel ? e.Model : "",
                    "ElevatorType", byModel ? e.ElevatorType : "", "Count", String.valueOf(els.size()),
                    "OrderCount", String.valueOf(repairs), "Fault", percent(repairs, els.size()));
            rows.add(o);
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(o.get("Fault").getAsString())).reversed());
        return page(rows, r);
    }

    /** #35 (Tongji2Data) orders done in the last week/month/3 months/year, for an engineer or a company/supervision/brand scope. */
    private Reply orderStats(Req r) {
        String type = r.get("Type"), cid = r.get("CId");
        LocalDateTime from = s.now().minusDays(type.equals("2") ? 30 : type.equals("3") ? 90 : type.equals("4") ? 365 : 7);
        User e = s.user(r.get("EngineerId"));
        boolean eng = e != null && "6".equals(e.Type);
        Predicate<Task> scope = eng ? t -> t.EngineerId.equals(e.Id) : t -> s.inScope(t, cid);
        Company rc = eng ? s.company(e.Cid) : s.Tasks.stream().filter(scope).map(s::companyOf).findFirst().orElse(s.company(cid));
        List<Task> done = Store.all(s.Tasks, t -> t.Status.equals("20") && scope.test(t) && !Store.time(t.CompleteTime).isBefore(from));
        JsonObject d = new JsonObject();
        for (String x : new String[] {"A", "B", "C", "D", "Y", ""}) {
            List<Task> xs = Store.all(done, t -> x.isEmpty() ? t.IsRepair : !t.IsRepair && t.OrderType.equals(x));
            double penalties = s.Money.stream().filter(m -> m.MoneyType.equals("0") && s.task(m.TaskId) != null
                    && !Store.time(m.CreateTime).isBefore(from) && s.task(m.TaskId).OrderType.equals(x) && !s.task(m.TaskId).IsRepair
                    && (eng ? m.UserId.equals(e.Id) : scope.test(s.task(m.TaskId)))).mapToDouble(m -> m.MoneyNum).sum();
            String key = x.isEmpty() ? "RepairMber" : x + "_NFCPrice";
            d.addProperty(key, (int) Math.round(Store.num(s.rulePrice(rc, x))));
            d.addProperty((x.isEmpty() ? "RepairMber_" : x + "_") + "OrderNum", xs.size());
            d.addProperty((x.isEmpty() ? "RepairMber_" : x + "_") + "OrderPrice",
                    (int) Math.round(xs.stream().mapToDouble(t -> Store.num(t.Price)).sum() + penalties));
        }
        return ok(d);
    }

    /** #38 */
    private Reply newsDetail(Req r) {
        Doc d = s.news(r.get("Id"));
        return d == null ? fail("文章不存在") : ok(d);
    }

    private List<User> rankable(Req r) {
        String sup = r.get("superid");
        return engineersWhere(u -> sup.isEmpty() || s.company(u.Cid) != null && (s.company(u.Cid).SuperId.equals(sup) || u.Cid.equals(sup)));
    }

    /** #39 engineers by orders done (TopEngineListEntity). */
    private Reply engineerRanking(Req r) {
        List<User> es = rankable(r);
        es.sort(Comparator.comparingInt((User u) -> s.completed(u.Id).size()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (User u : es) {
            JsonObject o = new JsonObject();
            Store.put(o, "Id", u.Id, "UserName", u.UserName, "HeadImg", u.HeadImg, "CName", s.company(u.Cid).Name,
                    "Grade", Store.grade(s.completed(u.Id).size()), "Money", Store.money2(s.monthIncome(u.Id)));
            o.addProperty("OrderCount", s.completed(u.Id).size());
            rows.add(o);
        }
        return page(rows, r);
    }

    /** #40 (RankIncomeResult) engineers by this month's income; index and this_ for EngineerId. */
    private Reply revenueRanking(Req r) {
        List<User> es = rankable(r);
        es.sort(Comparator.comparingDouble((User u) -> s.monthIncome(u.Id)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        JsonObject data = new JsonObject();
        data.addProperty("index", 0);
        for (User u : es) {
            JsonObject o = new JsonObject();
            Store.put(o, "Id", u.Id, "UserName", u.UserName, "HeadImg", u.HeadImg, "CName", s.company(u.Cid).Name,
                    "OrderCount", String.valueOf(s.completed(u.Id).size()));
            o.addProperty("Money", s.monthIncome(u.Id));
            rows.add(o);
            if (u.Id.equals(r.get("EngineerId"))) {
                data.addProperty("index", rows.size());
                data.add("this_", o);
            }
        }
        data.add("r", OUT.toJsonTree(page(rows, r).data));
        return ok(data);
    }

    /** #42 province → city → district → companies (City1/2/3ListEntity, CompayListEntity). */
    private Reply companyTree(Req r) {
        Map<String, Map<String, Map<String, JsonArray>>> tree = new LinkedHashMap<>();
        for (Company c : Store.all(s.Companies, c -> c.Name.contains(r.get("Name")))) {
            JsonObject o = new JsonObject();
            Store.put(o, "Id", c.Id, "Name", c.Name);
            tree.computeIfAbsent(c.Province, k -> new LinkedHashMap<>()).computeIfAbsent(c.City, k -> new LinkedHashMap<>())
                    .computeIfAbsent(c.District, k -> new JsonArray()).add(o);
        }
        JsonArray provinces = new JsonArray();
        tree.forEach((p, cities) -> {
            JsonArray cs = new JsonArray();
            cities.forEach((city, areas) -> {
                JsonArray as = new JsonArray();
                areas.forEach((area, companies) -> as.add(node(area, "Company", companies)));
                cs.add(node(city, "Area", as));
            });
            provinces.add(node(p, "City", cs));
        });
        return ok(provinces);
    }

    private static JsonObject node(String name, String key, JsonArray children) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        o.add(key, children);
        return o;
    }

    // ---- Customer (property side)

    /** #21 a customer's elevators (WuyeDeviceListEntity). */
    private Reply customerElevators(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Elevator e : Store.all(s.Elevators, e -> e.CustomerId.equals(r.get("CId")))) {
            JsonObject o = new JsonObject();
            Store.put(o, "Id", e.Id, "Name", e.Name, "Model", e.Model, "Code", e.Code, "BrandName", s.brand(e.BrandId).Name,
                    "NextTime", e.NextTime, "Status", s.elevatorStatus(e));
            rows.add(o);
        }
        return page(rows, r);
    }

    /** #43 a fault report: a new urgent order for the elevator's customer and company. */
    private Reply faultReport(Req r) {
        Elevator e = s.elevator(r.get("CEId"));
        if (e == null) return fail("未找到该电梯");
        Task t = new Task();
        t.Id = s.newId("t");
        t.CEId = e.Id;
        t.IsRepair = true;
        t.Mark = r.get("Mark");
        t.Contacts = r.get("Contacts");
        t.ContactsPhone = r.get("ContactsPhone");
        t.CreateTime = t.MaintenanceTime = s.nowText();
        s.Tasks.add(t);
        t.Price = s.rulePrice(s.companyOf(t), "");
        return ok(t.Id);
    }

    /** #44 a customer's repair orders, all statuses. */
    private Reply customerRepairs(Req r) {
        List<Task> ts = Store.all(s.Tasks, t -> t.IsRepair && s.customerOf(t).Id.equals(r.get("CId")));
        return page(tasksJson(newest(ts, t -> t.CreateTime)), r);
    }

    /** #45 data {"Lae","Loe"}. */
    private Reply engineerLocation(Req r) {
        User u = s.user(r.get("EngineerId"));
        if (u == null || u.Lae.isEmpty() || u.Loe.isEmpty()) return fail("暂无该工程师的位置");
        JsonObject o = new JsonObject();
        Store.put(o, "Lae", u.Lae, "Loe", u.Loe);
        return ok(o);
    }

    /** #46 the property confirms a reported repair: 15 → 20, Fuwutd "-1" (to be rated), engineer paid. */
    private Reply confirm(Req r) {
        Task t = s.task(r.get("TId"));
        if (t == null || !t.Status.equals("15")) return fail("该订单不能确认");
        t.Status = "20";
        t.Fuwutd = "-1";
        t.CompleteTime = s.nowText();
        s.credit(t);
        return ok(null);
    }

    /** #47 the three ratings are stored on the order. */
    private Reply score(Req r) {
        Task t = s.task(r.get("TId"));
        if (t == null || !t.Status.equals("20")) return fail("该订单不能评价");
        t.Fuwutd = r.get("Fuwutd");
        t.Shangmsd = r.get("Shangmsd");
        t.Zhuangycd = r.get("Zhuangycd");
        return ok(null);
    }

    // ---- Company

    /** #48 the company's customers with their elevator count. */
    private Reply customers(Req r) {
        String cid = companyId(r.get("CId"));
        List<JsonObject> rows = new ArrayList<>();
        for (Customer c : Store.all(s.Customers, c -> c.CompanyId.equals(cid))) {
            JsonObject o = new JsonObject();
            Store.put(o, "Id", c.Id, "Name", c.Name, "Count", String.valueOf(s.Elevators.stream().filter(e -> e.CustomerId.equals(c.Id)).count()));
            rows.add(o);
        }
        return page(rows, r);
    }

    /** #49 the company's engineers; #50 the same with JTSingle = orders each can still take today. */
    private Reply engineers(Req r, boolean dispatch) {
        String cid = companyId(r.get("CId"));
        List<JsonObject> rows = new ArrayList<>();
        for (User u : engineersWhere(u -> u.Cid.equals(cid))) {
            JsonObject o = s.userJson(u);
            if (dispatch) o.addProperty("JTSingle", s.quota(u) - s.heldOn(u.Id, 0));
            rows.add(o);
        }
        return page(rows, r);
    }

    // ---- Super (supervision)

    /** #51 open repair orders in the supervision scope. */
    private Reply superRepairs(Req r) {
        List<Task> ts = Store.all(s.Tasks, t -> t.IsRepair && !t.Status.equals("20") && s.inScope(t, r.get("superid")));
        return page(tasksJson(newest(ts, t -> t.CreateTime)), r);
    }

    /** #52 maintenance orders in scope, not done, due before today; groups plus nowdate. */
    private Reply overdue(Req r) {
        List<Task> ts = Store.all(s.Tasks, t -> !t.IsRepair && !t.Status.equals("20") && s.inScope(t, r.get("superid"))
                && Store.time(t.MaintenanceTime).toLocalDate().isBefore(s.now().toLocalDate()));
        return page(s.groups(ts), r);
    }

    // ---- SysService

    /** #55 */
    private Reply feedback(Req r) {
        Feedback f = new Feedback();
        f.UserId = r.get("UserId");
        f.BackInfo = r.get("BackInfo");
        f.PhoneType = r.get("PhoneType");
        f.PhoneNum = r.get("PhoneNum");
        f.CreateTime = s.nowText();
        s.feedback.add(f);
        return ok(null);
    }
}
