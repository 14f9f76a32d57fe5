// Stand-in for the app's backend server: the in-memory state (accounts, uploads, groups, activities...) and every method.
package t9.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.w3c.dom.Element;

final class Store {
	static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter T = DateTimeFormatter.ofPattern("HH:mm:ss");
	static final String WALK = "走路", RUN = "跑步";
	// The app sends Job, LifeStyle and SportFrequency as 1-based ids and reads back the names its lists show.
	static final String[] JOBS = {"学生", "教师", "医生", "工程师", "公务员", "企业职员", "自由职业", "其他"},
			LIVES = {"久坐少动", "轻度活动", "中度活动", "重度活动"}, FREQS = {"很少运动", "每周1-2次", "每周3-5次", "每天运动"};

	static final class User {
		String id, login = "", pwd = "", openid = "", nick = "", gender = "", birthday = "", job = "", life = "", freq = "0";
		String img = "", devId = "", blueId = "", devName = "";
		double height = 170, weight = 60, goal = 300;
		int walk = 70, run = 90, braVer;

		String name() { return nick.isEmpty() ? login : nick; }
		int sex() { return gender.matches("男|1|(?i)male") ? 1 : gender.matches("女|0|2|(?i)female") ? 0 : -1; }
	}

	static final class Corp {
		String id, type, name, admin, charge, tel, address, intro, logo;
		boolean approve;
		final List<String[]> deps = new ArrayList<>(); // id, parent, name
	}

	static final class Act {
		String id, type, title, content, address, img;
		LocalDateTime begin, end;
		int limit; // most joiners, 0 = no limit
	}

	static final class Line {
		String id, user, start, end, startDate, endDate;
		long seconds;
		double metres;
		final List<String[]> items = new ArrayList<>(); // LogDate, lat, lng, speed, distance
	}

	static final class Beat {
		String id;
		LocalDateTime t;
		int v;
	}

	static final class HeartGroup {
		String id, user;
		LocalDate day;
		final List<Beat> beats = new ArrayList<>();
	}

	private final File dataFile;
	private final String base;
	private final Random random = new Random();
	private int nextId;
	final List<String> outbox = new ArrayList<>(), problems = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> smsCodes = new HashMap<>(), resetCodes = new HashMap<>();
	/** user -> day -> type (1 walk, 3 run) -> {duration, steps, distance, calories} (IOSUpload). */
	final Map<String, TreeMap<LocalDate, TreeMap<Integer, double[]>>> days = new HashMap<>();
	/** user -> hour -> {steps, calories, distance} (UploadDataByTime). */
	final Map<String, TreeMap<LocalDateTime, double[]>> hours = new HashMap<>();
	/** user -> "start/type" -> {type, steps, calories, distance} with the start time (SaveDeviceData blocks). */
	final Map<String, TreeMap<String, double[]>> blocks = new HashMap<>();
	/** user -> time -> {steps, duration, condition} (SaveSleep). */
	final Map<String, TreeMap<LocalDateTime, int[]>> sleeps = new HashMap<>();
	final Map<String, HeartGroup> heartGroups = new LinkedHashMap<>();
	final Map<String, Line> lines = new LinkedHashMap<>();
	final Map<String, Double> foods = new HashMap<>(); // "user/day" -> kcal eaten
	final Map<String, Corp> corps = new LinkedHashMap<>();
	/** corp -> user -> {state ("joined"/"pending"), department id or ""}. */
	final Map<String, LinkedHashMap<String, String[]>> members = new HashMap<>();
	final Map<String, Act> acts = new LinkedHashMap<>();
	final Map<String, LinkedHashMap<String, Integer>> joins = new HashMap<>(); // activity -> user -> MyStatus
	final List<String[]> videos = new ArrayList<>(); // id, title, img, video, desc, type, time
	String[] version; // name, describe, url, force
	/** WeChat users by openid: {nickname, sex, headimgurl}; codes and tokens -> openid. */
	final Map<String, String[]> weChatUsers = new HashMap<>();
	final Map<String, String> weChatCodes = new HashMap<>(), accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
	final Map<String, String> jdCodes = new HashMap<>();

	Store(File dataFile, String base) throws Exception {
		this.dataFile = dataFile;
		this.base = base;
		reset();
	}

	synchronized void reset() throws Exception {
		for (Map<?, ?> m : List.of(files, users, smsCodes, resetCodes, days, hours, blocks, sleeps, heartGroups, lines, foods,
				corps, members, acts, joins, weChatUsers, weChatCodes, accessTokens, refreshTokens, jdCodes)) m.clear();
		outbox.clear();
		problems.clear();
		videos.clear();
		nextId = 10000;
		load();
	}

