/*
 * Five error cases. Three carry a double amount and compare it with Double.compare, so NaN equals
 * NaN while 0.0 and -0.0 differ, and their hash codes agree with this. MaxPossibleWinLimitExceeded
 * treats any instance of its type as equal. NoInputError keeps Object's identity equality, which
 * matches only because its private constructor leaves INSTANCE as its sole instance.
 */
package pm.tech.block.jalvedor.full.input_area;

/**
 * Jalvedor input errors. Cases without data are singletons, and the rest carry the amount that
 * applies.
 */
public interface InputError {

  /**
   * Because all instances compare equal, the fixed hashCode stays consistent with equals.
   */
  public final class MaxPossibleWinLimitExceeded implements InputError {
    public static final MaxPossibleWinLimitExceeded INSTANCE = new MaxPossibleWinLimitExceeded();

    private MaxPossibleWinLimitExceeded() {
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof MaxPossibleWinLimitExceeded) && true;
      }
      return true;
    }

    public int hashCode() {
      return 1230602005;
    }

    public String toString() {
      return "MaxPossibleWinLimitExceeded";
    }
  }

  /**
   * minBet is the amount the error reports; two errors are equal only when Double.compare finds
   * the amounts the same.
   */
  public final class MinBetLimitExceeded implements InputError {
    private final double minBet;

    public MinBetLimitExceeded(double minBet) {
      this.minBet = minBet;
    }

    public final double getMinBet() {
      return this.minBet;
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof MinBetLimitExceeded) && Double.compare(this.minBet, ((MinBetLimitExceeded) obj).minBet) == 0;
      }
      return true;
    }

    public int hashCode() {
      return Double.hashCode(this.minBet);
    }

    public String toString() {
      return "MinBetLimitExceeded(minBet=" + this.minBet + ")";
    }
  }

  /**
   * possibleBet is the amount the error reports and is readable through getPossibleBet; equality
   * and hash use that amount alone.
   */
  public final class NotEnoughFundsForBet implements InputError {
    private final double possibleBet;

    public NotEnoughFundsForBet(double possibleBet) {
      this.possibleBet = possibleBet;
    }

    public final double getPossibleBet() {
      return this.possibleBet;
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof NotEnoughFundsForBet) && Double.compare(this.possibleBet, ((NotEnoughFundsForBet) obj).possibleBet) == 0;
      }
      return true;
    }

    public int hashCode() {
      return Double.hashCode(this.possibleBet);
    }

    public String toString() {
      return "NotEnoughFundsForBet(possibleBet=" + this.possibleBet + ")";
    }
  }

  /**
   * Compared by minBet like MinBetLimitExceeded, but equals checks the type, so the two never
   * match even with the same amount.
   */
  public final class NotEnoughFundsForMinBet implements InputError {
    private final double minBet;

    public NotEnoughFundsForMinBet(double minBet) {
      this.minBet = minBet;
    }

    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof NotEnoughFundsForMinBet) && Double.compare(this.minBet, ((NotEnoughFundsForMinBet) obj).minBet) == 0;
      }
      return true;
    }

    public int hashCode() {
      return Double.hashCode(this.minBet);
    }

    public String toString() {
      return "NotEnoughFundsForMinBet(minBet=" + this.minBet + ")";
    }
  }

  /**
   * Without overrides, toString gives Object's default form rather than a case name.
   */
  public final class NoInputError implements InputError {
    public static final NoInputError INSTANCE = new NoInputError();

    private NoInputError() {
    }
  }
}
