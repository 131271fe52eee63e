package skm.nms.oem;

/**
 * Products recognised from a device's sysObjectID.
 */
public enum ProductTypes {
	UNKNOWN,
	OTN_MGMT_SYS
}
