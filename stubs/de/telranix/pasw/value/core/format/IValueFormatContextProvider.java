// Stands in for the GridVis host: gives the format context of a value.
package de.telranix.pasw.value.core.format;

import de.telranix.pasw.format.core.format.api.IFormatContext;
import de.telranix.pasw.value.core.api.IValue;

public interface IValueFormatContextProvider {

    IFormatContext forValue(IValue value);
}
