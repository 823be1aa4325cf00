// Stands in for the GridVis host: a string key/value store that settings are read from.
package de.telranix.pasw.configuration.spi;

public interface IConfigLoader {

    String getValue(String key);
}
