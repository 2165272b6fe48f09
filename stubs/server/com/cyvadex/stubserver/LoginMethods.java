/*
 * Stand-in for the app's server (not the real one): accounts.
 */
package com.cyvadex.stubserver;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts: table "users", one row per account, keyed by username (the phone number). Fields:
 * the LoginRetInfo/UserVo names (username, mobile, realname, userface, groupid, depart, sex,
 * birthday, danwei, zhiwu, dangpai, tuisongflag, isuser (1 personal, 0 company), companyclass),
 * plus password, areadepartid, tokenstring (made at the first login), token (chat token), openid and
 * threetype (third-party binding); a company account (isuser 0) also has companyname, companyaddress,
 * license, companycode, companypeople, operatorname, phone. The row's "id" is the userid. Seed
 * accounts may come from the data file. Verification codes: table "codes" {phone, code, type};
 * a code that passed usercheckcode leaves a row in "verified" {phone}, which one password reset
 * without the old password uses up.
 *
 * Methods of this area (login/, WelcomActivity, start-up):
 *   regisusersend, usercheckcode, regisuser, CheckLogin, updateusercode, threelogin, newpwdreset,
 *   getareadepartlist (the units of table "districts": areadepartid, areaname), regiscompanyuser
 */
final class LoginMethods {

	private static final Random RANDOM = new Random();

	private LoginMethods() {
	}

	static void register(Router r) {
		r.add("regisusersend", LoginMethods::sendCode);
		r.add("usercheckcode", LoginMethods::checkCode);
		r.add("regisuser", LoginMethods::register);
		r.add("CheckLogin", LoginMethods::login);
		r.add("updateusercode", LoginMethods::updateUserCode);
		r.add("threelogin", LoginMethods::threeLogin);
		r.add("newpwdreset", LoginMethods::resetPassword);
		r.add("getareadepartlist", req -> Reply.list(req.store.table("districts")));
		r.add("regiscompanyuser", LoginMethods::registerCompany);
	}

	/**
	 * The account a request comes from: the user holding one of its tokenstring values (the app
	 * may send "" and the real one), else the one named by username, else by userid; or null.
	 */
	static Map<String, Object> currentUser(Request req) {
		for (String token : req.all("tokenstring")) {
			if (token.isEmpty()) continue;
			Map<String, Object> u = req.store.find("users", "tokenstring", token);
			if (u != null) return u;
		}
		if (!req.get("username").isEmpty()) {
			Map<String, Object> u = req.store.find("users", "username", req.get("username"));
			if (u != null) return u;
		}
		return req.get("userid").isEmpty() ? null : req.store.find("users", "id", req.get("userid"));
	}

	/** The fields a new account starts with (and a seed account gets, where it has none, at login). */
	private static Map<String, Object> defaults() {
		return Store.row("userface", "", "groupid", 1, "depart", "", "sex", "", "birthday", "", "danwei", "",
				"zhiwu", "", "dangpai", "", "tuisongflag", 1, "isuser", 1, "companyclass", 0, "areadepartid", "",
				"tokenstring", "", "token", UUID.randomUUID().toString(), "createdate", Store.now());
	}

	/** Adds an account with the default fields; the caller fills in the rest. */
	static Map<String, Object> addAccount(Store store, String username, String password, String realname) {
		Map<String, Object> u = defaults();
		u.put("username", username);
		u.put("mobile", username);
		u.put("password", password);
		u.put("realname", realname);
		return store.insert("users", u);
	}

	/** The LoginRetInfo reply for an account that logs in; its tokenstring is made at the first login. */
	static Map<String, Object> loginReply(Map<String, Object> u) {
		for (Map.Entry<String, Object> e : defaults().entrySet()) u.putIfAbsent(e.getKey(), e.getValue());
		u.putIfAbsent("mobile", u.get("username"));
		if ("".equals(u.get("tokenstring"))) u.put("tokenstring", UUID.randomUUID().toString());
		Map<String, Object> reply = Reply.ok("登录成功");
		reply.put("userid", u.get("id"));
		for (String f : new String[] {"username", "userface", "groupid", "depart", "mobile", "realname",
				"tokenstring", "sex", "birthday", "danwei", "zhiwu", "dangpai", "tuisongflag", "token",
				"isuser", "companyclass"}) {
			reply.put(f, u.get(f));
		}
		return reply;
	}

	static String lastCode(Store store, String phone) {
		List<Map<String, Object>> codes = store.filter("codes", "phone", phone);
		return codes.isEmpty() ? null : String.valueOf(codes.get(codes.size() - 1).get("code"));
	}

	/** regisusersend: phonecode, type (1 register, 2 bind, 3 forgotten password, 4 change, 5 company). */
	private static Object sendCode(Request req) {
		String phone = req.get("phonecode"), type = req.get("type");
		if (phone.isEmpty()) return Reply.fail("请输入手机号码");
		boolean known = req.store.find("users", "username", phone) != null;
		if (known && ("1".equals(type) || "5".equals(type))) return Reply.fail("该手机号码已注册");
		if (!known && ("3".equals(type) || "4".equals(type))) return Reply.fail("该手机号码未注册");
		String code = String.format("%04d", RANDOM.nextInt(10000));
		req.store.insert("codes", Store.row("phone", phone, "code", code, "type", type));
		System.out.println("StubServer: verification code for " + phone + ": " + code);
		return Reply.ok("验证码已发送");
	}