	// ---------------------------------------------------------------- data file
	private void load() throws Exception {
		Element root = Xml.parse(new String(java.nio.file.Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		Element v = Xml.kid(root, "version");
		version = new String[] {v.getAttribute("name"), v.getTextContent().trim(), url(v.getAttribute("file")), v.getAttribute("force")};
		for (Element e : Xml.kids(root, "corp")) {
			Corp c = new Corp();
			c.id = e.getAttribute("id");
			c.type = e.getAttribute("type");
			c.name = e.getAttribute("name");
			c.admin = e.getAttribute("admin");
			c.charge = e.getAttribute("charge");
			c.tel = e.getAttribute("tel");
			c.address = e.getAttribute("address");
			c.approve = "1".equals(e.getAttribute("approve"));
			c.logo = url(e.getAttribute("logo"));
			c.intro = Xml.text(e, "intro");
			for (Element d : Xml.kids(e, "dep")) c.deps.add(new String[] {d.getAttribute("id"), d.getAttribute("parent"), d.getAttribute("name")});
			corps.put(c.id, c);
		}
		for (Element e : Xml.kids(root, "activity")) {
			Act a = new Act();
			a.id = e.getAttribute("id");
			a.type = e.getAttribute("type");
			a.title = e.getAttribute("title");
			a.address = e.getAttribute("address");
			a.begin = time(e.getAttribute("begin"));
			a.end = time(e.getAttribute("end"));
			a.limit = i(e.getAttribute("limit"), 0);
			a.img = url(e.getAttribute("img"));
			a.content = e.getTextContent().trim();
			acts.put(a.id, a);
		}
		for (Element e : Xml.kids(root, "video")) {
			videos.add(new String[] {e.getAttribute("id"), e.getAttribute("title"), url(e.getAttribute("img")), url(e.getAttribute("file")),
					e.getTextContent().trim(), e.getAttribute("type"), DT.format(time(e.getAttribute("time")))});
		}
	}

	/** The absolute URL of a file this server serves; placeholder bytes are made for names the data file gives. */
	private String url(String name) {
		if (!files.containsKey(name)) {
			files.put(name, name.endsWith(".png") || name.endsWith(".jpg") ? png(name.hashCode())
					: ("placeholder " + name + " of the T9 backend stand-in\n").getBytes(StandardCharsets.UTF_8));
		}
		return base + "/files/" + name;
	}

	/** A 16x16 single-colour PNG. */
	static byte[] png(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < 16; y++) {
					z.write(0);
					for (int x = 0; x < 16; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
			chunk(out, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---------------------------------------------------------------- helpers
	static int i(String s, int def) {
		try {
			return (int) Math.round(Double.parseDouble(s.trim()));
		} catch (RuntimeException e) {
			return def;
		}
	}

	static double d(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Dash or slash dates, with a space or 'T' before an optional time; seconds and fraction optional. */
	static LocalDateTime time(String s) {
		String t = s.trim().replace('/', '-').replace('T', ' ');
		if (t.indexOf('.') > 0) t = t.substring(0, t.indexOf('.'));
		if (!t.contains(" ")) t += " 0:0:0";
		else if (t.split(":").length == 2) t += ":0";
		return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("y-M-d H:m:s"));
	}

	static LocalDate day(String s) {
		return time(s).toLocalDate();
	}

	private String code() {
		return String.format("%06d", random.nextInt(1000000));
	}

	private String newId() {
		return String.valueOf(++nextId);
	}

	static <T> List<T> page(List<T> all, String index, String size) {
		int n = i(size, 10) <= 0 ? 10 : i(size, 10), from = (Math.max(1, i(index, 1)) - 1) * n;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
	}

	/** A user by numeric id, else by login name (the mobile registration passes the phone where an id goes). */
	User user(String idOrLogin) {
		if (idOrLogin == null || idOrLogin.trim().isEmpty()) return null;
		User u = users.get(idOrLogin.trim());
		return u != null ? u : byLogin(idOrLogin);
	}

	User byLogin(String login) {
		for (User u : users.values()) if (!u.login.isEmpty() && u.login.equalsIgnoreCase(login.trim())) return u;
		return null;
	}

	private User create(String login, String pwd) {
		User u = new User();
		u.id = newId();
		u.login = login.trim();
		u.pwd = pwd;
		users.put(u.id, u);
		return u;
	}

	private double[] total(String user, LocalDate from, LocalDate to, int type) {
		double[] sum = new double[4];
		TreeMap<LocalDate, TreeMap<Integer, double[]>> m = days.get(user);
		if (m == null) return sum;
		for (TreeMap<Integer, double[]> byType : m.subMap(from, true, to, true).values()) {
			for (Map.Entry<Integer, double[]> e : byType.entrySet()) {
				if (type == 0 || e.getKey() == type) for (int k = 0; k < 4; k++) sum[k] += e.getValue()[k];
			}
		}
		return sum;
	}

	private double calories(String user) {
		return total(user, LocalDate.MIN, LocalDate.MAX, 0)[3];
	}

	private double distance(String user, LocalDate from, LocalDate to) {
		return total(user, from, to, 0)[2];
	}

	/** All users, most calories first (ties by id). */
	private List<User> ranking() {
		List<User> l = new ArrayList<>(users.values());
		l.sort(Comparator.comparingDouble((User u) -> -calories(u.id)).thenComparingLong(u -> Long.parseLong(u.id)));
		return l;
	}

	static String label(int type) {
		return type == 3 ? RUN : WALK;
	}

	/** Age from the birthday (28 when unknown) gives the heart-rate zone 60%..80% of (220 - age), as "low_high". */
	private static String heartZone(User u) {
		int age = 28;
		try {
			age = (int) ChronoUnit.YEARS.between(day(u.birthday), LocalDate.now());
		} catch (RuntimeException e) {
			// no birthday yet
		}
		return Math.round((220 - age) * 0.6) + "_" + Math.round((220 - age) * 0.8);
	}

	/** The name of a 1-based id in the list; anything else as it is. */
	private static String named(String id, String[] names) {
		return id.matches("[1-9]") && Integer.parseInt(id) <= names.length ? names[Integer.parseInt(id) - 1] : id;
	}

	String userXml(User u, Boolean exist) {
		String fields = Xml.el("x", "ImgUrl", u.img, "UserID", u.id, "BaiDuId", "", "JdId", "", "LyId", "", "WeiXinOpenId", u.openid,
				"DevID", u.devId, "AndroidBlueId", u.blueId, "IosBlueId", "", "Email", u.login, "NickName", u.nick, "Gender", u.gender,
				"Birthday", u.birthday, "Occupation", named(u.job, JOBS), "Lifestyle", named(u.life, LIVES), "StandardHeart", heartZone(u), "SportFrequency", named(u.freq, FREQS),
				"Height", Xml.num(u.height), "Weight", Xml.num(u.weight), "UserRank", ranking().indexOf(u) + 1, "WalkStep", u.walk,
				"RunStep", u.run, "HowMuchCalorie", Xml.num(u.goal), "BraVerNum", u.braVer);
		fields = fields.substring(3, fields.length() - 4);
		return "<User>" + (exist == null ? "" : "<IsExist>" + (exist ? "True" : "False") + "</IsExist>") + fields + "</User>";
	}

	// ---------------------------------------------------------------- dispatch
	/** Runs method m with the form params; returns the payload, or null for an unknown method. */
	synchronized String call(String m, Map<String, String> p) throws Exception {
		java.util.function.Function<String, String> v = k -> p.getOrDefault(k, "");
		switch (m) {
			case "UserLoginNew": {
				User u = byLogin(v.apply("email"));
				return u == null || !u.pwd.equals(v.apply("password")) ? "<Error>用户名或密码错误</Error>" : userXml(u, null);
			}
			case "GetWeiXinUser": {
				String openid = v.apply("WeixinOpenId").trim();
				if (openid.isEmpty()) return "<Error>openid为空</Error>";
				User u = null;
				for (User x : users.values()) if (x.openid.equals(openid)) u = x;
				if (u == null) {
					u = create("", "");
					u.openid = openid;
				}
				return userXml(u, !u.nick.isEmpty());
			}
			case "SendCode": {
				String login = v.apply("loginName").trim();
				if (byLogin(login) == null) return "帐号不存在";
				String c = code();
				resetCodes.put(login.toLowerCase(), c);
				send(login, c);
				return "true";
			}
			case "ResetPwd": {
				Element x = Xml.parse(v.apply("userXml"));
				String login = Xml.text(x, "LoginName"), want = resetCodes.get(login.toLowerCase());
				User u = byLogin(login);
				if (u == null) return "帐号不存在";
				if (want == null) return "请先获取验证码";
				if (!want.equals(Xml.text(x, "Code"))) return "验证码错误";
				if (Xml.text(x, "NewPwd").isEmpty()) return "密码不能为空";
				u.pwd = Xml.text(x, "NewPwd");
				resetCodes.remove(login.toLowerCase());
				return "true";
			}
			case "CheckReg":
				return String.valueOf(!v.apply("str").trim().isEmpty() && byLogin(v.apply("str")) == null);
			case "EmailRegister": {
				String login = v.apply("LoginName").trim();
				String err = login.isEmpty() || v.apply("LoginPwd").isEmpty() ? "无效帐号" : byLogin(login) != null ? "帐号已存在" : null;
				if (err != null) return Xml.el("Uid", "IsOk", "False", "Uid", "False", "ErrorMsg", err);
				return Xml.el("Uid", "IsOk", "True", "Uid", create(login, v.apply("LoginPwd")).id);
			}
			case "MobileCertCode": {
				String phone = v.apply("phone").trim();
				if (!phone.matches("1\\d{10}")) return "10004";
				if (byLogin(phone) != null) return "10001";
				if (!p.containsKey("code")) { // 201: send a code; 203 carries phone, pwd and code
					String c = code();
					smsCodes.put(phone, c);
					send(phone, c);
					return "0";
				}
				String want = smsCodes.get(phone);
				if (want == null) return "10007";
				if (v.apply("code").trim().isEmpty() || v.apply("pwd").isEmpty()) return "10005";
				if (!want.equals(v.apply("code").trim())) return "10006";
				smsCodes.remove(phone);
				create(phone, v.apply("pwd"));
				return "0";
			}
			case "MobileRegUser":
			case "UserEdit": {
				Element x = Xml.parse(v.apply("userXml"));
				User u = user(Xml.text(x, "UserID"));
				if (u == null) return "false";
				for (Element e : Xml.kids(x, null)) {
					String t = e.getTextContent().trim();
					switch (e.getTagName()) {
						case "UserName": u.nick = t; break;
						case "Sex": u.gender = t; break;
						case "Birthday": u.birthday = t; break;
						case "Height": if (d(t) > 0) u.height = d(t); break;
						case "Weight": if (d(t) > 0) u.weight = d(t); break;
						case "Job": u.job = t; break;
						case "LifeStyle": u.life = t; break;
						case "SportFrequency": u.freq = t; break;
						case "WalkStep": u.walk = i(t, u.walk); break;
						case "RunStep": u.run = i(t, u.run); break;
						default: break;
					}
				}
				return "true";
			}
			case "PhotoEdit": {
				User u = user(v.apply("UserId"));
				byte[] img = null;
				try {
					img = Base64.getMimeDecoder().decode(v.apply("img"));
				} catch (IllegalArgumentException e) {
					// not Base64: refused below
				}
				String err = u == null ? "用户不存在" : img == null || img.length == 0 ? "图片为空" : null;
				if (err != null) return Xml.el("Star", "IsOk", "False", "ImgStr", err);
				String name = "avatar-" + u.id + "-" + newId() + ".jpg";
				files.put(name, img);
				u.img = base + "/files/" + name;
				return Xml.el("Star", "IsOk", "True", "ImgStr", u.img);
			}
			case "GetNewAndroidVersion":
				return Xml.el("Version", "NewVersion", version[0], "NewVerDescribe", version[1], "NewVerUrl", version[2], "IsForceUpdate", i(version[3], 0));
			case "GetProblems":
				problems.add(v.apply("ProDesStr"));
				return "true";
			case "GetGroupCount": {
				String id = user(v.apply("UserId")) == null ? "" : user(v.apply("UserId")).id;
				return Xml.el("Count", "DayNum", streak(id), "GroupCount", myCorps(id).size());
			}
			case "WristBindNew": {
				User u = user(v.apply("UserId"));
				String blue = v.apply("BluetoothId").trim();
				if (u == null) return "用户不存在";
				if (blue.isEmpty()) return "手环编号为空";
				for (User o : users.values()) {
					if (o != u && o.blueId.equalsIgnoreCase(blue)) return o.name().isEmpty() ? "100003" : "100002," + o.name().replace(",", " ");
				}
				u.devId = v.apply("DeviceId");
				u.blueId = blue;
				u.devName = v.apply("DevName");
				u.braVer = i(v.apply("BraVerNum"), 0);
				return "true";
			}
			case "WristUnbundling": {
				User u = user(v.apply("UserId"));
				if (u == null) return "false";
				u.devId = u.blueId = u.devName = "";
				u.braVer = 0;
				return "true";
			}
			case "GetDayFoodCalorie": {
				User u = user(v.apply("userId"));
				double kcal = 0;
				LocalDate a = day(v.apply("start")), b = day(v.apply("end"));
				for (LocalDate x = a; u != null && !x.isAfter(b); x = x.plusDays(1)) kcal += foods.getOrDefault(u.id + "/" + x, 0d);
				return "<ArrayOfFood>" + Xml.el("Food", "Calories", Xml.num(kcal)) + "</ArrayOfFood>";
			}
			case "GetGpsList": {
				User u = user(v.apply("UserId"));
				if (u == null) return "<Error>用户不存在</Error>";
				List<String> rows = new ArrayList<>();
				for (Line l : lines.values()) {
					if (l.user.equals(u.id)) rows.add(0, Xml.el("Gps", "GpsId", l.id, "StartPoint", l.start, "EndPoint", l.end, "StartDate", l.startDate,
							"EndDate", l.endDate, "Duration", l.seconds, "GpsDistance", Xml.num(l.metres)));
				}
				return Xml.list("ArrayOfGps", page(rows, v.apply("pageIndex"), v.apply("size")));
			}
			case "SaveUserGps": {
				Element x = Xml.parse(v.apply("GpsXml"));
				User u = user(x.getAttribute("UserID"));
				List<Element> items = Xml.kids(x, "GpsItem");
				if (u == null) return "用户不存在";
				if (items.isEmpty()) return "轨迹为空";
				Line l = new Line();
				l.id = newId();
				l.user = u.id;
				l.start = x.getAttribute("StartPoint");
				l.end = x.getAttribute("EndPoint");
				for (Element e : items) {
					l.items.add(new String[] {Xml.text(e, "LogDate"), Xml.text(e, "GpsLatitude"), Xml.text(e, "GpsLongitude"),
							Xml.num(d(Xml.text(e, "GpsSpeed"))), Xml.num(d(Xml.text(e, "GpsDistance")))});
					l.metres += d(Xml.text(e, "GpsDistance"));
				}
				l.startDate = l.items.get(0)[0];
				l.endDate = l.items.get(l.items.size() - 1)[0];
				try {
					l.seconds = Math.max(0, Duration.between(time(l.startDate), time(l.endDate)).getSeconds());
				} catch (RuntimeException e) {
					l.seconds = 0;
				}
				lines.put(l.id, l);
				return "true";
			}
			case "GetGpsDetailed": {
				Line l = lines.get(v.apply("GpsId"));
				if (l == null) return "<Error>轨迹不存在</Error>";
				StringBuilder b = new StringBuilder("<Gps Distance=\"" + Xml.num(l.metres) + "\" Date=\"" + l.seconds + "\">");
				for (String[] it : l.items) {
					b.append(Xml.el("GpsItem", "LogDate", it[0], "GpsLatitude", it[1], "GpsLongitude", it[2], "GpsSpeed", it[3], "GpsDistance", it[4]));
				}
				return b.append("</Gps>").toString();
			}
			case "GetAverageRate": {
				User u = user(v.apply("userId"));
				if (u == null) return "<Error>用户不存在</Error>";
				LocalDate day = day(v.apply("date"));
				double sum = 0;
				int n = 0;
				for (HeartGroup g : heartGroups.values()) {
					if (g.user.equals(u.id) && g.day.equals(day)) for (Beat b : g.beats) { sum += b.v; n++; }
				}
				return Xml.el("Heart", "AvgHeart", n == 0 ? 0 : Math.round(sum / n));
			}
			case "GetHeartRateList": {
				User u = user(v.apply("userId"));
				if (u == null) return "<Error>用户不存在</Error>";
				LocalDate day = day(v.apply("day"));
				List<String> rows = new ArrayList<>();
				for (HeartGroup g : heartGroups.values()) {
					if (!g.user.equals(u.id) || !g.day.equals(day)) continue;
					double sum = 0;
					for (Beat b : g.beats) sum += b.v;
					rows.add(Xml.el("Heart", "HeartId", g.id, "BeginDate", DT.format(g.beats.get(0).t),
							"EndDate", DT.format(g.beats.get(g.beats.size() - 1).t), "AvgHeart", Math.round(sum / g.beats.size())));
				}
				return Xml.list("ArrayOfHeart", rows);
			}
			case "SaveHeartRate": {
				Element x = Xml.parse(v.apply("xml"));
				User u = user(x.getAttribute("UserId"));
				if (u == null) return "用户不存在";
				TreeSet<LocalDateTime> known = new TreeSet<>();
				for (HeartGroup g : heartGroups.values()) if (g.user.equals(u.id)) for (Beat b : g.beats) known.add(b.t);
				TreeMap<LocalDate, HeartGroup> batch = new TreeMap<>();
				for (Element e : Xml.kids(x, null)) {
					Beat b = new Beat();
					b.t = time(Xml.text(e, "LogDate"));
					b.v = i(Xml.text(e, "Heart"), 0);
					if (!known.add(b.t)) continue; // sent before
					b.id = newId();
					HeartGroup g = batch.computeIfAbsent(b.t.toLocalDate(), k -> new HeartGroup());
					g.day = b.t.toLocalDate();
					g.user = u.id;
					g.beats.add(b);
				}
				for (HeartGroup g : batch.values()) {
					g.id = newId();
					g.beats.sort(Comparator.comparing(b -> b.t));
					heartGroups.put(g.id, g);
				}
				return "OK";
			}
			case "GetHeartRateDetailed": {
				User u = user(v.apply("userId"));
				HeartGroup g = heartGroups.get(v.apply("heartId"));
				if (u == null || g == null || !g.user.equals(u.id)) return "<Error>心率记录不存在</Error>";
				List<String> rows = new ArrayList<>();
				for (Beat b : g.beats) rows.add(Xml.el("Det", "DetId", b.id, "LogDate", T.format(b.t), "Heart", b.v));
				return Xml.list("ArrayOfHeartDet", rows);
			}
			case "ActivityRanking": {
				List<User> all = ranking();
				List<String> rows = new ArrayList<>();
				int me = all.indexOf(user(v.apply("UserId")));
				if (all.size() > 11 && me >= 0) {
					for (int k = Math.max(0, me - 2); k <= Math.min(all.size() - 1, me + 2); k++) rows.add(rankRow(all.get(k), k + 1));
				}
				for (int k = 0; k < Math.min(11, all.size()); k++) rows.add(rankRow(all.get(k), k + 1));
				return Xml.list("ArrayOfT9UserInfo", rows);
			}
			case "MyActivityList":
			case "ActivityList": {
				User u = user(v.apply("UserId"));
				List<String> rows = new ArrayList<>();
				for (Act a : acts.values()) {
					int my = myStatus(a, u);
					if (m.equals("ActivityList") || my != 0) rows.add(Xml.el("Activity", "ActiveId", a.id, "ActiveStatus", actStatus(a),
							"MyStatus", my, "ActiveType", a.type, "ActiveTitle", a.title, "ActiveImg", a.img));
				}
				return Xml.list("ArrayOfActivity", page(rows, v.apply("PageIndex"), v.apply("PageSize")));
			}
			case "ActivityDetail": {
				Act a = acts.get(v.apply("ActivityId"));
				if (a == null) return "<Error>活动不存在</Error>";
				return Xml.el("Activity", "ActiveId", a.id, "ActiveStatus", actStatus(a), "MyStatus", myStatus(a, user(v.apply("UserId"))),
						"ActiveTitle", a.title, "BeginTime", DT.format(a.begin), "EndTime", DT.format(a.end), "ActiveContent", a.content,
						"ActiveImg", a.img, "ActiveAddress", a.address);
			}
			case "ActivityApply": {
				User u = user(v.apply("UserId"));
				Act a = acts.get(v.apply("ActivityId"));
				if (u == null || a == null) return u == null ? "用户不存在" : "活动不存在";
				LinkedHashMap<String, Integer> j = joins.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
				int my = myStatus(a, u);
				if (i(v.apply("Type"), -1) == 1) {
					if (my == 1 || my == 2) return "已参加该活动";
					if (actStatus(a) >= 2) return actStatus(a) == 2 ? "活动已结束" : "活动名额已满";
					j.put(u.id, 2);
					return "true";
				}
				if (i(v.apply("Type"), -1) == 0) {
					if (my != 1 && my != 2) return "未参加该活动";
					if (actStatus(a) == 2) return "活动已结束";
					j.remove(u.id);
					return "true";
				}
				return "参数错误";
			}
			case "ActRank": {
				Act a = acts.get(v.apply("ActivityId"));
				List<String[]> ranked = new ArrayList<>(); // id, distance
				if (a != null) {
					for (Map.Entry<String, Integer> e : joins.getOrDefault(a.id, new LinkedHashMap<>()).entrySet()) {
						if (e.getValue() == 2) ranked.add(new String[] {e.getKey(), Xml.num(distance(e.getKey(), a.begin.toLocalDate(), a.end.toLocalDate()))});
					}
				}
				ranked.sort(Comparator.comparingDouble((String[] r) -> -d(r[1])).thenComparingLong(r -> Long.parseLong(r[0])));
				List<String> rows = new ArrayList<>();
				for (int k = 0; k < ranked.size(); k++) {
					User x = users.get(ranked.get(k)[0]);
					rows.add(Xml.el("ActJoiner", "UserId", x.id, "UserName", x.name(), "UserPhoto", x.img, "UserRank", k + 1, "UserDistance", ranked.get(k)[1]));
				}
				return Xml.list("ArrayOfActJoiner", page(rows, v.apply("PageIndex"), v.apply("PageSize")));
			}
			case "GetUserCorpList": {
				List<String> rows = new ArrayList<>();
				User u = user(v.apply("UserId"));
				for (Corp c : u == null ? new ArrayList<Corp>() : myCorps(u.id)) rows.add(corpRow(c, false));
				return Xml.list("ArrayOfCorp", rows);
			}
			case "GetCorpListByType":
			case "CorpListSearch": {
				int type = i(v.apply("CorpType"), 0);
				String key = v.apply("CorpName").trim().toLowerCase();
				List<String> rows = new ArrayList<>();
				for (Corp c : corps.values()) {
					if ((type == 0 || i(c.type, -1) == type) && c.name.toLowerCase().contains(key)) rows.add(corpRow(c, true));
				}
				return Xml.list("ArrayOfCorp", page(rows, v.apply("pageindex"), v.apply("pagecount")));
			}
			case "AddCorpUser": {
				User u = user(v.apply("strUserId"));
				Corp c = corps.get(v.apply("strCorpId"));
				if (u == null || c == null) return "-1";
				LinkedHashMap<String, String[]> ms = members.computeIfAbsent(c.id, k -> new LinkedHashMap<>());
				String[] mine = ms.get(u.id);
				if (mine != null) return mine[0].equals("joined") ? "1" : "2";
				String dep = ""; // the department the join message names, if any
				for (String[] dp : c.deps) if (!dp[2].isEmpty() && v.apply("VerifyMsg").contains(dp[2]) && dp[2].length() > name(c, dep).length()) dep = dp[0];
				ms.put(u.id, new String[] {c.approve ? "pending" : "joined", dep});
				return c.approve ? "2" : "0";
			}
			case "GetCorpUserOrder":
			case "GetUserCorpOrder":
				return members(v.apply("strCorpId"), day(v.apply("ds").isEmpty() ? "1970-01-01" : v.apply("ds")),
						v.apply("dt").isEmpty() ? LocalDate.now() : day(v.apply("dt")), v.apply("pageindex"), v.apply("pagecount"));
			case "GetCorpDepartList": {
				Corp c = corps.get(v.apply("corpId"));
				List<String> rows = new ArrayList<>();
				if (c != null) for (String[] dp : c.deps) rows.add(Xml.el("Dep", "dep_id", dp[0], "p_dep_id", dp[1], "dep_name", dp[2]));
				return Xml.list("ArrayOfDep", rows);
			}
			case "GetSleep": {
				User u = user(v.apply("userId"));
				LocalDate a = day(v.apply("start")), b = day(v.apply("end"));
				List<String> rows = new ArrayList<>();
				TreeMap<LocalDateTime, int[]> m2 = u == null ? null : sleeps.get(u.id);
				if (m2 != null && !a.isAfter(b)) { // a reversed range holds no day
					for (Map.Entry<LocalDateTime, int[]> e : m2.subMap(a.atStartOfDay(), true, b.plusDays(1).atStartOfDay(), false).entrySet()) {
						rows.add(Xml.el("Sleep", "DateTime", DT.format(e.getKey()), "Steps", e.getValue()[0], "Duration", e.getValue()[1], "Condition", e.getValue()[2]));
					}
				}
				return Xml.list("ArrayOfSleep", rows);
			}
			case "SaveSleep": {
				Element x = Xml.parse(v.apply("sleepXml"));
				User u = user(x.getAttribute("UserID"));
				if (u == null) return "false";
				TreeMap<LocalDateTime, int[]> m2 = sleeps.computeIfAbsent(u.id, k -> new TreeMap<>());
				for (Element e : Xml.kids(x, "SleepItem")) {
					m2.put(time(Xml.text(e, "LogDate")), new int[] {i(Xml.text(e, "Steps"), 0), i(Xml.text(e, "Duration"), 0), i(Xml.text(e, "Condition"), 0)});
				}
				return "true";
			}
			case "GetBraceletSports": {
				User u = user(v.apply("userId"));
				return Xml.list("ArrayOfSportInfo", u == null ? new ArrayList<>() : sportRows(u, day(v.apply("time")), day(v.apply("time"))));
			}
			case "GetDateSports": {
				User u = user(v.apply("userId"));
				return Xml.list("ArrayOfSportInfo", u == null ? new ArrayList<>() : weekRows(u, day(v.apply("Starttime")), day(v.apply("StartEnd"))));
			}
			case "GetCompareCal": {
				User u = user(v.apply("UserId"));
				if (u == null) return "0";
				int type = i(v.apply("ActType"), 1);
				LocalDate a = day(v.apply("DateStart")), b = day(v.apply("DateEnd"));
				return String.format(java.util.Locale.ROOT, "%.2f", total(u.id, b, b, type)[3] - total(u.id, a, a, type)[3]);
			}
			case "GetSportByTime": {
				User u = user(v.apply("userId"));
				return Xml.list("ArrayOfSportInfo", u == null ? new ArrayList<>() : hourRows(u, day(v.apply("time"))));
			}
			case "IOSUpload":
			case "SaveDeviceData": {
				String xml = v.apply(m.equals("IOSUpload") ? "iosDataXml" : "strXml");
				Element x = Xml.parse(xml);
				// Taken by what the XML is, not by the method it came to.
				String err = x.getTagName().equals("IOS") ? activities(x) : x.getTagName().equals("data") ? deviceData(x) : "数据格式错误";
				return err != null ? err : m.equals("IOSUpload") ? "" : "<ok/>";
			}
			case "UploadDataByTime": {
				Element x = Xml.parse(v.apply("DataXml"));
				User u = user(x.getAttribute("userid"));
				if (u == null) return "用户不存在";
				TreeMap<LocalDateTime, double[]> m2 = hours.computeIfAbsent(u.id, k -> new TreeMap<>());
				for (Element item : Xml.kids(x, "dataitem")) {
					for (Element sports : Xml.kids(item, "Sports")) {
						for (Element s : Xml.kids(sports, "Sport")) {
							m2.put(time(Xml.text(s, "LogTime")).truncatedTo(ChronoUnit.HOURS),
									new double[] {d(Xml.text(s, "Steps")), d(Xml.text(s, "Cals")), d(Xml.text(s, "Distances"))});
						}
					}
				}
				return "true";
			}
			case "GetDistanceCount": {
				User u = user(v.apply("UserId"));
				return Xml.el("Distance", "SumDistance", Xml.num(u == null ? 0 : distance(u.id, LocalDate.MIN, LocalDate.MAX)));
			}
			case "GetVideoList": {
				List<String> rows = new ArrayList<>();
				for (String[] x : videos) {
					rows.add(Xml.el("T9VideoNew", "VideoID", x[0], "Title", x[1], "ImageUrl", x[2], "VideoUrl", x[3], "Desc", x[4], "TypeName", x[5], "GenTime", x[6]));
				}
				return Xml.list("ArrayOfT9VideoNew", page(rows, v.apply("pageIndex"), v.apply("size")));
			}
			default:
				return null;
		}
	}

	private static String name(Corp c, String depId) {
		for (String[] dp : c.deps) if (dp[0].equals(depId)) return dp[2];
		return "";
	}

	private void send(String address, String code) {
		outbox.add((address.contains("@") ? "mail to " : "sms to ") + address + ": " + code);
	}

	private String rankRow(User u, int rank) {
		return Xml.el("T9UserInfo", "UserId", u.id, "UserName", u.name(), "UserPhoto", u.img, "UserRank", rank,
				"SumCalories", Xml.num(calories(u.id)), "UserSex", u.sex());
	}

	/** 0 not started, 1 under way, 2 over, 3 full (not over, and as many joiners as the limit). */
	private int actStatus(Act a) {
		LocalDateTime now = LocalDateTime.now();
		int joined = 0;
		for (int st : joins.getOrDefault(a.id, new LinkedHashMap<>()).values()) if (st == 1 || st == 2) joined++;
		return now.isAfter(a.end) ? 2 : a.limit > 0 && joined >= a.limit ? 3 : now.isBefore(a.begin) ? 0 : 1;
	}

	private int myStatus(Act a, User u) {
		return u == null ? 0 : joins.getOrDefault(a.id, new LinkedHashMap<>()).getOrDefault(u.id, 0);
	}

	private List<Corp> myCorps(String userId) {
		List<Corp> l = new ArrayList<>();
		for (Corp c : corps.values()) {
			String[] mine = members.getOrDefault(c.id, new LinkedHashMap<>()).get(userId);
			if (mine != null && mine[0].equals("joined")) l.add(c);
		}
		return l;
	}

	private String corpRow(Corp c, boolean withType) {
		int people = 0;
		for (String[] x : members.getOrDefault(c.id, new LinkedHashMap<>()).values()) if (x[0].equals("joined")) people++;
		String row = Xml.el("Corp", "company_id", c.id, "adminid", c.admin, "corplogo", c.logo, "company_name", c.name, "charge_name", c.charge,
				"charge_tel", c.tel, "address", c.address, "company_introduction", c.intro, "PeopleCount", people);
		return withType ? row.replace("</Corp>", "<type>" + Xml.esc(c.type) + "</type></Corp>") : row;
	}

	/** Members of a corp, or of a department and the ones under it, ranked by distance in [from, to]. */
	private String members(String id, LocalDate from, LocalDate to, String index, String size) {
		Corp corp = corps.get(id);
		TreeSet<String> deps = new TreeSet<>();
		for (Corp c : corps.values()) {
			for (String[] dp : c.deps) if (corp == null && dp[0].equals(id)) { corp = c; deps.add(id); }
		}
		for (int n = -1; corp != null && n != deps.size(); ) { // close the department set over children
			n = deps.size();
			for (String[] dp : corp.deps) if (deps.contains(dp[1])) deps.add(dp[0]);
		}
		List<User> l = new ArrayList<>();
		if (corp != null) {
			for (Map.Entry<String, String[]> e : members.getOrDefault(corp.id, new LinkedHashMap<>()).entrySet()) {
				if (e.getValue()[0].equals("joined") && (deps.isEmpty() || deps.contains(e.getValue()[1]))) l.add(users.get(e.getKey()));
			}
		}
		l.sort(Comparator.comparingDouble((User u) -> -distance(u.id, from, to)).thenComparingLong(u -> Long.parseLong(u.id)));
		List<String> rows = new ArrayList<>();
		for (int k = 0; k < l.size(); k++) {
			User u = l.get(k);
			double bmi = u.height > 0 ? u.weight / Math.pow(u.height / 100, 2) : 0;
			rows.add(Xml.el("Member", "user_id", u.id, "loginname", u.login, "username", u.name(), "userphoto", u.img, "birthday", u.birthday,
					"pos", k + 1, "sex", u.sex(), "height", Xml.num(u.height), "weight", Xml.num(u.weight), "bmi", Xml.num(bmi),
					"val", Xml.num(distance(u.id, from, to))));
		}
		return Xml.list("ArrayOfMember", page(rows, index, size));
	}

	/** Consecutive days with sport data, back from today (or from yesterday when today has none yet). */
	private int streak(String user) {
		TreeSet<LocalDate> s = new TreeSet<>(days.getOrDefault(user, new TreeMap<>()).keySet());
		for (LocalDateTime t : hours.getOrDefault(user, new TreeMap<>()).keySet()) s.add(t.toLocalDate());
		for (String k : blocks.getOrDefault(user, new TreeMap<>()).keySet()) s.add(day(k.substring(0, k.indexOf('/'))));
		LocalDate x = LocalDate.now();
		if (!s.contains(x)) x = x.minusDays(1);
		int n = 0;
		for (; s.contains(x); x = x.minusDays(1)) n++;
		return n;
	}

	/** One row per day and type with data. */
	private List<String> sportRows(User u, LocalDate from, LocalDate to) {
		List<String> rows = new ArrayList<>();
		for (Map.Entry<LocalDate, TreeMap<Integer, double[]>> e : days.getOrDefault(u.id, new TreeMap<>()).subMap(from, true, to, true).entrySet()) {
			for (Map.Entry<Integer, double[]> t : e.getValue().entrySet()) rows.add(dayRow(u, e.getKey(), t.getKey(), t.getValue()));
		}
		return rows;
	}

	/** A walk and a run row for each day of the range up to today, days without data as zeros (the app plots row i as day i). */
	private List<String> weekRows(User u, LocalDate from, LocalDate to) {
		List<String> rows = new ArrayList<>();
		TreeMap<LocalDate, TreeMap<Integer, double[]>> mine = days.getOrDefault(u.id, new TreeMap<>());
		for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
			TreeMap<Integer, double[]> day = mine.getOrDefault(d, new TreeMap<>());
			for (int type : new int[] {1, 3}) rows.add(dayRow(u, d, type, day.getOrDefault(type, new double[4])));
		}
		return rows;
	}

	/** A day's figures of one type {duration, steps, metres, kcal}; LogDate as the server writes it, a date-time (SportDataParser's samples). */
	private static String dayRow(User u, LocalDate d, int type, double[] x) {
		return sportRow(D.format(d) + "T00:00:00", x[0], x[3], x[2], x[1], type, u.devId);
	}

	private static String sportRow(String date, double duration, double kcal, double metres, double steps, int type, String dev) {
		return Xml.el("SportInfo", "LogDate", date, "Duration", Math.round(duration), "Calories", Xml.num(kcal), "Distance", Xml.num(metres),
				"Steps", Math.round(steps), "WalkStep", type == 3 ? 0 : Math.round(steps), "RunStep", type == 3 ? Math.round(steps) : 0,
				"Activity_Type", label(type), "DeviceId", dev);
	}

	/** 24 rows, one per hour: the pedometer's hourly steps plus the bracelet's blocks that start in that hour. */
	private List<String> hourRows(User u, LocalDate day) {
		double[][] h = new double[24][4]; // walk steps, run steps, kcal, metres
		for (Map.Entry<LocalDateTime, double[]> e : hours.getOrDefault(u.id, new TreeMap<>()).entrySet()) {
			if (!e.getKey().toLocalDate().equals(day)) continue;
			double[] x = h[e.getKey().getHour()], v = e.getValue();
			x[0] += v[0];
			x[2] += v[1];
			x[3] += v[2];
		}
		for (Map.Entry<String, double[]> e : blocks.getOrDefault(u.id, new TreeMap<>()).entrySet()) {
			LocalDateTime t = time(e.getKey().substring(0, e.getKey().indexOf('/')));
			if (!t.toLocalDate().equals(day)) continue;
			double[] x = h[t.getHour()], v = e.getValue();
			x[v[0] == 3 ? 1 : 0] += v[1];
			x[2] += v[2];
			x[3] += v[3];
		}
		List<String> rows = new ArrayList<>();
		for (int k = 0; k < 24; k++) {
			rows.add(sportRow(D.format(day) + String.format("T%02d:00:00", k), 0, h[k][2], h[k][3], h[k][0] + h[k][1], h[k][1] > h[k][0] ? 3 : 1, u.devId));
		}
		return rows;
	}

	/** {@code <IOS><Activity TypeID DevID IsUpdate>}: adds to the day's figures of that type; IsUpdate 1 (pedometer) too, as the band clears each record it sent. */
	private String activities(Element ios) {
		for (Element a : Xml.kids(ios, "Activity")) {
			User u = user(Xml.text(a, "UserID"));
			if (u == null) return "用户不存在";
			int type = i(a.getAttribute("TypeID"), 1);
			double[] x = {d(Xml.text(a, "Duration")), d(Xml.text(a, "Steps")), d(Xml.text(a, "Distance")), d(Xml.text(a, "Calories"))};
			TreeMap<Integer, double[]> byType = days.computeIfAbsent(u.id, k -> new TreeMap<>()).computeIfAbsent(day(Xml.text(a, "LogDate")), k -> new TreeMap<>());
			double[] old = byType.get(type);
			if (old != null) for (int k = 0; k < 4; k++) x[k] += old[k];
			byType.put(type, x);
		}
		return null;
	}

	/** {@code <data><device><userid/></device><dataitem><day/><sports><sport>}: walk/run blocks by start time (sleep blocks, type 5, are sent again by SaveSleep). */
	private String deviceData(Element data) {
		User u = user(Xml.text(Xml.kid(data, "device"), "userid"));
		if (u == null) return "用户不存在";
		TreeMap<String, double[]> m = blocks.computeIfAbsent(u.id, k -> new TreeMap<>());
		for (Element item : Xml.kids(data, "dataitem")) {
			for (Element s : Xml.kids(Xml.kid(item, "sports"), "sport")) {
				int type = i(Xml.text(s, "sporttype"), 0);
				if (type != 1 && type != 3) continue;
				String start = DT.format(time(Xml.text(s, "starttime")));
				m.put(start + "/" + type, new double[] {type, d(Xml.text(s, "stepcount")), d(Xml.text(s, "carlsum")), d(Xml.text(s, "farsum"))});
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- WeChat web API and JD token exchange
	synchronized String weChatAuthCode(String openid, String nickname, int sex) {
		String head = "wx-" + openid.replaceAll("[^A-Za-z0-9_-]", "") + ".png";
		files.put(head, png(openid.hashCode()));
		weChatUsers.put(openid, new String[] {nickname, String.valueOf(sex), base + "/files/" + head});
		String c = "wxcode" + newId() + code();
		weChatCodes.put(c, openid);
		return c;
	}

	synchronized String weChat(String path, Map<String, String> p) {
		String openid;
		switch (path) {
			// The real WeChat endpoint for exchanging a code also requires appid and secret and
			// rejects a wrong pair. This stub reads only code and grant_type, so any appid and
			// secret, or none, are accepted.
			case "/sns/oauth2/access_token":
				openid = weChatCodes.remove(p.getOrDefault("code", ""));
				if (openid == null || !"authorization_code".equals(p.get("grant_type"))) return Xml.json("errcode", 40029, "errmsg", "invalid code");
				return token(openid, true);
			// WeChat's refresh endpoint also takes an appid and checks it. Here only refresh_token
			// and grant_type are read.
			case "/sns/oauth2/refresh_token":
				openid = refreshTokens.get(p.getOrDefault("refresh_token", ""));
				if (openid == null || !"refresh_token".equals(p.get("grant_type"))) return Xml.json("errcode", 40030, "errmsg", "invalid refresh_token");
				return token(openid, false);
			case "/sns/auth":
			case "/sns/userinfo":
				openid = accessTokens.get(p.getOrDefault("access_token", ""));
				if (openid == null) return Xml.json("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
				if (!openid.equals(p.get("openid"))) return Xml.json("errcode", 40003, "errmsg", "invalid openid");
				if (path.equals("/sns/auth")) return Xml.json("errcode", 0, "errmsg", "ok");
				String[] w = weChatUsers.get(openid);
				// WeChat's userinfo reply also carries a privilege array. This stub leaves it out
				// and always sends empty province, city and country.
				return Xml.json("openid", openid, "nickname", w[0], "sex", Integer.valueOf(w[1]), "province", "", "city", "", "country", "", "headimgurl", w[2]);
			default:
				return null;
		}
	}

	private String token(String openid, boolean newRefresh) {
		String access = "at" + newId() + code(), refresh = null;
		accessTokens.put(access, openid);
		for (Map.Entry<String, String> e : refreshTokens.entrySet()) if (!newRefresh && e.getValue().equals(openid)) refresh = e.getKey();
		if (refresh == null) refreshTokens.put(refresh = "rt" + newId() + code(), openid);
		// The reply promises a 7200-second lifetime, but this stub never expires or removes access
		// or refresh tokens, so an old token keeps working. On WeChat, an access token lapses
		// after that time and a refresh token after its own, longer term.
		return Xml.json("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", openid, "scope", "snsapi_userinfo");
	}

	synchronized String jdAuthCode(String user) {
		String c = "jd" + newId() + code();
		jdCodes.put(c, user);
		return c;
	}

	/** The token reply for a code jdAuthCode issued (each code works once), else null. */
	synchronized String jdToken(String code) {
		String user = jdCodes.remove(code == null ? "" : code);
		if (user == null) return null;
		return Xml.json("access_token", "jdat" + newId() + code(), "token_type", "bearer", "expires_in", 86400, "refresh_token", "jdrt" + newId(),
				"uid", String.valueOf(Math.abs(user.hashCode())), "user_nick", user, "time", System.currentTimeMillis());
	}
}
