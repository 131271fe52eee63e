import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import skm.nms.constants.NmsErrorCode;
import skm.nms.snmp.CustomGetTableRequest;
import skm.nms.snmp.SnmpGetEntityRequest;
import skm.nms.snmp.SnmpGetPartialTableRequest;
import skm.nms.snmp.SnmpGetTableRequest;
import skm.nms.snmp.SnmpObserver;
import skm.nms.snmp.SnmpSession;
import skm.nms.snmp.SnmpSetRequest;
import skm.nms.snmp.annotations.SnmpDataType;
import skm.nms.snmp.annotations.SnmpEntity;
import skm.nms.snmp.annotations.SnmpNode;
import skm.nms.snmp.annotations.SnmpNodeType;
import skm.nms.snmp.beans.SnmpDevice;
import skm.nms.snmp.beans.TrapEvent;
import skm.nms.snmp.service.DefaultTrapHandler;
import skm.nms.snmp.service.TrapBinding;
import skm.nms.snmp.service.TrapPersistHandler;
import skm.nms.snmp.service.TrapReceiver;

/**
 * Uses the library against the snmpd that example/run starts on 127.0.0.1:1161.
 */
public class SnmpExample {

	/**
	 * Maps one row of sysORTable. Each annotated field takes the column at its OID, while
	 * sysORIndex, an INTEGER_INDEX node, is filled from the row's index rather than read as a
	 * column.
	 */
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

	/** Registered for authenticationFailure; runs on the trap broker's worker thread. */
	public static class PrintTrap extends TrapPersistHandler {
		/**
		 * The latch is static, so main can wait on it without holding a handler instance; the
		 * first trap brings its count of one to zero, and later traps only print.
		 */
		static final CountDownLatch printed = new CountDownLatch(1);

		public TrapEvent call() {
			TrapEvent event = getEvent();
			System.out.println("trap " + event.getSpecifyOID() + " from " + event.getIp()
					+ ", agent uptime " + event.getUptime());
			for (TrapBinding binding : event.getBindings()) {
				System.out.println("  " + binding.getOid() + " = " + binding.getValue());
			}
			// Counted down only after the printing, so when main's await returns, the trap's lines
			// are already out.
			printed.countDown();
			return event;
		}
	}

	/** Holds the one answer of a request: the result, or the error code. */
	static class Answer implements SnmpObserver {
		/**
		 * The latch is one-shot and stays open once counted down, so each request needs its own
		 * Answer; that is why main creates a new one before the second get.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		Object result;

		public void onSuccess(Object result) {
			this.result = result;
			done.countDown();
		}

		public void onFailure(NmsErrorCode code) {
			result = code;
			done.countDown();
		}

		/**
		 * Waits at most 15 seconds and ignores whether the wait timed out, so a request with no
		 * callback by then yields null; otherwise it yields the request's value or the
		 * NmsErrorCode from onFailure.
		 */
		Object get() throws InterruptedException {
			done.await(15, TimeUnit.SECONDS);
			return result;
		}
	}

	static void printRows(String title, SnmpSession session, SnmpGetTableRequest<SysOREntry> request)
			throws InterruptedException {
		Answer rows = new Answer();
		session.getTable(request, rows);
		System.out.println(title + ":");
		// A failed walk leaves an NmsErrorCode here, which the List cast rejects with
		// ClassCastException; a null from a timed-out wait makes the loop throw
		// NullPointerException.
		for (Object row : (List<?>) rows.get()) {
			SysOREntry entry = (SysOREntry) row;
			System.out.println("  " + entry.getSysORIndex() + "  " + entry.getSysORID() + "  " + entry.getSysORDescr());
		}
	}

	public static void main(String[] args) throws Exception {
		SnmpSession session = new SnmpSession("private", 1161, "127.0.0.1", 2, 1, 1);
		Answer uptime = new Answer();
		session.checkConnection(uptime);
		System.out.println("checkConnection: uptime " + uptime.get() + " (1/100 s)");

		Answer read = new Answer();
		session.get(new SnmpGetEntityRequest<SnmpDevice>(new SnmpDevice()), read);
		SnmpDevice device = (SnmpDevice) read.get();
		System.out.print("get:\n" + device);
		System.out.println("product type=" + device.getProductType());

		SnmpDevice change = new SnmpDevice();
		change.setSysContact("noc@example.org");
		change.setSysLocation("Lab rack 4");
		Answer written = new Answer();
		session.set(new SnmpSetRequest<SnmpDevice>(change), written);
		// Waiting for the set's answer before the next get makes the read-back see the written
		// values.
		written.get();
		read = new Answer();
		session.get(new SnmpGetEntityRequest<SnmpDevice>(new SnmpDevice()), read);
		device = (SnmpDevice) read.get();
		System.out.println("set, read back: sysContact=" + device.getSysContact()
				+ ", sysLocation=" + device.getSysLocation());

		printRows("getTable sysORTable", session, new SnmpGetTableRequest<SysOREntry>(SysOREntry.class));
		// As in SnmpSessionTest, where bounds "1" and "3" return rows 2 and 3, the lower bound is
		// excluded and the upper included, so this request returns rows 3 and 4.
		printRows("rows after index 2 up to 4", session,
				new SnmpGetPartialTableRequest<SysOREntry>(SysOREntry.class, "2", "4"));
		// Only the sysORDescr column is requested, so sysORID stays null in each row.
		printRows("sysORDescr only", session,
				new CustomGetTableRequest<SysOREntry>(SysOREntry.class, Collections.singleton("sysORDescr")));

		Answer first = new Answer();
		session.getUpdatedTable(new SnmpGetTableRequest<SysOREntry>(SysOREntry.class), first);
		System.out.println("getUpdatedTable: walked " + ((List<?>) first.get()).size() + " rows");
		Answer second = new Answer();
		session.getUpdatedTable(new SnmpGetTableRequest<SysOREntry>(SysOREntry.class), second);
		// When the table has not changed since the first call, the session never calls the
		// observer. A bounded two-second wait is therefore used instead of Answer.get(), and a
		// false result means no walk took place.
		System.out.println(second.done.await(2, TimeUnit.SECONDS)
				? "getUpdatedTable: walked again" : "getUpdatedTable: sysORTable did not change, no walk");

		TrapReceiver receiver = new TrapReceiver("127.0.0.1", 1162, "public", new DefaultTrapHandler());
		receiver.registerTrapHandler("1.3.6.1.6.3.1.1.5.5", PrintTrap.class);
		receiver.startup();
		Answer refused = new Answer();
		// The agent does not answer this community, so once the one-second session gives up, the
		// printed result is an error code.
		new SnmpSession("wrong", 1161, "127.0.0.1", 1, 1, 0).checkConnection(refused);
		System.out.println("checkConnection with a wrong community: " + refused.get());
		// Waits up to 10 seconds for PrintTrap; if no trap arrives, main goes on and shuts down
		// anyway.
		PrintTrap.printed.await(10, TimeUnit.SECONDS);
		receiver.shutdown();
		// System.exit ends the JVM whether or not any other thread is still running.
		System.exit(0);
	}
}
