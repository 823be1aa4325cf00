// Stands in for the GridVis host: an item whose dialog components are found in a lookup.
package de.telranix.pasw.configuration.spi;

import org.openide.util.Lookup;

public interface IProvidesComponentFactory {

    Lookup getComponentFactoryLookup();
}
