package de.telranix.sharedplugins.consumption.export;

import de.telranix.pasw.value.core.api.IValue;

/**
 * Row creator for a tariff that also provides the consumption of its target value.
 */
public interface ITariffRowCreator extends IRowCreator {

    IValue getTarget();
    double getTotalConsumption();
    double getTotalConsumptionScaled();
    String getTotalConsumptionScaledAsString();

}
