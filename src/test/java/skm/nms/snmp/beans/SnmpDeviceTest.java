package skm.nms.snmp.beans;

import static org.junit.Assert.assertEquals;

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
}
