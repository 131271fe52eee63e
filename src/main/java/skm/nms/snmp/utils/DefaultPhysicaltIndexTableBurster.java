package skm.nms.snmp.utils;

import org.apache.log4j.Logger;

/**
 * Bounds a table range starting at partialIndex and ending at getMaxIndex of it.
 */
public class DefaultPhysicaltIndexTableBurster implements TableBurster {
	
	private static Logger logger = Logger.getLogger(DefaultPhysicaltIndexTableBurster.class);

    private int partialIndex;

    /**
     * Construct a DefaultPhysicaltIndexTableBurster. The table is bounded
     * by the given physical index and the highest index below it in the
     * hierarchy.
     * 
     * @param partialIndex the physical index the range starts from
     */
    public DefaultPhysicaltIndexTableBurster(int partialIndex) {
        this.partialIndex = partialIndex;
    }

	@Override
	public String getLowerBoundIndex() {
		return partialIndex + "";
	}

	@Override
	public String getUpperBoundIndex() {
		// For a card, the upper bound sets the last two digits to 99. For types other than chassis
		// and card, both bounds are equal.
		return PhysicalIndexParser.getMaxIndex(partialIndex) + "";
	}

}
