package pm.tech.block.subs.jalvedor_v2.recalculate

/**
 * The slip's recalculation endpoints on the app's Retrofit client. The recalculation holds it;
 * no call goes through it yet.
 */
interface RecalculateApi
