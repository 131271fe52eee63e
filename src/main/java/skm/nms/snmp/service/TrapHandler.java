/*
 * Callback through which TrapReceiver hands over each accepted trap as a TrapEvent.
 */
package skm.nms.snmp.service;

import skm.nms.snmp.beans.TrapEvent;

public interface TrapHandler {
	
	public void handleTrap(TrapEvent event);
}
