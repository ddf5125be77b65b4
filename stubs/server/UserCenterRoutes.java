/*
 * Stand-in of the member-centre service (member, login, star, footprint, message, article, address, upload
 * routes) and of the coupon mall (/cl01yhq_kusqs). Seed: usercenter.json; members and sessions live in
 * data.json's arrays, stars and footprints in the shared "stars"/"footprints" arrays the news routes use.
 * SMS codes are made, kept (data "smsCodes"), checked and expired here and printed to stdout, since no SMS
 * can be sent. A request whose "token" names no live session is answered 501 on every member route.
 * Bodies marked encrypted are read as plain JSON (this build never encrypts them).
 */
package server;

import static server.StandInServer.i;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

final class UserCenterRoutes {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String[] PLATFORMS = {"", "qq", "wx", "wb"};
    private static final String[] PLATFORM_NAMES = {"", "QQ", "微信", "微博"};
    private static final String COUPON = "/cl01yhq_kusqs/";
    private final StandInServer s;
    private final JsonObject d;
    private final JsonObject data;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private UserCenterRoutes(StandInServer s) {
        this.s = s;
        this.data = s.data();
        d = StandInServer.seed("usercenter.json");
        for (String k : new String[]{"members", "sessions", "stars", "footprints", "smsCodes", "ucSigns", "ucAddresses",
                "ucMessages", "ucMessageStates", "ucOpinions", "ucComments", "ucCouponClicks"})
            if (!data.has(k)) data.add(k, new JsonArray());
        for (JsonElement e : d.getAsJsonArray("members")) {
            JsonObject seed = e.getAsJsonObject(), m = find(arr("members"), "member_id", str(seed, "member_id"));
            if (m == null) arr("members").add(m = new JsonObject());
            for (Map.Entry<String, JsonElement> kv : seed.entrySet()) if (!m.has(kv.getKey())) m.add(kv.getKey(), kv.getValue().deepCopy());
        }
        long now = now();
        LocalDate today = LocalDate.now(ZONE);
        for (JsonElement e : d.getAsJsonArray("signs")) {
            JsonObject o = new JsonObject();
            o.add("member_id", e.getAsJsonObject().get("member_id"));
            o.addProperty("date", today.minusDays(i(e.getAsJsonObject(), "days_ago")).toString());
            arr("ucSigns").add(o);
        }
        for (JsonElement e : d.getAsJsonArray("addresses")) arr("ucAddresses").add(e.deepCopy());
        for (JsonElement e : d.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("push_time", now - 60L * i(o, "minutes_ago"));
            o.remove("minutes_ago");
            arr("ucMessages").add(o);
        }
        for (String k : new String[]{"stars", "footprints"})
            for (JsonElement e : d.getAsJsonArray(k)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty(k.equals("stars") ? "star_id" : "footprint_id", nextId(arr(k), k.equals("stars") ? "star_id" : "footprint_id"));
                o.addProperty("extend", o.get("extend").toString());
                o.addProperty("create_time", now - 3600L * i(o, "hours_ago"));
                o.remove("hours_ago");
                arr(k).add(o);
            }
    }

    public static void install(StandInServer s) {
        UserCenterRoutes u = new UserCenterRoutes(s);
        u.account();
        u.profile();
        u.lists();
        u.content();
        u.coupons();
    }

    // ---- SMS codes, login, registration, bindings ----

