package jalvedor.storage

import pm.tech.block.subs.jalvedor_v2.common.storage.JalvedorDatabase

/**
 * Storage backed by the given JalvedorDatabase and exposed as a DbTransaction.
 */
class JalvedorStorage(
    private val db: JalvedorDatabase,
) : DbTransaction
