/*
 * Supplies the localized texts for the configuration-item classes in this package: descriptions,
 * names, key, value and unit captions. Each static method returns one message, looked up by
 * NbBundle under a fixed key against the Bundle class, so the text comes from that class's
 * resource bundle. The class only groups these lookups and cannot be instantiated.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import org.openide.util.NbBundle;

@SuppressWarnings("PublicInnerClass")
class Bundle {
    
    /**
     * The lookup runs on every call and uses the current locale, so callers get a fresh string
     * each time and cache nothing here.
     */
    static String ConfigurationItemBackground_Description() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemBackground.Description");
    }
    
    /**
     * Methods follow the pattern Item_Part for key Item.Part, so renaming a method keeps its key
     * unless the string is changed too.
     */
    static String ConfigurationItemCost_Key() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemCost.Key");
    }
    
    static String ConfigurationItemDutyCost_Description() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemDutyCost.Description");
    }
    
    static String ConfigurationItemDutyCost_Name() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemDutyCost.Name");
    }
    
    static String ConfigurationItemDutyCost_Value() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemDutyCost.Value");
    }
    
    static String ConfigurationItemEnergyPrices_Description() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemEnergyPrices.Description");
    }
    
    /**
     * The Key, Name and Value texts for energy prices serve as the column captions of the
     * active-energy tariffs item.
     */
    static String ConfigurationItemEnergyPrices_Key() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemEnergyPrices.Key");
    }
    
    static String ConfigurationItemEnergyPrices_Name() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemEnergyPrices.Name");
    }
    
    static String ConfigurationItemEnergyPrices_Value() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemEnergyPrices.Value");
    }
    
    static String ConfigurationItemFigures_Description() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemFigures.Description");
    }
    
    static String ConfigurationItemFigures_Name() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemFigures.Name");
    }
    
    /**
     * Figures is the only item here with a Unit text.
     */
    static String ConfigurationItemFigures_Unit() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemFigures.Unit");
    }
    
    static String ConfigurationItemFigures_Value() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemFigures.Value");
    }
    
    static String ConfigurationItemFixedCost_Description() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemFixedCost.Description");
    }
    
    static String ConfigurationItemFixedCost_Name() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemFixedCost.Name");
    }
    
    static String ConfigurationItemFixedCost_Value() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemFixedCost.Value");
    }
    
    static String ConfigurationItemInfoBoxes_Description() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemInfoBoxes.Description");
    }
    
    static String ConfigurationItemPerDevice_Description() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemPerDevice.Description");
    }
    
    static String ConfigurationItemTaxesOnTotalAmount_Description() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTaxesOnTotalAmount.Description");
    }
    
    static String ConfigurationItemTaxesOnTotalAmount_Name() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTaxesOnTotalAmount.Name");
    }
    
    static String ConfigurationItemTaxesOnTotalAmount_Value() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTaxesOnTotalAmount.Value");
    }
    
    /**
     * The private constructor leaves the static accessors as the only way to use this class.
     */
    private Bundle() {
    }
}
