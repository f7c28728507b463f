package com.ez.mainframe.gui.preferences;

public class PreferenceUtils {

	/**
	 * @return whether standard SCL procedures are shown: the system property showStandardSCLProcedures
	 */
	public static boolean isShowingSCLProcs() {
		return Boolean.getBoolean("showStandardSCLProcedures");
	}
}
