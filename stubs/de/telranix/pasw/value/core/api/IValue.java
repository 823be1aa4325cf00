// Stands in for the GridVis host: a value is an energy plus tags; lookup answers the energy or a tag.
package de.telranix.pasw.value.core.api;

import java.util.Optional;

public interface IValue {

    <T> Optional<T> lookup(Class<T> type);

    Optional<String> getSymbol();
}
