package de.telranix.sharedplugins.consumption.export.configurationitem;

import com.google.common.base.Strings;
import com.google.common.cache.LoadingCache;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.io.PrefixedLoader;
import de.telranix.pasw.configuration.io.PrefixedSaver;
import de.telranix.pasw.configuration.spi.IConfigLoader;
import de.telranix.pasw.configuration.spi.IConfigSaver;
import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.pasw.configuration.spi.IProvidesComponentFactory;
import de.telranix.pasw.configurationitems.AbstractConfigurationItem;
import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;
import de.telranix.pasw.sharedplugins.access.SharedPluginLookup;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemPerDevice;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;
import org.openide.util.WeakListeners;

/**
 * Cost settings kept per device: each sub-item is created per device on first access through a
 * loading cache and persisted under that device's id.
 */
public class ConfigurationItemPerDevice extends AbstractConfigurationItem implements IProvidesComponentFactory, IConfigurationItemPerDevice {

    private static final String UNIQUE_NAME = "CostInfoProps";

    private final String m_DisplayName;
    private final LoadingCache<DeviceInformation, ConfigurationItemCost> m_FixedPricesCache;
    private final LoadingCache<DeviceInformation, ConfigurationItemCostTariff> m_EnergyPricesCache;
    private final LoadingCache<DeviceInformation, ConfigurationItemCost> m_TaxesOnTotalAmountCache;
    private final LoadingCache<DeviceInformation, ConfigurationItemCost> m_DutyCostCache;
    private final List<DeviceInformation> m_Devices;
    private final LoadingCache<DeviceInformation, Element<Integer>> m_TariffCountCache;
    private final LoadingCache<DeviceInformation, Element<Float>> m_AmountOfReactiveEnergyCache;
    private final LoadingCache<DeviceInformation, ConfigurationItemKeyFigures> m_FiguresCache;
    private final Project m_Project;

    private final ValidationTrigger m_ValidationTrigger = new ValidationTrigger();

    private final Element<Integer> m_Changes;

    public ConfigurationItemPerDevice(List<DeviceInformation> allDevices, Project project) {
        m_DisplayName = Bundle.ConfigurationItemPerDevice_Description();
        // Only devices that pass NO_PROCONT, or that have no type, are configurable or saved.
        m_Devices = allDevices.stream().filter(d -> IDataExportProperties.NO_PROCONT.test(d) || d.getType() == null).collect(Collectors.toList());
        m_Project = project;
        // The builder gets this item before the caches exist, so it must not read the cache fields
        // while building.
        CacheBuilder cacheBuilder = new CacheBuilder(this);

        m_TariffCountCache = cacheBuilder.buildTariffCountCache();
        m_FixedPricesCache = cacheBuilder.buildFixedPricesCache();
        m_EnergyPricesCache = cacheBuilder.buildEnergyPricesCache();
        m_DutyCostCache = cacheBuilder.buildDutiesCostCache();
        m_TaxesOnTotalAmountCache = cacheBuilder.buildTaxesOnTotalAmountCache();
        m_AmountOfReactiveEnergyCache = cacheBuilder.buildAmountOfReactiveEnergyCache();
        m_FiguresCache = cacheBuilder.buildKeyFiguresCache();
        // The counter starts at 0 because ValidationTrigger unboxes it to add one, and a null
        // value would throw.
        m_Changes = new Element<>("triggerValidation");
        putElementAndAddPCListener(m_Changes);
        m_Changes.setValue(0);
    }

    public Project getProject() {
        return m_Project;
    }

    /**
     * Public pass-through to putElementAndAddPCListener, so elements made outside this class are
     * registered on this item.
     */
    public <T> void putElementAndAddPCListenerInt(Element<T> ele) {
        putElementAndAddPCListener(ele);
    }

    @Override
    public Element<Integer> getTariffCount(DeviceInformation devInfo) {
        // getUnchecked creates an entry for any device on first call, including devices not in
        // getAll().
        return m_TariffCountCache.getUnchecked(devInfo);
    }

