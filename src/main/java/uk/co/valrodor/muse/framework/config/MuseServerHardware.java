/*
 * Works out which server hardware the process is running on and gives each kind its Ethernet
 * interface names. getHardwareRevision first checks the virt-what output for VMware, then reads
 * the DMI board vendor and board name through cat. It caches the chosen enum constant in a static
 * field guarded by REV_LOCK. If either command fails, the error is logged and treated as "not
 * VMware" or as empty text, so detection falls through to the last default.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MuseServerHardware {
	private static final String ETH0 = "eth0";

	private static final Logger LOGGER = LoggerFactory.getLogger(MuseServerHardware.class);

	private final static String BOARD_INFO_FILE_LOCATION = "/sys/devices/virtual/dmi/id/board_vendor";
	private final static String BOARD_NAME_FILE_LOCATION = "/sys/devices/virtual/dmi/id/board_name";

	private static MuseHardwareRevision revision;
	private static final Object REV_LOCK = new Object();

	/**
	 * Each revision pairs a primary and a secondary Ethernet interface name; a null secondary
	 * means no second interface is recorded for that board.
	 */
	public enum MuseHardwareRevision {
		REV_1_2U_ASUS ("p4p1", "p1p1"),
		REV_2_1U_ADVANTECH_285 ("p9p1", "p8p1"),
		REV_3_1U_ADVANTECH_2263 ("p2p1", null),
		REV_4_INTEL_NUC (ETH0, null),
		VMWARE (ETH0, "eth1");
		
		private final String primaryEthernet;
		private final String secondaryEthernet;

		private MuseHardwareRevision(String pEth, String sEth) {
			primaryEthernet = pEth;
			secondaryEthernet = sEth;
		}
		
		public String getPrimaryEthernetName() {
			return primaryEthernet;
		}
		
		public String getSecondaryEthernetName() {
			return secondaryEthernet;
		}
		
	}

	private MuseServerHardware() {}

	public static MuseHardwareRevision getHardwareRevision() {
		synchronized(REV_LOCK) {
			// Detection runs inside the lock and only while nothing is cached, so the external
			// commands run at most once even when calls overlap. A fallback result is cached just
			// like a real match and is never re-checked.
			if( revision == null ) {
				if( isRunningOnVmWare() ) {
					revision = MuseHardwareRevision.VMWARE;
				} else {
					String vendor = getBoardVendor();
					String name = getBoardName();
					// Order matters here: the board name is checked before the vendor, so a NUC
					// match wins whatever the vendor says. Text matching neither vendor string,
					// including the empty text returned after a failed read, becomes
					// REV_2_1U_ADVANTECH_285.
					if( name.contains("NUC5i3RYB") ) {
						revision = MuseHardwareRevision.REV_4_INTEL_NUC;
					} else if( vendor.contains("ASUS") ) {
						revision = MuseHardwareRevision.REV_1_2U_ASUS;
					} else if( vendor.contains("AMI Corporation") ) {
						revision = MuseHardwareRevision.REV_3_1U_ADVANTECH_2263;
					} else {
						revision = MuseHardwareRevision.REV_2_1U_ADVANTECH_285;
					}
				}
			}
			return revision;
		}
	}

	private static boolean isRunningOnVmWare() {
		try {
            // Runs virt-what through sudo, captures its output in memory and lets the watchdog
            // kill it after 6000 ms. A non-zero exit, including one caused by the watchdog,
            // surfaces from execute as an IOException and gives false.
            CommandLine cl = CommandLine.parse("sudo /usr/sbin/virt-what");
            DefaultExecutor exec = new DefaultExecutor();
            ExecuteWatchdog watchdog = new ExecuteWatchdog( 6000 );
            exec.setWatchdog(watchdog );
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
            exec.setStreamHandler(streamHandler);
            exec.execute(cl);
            // The match is a case-sensitive substring test on the whole captured output.
            return outputStream.toString().contains("vmware");
        } catch( IOException ee ) {
            LOGGER.error("Error determining if running on VMWare.", ee);
            return false;
        }
	}

	private static String getBoardVendor() {
		return getFileContents(BOARD_INFO_FILE_LOCATION);
	}

	private static String getBoardName() {
		return getFileContents(BOARD_NAME_FILE_LOCATION);
	}

	private static String getFileContents(String fileName) {
		try {
			// The path is appended to the command text that CommandLine.parse splits on spaces, so
			// a path containing spaces would break into separate arguments. The raw output keeps
			// any trailing newline, which is why callers use contains rather than equals.
			CommandLine cl = CommandLine.parse("cat " + fileName);
			DefaultExecutor exec = new DefaultExecutor();
			ExecuteWatchdog watchdog = new ExecuteWatchdog( 6000 );
			exec.setWatchdog(watchdog );
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
			exec.setStreamHandler(streamHandler);
			exec.execute(cl);
			return outputStream.toString();
		} catch( IOException ee ) {
			LOGGER.error("Error getting board info.", ee);
			// Returning empty text instead of null lets the contains checks simply fail, where
			// null would throw a NullPointerException.
			return "";
		}
	}
}
