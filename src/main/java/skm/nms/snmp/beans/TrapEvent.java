/*
 * Event object carrying one received SNMP trap: the sender's address and port, the sender's
 * uptime, the specific OID and the variable bindings as TrapBinding entries. eventTime is taken
 * when the event object is created, not read from the trap.
 */
package skm.nms.snmp.beans;

import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import skm.nms.snmp.service.TrapBinding;

/**
 * Trap event
 */
public class TrapEvent extends EventObject {
	
	/**
	 * trap time
	 */
	private Date eventTime = new Date();
	
	/**
	 * specify OID
	 */
	private String specifyOID;
	
	/**
	 * trap send address
	 */
	private String ip;
	/**
	 * trap send address port
	 */
	private int port;
	
	/**
	 * trap sender uptime
	 */
	private long uptime;
	
	/**
	 * Varbinds in trap
	 */
	private Vector<TrapBinding> bindings = new Vector<TrapBinding>(); 
	

	public TrapEvent(Object source) {
		super(source);
	}
	public TrapEvent(Object source,String specifyOID, String ip,
			int port, long uptime, Vector<TrapBinding> bindings) {
		super(source);
		this.specifyOID = specifyOID;
		this.ip = ip;
		this.port = port;
		this.uptime = uptime;
		// The given vector itself is kept, not copied, so later changes by the caller show through
		// getBindings. Passing null replaces the empty default vector.
		this.bindings = bindings;
	}

	public Date getEventTime() {
		return eventTime;
	}

	public String getSpecifyOID() {
		return specifyOID;
	}

	public void setSpecifyOID(String specifyOID) {
		this.specifyOID = specifyOID;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Long getUptime() {
		return uptime;
	}

	/**
	 * The Long is unboxed into the long field, so passing null throws NullPointerException.
	 */
	public void setUptime(Long uptime) {
		this.uptime = uptime;
	}
	public Vector<TrapBinding> getBindings() {
		return bindings;
	}
	public void setBindings(Vector<TrapBinding> bindings) {
		this.bindings = bindings;
	}
	

}
