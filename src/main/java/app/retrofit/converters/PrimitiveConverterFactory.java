/*
 * Retrofit converter factory for String and the eight Java primitive types, boxed or not. Every
 * supported request type goes through the single StringBodyConverter, which sends String.valueOf
 * text. Each supported response type gets its own singleton converter that reads and parses the
 * body text. Any other type yields null, which Retrofit takes as "not handled here" and passes on
 * to the next registered factory.
 */
package app.retrofit.converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Retrofit;

public final class PrimitiveConverterFactory
extends retrofit2.Converter.Factory {
    /**
     * Instances come only from create.
     */
    private PrimitiveConverterFactory() {
    }

    public static PrimitiveConverterFactory create() {
        return new PrimitiveConverterFactory();
    }

    @Override
    public retrofit2.Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Both the primitive class, such as Integer.TYPE for int, and its wrapper, such as
        // Integer.class, are accepted, since the declared type may be either.
        if (type != String.class && type != Boolean.TYPE && type != Boolean.class && type != Byte.TYPE && type != Byte.class && type != Character.TYPE && type != Character.class && type != Double.TYPE && type != Double.class && type != Float.TYPE && type != Float.class && type != Integer.TYPE && type != Integer.class && type != Long.TYPE && type != Long.class && type != Short.TYPE && type != Short.class) {
            return null;
        }
        return StringBodyConverter.INSTANCE;
    }

    @Override
    public retrofit2.Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // String is tested first, then each type pair in order. Integer.TYPE, for example, fails
        // the Boolean, Byte, Character, Double and Float tests before IntegerConverter is
        // returned.
        if (type == String.class) {
            return StringConverter.INSTANCE;
        }
        if (type != Boolean.class && type != Boolean.TYPE) {
            if (type != Byte.class && type != Byte.TYPE) {
                if (type != Character.class && type != Character.TYPE) {
                    if (type != Double.class && type != Double.TYPE) {
                        if (type != Float.class && type != Float.TYPE) {
                            if (type != Integer.class && type != Integer.TYPE) {
                                if (type != Long.class && type != Long.TYPE) {
                                    if (type != Short.class && type != Short.TYPE) {
                                        // Reached only when none of the nine type tests matched,
                                        // for example for a List or any custom class.
                                        return null;
                                    }
                                    return ShortConverter.INSTANCE;
                                }
                                return LongConverter.INSTANCE;
                            }
                            return IntegerConverter.INSTANCE;
                        }
                        return FloatConverter.INSTANCE;
                    }
                    return DoubleConverter.INSTANCE;
                }
                return CharacterConverter.INSTANCE;
            }
            return ByteConverter.INSTANCE;
        }
        return BooleanConverter.INSTANCE;
    }
}
