package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.io.Serializable;
import java.util.Comparator;

import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.modules.linuxaccounting.LinuxAcctEntry;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.CompareTool;

/**
 * A Comparator for LinuxAcctEntry
 *
 */
public final class LinuxAcctEntryComparator implements Comparator<LinuxAcctEntry>, Serializable {
	
	private static final long serialVersionUID = -4559767941486044874L;
	// current SortColumn
	private int mnSortColumn;
	// current SortDirection
	private boolean mbSortAscending;
	// LinuxAcctData for doing user/group resolution
	private LinuxAcctData mLinuxAcctData;
	
	/**
	 * Constructor
	 *
	 * Create an ascending LinuxAcctEntryComparator on Column LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME
	 */
	public LinuxAcctEntryComparator() {
		// With no arguments, entries sort ascending by start time, and ties are broken by process
		// id.
		this(LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME, true);
	}
	
	/**
	 * Constructor
	 *
	 * Create an ascending LinuxAcctEntryComparator on the specified Column.
	 */
	public LinuxAcctEntryComparator(int pnSortColumn) {
		this(pnSortColumn, true);
	}
	
	/**
	 * Constructor
	 *
	 * Create a LinuxAcctEntryComparator on Column LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME
	 * with the specified Sort Direction.
	 */
	public LinuxAcctEntryComparator(boolean pbSortAscending) {
		this(LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME, pbSortAscending);
	}
	
	/**
	 * Constructor
	 *
	 * Create a LinuxAcctEntryComparator on the specified Column and Sort Direction.
	 *
	 * @param pnSortColumn to sort on
	 * @param pbSortAscending
	 */
	public LinuxAcctEntryComparator(int pnSortColumn, boolean pbSortAscending) {
		mnSortColumn = pnSortColumn;
		mbSortAscending = pbSortAscending;
		// This default LinuxAcctData serves the user, group and TTY name lookups until setData
		// replaces it.
		mLinuxAcctData = new LinuxAcctData();
	}
	
	// Returns this LinuxAcctEntryComparators sort column
	public final int getSortColumn() {
		return mnSortColumn;
	}
	
	// Sets this LinuxAcctEntryComparators sort column
	public final void setSortColumn(int pnSortColumn) {
		// The column is not range-checked. A column the switch in compare does not handle, such as
		// COL_INDEX, makes every pair compare equal.
		mnSortColumn = pnSortColumn;
	}
	
	// Returns this LinuxAcctEntryComparators sort direction
	public final boolean isSortAscending() {
		return mbSortAscending;
	}
	
	// Sets this LinuxAcctEntryComparators sort direction
	public final void setSortAscending(boolean pbSortAscending) {
		mbSortAscending = pbSortAscending;
	}
	
	// Returns the LinuxAcctData
	public final LinuxAcctData getData() {
		return mLinuxAcctData;
	}
	
	// Sets LinuxAcctData
	public final void setData(LinuxAcctData pLinuxAcctData) {
		mLinuxAcctData = ArgumentTool.nonNullArgument(pLinuxAcctData, "pLinuxAcctData");
	}
	
