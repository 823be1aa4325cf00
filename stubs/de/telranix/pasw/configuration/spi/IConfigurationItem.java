// Stands in for the GridVis host: one item of a script's configuration dialog.
package de.telranix.pasw.configuration.spi;

import java.beans.PropertyChangeListener;

public interface IConfigurationItem {

    String getName();

    String getDisplayName();

    void init();

    boolean validate();

    void load(IConfigLoader loader);

    void save(IConfigSaver saver);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
