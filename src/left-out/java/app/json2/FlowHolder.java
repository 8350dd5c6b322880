package app.json2;

import C9.g_2;

public interface FlowHolder {

    /**
     * This has the same shape as the padding FlowHolder but is a separate type.
     */
    g_2 getFlow();
}
