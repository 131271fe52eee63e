package skm.nms.constants;

/**
 * Outcome of an SNMP request, as reported to an SnmpObserver.
 */
public enum NmsErrorCode {
	NOERROR,
	SENDERROR,
	TIMEOUT,
	SNMPERROR
}
