/*
 * Five outcome types, each comparing equal to any instance of its own type. Each pairs that with a
 * fixed hashCode constant, which keeps hashing consistent with equals. Each toString returns a
 * readable case name.
 */
package pm.tech.block.jalvedor.full.input_area;

/**
 * Outcomes of jalvedor validation. Every case is a singleton reached through INSTANCE.
 */
public interface ValidationResult {

  /**
   * toString gives ChangesAreNotAccepted rather than the class name, so anything that reads the
   * text sees that string.
   */
  public final class ChangesNotAccepted implements ValidationResult {
    public static final ChangesNotAccepted INSTANCE = new ChangesNotAccepted();

    private ChangesNotAccepted() {
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof ChangesNotAccepted) && true;
      }
      return true;
    }

    public int hashCode() {
      return 543756714;
    }

    public String toString() {
      return "ChangesAreNotAccepted";
    }
  }

  /**
   * Equal only to other FreebetConditionsNotMet instances; with the private constructor, that is
   * in practice only INSTANCE.
   */
  public final class FreebetConditionsNotMet implements ValidationResult {
    public static final FreebetConditionsNotMet INSTANCE = new FreebetConditionsNotMet();

    private FreebetConditionsNotMet() {
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof FreebetConditionsNotMet) && true;
      }
      return true;
    }

    public int hashCode() {
      return 1533493959;
    }

    public String toString() {
      return "FreebetConditionsNotMet";
    }
  }

  /**
   * Follows the same pattern: type-based equality, a constant hash, and the class name as text.
   */
  public final class InactiveOutcomesExist implements ValidationResult {
    public static final InactiveOutcomesExist INSTANCE = new InactiveOutcomesExist();

    private InactiveOutcomesExist() {
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof InactiveOutcomesExist) && true;
      }
      return true;
    }

    public int hashCode() {
      return -711377716;
    }

    public String toString() {
      return "InactiveOutcomesExist";
    }
  }

  /**
   * Follows the same pattern, and its toString matches the class name exactly.
   */
  public final class InterdependentOutcomesExist implements ValidationResult {
    public static final InterdependentOutcomesExist INSTANCE = new InterdependentOutcomesExist();

    private InterdependentOutcomesExist() {
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof InterdependentOutcomesExist) && true;
      }
      return true;
    }

    public int hashCode() {
      return -1171674668;
    }

    public String toString() {
      return "InterdependentOutcomesExist";
    }
  }

  /**
   * The success case; the other four types all describe a reason validation did not pass.
   */
  public final class Valid implements ValidationResult {
    public static final Valid INSTANCE = new Valid();

    private Valid() {
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof Valid) && true;
      }
      return true;
    }

    /**
     * Constant hash values differ between the cases, but equality never relies on them, because
     * equals checks only the type.
     */
    public int hashCode() {
      return 2130676061;
    }

    public String toString() {
      return "Valid";
    }
  }
}
