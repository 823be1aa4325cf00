// Stands in for the GridVis host: a tariff's index (0 is the total).
package de.telranix.pasw.value.core.api.tag;

public interface IIndex {

    int getIndex();
}
