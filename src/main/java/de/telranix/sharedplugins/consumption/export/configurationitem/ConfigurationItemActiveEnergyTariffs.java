/*
 * Models the active-energy tariffs as a cost-tariff configuration item with a fixed name, cost
 * identifier and energy-price captions. The superclass receives the project, the shared
 * tariff-count element, a description and the captions at construction. copy builds a new instance
 * from the same project and count element, then runs init and importOther in that order.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import de.telranix.pasw.configuration.Element;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.netbeans.api.project.Project;

public class ConfigurationItemActiveEnergyTariffs extends ConfigurationItemCostTariff{

    private static final String UNIQUE_NAME = "ActiveEnergyTariffs";
    private final String PROPERTY_COST = "ActiveEnergy.Cost";
    
    /**
     * Built once in the static block and wrapped as unmodifiable, so every instance shares one
     * read-only caption list.
     */
    private static final List<String> CAPTIONS;
    static{
        List<String> captions = new ArrayList<>();
        captions.add(Bundle.ConfigurationItemEnergyPrices_Key());
        captions.add(Bundle.ConfigurationItemEnergyPrices_Name());
        captions.add(Bundle.ConfigurationItemEnergyPrices_Value());
        CAPTIONS = Collections.unmodifiableList(captions);
    }
    
    public ConfigurationItemActiveEnergyTariffs(Project p, Element<Integer> tariffCount) {
        super(p,tariffCount,Bundle.ConfigurationItemEnergyPrices_Description(),CAPTIONS);
    }
    
    @Override
    public <C extends IConfigurationItemCost> C copy(Class<C> clazz) {
        // The copy gets the same Project and tariff-count Element objects, not duplicates of them.
        ConfigurationItemActiveEnergyTariffs cpy = new ConfigurationItemActiveEnergyTariffs(getProject(),getTariffCount());
        cpy.init();
        cpy.importOther(this);
        // clazz is never read, and the cast is unchecked, so a caller expecting a class other than
        // this one fails only when the result is used.
        return (C) cpy;
    }

    @Override
    public String getName() {
        return UNIQUE_NAME;
    }

    @Override
    protected void buildSummary() {
        // do nothing. Summary not implemented yet.
    }

    @Override
    public String getCostId() {
        return PROPERTY_COST;
    }
    
}
