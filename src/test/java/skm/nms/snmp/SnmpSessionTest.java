/*
 * Tests SnmpSession end to end against the snmpd that TestAgent starts once per JVM, with
 * TestAgent objects as the observers each test awaits. Every test opens its own session through
 * TestAgent.session and picks the community: public for reads, private for the set, and wrong to
 * get no answer. The agent is shared, so values written by one test, such as sysContact, stay
 * visible to later ones, and getUpdatedTable state is reset before the test relies on it.
 */
package skm.nms.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import skm.nms.constants.NmsErrorCode;
import skm.nms.snmp.annotations.SnmpDataType;
import skm.nms.snmp.annotations.SnmpEntity;
import skm.nms.snmp.annotations.SnmpNode;
import skm.nms.snmp.annotations.SnmpNodeType;
import skm.nms.snmp.beans.SnmpDevice;
import skm.nms.snmp.service.TableLastChangeService;

public class SnmpSessionTest {

	@SnmpEntity(name = "sysORTable", isTable = true,
			lastChange = @SnmpNode(name = "sysORLastChange", oid = "1.3.6.1.2.1.1.8.0"))
	public static class SysOREntry {
		@SnmpNode(name = "sysORIndex", oid = "1.3.6.1.2.1.1.9.1.1", nodeType = SnmpNodeType.INTEGER_INDEX)
		private int sysORIndex;
		@SnmpNode(name = "sysORID", oid = "1.3.6.1.2.1.1.9.1.2", dataType = SnmpDataType.SnmpOID)
		private String sysORID;
		@SnmpNode(name = "sysORDescr", oid = "1.3.6.1.2.1.1.9.1.3", dataType = SnmpDataType.DisplayString)
		private String sysORDescr;
		public int getSysORIndex() { return sysORIndex; }
		public void setSysORIndex(int sysORIndex) { this.sysORIndex = sysORIndex; }
		public String getSysORID() { return sysORID; }
		public void setSysORID(String sysORID) { this.sysORID = sysORID; }
		public String getSysORDescr() { return sysORDescr; }
		public void setSysORDescr(String sysORDescr) { this.sysORDescr = sysORDescr; }
	}

	/**
	 * Adds one node at an OID the agent does not serve, to see how a missing object is handled.
	 */
	@SnmpEntity(name = "SystemWithMissing")
	public static class DeviceWithMissing extends SnmpDevice {
		@SnmpNode(name = "missing", oid = "1.3.6.1.2.1.1.99.0", dataType = SnmpDataType.SnmpString)
		private String missing;
		public String getMissing() { return missing; }
		public void setMissing(String missing) { this.missing = missing; }
	}

	@Test
	public void checkConnectionGivesUptimeOrTimeout() throws Exception {
		TestAgent up = new TestAgent();
		TestAgent.session("public", 2).checkConnection(up);
		assertTrue(up.await().value instanceof Long);

		TestAgent wrong = new TestAgent();
		TestAgent.session("wrong", 1).checkConnection(wrong);
		// snmpd does not answer a community it does not know, so the one-second session ends in
		// TIMEOUT rather than an SNMP error.
		assertEquals(NmsErrorCode.TIMEOUT, wrong.await().error);
	}

	@Test
	public void getFillsDeviceAndEachBeanOfACollection() throws Exception {
		TestAgent one = new TestAgent();
		TestAgent.session("public", 2).get(new SnmpGetEntityRequest<SnmpDevice>(new SnmpDevice()), one);
		SnmpDevice device = (SnmpDevice) one.await().value;
		assertEquals(TestAgent.DESCR, device.getSysDescr());
		assertNotNull(device.getSysObjectID());
		assertNotNull(device.getSysUpTime());
		assertNotNull(device.getSysName());

		List<SnmpDevice> devices = Arrays.asList(new SnmpDevice(), new SnmpDevice());
		TestAgent many = new TestAgent();
		// Given a list, get fills each given bean in place and answers with an equal list, as the
		// getSysDescr checks on devices show.
		TestAgent.session("public", 2).get(new SnmpGetEntityRequest<List<SnmpDevice>>(devices), many);
		assertEquals(devices, many.await().value);
		assertEquals(TestAgent.DESCR, devices.get(0).getSysDescr());
		assertEquals(TestAgent.DESCR, devices.get(1).getSysDescr());
	}

