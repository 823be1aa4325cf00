/*
 * Finds the tariff values (IValues with an ITariff tag) that belong to a target value and type,
 * and picks which entry of a TargetTariff priority list a device actually has data for. Lookups
 * pass through three chained Guava loading caches over ALL_IVALUES: filter by similarity to the
 * target value, then by similarity to the target type plus presence of a tariff tag, then by
 * tariff index against the requested count. The instance loadTariffs stores the chosen energy
 * target and device-tagged tariffs in fields read back through the getters; findTariffs and
 * checkForTariffs are a stateless variant. getConsumption sums stored values of one value over a
 * time range.
 */
package de.telranix.sharedplugins.consumption.export;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.database.EnergyValuesSumCalcHelper;
import de.telranix.pasw.database.IValueDescCache;
import de.telranix.pasw.database.ValueDescription;
import de.telranix.pasw.device.core.api.storage.StorageException;
import de.telranix.pasw.device.core.value.api.tag.IDeviceTag;
import de.telranix.pasw.device.core.value.api.tag.IDeviceTagFactory;
import de.telranix.pasw.device.impl.service.services.impl.AllValuesService;
import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.api.tag.IIndex;
import de.telranix.pasw.value.core.api.tag.ITag;
import de.telranix.pasw.value.core.api.tag.ITariff;
import de.telranix.pasw.value.core.api.tag.IType;
import de.telranix.pasw.value.core.fluent.builder.ValueBuilder;
import de.telranix.pasw.value.core.fluent.relation.RelationService;
import de.telranix.pasw.value.core.legacy.api.Types;
import de.telranix.pasw.value.core.legacy.api.ValueType;
import de.telranix.pasw.value.core.legacy.api.Values;
import de.telranix.pasw.value.core.legacy.bridge.IBridgeIValueToLegacyValues;
import de.telranix.pasw.value.core.legacy.bridge.IBridgeValueTypeToIValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.openide.util.Lookup;

/**
 * This Class loads all tariffs for a given iValue and vType combination
 *
 */
public class TariffLoader {

    /**
     * The caches are built without size or expiry limits, so every loaded entry stays for the life
     * of the class.
     */
    private final static LoadingCache<IValue, List<IValue>> TARIFF_FOR_IVALUE_CACHE = buildTariffIValueCache();
    private final static LoadingCache<TariffVTypeCacheIndex, List<IValue>> TARIFF_FOR_VTYPE_CACHE = buildTariffVTypeCache();
    private final static LoadingCache<TariffCacheIndex, List<IValue>> TARIFF_CACHE = buildTariffCache();
    /**
     * ALL_IVALUES is assigned after the caches are built, but the cache loaders only read it on
     * their first get, which can only happen after class initialization has finished.
     */
    private final static List<IValue> ALL_IVALUES = getAllIValues();

    /**
     * device specific energy target determined from given devInfo
     */
    private IValue m_EnergyTarget = null;
    /**
     * all tariffs determined for the given devInfo
     */
    private List<IValue> m_Tariffs = null;

    /**
     * m_EnergyTarget stays null until a loadTariffs call finds a target with device data.
     */
    public TariffLoader() {
        this.m_Tariffs = new ArrayList<>();
    }

    /**
     * load tariffs for the given target and count
     *
     * @param targetTariff
     * @param tariffCount
     * @return
     */
    public static List<IValue> loadTariffs(TargetTariff targetTariff, int tariffCount) {
        // Uses the base value of the TargetTariff as the target, without consulting its priority
        // list.
        return loadTariffs(targetTariff.getBaseValue(), targetTariff.getTargetType(), tariffCount);
    }

