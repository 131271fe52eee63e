/*
 * Maps between the constants of one enum class and their SNMP integer values, handing each lookup
 * to EnumUtilities. The enum class comes from the setter or from an SnmpNode's enumClass, and
 * every conversion reads it, so it must be set first. Lookups from a name to an int throw on
 * unknown names, while lookups from an int to an enum log any failure and fall back to the
 * constant named UNKNOWN.
 */
package skm.nms.snmp.annotations;

import org.apache.log4j.Logger;

import skm.nms.util.enums.EnumUtilities;

public class EnumProcessor<E extends Enum<E>>
{
    protected Class<E> enumClass;

    protected Logger logger = Logger.getLogger(EnumProcessor.class);
    public EnumProcessor() {}

    public EnumProcessor(SnmpNode node)
    {
        // The cast is unchecked, and nothing here verifies that the annotation's class is an enum.
        this.setEnumClass((Class<E>)node.enumClass());
    }

    public Class<E> getEnumClass()
    {
        return enumClass;
    }

    public void setEnumClass(Class<E> enumClass)
    {
        this.enumClass = enumClass;
    }

    public int constantNameToSnmpInt(String name)
    {
        Enum<E> e = EnumUtilities.constantNameToEnum(enumClass, name);
        if(null == e)
        {
            logger.error( name + " is not a enumconst of " + enumClass);
            // The error is logged and then thrown, so SnmpAnnotationUtils.getSnmpValue, which does
            // not catch it, passes it on to its caller instead of getting a default.
            throw new IllegalArgumentException( name + " is not a enumconst of " + enumClass);
        }
        return EnumUtilities.getSnmpValueIntFromEnum(e);
    }
    
    public Enum<E> getValueEnumFrom(int snmpvalue){
	try{
	    return EnumUtilities.snmpIntToEnum(enumClass, snmpvalue);	
	}
	catch(Exception e){
	    logger.error("EnumProcessor.getValueEnumFrom Error. enum class: " + enumClass.getSimpleName()+ " value: " + snmpvalue);
	}
	
	    // Any exception from the lookup ends up here, so an out-of-range value becomes the
	    // constant named UNKNOWN instead of an error.
	    return EnumUtilities.constantNameToEnum(enumClass, "UNKNOWN");
	
    }
    public Enum<E> snmpIntToEnum(int val){
	try{
	    return EnumUtilities.snmpIntToEnum(enumClass, val);		    
	}
	catch(Exception e)
	{
	    logger.error("EnumProcessor.snmpIntToEnum Error. enum class: " + enumClass.getSimpleName() + " value: " + val);	
	}
	return EnumUtilities.constantNameToEnum(enumClass, "UNKNOWN");	
	
    }
}
