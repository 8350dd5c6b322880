/*
 * Declares the contract for phone-based authentication calls and the value types they take: login
 * credentials, password-reset input, three sign-up variants and a bonus choice. Each value class
 * defines equality and hashing over exactly the fields it carries, so instances with equal fields
 * compare equal and can serve as map or set keys. The sign-up variants share one interface and fix
 * the bonus fields they don't carry to null, so callers can read promoCode and nnBonusId from any
 * variant without casting.
 */
package pm.tech.block.auth_phone.form_api

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface AuthApi {
  /**
   * Equal only when both phone and password match.
   */
  class LoginParams(
    val phone: String,
    val password: String
  ) {

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LoginParams) return false
      if (phone != other.phone) return false
      if (password != other.password) return false
      return true
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike; a field added to one must be
     * added to the other. Example: result = 31 * phone.hashCode() + password.hashCode().
     */
    override fun hashCode(): Int {
      var result = phone.hashCode()
      result = 31 * result + password.hashCode()
      return result
    }

    override fun toString(): String {
      return "LoginParams(phone=$phone, password=$password)"
    }

  }

  /**
   * Same equality and hashing pattern as LoginParams, over the confirmation code and the new
   * password.
   */
  class ResetPasswordParams(
    val confirmationCode: String,
    val newPassword: String
  ) {

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ResetPasswordParams) return false
      if (confirmationCode != other.confirmationCode) return false
      if (newPassword != other.newPassword) return false
      return true
    }

    override fun hashCode(): Int {
      var result = confirmationCode.hashCode()
      result = 31 * result + newPassword.hashCode()
      return result
    }

    override fun toString(): String {
      return "ResetPasswordParams(confirmationCode=$confirmationCode, newPassword=$newPassword)"
    }

  }

  /**
   * Of the three variants declared here, each leaves at least one of promoCode and nnBonusId null,
   * so at most one bonus source is set per sign-up.
   */
  interface SignUpParams {
    val phone: String
    val promoCode: String?
    val nnBonusId: String?
    val password: String
    val isAgreementAccepted: Boolean
    val entranceUrl: String?

    class DefaultSignUpParams(
      override val phone: String,
      override val password: String,
      override val isAgreementAccepted: Boolean,
      override val entranceUrl: String?
    ) : SignUpParams {
      // Both bonus fields are constants here, so equals and hashCode skip them; comparing against
      // the other variants still fails on the type check.
      override val nnBonusId: String? = null
      override val promoCode: String? = null

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultSignUpParams) return false
        if (phone != other.phone) return false
        if (password != other.password) return false
        if (isAgreementAccepted != other.isAgreementAccepted) return false
        if (entranceUrl != other.entranceUrl) return false
        return true
      }

      override fun hashCode(): Int {
        var result = phone.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + isAgreementAccepted.hashCode()
        // A null entranceUrl contributes 0 to the hash, matching equals, which treats two nulls as
        // equal.
        result = 31 * result + (entranceUrl?.hashCode() ?: 0)
        return result
      }

      override fun toString(): String {
        // The label printed is "Default", not the class name, so logs show a short tag for the
        // variant.
        return "Default(phone=$phone, password=$password, agreementAccepted=$isAgreementAccepted, entranceUrl=$entranceUrl)"
      }
    }

    /**
     * Narrows promoCode to non-null, so this variant always carries a code while nnBonusId stays
     * null.
     */
    class PromoSignUpParams(
      override val phone: String,
      override val password: String,
      override val isAgreementAccepted: Boolean,
      override val promoCode: String,
      override val entranceUrl: String?
    ) : SignUpParams {
      override val nnBonusId: String? = null

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromoSignUpParams) return false
        if (phone != other.phone) return false
        if (password != other.password) return false
        if (isAgreementAccepted != other.isAgreementAccepted) return false
        if (promoCode != other.promoCode) return false
        if (entranceUrl != other.entranceUrl) return false
        return true
      }

      override fun hashCode(): Int {
        var result = phone.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + isAgreementAccepted.hashCode()
        result = 31 * result + promoCode.hashCode()
        result = 31 * result + (entranceUrl?.hashCode() ?: 0)
        return result
      }

      override fun toString(): String {
        return "WithPromoCode(phone=$phone, password=$password, agreementAccepted=$isAgreementAccepted, promoCode=$promoCode, entranceUrl=$entranceUrl)"
      }
    }

    /**
     * Narrows nnBonusId to non-null, so this variant always carries a bonus id while promoCode
     * stays null.
     */
    class NnBonusSignUpParams(
      override val phone: String,
      override val password: String,
      override val isAgreementAccepted: Boolean,
      override val nnBonusId: String,
      override val entranceUrl: String?
    ) :
        SignUpParams {
      override val promoCode: String? = null

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NnBonusSignUpParams) return false
        if (phone != other.phone) return false
        if (password != other.password) return false
        if (isAgreementAccepted != other.isAgreementAccepted) return false
        if (nnBonusId != other.nnBonusId) return false
        if (entranceUrl != other.entranceUrl) return false
        return true
      }

      override fun hashCode(): Int {
        var result = phone.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + isAgreementAccepted.hashCode()
        result = 31 * result + nnBonusId.hashCode()
        result = 31 * result + (entranceUrl?.hashCode() ?: 0)
        return result
      }

      override fun toString(): String {
        return "WithNNBonus(phone=$phone, password=$password, agreementAccepted=$isAgreementAccepted, nnBonusId=$nnBonusId, entranceUrl=$entranceUrl)"
      }
    }
  }

  /**
   * Being sealed, a when over Bonus needs only the NnBonus and PromoBonus branches, with no else
   * branch.
   */
  sealed interface Bonus {
    class NnBonus(
      val id: String
    ) : Bonus {

      /**
       * Recomputed on each read from id rather than stored, so it adds no state and is not part of
       * equals.
       */
      val nnId: String get() = id

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NnBonus) return false
        if (id != other.id) return false
        return true
      }

      override fun hashCode(): Int {
        return id.hashCode()
      }

      override fun toString(): String {
        return "Nn(id=$id)"
      }

    }

    class PromoBonus(
      val code: String
    ) : Bonus {

      /**
       * Recomputed on each read from code, so equality rests on code alone.
       */
      val promoCode: String get() = code

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromoBonus) return false
        if (code != other.code) return false
        return true
      }

      override fun hashCode(): Int {
        return code.hashCode()
      }

      override fun toString(): String {
        return "Promo(code=$code)"
      }

    }
  }

  /**
   * Every call returns an MwResult, success or the network error; all calls must
   * run inside a coroutine.
   */
  suspend fun loginWithPhone(login: String, password: String): MwResult<Unit, NetworkError<*>>

  /**
   * Takes the credentials bundled in LoginParams, whereas loginWithPhone takes them as two
   * separate strings.
   */
  suspend fun login(params: LoginParams): MwResult<Unit, NetworkError<*>>

  /**
   * Takes the sign-up fields as a string map instead of a SignUpParams variant; a null bonus or
   * currencyCode means that value is not supplied.
   */
  suspend fun signUp(
    params: Map<String, String>,
    agreementAccepted: Boolean,
    bonus: Bonus?,
    currencyCode: String?
  ): MwResult<Unit, NetworkError<*>>

  suspend fun requestSmsCode(login: String): MwResult<Unit, NetworkError<*>>

  suspend fun requestPasswordResetCode(login: String): MwResult<Unit, NetworkError<*>>

  /**
   * The only call here whose success carries a String rather than Unit.
   */
  suspend fun resetPassword(params: ResetPasswordParams): MwResult<String, NetworkError<*>>

  /**
   * Takes one of the typed SignUpParams variants, unlike signUp, which takes a map and a separate
   * bonus.
   */
  suspend fun registerWithPhone(params: SignUpParams): MwResult<Unit, NetworkError<*>>

  suspend fun checkPhoneRegistered(login: String): MwResult<Unit, NetworkError<*>>
}
