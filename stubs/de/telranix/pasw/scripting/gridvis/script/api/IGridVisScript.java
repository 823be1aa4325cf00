// Stands in for the GridVis host: a report script that the application lists, configures and runs.
package de.telranix.pasw.scripting.gridvis.script.api;

import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;

import java.util.List;

public interface IGridVisScript {

    List<IConfigurationItem> createConfigurationItems(IDataProvider provider);

    void execute(IGridVisScriptConfiguration configuration) throws Exception;

    String getDisplayName();

    String getDescription();

    String getUniqueName();

    IDataExportProperties getReWiProperties();
}
