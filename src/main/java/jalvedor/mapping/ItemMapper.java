/*
 * Single-method mapping from a GamesByCategoriesHeaderArg to its GamesByCategoriesHeaderEmitter.
 */
package jalvedor.mapping;

public interface ItemMapper {
    GamesByCategoriesHeaderEmitter map(GamesByCategoriesHeaderEmitter.GamesByCategoriesHeaderArg gamesByCategoriesHeaderArg);
}
