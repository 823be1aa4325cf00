package de.telranix.sharedplugins.consumption.export;

import org.openide.util.NbBundle;

class Bundle {
    /**
     * @return The translation for custom.
     */
    static String BackgroundMode_Custom() {
        return NbBundle.getMessage(Bundle.class,
                "BackgroundMode.Custom");
    }
    /**
     * @return The translation for default.
     */
    static String BackgroundMode_Default() {
        return NbBundle.getMessage(Bundle.class,
                "BackgroundMode.Default");
    }
    /**
     * @return The translation for none.
     */
    static String BackgroundMode_None() {
        return NbBundle.getMessage(Bundle.class,
                "BackgroundMode.None");
    }
    /**
     * @return The translated description of the script.
     */
    static String ConsumptionExport_Description() {
        return NbBundle.getMessage(Bundle.class,
                "ConsumptionExport.Description");
    }
    /**
     * @param applicationName The application name to insert into the description hint.
     * @return The translated description hint.
     */
    static String ConsumptionExport_Description_Hint(Object applicationName) {
        return NbBundle.getMessage(Bundle.class,
                "ConsumptionExport.Description.Hint", applicationName);
    }
    /**
     * @return The translated display name.
     */
    static String ConsumptionExport_DisplayName() {
        return NbBundle.getMessage(Bundle.class,
                "ConsumptionExport.DisplayName");
    }
    /**
     * @return The translated name of the flat price type.
     */
    static String CostEntryData_FlatPrice() {
        return NbBundle.getMessage(Bundle.class,
                "CostEntryData.FlatPrice");
    }
    /**
     * @return The translated name of the scale price type.
     */
    static String CostEntryData_ScalePrice() {
        return NbBundle.getMessage(Bundle.class,
                "CostEntryData.ScalePrice");
    }
    /**
     * @return The translated message for an empty caption.
     */
    static String FlatPriceTable_EmptyCaption() {
        return NbBundle.getMessage(Bundle.class,
                "FlatPriceTable.EmptyCaption");
    }
    /**
     * @return The translated message for a missing unit.
     */
    static String FlatPriceTable_EmptyUnit() {
        return NbBundle.getMessage(Bundle.class,
                "FlatPriceTable.EmptyUnit");
    }
    /**
     * @return The translated message for missing cost.
     */
    static String FlatPriceTable_NoCost() {
        return NbBundle.getMessage(Bundle.class,
                "FlatPriceTable.NoCost");
    }
    /**
     * @return The translated message for duplicate keys.
     */
    static String ScaledPriceTable_DuplicateKeys() {
        return NbBundle.getMessage(Bundle.class,
                "ScaledPriceTable.DuplicateKeys");
    }
    /**
     * @return The translated message for a missing or invalid price.
     */
    static String ScaledPriceTable_EmptyPrice() {
        return NbBundle.getMessage(Bundle.class,
                "ScaledPriceTable.EmptyPrice");
    }
    /**
     * @return The translated message for a missing infinity as last entry.
     */
    static String ScaledPriceTable_InfinityMissing() {
        return NbBundle.getMessage(Bundle.class,
                "ScaledPriceTable.InfinityMissing");
    }
    /**
     * @return The translated message for invalid cost.
     */
    static String TariffPanel_InvalidCost() {
        return NbBundle.getMessage(Bundle.class,
                "TariffPanel.InvalidCost");
    }
    private Bundle() {
    }
}