    @Override
    public Element<Float> getFreeAmountOfReactiveEnergyPercent(DeviceInformation devInfo) {
        return m_AmountOfReactiveEnergyCache.getUnchecked(devInfo);
    }

    @Override
    public String getDisplayName() {
        return m_DisplayName;
    }

    @Override
    public List<DeviceInformation> getDevicesToSaveDataFor() {
        return getAll();
    }

    @Override
    public void load(IConfigLoader loader) {
        // Every device's keys are written under its device id as prefix, so equal property names
        // of different devices do not collide.
        PrefixedLoader prefixedLoader = new PrefixedLoader(loader);
        getDevicesToSaveDataFor().forEach(dev -> {
            try {
                prefixedLoader.setPrefix(String.valueOf(dev.getDeviceId()));
                Element<Integer> tariffCount = m_TariffCountCache.get(dev);
                String tariffStr = prefixedLoader.getValue(PROPERTY_TARIFF_COUNT);
                // A missing or empty value keeps the element's current value. A non-numeric value
                // throws NumberFormatException, which is not caught here.
                if (!Strings.isNullOrEmpty(tariffStr)) {
                    tariffCount.setValue(Integer.parseInt(tariffStr));
                }
                Element<Float> amountReactEn = m_AmountOfReactiveEnergyCache.get(dev);
                String reactEnStr = prefixedLoader.getValue(PROPERTY_REACTIVEENERGY_AMOUNT);
                if (!Strings.isNullOrEmpty(reactEnStr)) {
                    amountReactEn.setValue(Float.parseFloat(reactEnStr));
                }

                m_FixedPricesCache.get(dev).load(prefixedLoader);
                m_EnergyPricesCache.get(dev).load(prefixedLoader);
                m_DutyCostCache.get(dev).load(prefixedLoader);
                m_TaxesOnTotalAmountCache.get(dev).load(prefixedLoader);
                m_FiguresCache.get(dev).load(prefixedLoader);
            } catch (ExecutionException ex) {
                Logger.getLogger(ConfigurationItemPerDevice.class.getName()).log(Level.SEVERE, "Error loading configuration: {0}", ex);
            }
        });
    }

    @Override
    public void save(IConfigSaver saver) {
        PrefixedSaver prefixedSaver = new PrefixedSaver(saver);
        getDevicesToSaveDataFor().forEach(dev -> {
            prefixedSaver.setPrefix(String.valueOf(dev.getDeviceId()));
            m_FixedPricesCache.getUnchecked(dev).save(prefixedSaver);
            m_EnergyPricesCache.getUnchecked(dev).save(prefixedSaver);
            m_DutyCostCache.getUnchecked(dev).save(prefixedSaver);
            m_TaxesOnTotalAmountCache.getUnchecked(dev).save(prefixedSaver);
            m_FiguresCache.getUnchecked(dev).save(prefixedSaver);

            Element<Integer> tariffCount = getTariffCount(dev);
            String tariffCnt = String.valueOf(tariffCount.getValue());
            if (!Strings.isNullOrEmpty(tariffCnt)) {
                prefixedSaver.putValue(PROPERTY_TARIFF_COUNT, tariffCnt);
            }

            Element<Float> amountReactEn = getFreeAmountOfReactiveEnergyPercent(dev);
            String amountOfReactiveEnergy = String.valueOf(amountReactEn.getValue());
            if (!Strings.isNullOrEmpty(amountOfReactiveEnergy)) {
                prefixedSaver.putValue(PROPERTY_REACTIVEENERGY_AMOUNT, amountOfReactiveEnergy);
            }

        });
    }

    @Override
    public List<DeviceInformation> getAll() {
        return m_Devices;
    }

    @Override
    public String getName() {
        return UNIQUE_NAME;
    }

    @Override
    public Lookup getComponentFactoryLookup() {
        return SharedPluginLookup.getContext(this.getClass());
    }

