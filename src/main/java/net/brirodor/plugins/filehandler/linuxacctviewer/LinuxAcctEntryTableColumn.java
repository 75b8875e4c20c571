package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.lang.Message;

/**
 * Column definitions for the LinuxAcctViewer table.
 *
 */
public final class LinuxAcctEntryTableColumn {
	
	// all columns for this table
	
	public static final int   COL_INDEX = 0;
	
	/**
	 * These constants are model indices and must match the positions in asColumnKeys and
	 * anColumnDefaultWidth. COLUMN_COUNT must stay the last index plus one. The keys also name
	 * saved layout entries, so renaming one drops its stored position and width.
	 */
	public static final int    COL_PROCESS_START_TIME =  1;
	public static final int    COL_COMMAND            =  2;
	public static final int    COL_FLAG_FORKED        =  3;
	public static final int    COL_FLAG_SUPER_USER     = 4;
	public static final int    COL_FLAG_COMPAT_MODE    = 5;
	public static final int    COL_FLAG_CORE_DUMP      = 6;
	public static final int    COL_FLAG_KILLED_BY_SIGNAL   = 7;
	public static final int    COL_USER_CPU_TIME           = 8;
	public static final int    COL_SYSTEM_CPU_TIME         = 9;
	public static final int    COL_TOTAL_CPU_TIME          = 10;
	public static final int    COL_ELAPSED_TIME            = 11;
	public static final int    COL_PROCESS_END_TIME        = 12;
	public static final int    COL_USER_ID                 = 13;
	public static final int    COL_USER_NAME               = 14;
	public static final int    COL_GROUP_ID                = 15;
	public static final int    COL_GROUP_NAME              = 16;
	public static final int    COL_AVG_MEMORY_USAGE_KB     = 17;
	public static final int    COL_EXIT_CODE               = 18;
	public static final int    COL_PROCESS_ID              = 19;
	public static final int    COL_PARENT_PROCESS_ID       = 20;
	public static final int    COL_TTY_ID               =    21;
	public static final int    COL_TTY_NAME             =    22;

	// constants defining the table column count
	public static final int COLUMN_COUNT = 23;
		
	// resource keys (normalized column names) in order of declaration
	private static final String[] asColumnKeys = new String[] {
		"Index",
		"ProcessStartTime",
		"Command",
		"FlagForked",
		"FlagSuperUser",
		"FlagCompatMode",
		"FlagCoreDump",
		"FlagKilledBySignal",
		"UserCPUTime",
		"SystemCPUTime",
		"TotalCPUTime",
		"ElapsedTime",
		"ProcessEndTime",
		"UserID",
		"UserName",
		"GroupID",
		"GroupName",
		"AvgMemoryUsageKB",
		"ExitCode",
		"ProcessID",
		"ParentProcessID",
		"TTYID",
		"TTYName",
	};
		
	// default widths for each column
	private static final int[] anColumnDefaultWidth = new int[] {
		70,
		100,
		115,
		20,
		20,
		20,
		20,
		20,
		80,
		80,
		80,
		110,
		15,
		50,
		65,
		50,
		65,
		80,
		45,
		50,
		50,
		50,
		65,
	};

	// no instances
	private LinuxAcctEntryTableColumn() {
	}

	/**
	 * @return true, if pnColumn is a valid column index
	 */
	public static boolean isValidColumn(int pnColumn) {
		// Valid indices run from 0 to COLUMN_COUNT - 1, that is 0 to 22, including COL_INDEX.
		return pnColumn >= 0 && pnColumn < COLUMN_COUNT;
	}

	/**
	 * Check that the specified index is a valid column index
	 *
	 * @param pnColumn the column index to test
	 * @return pnColumn when valid
	 * @throws IllegalArgumentException when invalid index
	 */
	public static int checkValidColumn(int pnColumn) {
		return ArgumentTool.valueInRange(pnColumn, 0, COLUMN_COUNT, "pnColumn");
	}
	
	/**
	 * Returns the localized names of all columns.
	 */
	public static String[] getColumnNames() {
		// assertion
		if(asColumnKeys.length != COLUMN_COUNT)
			throw new IllegalStateException("invalid resource key array: COLUMN_COUNT = " + COLUMN_COUNT + " but resource key count = " + asColumnKeys.length);

		// remember result
		final String[] asColumnNames = new String[COLUMN_COUNT];
		// iterate
		for(int i = 0; i < asColumnNames.length; ++i)
			asColumnNames[i] = new Message(LinuxAcctEntryTableColumn.class, asColumnKeys[i]).format();
		
		// Ok
		return asColumnNames;
	}

	/**
	 * Returns the resource keys of all columns.
	 *
	 * @return the resource keys of all columns
	 */
	public static String[] getColumnKeys() {
		// assertion
		if(asColumnKeys.length != COLUMN_COUNT)
			throw new IllegalStateException("invalid resource key array: COLUMN_COUNT = " + COLUMN_COUNT + " but resource key count = " + asColumnKeys.length);
		
		// A copy is returned, so callers cannot alter the shared key array.
		return asColumnKeys.clone();
	}
		
	/**
	 * Returns the default column widths of all columns.
	 *
	 * @return the default column widths
	 */
	public static int[] getDefaultColumnWidths() {
		// assertion
		if(anColumnDefaultWidth.length != COLUMN_COUNT)
			throw new IllegalStateException("invalid column width array: COLUMN_COUNT = " + COLUMN_COUNT + " but column width count = " + anColumnDefaultWidth.length);
		
		// Also a copy, so the shared defaults cannot be changed through the result.
		return anColumnDefaultWidth.clone();
	}
			
	/**
	 * Returns the indices of all columns.
	 *
	 * @return the indices of all columns
	 */
	public static int[] getColumnIndices() {
		// Identity mapping: entry i holds i, from 0 to COLUMN_COUNT - 1.
		final int[] anColumnIndices = new int[COLUMN_COUNT];
		for(int i = 0; i < anColumnIndices.length; ++i)
			anColumnIndices[i] = i;
		
		return anColumnIndices;
	}

}	// end-class: LinuxAcctEntryTableColumn
