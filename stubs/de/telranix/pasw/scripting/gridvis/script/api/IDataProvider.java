// Stands in for the GridVis host: hands the devices to an IDevicesRequestor and the project to an IProjectRequestor.
package de.telranix.pasw.scripting.gridvis.script.api;

public interface IDataProvider {

    void provide(Object requestor);
}
