/*
 * Combines both send sides and both read sides of the picker event channels in one type.
 */
package app.picker.events;

public interface MutableEventsBus extends EventSender, StateFlowProvider, FlowEmitter, FlowProvider {
}