    /**
     * Walks the priority list of the given tariff type and uses the first target for which
     * the device has value descriptions as energy target. Lookup the available tariffs on
     * that target, add the DeviceTag to all tariffs which don't have it yet and store them.
     *
     * @param devInfo
     * @param tCount
     * @param tType
     */
    public void loadTariffs(DeviceInformation devInfo, int tCount, TargetTariff tType) {
        IValueDescCache vdCache = devInfo.getValueDescCache();
        Logger.getLogger(TariffLoader.class.getName()).log(Level.FINE, "VD is {0}", vdCache.toString());

        // Targets are tried in priority order; the first target where any one of its tariffs has a
        // matching device value description wins.
        for (IValue target : tType.getPriorityList()) {
            List<IValue> loadedTariffs = loadTariffs(target, tType.getTargetType(), tCount);
            IBridgeIValueToLegacyValues legacyBridge = Lookup.getDefault().lookup(IBridgeIValueToLegacyValues.class);
            for (IValue tariff : loadedTariffs) {
                // A tariff matches only if it maps to a legacy ValueType and the device has a
                // description for that value with the same type; a tariff without a legacy mapping
                // counts as not found.
                Boolean vDescFoundForTariff = legacyBridge
                        .getValueType(tariff)
                        .map(v -> {
                            List<ValueDescription> valueDescriptions = vdCache
                                    .getValueDescriptions(v.getValue());
                            return valueDescriptions
                                    .stream()
                                    .anyMatch(vDesc -> vDesc.getValueType().getType().equals(v.getType()));
                        })
                        .orElse(false);

                if (vDescFoundForTariff) {
                    Logger.getLogger(TariffLoader.class.getName()).log(Level.FINE, "*** Found values for tariff: {0}", tariff);
                    this.m_EnergyTarget = target;


                    IDeviceTagFactory iDeviceTagFactory = Lookup.getDefault().lookup(IDeviceTagFactory.class);
                    IDeviceTag idevTag = iDeviceTagFactory.getInstance(devInfo.getDevice());
                    // The whole loaded list is tagged, not only the matching tariff. Tariffs that
                    // already carry an IDeviceTag are kept unchanged; the others are rebuilt with
                    // the device tag.
                    List<IValue> tagged = loadedTariffs.stream()
                            .map(t -> t.lookup(IDeviceTag.class).isPresent()
                                    ? t
                                    : ValueBuilder.of(t).tagged(idevTag).build())
                            .collect(Collectors.toList());

                    // Results are appended, so further calls on the same instance add to the
                    // existing list.
                    this.m_Tariffs.addAll(tagged);
                    // This break only leaves the tariff loop; the check below then leaves the
                    // target loop.
                    break;
                }
            }
            if (this.m_EnergyTarget != null) break;
        }
    }

    public List<IValue> getTariffs() {
        return m_Tariffs;
    }

    public IValue getEnergyTarget() {
        return m_EnergyTarget;
    }

    /**
     * Equal value, type and count build equal keys, so repeated calls return the same cached list
     * instance.
     */
    public static List<IValue> loadTariffs(IValue targetValue, IType targetType, int tariffCount) {
        TariffVTypeCacheIndex tariffVTypeCacheIndex = new TariffVTypeCacheIndex(targetValue, targetType);
        TariffCacheIndex tariffCacheIndex = new TariffCacheIndex(tariffVTypeCacheIndex, tariffCount);
        return TARIFF_CACHE.getUnchecked(tariffCacheIndex);
    }

    /**
     * Builds one IValue for every combination of a legacy Values entry and each of its Types
     * reported by AllValuesService, converted through the lookup bridge. This runs once, during
     * class initialization.
     */
    private static List<IValue> getAllIValues() {
        List<IValue> valList = new ArrayList<>();
        AllValuesService allValuesService = new AllValuesService();

        Set<Values> values = allValuesService.getValues();
        IBridgeValueTypeToIValue lookup = Lookup.getDefault().lookup(IBridgeValueTypeToIValue.class);
        values.stream().forEach(
                (v) -> {
                    Set<Types> types = allValuesService.getTypes(v);
                    types.stream()
                            .map((Types type) -> ValueType.valueOf(v, type))
                            .map((ValueType vt) -> lookup.importByValueType(vt))
                            .forEach((importByValueType) -> valList.add(importByValueType));
                });
        return valList;
    }

    /**
     * Walks the priority list of the given tariff type and returns the tariffs of the first
     * target for which the value descriptions of the device contain at least one tariff.
     *
     * @param devInfo
     * @param tCount
     * @param tType
     * @return
     */
    public static List<IValue> findTariffs(DeviceInformation devInfo, int tCount, TargetTariff tType) {
        // Unlike the instance loadTariffs, this does not tag tariffs or keep state. It returns an
        // empty list when no target in the priority list yields tariffs.
        List<IValue> result = new ArrayList<>();

        IValueDescCache vdCache = devInfo.getValueDescCache();
        for (IValue target : tType.getPriorityList()) {
            List<IValue> check = checkForTariffs(vdCache, target, tType.getTargetType(), tCount);
            if (!check.isEmpty()) {
                result.addAll(check);
                break;
            }
        }
        return result;
    }

