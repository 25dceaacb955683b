package oilserver;

import com.google.gson.JsonObject;
import com.zendeto.framework.comm.CommandBean;

import java.util.UUID;

/** SMS codes, registration, log-in, log-out and password reset. */
class UserHandlers {

    static void register(OilServer s) {
        s.on(CommandBean.VERIFICATION_CODE, UserHandlers::phoneCode);
        s.on(CommandBean.SEND_CODE, UserHandlers::bankCode);
        s.on(CommandBean.USER_REG, UserHandlers::reg);
        s.on(CommandBean.USER_LOGIN, UserHandlers::login);
        s.on(CommandBean.USER_LOGIN_OUT, UserHandlers::loginOut);
        s.on(CommandBean.BACKPWD, UserHandlers::resetPwd);
    }

    /** Type "1" registers a new phone and "7" binds a new login phone (both unregistered); the others are for registered phones. */
    static Object phoneCode(OilServer.Request r) throws OilServer.Refusal {
        String phone = r.str("Phone");
        if (!phone.matches("1\\d{10}")) throw new OilServer.Refusal("1006", "手机号码格式不正确");
        if ("7".equals(r.str("Type")) && r.state.users.containsKey(phone)) throw new OilServer.Refusal("1005", "该手机号已注册");
        if (!"1".equals(r.str("Type")) && !"7".equals(r.str("Type"))) known(r, phone);
        r.state.issueCode(phone);
        return null;
    }

    static Object bankCode(OilServer.Request r) throws OilServer.Refusal {
        r.user();
        String taskId = UUID.randomUUID().toString().replace("-", "");
        r.state.issueCode(taskId);
        JsonObject body = new JsonObject();
        body.addProperty("messageTaskId", taskId);
        return body;
    }

    static Object reg(OilServer.Request r) throws OilServer.Refusal {
        String phone = r.str("Phone");
        if (r.state.users.containsKey(phone)) throw new OilServer.Refusal("1005", "该手机号已注册");
        r.state.useCode(phone, r.str("SmsCode"));
        r.state.addUser(phone, r.str("Password"));
        return new JsonObject();
    }

    static Object login(OilServer.Request r) throws OilServer.Refusal {
        State.User u = known(r, r.str("LoginId"));
        if ("2".equals(r.str("LoginType"))) {
            r.state.useCode(u.phone, r.str("SmsCode"));
        } else if (!r.state.passwordMatches(u, r.str("Password"))) {
            throw new OilServer.Refusal("1003", "密码错误，请重新输入");
        }
        JsonObject body = new JsonObject();
        body.addProperty("tokenId", r.state.newToken(u));
        body.addProperty("userId", u.id);
        body.addProperty("phone", u.phone);
        body.addProperty("email", u.email);
        body.addProperty("userName", u.userName);
        body.addProperty("userStatus", u.userStatus);
        body.addProperty("certStatus", BankHandlers.certStatus(r.state, u));
        body.addProperty("bio_type", "0");
        body.addProperty("is_change", "0");
        return body;
    }

    static Object loginOut(OilServer.Request r) {
        r.state.tokens.remove(r.str("TokenId"));
        return null;
    }

    static Object resetPwd(OilServer.Request r) throws OilServer.Refusal {
        State.User u = known(r, r.str("Phone"));
        r.state.useCode(u.phone, r.str("SmsCode"));
        r.state.setPassword(u, r.str("Password"));
        return null;
    }

    private static State.User known(OilServer.Request r, String phone) throws OilServer.Refusal {
        State.User u = r.state.users.get(phone);
        if (u == null) throw new OilServer.Refusal("1002", "该手机号未注册");
        return u;
    }
}
