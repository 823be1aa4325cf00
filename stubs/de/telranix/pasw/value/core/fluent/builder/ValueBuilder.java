// Stands in for the GridVis host: builds a value from an energy or another value, adding tags.
package de.telranix.pasw.value.core.fluent.builder;

import com.google.common.collect.ImmutableSet;

import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.api.tag.ITag;
import de.telranix.pasw.value.core.common.values.Energy;

import java.util.Optional;
import java.util.Set;

public class ValueBuilder {

    private final Energy m_Energy;
    private final ImmutableSet.Builder<ITag> m_Tags = ImmutableSet.builder();

    private ValueBuilder(Energy energy) {
        m_Energy = energy;
    }

    public static ValueBuilder of(Energy energy) {
        return new ValueBuilder(energy);
    }

    public static ValueBuilder of(IValue value) {
        Value other = (Value) value;
        ValueBuilder builder = new ValueBuilder(other.energy());
        builder.m_Tags.addAll(other.tags());
        return builder;
    }

    public ValueBuilder tagged(ITag tag) {
        m_Tags.add(tag);
        return this;
    }

    public IValue build() {
        return new Value(m_Energy, m_Tags.build());
    }

    private record Value(Energy energy, Set<ITag> tags) implements IValue {

        @Override
        public <T> Optional<T> lookup(Class<T> type) {
            return type.isInstance(energy)
                    ? Optional.of(type.cast(energy))
                    : tags.stream().filter(type::isInstance).map(type::cast).findFirst();
        }

        @Override
        public Optional<String> getSymbol() {
            return Optional.of(energy.getSymbol());
        }
    }
}
