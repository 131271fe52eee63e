/*
 * Runs a TrapReceiver with DefaultTrapHandler on a free local port and sends it traps through an
 * SNMP4J Snmp instance. Recorder is registered for two OIDs and pushes each event, along with the
 * name of the thread that ran it, onto the static queue seen, which next() polls. JUnit builds a
 * new instance, and so a new port and receiver, for each test, but seen is shared, so each test
 * ends by checking that the queue is empty.
 */
package skm.nms.snmp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import skm.nms.snmp.TestAgent;
import skm.nms.snmp.beans.TrapEvent;

public class TrapReceiverTest {
	static final String LINK_DOWN = "1.3.6.1.6.3.1.1.5.3";
	static final String ENTERPRISE = "1.3.6.1.4.1.44217.9";
	static final BlockingQueue<Object[]> seen = new LinkedBlockingQueue<Object[]>();

	public static class Recorder extends TrapPersistHandler {
		public TrapEvent call() {
			seen.add(new Object[] {getEvent(), Thread.currentThread().getName()});
			return getEvent();
		}
	}

	private final int port;
	private final TrapReceiver receiver;
	private final Snmp sender;

	public TrapReceiverTest() throws Exception {
		port = TestAgent.freePort();
		receiver = new TrapReceiver("127.0.0.1", port, "public", new DefaultTrapHandler());
		receiver.registerTrapHandler(LINK_DOWN, Recorder.class);
		receiver.registerTrapHandler(ENTERPRISE, Recorder.class);
		sender = new Snmp(new DefaultUdpTransportMapping());
	}

	private void send(String community, PDU pdu) throws Exception {
		CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + port), new OctetString(community));
		// Picks v1 for a PDUv1 and v2c otherwise, so both of the receiver's formats get used.
		target.setVersion(pdu instanceof PDUv1 ? SnmpConstants.version1 : SnmpConstants.version2c);
		sender.send(pdu, target);
	}

	private void sendV2c(String community, String trapOid, long uptime) throws Exception {
		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		// sysUpTime and snmpTrapOID come first; the receiver takes them as the event's uptime and
		// OID, which leaves only the third varbind in getBindings.
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(uptime)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trapOid)));
		pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.1.3"), new OctetString("port 3")));
		send(community, pdu);
	}

	private static TrapEvent next() throws InterruptedException {
		Object[] got = seen.poll(10, TimeUnit.SECONDS);
		assertTrue("no trap reached the handler", got != null);
		// The thread name shows that handlers run on the broker's threads.
		assertTrue(((String) got[1]).startsWith("Trap Event Broker"));
		return (TrapEvent) got[0];
	}

	@Test
	public void receivesV1AndV2cTrapsOfItsCommunity() throws Exception {
		receiver.startup();
		assertTrue(receiver.isRunning());
		sendV2c("public", LINK_DOWN, 4242);
		TrapEvent event = next();
		assertEquals(LINK_DOWN, event.getSpecifyOID());
		assertEquals("127.0.0.1", event.getIp());
		assertEquals(4242L, (long) event.getUptime());
		assertEquals(1, event.getBindings().size());
		assertEquals("1.3.6.1.2.1.2.2.1.1.3", event.getBindings().get(0).getOid());
		assertEquals("port 3", event.getBindings().get(0).getValue());

		PDUv1 v1 = new PDUv1();
		v1.setEnterprise(new OID(ENTERPRISE));
		// This v1 trap carries no trap OID varbind, and its event's OID is asserted to equal the
		// enterprise, with the uptime taken from the timestamp.
		v1.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		v1.setTimestamp(777);
		send("public", v1);
		event = next();
		assertEquals(ENTERPRISE, event.getSpecifyOID());
		assertEquals(777L, (long) event.getUptime());

		// The trap sent with community private is dropped, so the first event to arrive is the one
		// with uptime 2.
		sendV2c("private", LINK_DOWN, 1);
		sendV2c("public", LINK_DOWN, 2);
		assertEquals(2L, (long) next().getUptime());

		receiver.shutdown();
		assertFalse(receiver.isRunning());
		// restart after shutdown brings the receiver back, and the registered handlers still
		// apply.
		receiver.restart();
		assertTrue(receiver.isRunning());
		sendV2c("public", LINK_DOWN, 3);
		assertEquals(3L, (long) next().getUptime());
		receiver.shutdown();
		assertNull(seen.poll());
	}

	@Test
	public void routesOnlyRegisteredOids() throws Exception {
		receiver.startup();
		// Nothing is registered for this OID, so DefaultTrapHandler gets no handler and drops the
		// trap; only the LINK_DOWN trap reaches seen.
		sendV2c("public", "1.3.6.1.6.3.1.1.5.4", 10);
		sendV2c("public", LINK_DOWN, 11);
		TrapEvent event = next();
		assertEquals(LINK_DOWN, event.getSpecifyOID());
		assertEquals(11L, (long) event.getUptime());
		receiver.shutdown();
		assertNull(seen.poll());
	}
}
