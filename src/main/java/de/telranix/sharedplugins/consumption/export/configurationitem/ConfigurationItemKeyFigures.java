/*
 * Fixed-cost variant whose entries carry a unit as a third column. It counts a filled unit toward
 * being set, requires a unit for validity, and enables the inherited unit check in checkForErrors
 * by returning true from needsUnit. Copying always yields another instance of this type.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import com.google.common.base.Strings;

import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Kennzahlen
 */
public class ConfigurationItemKeyFigures extends ConfigurationItemFixedCost {

    private static final String UNIQUE_NAME = "KeyFigures";
    private final String PROPERTY_COST = "KeyFigures.Cost";

    private static final List<String> CAPTIONS;

    static {
        // Three columns in order: name, value, unit.
        List<String> captions = new ArrayList<>();
        captions.add(Bundle.ConfigurationItemFigures_Name());
        captions.add(Bundle.ConfigurationItemFigures_Value());
        captions.add(Bundle.ConfigurationItemFigures_Unit());
        CAPTIONS = Collections.unmodifiableList(captions);
    }

    public ConfigurationItemKeyFigures() {
        super(Bundle.ConfigurationItemFigures_Description(), CAPTIONS);
    }

    @Override
    public <C extends IConfigurationItemCost> C copy(Class<C> clazz) {
        // Same copy sequence as the parent, but producing this subclass.
        ConfigurationItemKeyFigures cpy = new ConfigurationItemKeyFigures();
        cpy.init();
        cpy.importOther(this);
        return (C) cpy;
    }

    @Override
    public boolean isSet() {
        // An entry with only a unit, such as "kWh", and no name already marks the item as set,
        // which then makes isStateValid false until a name is entered.
        return super.isSet() ||
                getCostData().getValue().stream().anyMatch(e -> !Strings.isNullOrEmpty(e.getUserDefName()) || !Strings.isNullOrEmpty(e.getUnit()));
    }

    @Override
    public boolean isStateValid() {
        // Once set, every entry needs a name, a unit and a valid cost; unset items stay valid.
        return isSet()
                ? getCostData().getValue().stream()
                .allMatch(e -> !Strings.isNullOrEmpty(e.getUserDefName()) && !Strings.isNullOrEmpty(e.getUnit()) && e.isCostValid())
                : true;
    }

    @Override
    public String getName() {
        return UNIQUE_NAME;
    }

    public static String getTableCaption() {
        return Bundle.ConfigurationItemFigures_Description();
    }

    @Override
    public String getCostId() {
        return PROPERTY_COST;
    }

    @Override
    protected boolean needsUnit() {
        return true;
    }

}
