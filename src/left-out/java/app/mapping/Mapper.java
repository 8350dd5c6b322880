package app.mapping;

/**
 * Single method, so any lambda taking Z8.b_2 fits.
 */
public interface Mapper {
    Object map(Z8.b_2 object);
}
