// Stands in for the GridVis host: answers the configuration item that is an instance of a type.
package de.telranix.pasw.scripting.gridvis.script.api;

import de.telranix.pasw.configuration.spi.IConfigurationItem;

public interface IGridVisScriptConfiguration {

    IConfigurationItem getConfigurationItem(Class<?> type);
}
