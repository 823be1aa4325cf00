/*
 * Keeps a cost item's per-tariff entries in step with a tariff-count element, with one entry per
 * tariff index whose key is the index as a string. On init, and on every property change of the
 * count element, updateTariffs loads the active-energy tariffs for that count. It adds missing
 * entries for each loaded tariff index and drops entries whose key is at or above the count; the
 * listener then fires PROP_DATA_CHANGED. checkForErrors rebuilds every entry's error list from
 * scratch, and isSet requires a positive count.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import com.google.common.base.Strings;
import com.google.common.collect.TreeMultimap;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.telranix.pasw.value.core.format.valuename.Style;
import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.ErrorCase;
import de.telranix.sharedplugins.consumption.export.TargetTariff;
import de.telranix.sharedplugins.consumption.export.TariffLoader;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCostTariff;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import org.netbeans.api.project.Project;
import org.openide.util.WeakListeners;

/**
 * Datenbeschreibung der tarifabhängigen Preise
 */
public abstract class ConfigurationItemCostTariff extends ConfigurationItemCost implements IConfigurationItemCostTariff {

    private final Element<Integer> m_TariffCount;
    /**
     * WeakListeners registers only a weak reference, so this field is what keeps the listener
     * alive as long as this item exists.
     */
    private final TariffCountPropertyChangeListener m_PrpChgListener = new TariffCountPropertyChangeListener();
    private final IValueNameFormatterFactory m_ValueNameFormatterFactory;
    private final Project m_Project;

    public ConfigurationItemCostTariff(Project p, Element<Integer> tariffCount, String description, List<String> captions) {
        super(description, captions);
        m_ValueNameFormatterFactory = p.getLookup().lookup(IValueNameFormatterFactory.class);
        m_Project = p;
        m_TariffCount = tariffCount;
        // The weak registration means the count element does not keep this item reachable.
        m_TariffCount.addPropertyChangeListener(WeakListeners.propertyChange(m_PrpChgListener, m_TariffCount));
    }

    @Override
    public void init() {
        super.init();
        // Runs after super.init, so the sync works on the cost data the superclass has set up.
        updateTariffs();
    }

    private void updateTariffs() {
        Integer tariffCount = m_TariffCount.getValue();
        // A null, zero or negative count falls to the else branch, where every entry with a
        // non-negative key is removed.
        if (tariffCount != null && tariffCount > 0) {
            List<IValue> tariffs = TariffLoader.loadTariffs(TargetTariff.ActiveEnergy, tariffCount);

            // For example, a count of 3 with three loaded tariffs ensures keys "0", "1" and "2";
            // existing entries keep their data.
            IntStream.range(0, tariffs.size()).forEach(this::addCostEntryIfNotAvailable);
            removeObsoleteCostEntries(tariffCount);
        } else {
            removeObsoleteCostEntries(0);
        }
    }

    /**
     * Anzahl der Tarife
     */
    @Override
    public Element<Integer> getTariffCount() {
        return m_TariffCount;
    }

    @Override
    public String getNameForTariff(IValue tariff) {
        return m_ValueNameFormatterFactory.forValue(Style.Long).format(tariff);
    }

    /**
     * Erzeugt einen neuen Eintrag, sofern für einen bestimmten Tarif kein
     * Eintrag vorhanden ist.
     *
     * @param idx Index des Tarifs
     */
    public void addCostEntryIfNotAvailable(int idx) {
        String key = String.valueOf(idx);
        // An entry is added only when no entry already has this key. The new entry has an empty
        // unit and an empty price map.
        if (getCostData().getValue().stream().noneMatch(e -> key.equals(e.getKey()))) {
            putCostEntry(new CostEntryData(key, "", TreeMultimap.<Double, Double>create()));
        }
    }

    /**
     * Löscht Einträge, die aufgrund der verringerten Anzahl der Tarife obsolet
     * sind.
     *
     * @param tariffCount Anzahl der Tarife
     */
    private void removeObsoleteCostEntries(int tariffCount) {
        List<CostEntryData> value = getCostData().getValue();
        // Entries are filtered on a copy, and the copy is written back only when something was
        // actually removed.
        List<CostEntryData> cpy = new ArrayList<>(value);
        // Every key must parse as an int, or parseInt throws NumberFormatException. With a count
        // of 2, keys "2" and "3" are dropped and "0" and "1" stay.
        boolean didRemove = cpy.removeIf(entry -> Integer.parseInt(entry.getKey()) >= tariffCount);
        if (didRemove) {
            getCostData().setValue(cpy);
        }
    }

    @Override
    public EnumSet<ErrorCase> checkForErrors() {
        EnumSet<ErrorCase> errSet = EnumSet.noneOf(ErrorCase.class);

        // Fehlerlisten leeren, sonst kumulieren sie über mehrere Prüfungen
        getCostData().getValue().forEach(ce -> ce.getErrors().clear());

        getCostData().getValue().forEach(e -> {
            if (e.getCost().isEmpty()) {
                e.addErrors(ErrorCase.NoCost);
            } else {
                Logger.getLogger(ConfigurationItemCostTariff.class.getName()).log(Level.FINE, " *** Cost: {0}", e.getCost().values());

                // Double.equals treats NaN as equal to NaN, so contains finds a NaN price.
                if (e.getCost().values().contains(Double.NaN)) {
                    e.addErrors(ErrorCase.EmptyPrice);
                }

                if (needsUnit() && Strings.isNullOrEmpty(e.getUnit())) {
                    e.addErrors(ErrorCase.EmptyUnit);
                }

                if (CostEntryData.PriceType.Scale.equals(e.getPriceType())) {

                    // The TreeMultimap can hold several prices under one threshold key. A scale
                    // allows only one price per key.
                    if (e.getCost().asMap().values().stream().anyMatch(cost -> cost.size() > 1)) {
                        e.addErrors(ErrorCase.DuplicateKeys);
                    }

                    // A scale must end with a positive-infinity threshold.
                    if (!e.getCost().keySet().contains(Double.POSITIVE_INFINITY)) {
                        e.addErrors(ErrorCase.InfinityMissing);
                    }
                }
            }
            // The result is the union of the errors of all entries.
            errSet.addAll(e.getErrors());
        });
        return errSet;
    }

    @Override
    public boolean isSet() {
        Integer tariffCount = m_TariffCount.getValue();
        return tariffCount != null && tariffCount > 0 && super.isSet();
    }

    @Override
    public Project getProject() {
        return m_Project;
    }

    class TariffCountPropertyChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updateTariffs();
            // Both event values are null, so PropertyChangeSupport always fires this event.
            getPropertyChangeSupport().firePropertyChange(PROP_DATA_CHANGED, null, null);
        }
    }
}
