package de.telranix.sharedplugins.consumption.export.jaxb;

import org.openide.util.NbBundle;

class Bundle {
    private Bundle() {
    }
/**
     * Report sheet caption compensation fees.
     * @return The caption of the compensation fees report sheet.
     */
    static String ConsumptionExportData_CompensationFeesCaption() {
        return NbBundle.getMessage(Bundle.class, "ConsumptionExportData.CompensationFeesCaption");
    }
    /**
     * Total gross amount caption string.
     * @return The caption of the total gross amount details.
     */
    static String ConsumptionExportData_TotalGrossAmount() {
        return NbBundle.getMessage(Bundle.class, "ConsumptionExportData.TotalGrossAmount");
    }
    /**
     * Total net amount caption string.
     * @return The caption of the total net amount details.
     */
    static String ConsumptionExportData_TotalNetAmount() {
        return NbBundle.getMessage(Bundle.class, "ConsumptionExportData.TotalNetAmount");
    }
}
