package oilserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendeto.framework.comm.CommandBean;

import java.util.Arrays;

/** No-sense pay: agreement, cars, per-car switch, RFID tags, deduction order. */
class CarHandlers {

    static void register(OilServer s) {
        s.on(CommandBean.NO_SENSE_PAY_PROTOCOL_STATUS, CarHandlers::protocolStatus);
        s.on(CommandBean.NO_SENSE_PAY_LIST, CarHandlers::sign);
        s.on(CommandBean.CAR_LIST, CarHandlers::list);
        s.on(CommandBean.CAR_ADD, CarHandlers::add);
        s.on(CommandBean.CAR_REMOVE, CarHandlers::remove);
        s.on(CommandBean.OPEN_CAR_NO_SENSE_PAY, CarHandlers::carSwitch);
        s.on(CommandBean.BIND_RFID, CarHandlers::bind);
        s.on(CommandBean.NO_SENSE_PAY_ORDER_LIST, CarHandlers::payOrder);
    }

    private static CarState cars(OilServer.Request r) {
        return r.state.cars;
    }

    static Object protocolStatus(OilServer.Request r) throws OilServer.Refusal {
        JsonObject body = new JsonObject();
        body.addProperty("Feel_Flag", cars(r).signed.contains(r.user().phone) ? "1" : "2");
        return body;
    }

    static Object sign(OilServer.Request r) throws OilServer.Refusal {
        String phone = r.user().phone;
        if ("1".equals(r.str("Feel_Flag"))) cars(r).signed.add(phone);
        else cars(r).signed.remove(phone);
        return null;
    }

    static Object list(OilServer.Request r) throws OilServer.Refusal {
        JsonObject body = new JsonObject();
        body.add("listArr", new com.google.gson.Gson().toJsonTree(cars(r).of(r.user().phone)));
        return body;
    }

    static Object add(OilServer.Request r) throws OilServer.Refusal {
        String phone = r.user().phone, plate = r.str("Plate_Number").toUpperCase();
        if (!plate.matches("\\p{IsHan}[A-Z][A-Z0-9]{5,6}")) throw new OilServer.Refusal("6002", "车牌不正确");
        for (CarState.Car c : cars(r).cars) if (c.Plate_Number.equals(plate)) throw new OilServer.Refusal("6003", "该车牌已被绑定");
        if (cars(r).of(phone).size() >= 3) throw new OilServer.Refusal("6004", "最多可添加3辆车");
        CarState.Car c = new CarState.Car();
        c.Car_Id = "C" + (++cars(r).nextCar);
        c.phone = phone;
        c.Plate_Number = plate;
        c.Define_Oil = r.str("Define_Oil");
        c.Feel_Flag = "1".equals(r.str("Feel_Flag")) ? "1" : "2";
        cars(r).cars.add(c);
        return c;
    }

    static Object remove(OilServer.Request r) throws OilServer.Refusal {
        CarState.Car c = cars(r).car(r.user().phone, r.str("Car_Id"));
        if (Arrays.asList("1", "2", "3", "5").contains(c.refuel_status)) throw new OilServer.Refusal("6005", "当前车辆正在加油，暂时不可删除车辆信息");
        cars(r).cars.remove(c);
        return null;
    }

    static Object carSwitch(OilServer.Request r) throws OilServer.Refusal {
        CarState.Car c = cars(r).car(r.user().phone, r.str("Car_Id"));
        c.Feel_Flag = "1".equals(r.str("Feel_Flag")) ? "1" : "2";
        return null;
    }

    /** op_type "1" binds the scanned tag serial_no (checking the pay password), "2" unbinds. */
    static Object bind(OilServer.Request r) throws OilServer.Refusal {
        CarState.Car c = cars(r).car(r.user().phone, r.str("car_id"));
        if ("2".equals(r.str("op_type"))) {
            c.status = "0";
            c.serial_no = "";
            return null;
        }
        PayHandlers.checkPayPwd(r, r.str("pay_pwd"));
        String serial = r.str("serial_no");
        if (serial.isEmpty()) throw new OilServer.Refusal("6006", "标签信息不完整");
        for (CarState.Car o : cars(r).cars) if (serial.equals(o.serial_no) && o != c) throw new OilServer.Refusal("6007", "该标签已绑定其他车辆");
        c.status = "1";
        c.serial_no = serial;
        return null;
    }

    static Object payOrder(OilServer.Request r) throws OilServer.Refusal {
        String[] order = cars(r).payOrder.getOrDefault(r.user().phone, new String[]{"油卡余额", "银行卡"});
        JsonArray a = new JsonArray();
        for (int i = 0; i < order.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("pay_name", order[i]);
            o.addProperty("sort", "" + (i + 1));
            a.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("listArr", a);
        return body;
    }
}