	/**
	 * Implementation of the compare() method

	 * Compares the LinuxAcctEntry by comparing the attribute specified
	 * with mnSortColumn. Note that we want two entries with the same
	 * start time to be sorted by process id so our compare routine has
	 * a secondary comparator.
	 *
	 * @param pleFirst
	 * @param pleSecond
	 * @return the comparison result, negated for descending order
	 */
	public final int compare( LinuxAcctEntry pleFirst, LinuxAcctEntry pleSecond ) {
		
		// equal if references are the same or both null
		if( pleFirst == pleSecond )
			return 0;
		// null LinuxAcctEntries are less than real ones
		else if( pleFirst == null && pleSecond != null )
			return -1;
		// real LinuxAcctEntries are always greater than null ones
		else if( pleFirst != null && pleSecond == null )
			return 1;

		// Assume non-null LinuxAcctEntries
		int nComparison = 0;
		
		// Main switch
		switch(mnSortColumn) {

			// Null entries return before this switch, and only nComparison is negated afterwards,
			// so nulls sort first in both directions. A column that no case handles leaves
			// nComparison at 0.
			case LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME:
				// Compare the date of the process, compare the pid if the same
				nComparison = CompareTool.compare(pleFirst.getProcessStartTimeSec(), pleSecond.getProcessStartTimeSec());
				// Equal start times fall back to the process id, so processes started in the same
				// second still get a definite order.
				if(nComparison == 0)
					nComparison = CompareTool.compare(pleFirst.getProcessID(), pleSecond.getProcessID());
				break;
			
			case LinuxAcctEntryTableColumn.COL_COMMAND:
				nComparison = CompareTool.compare(pleFirst.getCommand(), pleSecond.getCommand());
				break;
				
			case LinuxAcctEntryTableColumn.COL_FLAG_FORKED:
				nComparison = CompareTool.compare(pleFirst.isForked(), pleSecond.isForked());
				break;
				
			case LinuxAcctEntryTableColumn.COL_FLAG_SUPER_USER:
				nComparison = CompareTool.compare(pleFirst.isSuperUser(), pleSecond.isSuperUser());
				break;
				
			case LinuxAcctEntryTableColumn.COL_FLAG_COMPAT_MODE:
				nComparison = CompareTool.compare(pleFirst.isCompatibilityMode(), pleSecond.isCompatibilityMode());
				break;
				
			case LinuxAcctEntryTableColumn.COL_FLAG_CORE_DUMP:
				nComparison = CompareTool.compare(pleFirst.isCoreDump(), pleSecond.isCoreDump());
				break;
				
			case LinuxAcctEntryTableColumn.COL_FLAG_KILLED_BY_SIGNAL:
				nComparison = CompareTool.compare(pleFirst.isKilledBySignal(), pleSecond.isKilledBySignal());
				break;
				
			case LinuxAcctEntryTableColumn.COL_USER_CPU_TIME:
				nComparison = CompareTool.compare(pleFirst.getUserTimeTicks(), pleSecond.getUserTimeTicks());
				break;
				
			case LinuxAcctEntryTableColumn.COL_SYSTEM_CPU_TIME:
				nComparison = CompareTool.compare(pleFirst.getSystemTimeTicks(), pleSecond.getSystemTimeTicks());
				break;
				
			case LinuxAcctEntryTableColumn.COL_TOTAL_CPU_TIME:
				nComparison = CompareTool.compare(pleFirst.getTotalTimeTicks(), pleSecond.getTotalTimeTicks());
				break;
				
			case LinuxAcctEntryTableColumn.COL_ELAPSED_TIME:
				nComparison = CompareTool.compare(pleFirst.getElapsedTimeTicks(), pleSecond.getElapsedTimeTicks());
				break;
				
			case LinuxAcctEntryTableColumn.COL_PROCESS_END_TIME:
				nComparison = CompareTool.compare(pleFirst.getProcessEndTimeSec(), pleSecond.getProcessEndTimeSec());
				break;
				
			case LinuxAcctEntryTableColumn.COL_USER_ID:
				nComparison = CompareTool.compare(pleFirst.getUserID(), pleSecond.getUserID());
				break;
				
			// Names are resolved on every comparison, so this column orders by the resolved name
			// text, not by the numeric ID. Sorting does one lookup per comparison.
			case LinuxAcctEntryTableColumn.COL_USER_NAME:
				// Look up the UserName for the UserID
				nComparison = CompareTool.compare(mLinuxAcctData.getUserName(pleFirst.getUserID()), mLinuxAcctData.getUserName(pleSecond.getUserID()));
				break;
				
			case LinuxAcctEntryTableColumn.COL_GROUP_ID:
				nComparison = CompareTool.compare(pleFirst.getGroupID(), pleSecond.getGroupID());
				break;
				
			// As with user names, the order follows the resolved group name, not the ID.
			case LinuxAcctEntryTableColumn.COL_GROUP_NAME:
				// Look up the GroupName for the GroupID
				nComparison = CompareTool.compare(mLinuxAcctData.getGroupName(pleFirst.getGroupID()), mLinuxAcctData.getGroupName(pleSecond.getGroupID()));
				break;
				
			case LinuxAcctEntryTableColumn.COL_AVG_MEMORY_USAGE_KB:
				nComparison = CompareTool.compare(pleFirst.getAvgMemoryUsageKB(), pleSecond.getAvgMemoryUsageKB());
				break;
				
			case LinuxAcctEntryTableColumn.COL_EXIT_CODE:
				nComparison = CompareTool.compare(pleFirst.getExitCode(), pleSecond.getExitCode());
				break;
				
			case LinuxAcctEntryTableColumn.COL_PROCESS_ID:
				nComparison = CompareTool.compare(pleFirst.getProcessID(), pleSecond.getProcessID());
				break;
				
			case LinuxAcctEntryTableColumn.COL_PARENT_PROCESS_ID:
				nComparison = CompareTool.compare(pleFirst.getParentProcessID(), pleSecond.getParentProcessID());
				break;
				
			case LinuxAcctEntryTableColumn.COL_TTY_ID:
				nComparison = CompareTool.compare(pleFirst.getTTY(), pleSecond.getTTY());
				break;
				
			// Orders by the resolved TTY name rather than by the raw TTY value.
			case LinuxAcctEntryTableColumn.COL_TTY_NAME:
				// Look up the TTYName for the TTY
				nComparison = CompareTool.compare(mLinuxAcctData.getTTYName(pleFirst.getTTY()), mLinuxAcctData.getTTYName(pleSecond.getTTY()));
				break;

		}	// end-switch

		// apply sort direction
		if(!mbSortAscending)
			nComparison *= -1;
		
		// Ok, done
		return nComparison;

	}	// end-method: compare

}
