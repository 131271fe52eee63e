/*
 * Checks that getProductType follows whatever sysObjectID is set, and that equality of SnmpDevice
 * ignores fields outside its constructor.
 */
package skm.nms.snmp.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import skm.nms.oem.ProductTypes;

public class SnmpDeviceTest {

	@Test
	public void productTypeComesFromSysObjectId() {
		SnmpDevice device = new SnmpDevice();
		device.setSysObjectID("1.3.6.1.4.1.44217.1");
		assertEquals(ProductTypes.OTN_MGMT_SYS, device.getProductType());
		device.setSysObjectID("1.3.6.1.4.1.8072.3.2.10");
		assertEquals(ProductTypes.UNKNOWN, device.getProductType());
	}

	@Test
	public void equalDevicesAreOneInAHashSet() {
		Set<SnmpDevice> devices = new HashSet<SnmpDevice>();
		devices.add(new SnmpDevice("agent", "1.3.6.1.4.1.44217.1", "5", "ne1"));
		SnmpDevice same = new SnmpDevice("agent", "1.3.6.1.4.1.44217.1", "5", "ne1");
		// sysContact differs from the first device, yet the set keeps one entry, so equals and
		// hashCode do not depend on it.
		same.setSysContact("ops");
		devices.add(same);
		assertEquals(1, devices.size());
		assertTrue(devices.contains(new SnmpDevice("agent", "1.3.6.1.4.1.44217.1", "5", "ne1")));
	}
}
