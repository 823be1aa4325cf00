// Stands in for the GridVis host: a string key/value store that settings are written to.
package de.telranix.pasw.configuration.spi;

public interface IConfigSaver {

    void putValue(String key, String value);
}
