// Stands in for the GridVis host: maps a ValueType to its value (energy, type tag, tariff tag) and back,
// whatever device tag the value carries.
package de.telranix.pasw.value.core.legacy.bridge;

import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.api.tag.IIndex;
import de.telranix.pasw.value.core.api.tag.ITariff;
import de.telranix.pasw.value.core.api.tag.IType;
import de.telranix.pasw.value.core.common.values.Energy;
import de.telranix.pasw.value.core.common.values.Type;
import de.telranix.pasw.value.core.fluent.builder.TypeBuilder;
import de.telranix.pasw.value.core.fluent.builder.ValueBuilder;
import de.telranix.pasw.value.core.legacy.api.Types;
import de.telranix.pasw.value.core.legacy.api.ValueType;
import de.telranix.pasw.value.core.legacy.api.Values;

import java.util.Arrays;
import java.util.Optional;

import org.openide.util.lookup.ServiceProvider;
import org.openide.util.lookup.ServiceProviders;

@ServiceProviders({
    @ServiceProvider(service = IBridgeIValueToLegacyValues.class),
    @ServiceProvider(service = IBridgeValueTypeToIValue.class)})
public class LegacyBridge implements IBridgeIValueToLegacyValues, IBridgeValueTypeToIValue {

    @Override
    public IValue importByValueType(ValueType valueType) {
        Values values = valueType.getValue();
        return ValueBuilder.of(values.energy())
                .tagged(TypeBuilder.of(Type.valueOf(valueType.getType().name())).build())
                .tagged(new Tariff(values.tariff()))
                .build();
    }

    @Override
    public Optional<ValueType> getValueType(IValue value) {
        Optional<Types> types = value.lookup(IType.class).flatMap(t -> Arrays.stream(Type.values())
                .filter(type -> TypeBuilder.of(type).build().equals(t))
                .map(type -> Types.valueOf(type.name()))
                .findFirst());
        return getValues(value).flatMap(v -> types.map(t -> ValueType.valueOf(v, t)));
    }

    @Override
    public Optional<Values> getValues(IValue value) {
        Optional<Integer> index = value.lookup(ITariff.class).flatMap(t -> t.lookup(IIndex.class)).map(IIndex::getIndex);
        return value.lookup(Energy.class).flatMap(e -> index.map(i -> new Values(e, i)));
    }

    private record Tariff(int index) implements ITariff, IIndex {

        @Override
        public <T> Optional<T> lookup(Class<T> type) {
            return type.isInstance(this) ? Optional.of(type.cast(this)) : Optional.empty();
        }

        @Override
        public int getIndex() {
            return index;
        }
    }
}
