/*
 * Shared key names for basic device parameters, plus the integer pair used for SNMP truth values.
 */
package skm.nms.snmp.utils;

public interface BasicParamConstants {

	
	/**
	 * Interface fields are implicitly public, static and final.
	 */
	public int TRUE_INT = 1;
	
	/**
	 * False is 2, not 0, following the SNMPv2 TruthValue convention of true(1) and false(2).
	 */
	public int FALSE_INT = 2;
	
	public String sysDescr = "sysDescr";

	public String sysObjectID = "sysObjectID";

	public String sysUpTime = "sysUpTime";

	public String sysName = "sysName";

	public String physicalIndex = "physicalIndex";

	public String type = "type";
	
	public String basicPhysicalLastChangeTime = "basicPhysicalLastChangeTime";

	public String basicCurrentAlarmLastChangeTime = "basicCurrentAlarmLastChangeTime";

	public String alarmId = "alarmId";

	public String alarmObject = "alarmObject";

	public String alarmValue = "alarmValue";

	public String severity = "severity";

	public String alarmDate = "alarmDate";

	public String deletable = "deletable";
	
	public String operation = "operation";
	
	public String ledIndex = "ledIndex";
	
	public String ledStatus = "ledStatus";
	
	public String ledColor = "ledColor";
	
	public String getCommunity = "getCommunity";
	
	public String writeCommunity = "writeCommunity";
	
	public String sysVersion = "sysVersion";
}
