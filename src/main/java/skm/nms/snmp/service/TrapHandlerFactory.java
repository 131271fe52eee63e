/*
 * Maps a trap OID string to a TrapPersistHandler subclass and builds a new instance through its
 * no-argument constructor on each request. It logs and returns null when no class is registered or
 * when construction fails.
 */
package skm.nms.snmp.service;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TrapHandlerFactory {
	private static final Logger logger = Logger.getLogger(TrapHandlerFactory.class);
	
	/**
	 * Plain static HashMap. Registering the same OID again replaces the earlier class.
	 */
	private static Map<String, Class<? extends TrapPersistHandler>> handlersMap 
					= new HashMap<String, Class<? extends TrapPersistHandler>>();
	
	/**
	 * TrapReceiver uses this when a PDU is neither a v1 nor a v2 trap.
	 */
	public static String DEFAULT_HANDLER = "1.3.6.1.4.1.44217.1.1.1.11.1";
	
	public static TrapPersistHandler createTrapHandler(String specifyOID) {		
		Class<? extends TrapPersistHandler>  clasz = handlersMap.get(specifyOID);
		if (null == clasz) {
			logger.error("TrapHandler was not found for NE type:" + specifyOID);
			return null;
		}
		try {
			// Needs an accessible no-argument constructor; any failure is caught below.
			return clasz.newInstance();
		} catch (Exception e) {
			logger.error("create trap handler error.", e);
			return null;
		}
	}
	
	public static void registerTrapHandler(String specifyOID, Class<? extends TrapPersistHandler> handler) {
		handlersMap.put(specifyOID, handler);
	}
}