	@Test
	public void missingObjectIsSkippedOrAnError() throws Exception {
		SnmpSession session = TestAgent.session("public", 2);
		TestAgent skipped = new TestAgent();
		// With the session's default setting, the missing node is skipped: the other fields are
		// filled and getMissing stays null.
		session.get(new SnmpGetEntityRequest<DeviceWithMissing>(new DeviceWithMissing()), skipped);
		DeviceWithMissing device = (DeviceWithMissing) skipped.await().value;
		assertEquals(TestAgent.DESCR, device.getSysDescr());
		assertNull(device.getMissing());

		// With the ignore flag off, the same request fails as a whole with SNMPERROR.
		session.setIgnoreNoSuchNameError(false);
		TestAgent failed = new TestAgent();
		session.get(new SnmpGetEntityRequest<DeviceWithMissing>(new DeviceWithMissing()), failed);
		assertEquals(NmsErrorCode.SNMPERROR, failed.await().error);
	}

	@Test
	public void setWritesThroughReadWriteCommunityOnly() throws Exception {
		SnmpDevice change = new SnmpDevice();
		change.setSysContact("ops@example.org");
		change.setSysLocation("rack 7");
		TestAgent written = new TestAgent();
		// Only private is read-write in TestAgent's config, so this set succeeds and answers with
		// the bean it wrote.
		TestAgent.session("private", 2).set(new SnmpSetRequest<SnmpDevice>(change), written);
		assertEquals(change, written.await().value);

		TestAgent read = new TestAgent();
		TestAgent.session("public", 2).get(new SnmpGetEntityRequest<SnmpDevice>(new SnmpDevice()), read);
		SnmpDevice device = (SnmpDevice) read.await().value;
		assertEquals("ops@example.org", device.getSysContact());
		assertEquals("rack 7", device.getSysLocation());

		TestAgent refused = new TestAgent();
		// The same set through the read-only public community is refused and reported as
		// SNMPERROR.
		TestAgent.session("public", 2).set(new SnmpSetRequest<SnmpDevice>(change), refused);
		assertEquals(NmsErrorCode.SNMPERROR, refused.await().error);
	}

	@SuppressWarnings("unchecked")
	private static List<SysOREntry> walk(SnmpGetTableRequest<?> request) throws Exception {
		TestAgent rows = new TestAgent();
		TestAgent.session("public", 2).getTable(request, rows);
		return (List<SysOREntry>) rows.await().value;
	}

	@Test
	public void getTableWalksWholePartialAndChosenColumns() throws Exception {
		List<SysOREntry> all = walk(new SnmpGetTableRequest<SysOREntry>(SysOREntry.class));
		assertTrue(all.size() > 3);
		// Rows come back in index order, from 1 to n with no gap, as the loop checks against each
		// list position.
		for (int i = 0; i < all.size(); i++) {
			assertEquals(i + 1, all.get(i).getSysORIndex());
			assertTrue(all.get(i).getSysORID().startsWith("1.3.6.1."));
			assertNotNull(all.get(i).getSysORDescr());
		}

		// Bounds "1" and "3" return rows 2 and 3, so the lower bound is excluded and the upper
		// included.
		List<SysOREntry> part = walk(new SnmpGetPartialTableRequest<SysOREntry>(SysOREntry.class, "1", "3"));
		assertEquals(2, part.size());
		assertEquals(2, part.get(0).getSysORIndex());
		assertEquals(3, part.get(1).getSysORIndex());

		List<SysOREntry> descr = walk(new CustomGetTableRequest<SysOREntry>(SysOREntry.class,
				Collections.singleton("sysORDescr")));
		assertEquals(all.size(), descr.size());
		assertEquals(all.get(0).getSysORDescr(), descr.get(0).getSysORDescr());
		assertNull(descr.get(0).getSysORID());
	}

	@Test
	public void getUpdatedTableWalksOnlyWhenLastChangeMoves() throws Exception {
		SnmpSession session = TestAgent.session("public", 2);
		// The test relies on a fresh TableLastChangeService resetting the state the session uses.
		// The reset keeps an earlier walk in this JVM from suppressing the first call.
		new TableLastChangeService().resetTableLastChange(session.getNeId(), "sysORTable");
		TestAgent first = new TestAgent();
		session.getUpdatedTable(new SnmpGetTableRequest<SysOREntry>(SysOREntry.class), first);
		assertFalse(((List<?>) first.await().value).isEmpty());

		TestAgent second = new TestAgent();
		session.getUpdatedTable(new SnmpGetTableRequest<SysOREntry>(SysOREntry.class), second);
		// With no change since the first call there is no walk and no callback at all, so the test
		// checks that nothing arrives within two seconds.
		assertFalse(second.answeredWithin(2));

		// After a reset, the same unchanged value counts as new again, so the third call walks.
		new TableLastChangeService().resetTableLastChange(session.getNeId(), "sysORTable");
		TestAgent third = new TestAgent();
		session.getUpdatedTable(new SnmpGetTableRequest<SysOREntry>(SysOREntry.class), third);
		assertFalse(((List<?>) third.await().value).isEmpty());
	}
}