    public static List<IValue> checkForTariffs(IValueDescCache vdCache, IValue target, IType type, int tCount) {
        List<IValue> tariffs = new ArrayList<>();

        List<IValue> loadedTariffs = loadTariffs(target, type, tCount);
        IBridgeIValueToLegacyValues legacyBridge = Lookup.getDefault().lookup(IBridgeIValueToLegacyValues.class);
        for (IValue tariff : loadedTariffs) {
            // The tariff counts if the device has any description for its legacy Values, whatever
            // the type. A tariff with no legacy mapping becomes an empty Optional.
            Optional<IValue> found = Optional.ofNullable(legacyBridge.getValues(tariff)
                    .map(v -> vdCache.getValueDescriptions(v).isEmpty() ? null : tariff)
                    .orElse(null));
            // On the first tariff that counts, the entire loaded list is added and the loop ends;
            // if none counts, the result is empty.
            found.ifPresent(f -> tariffs.addAll(loadedTariffs));
            if (!tariffs.isEmpty()) break;
        }
        return tariffs;
    }

    /**
     * Reads the consumption value for the given {@code iValue} and a time period starting with
     * {@code start} and ending with {@code end}.
     *
     * @param devInfo  device to read the values from
     * @param iValue definition of the value
     * @param start    start timestamp
     * @param end      end timestamp
     * @return consumption value for the given parameters, NaN if it can't be determined
     */
    public static float getConsumption(DeviceInformation devInfo, IValue iValue, long start, long end) throws StorageException {

        // Returns NaN when iValue is null or has no legacy ValueType. A StorageException from the
        // sum helper is caught inside the lambda, logged as SEVERE, and also gives NaN.
        return (iValue == null) ? Float.NaN : Lookup.getDefault().lookup(IBridgeIValueToLegacyValues.class)
                        .getValueType(iValue).map(v -> {
                            try {
                                return new EnergyValuesSumCalcHelper(devInfo, v).getValuesSum(start, end);
                            } catch (StorageException ex) {
                                Logger.getLogger(TariffLoader.class.getName()).log(Level.SEVERE, "Error getting consumption value: {0}", ex);
                            }
                            return Float.NaN;
                        })
                        .orElse(Float.NaN);
    }

    /**
     * Returns the symbol of the active energy base value.
     *
     * @return Unit in a string, empty if there is no symbol.
     */
    public static String getEnergyBaseUnit() {
        // formatCost uses this symbol to build its kilo reference unit.
        return TargetTariff.ActiveEnergy.getBaseValue().getSymbol().orElse("");
    }

    /**
     * Key for the per-type cache. Equality and hash cover both the target value and the target
     * type, so equal pairs share one entry.
     */
    static private class TariffVTypeCacheIndex {

        private final IValue m_TargetValue;
        private final IType m_TargetType;

        private TariffVTypeCacheIndex(IValue targetValue, IType targetType) {
            this.m_TargetValue = targetValue;
            this.m_TargetType = targetType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(m_TargetValue, m_TargetType);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (obj == null) {
                return false;
            } else if (getClass() != obj.getClass()) {
                return false;
            }
            final TariffVTypeCacheIndex other = (TariffVTypeCacheIndex) obj;
            if (!Objects.equals(this.m_TargetValue, other.m_TargetValue)) {
                return false;
            }
            return Objects.equals(this.m_TargetType, other.m_TargetType);
        }

        @Override
        public String toString() {
            return String.format("TariffVTypeCacheIndex{%s, %s)", this.m_TargetValue, this.m_TargetType);
        }

        public IValue getTargetValue() {
            return this.m_TargetValue;
        }

        public IType getTargetType() {
            return this.m_TargetType;
        }
    }

    /**
     * Key for the final cache. It adds the tariff count to the value/type key, so different counts
     * for the same target are cached separately.
     */
    static private class TariffCacheIndex {

        private final TariffVTypeCacheIndex m_TargetIndex;
        private final int m_TariffCount;

