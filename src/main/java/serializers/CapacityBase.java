/*
 * Abstract holder with get, capacity and setCapacity. The static ensureCapacity$default fills in a
 * defaulted requiredCapacity and then calls setCapacity.
 */
package serializers;

public abstract class CapacityBase {
	public abstract Object get();

	public static void ensureCapacity$default(CapacityBase capacityBase, int requiredCapacity, int defaults, Object superMarker) {
		if (superMarker != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
		}
		// Bit 1 of defaults replaces requiredCapacity with capacity() + 1, so capacity 8 gives
		// setCapacity(9). At Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE.
		if ((defaults & 1) != 0) {
			requiredCapacity = capacityBase.capacity() + 1;
		}
		capacityBase.setCapacity(requiredCapacity);
	}

	public abstract void setCapacity(int requiredCapacity);

	public abstract int capacity();
}
