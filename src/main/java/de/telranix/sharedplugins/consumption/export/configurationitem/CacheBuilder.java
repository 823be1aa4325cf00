/*
 * Builds Guava LoadingCaches keyed by DeviceInformation. On the first get for a device, each cache
 * creates that device's configuration item or Element and registers it with the shared
 * ConfigurationItemPerDevice, which triggers validation or listens for property changes. The
 * energy-price loader asks the per-device item for the device's tariff count element and passes it
 * to the tariff item. The caches have no size limit or expiry, so a device's object is built once
 * and reused for as long as the cache lives.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.database.DeviceInformation;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemPerDevice;

public class CacheBuilder {
    /**
     * Shared owner that receives every object these caches create; all seven loaders call back
     * into it.
     */
    private final ConfigurationItemPerDevice m_PerDevCfgItem;
    
        public CacheBuilder(ConfigurationItemPerDevice perDevCfgItem){
            this.m_PerDevCfgItem = perDevCfgItem;
        }
    
        /**
         * On a miss, creates a fixed-cost item and registers it so that its changes trigger
         * validation. Later gets for the same device return the same instance.
         */
        public LoadingCache<DeviceInformation, ConfigurationItemCost> buildFixedPricesCache() {
        return com.google.common.cache.CacheBuilder.newBuilder().build(
            new CacheLoader<DeviceInformation, ConfigurationItemCost>() {
                @Override
                public ConfigurationItemCost load(DeviceInformation dev) throws Exception {
                    ConfigurationItemFixedCost confItem = new ConfigurationItemFixedCost();
                    // Registration happens inside the loader, so it runs once per device rather
                    // than on every lookup.
                    m_PerDevCfgItem.addListenerForValidationTriggering(confItem);
                    return confItem;
                }
            });
    }

    /**
     * Same pattern as the fixed-price cache, but creates a duty-cost item.
     */
    public LoadingCache<DeviceInformation, ConfigurationItemCost> buildDutiesCostCache() {
        return com.google.common.cache.CacheBuilder.newBuilder().build(
            new CacheLoader<DeviceInformation, ConfigurationItemCost>() {
                @Override
                public ConfigurationItemCost load(DeviceInformation dev) throws Exception {
                    ConfigurationItemDutyCost confItem = new ConfigurationItemDutyCost();
                    m_PerDevCfgItem.addListenerForValidationTriggering(confItem);
                    return confItem;
                }
            });
    }
    
    /**
     * Same pattern, creating an item for taxes on the total amount.
     */
    public LoadingCache<DeviceInformation, ConfigurationItemCost> buildTaxesOnTotalAmountCache() {
        return com.google.common.cache.CacheBuilder.newBuilder().build(
            new CacheLoader<DeviceInformation, ConfigurationItemCost>() {
                @Override
                public ConfigurationItemCost load(DeviceInformation dev) throws Exception {
                    ConfigurationItemTaxesOnTotalAmount confItem = new ConfigurationItemTaxesOnTotalAmount();
                    m_PerDevCfgItem.addListenerForValidationTriggering(confItem);
                    return confItem;
                }
            });
    }

    /**
     * Returns the tariff-capable cost type. The loader needs the project and the device's tariff
     * count from the per-device item before it can build the item.
     */
    public LoadingCache<DeviceInformation, ConfigurationItemCostTariff> buildEnergyPricesCache() {
        return com.google.common.cache.CacheBuilder.newBuilder().build(
            new CacheLoader<DeviceInformation, ConfigurationItemCostTariff>() {
                @Override
                public ConfigurationItemCostTariff load(DeviceInformation dev) throws Exception {
                    // Obtained from the per-device item rather than created here, so the tariff
                    // item and the per-device item work with the element that getTariffCount
                    // returns.
                    Element<Integer> tariffCount = m_PerDevCfgItem.getTariffCount(dev);
                    ConfigurationItemActiveEnergyTariffs confItem = new ConfigurationItemActiveEnergyTariffs(m_PerDevCfgItem.getProject(),tariffCount);
                    m_PerDevCfgItem.addListenerForValidationTriggering(confItem);
                    return confItem;
                }
            });
    }
    
    /**
     * Creates one Element<Integer> per device, named from the device id and the tariff-count
     * property. For device id 7 the name is "7_" followed by that property constant.
     */
    public LoadingCache<DeviceInformation, Element<Integer>> buildTariffCountCache() {
        return com.google.common.cache.CacheBuilder.newBuilder().build(
            new CacheLoader<DeviceInformation, Element<Integer>>() {
                @Override
                public Element<Integer> load(DeviceInformation dev) throws Exception {
                    Element<Integer> tariffCount = new Element<>(
                        String.format("%d_%s",dev.getDeviceId(),IConfigurationItemPerDevice.PROPERTY_TARIFF_COUNT)
                        );
                    // A newly loaded device starts with one tariff.
                    tariffCount.setInitialValue(1);
                    // Stores the element in the per-device item and adds a property-change
                    // listener there; this runs once per device because the cache keeps the
                    // element.
                    m_PerDevCfgItem.putElementAndAddPCListenerInt(tariffCount);
                    return tariffCount;
                }
            });
    }

    /**
     * Same naming scheme as the tariff count, using the reactive-energy amount property, and
     * starts at 0f.
     */
    public LoadingCache<DeviceInformation, Element<Float>> buildAmountOfReactiveEnergyCache() {
        return com.google.common.cache.CacheBuilder.newBuilder().build(
            new CacheLoader<DeviceInformation, Element<Float>>() {
                @Override
                public Element<Float> load(DeviceInformation dev) throws Exception {
                    Element<Float> amountOfReactEn = new Element<>(
                        String.format("%d_%s",dev.getDeviceId(),IConfigurationItemPerDevice.PROPERTY_REACTIVEENERGY_AMOUNT)
                        );
                    amountOfReactEn.setInitialValue(0f);
                    m_PerDevCfgItem.putElementAndAddPCListenerInt(amountOfReactEn);
                    return amountOfReactEn;
                }
            });
    }

    /**
     * Same pattern as the cost caches, creating a key-figures item per device.
     */
    public LoadingCache<DeviceInformation, ConfigurationItemKeyFigures> buildKeyFiguresCache() {
        return com.google.common.cache.CacheBuilder.newBuilder().build(
            new CacheLoader<DeviceInformation, ConfigurationItemKeyFigures>() {
                @Override
                public ConfigurationItemKeyFigures load(DeviceInformation dev) throws Exception {
                    ConfigurationItemKeyFigures confItem = new ConfigurationItemKeyFigures();
                    m_PerDevCfgItem.addListenerForValidationTriggering(confItem);
                    return confItem;
                }
            });
    }
}
