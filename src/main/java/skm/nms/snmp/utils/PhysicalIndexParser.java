package skm.nms.snmp.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import skm.nms.constants.WebNMSConstants;
import skm.nms.constants.WebNMSConstants.EntityTypes;
import skm.nms.util.enums.EnumUtilities;

/**
 * A physical index is read as decimal CCTTSSPP: chassis, type, slot and port, two digits each.
 */
public class PhysicalIndexParser {
	private static final Logger logger = Logger.getLogger(PhysicalIndexParser.class);
	
	/**
	 * For example, 1020304 parses to CC=1, TT=2, SS=3, PP=4.
	 */
	private static final int DIVIDER_CC = 1000000;
	private static final int DIVIDER_TT = 10000;
	private static final int DIVIDER_SS = 100;
	public static final int CC_POSITION = 1;
	public static final int TT_POSITION = 2;
	public static final int SS_POSITION = 3;
	public static final int PP_POSITION = 4;
	public static final int PARTS_COUNT = 5;
	
	public static WebNMSConstants.EntityTypes getEntityType(int physicalIndex){
		try{
			// A nonzero port pair means PORT whatever TT is. Otherwise TT picks the type, and an
			// unmapped TT gives UNKNOWN.
			if(getPortIndex(physicalIndex) != 0){
				return WebNMSConstants.EntityTypes.PORT;
			}
			int tt = parseIndex(physicalIndex)[TT_POSITION];
			return EnumUtilities.snmpIntToEnum(WebNMSConstants.EntityTypes.class, tt);
		}catch(EnumConstantNotPresentException e){
			logger.warn(e);
		}
		return WebNMSConstants.EntityTypes.UNKNOWN;
	}

	
	
	/**
	 * get the physical index of a port of the card
	 * @param cardPhysicalIndex the physical index of the card
	 * @param portIdx the port index on the card
	 * @return the physical index of the port
	 */
	public static int getPortPhysicalIndex(int cardPhysicalIndex, int portIdx) {
		// Plain addition stays inside the card only while portIdx is 0..99; for example, 1020300 +
		// 5 = 1020305.
		return cardPhysicalIndex + portIdx;
	}
	
	public static int getNextSiblingIndex(int physicalIndex){
		
		int ret = physicalIndex;
		// The next entity at the level that getIndex reads for the type, under the same parent.
		switch (getEntityType(physicalIndex)) {
		case CHASSIS:
			return ret + DIVIDER_CC;
		case FAN:
		case POWERSUPPLY:
		case CARD:
			return ret + DIVIDER_SS;
		case PORT:
			return ret + 1;
		default:
		}
		return ret;
	}
	public static int getIndex(int physicalIndex){
		EntityTypes type = getEntityType(physicalIndex);
		int[] indexes = parseIndex(physicalIndex);
		// Types not listed here return 0.
		switch (type){
		case CHASSIS:
			return indexes[CC_POSITION];
		case FAN:
		case POWERSUPPLY:
		case CARD:
			return indexes[SS_POSITION];
		case PORT:
			return indexes[PP_POSITION];
		default:
		}
		return 0;
	}

	/**
	 * Get the hierarchy of the PhysicalIndex 
	 * <ul>
	 * <li>Case of chassis,return 2 indexs: [ChassisOfIndex, ChassisIndex]</li>
	 * <li>Case of port,return 3 indexs: [ChassisOfIndex, CardIndex,PortIndex]</li>
	 * <li>Case other elements,return 2 indexs: [ChassisOfIndex, ElementIndex]</li>
	 * </ul>
	 * 
	 * @param physicalIndex
	 * @return
	 */
	public static List<Integer> getHierarchyPhysicalIndex(int physicalIndex) {
		List<Integer> ret = new ArrayList<Integer>();
		EntityTypes type  = getEntityType(physicalIndex);
		int chassisPhy = getChassisPhysicalIndexOfEntity(physicalIndex);
		// The list always starts with the chassis index and ends with the given index.
		ret.add(chassisPhy);
		if (type == EntityTypes.PORT) {
			ret.add(getCardOfPortPhysicalIndex(physicalIndex));
		}		
		ret.add(physicalIndex);
		return ret;
	}
	
