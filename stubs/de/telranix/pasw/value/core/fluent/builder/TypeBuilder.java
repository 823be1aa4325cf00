// Stands in for the GridVis host: builds the type tag of a value.
package de.telranix.pasw.value.core.fluent.builder;

import de.telranix.pasw.value.core.api.tag.IType;
import de.telranix.pasw.value.core.common.values.Type;

public class TypeBuilder {

    private final Type m_Type;

    private TypeBuilder(Type type) {
        m_Type = type;
    }

    public static TypeBuilder of(Type type) {
        return new TypeBuilder(type);
    }

    public IType build() {
        return new TypeTag(m_Type);
    }

    private record TypeTag(Type type) implements IType {
    }
}
