package app.padding;

import C9.g_2;

public interface FlowHolder {

    /**
     * PaddingValuesStore returns one fixed instance here, so repeated calls agree.
     */
    g_2 getFlow();
}
