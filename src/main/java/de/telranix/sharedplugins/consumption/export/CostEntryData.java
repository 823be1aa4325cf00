package de.telranix.sharedplugins.consumption.export;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.TreeMultimap;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * Class for handling an entry in the table representation
 */
public class CostEntryData implements Comparable<CostEntryData> {

    /**
     * Orders numerically by key, so "9" sorts before "10". A null or non-numeric key throws
     * NumberFormatException. This ordering ignores the fields that equals compares.
     */
    @Override
    public int compareTo(CostEntryData other) {
        return Integer.compare(Integer.parseInt(getKey()), Integer.parseInt(other.getKey()));
    }

    /**
     * Price type (flat or scaled price) for the CostEntryData object,
     */
    public static enum PriceType {

        /**
         * The supplier is called on every toString, so the text follows the current bundle.
         */
        Flat(Bundle::CostEntryData_FlatPrice), Scale(Bundle::CostEntryData_ScalePrice);

        /**
         * Holds the supplier for the translated string for the string representation of this tariff type.
         */
        private final Supplier<String> m_Translation;

        private PriceType(Supplier<String> translation) {
            m_Translation = translation;
        }

        /**
         * Create a user visible representation of the tariff price type.
         *
         * @return The user visible representation of the tariff price type.
         */
        @Override
        public String toString() {
            return m_Translation.get();
        }

    }

    /**
     * All errors for this cost entry data.
     */
    private final EnumSet<ErrorCase> m_Errors = EnumSet.noneOf(ErrorCase.class);
    /**
     * Key of the data point (A position id).
     */
    private String m_Key = null;
    /**
     * The mapping from max consumption limits to prices.
     */
    private final TreeMultimap<Double, Double> m_Cost;
    /**
     * Given name by the user.
     */
    private String m_UserDefName = "";
    /**
     * The unit to print for the report.
     */
    private String m_Unit = "";
    /**
     * The type of the tariff that is connected to this cost entry data.
     */
    private PriceType m_PriceType = PriceType.Flat;
    /**
     * ID of the object, shown in the string representation.
     */
    private final int m_ID = System.identityHashCode(this);

    /**
     * Create the cost entry data for a tariff with a flat price model.
     *
     * @param key The key.
     * @param userDefName The user given name for the cost entry data.
     * @param cost Multimap from all limits to prices.
     */
    public CostEntryData(String key, String userDefName, TreeMultimap<Double, Double> cost) {
        // A flat-price entry with an empty unit.
        this(key, userDefName, PriceType.Flat, "", cost);
    }

    /**
     * Create the cost entry data for a tariff.
     */
    public CostEntryData(String key) {
        // Starts with an empty mutable cost map, so isCostValid is false until prices are added.
        this(key, "", PriceType.Flat, "", TreeMultimap.create());
    }

    /**
     * Create a cost entry data object.
     *
     * @param key The position id of the data point.
     * @param userDefName User defined name
     * @param priceType Type of this tariff.
     * @param cost {@link TreeMultimap} mapping limit of consumption to prices.
     */
    public CostEntryData(String key, String userDefName, PriceType priceType, TreeMultimap<Double, Double> cost) {
        this(key, userDefName, priceType, "", cost);
    }

    /**
     * Create a cost entry data object.
     *
     * @param key The position id of the data point.
     * @param userDefName User defined name
     * @param priceType Type of this tariff.
     * @param unit Unit for the report.
     * @param cost {@link TreeMultimap} mapping limit of consumption to prices.
     */
    public CostEntryData(String key, String userDefName, PriceType priceType, String unit, TreeMultimap<Double, Double> cost) {
        // The cost map is kept by reference, not copied, so changes to the passed map show here. A
        // null name becomes empty; key and unit are stored as given.
        m_Key = key;
        m_Cost = cost;
        m_Unit = unit;
        m_UserDefName = Strings.nullToEmpty(userDefName);
        m_PriceType = priceType;
    }

    /**
     * @return All errors of this data point.
     */
    public EnumSet<ErrorCase> getErrors() {
        // Returns the live set; changes to it change this entry.
        return m_Errors;
    }

    public void addErrors(ErrorCase... errors) {
        m_Errors.addAll(Lists.newArrayList(errors));
    }

    public void addErrors(EnumSet<ErrorCase> errors) {
        m_Errors.addAll(errors);
    }

    /**
     * Clears before adding, so passing this entry's own error set would leave it empty.
     * importOther copies the set first for that reason.
     */
    public void setErrors(EnumSet<ErrorCase> errors) {
        m_Errors.clear();
        addErrors(errors);
    }

    /**
     * @return The unit to use for print out for the report.
     */
    public String getUnit() {
        return m_Unit;
    }

    /**
     * Set the unit to use for print out for the report.
     *
     * @param unit The unit to use.
     */
    public void setUnit(String unit) {
        m_Unit = unit;
    }

    /**
     * @return The key (position as integer) for this data point.
     */
    public String getKey() {
        return m_Key;
    }

    /**
     * Set the position id of the data point.
     *
     * @param key The key to use for this data point.
     */
    public void setKey(String key) {
        m_Key = key;
    }

