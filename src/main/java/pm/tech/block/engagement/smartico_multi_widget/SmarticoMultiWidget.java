/*
 * Empty interface that names the SmarticoMultiWidget type; it declares no methods.
 */
package pm.tech.block.engagement.smartico_multi_widget;

public interface SmarticoMultiWidget {
}
