/*
 * Checks PhysicalIndexParser on indexes laid out as CCTTSSPP, with the chassis pair's leading zero
 * dropped. CARD, 1020300, is chassis 01, type 02, slot 03, port 00, and PORT, 1020305, is port 5
 * on that card. The type pair decides getEntityType, so the 09 in OTHER gives UNKNOWN.
 */
package skm.nms.snmp.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import skm.nms.constants.WebNMSConstants.EntityTypes;

public class PhysicalIndexParserTest {
	static final int CHASSIS = 1010000, CARD = 1020300, FAN = 1030200, POWER = 1040100, PORT = 1020305, OTHER = 1090000;

	@Test
	public void entityTypes() {
		assertEquals(EntityTypes.CHASSIS, PhysicalIndexParser.getEntityType(CHASSIS));
		assertEquals(EntityTypes.CARD, PhysicalIndexParser.getEntityType(CARD));
		assertEquals(EntityTypes.FAN, PhysicalIndexParser.getEntityType(FAN));
		assertEquals(EntityTypes.POWERSUPPLY, PhysicalIndexParser.getEntityType(POWER));
		assertEquals(EntityTypes.PORT, PhysicalIndexParser.getEntityType(PORT));
		assertEquals(EntityTypes.UNKNOWN, PhysicalIndexParser.getEntityType(OTHER));
	}

	@Test
	public void hierarchyAndBounds() {
		// The maximum fills every pair below the entity with 99: chassis 1 reaches 1999999, and
		// card 3 reaches its port 99.
		assertEquals(1999999, PhysicalIndexParser.getMaxIndex(CHASSIS));
		assertEquals(1020399, PhysicalIndexParser.getMaxIndex(CARD));
		assertEquals(Arrays.asList(CHASSIS, CARD, PORT), PhysicalIndexParser.getHierarchyPhysicalIndex(PORT));
		// Power supply 1 of chassis 2, 2040100, maps back to 2010000: the same chassis, type 01,
		// and slot and port cleared.
		assertEquals(2010000, PhysicalIndexParser.getChassisPhysicalIndexOfEntity(2040100));
		assertEquals(CARD, PhysicalIndexParser.getCardOfPortPhysicalIndex(PORT));
		TableBurster<?> burster = new DefaultPhysicaltIndexTableBurster(CARD);
		assertEquals("1020300", burster.getLowerBoundIndex());
		assertEquals("1020399", burster.getUpperBoundIndex());
	}

	@Test
	public void descriptionsAndNextSiblings() {
		assertEquals("Chassis ", PhysicalIndexParser.getPhysicalIndexDescription(CHASSIS));
		assertEquals("Card #3", PhysicalIndexParser.getPhysicalIndexDescription(CARD));
		assertEquals("Fan #2", PhysicalIndexParser.getPhysicalIndexDescription(FAN));
		assertEquals("Power Supply #1", PhysicalIndexParser.getPhysicalIndexDescription(POWER));
		assertEquals("Card #3 / Port #5", PhysicalIndexParser.getPhysicalIndexDescription(PORT));
		assertEquals("Unknown", PhysicalIndexParser.getPhysicalIndexDescription(OTHER));

		// The next sibling steps the entity's own pair: a chassis by 1000000, a card, fan or power
		// supply by 100, and a port by 1. An unknown type comes back unchanged.
		assertEquals(2010000, PhysicalIndexParser.getNextSiblingIndex(CHASSIS));
		assertEquals(1020400, PhysicalIndexParser.getNextSiblingIndex(CARD));
		assertEquals(1030300, PhysicalIndexParser.getNextSiblingIndex(FAN));
		assertEquals(1040200, PhysicalIndexParser.getNextSiblingIndex(POWER));
		assertEquals(1020306, PhysicalIndexParser.getNextSiblingIndex(PORT));
		assertEquals(OTHER, PhysicalIndexParser.getNextSiblingIndex(OTHER));
	}
}
