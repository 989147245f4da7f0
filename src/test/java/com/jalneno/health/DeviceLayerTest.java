/*
 * Tests the device SDK layer directly, with no screens. It covers JalneNoAgent's setup and user
 * info, Bluetooth connection through the monitor service, readings graded into health models, the
 * scale bridge, the local SQLite stores, the HTTP helper's error path and AES. The connection and
 * check callbacks append readable strings to events and finished models to results, and tests
 * compare these against the expected order. setUp initialises the agent in developer mode with the
 * application context before each test. idle() delivers queued broadcasts and handler messages.
 */
package com.jalneno.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.db.HealthDataDB;
import com.jalneno.health.db.UserDB;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodPressureModel;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.HealthTemperatureModel;
import com.jalneno.health.model.HealthWeightModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.model.JalneNoRunModel;
import com.jalneno.health.model.UserModel;
import com.jalneno.health.module.YKB_weight.YKB_CallBack;
import com.jalneno.health.module.creative.StaticReceive;
import com.jalneno.health.module.creative.service.ReceiveService;
import com.jalneno.health.net.callback.ApiCallBack2;
import com.jalneno.health.net.utils.OkHttpUtil;
import com.jalneno.health.utils.AESUtil;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNItemData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The device SDK layer: JalneNoAgent, the monitor service and session, the scale bridge, its store. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<HealthModel> results = new ArrayList<>();

    /**
     * Each callback writes one event string, so a test can assert the whole sequence, for example
     * [start, fail].
     */
    private final RSCnnectDeviceCallback connection = new RSCnnectDeviceCallback() {
        public void onStartConnect() { events.add("start"); }
        public void onConnectSuccess(BluetoothDevice device, int type) { events.add("connected " + device.getName() + " " + type); }
        public void onConnectFail() { events.add("fail"); }
        public void onDisconnect() { events.add("disconnect"); }
        public void onStopConnect() { events.add("stop"); }
        public void onException(int flag) { events.add("exception " + flag); }
    };

    /**
     * Finished readings go to results; progress and stop notices go to events.
     */
    private final RSCheckDataCallback check = new RSCheckDataCallback() {
        public void onStartCheck() { events.add("check"); }
        public void onChecking(String value, int type) { events.add("checking " + value); }
        public void onCheckFinish(HealthModel model, int type) { results.add(model); }
        public void onStopCheck(int flag) { events.add("stop check " + flag); }
    };

    @Before
    public void setUp() {
        JalneNoAgent.initHealthConfigure(context, "", JalneNoRunModel.RS_DEVELOPER);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times at 10 ms each, about two seconds, draining the main looper on every
     * pass, since the connection may complete later. The final assert prints the events that were
     * seen.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void userInfoAndVersionOfTheHost() {
        JalneNoAgent.initUserInfo("u1", "19900115", "1", "170");
        // initUserInfo stores birth date and height in SharePreUtil under these keys.
        assertEquals("19900115", SharePreUtil.getString("user_birth"));
        assertEquals("170", SharePreUtil.getString("user_height"));
        assertEquals("1.0", JalneNoAgent.getSDKVersion());
    }

    @Test
    public void monitorConnectsWhenDiscoveryFindsItAndDisconnectEndsTheSession() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The shadow adapter is enabled and the monitor service is set up before any connect call.
        Robolectric.setupService(ReceiveService.class);
        JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN, connection);
        idle();
        // Discovery finishing with no matching device reports fail, after start.
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals("[start, fail]", events.toString());

        events.clear();
        JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE, connection);
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:00:00:00:00:01");
        shadowOf(other).setName("headset");
        BluetoothDevice monitor = ShadowBluetoothDevice.newInstance("00:00:00:00:00:02");
        shadowOf(monitor).setName("PC-100");
        // Of the two found devices, only PC-100 connects; the headset is passed over, and success
        // reports type 0.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, monitor));
        idle();
        waitFor("connected PC-100 0");
        // StaticReceive.start is true while the session runs and false after disconnect, which
        // ends with stop.
        assertTrue(StaticReceive.start);

        JalneNoAgent.disConnectDevice();
        idle();
        assertFalse(StaticReceive.start);
        assertEquals("stop", events.get(events.size() - 1));
    }

    @Test
    public void scaleAndUnknownDevicesAnswerTheirWay() {
        JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_WEIGHT, connection);
        // The weight device answers connectDevice with exception 5 instead of connecting.
        assertEquals("[exception 5]", events.toString());
        // The unknown device type 0x60 only shows a toast.
        JalneNoAgent.connectDevice(0x60, connection);
        assertEquals("正在紧锣密鼓开发ing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monitorResultsCarryTheirGrades() {
        JalneNoAgent.checkData(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE, check);
        // Readings are posted as StaticReceive messages. A blood pressure of 150/95 grades 4 with
        // reference 1, and nResultStatus 2 gives temperature H with grade 6.
        Message nibp = StaticReceive.mHandler.obtainMessage(StaticReceive.MSG_DATA_NIBP_END);
        Bundle reading = new Bundle();
        reading.putInt("nSYS", 150);
        reading.putInt("nDIA", 95);
        nibp.setData(reading);
        nibp.sendToTarget();
        Message temp = StaticReceive.mHandler.obtainMessage(StaticReceive.MSG_DATA_TEMP);
        Bundle high = new Bundle();
        high.putInt("nResultStatus", 2);
        temp.setData(high);
        temp.sendToTarget();
        // Both messages are handled only when the looper is drained, and results come back in the
        // order they were sent.
        idle();
        HealthBloodPressureModel pressure = (HealthBloodPressureModel) results.get(0);
        assertEquals("150", pressure.getSys());
        assertEquals("4", pressure.getGrade());
        assertEquals("1", pressure.getReference());
        HealthTemperatureModel temperature = (HealthTemperatureModel) results.get(1);
        assertEquals("H", temperature.getTem());
        assertEquals("6", temperature.getGrade());
    }

    @Test
    public void scaleReadingIsGradedByItsBmi() {
        JalneNoAgent.checkData(JalneNoDeviceModel.RS_DEVICE_WEIGHT, check);
        QNData data = new QNData();
        // Ten item values in QNData order. The first, 72.5, is read as weight and the fifth, 1600,
        // as BMR, shown as 1600.0 because it is a float. The reading grades 2 with exam type 80.
        float[] values = {72.5f, 26.1f, 24f, 55f, 1600f, 20f, 9f, 40f, 3f, 17f};
        for (float value : values) {
            QNItemData item = new QNItemData();
            item.value = value;
            data.getAll().add(item);
        }
        // The scale bridge is called directly, with no device object.
        new YKB_CallBack(context).onReceivedData(null, data);
        HealthWeightModel weight = (HealthWeightModel) results.get(0);
        assertEquals("72.5", weight.getWeight());
        assertEquals("1600.0", weight.getBmr());
        assertEquals("2", weight.getGrade());
        assertEquals("80", weight.getExam_type());
    }

    @Test
    public void measurementsAndUsersShareOneDatabaseFile() {
        HealthDataDB health = new HealthDataDB(context);
        health.insertHealthData("血压", "120/80", "2024-05-01 08:00", "0", "0");
        health.insertHealthData("血糖", "5.2", "2024-05-01 09:00", "0", "0");
        // selectHealthList filters by type, so only the one 血压 row is returned.
        assertEquals(1, health.selectHealthList("血压").size());
        assertEquals(2, health.selectNoUploadList("0").size());
        // Marking the 血压 rows as uploaded leaves only 血糖 pending, so the count goes from 2 to 1.
        health.updateuploadlist(health.selectHealthList("血压"));
        assertEquals(1, health.selectNoUploadList("0").size());

        UserModel user = new UserModel();
        user.setUserId("u7");
        user.setBirth("19800101");
        user.setGender("0");
        user.setHeight("158");
        UserDB.getInstance(context).insertUser(user);
        // The user row is written and read back through UserDB.getInstance, and both helpers are
        // closed at the end.
        assertEquals("158", UserDB.getInstance(context).queryUser("u7").getHeight());
        health.close();
        UserDB.getInstance(context).close();
    }

    @Test
    public void networkCheckAndFailureToastRunOnTheConfiguredContext() throws Exception {
        assertTrue(OkHttpUtil.isNetworkOn());
        try {
            // the blood pressure upload's address, which is empty
            OkHttpUtil.postSync("", new JSONObject());
            // postSync must throw MyException for this address, and reaching fail() means it did
            // not.
            fail();
        } catch (MyException e) {
            // The caught error goes through ApiCallBack2.onError, which shows the generic 其他异常！
            // toast.
            new ApiCallBack2<String>().onError(e);
        }
        assertEquals("其他异常！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aesRoundTripsAndAnUnusableKeyGivesTheInputBack() {
        String key = "0123456789abcdef";
        // A 16-byte key, the AES-128 size, gives ciphertext that differs from the input and
        // decrypts back to it.
        String encrypted = AESUtil.encrypt("patient-42", key);
        assertNotEquals("patient-42", encrypted);
        assertEquals("patient-42", AESUtil.decrypt(encrypted, key));
        // the app's start screen passes a 17-byte key, which AES refuses
        assertEquals(encrypted, AESUtil.decrypt(encrypted, "YOUR_AES_KEY_HERE"));
    }
}
