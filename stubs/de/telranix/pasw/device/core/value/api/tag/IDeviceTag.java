// Stands in for the GridVis host: the tag that names the device of a value.
package de.telranix.pasw.device.core.value.api.tag;

import de.telranix.pasw.value.core.api.tag.ITag;

public interface IDeviceTag extends ITag {
}
