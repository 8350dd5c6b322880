/*
 * Serializes TypePayment as its value field and reads it back by matching that value, using
 * UNKNOWN when no entry matches.
 */
package transactiondetails

import pm.tech.block.payment.history.shared.TypePayment
import serialization.FunctionEnumSerializer

internal class TypePaymentConverter : FunctionEnumSerializer<TypePayment>(
    { it.value },
    { typePayment -> TypePayment.entries.find { it.value == typePayment } ?: TypePayment.UNKNOWN }
)