        private TariffCacheIndex(TariffVTypeCacheIndex targetIndex, int tariffCount) {
            this.m_TargetIndex = targetIndex;
            this.m_TariffCount = tariffCount;
        }

        @Override
        public int hashCode() {
            return Objects.hash(m_TargetIndex, m_TariffCount);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (obj == null) {
                return false;
            } else if (getClass() != obj.getClass()) {
                return false;
            }
            final TariffCacheIndex other = (TariffCacheIndex) obj;
            if (!Objects.equals(this.m_TargetIndex, other.m_TargetIndex)) {
                return false;
            }
            return this.m_TariffCount == other.m_TariffCount;
        }

        @Override
        public String toString() {
            return String.format("TariffCacheIndex{%s, %d)", this.m_TargetIndex, this.m_TariffCount);
        }

        public TariffVTypeCacheIndex getTargetIndex() {
            return this.m_TargetIndex;
        }

        public int getTariffCount() {
            return this.m_TariffCount;
        }
    }

    private static LoadingCache<TariffLoader.TariffCacheIndex, List<IValue>> buildTariffCache() {
        return CacheBuilder.newBuilder()
                .build(
                        new CacheLoader<TariffLoader.TariffCacheIndex, List<IValue>>() {
                    @Override
                    public List<IValue> load(TariffLoader.TariffCacheIndex index) throws Exception {
                        TariffVTypeCacheIndex targetIndex = index.getTargetIndex();
                        int tariffCount = index.getTariffCount();
                        // This builds on the per-type cache, which in turn builds on the per-value
                        // cache, so each stage is computed once per key.
                        return TariffLoader.TARIFF_FOR_VTYPE_CACHE.get(targetIndex)
                                .stream()
                                .filter((IValue v) -> {
                                    // A tariff without a tariff tag or index gets -1, which
                                    // neither branch accepts. For example, tariffCount 3 keeps
                                    // indexes 1, 2 and 3 and drops 0 and 4, while tariffCount 0
                                    // keeps nothing.
                                    Integer idx = v.lookup(ITariff.class).flatMap(t -> t.lookup(IIndex.class)).map((IIndex ii) -> ii.getIndex())
                                            .orElse(-1);

                                    // a tariff count of -1 selects the total (index 0) only
                                    return (tariffCount == -1)
                                            ? idx == 0
                                            : (idx > 0) && (idx <= tariffCount);
                                })
                                .collect(Collectors.toList());
                    }
                });
    }

    private static LoadingCache<TariffLoader.TariffVTypeCacheIndex, List<IValue>> buildTariffVTypeCache() {
        return CacheBuilder.newBuilder()
                .build(new CacheLoader<TariffVTypeCacheIndex, List<IValue>>() {
                    @Override
                    public List<IValue> load(TariffLoader.TariffVTypeCacheIndex index) throws Exception {
                        IValue targetValue = index.getTargetValue();
                        IType targetType = index.getTargetType();
                        // The predicate from RelationService tests each value's IType tag. Values
                        // without an IType are dropped, and so are values without an ITariff tag.
                        Predicate<ITag> similarToTargetType = RelationService.similarTo(targetType);

                        return TariffLoader.TARIFF_FOR_IVALUE_CACHE.get(targetValue)
                                .stream()
                                .filter(v -> v.lookup(IType.class).map((IType t) -> similarToTargetType.test(t)).orElse(false))
                                .filter(iv -> iv.lookup(ITariff.class).isPresent())
                                .collect(Collectors.toList());
                    }
                });
    }

    private static LoadingCache<IValue, List<IValue>> buildTariffIValueCache() {
        return CacheBuilder.newBuilder()
                .build(new CacheLoader<IValue, List<IValue>>() {
                    @Override
                    public List<IValue> load(IValue targetValue) throws Exception {
                        List<IValue> allIValues = TariffLoader.ALL_IVALUES;
                        // Keeps every value from ALL_IVALUES that RelationService considers
                        // similar to the target value. The result keeps the order of ALL_IVALUES
                        // and may be empty.
                        Predicate<IValue> similarToTargetValue = RelationService.similarTo(targetValue);

                        return allIValues
                                .stream()
                                .filter(similarToTargetValue)
                                .collect(Collectors.toList());
                    }
                });
    }
}
