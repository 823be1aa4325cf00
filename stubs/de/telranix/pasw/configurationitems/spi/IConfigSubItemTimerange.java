// Stands in for the GridVis host: an item that answers the chosen time range.
package de.telranix.pasw.configurationitems.spi;

import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.pasw.device.impl.base.times.TimeRange;

public interface IConfigSubItemTimerange extends IConfigurationItem {

    TimeRange getTimeRangeNano();
}
