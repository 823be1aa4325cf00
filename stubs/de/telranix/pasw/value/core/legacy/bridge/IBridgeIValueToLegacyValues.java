// Stands in for the GridVis host: maps a value to its legacy ids.
package de.telranix.pasw.value.core.legacy.bridge;

import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.legacy.api.ValueType;
import de.telranix.pasw.value.core.legacy.api.Values;

import java.util.Optional;

public interface IBridgeIValueToLegacyValues {

    Optional<ValueType> getValueType(IValue value);

    Optional<Values> getValues(IValue value);
}
