/*
 * Base for trap tasks run through the broker; carries the TrapEvent, which stays null until
 * setEvent is called.
 */
package skm.nms.snmp.service;

import java.util.concurrent.Callable;

import skm.nms.snmp.beans.TrapEvent;

public abstract class TrapPersistHandler implements Callable<TrapEvent> {
	
	private TrapEvent event;

	public TrapEvent getEvent() {
		return event;
	}

	public void setEvent(TrapEvent event) {
		this.event = event;
	}
	

}
