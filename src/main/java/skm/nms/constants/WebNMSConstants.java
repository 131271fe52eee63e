package skm.nms.constants;

public interface WebNMSConstants {

	/**
	 * Entity types of a physical index; the SNMP integer is the TT pair of CCTTSSPP.
	 */
	public enum EntityTypes {
		UNKNOWN(-1),
		CHASSIS(1),
		CARD(2),
		FAN(3),
		POWERSUPPLY(4),
		PORT(5);

		private final int snmpValueInt;

		EntityTypes(int snmpValueInt) {
			this.snmpValueInt = snmpValueInt;
		}

		public final int getSnmpValueInt() {
			return snmpValueInt;
		}
	}
}
