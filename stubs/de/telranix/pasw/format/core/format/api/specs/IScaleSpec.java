// Stands in for the GridVis host: the range of SI prefixes a number may be scaled to.
package de.telranix.pasw.format.core.format.api.specs;

import com.google.common.collect.Range;

public interface IScaleSpec {

    void setScaleRange(SiPrefix min, SiPrefix max);

    Range<SiPrefix> getScaleRange();
}
