/*
 * Bean for the standard MIB-II system group of one SNMP agent. Each field carries an SnmpNode
 * annotation giving its scalar OID, data type and whether it may be written, so code that reads
 * the annotations can map the fields to OIDs. sysContact, sysName and sysLocation are marked
 * editable, and the other three are read-only. toString, equals and hashCode all rest on the same
 * four-field text. getProductType maps sysObjectID to a ProductTypes value.
 */
package skm.nms.snmp.beans;

import skm.nms.oem.ProductTypes;
import skm.nms.snmp.annotations.SnmpDataType;
import skm.nms.snmp.annotations.SnmpEntity;
import skm.nms.snmp.annotations.SnmpNode;
import skm.nms.snmp.annotations.SnmpNodeType;

/**
 * isTable=false marks the entity as scalar, which is why every OID below ends in .0, the instance
 * suffix SNMP uses for scalar objects.
 */
@SnmpEntity(name="System",isTable=false)
public class SnmpDevice {
	@SnmpNode(name="sysDescr",oid="1.3.6.1.2.1.1.1.0",dataType=SnmpDataType.SnmpString,editable=false,nodeType=SnmpNodeType.VALUE)
	private String sysDescr;
	@SnmpNode(name="sysObjectID",oid="1.3.6.1.2.1.1.2.0",dataType=SnmpDataType.SnmpOID,editable=false,nodeType=SnmpNodeType.VALUE)
	private String sysObjectID;
	@SnmpNode(name="sysUpTime",oid="1.3.6.1.2.1.1.3.0",dataType=SnmpDataType.SnmpTimeticks,editable=false,nodeType=SnmpNodeType.VALUE)
	private String sysUpTime;
	@SnmpNode(name="sysContact",oid="1.3.6.1.2.1.1.4.0",dataType=SnmpDataType.DisplayString,editable=true,nodeType=SnmpNodeType.VALUE)
	private String sysContact;
	@SnmpNode(name="sysName",oid="1.3.6.1.2.1.1.5.0",dataType=SnmpDataType.DisplayString,editable=true,nodeType=SnmpNodeType.VALUE)
	private String sysName;
	@SnmpNode(name="sysLocation",oid="1.3.6.1.2.1.1.6.0",dataType=SnmpDataType.DisplayString,editable=true,nodeType=SnmpNodeType.VALUE)
	private String sysLocation;
	public SnmpDevice(){}
	/**
	 * sysContact and sysLocation are not taken here and stay null until their setters are called.
	 */
	public SnmpDevice(String sysDescr, String sysObjectID, String sysUpTime,
			String sysName) {
		this.sysDescr = sysDescr;
		this.sysObjectID = sysObjectID;
		this.sysUpTime = sysUpTime;
		this.sysName = sysName;
	}
	
	public String getSysDescr() {
		return sysDescr;
	}
	public void setSysDescr(String sysDescr) {
		this.sysDescr = sysDescr;
	}
	public String getSysObjectID() {
		return sysObjectID;
	}
	public void setSysObjectID(String sysObjectID) {
		this.sysObjectID = sysObjectID;
	}
	public String getSysUpTime() {
		return sysUpTime;
	}
	public void setSysUpTime(String sysUpTime) {
		this.sysUpTime = sysUpTime;
	}
	public String getSysName() {
		return sysName;
	}
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
	public String getSysContact() {
		return sysContact;
	}
	public void setSysContact(String sysContact) {
		this.sysContact = sysContact;
	}
	public String getSysLocation() {
		return sysLocation;
	}
	public void setSysLocation(String sysLocation) {
		this.sysLocation = sysLocation;
	}
	
	public String toString(){
		// Only four fields are written, one per line, and a null field prints as the text null.
		// For example, a bean with only sysName "a" renders sysDescr=null first and ends with
		// sysName=a.
		StringBuffer sb = new StringBuffer();
		sb.append("sysDescr=").append(sysDescr).append("\n");
		sb.append("sysObjectID=").append(sysObjectID).append("\n");
		sb.append("sysUpTime=").append(sysUpTime).append("\n");
		sb.append("sysName=").append(sysName).append("\n");
		return sb.toString();
	}
	/**
	 * Equality compares toString output, so two devices that differ only in sysContact or
	 * sysLocation are equal. hashCode follows the same string.
	 */
	public boolean equals(Object obj){
		if ((obj!=null)&&(obj instanceof SnmpDevice)){
			return this.toString().equals(obj.toString());
		}else{
			return false;
		}
	}
	public int hashCode(){
		return toString().hashCode();
	}
	/**
	 * get product type of snmp device.
	 * @return product type if snmp device is supported, otherwise return product type unknown
	 */
	public ProductTypes getProductType(){
		// The result defaults to UNKNOWN. Only an exact string match of sysObjectID against the
		// single OID below yields OTN_MGMT_SYS, and a null sysObjectID stays UNKNOWN.
		ProductTypes type = ProductTypes.UNKNOWN;
		if(sysObjectID != null&&sysObjectID.equals("1.3.6.1.4.1.44217.1")){
			type = ProductTypes.OTN_MGMT_SYS;
		}
		return type;
	}
}