    /**
     * @return The map containing the cost data (consumption to price map).
     */
    public TreeMultimap<Double, Double>  getCost() {
        return m_Cost;
    }

    /**
     * @param cost The flat price.
     * @return Create a consumption to tariff map for flat prices.
     */
    public static final TreeMultimap<Double, Double>  createCostMapForFlatPrice(double cost) {
        // A flat price is one limit at positive infinity, e.g. 0.25 gives {Infinity -> [0.25]}.
        // That key always sorts last, which also meets the scale rule of an infinite last bound.
        TreeMultimap<Double, Double> costMap = TreeMultimap.create();
        costMap.put(Double.POSITIVE_INFINITY, cost);
        return costMap;
    }

    /**
     * Set the map for the consumption to tariff prices.
     *
     * @param cost The map containing the consumption to cost setting.
     */
    public void setCost(TreeMultimap<Double, Double> cost) {
        // Refills the same final map in place instead of replacing it. The source must be a
        // different map, since clearing first would empty it.
        m_Cost.clear();
        m_Cost.putAll(cost);
    }

    /**
     * @return The user visible name.
     */
    public String getUserDefName() {
        return m_UserDefName;
    }

    /**
     * Set the user given name.
     *
     * @param userDefName The user visible name.
     */
    public void setUserDefName(String userDefName) {
        m_UserDefName = Strings.nullToEmpty(userDefName);
    }

    /**
     * Set the price type for this data point.
     *
     * @param priceType Scaled or flat price.
     */
    public void setPriceType(PriceType priceType) {
        m_PriceType = priceType;
    }

    /**
     * Prefer the user's name, but if it is empty use the key.
     *
     * @return The caption of this data point.
     */
    public String getCaption() {
        return Strings.isNullOrEmpty(getUserDefName()) ? getKey() : getUserDefName();
    }

    /**
     * Check for valid price.
     *
     * @return Is price valid?
     */
    public boolean isCostEntryValid(Map.Entry<Double, Collection<Double>> e) {
        // Any NaN price makes the entry invalid. For scale prices, the last limit must be infinite
        // and every other limit finite: {100 -> 0.3, Infinity -> 0.25} passes, {100 -> 0.3, 200 ->
        // 0.25} fails. Flat prices only get the NaN check.
        boolean costNotNan = e.getValue().stream().noneMatch(cost -> Double.isNaN(cost));
        boolean valid;
        if (PriceType.Scale.equals(getPriceType())) {
            boolean mustBeInfinite = getCost().asMap().lastEntry().equals(e);
            boolean boundValid = mustBeInfinite ? Double.isInfinite(e.getKey()) : Double.isFinite(e.getKey());
            valid = costNotNan && boundValid;
        } else {
            valid = costNotNan;
        }
        return valid;
    }

    /**
     * Validate the cost map for _this_ data point. If wrong price setup found return false.
     *
     * @return Is the cost map for _this_ data point valid?
     */
    public boolean isCostValid() {
        // An empty cost map is invalid; checking for it first means the scale check only runs when
        // the map has a last entry.
        return !getCost().isEmpty() && getCost().asMap().entrySet().stream().allMatch(e -> isCostEntryValid(e));
    }

    /**
     * Get the Price type for this data point.
     *
     * @return Type of price to use.
     */
    public PriceType getPriceType() {
        return m_PriceType;
    }

    /**
     * Import the data from a foreign cost entry data object.
     *
     * @param entry The data to import.
     */
    public void importOther(CostEntryData entry) {
        setKey(entry.getKey());
        setUserDefName(entry.getUserDefName());
        setPriceType(entry.getPriceType());
        // Copied before setCost clears the target map, so importing from this same object keeps
        // its prices.
        setCost(TreeMultimap.create(entry.getCost()));
        setUnit(entry.getUnit());
        setErrors(EnumSet.copyOf(entry.getErrors()));
    }

    @Override
    public String toString() {
        // Looks like "3: Scale; 100.0-->[0.3]; Infinity-->[0.25]; name; [errors]; unit@12345". The
        // identity hash tells apart instances that are equal.
        String joinedCost = Joiner.on("; ").withKeyValueSeparator("-->").join(getCost().asMap());
        String result =
                Joiner.on("; ").join(getPriceType(), joinedCost, new Object[]{getUserDefName(), getErrors(), getUnit()});
        return String.format("%s: %s@%d", getKey(), result, m_ID);
    }

    @Override
    public int hashCode() {
        // Constant, so the hash stays the same while the mutable fields change and still agrees
        // with equals; hash-based collections put all entries into one bucket.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every field except the identity id, so two separately built entries with the
        // same data are equal.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CostEntryData other = (CostEntryData)obj;
        if (!Objects.equals(this.m_Key, other.m_Key)) {
            return false;
        }
        if (!Objects.equals(this.m_Cost, other.m_Cost)) {
            return false;
        }
        if (!Objects.equals(this.m_UserDefName, other.m_UserDefName)) {
            return false;
        }
        if (!Objects.equals(this.m_Unit, other.m_Unit)) {
            return false;
        }
        if (!Objects.equals(m_PriceType, other.m_PriceType)) {
            return false;
        }
        if (!Objects.equals(m_Errors, other.m_Errors)) {
            return false;
        }
        return true;
    }

}
