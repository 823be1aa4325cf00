// Stands in for the GridVis host: the value catalogue, every energy with tariffs 0..8 in that order, each of type SUM13.
package de.telranix.pasw.device.impl.service.services.impl;

import de.telranix.pasw.value.core.common.values.Energy;
import de.telranix.pasw.value.core.legacy.api.Types;
import de.telranix.pasw.value.core.legacy.api.Values;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class AllValuesService {

    private static final int MAX_TARIFF = 8;

    public Set<Values> getValues() {
        Set<Values> values = new LinkedHashSet<>();
        for (Energy energy : Energy.values()) {
            for (int tariff = 0; tariff <= MAX_TARIFF; tariff++) {
                values.add(new Values(energy, tariff));
            }
        }
        return values;
    }

    public Set<Types> getTypes(Values values) {
        return EnumSet.of(Types.SUM13);
    }
}
