// Stands in for the GridVis host: the values a device has records for.
package de.telranix.pasw.database;

import de.telranix.pasw.value.core.legacy.api.Values;

import java.util.List;

public interface IValueDescCache {

    List<ValueDescription> getValueDescriptions(Values values);
}
