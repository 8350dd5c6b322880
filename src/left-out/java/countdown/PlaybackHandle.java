package countdown;

public interface PlaybackHandle {
    void cancel();

    C9.g_2 getState();

    void setResult(Object result);

    /**
     * Both setResult and await use Object, so callers cast the result themselves.
     */
    Object await(Z8.b_2 continuation);
}
