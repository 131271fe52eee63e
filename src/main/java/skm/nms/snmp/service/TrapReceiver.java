/*
 * Listens on a UDP address for SNMP v1 and v2c traps and checks each one against the configured
 * community. An accepted PDU becomes a TrapEvent holding the trap OID, timestamp, sender host and
 * remaining bindings, which is passed to the TrapHandler. The constructor builds the dispatcher
 * once. startup binds a new transport and registers this object as responder, shutdown closes it,
 * and restart runs both.
 */
package skm.nms.snmp.service;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

import skm.nms.snmp.beans.TrapEvent;

public class TrapReceiver implements CommandResponder {
	private static final Logger logger = Logger.getLogger(TrapReceiver.class);

	private MultiThreadedMessageDispatcher dispatcher;

	private Snmp snmp = null;

	private Address listenAddress;

	private ThreadPool threadPool;

	private TransportMapping transport;
	
	private String ip;
	
	private int port;

	private String community;

	private TrapHandler handler;

	/**
	 * Creates a Trap Listener and register a TrapHandler on it. Call
	 * startup() to start listening for traps.
	 *
	 * trap handler must not be a null.
	 *
	 * @param handler
	 */
	public TrapReceiver(String ip, int port, String community, TrapHandler handler) {
		this.ip = ip;
		this.port = port;
		this.community = community;
		this.handler = handler;

		// A pool of a single thread, so the dispatcher processes incoming PDUs one at a time.
		this.threadPool = ThreadPool.create("TrapRecv", 1);
		// The dispatcher is reused across restarts; shutdown detaches the old transport from it.
		dispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());
	}
	
	public void registerTrapHandler(String specifyOID, Class<? extends TrapPersistHandler> handler) {
		TrapHandlerFactory.registerTrapHandler(specifyOID, handler);
	}

	public boolean isRunning() {
		return ((transport != null) && (transport.isListening()));
	}

	public void startup() throws IOException {
		logger.info("Starting Trap Receiver");

		String ipaddr = ip == null ? "0.0.0.0" : ip;

		listenAddress = GenericAddress.parse("udp:" + ipaddr + "/" + port);
		transport = new DefaultUdpTransportMapping((UdpAddress) listenAddress);

		snmp = new Snmp(dispatcher, transport);
		snmp.getMessageDispatcher().addMessageProcessingModel(new MPv1());
		snmp.getMessageDispatcher().addMessageProcessingModel(new MPv2c());

		// Listening starts before this object is registered, so a PDU arriving between these calls
		// does not reach processPdu.
		snmp.listen();
		snmp.addCommandResponder(this);

		logger.info("Trap Receiver Started");
	}

	public void shutdown() throws IOException {
		if (null == snmp) {
			return;
		}
		logger.info("Stopping Trap Receiver");
		snmp.close();
		snmp.removeCommandResponder(this);
		dispatcher.removeTransportMapping(transport);
		// Clearing snmp makes a second shutdown return early at the null check.
		snmp = null;
		transport = null;
		logger.info("Trap Receiver stopped!");
	}

	public void restart() throws IOException {
		logger.info("Restarting Trap Receiver");
		shutdown();
		startup();
	}

	@SuppressWarnings("unchecked")
	public void processPdu(CommandResponderEvent respEvnt) {
		try {
			if ((respEvnt == null) || (respEvnt.getPDU() == null)) {
				return;
			}

			// A null community accepts every trap. Otherwise the security name bytes, decoded with
			// the default charset, must equal it exactly.
			if ((this.community == null)
					|| (this.community.equals(new String(respEvnt.getSecurityName())))) {

				String specifyOID = TrapHandlerFactory.DEFAULT_HANDLER;
				long timestamp = 0;
				Vector<VariableBinding> recVBs = (Vector<VariableBinding>) respEvnt.getPDU().getVariableBindings();

				// For PDU types other than v1 and v2 traps, the OID stays DEFAULT_HANDLER, the
				// timestamp stays 0 and all bindings are kept.
				if (respEvnt.getPDU().getType() == PDU.V1TRAP) {
					final PDUv1 v1PDU = (PDUv1) respEvnt.getPDU();
					specifyOID = v1PDU.getEnterprise().toString();
					timestamp = v1PDU.getTimestamp();
				} else if (respEvnt.getPDU().getType() == PDU.TRAP) {
					Variable trapOIDVar = respEvnt.getPDU().getVariable(
							new OID("1.3.6.1.6.3.1.1.4.1"));
					// If the binding is absent, trapOIDVar is null and this throws; the outer
					// catch logs it and the trap is dropped.
					specifyOID = trapOIDVar.toString();
					
					Variable sysTimeVar = respEvnt.getPDU().getVariable(
							new OID("1.3.6.1.2.1.1.3"));
					timestamp = sysTimeVar.toLong();
					
					// drop the sysUpTime and snmpTrapOID bindings
					recVBs.remove(0);
					// SNMPv2 traps carry sysUpTime and snmpTrapOID as their first two bindings, so
					// removing index 0 twice leaves only the payload.
					recVBs.remove(0);
				}

				Address neAddress = respEvnt.getPeerAddress();

				String addr = neAddress.toString();
				// Keeps the text after the first ':' (from the start if there is none) up to the
				// first '/', so a peer printed as host/port yields host.
				addr = addr.substring(addr.indexOf(':') + 1, addr.indexOf('/'));
				Vector<TrapBinding> binds = new Vector<TrapBinding>();

				for (VariableBinding binding : recVBs) {
					TrapBinding tb = new TrapBinding(binding.getOid().toString(), binding.toValueString());
					binds.add(tb);
				}
				// The port passed is this receiver's listening port, not the sender's.
				TrapEvent event = new TrapEvent(this, 
						specifyOID, addr, port, timestamp, binds);

				// Runs on the dispatcher thread; any exception from the handler is caught and
				// logged below.
				this.handler.handleTrap(event);
			}
		} catch (Exception e) {
			logger.error("Process trap PDU error.", e);
		}

	}
}
