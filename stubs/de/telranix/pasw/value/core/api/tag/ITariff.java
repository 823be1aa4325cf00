// Stands in for the GridVis host: the tag that names a value's tariff; its index is found by lookup.
package de.telranix.pasw.value.core.api.tag;

import java.util.Optional;

public interface ITariff extends ITag {

    <T> Optional<T> lookup(Class<T> type);
}
