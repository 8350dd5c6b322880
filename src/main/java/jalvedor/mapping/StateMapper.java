/*
 * Single-method mapping from a GamesByProductTypeHeaderArg to its GamesByProductTypeHeaderEmitter.
 */
package jalvedor.mapping;

public interface StateMapper {
    GamesByProductTypeHeaderEmitter map(GamesByProductTypeHeaderEmitter.GamesByProductTypeHeaderArg gamesByProductTypeHeaderArg);
}
