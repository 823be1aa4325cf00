/*
 * Looks up localized caption strings for the export data; each static method fetches one message
 * by key from the package's NetBeans resource bundle when it is called.
 */
package de.telranix.sharedplugins.consumption.export.fop;

import org.openide.util.NbBundle;

/**
 * Internationalization helper class.
 */
class Bundle {

	static String ConsumptionExportData_CompensationFeesCaption() {
		return NbBundle.getMessage(Bundle.class, "ConsumptionExportData.CompensationFeesCaption");
	}

	static String ConsumptionExportData_TotalGrossAmount() {
		return NbBundle.getMessage(Bundle.class, "ConsumptionExportData.TotalGrossAmount");
	}

	static String ConsumptionExportData_TotalNetAmount() {
		return NbBundle.getMessage(Bundle.class, "ConsumptionExportData.TotalNetAmount");
	}

	private Bundle() {
	}
}
