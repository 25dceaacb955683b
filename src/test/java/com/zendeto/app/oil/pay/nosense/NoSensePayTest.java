/*
 * Robolectric tests of the no-sense pay screens, run signed in against the test server held by
 * SignedInTest. Each test sets up records in server.state.cars, drives the screens by tapping
 * labels and dialog keys, and then checks toasts, started intents, or the records the server
 * keeps. The pay password is entered one digit at a time through dialog keys. The tests cover
 * routing by the signed agreement, the introduction's checks, plate entry and car adding, the list
 * and car-screen switches, and the car details screen.
 */
package com.zendeto.app.oil.pay.nosense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.data.rec.CarBean;
import com.zendeto.app.oil.pay.ScanPayActivity;
import com.zendeto.app.oil.personal.car.AddCarNumActivity;
import com.zendeto.app.oil.personal.car.MyCarListActivity;
import com.zendeto.app.oil.personal.car.SetCarNoSenseStatusActivity;
import com.zendeto.app.oil.personal.safe.SetPayPwdActivity;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NoSensePayTest extends SignedInTest {

    @Test
    public void entryRoutesByTheAgreement() {
        // With PHONE not in the signed set, the check screen finishes and routes to the
        // description screen.
        NoSensePayCheckActivity a = start(NoSensePayCheckActivity.class, intent(NoSensePayCheckActivity.class));
        idleUntil(a::isFinishing);
        next(a, NoSensePayDescriptionActivity.class);
        // Marking PHONE as signed makes a fresh check screen route to the car list instead.
        server.state.cars.signed.add(PHONE);
        NoSensePayCheckActivity b = start(NoSensePayCheckActivity.class, intent(NoSensePayCheckActivity.class));
        idleUntil(b::isFinishing);
        next(b, NoSensePayCarListActivity.class);
    }

    @Test
    public void introductionNeedsTheAgreementAndAPayPassword() {
        // "0" means no pay password is set, so opening with the agreement checked first leads
        // through a confirm dialog to SetPayPwdActivity.
        SpManager.getInstance().getUserPreferences().setHasPayPwd("0");
        NoSensePayDescriptionActivity a = start(NoSensePayDescriptionActivity.class, intent(NoSensePayDescriptionActivity.class));
        // An unchecked agreement box blocks opening and shows a toast before any other check.
        a.<CheckBox>findViewById(R.id.checkbox).setChecked(false);
        click(a, "开通");
        assertEquals("请阅读并勾选服务协议才能开通", ShadowToast.getTextOfLatestToast());
        a.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        click(a, "开通");
        clickInDialog("确定");
        // Idling the main looper lets the navigation queued by the dialog's confirm run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        next(a, SetPayPwdActivity.class);
        SpManager.getInstance().getUserPreferences().setHasPayPwd("1");
        click(a, "开通");
        // Once the flag is "1", opening goes straight to adding a plate and marks it as the first
        // car.
        assertTrue(next(a, AddCarNumActivity.class).getBooleanExtra("isFirst", false));
    }

    /**
     * Keys are tapped by their labels inside the keyboard's recyclerView in the order given, so
     * the province character comes first.
     */
    private static void keys(AddCarNumActivity a, String... keys) {
        for (String k : keys) {
            row(a, R.id.recyclerView, 0);
            clickIn(a.findViewById(R.id.recyclerView), k);
        }
    }

    @Test
    public void plateKeyboardRefusesBadPlatesAndAddsTheCarWithItsOilType() {
        AddCarNumActivity a = start(AddCarNumActivity.class, intent(AddCarNumActivity.class));
        // An empty plate is refused before any length or format check.
        click(a, "确定");
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        // Two characters fail the length check.
        keys(a, "皖", "A");
        click(a, "确定");
        assertEquals("车牌长度不符", ShadowToast.getTextOfLatestToast());
        AddCarNumActivity b = start(AddCarNumActivity.class, intent(AddCarNumActivity.class));
        // A province followed by six digits passes the length check but is refused as a malformed
        // plate.
        keys(b, "皖", "1", "2", "3", "4", "5", "6");
        click(b, "确定");
        assertEquals("车牌不正确", ShadowToast.getTextOfLatestToast());
        AddCarNumActivity c = start(AddCarNumActivity.class, intent(AddCarNumActivity.class));
        // Choosing the new-energy layout makes room for the eight characters typed next, and the
        // car is saved with Define_Oil "新能源".
        c.findViewById(R.id.newEnergyLayout).performClick();
        keys(c, "皖", "A", "1", "2", "3", "4", "5", "6");
        click(c, "确定");
        // The pay password flag is set so that confirming on FreeSecretActivity asks for the
        // password through the dialog keys.
        SpManager.getInstance().getUserPreferences().setHasPayPwd("1");
        FreeSecretActivity f = start(FreeSecretActivity.class, next(c, FreeSecretActivity.class));
        click(f, "确认");
        for (char k : "135792".toCharArray()) clickInDialog("" + k);
        idleUntil(f::isFinishing);
        // The seeded car stays at index 0, so the newly added car is read from index 1.
        assertEquals("皖A123456 新能源", server.state.cars.cars.get(1).Plate_Number + " " + server.state.cars.cars.get(1).Define_Oil);
        NoSensePayCarListActivity l = start(NoSensePayCarListActivity.class, next(f, NoSensePayCarListActivity.class));
        idleUntil(() -> rows(l, R.id.recyclerView).size() == 3);
        click(l, "添加车牌");
        // Adding a plate from the no-sense car list passes type "1" to AddCarNumActivity.
        assertEquals("1", next(l, AddCarNumActivity.class).getStringExtra("type"));
        // With fromInt 1 the car list shows both cars, and tapping a plate opens the details
        // screen carrying that car's CarBean.
        MyCarListActivity m = start(MyCarListActivity.class, intent(MyCarListActivity.class).putExtra("fromInt", 1));
        idleUntil(() -> rows(m, R.id.recyclerView).size() == 2);
        click(m, "皖A123456");
        assertEquals("皖A123456", ((CarBean) next(m, CarMessageActivity.class).getSerializableExtra("bean")).getPlate_Number());
    }

    @Test
    public void cancelAddsTheCarWithoutNoSensePay() {
        SpManager.getInstance().getUserPreferences().setHasPayPwd("1");
        // The extras stand in for what AddCarNumActivity passes: the plate, its oil type, and
        // whether it is the first car.
        FreeSecretActivity f = start(FreeSecretActivity.class, intent(FreeSecretActivity.class)
                .putExtra("carNum", "皖A654321").putExtra("carOilType", "燃油车").putExtra("isFirst", false));
        // Cancelling still asks for the pay password before the car is added.
        click(f, "取消");
        for (char k : "135792".toCharArray()) clickInDialog("" + k);
        idleUntil(f::isFinishing);
        // The car is stored with Feel_Flag "2", the same value the switch tests reach when
        // no-sense pay is turned off.
        assertEquals("皖A654321 2", server.state.cars.cars.get(1).Plate_Number + " " + server.state.cars.cars.get(1).Feel_Flag);
    }

    @Test
    public void carListSwitchKeepsItsStateWhenTheChangeFails() {
        // The controller is built here, not through start, so the test can pause and resume the
        // activity later.
        ActivityController<NoSensePayCarListActivity> c = Robolectric.buildActivity(NoSensePayCarListActivity.class, intent(NoSensePayCarListActivity.class)).setup();
        NoSensePayCarListActivity a = c.get();
        idleUntil(() -> rows(a, R.id.recyclerView).size() == 2);
        ToggleButton toggle = row(a, R.id.recyclerView, 0).findViewById(R.id.toggleButton);
        // Giving the server's car a different id leaves the screen's id unknown to the server, so
        // the change is refused with "车辆不存在".
        server.state.cars.cars.get(0).Car_Id = "C009";
        toggle.performClick();
        clickInDialog("确定");
        waitToast("车辆不存在");
        // A refused change must leave the toggle in its earlier checked state.
        assertTrue(toggle.isChecked());
        // After a pause and resume, the first row's toggle has to become enabled again, so a
        // failed change cannot leave it disabled.
        c.pause().resume();
        idleUntil(() -> row(a, R.id.recyclerView, 0).findViewById(R.id.toggleButton).isEnabled());
    }

    @Test
    public void carListSwitchTurnsNoSensePayOffAndOn() {
        NoSensePayCarListActivity a = start(NoSensePayCarListActivity.class, intent(NoSensePayCarListActivity.class));
        idleUntil(() -> rows(a, R.id.recyclerView).size() == 2);
        ToggleButton toggle = row(a, R.id.recyclerView, 0).findViewById(R.id.toggleButton);
        assertTrue(toggle.isChecked());
        // Turning off needs only the confirm dialog, and the server then holds Feel_Flag "2".
        toggle.performClick();
        clickInDialog("确定");
        idleUntil(() -> "2".equals(server.state.cars.cars.get(0).Feel_Flag));
        toggle.performClick();
        clickInDialog("确定");
        // Turning back on shows the password keys after the confirm, so the looper is idled before
        // the digits are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        for (char k : "135792".toCharArray()) clickInDialog("" + k);
        // The test waits for both the server's Feel_Flag "1" and the checked toggle, because the
        // UI updates after the reply.
        idleUntil(() -> "1".equals(server.state.cars.cars.get(0).Feel_Flag) && toggle.isChecked());
    }

    @Test
    public void carScreenSwitchKeepsTheServersStateWhenRefused() {
        // The Gson round trip builds a separate CarBean, so later changes to the server's car do
        // not reach the activity's copy.
        CarBean car = new Gson().fromJson(new Gson().toJson(server.state.cars.cars.get(0)), CarBean.class);
        SetCarNoSenseStatusActivity a = start(SetCarNoSenseStatusActivity.class, intent(SetCarNoSenseStatusActivity.class).putExtra("data", car));
        ToggleButton toggle = a.findViewById(R.id.toggleButton);
        idleUntil(toggle::isShown);
        server.state.cars.cars.remove(0); // removed on another device: turning no-sense pay off is refused
        toggle.performClick();
        waitToast("车辆不存在");
        // After the refusal the toggle must still be checked and still accept taps.
        assertTrue(toggle.isChecked() && toggle.isEnabled());
    }

    @Test
    public void carDetailsRefuseDeletingWhileRefuellingUnbindAndBindByScan() {
        // A separate copy again keeps the activity's bean apart from the server record changed by
        // the unbind below.
        CarBean car = new Gson().fromJson(new Gson().toJson(server.state.cars.cars.get(0)), CarBean.class);
        CarMessageActivity a = start(CarMessageActivity.class, intent(CarMessageActivity.class).putExtra("bean", car));
        click(a, "删除");
        // The seeded first car is refuelling, so deleting it is refused with a toast.
        assertEquals("当前车辆正在加油，暂时不可删除车辆信息", ShadowToast.getTextOfLatestToast());
        click(a, "解绑");
        clickInDialog("确定");
        // Unbinding sets the server car's status to "0" and clears its serial_no.
        idleUntil(() -> "0".equals(server.state.cars.cars.get(0).status));
        assertEquals("", server.state.cars.cars.get(0).serial_no);
        // The camera permission is granted so that binding can go on to the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The local copy still holds the status from before the unbind, so it is set to "0" by
        // hand to show the bind button.
        car.setStatus("0");
        CarMessageActivity b = start(CarMessageActivity.class, intent(CarMessageActivity.class).putExtra("bean", car));
        click(b, "绑定");
        // The scan screen receives the car's id so the scanned code is bound to that car.
        assertEquals("C001", next(b, ScanPayActivity.class).getStringExtra("carId"));
    }
}
