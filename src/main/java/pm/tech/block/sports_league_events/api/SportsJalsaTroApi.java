/*
 * Declares one operation, open, which returns a JalsaTroSourceImpl for the given Params.
 */
package pm.tech.block.sports_league_events.api;

public interface SportsJalsaTroApi {

    public abstract JalsaTroSourceImpl open(JalsaTroSourceImpl.Params params);
}