	/**
	 * The chassis phy index of the entity is built from its
	 * chassis index and the chassis entity type
	 * @param physicalIndex
	 * @return
	 */
	public static int getChassisPhysicalIndexOfEntity (int physicalIndex) {
		int idx = getChassisIndex(physicalIndex);
		// Rebuilds the chassis entry: CC * 1000000 plus the chassis type value * 10000, with slot
		// and port set to zero.
		return idx * DIVIDER_CC + DIVIDER_TT * EntityTypes.CHASSIS.getSnmpValueInt();
	}
	
	
	public static int getChassisIndex(int physicalIndex) {
		return parseIndex(physicalIndex)[CC_POSITION];
	}
	public static int getCardIndex(int physicalIndex) {
		return parseIndex(physicalIndex)[SS_POSITION];
	}
	/**
	 * get the card physical index of the port
	 * @param portPhysicalIndex the physical index of port
	 * @return the physical index of card who contains port 
	 */
	public static int getCardOfPortPhysicalIndex(int portPhysicalIndex) {
		// Integer division clears the port pair; for example, 1020305 gives 1020300.
		return portPhysicalIndex / DIVIDER_SS * DIVIDER_SS;
	}

	public static int getPortIndex(int physicalIndex) {
		return parseIndex(physicalIndex)[PP_POSITION];
	}
	
	/**
	 * Get the MAX index of the entity in the hierarchy
	 * if the entity is chassis, the MAX is the highest index within
	 * that chassis
	 * if the entity is card, the Max return the card MAX port
	 * otherwise the index itself
	 * @param physicalIndex
	 * @return
	 */
	public static int getMaxIndex(int physicalIndex){
		EntityTypes type = getEntityType(physicalIndex);
		switch (type) {
		case CHASSIS:
			// Keeps the digits from CC upward and sets the lower six to 999999, which covers every
			// type, slot and port in the chassis.
			return (physicalIndex/DIVIDER_CC * DIVIDER_CC) + (DIVIDER_CC - 1);
		case CARD:
			// Sets the port pair to 99, which covers every port on the card.
			return (physicalIndex/DIVIDER_SS * DIVIDER_SS) + (DIVIDER_SS - 1);
		default:
			return physicalIndex;
		}
	}

	/**
	 * get the description of physicalIndex for ui display
	 * 
	 * @param physicalIndex
	 * @return
	 */
	public static String getPhysicalIndexDescription(int physicalIndex) {
		int[] idx = parseIndex(physicalIndex);
		EntityTypes type = getEntityType(physicalIndex);
		switch (type) {
		case CHASSIS:
			return "Chassis ";
		case FAN:
			return "Fan #" + idx[SS_POSITION];
		case POWERSUPPLY:
			return "Power Supply #" + idx[SS_POSITION];
		case CARD:
			return "Card #" + idx[SS_POSITION];
		case PORT:
			return "Card #" + idx[SS_POSITION] + " / Port #"
					+ idx[PP_POSITION];
		default:
		}
		return "Unknown";
	}
	
	/**
	 * Split the physical index into its two-digit parts
	 * @param ifIndex
	 * @return an integer array of 5 values: 0, CC, TT, SS, PP
	 */
	public static int[] parseIndex(int ifIndex) {
		// Each part is taken modulo 100, so digits above the chassis pair are lost. Negative input
		// gives negative parts.
		int result[] = new int[PARTS_COUNT];
		// Slot 0 is unused so that array positions match the *_POSITION constants.
		result[0] = 0;
		result[CC_POSITION] = (ifIndex/DIVIDER_CC) % 100;
		result[TT_POSITION] = (ifIndex/DIVIDER_TT) % 100;
		result[SS_POSITION] = (ifIndex/DIVIDER_SS) % 100;
		result[PP_POSITION] = (ifIndex) % 100;
		return result;
	}
}