    private void account() {
        s.route("POST", "/member/member/sendMsg", r -> {
            String mobile = p(r, "mobile");
            Integer state = r.intParam("state");
            if (!isMobile(mobile)) return res(400, "手机号格式不正确");
            if (state == null || state < 1 || state > 5) return res(400, "验证码类型不正确");
            JsonObject owner = find(arr("members"), "mobile", mobile);
            if (owner == null && (state == 2 || state == 3 || state == 4)) return res(400, "该手机号未注册");
            if (owner != null && state == 5) return res(400, "该手机号已被绑定");
            long now = now();
            for (JsonElement e : arr("smsCodes")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "mobile").equals(mobile) && i(c, "state") == state && now - l(c, "sent") < 60)
                    return res(400, "验证码发送过于频繁，请稍后再试");
            }
            JsonObject c = new JsonObject();
            c.addProperty("mobile", mobile);
            c.addProperty("state", state);
            c.addProperty("code", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
            c.addProperty("sent", now);
            c.addProperty("expires", now + 300);
            c.addProperty("used", false);
            arr("smsCodes").add(c);
            System.out.println("[stand-in SMS] to " + mobile + ": 验证码 " + str(c, "code") + "（用途 " + state + "，5分钟内有效）");
            return res(200, "验证码已发送");
        });
        s.route("POST", "/member/member/checkCode", r -> {
            JsonObject c = code(p(r, "mobile"), p(r, "code"));
            if (c == null) return res(400, codeError(p(r, "mobile"), p(r, "code")));
            c.addProperty("checked", now());
            return res(200, "验证成功");
        });
        // The login model stores the answer's "data" as the user even when the login fails, so a
        // failure answers an empty "data" object (no user, no token).
        StandInServer.Handler login = r -> {
            String mobile = p(r, "mobile");
            Integer state = r.intParam("state");
            if (mobile.isEmpty()) return res(400, "请输入手机号");
            JsonObject m;
            boolean first = false;
            if (state != null && state == 1) {
                m = find(arr("members"), "mobile", mobile);
                if (m == null) m = find(arr("members"), "member_name", mobile);
                if (p(r, "password").isEmpty()) return res(400, "请输入密码");
                if (m == null) return res(400, "账号不存在");
                if (str(m, "password").isEmpty() || !str(m, "password").equals(p(r, "password"))) return res(400, "账号或密码错误");
            } else if (state != null && state == 2) {
                if (!isMobile(mobile)) return res(400, "手机号格式不正确");
                if (code(mobile, p(r, "code")) == null) return res(400, codeError(mobile, p(r, "code")));
                m = find(arr("members"), "mobile", mobile);
                if (m == null) {
                    m = register(mobile, r);
                    first = true;
                }
            } else return res(400, "登录方式不正确");
            m.addProperty("login_type", state == 1 ? "password" : "mobile");
            return res(200, first ? "注册成功" : "登录成功", "data", user(m, session(m), first));
        };
        StandInServer.Handler thirdLogin = r -> {
            int type = type(r);
            if (type == 0 || p(r, "uid").isEmpty()) return res(400, "第三方账号信息不完整");
            JsonObject m = find(arr("members"), PLATFORMS[type], p(r, "uid"));
            boolean first = m == null;
            if (first) bind(m = register("", r), type, r);
            return res(200, "登录成功", "data", user(m, session(m), first));
        };
        s.route("POST", "/member/login/memberLogin", r -> emptyData(login.handle(r)));
        s.route("POST", "/member/login/anotherLogin", r -> emptyData(thirdLogin.handle(r)));
        s.route("POST", "/Member/login/anotherLoginV2", r -> {
            int type = type(r);
            if (type == 0 || p(r, "uid").isEmpty()) return res(400, "第三方账号信息不完整");
            JsonObject m = find(arr("members"), PLATFORMS[type], p(r, "uid"));
            boolean first = false;
            if (m == null) {
                String mobile = p(r, "mobile");
                if (mobile.isEmpty()) return res(510, "请先绑定手机号");
                if (!isMobile(mobile)) return res(400, "手机号格式不正确");
                if (code(mobile, p(r, "code")) == null) return res(400, codeError(mobile, p(r, "code")));
                m = find(arr("members"), "mobile", mobile);
                if (m != null && !str(m, PLATFORMS[type]).isEmpty())
                    return res(511, "该手机号已绑定其他" + PLATFORM_NAMES[type] + "账号");
                if (m == null) {
                    m = register(mobile, r);
                    first = true;
                }
                bind(m, type, r);
            }
            m.addProperty("login_type", PLATFORMS[type]);
            return res(200, "登录成功", "data", loginData(m, session(m), first));
        });
        s.route("POST", "/member/member/bindMobile", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            if (!p(r, "member_code").isEmpty() && !p(r, "member_code").equals(str(m, "member_code"))) return res(403, "无权操作");
            String err = newMobileError(m, p(r, "mobile"), p(r, "code"));
            if (err != null) return res(400, err);
            setMobile(m, p(r, "mobile"));
            return res(200, "绑定成功", "data", loginData(m, r.header("token"), false));
        });
        s.route("POST", "/Member/member/changeMobile", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            if (p(r, "mobile").equals(str(m, "mobile"))) return res(400, "新手机号与当前手机号相同");
            String err = newMobileError(m, p(r, "mobile"), p(r, "code"));
            if (err != null) return res(400, err);
            setMobile(m, p(r, "mobile"));
            return res(200, "手机号修改成功");
        });
        s.route("POST", "/member/member/checkPass", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            return !str(m, "password").isEmpty() && str(m, "password").equals(p(r, "password")) ? res(200, "验证成功") : res(400, "密码错误");
        });
        s.route("POST", "/member/member/updatePass", r -> {
            String mobile = p(r, "mobile"), password = p(r, "password");
            JsonObject m = find(arr("members"), "mobile", mobile);
            if (m == null) return res(400, "该手机号未注册");
            if (password.length() < 6 || password.length() > 20) return res(400, "密码长度为6-20位");
            if (!p(r, "code").isEmpty()) {
                if (code(mobile, p(r, "code")) == null) return res(400, codeError(mobile, p(r, "code")));
            } else {
                JsonObject checked = null;
                for (JsonElement e : arr("smsCodes")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "mobile").equals(mobile) && c.has("checked") && now() - l(c, "checked") <= 600) checked = c;
                }
                if (checked == null) return res(400, "请先验证手机号");
                checked.remove("checked");
            }
            m.addProperty("password", password);
            return res(200, "密码修改成功");
        });
        s.route("POST", "/Member/login/bindOtherLoginInfo", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            int type = type(r);
            if (type == 0 || p(r, "uid").isEmpty()) return res(400, "第三方账号信息不完整");
            JsonObject other = find(arr("members"), PLATFORMS[type], p(r, "uid"));
            if (other != null && other != m) return res(400, "该" + PLATFORM_NAMES[type] + "账号已绑定其他用户");
            if (!str(m, PLATFORMS[type]).isEmpty() && other == null) return res(400, "已绑定其他" + PLATFORM_NAMES[type] + "账号，请先解绑");
            bind(m, type, r);
            return res(200, "绑定成功");
        });
        s.route("POST", "/Member/Login/cancelBindInfo", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            int type = type(r);
            if (type == 0 || str(m, PLATFORMS[type]).isEmpty()) return res(400, "未绑定该账号");
            int others = 0;
            for (int t = 1; t <= 3; t++) if (t != type && !str(m, PLATFORMS[t]).isEmpty()) others++;
            if (str(m, "mobile").isEmpty() && others == 0) return res(400, "请先绑定手机号，否则解绑后将无法登录");
            m.addProperty(PLATFORMS[type], "");
            obj(m, "other_info").remove(PLATFORMS[type]);
            return res(200, "解绑成功");
        });
    }

    // ---- profile, points, sign-in, addresses, real-name data, uploads ----

    private void profile() {
        s.route("GET", "/member/Member/getMemberInfo", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            if (!p(r, "member_code").isEmpty() && !p(r, "member_code").equals(str(m, "member_code"))) return res(403, "无权查看");
            return res(200, "ok", "data", info(m));
        });
        s.route("POST", "/member/member/updateMember", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            String nick = r.param("member_nickname") != null ? p(r, "member_nickname") : r.param("member_name");
            if (nick != null && (nick.trim().isEmpty() || nick.length() > 20)) return res(400, "昵称为1-20个字符");
            String sex = r.param("sex"), birthday = r.param("birthday"), channel = r.param("channel_sources");
            if (sex != null && !sex.equals("1") && !sex.equals("2")) return res(400, "性别不正确");
            if (birthday != null) {
                try {
                    if (LocalDate.parse(birthday).isAfter(LocalDate.now(ZONE))) return res(400, "生日不能晚于今天");
                } catch (RuntimeException e) {
                    return res(400, "生日格式不正确");
                }
            }
            if (channel != null && channel.trim().isEmpty()) return res(400, "请输入邀请码");
            if (nick == null && sex == null && birthday == null && channel == null) return res(400, "没有要修改的资料");
            if (nick != null) m.addProperty("member_nickname", nick.trim());
            if (sex != null) reward(m, "sex", sex);
            if (birthday != null) reward(m, "birthday", birthday);
            if (channel != null) m.addProperty("channel_sources", channel.trim());
            return res(200, "修改成功");
        });
        s.route("POST", "/member/member/changeHeadPic", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            java.util.regex.Matcher x = java.util.regex.Pattern.compile("^data:image/([a-zA-Z]+);base64,(.+)$", java.util.regex.Pattern.DOTALL)
                    .matcher(p(r, "head_pic"));
            if (!x.matches()) return res(400, "头像格式不正确");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(x.group(2));
            } catch (IllegalArgumentException e) {
                return res(400, "头像数据不正确");
            }
            if (bytes.length == 0) return res(400, "头像数据不正确");
            String path = store(bytes, x.group(1).toLowerCase(Locale.ROOT));
            m.addProperty("head_pic", path);
            JsonArray out = new JsonArray();
            out.add(path);
            return res(200, "头像修改成功", "data", out);
        });
        s.route("GET", "/member/Member/getMemberPointSign", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            return res(200, "ok", "data", signState(m));
        });
        s.route("POST", "/member/Member/memberPointSign", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            JsonObject st = signState(m);
            if (!st.get("today_is_sign").getAsBoolean()) return res(400, "今天已经签到过了");
            JsonObject sign = new JsonObject();
            sign.add("member_id", m.get("member_id"));
            sign.addProperty("date", LocalDate.now(ZONE).toString());
            arr("ucSigns").add(sign);
            m.addProperty("point", i(m, "point") + i(st, "all_sign_point"));
            JsonObject out = new JsonObject();
            out.add("point", st.get("all_sign_point"));
            out.add("total_point", m.get("point"));
            return res(200, "签到成功", "data", out);
        });
        s.route("GET", "/member/member/getShippingaddresslist", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            if (r.intParam("member_id") != null && r.intParam("member_id") != i(m, "member_id")) return res(403, "无权查看");
            List<JsonObject> list = mine(arr("ucAddresses"), m, a -> i(a, "status") == 1);
            list.sort((a, b) -> i(b, "is_default") != i(a, "is_default") ? i(b, "is_default") - i(a, "is_default") : i(b, "id") - i(a, "id"));
            JsonArray out = new JsonArray();
            for (JsonObject a : list) {
                JsonObject o = a.deepCopy();
                o.remove("member_id");
                o.remove("status");
                o.addProperty("id", str(a, "id"));
                out.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("list", out);
            return res(200, "ok", "data", result);
        });
        s.route("GET", "/member/member/addEditaddress", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            if (p(r, "real_name").trim().isEmpty()) return res(400, "请输入收货人姓名");
            if (!p(r, "mobile").matches("\\d{11}")) return res(400, "请输入11位手机号");
            if (p(r, "province").isEmpty() || p(r, "city").isEmpty() || p(r, "district").isEmpty()) return res(400, "请选择所在地区");
            if (p(r, "details").trim().isEmpty()) return res(400, "请输入详细地址");
            JsonObject a;
            if (!p(r, "id").isEmpty()) {
                a = find(arr("ucAddresses"), "id", p(r, "id"));
                if (a == null || i(a, "status") != 1 || i(a, "member_id") != i(m, "member_id")) return res(404, "地址不存在");
            } else {
                arr("ucAddresses").add(a = new JsonObject());
                a.addProperty("id", nextId(arr("ucAddresses"), "id"));
                a.add("member_id", m.get("member_id"));
                a.addProperty("status", 1);
            }
            for (String k : new String[]{"real_name", "mobile", "country", "province", "city", "district", "details"})
                a.addProperty(k, p(r, k).trim());
            boolean isDefault = "1".equals(p(r, "is_default")) || mine(arr("ucAddresses"), m, x -> i(x, "status") == 1).size() == 1;
            if (isDefault) for (JsonObject x : mine(arr("ucAddresses"), m, x -> true)) x.addProperty("is_default", 0);
            a.addProperty("is_default", isDefault ? 1 : 0);
            JsonObject out = new JsonObject();
            out.addProperty("id", str(a, "id"));
            return res(200, "保存成功", "data", out);
        });
        s.route("GET", "/member/member/addressStatus", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            JsonObject a = find(arr("ucAddresses"), "id", p(r, "id"));
            Integer status = r.intParam("status");
            if (a == null || i(a, "status") != 1 || i(a, "member_id") != i(m, "member_id")) return res(404, "地址不存在");
            if (status == null || status < 0 || status > 1) return res(400, "状态不正确");
            a.addProperty("status", status);
            if (status == 0 && i(a, "is_default") == 1) {
                a.addProperty("is_default", 0);
                List<JsonObject> rest = mine(arr("ucAddresses"), m, x -> i(x, "status") == 1);
                if (!rest.isEmpty()) rest.get(rest.size() - 1).addProperty("is_default", 1);
            }
            return res(200, status == 0 ? "删除成功" : "操作成功");
        });
        s.route("POST", "/api/Upload/imgUpload", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            byte[][] file = filePart(r);
            if (file == null) return res(400, "请选择要上传的图片");
            String ext = new String(file[1], StandardCharsets.UTF_8);
            if (!ext.matches("jpg|jpeg|png|gif|webp")) return res(400, "只能上传图片");
            return res(200, "上传成功", "data", new com.google.gson.JsonPrimitive(store(file[0], ext)));
        });
        s.route("GET", "/uploads/*", r -> {
            byte[] b = uploads.get(r.rest);
            if (b == null) {
                r.status = 404;
                return res(404, "文件不存在");
            }
            r.raw(200, r.rest.endsWith(".png") ? "image/png" : r.rest.endsWith(".gif") ? "image/gif" : "image/jpeg", b);
            return null;
        });
        s.route("GET", "/member/member/putCertificationdata", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            if (i(m, "is_certification") == 1) return res(400, "已通过实名认证");
            if (i(m, "is_certification") == 2) return res(400, "资料审核中，请耐心等待");
            String name = p(r, "member_real_name").trim(), id = p(r, "idcard_number").trim().toUpperCase(Locale.ROOT);
            if (name.isEmpty()) return res(400, "请输入姓名");
            if (!id.isEmpty() && !idCardValid(id)) return res(400, "请输入正确的18位身份证号");
            for (String k : new String[]{"pic_idcard_z", "pic_idcard_f"})
                if (!uploads.containsKey(p(r, k).replaceFirst("^.*/uploads/", ""))) return res(400, "请上传身份证照片");
            m.addProperty("member_real_name", name);
            m.addProperty("idcard_number", id);
            m.addProperty("pic_idcard_z", p(r, "pic_idcard_z"));
            m.addProperty("pic_idcard_f", p(r, "pic_idcard_f"));
            m.addProperty("is_certification", 2);
            return res(200, "提交成功，请等待审核");
        });
    }

    // ---- stars, footprints, counts, comments, messages, feedback ----

    private void lists() {
        StandInServer.Handler starList = r -> memberList(r, "stars", "star_id", false);
        s.route("GET", "/Member/Memberstar/getStarList.html", starList);
        s.route("GET", "/member/Memberstar/getStarList", starList);
        StandInServer.Handler footprintList = r -> memberList(r, "footprints", "footprint_id", "1".equals(p(r, "get_time_list")));
        s.route("GET", "/Member/Memberfootprint/getFootprintList.html", footprintList);
        s.route("GET", "/member/Memberhistory/getHistoryList", footprintList);
        s.route("POST", "/member/Memberstar/addStar", r -> addItem(r, "stars", "star_id"));
        s.route("POST", "/member/Memberhistory/addHistory", r -> addItem(r, "footprints", "footprint_id"));
        s.route("POST", "/member/Memberstar/deleteStar", r -> deleteItems(r, "stars", "star_id"));
        s.route("POST", "/member/Memberfootprint/deleteFootprint", r -> deleteItems(r, "footprints", "footprint_id"));
        s.route("POST", "/member/Memberhistory/deleteHistory", r -> deleteItems(r, "footprints", "footprint_id"));
        s.route("POST", "/member/Memberstar/clearStar", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            Integer type = r.intParam("type");
            int n = remove(arr("stars"), x -> i(x, "member_id") == i(m, "member_id") && (type == null || i(x, "type") == type));
            return res(200, "已清空" + n + "条收藏");
        });
        s.route("POST", "/member/Memberfootprint/clearFootprint", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            int n = remove(arr("footprints"), x -> i(x, "member_id") == i(m, "member_id"));
            return res(200, "已清空" + n + "条足迹");
        });
        s.route("GET", "/member/memberstar/countStarAndFootprint.html", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            JsonObject out = new JsonObject();
            out.addProperty("starNum", mine(arr("stars"), m, x -> true).size());
            out.addProperty("footprintNum", mine(arr("footprints"), m, x -> true).size());
            return res(200, "ok", "data", out);
        });
        s.route("POST", "/member/Membercomment/addComment", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            if (p(r, "article_id").isEmpty()) return res(400, "article_id required");
            if (p(r, "content").trim().isEmpty()) return res(400, "请输入评论内容");
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", nextId(arr("ucComments"), "comment_id"));
            c.add("member_id", m.get("member_id"));
            c.addProperty("member_nickname", str(m, "member_nickname"));
            c.addProperty("head_pic", str(m, "head_pic"));
            c.addProperty("article_id", p(r, "article_id"));
            c.addProperty("app_id", p(r, "app_id"));
            c.addProperty("content", p(r, "content").trim());
            c.addProperty("create_time", now());
            arr("ucComments").add(c);
            return res(200, "评论成功", "data", c.deepCopy());
        });
        s.route("POST", "/member/Membercomment/deleteComment", r -> deleteItems(r, "ucComments", "comment_id"));
        s.route("GET", "/member/Membercomment/getCommentList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr("ucComments")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "article_id").equals(p(r, "article_id")) && str(c, "app_id").equals(p(r, "app_id"))) list.add(c);
            }
            list.sort((a, b) -> Long.compare(l(b, "create_time"), l(a, "create_time")));
            return page(list, r, "total_page", null);
        });
        StandInServer.Handler messages = r -> {
            if (s.expired(r)) return expired(r);
            JsonObject m = member(r);
            List<JsonObject> list = new ArrayList<>();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
            f.setTimeZone(java.util.TimeZone.getTimeZone(ZONE));
            for (JsonElement e : arr("ucMessages")) {
                JsonObject msg = e.getAsJsonObject();
                int to = i(msg, "member_id");
                if (to != 0 && (m == null || to != i(m, "member_id"))) continue;
                JsonObject st = m == null ? null : messageState(m, i(msg, "push_id"), false);
                if (st != null && st.has("deleted")) continue;
                JsonObject o = msg.deepCopy();
                o.remove("member_id");
                o.addProperty("push_time", f.format(new Date(l(msg, "push_time") * 1000)));
                o.addProperty("time", l(msg, "push_time"));
                o.addProperty("is_read", st != null && st.has("read") ? 1 : 0);
                list.add(o);
            }
            list.sort((a, b) -> Long.compare(l(b, "time"), l(a, "time")));
            return page(list, r, "total_page", null);
        };
        s.route("GET", "/member/membermessagepush/messageList", messages);
        s.route("GET", "/api/Jpush/getPushList", messages);
        for (String op : new String[]{"readPush", "deletePush"})
            s.route("POST", "/api/Jpush/" + op, r -> {
                JsonObject m = member(r);
                if (m == null) return expired(r);
                JsonObject msg = find(arr("ucMessages"), "push_id", p(r, "push_id"));
                if (msg == null || (i(msg, "member_id") != 0 && i(msg, "member_id") != i(m, "member_id"))) return res(404, "消息不存在");
                JsonObject st = messageState(m, i(msg, "push_id"), true);
                if (st.has("deleted")) return res(404, "消息不存在");
                st.addProperty(op.equals("readPush") ? "read" : "deleted", now());
                return res(200, op.equals("readPush") ? "已读" : "删除成功");
            });
        s.route("POST", "/Member/Memberopinion/addOpinionInfo.html", r -> {
            JsonObject m = member(r);
            if (m == null) return expired(r);
            String message = p(r, "message").trim();
            if (message.isEmpty()) return res(400, "请输入反馈内容");
            if (message.length() > 500) return res(400, "反馈内容不能超过500字");
            JsonObject o = new JsonObject();
            o.addProperty("opinion_id", nextId(arr("ucOpinions"), "opinion_id"));
            o.add("member_id", m.get("member_id"));
            o.addProperty("message", message);
            o.addProperty("create_time", now());
            arr("ucOpinions").add(o);
            return res(200, "提交成功");
        });
    }

    // ---- articles, pages, background, adverts ----

    private void content() {
        String[][] articles = {{"getAboutUsArticle", "aboutUs"}, {"getPrivacyArticle", "privacy"}, {"getReliefArticle", "relief"}};
        for (String[] a : articles)
            s.route("GET", "/Member/Article/" + a[0] + ".html", r -> res(200, "ok", "data", d.getAsJsonObject("articles").get(a[1]).deepCopy()));
        s.route("GET", "/uc/page/*", r -> html(r, d.getAsJsonObject("pages"), r.rest));
        s.route("uc.example", "GET", "/article/*", r -> html(r, d.getAsJsonObject("articlePages"), r.rest));
        s.route("GET", "/system/system/getBackGroupPic.html", r -> {
            JsonObject o = new JsonObject();
            o.add("BackGroupPic", d.get("background"));
            return res(200, "ok", "data", o);
        });
        s.route("GET", "/member/adv/getAdvList.html", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : sorted(d.getAsJsonArray("adverts"))) {
                JsonObject o = a.deepCopy();
                o.addProperty("image", s.baseUrl() + str(a, "image"));
                out.add(o);
            }
            return res(200, "ok", "data", out);
        });
    }

    // ---- coupon mall ----

    private void coupons() {
        JsonObject c = d.getAsJsonObject("coupon");
        Map<String, Integer> searches = new HashMap<>();
        s.route("GET", COUPON + "category/index", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : sorted(c.getAsJsonArray("categories"))) {
                JsonObject t = new JsonObject();
                t.add("id", o.get("id"));
                t.add("name", o.get("name"));
                out.add(t);
            }
            return res(200, "ok", "data", out);
        });
        s.route("GET", COUPON + "banners/index", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : sorted(c.getAsJsonArray("banners"))) {
                JsonObject t = new JsonObject();
                t.add("id", o.get("id"));
                t.addProperty("img", s.baseUrl() + str(o, "img"));
                t.add("url", o.get("url"));
                out.add(t);
            }
            return res(200, "ok", "data", out);
        });
        s.route("GET", COUPON + "search/hot", r -> {
            List<String> words = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("hotWords")) words.add(e.getAsString());
            words.sort((a, b) -> searches.getOrDefault(b, 0) - searches.getOrDefault(a, 0));
            JsonArray out = new JsonArray();
            for (String w : words) {
                JsonObject t = new JsonObject();
                t.addProperty("keyword", w);
                out.add(t);
            }
            return res(200, "ok", "data", out);
        });
        s.route("GET", COUPON + "search/index", r -> {
            String k = p(r, "keyword").trim().toLowerCase(Locale.ROOT);
            if (k.isEmpty()) return res(400, "关键字不能为空");
            Set<String> out = new java.util.LinkedHashSet<>();
            for (JsonElement e : c.getAsJsonArray("hotWords")) if (e.getAsString().toLowerCase(Locale.ROOT).contains(k)) out.add(e.getAsString());
            for (JsonObject g : goods(c)) if (str(g, "goods_name").toLowerCase(Locale.ROOT).contains(k)) out.add(str(g, "goods_name"));
            JsonArray a = new JsonArray();
            for (String w : out) if (a.size() < 10) a.add(w);
            return res(200, "ok", "data", a);
        });
        s.route("GET", COUPON + "coupons/index", r -> {
            String k = p(r, "keyword").trim().toLowerCase(Locale.ROOT);
            Integer category = r.intParam("category_id"), order = r.intParam("order_type");
            Integer size = r.intParam("page_size"), pageNo = r.intParam("page");
            int per = size == null || size < 1 ? 10 : Math.min(size, 50), current = pageNo == null || pageNo < 1 ? 1 : pageNo;
            if (!k.isEmpty()) searches.merge(p(r, "keyword").trim(), 1, Integer::sum);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : goods(c))
                if ((category == null || category == 0 || i(g, "category_id") == category)
                        && (k.isEmpty() || str(g, "goods_name").toLowerCase(Locale.ROOT).contains(k) || str(g, "store_name").toLowerCase(Locale.ROOT).contains(k)))
                    list.add(g);
            int o = order == null ? 1 : order;
            list.sort((a, b) -> o == 2 ? Double.compare(price(a), price(b)) : o == 3 ? Double.compare(price(b), price(a))
                    : Integer.compare(i(b, "sales") + clicks(b), i(a, "sales") + clicks(a)));
            JsonArray rows = new JsonArray();
            for (int n = (current - 1) * per; n < list.size() && n < current * per; n++) {
                JsonObject g = list.get(n), row = new JsonObject();
                for (String key : new String[]{"sku_id", "category_id", "goods_name", "store_name", "price", "coupon_price", "img"}) row.add(key, g.get(key));
                row.addProperty("min_price", String.format(Locale.ROOT, "%.2f", price(g)));
                row.addProperty("url", COUPON + "goods/" + i(g, "sku_id") + ".html");
                JsonArray tags = new JsonArray();
                int id = 0;
                for (JsonElement t : g.getAsJsonArray("tags")) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("id", ++id);
                    tag.addProperty("name", t.getAsString());
                    tag.add("color", c.getAsJsonObject("tags").get(t.getAsString()));
                    tags.add(tag);
                }
                row.add("tag", tags);
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", list.size());
            out.addProperty("per_page", per);
            out.addProperty("current_page", current);
            out.addProperty("last_page", Math.max(1, (list.size() + per - 1) / per));
            out.add("data", rows);
            return res(200, "ok", "data", out);
        });
        s.route("GET", COUPON + "coupons/click", r -> {
            JsonObject g = find(c.getAsJsonArray("goods"), "sku_id", p(r, "sku_id"));
            if (g == null) return res(404, "商品不存在");
            JsonObject click = new JsonObject();
            click.add("sku_id", g.get("sku_id"));
            click.addProperty("time", now());
            arr("ucCouponClicks").add(click);
            return res(200, "ok");
        });
        s.route("GET", COUPON + "goods/*", r -> {
            JsonObject g = find(c.getAsJsonArray("goods"), "sku_id", r.rest.replace(".html", ""));
            if (g == null) {
                r.raw(404, "text/html; charset=utf-8", "<html><body>商品不存在</body></html>".getBytes(StandardCharsets.UTF_8));
                return null;
            }
            String page = "<html><head><meta charset=\"utf-8\"><title>" + str(g, "goods_name") + "</title></head><body><h1>" + str(g, "goods_name")
                    + "</h1><p>" + str(g, "store_name") + "</p><p>原价 ￥" + str(g, "price") + "，券 " + str(g, "coupon_price") + " 元，券后 ￥"
                    + String.format(Locale.ROOT, "%.2f", price(g)) + "</p></body></html>";
            r.raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return null;
        });
    }

    private List<JsonObject> goods(JsonObject c) {
        Set<Integer> open = new HashSet<>();
        for (JsonElement e : c.getAsJsonArray("categories")) if (i(e.getAsJsonObject(), "status") == 1) open.add(i(e.getAsJsonObject(), "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("goods")) if (open.contains(i(e.getAsJsonObject(), "category_id"))) out.add(e.getAsJsonObject());
        return out;
    }

    private int clicks(JsonObject g) {
        int n = 0;
        for (JsonElement e : arr("ucCouponClicks")) if (i(e.getAsJsonObject(), "sku_id") == i(g, "sku_id")) n++;
        return n;
    }

    private static double price(JsonObject g) {
        return Double.parseDouble(str(g, "price")) - Double.parseDouble(str(g, "coupon_price"));
    }

    // ---- members and sessions ----

    private JsonObject member(StandInServer.Request r) {
        JsonObject session = s.session(r);
        return session == null ? null : find(arr("members"), "member_id", str(session, "member_id"));
    }

    private JsonObject expired(StandInServer.Request r) {
        return res(501, s.expired(r) ? "用户信息过期，请重新登录" : "请先登录");
    }

    private String session(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        o.add("member_id", m.get("member_id"));
        o.addProperty("create_time", now());
        arr("sessions").add(o);
        return str(o, "token");
    }

    private JsonObject register(String mobile, StandInServer.Request r) {
        int id = nextId(arr("members"), "member_id");
        JsonObject m = new JsonObject(), cfg = d.getAsJsonObject("pointConfig");
        m.addProperty("member_id", id);
        m.addProperty("member_code", "MC" + (10000 + id));
        m.addProperty("member_sn", "NO." + (10000 + id));
        m.addProperty("member_name", "u" + (mobile.isEmpty() ? String.valueOf(10000 + id) : mobile));
        m.addProperty("member_nickname", mobile.isEmpty() ? "用户" + (10000 + id) : "用户" + mobile.substring(7));
        m.addProperty("mobile", mobile);
        m.addProperty("password", "");
        String site = p(r, "site_code");
        m.addProperty("site_code", site.isEmpty() ? "maoxian" : site);
        m.addProperty("channel_sources", p(r, "channel_sources").isEmpty() ? "Default" : p(r, "channel_sources"));
        for (String k : new String[]{"sex", "birthday", "head_pic", "qq", "wx", "wb"}) m.addProperty(k, "");
        m.add("other_info", new JsonObject());
        m.addProperty("is_certification", 0);
        m.addProperty("point", "1".equals(str(cfg, "first_login_switch")) ? i(cfg, "first_login") : 0);
        m.addProperty("create_time", now());
        for (String k : new String[]{"sex", "birthday", "wb", "wx", "qq"}) m.addProperty(k + "_edit_time", 0);
        m.addProperty("mobile_edit_time", mobile.isEmpty() ? 0 : now());
        arr("members").add(m);
        return m;
    }

    /** Links a platform account (1 QQ, 2 WeChat, 3 Weibo) to the member, with the one-time reward for it. */
    private void bind(JsonObject m, int type, StandInServer.Request r) {
        String f = PLATFORMS[type], nick = r.param("member_nickname") != null ? p(r, "member_nickname") : p(r, "member_name");
        reward(m, f, p(r, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("uid", p(r, "uid"));
        o.addProperty("nick_name", nick);
        o.addProperty("head_pic", p(r, "head_pic"));
        obj(m, "other_info").add(f, o);
        if (str(m, "member_nickname").isEmpty() || str(m, "member_nickname").startsWith("用户")) m.addProperty("member_nickname", nick);
        if (str(m, "head_pic").isEmpty()) m.addProperty("head_pic", p(r, "head_pic"));
    }

    /** Sets a profile field; the first time one is filled in (its *_edit_time still 0) it earns its points. */
    private void reward(JsonObject m, String field, String value) {
        JsonObject cfg = d.getAsJsonObject("pointConfig");
        if (l(m, field + "_edit_time") == 0 && str(m, field).isEmpty() && !value.isEmpty() && "1".equals(str(cfg, "perfect_information_switch")))
            m.addProperty("point", i(m, "point") + i(cfg, field));
        m.addProperty(field, value);
        m.addProperty(field + "_edit_time", now());
    }

    private String newMobileError(JsonObject m, String mobile, String smsCode) {
        if (!isMobile(mobile)) return "手机号格式不正确";
        JsonObject owner = find(arr("members"), "mobile", mobile);
        if (owner != null && owner != m) return "该手机号已被其他账号绑定";
        return code(mobile, smsCode) == null ? codeError(mobile, smsCode) : null;
    }

    private void setMobile(JsonObject m, String mobile) {
        reward(m, "mobile", mobile);
        if (str(m, "member_name").matches("u\\d+")) m.addProperty("member_name", "u" + mobile);
    }

    private static final String[] PUBLIC = {"member_id", "member_code", "member_name", "member_nickname", "member_sn", "mobile", "head_pic",
            "site_code", "birthday", "sex", "qq", "wx", "wb", "create_time", "channel_sources", "login_type"};

    private JsonObject user(JsonObject m, String token, boolean first) {
        JsonObject o = new JsonObject();
        for (String k : PUBLIC) if (m.has(k)) o.add(k, m.get(k).deepCopy());
        o.addProperty("token", token);
        o.addProperty("is_first_login", first);
        return o;
    }

    private JsonObject loginData(JsonObject m, String token, boolean first) {
        JsonObject o = new JsonObject();
        o.add("member_info", user(m, token, first));
        o.addProperty("token", token);
        o.addProperty("appname", "zshnmlayhk");
        return o;
    }

    private JsonObject info(JsonObject m) {
        JsonObject o = user(m, null, false);
        o.remove("token");
        for (String k : new String[]{"sex_edit_time", "birthday_edit_time", "mobile_edit_time", "wb_edit_time", "wx_edit_time", "qq_edit_time"})
            o.addProperty(k, l(m, k));
        for (String k : new String[]{"point", "is_certification", "member_real_name", "idcard_number", "pic_idcard_z", "pic_idcard_f", "other_info"})
            o.add(k, m.has(k) ? m.get(k).deepCopy() : com.google.gson.JsonNull.INSTANCE);
        o.add("point_config", d.getAsJsonObject("pointConfig").deepCopy());
        return o;
    }

    /**
     * The sign-in card: "loop" the seven days' points, "today_num" the place of the next sign in the cycle
     * (1-7, one past the days done), "today_is_sign" whether today's sign-in is still open, "sign_num" the
     * run of days in a row, and "sign"/"cycle_point"/"extra_point"/"all_sign_point" what the next sign earns.
     */
    private JsonObject signState(JsonObject m) {
        Set<String> days = new HashSet<>();
        for (JsonElement e : arr("ucSigns")) if (i(e.getAsJsonObject(), "member_id") == i(m, "member_id")) days.add(str(e.getAsJsonObject(), "date"));
        LocalDate today = LocalDate.now(ZONE);
        boolean signed = days.contains(today.toString());
        int run = 0;
        for (LocalDate day = signed ? today : today.minusDays(1); days.contains(day.toString()); day = day.minusDays(1)) run++;
        int done = signed ? (run - 1) % 7 + 1 : run % 7;
        JsonObject cfg = d.getAsJsonObject("sign"), o = new JsonObject();
        JsonArray loop = cfg.getAsJsonArray("loop");
        int base = loop.get(signed ? done - 1 : done).getAsInt();
        int cycle = !signed && done == 6 ? i(cfg, "cycle_point") : 0;
        int extra = signed ? 0 : i(cfg.getAsJsonObject("extra"), String.valueOf(run + 1));
        o.add("loop", loop.deepCopy());
        o.addProperty("sign_num", run);
        o.addProperty("today_num", done + 1);
        o.addProperty("today_is_sign", !signed);
        o.addProperty("sign", base);
        o.addProperty("cycle_point", cycle);
        o.addProperty("extra_point", extra);
        o.addProperty("all_sign_point", signed ? 0 : base + cycle + extra);
        o.add("rule", cfg.get("rule"));
        return o;
    }

    // ---- SMS code checks ----

    /** The live, unused code sent to the mobile that matches; it is used up by this call. */
    private JsonObject code(String mobile, String code) {
        for (JsonElement e : arr("smsCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "mobile").equals(mobile) && str(c, "code").equals(code) && !c.get("used").getAsBoolean() && now() <= l(c, "expires")) {
                c.addProperty("used", true);
                return c;
            }
        }
        return null;
    }

    private String codeError(String mobile, String code) {
        if (code == null || code.isEmpty()) return "请输入验证码";
        for (JsonElement e : arr("smsCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "mobile").equals(mobile) && str(c, "code").equals(code))
                return c.get("used").getAsBoolean() ? "验证码已使用，请重新获取" : "验证码已过期，请重新获取";
        }
        return "验证码错误";
    }

    // ---- list helpers ----

    private JsonObject memberList(StandInServer.Request r, String key, String idKey, boolean timeList) {
        JsonObject m = member(r);
        if (m == null) return expired(r);
        Integer type = r.intParam("type");
        List<JsonObject> list = mine(arr(key), m, x -> type == null || i(x, "type") == type);
        list.sort((a, b) -> Long.compare(l(b, "create_time"), l(a, "create_time")));
        JsonObject out = page(list, r, "totla_page", idKey);
        if (timeList) {
            Set<String> dates = new java.util.LinkedHashSet<>();
            for (JsonElement e : out.getAsJsonObject("data").getAsJsonArray("list"))
                dates.add(java.time.Instant.ofEpochSecond(l(e.getAsJsonObject(), "create_time")).atZone(ZONE).toLocalDate().toString());
            JsonArray a = new JsonArray();
            for (String day : dates) a.add(day);
            out.getAsJsonObject("data").add("time_list", a);
        }
        return out;
    }

    /** Pages a list by "index" or "page" (from 1) and "page_size"/"limit": data {<totalKey>, total, list}. */
    private JsonObject page(List<JsonObject> list, StandInServer.Request r, String totalKey, String idKey) {
        Integer index = r.intParam("index") != null ? r.intParam("index") : r.intParam("page");
        Integer size = r.intParam("page_size") != null ? r.intParam("page_size") : r.intParam("limit");
        int per = size == null || size < 1 ? 10 : size, current = index == null || index < 1 ? 1 : index;
        JsonArray rows = new JsonArray();
        for (int n = (current - 1) * per; n < list.size() && n < current * per; n++) {
            JsonObject o = list.get(n).deepCopy();
            o.remove("member_id");
            if (idKey != null) o.addProperty(idKey, str(list.get(n), idKey));
            rows.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty(totalKey, (list.size() + per - 1) / per);
        out.addProperty("total", list.size());
        out.add("list", rows);
        return res(200, "ok", "data", out);
    }

    private JsonObject addItem(StandInServer.Request r, String key, String idKey) {
        JsonObject m = member(r);
        if (m == null) return expired(r);
        if (p(r, "title").isEmpty()) return res(400, "title required");
        String article = p(r, "article_id"), app = p(r, "app_id");
        boolean star = key.equals("stars");
        if (!article.isEmpty()) {
            Predicate<JsonObject> same = x -> i(x, "member_id") == i(m, "member_id") && str(x, "article_id").equals(article) && str(x, "app_id").equals(app);
            if (star && !mine(arr(key), m, same).isEmpty()) return res(400, "已经收藏过了");
            remove(arr(key), same);
        }
        JsonObject o = new JsonObject();
        o.addProperty(idKey, nextId(arr(key), idKey));
        o.add("member_id", m.get("member_id"));
        o.addProperty("article_id", article);
        o.addProperty("app_id", app);
        o.addProperty("type", r.intParam("type") == null ? 1 : r.intParam("type"));
        o.addProperty("title", p(r, "title"));
        o.addProperty("pic", p(r, "pic"));
        String extend = p(r, "extend");
        if (extend.isEmpty()) {
            JsonObject android = new JsonObject(), e = new JsonObject();
            android.addProperty("native", "1".equals(p(r, "native")) || "true".equals(p(r, "native")));
            android.addProperty("src", p(r, "src"));
            android.addProperty("paramStr", p(r, "paramStr"));
            android.addProperty("wwwFolder", p(r, "wwwFolder"));
            e.add("androidInfo", android);
            extend = e.toString();
        }
        o.addProperty("extend", extend);
        o.addProperty("create_time", now());
        arr(key).add(o);
        JsonObject out = new JsonObject();
        out.add(idKey, o.get(idKey));
        return res(200, star ? "收藏成功" : "添加成功", "data", out);
    }

    /** Deletes the member's items whose ids are listed ("3,5"; blanks skipped). */
    private JsonObject deleteItems(StandInServer.Request r, String key, String idKey) {
        JsonObject m = member(r);
        if (m == null) return expired(r);
        Set<String> ids = new HashSet<>();
        for (String id : p(r, idKey).split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) return res(400, "请选择要删除的内容");
        int n = remove(arr(key), x -> i(x, "member_id") == i(m, "member_id") && ids.contains(str(x, idKey)));
        return n == 0 ? res(404, "内容不存在") : res(200, "删除成功");
    }

    private JsonObject messageState(JsonObject m, int push, boolean create) {
        for (JsonElement e : arr("ucMessageStates")) {
            JsonObject st = e.getAsJsonObject();
            if (i(st, "member_id") == i(m, "member_id") && i(st, "push_id") == push) return st;
        }
        if (!create) return null;
        JsonObject st = new JsonObject();
        st.add("member_id", m.get("member_id"));
        st.addProperty("push_id", push);
        arr("ucMessageStates").add(st);
        return st;
    }

    // ---- uploads ----

    private String store(byte[] bytes, String ext) {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + (ext.equals("jpeg") ? "jpg" : ext);
        uploads.put(name, bytes);
        return "/uploads/" + name;
    }

    /** The part named "file" of a multipart body: {bytes, extension}, or null. */
    private static byte[][] filePart(StandInServer.Request r) {
        String ct = String.valueOf(r.header("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/") || b < 0) return null;
        byte[] body = r.bytes, sep = ("--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, sep, 0); start >= 0; ) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start + sep.length);
            if (headEnd < 0 || next < 0) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"[^\"]*?(?:\\.([A-Za-z0-9]+))?\"").matcher(head);
            if (head.contains("name=\"file\"") && f.find()) {
                String ext = f.group(1) == null ? "" : f.group(1).toLowerCase(Locale.ROOT);
                return new byte[][]{java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2), ext.getBytes(StandardCharsets.UTF_8)};
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int n = Math.max(from, 0); n <= a.length - p.length; n++) {
            for (int k = 0; k < p.length; k++) if (a[n + k] != p[k]) continue outer;
            return n;
        }
        return -1;
    }

    private static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int n = 0; n < 17; n++) sum += (id.charAt(n) - '0') * w[n];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ---- small helpers ----

    private JsonObject html(StandInServer.Request r, JsonObject pages, String file) {
        String name = file.endsWith(".html") ? file.substring(0, file.length() - 5) : "";
        boolean found = pages.has(name);
        r.raw(found ? 200 : 404, "text/html; charset=utf-8",
                (found ? pages.get(name).getAsString() : "<html><body>404 page not found</body></html>").getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private static List<JsonObject> sorted(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (i(e.getAsJsonObject(), "status") == 1) out.add(e.getAsJsonObject());
        out.sort((x, y) -> i(x, "sort") - i(y, "sort"));
        return out;
    }

    private List<JsonObject> mine(JsonArray a, JsonObject m, Predicate<JsonObject> also) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (i(e.getAsJsonObject(), "member_id") == i(m, "member_id") && also.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static int remove(JsonArray a, Predicate<JsonObject> which) {
        int n = 0;
        for (int k = a.size() - 1; k >= 0; k--) if (which.test(a.get(k).getAsJsonObject())) { a.remove(k); n++; }
        return n;
    }

    private JsonArray arr(String k) {
        return data.getAsJsonArray(k);
    }

    private static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    private static JsonObject find(JsonArray a, String k, String v) {
        if (v == null || v.isEmpty()) return null;
        for (JsonElement e : a) if (v.equals(str(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        return null;
    }

    private static int type(StandInServer.Request r) {
        Integer t = r.intParam("type");
        return t == null || t < 1 || t > 3 ? 0 : t;
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    private static String p(StandInServer.Request r, String k) {
        String v = r.param(k);
        return v == null ? "" : v;
    }

    private static long l(JsonObject o, String k) {
        try { return Long.parseLong(str(o, k).trim()); } catch (RuntimeException x) { return 0; }
    }

    private static int nextId(JsonArray a, String k) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, i(e.getAsJsonObject(), k));
        return max + 1;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject emptyData(JsonElement answer) {
        JsonObject o = answer.getAsJsonObject();
        if (!o.has("data")) o.add("data", new JsonObject());
        return o;
    }

    private static JsonObject res(int code, String msg) {
        return StandInServer.res(code, msg);
    }

    private static JsonObject res(int code, String msg, String key, JsonElement value) {
        return StandInServer.res(code, msg, key, value);
    }
}