    @Override
    public boolean validate() {
        // Valid only if at least one device has some cost set and every device is in a valid
        // state. An empty device list is always invalid.
        return getDevicesToSaveDataFor().stream().anyMatch(this::isSetFor) && getDevicesToSaveDataFor().stream().allMatch(this::isStateValid);
    }

    @Override
    protected void buildSummary() {
        // do nothing ... is not needed
    }

    /**
     * The weak listener lets cfgItem's listener list not keep this item alive. Any property change
     * on cfgItem bumps m_Changes.
     */
    public void addListenerForValidationTriggering(IConfigurationItem cfgItem) {
        cfgItem.addPropertyChangeListener(WeakListeners.propertyChange(m_ValidationTrigger, cfgItem));
    }

    @Override
    public ConfigurationItemCost getFixedCost(DeviceInformation devInfo) {
        // init() runs on every access, not only when the cache creates the item. The other getters
        // do the same.
        ConfigurationItemCost fixedCost = m_FixedPricesCache.getUnchecked(devInfo);
        fixedCost.init();
        return fixedCost;
    }

    @Override
    public ConfigurationItemCostTariff getEnergyPrices(DeviceInformation devInfo) {
        ConfigurationItemCostTariff energyPrices = m_EnergyPricesCache.getUnchecked(devInfo);
        energyPrices.init();
        return energyPrices;
    }

    @Override
    public ConfigurationItemCost getDutyCost(DeviceInformation devInfo) {
        ConfigurationItemCost dutyCost = m_DutyCostCache.getUnchecked(devInfo);
        dutyCost.init();
        return dutyCost;
    }

    @Override
    public ConfigurationItemCost getTaxesOfTotalAmount(DeviceInformation devInfo) {
        ConfigurationItemCost taxes = m_TaxesOnTotalAmountCache.getUnchecked(devInfo);
        taxes.init();
        return taxes;
    }

    @Override
    public ConfigurationItemKeyFigures getKeyFigures(DeviceInformation devInfo) {
        ConfigurationItemKeyFigures keyFigures = m_FiguresCache.getUnchecked(devInfo);
        keyFigures.init();
        return keyFigures;
    }

    @Override
    public boolean isSetFor(DeviceInformation devInfo) {
        // The check short-circuits, so later sub-items are not fetched or initialised once one is
        // set.
        return getFixedCost(devInfo).isSet()
                || getEnergyPrices(devInfo).isSet()
                || getTaxesOfTotalAmount(devInfo).isSet()
                || getDutyCost(devInfo).isSet()
                || getKeyFigures(devInfo).isSet();
    }

    protected boolean isStateValid(DeviceInformation devInfo) {
        // Energy prices and key figures fit this list, so both types are ConfigurationItemCost
        // subtypes.
        List<ConfigurationItemCost> all = Arrays.asList(getFixedCost(devInfo), getEnergyPrices(devInfo), getTaxesOfTotalAmount(devInfo), getDutyCost(devInfo), getKeyFigures(devInfo));
        boolean valid = all.stream().map(ConfigurationItemCost::isStateValid).allMatch(x -> x);
        if ( !valid) {           
            // get(false) has entries here because at least one item failed the check above.
            List<ConfigurationItemCost> allInvalid = all.stream().collect(Collectors.groupingBy(ConfigurationItemCost::isStateValid)).get(false);
            String debugTxt = allInvalid.stream().map(x -> " Invalid: Class " + x.getClass().getName() + " toString: " + x.toString()).collect(Collectors.joining(";"));
            Logger.getLogger(ConfigurationItemPerDevice.class.getName()).log(Level.FINEST, "Validation fail on {0}", debugTxt);
        }
        return valid;
    }

    // Bumps the change counter so that listeners on this item re-run validation.
    private class ValidationTrigger implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            m_Changes.setValue(m_Changes.getValue() + 1);
        }
    }

}
