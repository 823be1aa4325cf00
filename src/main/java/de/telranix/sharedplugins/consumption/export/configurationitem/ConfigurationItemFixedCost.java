/*
 * Models a cost item as a list of entries, each with a user-defined name, a cost map and an
 * optional unit, and decides when the item counts as filled in, valid or faulty. isSet,
 * isStateValid and checkForErrors all read the same entry list from getCostData. Subclasses supply
 * their own captions, name and property key through the second constructor, and can demand a unit
 * through needsUnit, which checkForErrors consults.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import com.google.common.base.Strings;

import de.telranix.sharedplugins.consumption.export.ErrorCase;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Fixkosten.
 */
public class ConfigurationItemFixedCost extends ConfigurationItemCost {

    private static final String UNIQUE_NAME = "FixedCost";
    /**
     * Property key returned by getCostId; subclasses declare their own field and override
     * getCostId.
     */
    private final String PROPERTY_COST = "Fixed.Cost";

    private static final List<String> CAPTIONS;

    static {
        List<String> captions = new ArrayList<>();
        captions.add(Bundle.ConfigurationItemFixedCost_Name());
        captions.add(Bundle.ConfigurationItemFixedCost_Value());
        CAPTIONS = Collections.unmodifiableList(captions);
    }

    public ConfigurationItemFixedCost() {
        this(Bundle.ConfigurationItemFixedCost_Description(), CAPTIONS);
    }

    /**
     * Lets subclasses pass their own description and caption list to the parent.
     */
    public ConfigurationItemFixedCost(String desc, List<String> captions) {
        super(desc, captions);
    }

    @Override
    public <C extends IConfigurationItemCost> C copy(Class<C> clazz) {
        // Creates a new instance, calls init before importOther, and casts to the requested type.
        ConfigurationItemFixedCost cpy = new ConfigurationItemFixedCost();
        cpy.init();
        cpy.importOther(this);
        return (C) cpy;
    }

    @Override
    public boolean isSet() {
        // Beyond the parent's rule, one entry with a non-empty user name is enough; an entry named
        // "Rent" with no cost makes the item set.
        return super.isSet() || getCostData().getValue().stream().anyMatch(e -> !Strings.isNullOrEmpty(e.getUserDefName()));
    }

    @Override
    public boolean isStateValid() {
        // An item that is not set is always valid; otherwise every entry needs a name and a valid
        // cost. With no entries, allMatch yields true.
        return isSet()
                ? getCostData().getValue().stream().allMatch(e -> !Strings.isNullOrEmpty(e.getUserDefName()) && e.isCostValid())
                : true;
    }

    protected void buildSummary() {
    }

    @Override
    public EnumSet<ErrorCase> checkForErrors() {
        // Collects the union of every entry's errors across the whole list.
        EnumSet<ErrorCase> errSet = EnumSet.noneOf(ErrorCase.class);

        // Fehlerlisten leeren, sonst kumulieren sie über mehrere Prüfungen
        getCostData().getValue().forEach(ce -> ce.getErrors().clear());

        getCostData().getValue().forEach(e -> {
            // An entry without any cost gets only NoCost; the remaining checks are skipped for it.
            if (e.getCost().isEmpty()) {
                e.addErrors(ErrorCase.NoCost);
            } else {
                e.getErrors().clear();

                if (Strings.isNullOrEmpty(e.getUserDefName())) {
                    e.addErrors(ErrorCase.EmptyCaption);
                }

                // contains uses equals, and Double.equals treats NaN as equal to NaN, so a price
                // held as NaN is found here even though NaN == NaN is false.
                if (e.getCost().values().contains(Double.NaN)) {
                    e.addErrors(ErrorCase.EmptyPrice);
                }

                // The unit is checked only when a subclass returns true from needsUnit.
                if (needsUnit() && Strings.isNullOrEmpty(e.getUnit())) {
                    e.addErrors(ErrorCase.EmptyUnit);
                }
            }
            // Runs after the checks for every entry; one entry with NoCost and another with
            // EmptyCaption put both into the result.
            errSet.addAll(e.getErrors());
        });
        return errSet;
    }

    public String getName() {
        return UNIQUE_NAME;
    }

    public static String getTableCaption() {
        return Bundle.ConfigurationItemFixedCost_Description();
    }

    @Override
    public String getCostId() {
        return PROPERTY_COST;
    }

}
