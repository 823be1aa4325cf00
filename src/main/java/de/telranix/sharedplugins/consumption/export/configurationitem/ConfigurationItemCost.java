/*
 * Abstract configuration item that keeps a list of CostEntryData in a single Element and persists
 * it as one delimited string under getCostId(). Entries are joined by "#;#". Each entry has five
 * "#,#"-separated parts: key, user-defined name, price type name, unit, and a cost map of limit
 * "#-#" price pairs joined by "#--#". load splits this string, rebuilds the entries and adds each
 * through putCostEntry. save reverses the process. Every change replaces the stored list with a
 * new copy instead of mutating it. The list exists only after init, which load calls itself.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.TreeMultimap;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigLoader;
import de.telranix.pasw.configuration.spi.IConfigSaver;
import de.telranix.pasw.configuration.spi.IProvidesComponentFactory;
import de.telranix.pasw.configurationitems.AbstractConfigurationItem;
import de.telranix.pasw.sharedplugins.access.SharedPluginLookup;
import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCost;
import de.telranix.sharedplugins.consumption.export.rowcreator.ValueParserExporter;

import java.text.ParseException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.openide.util.Lookup;

/**
 * Instances of this class represent the cost data in local fiat as well as their
 * transformation of imposed fees and fixed fees.
 * 
 * The cost data is represented as List of {@link CostEntryData}.
 */

