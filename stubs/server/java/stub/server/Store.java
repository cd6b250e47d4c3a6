/*
 * Stand-in for the app's backend (test code only): the backend stand-in's in-memory state, loaded
 * from stub-server-seed.json, and the figures it derives (DayType, quotas, incomes, ratings, groups).
 * Seed strings "@N H:mm" are dates N days from today; strings "Upload/..." are images it generates.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Store {
    public static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy/M/d H:mm:ss");
    static final Gson GSON = new Gson();
    private static final Pattern REL = Pattern.compile("@(-?\\d+) (\\d+):(\\d+)");

    /** Account of any role; Type "2".."6". Pwd never leaves the server. */
    public static class User {
        public String Id, Type, Cid, Pwd = "", Phone = "", LoginName = "", UserName = "", Status = "1", Sex = "0",
                Email = "", HeadImg = "", CardNum = "", OperateNum = "", Detail = "", Alipay = "", Loe = "",
                Lae = "", LocationTime = "", ChargeBack = "", MobileCode = "", BDUserId = "", BDChannelId = "",
                PaltForm = "", LoginIp = "", LogStringime = "", CreateTime = "";
        public int LoginNum;
        public Integer GrabSingNum; // null: the company rule's quota
    }

    /** Maintenance company; Rule holds the GrabRuleEntity keys; SuperId is its supervision scope. */
    public static class Company {
        public String Id, Name, Province, City, District, SuperId = "";
        public Map<String, String> Rule = new LinkedHashMap<>();
    }

    public static class Customer {
        public String Id, Name, CompanyId, Addr = "", Lae = "0", Loe = "0", Contacts = "", ContactsPhone = "", NFC = "";
    }

    public static class Elevator {
        public String Id, CustomerId, Name, Code, BrandId, Model, ElevatorType, PlanStart = "", NFC_Code = "",
                NextTime = "", Addr = "";
    }

    /** An order (TaskListEntity keys); customer, elevator and engineer fields are added when sent. */
    public static class Task {
        public String Id, CEId, Status = "0", OrderType = "", Price = "", MaintenanceTime = "", CreateTime = "",
                CompleteTime = "", EngineerId = "", Mark = "", Contacts = "", ContactsPhone = "", CauseReason = "",
                CauseImg = "", Fuwutd = "", Shangmsd = "", Zhuangycd = "", GrabTime = "", SignTime = "";
        public boolean IsRepair, IsSettlement;
    }

    public static class Brand {
        public String Id, Name, Img = "";
    }

    /** A technical document (BrandWordListEntity keys) or a news item (NewsListEntity). */
    public static class Doc {
        public String Id, BrandId = "", Name, ModelName = "", Img = "", Content = "", CreateTime = "", UpSysId = "";
        public int ReadNum;
    }

    /** MyMoneyListEntity keys; TaskId links income and penalties to their order. */
    public static class MoneyRecord {
        public String Id, UserId, MoneyType, Remark = "", CreateTime, BankName, TaskId = "";
        public double MoneyNum;
        public int Status = 1;
    }

    public static class Fitting {
        public String Id, EngineerId, CId = "", BrandName = "", Name = "", Model = "", Spec = "", Num = "", Img = "",
                Mark = "", Status = "1", CreateTime;
    }

    public static class Feedback {
        public String UserId, BackInfo, PhoneType, PhoneNum, CreateTime;
    }

    public static class Page {
        public String Title, Body;
    }

    public static class Code {
        public String code;
        public LocalDateTime expires;
        public boolean verified;
    }

    public List<User> Users;
    public List<Company> Companies;
    public List<Customer> Customers;
    public List<Elevator> Elevators;
    public List<Task> Tasks;
    public List<Brand> Brands;
    public List<Doc> Documents;
    public List<Doc> News;
    public List<MoneyRecord> Money;
    public List<Fitting> Fittings;
    public Map<String, Page> Pages;

    public transient List<Feedback> feedback = new ArrayList<>();
    /** Uploaded files by relative path, e.g. "Upload/Fault/20240507/t101_9001.jpg". */
    public transient Map<String, byte[]> files = new HashMap<>();
    /** Verification codes by phone + "|" + type ("0" register, "1" forgot password). */
    public transient Map<String, Code> codes = new HashMap<>();
    /** Favourite document or news ids by user id. */
    public transient Map<String, Set<String>> collects = new HashMap<>();
    transient Set<String> seedImages = new HashSet<>();
    transient Random random = new Random();
    private transient int seq = 9000;

    public static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stub-server-seed.json"),
                StandardCharsets.UTF_8)) {
            Set<String> images = new HashSet<>();
            Store s = GSON.fromJson(relative(JsonParser.parseReader(in), LocalDate.now(), images), Store.class);
            s.seedImages = images;
            for (Task t : s.Tasks) {
                if (t.Price.isEmpty()) t.Price = s.rulePrice(s.companyOf(t), t.IsRepair ? "" : t.OrderType);
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the seed", e);
        }
    }

    private static JsonElement relative(JsonElement e, LocalDate today, Set<String> images) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) o.add(k, relative(o.get(k), today, images));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, relative(a.get(i), today, images));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            Matcher m = REL.matcher(v);
            if (m.matches()) {
                return new JsonPrimitive(fmt(today.plusDays(Integer.parseInt(m.group(1)))
                        .atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))));
            }
            for (String p : v.split(",")) if (p.startsWith("Upload/")) images.add(p); // one path or a csv list
        }
        return e;
    }

    // ---- clock and values

    public LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    public String nowText() {
        return fmt(now());
    }

    public static String fmt(LocalDateTime t) {
        return FMT.format(t);
    }

    public static LocalDateTime time(String s) {
        return s == null || s.isEmpty() ? LocalDateTime.MIN : LocalDateTime.parse(s, FMT);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money2(double d) {
        return String.format("%.2f", d);
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    // ---- look-ups

    public static <T> T find(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    public static <T> List<T> all(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    public User user(String id) {
        return find(Users, u -> u.Id.equals(id));
    }

    public Company company(String id) {
        return find(Companies, c -> c.Id.equals(id));
    }

    public Customer customer(String id) {
        return find(Customers, c -> c.Id.equals(id));
    }

    public Elevator elevator(String id) {
        return find(Elevators, e -> e.Id.equals(id));
    }

    public Task task(String id) {
        return find(Tasks, t -> t.Id.equals(id));
    }

    public Brand brand(String id) {
        return find(Brands, b -> b.Id.equals(id));
    }

    public Doc document(String id) {
        return find(Documents, d -> d.Id.equals(id));
    }

    public Doc news(String id) {
        return find(News, d -> d.Id.equals(id));
    }

    public List<MoneyRecord> moneyOf(String userId) {
        return all(Money, m -> m.UserId.equals(userId));
    }

    public Customer customerOf(Task t) {
        return customer(elevator(t.CEId).CustomerId);
    }

    public Company companyOf(Task t) {
        return company(customerOf(t).CompanyId);
    }

    /** A company id, a supervision id (SuperId) or a brand id (manufacturer) that covers the task. */
    public boolean inScope(Task t, String id) {
        Company c = companyOf(t);
        return !id.isEmpty() && (c.Id.equals(id) || c.SuperId.equals(id) || elevator(t.CEId).BrandId.equals(id));
    }

    // ---- derived figures

    /** "0" today, "1" tomorrow, "2" the day after, "3" urgent repair or overdue, "4" later. */
    public String dayType(Task t) {
        long d = ChronoUnit.DAYS.between(now().toLocalDate(), time(t.MaintenanceTime).toLocalDate());
        return t.IsRepair || d < 0 ? "3" : d > 2 ? "4" : String.valueOf(d);
    }

    /** Quota day of a task: urgent and overdue orders count for today. */
    int bucket(Task t) {
        String d = dayType(t);
        return d.equals("3") ? 0 : Integer.parseInt(d);
    }

    static boolean held(Task t) {
        return t.Status.equals("5") || t.Status.equals("10");
    }

    public int heldOn(String engineerId, int bucket) {
        return (int) Tasks.stream().filter(t -> t.EngineerId.equals(engineerId) && held(t) && bucket(t) == bucket).count();
    }

    Map<String, String> rule(String companyId) {
        Company c = company(companyId);
        return c == null ? new HashMap<>() : c.Rule;
    }

    /** The rule's unit price for an OrderType ("" = urgent repair). */
    String rulePrice(Company c, String orderType) {
        if (c == null) return "0";
        String key = orderType.isEmpty() ? "RepairPrice" : orderType.equals("Y") ? "Year_NFCPrice" : orderType + "_NFCPrice";
        return c.Rule.getOrDefault(key, "0");
    }

    public int quota(User u) {
        return u.GrabSingNum != null ? u.GrabSingNum : (int) num(rule(u.Cid).get("GrabSingNum"));
    }

    public String chargeBack(User u) {
        return !u.ChargeBack.isEmpty() ? u.ChargeBack : rule(u.Cid).getOrDefault("ChargeBack", "0");
    }

    public List<Task> completed(String engineerId) {
        return all(Tasks, t -> t.EngineerId.equals(engineerId) && t.Status.equals("20"));
    }

    /** Average of the stored ratings (0..5) of the engineer's rated tasks. */
    public float service(String engineerId) {
        List<Task> rated = all(completed(engineerId), t -> num(t.Fuwutd) >= 0 && !t.Fuwutd.isEmpty());
        double sum = rated.stream().mapToDouble(t -> num(t.Fuwutd) + num(t.Shangmsd) + num(t.Zhuangycd)).sum();
        return rated.isEmpty() ? 0 : Math.round(sum / rated.size() / 3 * 10) / 10f;
    }

    public double monthIncome(String userId) {
        LocalDate today = now().toLocalDate();
        return moneyOf(userId).stream().filter(m -> m.MoneyType.equals("1")
                        && time(m.CreateTime).getYear() == today.getYear() && time(m.CreateTime).getMonth() == today.getMonth())
                .mapToDouble(m -> m.MoneyNum).sum();
    }

    static String grade(int done) {
        return done < 10 ? "初级工程师" : done < 30 ? "中级工程师" : "高级工程师";
    }

    static String label(Task t) {
        return t.IsRepair ? "急修" : t.OrderType.equals("Y") ? "年检项" : t.OrderType + "项";
    }

    /** Adds a money record: income (MoneyType "1") or a deduction (MoneyType "0", negative amount). */
    public MoneyRecord addMoney(String userId, String type, double amount, String bank, String remark, String taskId) {
        MoneyRecord m = new MoneyRecord();
        m.Id = newId("m");
        m.UserId = userId;
        m.MoneyType = type;
        m.MoneyNum = amount;
        m.BankName = bank;
        m.Remark = remark;
        m.TaskId = taskId;
        m.CreateTime = nowText();
        Money.add(m);
        return m;
    }

    /** Pays the engineer the task's price once it is done. */
    void credit(Task t) {
        if (!t.EngineerId.isEmpty()) addMoney(t.EngineerId, "1", num(t.Price), "订单收入", customerOf(t).Name + " " + label(t), t.Id);
    }

    /** "3" an open repair, "2" maintenance overdue, "1" normal. */
    public String elevatorStatus(Elevator e) {
        if (Tasks.stream().anyMatch(t -> t.CEId.equals(e.Id) && t.IsRepair && !t.Status.equals("20"))) return "3";
        return time(e.NextTime).toLocalDate().isBefore(now().toLocalDate()) ? "2" : "1";
    }

    // ---- what goes out (entity field names)

    static void put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
    }

    /** UserInfoEntity with the computed figures; engineer-only figures are zero for the other roles. */
    public JsonObject userJson(User u) {
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.remove("Pwd");
        Company c = company(u.Cid);
        boolean eng = "6".equals(u.Type);
        int done = completed(u.Id).size();
        double balance = moneyOf(u.Id).stream().mapToDouble(m -> m.MoneyNum).sum();
        double all = moneyOf(u.Id).stream().filter(m -> m.MoneyType.equals("1")).mapToDouble(m -> m.MoneyNum).sum();
        put(o, "CompanyName", c == null ? "" : c.Name, "CompleteOrderNum", String.valueOf(done),
                "Grade", eng ? grade(done) : "", "MonthlyIncome", money2(monthIncome(u.Id)), "GNP", money2(all),
                "InCome", money2(balance), "Money", money2(balance), "ChargeBack", eng ? chargeBack(u) : "0");
        o.addProperty("Service", eng ? service(u.Id) : 0);
        o.addProperty("GrabSingNum", eng ? quota(u) : 0);
        o.addProperty("JTSingle", eng ? heldOn(u.Id, 0) : 0);
        o.addProperty("MTSingle", eng ? heldOn(u.Id, 1) : 0);
        o.addProperty("HTSingle", eng ? heldOn(u.Id, 2) : 0);
        return o;
    }

    /** TaskListEntity: the order with its elevator, customer, engineer and today's DayType. */
    public JsonObject taskJson(Task t) {
        JsonObject o = GSON.toJsonTree(t).getAsJsonObject();
        Elevator e = elevator(t.CEId);
        Customer c = customer(e.CustomerId);
        Brand b = brand(e.BrandId);
        User g = t.EngineerId.isEmpty() ? new User() : user(t.EngineerId);
        put(o, "CustomerId", c.Id, "CustomerName", c.Name, "DayType", dayType(t), "Lae", c.Lae, "Loe", c.Loe,
                "E_Name", e.Name, "E_Code", e.Code, "E_Brand", b == null ? "" : b.Name, "E_Model", e.Model,
                "E_PlanStart", e.PlanStart, "E_Addr", e.Addr, "NFC_Code", e.NFC_Code, "SysId", "",
                "EngineerName", g.UserName, "EngineerOperateNum", g.OperateNum, "EngineerHimg", g.HeadImg,
                "EngineerCard", g.CardNum, "HeadImg", g.HeadImg, "OperateNum", g.OperateNum, "Nfc_Img", "", "Nfc_Description", "");
        if (t.ContactsPhone.isEmpty()) put(o, "Contacts", c.Contacts, "ContactsPhone", c.ContactsPhone);
        return o;
    }

    /** GrabListEntity groups: one per (customer, OrderType, DayType), by day then customer. */
    public List<JsonObject> groups(List<Task> tasks) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<Task> sorted = new ArrayList<>(tasks);
        sorted.sort(Comparator.comparing(this::dayType).thenComparing(t -> customerOf(t).Id).thenComparing(t -> t.OrderType));
        for (Task t : sorted) {
            Customer c = customerOf(t);
            String day = dayType(t);
            JsonObject g = groups.computeIfAbsent(c.Id + "|" + t.OrderType + "|" + day, k -> {
                JsonObject o = new JsonObject();
                put(o, "CustomerId", c.Id, "CustomerName", c.Name, "Day", day, "OrderType", t.OrderType, "Lae", c.Lae, "Loe", c.Loe);
                o.add("TaskList", new JsonArray());
                return o;
            });
            g.getAsJsonArray("TaskList").add(taskJson(t));
        }
        for (JsonObject g : groups.values()) g.addProperty("OrderCount", String.valueOf(g.getAsJsonArray("TaskList").size()));
        return new ArrayList<>(groups.values());
    }

    /** Seeded images are drawn on request; uploaded files are returned as stored. */
    byte[] file(String path) {
        return files.containsKey(path) ? files.get(path) : seedImages.contains(path) ? BackendServer.png(path) : null;
    }
}
