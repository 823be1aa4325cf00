/*
 * Extends a cost table with an Element holding a tariff count, a display name for one tariff
 * value, and access to a NetBeans Project.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem.spi;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.value.core.api.IValue;

import org.netbeans.api.project.Project;

public interface IConfigurationItemCostTariff extends IConfigurationItemCost {

    public Element<Integer> getTariffCount();
    public String getNameForTariff(IValue singleTariff);
    public Project getProject();
}
