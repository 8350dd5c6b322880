package app.jalvedor.mapper;

import app.concurrency.Jalvedor;

import pm.tech.block.subs.jalvedor_base.network.JalvedorResponse;

/**
 * Converts a network jalvedor response into the app's Jalvedor model.
 */
public interface JalvedorResponseMapper {

    Jalvedor map(JalvedorResponse response);
}
