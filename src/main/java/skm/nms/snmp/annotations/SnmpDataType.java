package skm.nms.snmp.annotations;

public enum SnmpDataType {
    SnmpTypeUnknown, //未知
    SnmpInt, //整型
    SnmpBoolean, //布尔型
    /**
     * Only SnmpEnum changes how getSnmpValue reads a field; it needs an enum enumClass.
     */
    SnmpEnum, //枚举类型
    SnmpIpAddress, //IP地址型
    SnmpMACAddress, //MAC地址型
    SnmpCounter, //计数器型
    SnmpCounter64, //64位计数器型
    SnmpTimeticks, //定时型
    SnmpString, //字符串型
    SnmpOpaque, //Opaque 型
    DisplayString,//nms用
    SnmpGauge,
    SnmpUnsignedInt, //unsigned int32
    SnmpCommand,
    SnmpOID,
    ByteArray
}
