/*
 * Checks getPhoneInfo's JSON against fixed device ids that the shadows are given before each test.
 * The expected UUID and UUID_new are rebuilt here from those ids' String.hashCode values, so the
 * tests pin down how the function combines them. The second test shows what it falls back to when
 * the phone-state permission is refused.
 */
package com.talneza.devinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.adobe.fre.AirHost;
import com.adobe.fre.FREContext;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DevInfoExtensionTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

	@Before
	public void setIds() {
		// These fixed ids feed both the plain JSON fields and the hashes in the expected UUIDs;
		// @Before sets them again for each test.
		shadowOf(tm).setDeviceId("860000011112222");
		shadowOf(tm).setSimSerialNumber("8986001");
		shadowOf(tm).setLine1Number("13800138000");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		ShadowBuild.setBrand("Brand");
		ShadowBuild.setModel("Model");
	}

	private JSONObject phoneInfo() throws Exception {
		FREContext context = AirHost.load(DevInfoExtension.class.getName());
		return new JSONObject(AirHost.call(context, "getPhoneInfo").getAsString());
	}

	@Test
	public void phoneIdsAndTheirUuids() throws Exception {
		JSONObject info = phoneInfo();
		assertEquals("860000011112222", info.getString("DeviveId"));
		assertEquals("8986001", info.getString("SimSerial"));
		assertEquals("13800138000", info.getString("PhoneNumber"));
		assertEquals("a1b2c3d4", info.getString("AndroidId"));
		// Expected UUID: the AndroidId hash forms the high 64 bits. In the low 64, the device id
		// hash fills the top half and the SIM serial hash the bottom half, masked with 0xffffffffL
		// so a negative hash cannot sign-extend over the top half.
		assertEquals(new UUID("a1b2c3d4".hashCode(), ((long) "860000011112222".hashCode() << 32) | ("8986001".hashCode() & 0xffffffffL))
				.toString(), info.getString("UUID"));
		// UUID_new takes the device id hash as its high bits. Its low bits hold only the SIM
		// serial hash, shifted up 32, so the bottom 32 bits are zero.
		assertEquals(new UUID("860000011112222".hashCode(), (long) "8986001".hashCode() << 32).toString(),
				info.getString("UUID_new"));
	}

	@Test
	public void refusedPhoneIdsAreEmptyAndUuidNewComesFromBuild() throws Exception {
		// With the permission refused, the device id and SIM serial come back empty. UUID_new is
		// then built from Build.SERIAL and brand plus model, here joined as BrandModel.
		shadowOf(tm).setReadPhoneStatePermission(false);
		JSONObject info = phoneInfo();
		assertEquals("", info.getString("DeviveId"));
		assertEquals("", info.getString("SimSerial"));
		assertEquals(new UUID(Build.SERIAL.hashCode(), (long) "BrandModel".hashCode() << 32).toString(),
				info.getString("UUID_new"));
		assertEquals("Model", info.getString("android.os.Build.MODEL "));
	}
}