public abstract class ConfigurationItemCost 
extends AbstractConfigurationItem 
implements IConfigurationItemCost,  IProvidesComponentFactory {
    /**
     * Its id from getCostId() is also the key that load and save use in the configuration.
     */
    private final Element<List<CostEntryData>> m_CostDataEle;
    private final String m_DisplayName;
    private final List<String> m_Captions;
    /**
     * Number of "#,#" parts expected in one persisted entry.
     */
    private static final int DEFAULT_ENTRYLENGTH = 5;
    
    /**
     * Makes init create the list only on its first call, even under concurrent calls.
     */
    private final AtomicBoolean m_InitState = new AtomicBoolean();
    
    // Strings for the persistence format.
    public static final String PARTS_SEPARATOR = "#,#";
    public static final String ENTRY_SEPARATOR = "#;#";
    public static final String PAIR_SEPARATOR = "#--#";
    public static final String KEY_VALUE_SEPARATOR = "#-#";


    /**
     * Uses an empty display name and an empty, immutable caption list.
     */
    public ConfigurationItemCost() {
        this("",Collections.EMPTY_LIST);
    }
    
    public ConfigurationItemCost(String displayName,List<String> captions) {
        m_CostDataEle = new Element<>(getCostId());
        putElementAndAddPCListener(m_CostDataEle);
        m_DisplayName = displayName;
        m_Captions = captions;
    }
    
    @Override
    public void init(){
        // Only the first call installs an empty list; later calls keep whatever data has been set
        // since.
        if(m_InitState.compareAndSet(false, true)){
            List<CostEntryData> list = new LinkedList<>();
            m_CostDataEle.setValue(list);
        }
    }

    @Override
    public boolean validate() {
        return isStateValid();
    }

    @Override
    public void load(IConfigLoader loader) {
        init(); // a restored item may not have been initialised yet
        // read from loader
        String fees = Strings.nullToEmpty(loader.getValue(getCostId()));
        // init
        if (!fees.isEmpty()) {
            // Each entry is parsed and added separately. An entry that fails with ParseException
            // is logged and skipped, and the remaining entries still load.
            Splitter.on(ENTRY_SEPARATOR).split(fees).forEach((String e) -> {
                try {
                    // Expecting: ordered!
                    List<String> parts = Lists.newArrayList(
                        Splitter.on(PARTS_SEPARATOR).split(e)
                    );
                    // This check runs only when assertions are enabled with -ea.
                    assert parts.size() == DEFAULT_ENTRYLENGTH: "Wrong part size!";
                    // parse costMap
                    CostEntryData costEntry = configStringToEntry(parts);
                    putCostEntry(costEntry);
                } catch (ParseException ex) {
                    Logger.getLogger(
                        ConfigurationItemCost.class.getName()
                    ).log(Level.SEVERE, "Error loading configuration: {0}", ex);
                }
            });
        }
    }

    /**
     * Builds the cost map from part 4. An empty limit maps to POSITIVE_INFINITY and each price
     * goes through ValueParserExporter.parse. For example, "100#-#0.2#--##-#0.15" gives
     * {100.0=[0.2], Infinity=[0.15]}. TreeMultimap keeps the limits in ascending order, so the
     * unlimited price sorts last. A ParseException raised here propagates to load.
     */
    protected CostEntryData configStringToEntry(List<String> parts) throws ParseException {
        TreeMultimap<Double, Double> costMap
            = TreeMultimap.create();
        // used to parse the PairString:
        // USD: "10.6#-#50#--#30.6#-#50#--#.35"
        // USD: "#-#.35"
        // EUR: "#-#.25"
        String prices = parts.get(4);
        // With no prices, a single empty pair is used, which yields one entry with an infinite
        // limit and the parse result of "". A mutable copy is made because the map is iterated
        // like any other split result.
        Map<String, String> limitsToPrices
            = Strings.isNullOrEmpty(prices)
            ? Maps.newHashMap(ImmutableMap.of("", "")) //workaround to support prices without range order
            : Splitter.on(PAIR_SEPARATOR)
                .withKeyValueSeparator(KEY_VALUE_SEPARATOR).split(prices);
        for (Map.Entry<String, String> e : limitsToPrices.entrySet()) {
            costMap.put(
                Strings.isNullOrEmpty(e.getKey())
                ? Double.POSITIVE_INFINITY
                : Double.parseDouble(e.getKey()),
                ValueParserExporter.parse(e.getValue())
            );
        }
       // Part 2 must match a PriceType constant name exactly for valueOf.
       return new CostEntryData(
               parts.get(0), // key is first)
               parts.get(1), // userdef,
               CostEntryData.PriceType.valueOf(parts.get(2)),//priceType
               parts.get(3),
               costMap);
    }

    @Override
    public void save(IConfigSaver saver) {
        // save
        List<CostEntryData> costData = getCostData().getValue();
        // Serialises each entry and joins them with ENTRY_SEPARATOR.
        String joinedCostData = costData.stream().collect(
            Collectors.mapping((CostEntryData e) -> {
                return entryToConfigString(e);
            }, Collectors.toList())).stream()
                .collect(Collectors.joining(ENTRY_SEPARATOR));
        // JoinData.
        if (!Strings.isNullOrEmpty(joinedCostData)) {
            saver.putValue(getCostId(), joinedCostData);
        }

    }

    /**
     * Limits are written with Double.toString, so an infinite limit becomes "Infinity" and load
     * reads it back with Double.parseDouble. For example, {100.0=[0.2], Infinity=[0.15]} becomes
     * "100.0#-#0.2#--#Infinity#-#0.15".
     */
    protected String entryToConfigString(CostEntryData e) {
        // e.g.
        // 10.6#-#50#--#30.6#-#50#--#.35
        String joinedCostMap = Joiner.on(PAIR_SEPARATOR)
            .withKeyValueSeparator(KEY_VALUE_SEPARATOR).join(e.getCost().entries());
        return Joiner.on(PARTS_SEPARATOR).join(
            e.getKey(),
            e.getUserDefName(),
            e.getPriceType().name(),
            e.getUnit(),
            joinedCostMap
        );
    }
    
    /**
     * Reads the list directly, so init must have run first.
     */
    public boolean isSet(){
        return !getCostData().getValue().isEmpty();
    }
    
    /**
     * Returns false here; subclasses can override it.
     */
    protected boolean needsUnit(){
        return false;
    }
    
    /**
     * An empty list counts as valid. Otherwise every entry must pass isCostValid, and the failing
     * entries are logged at FINE level.
     */
    public boolean isStateValid(){
        boolean hasValidState;
        if(isSet()){
            boolean allMatch = getCostData().getValue().stream().allMatch(e -> e.isCostValid());
            if(!allMatch){
                // debug
                String debTxt = getCostData().getValue().stream()
                        .filter(x -> x.isCostValid() == false)
                        .map(x -> "XX " 
                            + x.getClass().getName() 
                            + " toString " 
                            +  x.toString())
                        .collect(Collectors.joining(";"));
                Logger.getLogger(ConfigurationItemCost.class.getName()).log(Level.FINE,"Mismatch {0}",debTxt);
            }
            hasValidState = allMatch;
        }
        else{
            hasValidState = true;
        }
        return hasValidState;
    }

    @Override
    public Lookup getComponentFactoryLookup() {
        return SharedPluginLookup.getContext(this.getClass());
    }

    @Override
    public Element<List<CostEntryData>> getCostData() {
        return m_CostDataEle;
    }

    /**
     * Removes the first entry with the same key and then appends the new one at the end. For
     * example, keys [a, b] with b replaced give [a, b'], and a new key c gives [a, b, c]. A new
     * list is passed to setValue instead of the stored one being changed.
     */
    @Override
    public void putCostEntry(CostEntryData costEntry) {
        List<CostEntryData> value = getCostData().getValue();
        List<CostEntryData> cpy = new LinkedList<>(value);
        Optional<CostEntryData> found = cpy.stream().filter((e) ->e.getKey().equals(costEntry.getKey())).findFirst();
        if(found.isPresent()){
            cpy.remove(found.get());
        }
        cpy.add(costEntry);
        m_CostDataEle.setValue(cpy);
    }
    
    @Override
    public void removeCostEntry(CostEntryData costEntry) {
        List<CostEntryData> value = getCostData().getValue();
        List<CostEntryData> cpy = new LinkedList<>(value);
        cpy.remove(costEntry);
        m_CostDataEle.setValue(cpy);
    }

    @Override
    public String getDisplayName() {
        return m_DisplayName;
    }

    @Override
    public List<String> getCaptions() {
        return m_Captions;
    }
    
    /**
     * Two items are equal when they have the same concrete class and equal cost elements. The
     * display name and captions are not compared, matching hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ConfigurationItemCost other = (ConfigurationItemCost) obj;
        return Objects.equals(this.m_CostDataEle, other.m_CostDataEle);
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 41 * hash + Objects.hashCode(this.m_CostDataEle);
        return hash;
    }

    @Override
    public void importOther(IConfigurationItemCost c) {
        List<CostEntryData> cpy = new LinkedList<>();
        List<CostEntryData> otherItems = c.getCostData().getValue();
        otherItems.stream()
            .map(orig -> {
                CostEntryData costEntryData = new CostEntryData(orig.getKey());
                costEntryData.importOther(orig);
                return costEntryData;
            }).collect(Collectors.toCollection(() -> cpy));
        m_CostDataEle.setValue(cpy);
    }
    
    @Override
    public String toString() {
        // Starts with a newline and puts one entry per line.
        return "\n" + getCostData().getValue().stream().map(CostEntryData::toString)
                .collect(Collectors.joining("\n"));
    }
}
