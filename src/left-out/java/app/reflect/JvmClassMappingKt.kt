/*
 * Converts between Kotlin and Java class objects. It casts a KClass to
 * ClassBasedDeclarationContainer to reach its jClass, and goes the other way through
 * Reflection.getOrCreateKotlinClass. The boxed variant swaps each primitive Java class for its
 * wrapper class.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.java: Class<T> get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    // Example: Int::class is backed by the primitive int class and becomes java.lang.Integer,
    // while String passes through unchanged. A primitive name not listed below also falls back to
    // jClass.
    if (!jClass.isPrimitive) {
        return jClass as Class<T>
    }
    // Primitive classes are replaced by their boxed wrapper classes
    val result = when (jClass.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> jClass
    } as Class<T>
    return result
}

@Suppress("UNCHECKED_CAST")
public val <T : Any> Class<T>.kotlin: KClass<T> get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