	/**
	 * usercheckcode: phonecode, checkcode, type; for type 2 also openid and threetype, which are
	 * bound to the phone's account (made when there is none). returnstring = the username.
	 */
	private static Object checkCode(Request req) {
		String phone = req.get("phonecode");
		String code = lastCode(req.store, phone);
		if (code == null || !code.equals(req.get("checkcode"))) return Reply.fail("验证码错误");
		if ("2".equals(req.get("type"))) {
			Map<String, Object> u = req.store.find("users", "username", phone);
			if (u == null) u = addAccount(req.store, phone, "", phone);
			u.put("openid", req.get("openid"));
			u.put("threetype", req.get("threetype"));
		}
		req.store.insert("verified", Store.row("phone", phone));
		Map<String, Object> reply = Reply.ok("验证成功");
		reply.put("returnstring", phone);
		return reply;
	}

	/** regisuser: username (phone), realname, password, areadepartid. */
	private static Object register(Request req) {
		String username = req.get("username");
		if (username.isEmpty() || req.get("password").isEmpty()) return Reply.fail("请填写手机号码和密码");
		if (req.store.find("users", "username", username) != null) return Reply.fail("该手机号码已注册");
		Map<String, Object> u = addAccount(req.store, username, req.get("password"), req.get("realname"));
		u.put("areadepartid", req.get("areadepartid"));
		return Reply.ok("注册成功");
	}

	/** CheckLogin: userName, passWord. */
	private static Object login(Request req) {
		Map<String, Object> u = req.store.find("users", "username", req.get("userName"));
		if (u == null || !Store.same(u.get("password"), req.get("passWord"))) {
			return Reply.fail("用户名或密码错误");
		}
		return loginReply(u);
	}

	/**
	 * updateusercode: username, identificationcode, platform, modelname, systemversion (push
	 * registration) of the account of the request's tokenstring (a third-party login sends no username).
	 */
	private static Object updateUserCode(Request req) {
		Map<String, Object> u = currentUser(req);
		if (u == null) return Reply.fail("用户不存在");
		for (String f : new String[] {"identificationcode", "platform", "modelname", "systemversion"}) {
			u.put(f, req.get(f));
		}
		return Reply.ok("");
	}

	/** threelogin: openid, threetype; the account bound to them logs in, else a failure (the app then binds a phone). */
	private static Object threeLogin(Request req) {
		String openid = req.get("openid"), threetype = req.get("threetype");
		if (!openid.isEmpty()) {
			for (Map<String, Object> u : req.store.filter("users", "openid", openid)) {
				if (Store.same(u.get("threetype"), threetype)) return loginReply(u);
			}
		}
		return Reply.fail("该账号未绑定手机号码");
	}

	/**
	 * newpwdreset: username, newpwd, oldpwd. With oldpwd (change) it must be the password; without
	 * (forgotten) the username's phone must have passed usercheckcode just before.
	 */
	private static Object resetPassword(Request req) {
		Map<String, Object> u = req.store.find("users", "username", req.get("username"));
		if (u == null) return Reply.fail("用户不存在");
		if (req.get("newpwd").isEmpty()) return Reply.fail("请输入新密码");
		String oldpwd = req.get("oldpwd");
		if (!oldpwd.isEmpty() && !Store.same(u.get("password"), oldpwd)) return Reply.fail("旧密码错误");
		if (oldpwd.isEmpty() && req.store.remove("verified", v -> Store.same(v.get("phone"), u.get("username"))) == 0) {
			return Reply.fail("请先验证手机号码");
		}
		u.put("password", req.get("newpwd"));
		return Reply.ok("密码修改成功");
	}

	/**
	 * regiscompanyuser: username (phone), realname (contact), companyname, companyclass (1-based type),
	 * companyaddress, license (uploaded paths, comma-separated), companycode, companypeople,
	 * operatorname, mobile, phone (operator's), password, areadepartid. Makes a company account.
	 */
	private static Object registerCompany(Request req) {
		String username = req.get("username");
		if (username.isEmpty() || req.get("password").isEmpty()) return Reply.fail("请填写手机号码和密码");
		if (req.store.find("users", "username", username) != null) return Reply.fail("该手机号码已注册");
		if (req.get("license").isEmpty()) return Reply.fail("请上传营业执照照片");
		Map<String, Object> u = addAccount(req.store, username, req.get("password"), req.get("realname"));
		u.put("isuser", 0);
		u.put("companyclass", req.getInt("companyclass", 0));
		u.put("mobile", req.get("mobile").isEmpty() ? username : req.get("mobile"));
		for (String f : new String[] {"companyname", "companyaddress", "license", "companycode", "companypeople",
				"operatorname", "phone", "areadepartid"}) {
			u.put(f, req.get(f));
		}
		return Reply.ok("注册成功，请等待审核");
	}
}
