/*
 * Enum serializer for WageFactorType. It passes every entry to NamedEnumSerializer as an array,
 * along with the Unknown constant as the second argument. SIZE repeats the parent's constant.
 */
package bravotra.filter;

import serialization.NamedEnumSerializer;

import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig;

public final class BravotraFilterConfig extends NamedEnumSerializer {
  public static final int SIZE = NamedEnumSerializer.SIZE;

  public BravotraFilterConfig() {
    super((Enum[]) JalmeLinWidgetAppearanceConfig.FilterConfig.BravotraFactor.WageFactorType.getEntries()
            .toArray(new JalmeLinWidgetAppearanceConfig.FilterConfig.BravotraFactor.WageFactorType[0]),
        JalmeLinWidgetAppearanceConfig.FilterConfig.BravotraFactor.WageFactorType.Unknown);
  }
}
