package skm.nms.snmp.service;

import skm.nms.snmp.beans.TrapEvent;

/**
 * Hands each trap to a new TrapPersistHandler registered for its OID, run by the broker; a trap
 * whose OID has no registered handler is dropped.
 */
public class DefaultTrapHandler implements TrapHandler {

	private TrapHandlerBroker broker = new TrapHandlerBroker();

	public void handleTrap(TrapEvent event) {
		TrapPersistHandler handler = TrapHandlerFactory.createTrapHandler(event.getSpecifyOID());
		if (handler != null) {
			handler.setEvent(event);
			broker.submitTask(handler);
		}
	}
}
