// Stands in for the GridVis host: the legacy id of a value, an energy with a tariff index (0 is the total).
package de.telranix.pasw.value.core.legacy.api;

import de.telranix.pasw.value.core.common.values.Energy;

public record Values(Energy energy, int tariff) {
}
