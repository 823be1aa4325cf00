/*
 * Declares configuration kept per device: each lookup takes a DeviceInformation and returns that
 * device's tariff count, its free reactive-energy Float, or one of five cost tables, one of them
 * tariff-based. It also lists all devices, tells whether settings exist for a given device, and
 * names the devices whose data is to be saved.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem.spi;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.pasw.database.DeviceInformation;

import java.util.List;

/**
 * A type that handles the configurationitems per device
 */
public interface IConfigurationItemPerDevice extends IConfigurationItem {

    final static String PROPERTY_TARIFF_COUNT = "TariffCount"; //NOI18N
    final static String PROPERTY_REACTIVEENERGY_AMOUNT = "AmountOFReactiveEnergy"; //NOI18N

    List<DeviceInformation> getAll();
    Element<Integer> getTariffCount(final DeviceInformation deviceId);
    Element<Float> getFreeAmountOfReactiveEnergyPercent(final DeviceInformation deviceId);
    IConfigurationItemCost getFixedCost(final DeviceInformation deviceId);
    IConfigurationItemCost getTaxesOfTotalAmount(final DeviceInformation deviceId);
    IConfigurationItemCostTariff getEnergyPrices(final DeviceInformation deviceId);
    IConfigurationItemCost getDutyCost(final DeviceInformation deviceId);
    IConfigurationItemCost getKeyFigures(final DeviceInformation deviceId);

    boolean isSetFor(final DeviceInformation deviceId);
    List<DeviceInformation> getDevicesToSaveDataFor();
}
