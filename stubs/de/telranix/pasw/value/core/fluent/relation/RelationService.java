// Stands in for the GridVis host: values of the same energy are similar whatever their tags; a tag is similar to a type it equals.
package de.telranix.pasw.value.core.fluent.relation;

import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.api.tag.ITag;
import de.telranix.pasw.value.core.api.tag.IType;
import de.telranix.pasw.value.core.common.values.Energy;

import java.util.function.Predicate;

public class RelationService {

    public static Predicate<IValue> similarTo(IValue value) {
        return other -> other.lookup(Energy.class).equals(value.lookup(Energy.class));
    }

    public static Predicate<ITag> similarTo(IType type) {
        return tag -> tag instanceof IType && tag.equals(type);
    }

    private RelationService() {
    }
}
