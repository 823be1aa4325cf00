/*
 * Pairs each of two energy tariffs with a base value and an ordered list of candidate values, all
 * built through ValueBuilder, and gives both one shared SUM13 target type.
 */
package de.telranix.sharedplugins.consumption.export;

import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.api.tag.IType;
import de.telranix.pasw.value.core.common.values.Energy;
import de.telranix.pasw.value.core.common.values.Type;
import de.telranix.pasw.value.core.fluent.builder.TypeBuilder;
import de.telranix.pasw.value.core.fluent.builder.ValueBuilder;

import java.util.Arrays;
import java.util.List;

public enum TargetTariff {

  /**
   * Each priority list puts the more specific variant first and ends with the constant's own base
   * value.
   */
  ActiveEnergy(
      ValueBuilder.of(Energy.ActiveEnergy).build(),
      Arrays.asList(
          ValueBuilder.of(Energy.ActiveEnergyConsumed).build(),
          ValueBuilder.of(Energy.ActiveEnergy).build()
      )
  ), ReactiveEnergy(
      ValueBuilder.of(Energy.ReactiveEnergy).build(),
      Arrays.asList(
          ValueBuilder.of(Energy.ReactiveEnergyInd).build(),
          ValueBuilder.of(Energy.ReactiveEnergy).build()
      )
  );

  /**
   * Built once when the enum class initializes and shared by both constants.
   */
  public static final IType TARGET_TYPE = TypeBuilder.of(Type.SUM13).build();

  private final IValue m_TargetValue;
  /**
   * Comes from Arrays.asList, so it is fixed-size: adding or removing entries throws
   * UnsupportedOperationException.
   */
  private final List<IValue> m_PriorityList;

  private TargetTariff(IValue targetValue, List<IValue> prioList) {
    m_TargetValue = targetValue;
    m_PriorityList = prioList;
  }

  public List<IValue> getPriorityList() {
    return m_PriorityList;
  }

  public IValue getBaseValue() {
    return m_TargetValue;
  }

  /**
   * Returns the same static TARGET_TYPE whichever constant it is called on.
   */
  public IType getTargetType() {
    return TARGET_TYPE;
  }
}
