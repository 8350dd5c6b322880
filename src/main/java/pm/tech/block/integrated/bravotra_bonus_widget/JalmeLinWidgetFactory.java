package pm.tech.block.integrated.bravotra_bonus_widget;

public interface JalmeLinWidgetFactory {
    /**
     * Derives a trail state from the current bravotra bonus widget state.
     */
    JalmeLinTrailWidget.TrailState create(JalmeLinWidget.State state);
}
