/*
 * Reuses the fixed-cost behaviour as is and changes only its identity: two captions and a
 * description from Bundle, the name "DutyCost" and the property key "Duties.Cost". Copying always
 * yields another instance of this type.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Netzvorhaltekosten
 */
public class ConfigurationItemDutyCost extends ConfigurationItemFixedCost {

    private static final String UNIQUE_NAME = "DutyCost";
    private final String PROPERTY_COST = "Duties.Cost";

    /**
     * Column captions in a fixed order, name then value; wrapped unmodifiable so the shared static
     * list cannot be changed.
     */
    private static final List<String> CAPTIONS;

    static {
        List<String> captions = new ArrayList<>();
        captions.add(Bundle.ConfigurationItemDutyCost_Name());
        captions.add(Bundle.ConfigurationItemDutyCost_Value());
        CAPTIONS = Collections.unmodifiableList(captions);
    }

    public ConfigurationItemDutyCost() {
        super(Bundle.ConfigurationItemDutyCost_Description(), CAPTIONS);
    }

    @Override
    public <C extends IConfigurationItemCost> C copy(Class<C> clazz) {
        // Builds a fresh instance, runs init, then imports this item's data; the result is a
        // ConfigurationItemDutyCost whatever class is passed in.
        ConfigurationItemDutyCost cpy = new ConfigurationItemDutyCost();
        cpy.init();
        cpy.importOther(this);
        return (C) cpy;
    }

    @Override
    public String getName() {
        return UNIQUE_NAME;
    }

    /**
     * Static, so it hides rather than overrides the parent's method and must be called by class
     * name.
     */
    public static String getTableCaption() {
        return Bundle.ConfigurationItemDutyCost_Description();
    }

    @Override
    public String getCostId() {
        return PROPERTY_COST;
    }
}
