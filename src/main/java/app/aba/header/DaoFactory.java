/*
 * Declares one factory method that builds an AbaHeaderFeatureFactory from a header event source
 * and a host event source.
 */
package app.aba.header;

import condition.action.HeaderEventSource;
import app.ui.state.HostEventSource;

public interface DaoFactory {
    public AbaHeaderFeatureFactory createDao(HeaderEventSource headerEventSource, HostEventSource hostEventSource);
}
