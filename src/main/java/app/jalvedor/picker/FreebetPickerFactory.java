/*
 * Builds a FreebetPickerFeatureFactory from a ZenvaRia and a SlipState.
 */
package app.jalvedor.picker;

import app.zenvaria.ZenvaRia;

import app.slip.state.SlipState;

import pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeatureFactory;

public interface FreebetPickerFactory {
  FreebetPickerFeatureFactory createPicker(ZenvaRia zenvaRia, SlipState slipState);
}
