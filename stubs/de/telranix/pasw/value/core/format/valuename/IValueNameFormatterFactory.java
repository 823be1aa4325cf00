// Stands in for the GridVis host: names values in a style.
package de.telranix.pasw.value.core.format.valuename;

import de.telranix.pasw.value.core.api.IValue;

public interface IValueNameFormatterFactory {

    IValueNameFormatter forValue(Style style);

    interface IValueNameFormatter {

        String format(IValue value);
    }
}
