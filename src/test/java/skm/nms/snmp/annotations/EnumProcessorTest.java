/*
 * Checks EnumProcessor on EntityTypes. Names and integers map both ways, an integer with no
 * constant, such as 42, gives UNKNOWN rather than an exception, and an unknown name throws
 * IllegalArgumentException.
 */
package skm.nms.snmp.annotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import skm.nms.constants.WebNMSConstants.EntityTypes;

public class EnumProcessorTest {

	@Test
	public void mapsConstantsToSnmpIntegersAndBack() {
		EnumProcessor<EntityTypes> processor = new EnumProcessor<EntityTypes>();
		processor.setEnumClass(EntityTypes.class);
		assertEquals(4, processor.constantNameToSnmpInt("POWERSUPPLY"));
		assertEquals(EntityTypes.POWERSUPPLY, processor.snmpIntToEnum(4));
		assertEquals(EntityTypes.CARD, processor.getValueEnumFrom(2));
		assertEquals(EntityTypes.UNKNOWN, processor.snmpIntToEnum(42));
		assertEquals(EntityTypes.UNKNOWN, processor.getValueEnumFrom(42));
		try {
			processor.constantNameToSnmpInt("NOPE");
			fail("an unknown name must throw");
		} catch (IllegalArgumentException expected) {
		}
	}
}
