/*
 * Defines a fixed-cost configuration item for taxes on the total amount, which hands its localized
 * description and two captions to the parent and identifies itself by a constant name.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigurationItemTaxesOnTotalAmount extends ConfigurationItemFixedCost {

    private static final String UNIQUE_NAME = "TaxesOnTotalAmount";
    /**
     * Evaluates to "TaxesOnTotalAmount.Cost", which getCostId returns.
     */
    private final String PROPERTY_COST = UNIQUE_NAME + ".Cost";

    private final static List<String> CAPTIONS;
    static {
        List<String> captions = new ArrayList<>();
        captions.add(Bundle.ConfigurationItemTaxesOnTotalAmount_Name());
        captions.add(Bundle.ConfigurationItemTaxesOnTotalAmount_Value());
        // Made unmodifiable because every instance passes this one shared list to the parent.
        CAPTIONS = Collections.unmodifiableList(captions);
    }

    public ConfigurationItemTaxesOnTotalAmount() {
        super(Bundle.ConfigurationItemTaxesOnTotalAmount_Description(), CAPTIONS);
    }

    @Override
    public <C extends IConfigurationItemCost> C copy(Class<C> clazz) {
        // The copy is built, then init runs, then importOther pulls this item's values in. The
        // clazz argument is not consulted.
        ConfigurationItemTaxesOnTotalAmount cpy = new ConfigurationItemTaxesOnTotalAmount();
        cpy.init();
        cpy.importOther(this);
        return (C)cpy;
    }

    @Override
    public String getName() {
        return UNIQUE_NAME;
    }

    @Override
    public String getCostId() {
        return PROPERTY_COST;
    }

}
