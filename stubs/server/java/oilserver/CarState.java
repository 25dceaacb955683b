package oilserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Cars, their RFID tags and no-sense pay switches, and each user's no-sense pay agreement. */
public class CarState {
    public static class Car {
        public String Car_Id, phone, Plate_Number, Define_Oil = "", Feel_Flag = "2", status = "0", serial_no = "", order_id = "", refuel_status = "";
    }

    public final List<Car> cars = new ArrayList<>();
    /** Phones that signed the no-sense pay agreement. */
    public final Set<String> signed = new HashSet<>();
    public final Map<String, String[]> payOrder = new HashMap<>();
    int nextCar;

    void reset(JsonObject seed) {
        cars.clear();
        signed.clear();
        payOrder.clear();
        nextCar = 100;
        if (seed.has("cars")) cars.addAll(Arrays.asList(new Gson().fromJson(seed.get("cars"), Car[].class)));
    }

    public List<Car> of(String phone) {
        List<Car> l = new ArrayList<>();
        for (Car c : cars) if (c.phone.equals(phone)) l.add(c);
        return l;
    }

    public Car car(String phone, String id) throws OilServer.Refusal {
        for (Car c : cars) if (c.phone.equals(phone) && c.Car_Id.equals(id)) return c;
        throw new OilServer.Refusal("6001", "车辆不存在");
    }
}
